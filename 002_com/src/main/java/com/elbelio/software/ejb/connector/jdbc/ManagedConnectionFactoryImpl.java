/*
 * Creates and matches pooled JDBC connections for a JCA resource adapter. The class lazily loads
 * and instantiates a vendor driver class, classifies it as a Driver, DataSource,
 * ConnectionPoolDataSource or XADataSource, and pushes configured properties onto it by
 * reflection. createManagedConnection resolves a credential from the Subject or request info,
 * falling back to the stored user and password, then opens a physical connection of the matching
 * kind and hands it to the subclass's instanciateManagedConnection. matchManagedConnections and
 * getUnavailableConnections serve the pool by picking a connection with an equal credential and by
 * validating pooled connections. Bean setters keep settings in the inherited properties map,
 * mostly storing only non-default or non-empty values, and getters fill in the DEFAULT_ constants
 * when a key is absent. prepareDriver runs under the instance lock before any physical connection
 * is opened.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.cm.spi.NoticeOfConnectionPool;
import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;
import com.elbelio.software.ejb.connector.jdbc.util.SecurityUtil;
import com.elbelio.software.ejb.connector.jdbc.util.TeedPrintWriter;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.naming.Reference;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.XADataSource;

/**
 * JDBC用の ManagedConnectionFactory の抽象クラスです。<br>
 * このクラスを継承して、各機種に対応した ManagedConnectionFactory の implementation <br>
 * を作成します。
 *
 * @see         javax.resource.spi.ManagedConnection
 * @see         javax.resource.spi.ManagedConnectionFactory
 */

public abstract class ManagedConnectionFactoryImpl
	extends ManagedConnectionFactoryImplBase
	implements NoticeOfConnectionPool
{

	// =============================================================================
	// モデル
	// =============================================================================
	/**
	 * DBドライバの種類を表すモデルです。 : Driver
	 */
	protected final static int DRIVER						= 0;

	/**
	 * DBドライバの種類を表すモデルです。 : DataSource
	 */
	protected final static int DATA_SOURCE					= 1;

	/**
	 * DBドライバの種類を表すモデルです。 : ConnectionPoolDataSource
	 */
	protected final static int CONNECTION_POOL_DATA_SOURCE	= 2;

	/**
	 * DBドライバの種類を表すモデルです。 : XADataSource
	 */
	protected final static int XA_DATA_SOURCE				= 3;

	// =============================================================================
	// 固有のコネクションプロパティキー
	// =============================================================================
	/**
	 * SQLパラメタのプリペアドステートメントプールの容量
	 */
	public static final String PREPARED_STATEMENT_POOL_SIZE = "PreparedStatementPoolSize";

	/**
	 * ストアドプロシージャの呼び出しのプリペアドステートメントプールの容量
	 */
	public static final String CALLABLE_STATEMENT_POOL_SIZE = "CallableStatementPoolSize";

	/**
	 * SQL文の自動キャンセル機能を有効にする。
	 */
	public static final String CANCEL_STATEMENT = "CancelStatement";

	/**
	 * 同時にキャンセルできるSQL文のインスタンス数。
	 */
	public static final String CANCEL_STATEMENT_MAX_NUMBER = "CancelStatementMaxNumber";

	/**
	 * SQL文がキャンセルされるまでの待ち時間。
	 */
	public static final String CANCEL_STATEMENT_WAIT_TIME = "CancelStatementWaitTime";

	/**
	 * JDBC DBドライバの接続先情報 URL。
	 */
	public static final String CONNECTION_URL = "connectionURL";

	/**
	 * DBに接続するときのユーザの識別子。
	 */
	public static final String USER = "user";

	/**
	 * DBに接続するときのパスワード。
	 */
	public static final String PASSWORD = "password";

	/**
	 * DBコネクションの生存確認を実行するSQL文。
	 */
	public static final String VALIDATOR_SQL = "validatorSQL";

	/**
	 * DBコネクションのDBサーバIDを使ってサーバIDの一致を確認する機能を有効にするかどうかを指定します。
	 */
	public static final String CONNECTION_ID_UPDATE = "ConnectionIDUpdate";

	/**
	 * 再利用対象コネクションへの作用がある Exception が発生したコネクションを再利用対象コネクションとし
	 * て利用するかどうかを示します。
	 */
	public static final String REUSE_SLIGHT_EX_OCCURRED_CONNECTION = "ReuseSlightExOccurredConnection";

	// =============================================================================
	// 固有のコネクションプロパティキーのデフォルト値
	// =============================================================================
	/**
	 * PREPARED_STATEMENT_POOL_SIZE プロパティのデフォルト値を保持します。
	 */
	protected final static Integer DEFAULT_PREPARED_STATEMENT_POOL_SIZE		= new Integer(10);

	/**
	 * CALLABLE_STATEMENT_POOL_SIZE プロパティのデフォルト値を保持します。
	 */
	protected final static Integer DEFAULT_CALLABLE_STATEMENT_POOL_SIZE		= new Integer(10);

	/**
	 * CANCEL_STATEMENT プロパティのデフォルト値を保持します。
	 */
	protected final static Boolean DEFAULT_CANCEL_STATEMENT					= Boolean.TRUE;

	/**
	 * CANCEL_STATEMENT_MAX_NUMBER プロパティのデフォルト値を保持します。
	 */
	protected final static Integer DEFAULT_CANCEL_STATEMENT_MAX_NUMBER		= new Integer(6);

	/**
	 * CANCEL_STATEMENT_WAIT_TIME プロパティのデフォルト値を保持します。
	 */
	protected final static Integer DEFAULT_CANCEL_STATEMENT_WAIT_TIME		= new Integer(3000);

	/**
	 * CONNECTION_URL プロパティのデフォルト値を保持します。
	 */
	protected final static String DEFAULT_CONNECTION_URL					= "";

	/**
	 * USER プロパティのデフォルト値を保持します。
	 */
	protected final static String DEFAULT_USER								= "";

	/**
	 * PASSWORD プロパティのデフォルト値を保持します。
	 */
	protected final static String DEFAULT_PASSWORD							= "";

	/**
	 * VALIDATOR_SQL プロパティのデフォルト値を保持します。
	 */
	protected final static String DEFAULT_VALIDATOR_SQL						= "";

	/**
	 * CONNECTION_ID_UPDATE プロパティのデフォルト値を保持します。
	 */
	protected final static Boolean DEFAULT_CONNECTION_ID_UPDATE				= Boolean.FALSE;

	/**
	 * REUSE_SLIGHT_EX_OCCURRED_CONNECTION プロパティのデフォルト値を保持します。
	 */
	protected final static Boolean DEFAULT_REUSE_SLIGHT_EX_OCCURRED_CONNECTION	= Boolean.TRUE;

	/**
	 * アプリケーション認証を行わない機能の有効, 無効を指定します。
	 */
	public static final boolean APPLICATION_AUTH_DISABLED	= Boolean.getBoolean("ejbserver.connectionpool.applicationAuthentication.disabled");

	/**
	 * コネクションIDを生成する機能の有効, 無効を指定します。
	 */
	public static final boolean CREATE_CONNECTION_ID_DISABLED = Boolean.getBoolean("ejbserver.connector.createConnectionID.disabled");

	// =============================================================================
	// フィールド
	// =============================================================================
	/**
	 * DataSourceクラスにセットするログライタを保持します。 : TeedPrintWriter
	 */
	protected TeedPrintWriter	teedPrintWriter;

	/**
	 * driverObject のタイプを保持します。 :DRIVER, DATA_SOURCE,<br>
	 * CONNECTION_POOL_DATA_SOURCE, XA_DATA_SOURCE
	 */
	protected int				driverType;

	/**
	 * ドライバのクラスを保持します。通常、driverObjectフィールドが保持するクラスと同じになります。
	 */
	protected Class				driverClass;

	/**
	 * ドライバオブジェクトを保持します。
	 */
	protected Object			driverObject;

	/**
	 * このMCFのリファレンスを保持します。
	 */
	protected javax.naming.Reference reference;

	/**
	 * 本クラスにセットすべきだが、現時点ではクラスに存在しないプロパティキーが保持されます。
	 */
	protected Set<String> unknownPropertyKeys = new HashSet<String>(8);

	// =============================================================================
	// public メソッド
	// =============================================================================
	/**
	 * ManagedConnectionFactoryImplオブジェクトを生成します。
	 */
	public ManagedConnectionFactoryImpl()
	{
		// Created eagerly so that setLogWriter can forward the server writer to it before any
		// driver object exists; getTeedPrintWriter returns this same instance.
		teedPrintWriter = new TeedPrintWriter();
	}

    /**
     * このResourceAdapterに対して 接続を要求してきたアプリケーションコンポーネントの環境にアクセスし、
     * 特定の接続ファクトリインタフェースに対する 接続ファクトリインスタンスを返します。
     * 
     * @throws ResourceException
     */
	public Object createConnectionFactory() throws ResourceException
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(110, this, "createConnectionFactory",
						 20, 100);

        // No connection manager is supplied on this path, so a DefaultConnectionManager bound to
        // this factory is created and paired with a new DataSourceImpl. Each call yields a
        // separate manager and factory object.
        ConnectionManager connectionManager = new DefaultConnectionManager(this);
        Object connectionFactory = new DataSourceImpl(this,connectionManager);
		if (logger.INFORMATION_ENABLED)
			logger.trace(115, this, "createConnectionFactory",
						 20, 101, connectionFactory);
		return connectionFactory;
	}

    /**
     * このResourceAdapterに対して 接続を要求してきたアプリケーションコンポーネントの環境にアクセスし、
     * 特定の接続ファクトリインタフェースに対する 接続ファクトリインスタンスを返します。
     * 
     * @param connectionManager 接続マネージャ
     * @throws ResourceException
     */
	public Object createConnectionFactory(ConnectionManager connectionManager)
		throws ResourceException
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(121, this, "createConnectionFactory",
						 20, 100,
						 new Object[]{"connectionManager=", connectionManager});

		// Each call returns a new DataSourceImpl around this factory. The supplied manager is
		// passed through unchanged and is not checked for null here.
		Object connectionFactory = new DataSourceImpl(this,connectionManager);
		if (logger.INFORMATION_ENABLED)
			logger.trace(126, this, "createConnectionFactory",
						 20, 101, connectionFactory);
		return connectionFactory;
	}

	/**
	 * 新しい接続が必要であるという情報を受け取ったとき、
	 * アプリケーションサーバによって呼び出されます。<br>
	 * 
	 * @param  subject                セキュリティ情報です。
	 * @param  connectionRequestInfo  接続に関する追加情報です。
	 * @return 生成されたManagedConnectionオブジェクトです。
	 * @throws ResourceException  接続の生成に失敗した場合に発生します。
	 */
	public ManagedConnection createManagedConnection(Subject subject,
													 ConnectionRequestInfo connectionRequestInfo) throws ResourceException
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(133, this, "createManagedConnection",
						 20, 100,
						 new Object[]{"subject=", subject,
									  ", connectionRequestInfo=", connectionRequestInfo});

		// This is assigned only after the switch. The physical connection, connectionType, the
		// credential (null when the stored properties were used) and getValidatorSQLForInternal()
		// go to the subclass's instanciateManagedConnection. Its result is then cast to
		// ManagedConnectionImpl for updateDBServerID, so a subclass must return that type or a
		// ClassCastException follows.
		ManagedConnection managedConnection = null;

		// Only SQLException from the driver calls is caught below. A ResourceException raised
		// inside propagates unchanged, and that includes the javax.resource.spi.SecurityException
		// thrown for missing credentials and any failure from prepareDriver or the subclass
		// factory method.
		try {

			// Get PasswordCredential.
	        PasswordCredential passwordCredential = SecurityUtil.getPasswordCredential(subject,
																connectionRequestInfo,
																this, logger);

			// Create the connection factory object.
			Object driverConnection = null;

			// 生成したコネクションの種類 (0: Connection, 1: PooledConnection, 2: XAConnection)
			int connectionType;

			// Instanciate driver class.
			this.prepareDriver();

			// prepareDriver has just set driverType. Each branch maps it to connectionType: 0 for
			// an ordinary Connection from a Driver or a DataSource, 1 for a PooledConnection, and
			// 2 for an XAConnection. instanciateManagedConnection later receives that number
			// together with the untyped driverConnection.
			switch (this.driverType) {
			case ManagedConnectionFactoryImpl.DRIVER:
				connectionType = 0;

				// The URL is read straight from the properties map, so it is null when
				// setConnectionURL never received a non-empty value. It is passed to
				// Driver.connect as is, without the empty-string default that getConnectionURL
				// applies.
				String connectionURL = (String)properties.get(CONNECTION_URL);

				// info carries at most the user and password to the driver. No other stored
				// property is forwarded on this Driver path.
				Properties info = new Properties();
				// Without a credential from the Subject or request info, the factory-level USER
				// and PASSWORD properties are used instead. When needUsernameAndPassword() is
				// true, both must be present, or a SecurityException is logged and thrown before
				// any connection attempt.
				if (passwordCredential == null) {
					// クレデンシャルの情報が無い場合は KDJE50019-E で例外を上げる。
					String key;
					String[] values = new String[2];
					key = USER;
					values[0] = (String)properties.get(key);
					key = PASSWORD;
					values[1] = (String)properties.get(key);
					if ((values[0] == null || values[1] == null) && needUsernameAndPassword()) {
						Exception e = new javax.resource.spi.SecurityException(MessageUtil.getMsg(
																 "KDJE50019-E"));
						if (logger.ERROR_ENABLED)
							logger.log(163, this, "createManagedConnection",
									   0, "KDJE50002-E", e);
						throw (javax.resource.spi.SecurityException)e;
					}
					// When the subclass reports that no shared user and password are needed, info
					// stays empty and the driver is asked to connect with the URL alone.
					if (needUsernameAndPassword()) {
						info.put(USER, values[0]);
						info.put(PASSWORD, values[1]);
					}
				} else {
					// A container credential takes precedence over the stored properties. Its
					// char[] password is turned into a String because the Properties entries
					// handed to Driver.connect are strings.
					info.put(USER, passwordCredential.getUserName());
					info.put(PASSWORD, String.copyValueOf(passwordCredential.getPassword()));
				}
				// Tracing works on a copy of info with the password replaced by an asterisk, so
				// the real password never reaches the trace and the info passed to connect is left
				// unaltered.
				if (logger.DEBUG_ENABLED) {
					// パスワードはトレースに出力しない
					Properties traceInfo = new Properties();
					traceInfo.putAll(info);
					if (traceInfo.containsKey(PASSWORD)) {
						traceInfo.put(PASSWORD, "*");
					}
					logger.trace(174, this, "createManagedConnection",
							 30, 102,
							 driverObject, "connect",
							 new Object[]{"connectionURL=", connectionURL,
										  ", info=", traceInfo});
				}
				// By the JDBC contract, Driver.connect returns null when the driver does not
				// accept the URL. Such a null is passed on to instanciateManagedConnection
				// unchanged.
				driverConnection = ((Driver)driverObject).connect(connectionURL, info);
				if (logger.DEBUG_ENABLED)
					logger.trace(178, this, "createManagedConnection",
							 30, 103,
							 driverObject, "connect", driverConnection);

				break;
			case ManagedConnectionFactoryImpl.DATA_SOURCE:
				// A plain DataSource yields an ordinary Connection, so it shares connectionType 0
				// with the Driver branch.
				connectionType = 0;
				if (passwordCredential == null) {
					// クレデンシャルの情報が無い場合は KDJE50019-E で例外を上げる。
					String key;
					String[] values = new String[2];
					key = USER;
					values[0] = (String)properties.get(key);
					key = PASSWORD;
					values[1] = (String)properties.get(key);
					if ((values[0] == null || values[1] == null) && needUsernameAndPassword()) {
						Exception e = new javax.resource.spi.SecurityException(MessageUtil.getMsg(
																 "KDJE50019-E"));
						if (logger.ERROR_ENABLED)
							logger.log(189, this, "createManagedConnection",
									   0, "KDJE50002-E", e);
						throw (javax.resource.spi.SecurityException)e;
					}
					// On this path the stored USER and PASSWORD are only checked for presence. The
					// connection comes from the no-argument getConnection, so any user on that
					// call is whatever the DataSource object itself holds.
					if (logger.DEBUG_ENABLED)
						logger.trace(192, this, "createManagedConnection",
								 30, 102,
								 driverObject, "getConnection");
					driverConnection = ((DataSource)driverObject).getConnection();
					if (logger.DEBUG_ENABLED)
						logger.trace(194, this, "createManagedConnection",
								 30, 103,
								 driverObject, "getConnection", driverConnection);
				} else {
					// The container credential is passed directly to the two-argument
					// getConnection. Only an asterisk stands in for the password in the trace.
					String userName = passwordCredential.getUserName();
					String password = (String.copyValueOf(passwordCredential.getPassword()));
					if(logger.DEBUG_ENABLED)
						logger.trace(198, this, "createManagedConnection",
								 30, 102,
								 driverObject, "getConnection",
								 new Object[]{"userName=", userName,
											  ", password=", "*"});
					driverConnection = ((DataSource)driverObject).
						getConnection(userName, password);
					if (logger.DEBUG_ENABLED)
						logger.trace(203, this, "createManagedConnection",
								 30, 103,
								 driverObject, "getConnection", driverConnection);
				}

				break;
			case ManagedConnectionFactoryImpl.CONNECTION_POOL_DATA_SOURCE:
				// A ConnectionPoolDataSource yields a PooledConnection, marked as type 1. The
				// credential handling follows the DataSource branch: a presence check and then the
				// no-argument call, or the two-argument call when a credential exists.
				connectionType = 1;
				if (passwordCredential == null) {
					// クレデンシャルの情報が無い場合は KDJE50019-E で例外を上げる。
					String key;
					String[] values = new String[2];
					key = USER;
					values[0] = (String)properties.get(key);
					key = PASSWORD;
					values[1] = (String)properties.get(key);
					if ((values[0] == null || values[1] == null) && needUsernameAndPassword()) {
						Exception e = new javax.resource.spi.SecurityException(MessageUtil.getMsg(
																 "KDJE50019-E"));
						if (logger.ERROR_ENABLED)
							logger.log(215, this, "createManagedConnection",
									   0, "KDJE50002-E", e);
						throw (javax.resource.spi.SecurityException)e;
					}
					if(logger.DEBUG_ENABLED)
						logger.trace(218, this, "createManagedConnection",
								 30, 102,
								 driverObject, "getPooledConnection");
					driverConnection = ((ConnectionPoolDataSource)driverObject).
						getPooledConnection();
					if (logger.DEBUG_ENABLED)
						logger.trace(220, this, "createManagedConnection",
								 30, 103,
								 driverObject, "getPooledConnection", driverConnection);
				} else {
					String userName = passwordCredential.getUserName();
					String password = (String.copyValueOf(passwordCredential.getPassword()));
					if (logger.DEBUG_ENABLED)
						logger.trace(224, this, "createManagedConnection",
								 30, 102,
								 driverObject, "getPooledConnection",
								 new Object[]{"userName=", userName,
											  ", password=", "*"});
					driverConnection = ((ConnectionPoolDataSource)driverObject).
						getPooledConnection(userName, password);
					if (logger.DEBUG_ENABLED)
						logger.trace(229, this, "createManagedConnection",
								 30, 103,
								 driverObject, "getPooledConnection", driverConnection);
				}
				break;
			case ManagedConnectionFactoryImpl.XA_DATA_SOURCE:
				// An XADataSource yields an XAConnection, marked as type 2. The credential rules
				// are the same as in the other DataSource branches.
				connectionType = 2;
				if (passwordCredential == null) {
					// クレデンシャルの情報が無い場合は KDJE50019-E で例外を上げる。
					String key;
					String[] values = new String[2];
					key = USER;
					values[0] = (String)properties.get(key);
					key = PASSWORD;
					values[1] = (String)properties.get(key);
					if ((values[0] == null || values[1] == null) && needUsernameAndPassword()) {
						Exception e = new javax.resource.spi.SecurityException(MessageUtil.getMsg(
																 "KDJE50019-E"));
						if (logger.ERROR_ENABLED)
							logger.log(241, this, "createManagedConnection",
									   0, "KDJE50002-E", e);
						throw (javax.resource.spi.SecurityException)e;
					}
					if (logger.DEBUG_ENABLED)
						logger.trace(244, this, "createManagedConnection",
								 30, 102,
								 driverObject, "getXAConnection");
					driverConnection = ((XADataSource)driverObject).
						getXAConnection();
					if (logger.DEBUG_ENABLED)
						logger.trace(246, this, "createManagedConnection",
								 30, 103,
								 driverObject, "getXAConnection", driverConnection);
				} else {
					String userName = passwordCredential.getUserName();
					String password = (String.copyValueOf(passwordCredential.getPassword()));
					if (logger.DEBUG_ENABLED)
						logger.trace(250, this, "createManagedConnection",
								 30, 102,
								 driverObject, "getXAConnection",
								 new Object[]{"userName=", userName,
											  ", password=", "*"});
					driverConnection = ((XADataSource)driverObject).
						getXAConnection(userName, password);
					if (logger.DEBUG_ENABLED)
						logger.trace(255, this, "createManagedConnection",
								 30, 103,
								 driverObject, "getXAConnection", driverConnection);
				}
				break;
			// Any driverType other than the four constants ends here. It is reported as a
			// ResourceAdapterInternalException whose message carries the type and the driver
			// object.
			default:
				// 未知のドライバ種別の場合は ResourceAdapterInternalException を返す。
				Exception e = new ResourceAdapterInternalException(MessageUtil.getMsg(
														  "KDJE50000-E",
														  new Object[]{"Unknown type of the data source. " +
																	   "driverType=" +
																	   String.valueOf(driverType) +
																	   ", driverObject=" +
																	   String.valueOf(driverObject)}));
				if (logger.ERROR_ENABLED)
					logger.log(266, this, "createManagedConnection",
							   0, "KDJE50002-E", e);
				throw (ResourceAdapterInternalException)e;
			}

			// Create the JDBC ManagedConnection object.
			managedConnection = this.instanciateManagedConnection(connectionType,
																  driverConnection,
																  passwordCredential,
																  this.getValidatorSQLForInternal());
			// Update the DB server ID for the connection ID.
			((ManagedConnectionImpl)managedConnection).updateDBServerID();

		} catch (SQLException e) {

			// The raw SQLException is logged first. It is then wrapped in a ResourceException
			// whose message names the driver object and driver type, and it is attached both as
			// linked exception and as cause, so JCA-style and standard exception chaining both
			// reach it.
			if (logger.ERROR_ENABLED)
				logger.log(281, this, "createManagedConnection",
						   0, e);

			// javax.resource.ResourceException にラップする
			Exception e2 = new ResourceException(MessageUtil.getMsg(
													 "KDJE50020-E") +
												 " driverObject=" +
												 String.valueOf(driverObject) +
												 ", driverType=" +
												 String.valueOf(driverType) +
												 ", cause=" +
												 String.valueOf(e));
			((ResourceException)e2).setLinkedException(e);
			((ResourceException)e2).initCause(e);
			if (logger.ERROR_ENABLED)
				logger.log(288, this, "createManagedConnection",
						   0, "KDJE50002-E", e2);
			throw (ResourceException)e2;

		}
		// Success is logged under the WARNING_ENABLED switch rather than as a trace, so each new
		// managed connection is recorded whenever warning output is on.
		if (logger.WARNING_ENABLED)
			logger.log(292, this, "createManagedConnection",
					   10, "KDJE50008-I",
					   new Object[]{"managedConnection=", managedConnection});
		if (logger.INFORMATION_ENABLED)
			logger.trace(295, this, "createManagedConnection",
						 20, 101, managedConnection);
		return managedConnection;
	}

	/**
	 * ManagedConnectionをインスタンス化し、そのインスタンスを返します。
	 * 
	 * @param connectionType	driverConnectionの種類 (0: Connection, 1: PooledConnection, 2: XAConnection)
	 * @param driverConnection	DBドライバから生成された Connectionオブジェクト
	 * @param passwordCredential
	 * @param validatorSQL
	 * @return ManagedConnection
	 * @throws ResourceException
	 */
	protected abstract ManagedConnection instanciateManagedConnection(int connectionType,
																	  Object driverConnection,
																	  PasswordCredential passwordCredential,
																	  String validatorSQL)
			throws ResourceException;

	/**
	 * この ManagedConnectionFactory が生成した接続のうち、プール内のコネクションと組み合
	 * わせることができる接続を返却します。
	 * @see  javax.resource.spi.ManagedConnectionFactory#matchManagedConnections(java.util.Set, javax.security.auth.Subject, javax.resource.spi.ConnectionRequestInfo)
	 */
	public ManagedConnection matchManagedConnections(Set connectionSet,
													 Subject subject,
													 ConnectionRequestInfo connectionRequestInfo)
			throws ResourceException
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(308, this, "matchManagedConnections",
						 20, 100,
						 new Object[]{"connectionSet=", connectionSet,
									  ", subject=", subject,
									  ", connectionRequestInfo=", connectionRequestInfo});
		ManagedConnection manageConnection = null;

		// A null set is rejected with a ResourceException. An empty set is not an error and yields
		// null further down.
		if (connectionSet == null) {
			Exception e = new ResourceException(MessageUtil.getMsg(
													 "KDJE50000-E",
													 new Object[]{" The specified connection set is null."}));
			if (logger.ERROR_ENABLED)
				logger.log(318, this, "matchManagedConnections",
						   0, "KDJE50002-E", e);
			throw (ResourceException)e;
		}
		// When application authentication is switched off by system property, or the subclass
		// needs no shared user and password, credentials play no part. The first element from the
		// set's iterator is returned without any check of its class or owning factory, and an
		// empty set gives null.
		if (APPLICATION_AUTH_DISABLED || !needUsernameAndPassword()) {
			Iterator it = connectionSet.iterator();
			manageConnection =  it.hasNext() ? (ManagedConnection)it.next() : null;
			if (logger.INFORMATION_ENABLED)
				logger.trace(334, this, "matchManagedConnections",
						 20, 101, manageConnection);
			return manageConnection;
		}

		// The requester's credential is resolved the same way as in createManagedConnection. A
		// missing credential is accepted only when both USER and PASSWORD properties are stored,
		// which mirrors the fallback used at creation time.
		PasswordCredential passwordCredential = SecurityUtil.getPasswordCredential(subject,
															connectionRequestInfo,
															this, logger);
		if (passwordCredential == null) {
			String[] values = new String[2];
			values[0] = (String)properties.get(USER);
			values[1] = (String)properties.get(PASSWORD);
			if (values[0] == null || values[1] == null) {
				Exception e = new javax.resource.spi.SecurityException(MessageUtil.getMsg(
																 "KDJE50019-E"));
				if (logger.ERROR_ENABLED)
					logger.log(351, this, "matchManagedConnections",
							   0, "KDJE50002-E", e);
				throw (javax.resource.spi.SecurityException)e;
			}
		}
		// This returns the first candidate, in the set's iteration order, that is a
		// ManagedConnectionImpl from this factory and whose credential equals the requester's; two
		// null credentials also count as equal. For example, a request resolving to user A matches
		// only connections built for A, while a connection built from stored properties
		// (credential null) matches only requests that also resolve to null. If nothing qualifies,
		// null is returned.
		for (Iterator i = connectionSet.iterator(); i.hasNext();) {
			Object candidate = i.next();

			if ((candidate instanceof ManagedConnectionImpl) &&
				(((ManagedConnectionImpl)candidate).getManagedConnectionFactoryImpl().
				 equals(this))) {
				PasswordCredential conPasswordCredential =
						((ManagedConnectionImpl)candidate).getPasswordCredential();
				if (((passwordCredential == null) && (conPasswordCredential == null)) ||
					((passwordCredential != null) &&
					 (passwordCredential.equals(conPasswordCredential)))) {
					manageConnection = (ManagedConnection)candidate;
					break;
				}
			}
		}

		if (logger.INFORMATION_ENABLED)
			logger.trace(382, this, "matchManagedConnections",
						 20, 101, manageConnection);
		return manageConnection;
	}

	/**
	 * コネクションプールの入っているコネクションセットを受け取ったとき、接続されていない
	 * コネクションを返却します。
	 */
	public Set getUnavailableConnections(Set connectionSet) throws ResourceException
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(396, this, "getUnavailableConnections",
						 20, 100,
						 new Object[]{"connectionSet=", connectionSet});

        // The set is created lazily, so the method returns null rather than an empty set when
        // every connection validates.
        Set unavailableConnectionSet = null;

		Iterator it = connectionSet.iterator();
		while (it.hasNext()) {
			// Each element is cast to ManagedConnectionImpl, so any other ManagedConnection in the
			// set raises ClassCastException.
			ManagedConnectionImpl connection = (ManagedConnectionImpl)it.next();
			try {
				// Only a ResourceException from executeValidate marks a connection as unavailable.
				// That connection is logged and collected, and the scan goes on with the remaining
				// ones.
				connection.executeValidate();
			} catch (ResourceException e) {
				if (logger.ERROR_ENABLED)
					logger.log(405, this, "getUnavailableConnections", 0, e);
				if (unavailableConnectionSet == null) {
					unavailableConnectionSet = new HashSet();
				}
				unavailableConnectionSet.add(connection);
			}
		}

		if (logger.INFORMATION_ENABLED)
			logger.trace(412, this, "getUnavailableConnections",
						 20, 101, unavailableConnectionSet);
		return unavailableConnectionSet;
	}

	/**
	 * ログライタをロガーと TeedPrintWriter にセットします。
	 */
	public void setLogWriter(PrintWriter out) throws ResourceException
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(417, this, "setLogWriter",
						 20, 100,
						 new Object[]{"logWriter=", out});

		// The writer goes to both the logger and the shared TeedPrintWriter. The tee instance
		// itself is not replaced; only its server writer is set.
		logger.setLogWriter(out);
		teedPrintWriter.setServerPrintWriter(out);

		if (logger.INFORMATION_ENABLED)
			logger.trace(423, this, "setLogWriter",
						 20, 101);
	}

	/**
	 * このMCFのリファレンスをフィールドにセットします。
	 * @param ref
	 */
	public void setReference(javax.naming.Reference ref)
	{
		if (logger.DEBUG_ENABLED)
			logger.trace(427, this, "setReference",
						 30, 100,
						 new Object[]{"reference=", ref});
		// The reference is stored as given, null included, and getReference returns it unchanged.
		reference = ref;
		if (logger.DEBUG_ENABLED)
			logger.trace(432, this, "setReference",
						 30, 101);
	}

	/**
	 * このMCFのリファレンスを返します。
	 */
	public javax.naming.Reference getReference()
	{
		if (logger.DEBUG_ENABLED)
			logger.trace(436, this, "getReference",
						 30, 100);
		if (logger.DEBUG_ENABLED)
			logger.trace(438, this, "getReference",
						 30, 101, reference);
		return reference;
	}

	/**
	 * ロガーをセットします。
	 */
	public void setLogger(Logger logger)
	{
		// This replaces the inherited logger through which every trace and log call in this class
		// goes.
		this.logger = logger;
	}

	// =============================================================================
	// package-visible メソッド
	// =============================================================================
	/**
	 * ManagedConnectionImpl がこのクラスからcallすることを想定したメソッドです。
	 * プロパティ値が無かった場合は、Integerのデフォルト値を返します。
	 */
	int getPreparedStatementPoolSizeForInternal()
	{
		if (logger.DEBUG_ENABLED)
			logger.trace(457, this, "getPreparedStatementPoolSizeForInternal",
						 30, 100);
		// The ForInternal getters unwrap to primitives with the default filled in. Because
		// setPreparedStatementPoolSize removes the key when given the default, an absent key and
		// the value 10 mean the same thing.
		Integer propertyValue = (Integer)properties.get(PREPARED_STATEMENT_POOL_SIZE);
		propertyValue =  (propertyValue == null) ? DEFAULT_PREPARED_STATEMENT_POOL_SIZE
											   : propertyValue;
		if (logger.DEBUG_ENABLED)
			logger.trace(464, this, "getPreparedStatementPoolSizeForInternal",
						 30, 101, propertyValue);
		return ((Integer)propertyValue).intValue();
	}

	/**
	 * ManagedConnectionImpl がこのクラスからcallすることを想定したメソッドです。
	 * プロパティ値が無かった場合は、Integerのデフォルト値を返します。
	 */
	int getCallableStatementPoolSizeForInternal()
	{
		if (logger.DEBUG_ENABLED)
			logger.trace(475, this, "getCallableStatementPoolSizeForInternal",
						 30, 100);
		// The fallback follows the same pattern: a missing key yields the default of 10.
		Integer propertyValue = (Integer)properties.get(CALLABLE_STATEMENT_POOL_SIZE);
		propertyValue =  (propertyValue == null) ? DEFAULT_CALLABLE_STATEMENT_POOL_SIZE
											   : propertyValue;
		if (logger.DEBUG_ENABLED)
			logger.trace(482, this, "getCallableStatementPoolSizeForInternal",
						 30, 101, propertyValue);
		return ((Integer)propertyValue).intValue();
	}

	/**
	 * ManagedConnectionImpl がこのクラスからcallすることを想定したメソッドです。
	 * プロパティ値が無かった場合は、Booleanのデフォルト値を返します。
	 */
	boolean getCancelStatementForInternal()
	{
		if (logger.DEBUG_ENABLED)
			logger.trace(493, this, "getCancelStatementForInternal",
						 30, 100);
		// A stored Boolean overrides the default of TRUE. No other source is consulted.
		Boolean propertyValue = (Boolean)properties.get(CANCEL_STATEMENT);
		propertyValue =  (propertyValue == null) ? DEFAULT_CANCEL_STATEMENT
											   : propertyValue;
		if (logger.DEBUG_ENABLED)
			logger.trace(500, this, "getCancelStatementForInternal",
						 30, 101, propertyValue);
		return (propertyValue).booleanValue();
	}

	/**
	 * ManagedConnectionImpl がこのクラスからcallすることを想定したメソッドです。
	 * プロパティ値が無かった場合は、Integerのデフォルト値を返します。
	 */
	int getCancelStatementMaxNumberForInternal()
	{
		if (logger.DEBUG_ENABLED)
			logger.trace(511, this, "getCancelStatementMaxNumberForInternal",
						 30, 100);
		// A missing key yields the default of 6.
		Integer propertyValue = (Integer)properties.get(CANCEL_STATEMENT_MAX_NUMBER);
		propertyValue =  (propertyValue == null) ? DEFAULT_CANCEL_STATEMENT_MAX_NUMBER
											   : propertyValue;
		if (logger.DEBUG_ENABLED)
			logger.trace(518, this, "getCancelStatementMaxNumberForInternal",
						 30, 101, propertyValue);
		return ((Integer)propertyValue).intValue();
	}

	/**
	 * ManagedConnectionImpl がこのクラスからcallすることを想定したメソッドです。
	 * プロパティ値が無かった場合は、Integerのデフォルト値を返します。
	 */
	int getCancelStatementWaitTimeForInternal()
	{
		if (logger.DEBUG_ENABLED)
			logger.trace(529, this, "getCancelStatementWaitTimeForInternal",
						 30, 100);
		// A missing key yields the default of 3000. The value is handed on as stored, with no unit
		// conversion here.
		Integer propertyValue = (Integer)properties.get(CANCEL_STATEMENT_WAIT_TIME);
		propertyValue =  (propertyValue == null) ? DEFAULT_CANCEL_STATEMENT_WAIT_TIME
											   : propertyValue;
		if (logger.DEBUG_ENABLED)
			logger.trace(536, this, "getCancelStatementWaitTimeForInternal",
						 30, 101, propertyValue);
		return ((Integer)propertyValue).intValue();
	}

	/**
	 * ManagedConnectionImpl がこのクラスからcallすることを想定したメソッドです。
	 */
	public TeedPrintWriter getTeedPrintWriter()
	{
		if (logger.DEBUG_ENABLED)
			logger.trace(541, this, "getTeedPrintWriter",
						 30, 100);
		if (logger.DEBUG_ENABLED)
			logger.trace(543, this, "getTeedPrintWriter",
						 30, 101, teedPrintWriter);
		// This is the tee whose server writer setLogWriter sets. Returning the same object lets
		// callers share it with the driver.
		return teedPrintWriter;
	}

	/**
	 * Connectionオブジェクトを特定するためのコネクション識別子確認処理の有効, 無効を返します。
	 */
	boolean getConnectionIDUpdateForInternal()
	{
		if (logger.DEBUG_ENABLED)
			logger.trace(554, this, "getConnectionIDUpdateForInternal",
						 30, 100);
		// The default is FALSE, so the feature stays off unless setConnectionIDUpdate has stored
		// another value.
		Boolean propertyValue =	(Boolean)properties.get(CONNECTION_ID_UPDATE);
		propertyValue = (propertyValue == null) ? DEFAULT_CONNECTION_ID_UPDATE
											      : propertyValue;
		if (logger.DEBUG_ENABLED)
			logger.trace(561, this, "getConnectionIDUpdateForInternal",
						 30, 101, propertyValue);
		return propertyValue.booleanValue();
	}

	/**
	 * 再利用対象コネクションへの作用がある Exception が発生したコネクションを
	 * 再利用対象コネクションとして利用するかどうかを返します。
	 */
	boolean getReuseSlightExOccurredConnectionForInternal()
	{
		if (logger.DEBUG_ENABLED)
			logger.trace(572, this, "getReuseSlightExOccurredConnectionForInternal",
						 30, 100);
		// The default is TRUE, so reuse applies unless a different value has been stored.
		Boolean propertyValue =	(Boolean)properties.get(REUSE_SLIGHT_EX_OCCURRED_CONNECTION);
		propertyValue = (propertyValue == null) ? DEFAULT_REUSE_SLIGHT_EX_OCCURRED_CONNECTION
											      : propertyValue;
		if (logger.DEBUG_ENABLED)
			logger.trace(579, this, "getReuseSlightExOccurredConnectionForInternal",
						 30, 101, propertyValue);
		return propertyValue.booleanValue();
	}

	// =============================================================================
	// protected メソッド
	// =============================================================================
	/**
	 * Driverクラスをロードします。既にロード済みの場合は何もしません。
	 */
	protected synchronized void loadDriverClass() throws ResourceException
	{
		if (logger.DEBUG_ENABLED)
			logger.trace(594, this, "loadDriverClass",
						 30, 100);

		// The class is loaded at most once per successful call; after that, driverClass is set and
		// later calls do nothing. The one-argument Class.forName uses the class loader that
		// defined this class, so the driver class must be visible to that loader.
		if (driverClass == null) {
			// The subclass supplies the class name. A ClassNotFoundException is wrapped together
			// with that name and kept as both linked exception and cause. driverClass stays null
			// in that case, so the next call tries again.
			String driverClassName = this.getDriverClassName();
			try {
				driverClass = Class.forName(driverClassName);
			} catch (ClassNotFoundException e) {
				if (logger.ERROR_ENABLED)
					logger.log(604, this, "loadDriverClass", 0, e);
				// javax.resource.ResourceException にラップする
				Exception e2 = new ResourceException(MessageUtil.getMsg(
														 "KDJE50021-E") +
													 " driverClassName=" +
													 driverClassName +
													 ", cause=" +
													 String.valueOf(e));
				((ResourceException)e2).setLinkedException(e);
				((ResourceException)e2).initCause(e);
				if (logger.ERROR_ENABLED)
					logger.log(610, this, "loadDriverClass",
							   0, "KDJE50002-E", e2);
				throw (ResourceException)e2;
			}
		}

		if (logger.DEBUG_ENABLED)
			logger.trace(615, this, "loadDriverClass",
						 30, 101);
	}

	/**
	 * Driverクラスをインスタンス化します。また、必要な事前準備をします。
	 */
	protected synchronized void prepareDriver() throws ResourceException
	{
		if (logger.DEBUG_ENABLED)
			logger.trace(619, this, "prepareDriver",
						 30, 100);

		// Preparation is lazy and synchronized. The first caller loads the class, checks statement
		// pool sizes, and instantiates and configures the driver; later callers find driverObject
		// set and skip all of it.
		if (driverObject == null) {
			// Load the specified driver class.
			this.loadDriverClass();
			// Pool sizes are checked before the driver object is built. An over-limit pair of
			// sizes is therefore reset to the defaults before any connection uses them.
			checkSumStatementPoolSize();
			// Instanciate.
			try {
				// newInstance requires an accessible no-argument constructor. Its
				// InstantiationException or IllegalAccessException is wrapped and rethrown, and
				// driverObject stays null because the assignment never completed.
				driverObject = driverClass.newInstance();
			} catch (InstantiationException e) {
				if (logger.ERROR_ENABLED)
					logger.log(633, this, "prepareDriver",
							   0, e);
				Exception e2 = new ResourceException(MessageUtil.getMsg(
														  "KDJE50000-E",
														  new Object[]{" Failed to instanciate the driver class. " +
																	   "driverClass=" +
																	   String.valueOf(driverClass) +
																	   ", cause=" +
																	   String.valueOf(e)}));
				((ResourceException)e2).setLinkedException(e);
				((ResourceException)e2).initCause(e);
				if (logger.ERROR_ENABLED)
					logger.log(641, this, "prepareDriver",
							   0, "KDJE50002-E", e2);
				throw (ResourceException)e2;
			} catch (IllegalAccessException e) {
				if (logger.ERROR_ENABLED)
					logger.log(644, this, "prepareDriver",
							   0, e);
				Exception e2 = new ResourceException(MessageUtil.getMsg(
														  "KDJE50000-E",
														  new Object[]{" Failed to instanciate the driver class. " +
																	   "driverClass=" +
																	   String.valueOf(driverClass) +
																	   ", cause=" +
																	   String.valueOf(e)}));
				((ResourceException)e2).setLinkedException(e);
				((ResourceException)e2).initCause(e);
				if (logger.ERROR_ENABLED)
					logger.log(652, this, "prepareDriver",
							   0, "KDJE50002-E", e2);
				throw (ResourceException)e2;
			}
			// Order matters: setDriverType must run before getPropertyKeys(driverType), since the
			// key list is chosen by the classified type. The log writer is attached before any
			// property is set.
			try {
				this.setDriverType();
				this.setLogWriterToDriverObject();
				this.setDataSourceProperties(this.getPropertyKeys(this.driverType));
			} catch (ResourceException e) {
				// When classification or configuration fails, the half-prepared driver object is
				// discarded so that the next prepareDriver call starts from a fresh instance.
				// driverClass is kept, so the class is not loaded again.
				if (logger.ERROR_ENABLED)
					logger.log(667, this, "prepareDriver", 0, e);
				// 準備に失敗したドライバオブジェクトは破棄する
				driverObject	= null;
				throw e;
			}
		}

		if (logger.DEBUG_ENABLED)
			logger.trace(674, this, "prepareDriver",
						 30, 101);
	}

	/**
	 * インスタンス化したドライバ（driverObject）が保持しているクラスに対応する driverType を
	 * セットします。
	 */
	protected void setDriverType() throws ResourceException
	{
		if (logger.DEBUG_ENABLED)
			logger.trace(685, this, "setDriverType",
						 30, 100);

		// The checks run from most to least specific, so a class implementing several interfaces
		// gets the strongest type. An object that is both an XADataSource and a DataSource becomes
		// XA_DATA_SOURCE, and DRIVER is chosen only for a Driver that is none of the DataSource
		// kinds.
		if (driverObject instanceof XADataSource) {
			driverType = ManagedConnectionFactoryImpl.XA_DATA_SOURCE;
		} else if (driverObject instanceof ConnectionPoolDataSource) {
			driverType = ManagedConnectionFactoryImpl.CONNECTION_POOL_DATA_SOURCE;
		} else if (driverObject instanceof DataSource) {
			driverType = ManagedConnectionFactoryImpl.DATA_SOURCE;
		} else if (driverObject instanceof Driver) {
			driverType = ManagedConnectionFactoryImpl.DRIVER;
		} else {
			// 未対応のドライバクラスの場合は ResourceException を返す。
			Exception e = new ResourceException(MessageUtil.getMsg(
													  "KDJE50000-E",
													  new Object[]{" The driver class is invalid. " +
																   "driverObject=" +
																   String.valueOf(driverObject)}));
			// Any other class is logged and rejected. prepareDriver catches this exception and
			// discards the instance.
			if (logger.ERROR_ENABLED)
				logger.log(701, this, "setDriverType",
						   0, "KDJE50002-E", e);
			throw (ResourceException)e;
		}

		if (logger.DEBUG_ENABLED)
			logger.trace(705, this, "setDriverType",
						 30, 101);
	}

	/**
	 * インスタンス化したドライバ(driverObject)にログライタを設定します。
	 */
	protected abstract void setLogWriterToDriverObject();

	/**
	 * この MCF がサポートする DataSource の種類に応じたプロパティキーの一覧を取得します。
	 * @return プロパティキーの一覧（java.util.List）
	 */
	protected abstract List getPropertyKeys(int driverType);

	/**
	 * 本実装クラス（機種独自部分を実装しているサブクラス）で対応しているデータ型に従い、
	 * 値をキャスト（変換）します。
	 */
	protected abstract Object convertPropertyValue(String key,
												   Object value) throws ResourceException;

	/**
	 * 指定されたプロパティキーの値を、対応する setter メソッドを使ってドライバオブジェクトに
	 * 設定します。setter が無いキーは unknownPropertyKeys に記録します。
	 */
	protected void setDataSourceProperties(List propertyKeys) throws ResourceException
	{
		if (logger.DEBUG_ENABLED)
			logger.trace(725, this, "setDataSourceProperties",
						 30, 100,
						 new Object[]{"propertyKeys=", propertyKeys});

		// driverObject must already be set; prepareDriver calls this only after instantiation and
		// classification. getMethods lists the public methods, inherited ones included, and is
		// looked up once and reused for every key.
		Method[] methods = driverObject.getClass().getMethods();
		Iterator it = propertyKeys.iterator();
		nextpropertyfield:
		while (it.hasNext()) {
			// The keys from getPropertyKeys are cast to String, so the subclass's list must hold
			// strings.
			String propertyKey = (String)it.next();
			Object propertyValue;
			// Keys without a stored value are skipped, so only configured properties reach the
			// driver.
			propertyValue = properties.get(propertyKey);
			if (propertyValue == null) {
				continue nextpropertyfield;
			}
			// The subclass converts the stored value to the type its setter expects before the
			// lookup. A ResourceException from that conversion ends the whole loop.
			propertyValue = convertPropertyValue(propertyKey, propertyValue);
			// The setter name is "set" plus the key, compared without regard to case. For example,
			// the key databaseName gives setdatabaseName, which matches setDatabaseName, and so
			// would DATABASENAME.
			String setterName = "set".concat(propertyKey);
			boolean hasMethod = false;
			nextmethod:
			for (int counter = 0; counter < methods.length; counter++) {
				// Methods are scanned in the order getMethods returns them, which the JDK does not
				// specify. Among overloaded setters with the same name, the first one found is
				// invoked, and a parameter type that does not fit the converted value shows up as
				// IllegalArgumentException.
				if (!(methods[counter].getName().equalsIgnoreCase(setterName))) {
					continue nextmethod;
				} else {
					hasMethod = true;
					try {
						if (logger.DEBUG_ENABLED)
							logger.trace(747, this, "setDataSourceProperties",
										 30, 102,
										 driverObject, methods[counter].getName(),
										 new Object[]{"propertyValue=", propertyValue});
						// The setter is invoked reflectively with the converted value as its
						// single argument.
						methods[counter].invoke(driverObject,
											   new Object[]{propertyValue});
						if (logger.DEBUG_ENABLED)
							logger.trace(750, this, "setDataSourceProperties",
										 30, 103,
										 driverObject, methods[counter].getName());
					} catch (IllegalAccessException e) {
						// Each of the three reflective failures is logged raw and then wrapped
						// with the driver object, setter name, value and cause. For the
						// XAOpenString setter, the value is replaced by an empty string so it does
						// not appear in the message.
						if (logger.ERROR_ENABLED)
							logger.log(752, this, "setDataSourceProperties",
									   0, e);
						// XAOpenString の値はメッセージに出力しない
						if("setXAOpenString".equalsIgnoreCase(setterName)) {
							propertyValue = "";
						}
						Exception e2 = new ResourceException(MessageUtil.getMsg("KDJE50000-E",
								 new Object[]{" Exception occurred while setting " +
											  "a property to the driver. " +
											  "driverObject=" +
											  String.valueOf(driverObject) +
											  ", setterMethodName=" + String.valueOf(setterName) +
											  ", propertyValue=" + String.valueOf(propertyValue) +
											  ", cause=" +
											  String.valueOf(e)}));
						((ResourceException)e2).setLinkedException(e);
						((ResourceException)e2).initCause(e);
						if (logger.ERROR_ENABLED)
							logger.log(770, this, "setDataSourceProperties",
									   0, "KDJE50002-E", e2);
						throw (ResourceException)e2;
					} catch (IllegalArgumentException e) {
						if (logger.ERROR_ENABLED)
							logger.log(773, this, "setDataSourceProperties",
									   0, e);
						// XAOpenString の値はメッセージに出力しない
						if("setXAOpenString".equalsIgnoreCase(setterName)) {
							propertyValue = "";
						}
						Exception e2 = new ResourceException(MessageUtil.getMsg(
																  "KDJE50022-E",
																  new Object[]{String.valueOf(driverObject),
																			   String.valueOf(setterName),
																			   String.valueOf(propertyValue),
																			   String.valueOf(e)}));
						((ResourceException)e2).setLinkedException(e);
						((ResourceException)e2).initCause(e);
						if (logger.ERROR_ENABLED)
							logger.log(789, this, "setDataSourceProperties",
									   0, "KDJE50002-E", e2);
						throw (ResourceException)e2;
					} catch (InvocationTargetException e) {
						if (logger.ERROR_ENABLED)
							logger.log(792, this, "setDataSourceProperties",
									   0, e);
						// XAOpenString の値はメッセージに出力しない
						if("setXAOpenString".equalsIgnoreCase(setterName)) {
							propertyValue = "";
						}
						Exception e2 = new ResourceException(MessageUtil.getMsg(
																  "KDJE50022-E",
																  new Object[]{String.valueOf(driverObject),
																			   String.valueOf(setterName),
																			   String.valueOf(propertyValue),
																			   String.valueOf(e)}));
						((ResourceException)e2).setLinkedException(e);
						((ResourceException)e2).initCause(e);
						if (logger.ERROR_ENABLED)
							logger.log(808, this, "setDataSourceProperties",
									   0, "KDJE50002-E", e2);
						throw (ResourceException)e2;
					}
					// After the first matching setter has been invoked, the scan stops and other
					// methods with the same name are not tried.
					break nextmethod;
				}
			}
			// A key that has a stored value but no setter is not treated as a failure. It is
			// recorded in unknownPropertyKeys and logged with the driver object, key and value
			// (XAOpenString blanked), and processing moves on to the next key.
			if (!hasMethod) {
				unknownPropertyKeys.add(propertyKey);
				// XAOpenString の値はメッセージに出力しない
				if("setXAOpenString".equalsIgnoreCase(setterName)) {
					propertyValue = "";
				}
				if (logger.ERROR_ENABLED)
					logger.log(827, this, "setDataSourceProperties",
							   0, "KDJE50059-W", null,
							   new Object[]{driverObject,
											propertyKey,
											propertyValue});
			}
		}
		if (logger.DEBUG_ENABLED)
			logger.trace(835, this, "setDataSourceProperties",
						 30, 101);
	}

	/**
	 * DBドライバのクラス名を取得します。
	 */
	protected abstract String getDriverClassName();

	/**
	 * ManagedConnectionImpl がこのクラスからcallすることを想定したメソッドです。
	 * プロパティ値が無かった場合は、nullを返します。
	 */
	protected String getValidatorSQLForInternal()
	{
		if (logger.DEBUG_ENABLED)
			logger.trace(841, this, "getValidatorSQLForInternal",
						 30, 100);
		// Unlike getValidatorSQL, this returns null when nothing is stored, because
		// setValidatorSQL removes the key for an empty string. createManagedConnection passes this
		// value to instanciateManagedConnection.
		String propertyValue = (String)properties.get(VALIDATOR_SQL);
		if (logger.DEBUG_ENABLED)
			logger.trace(845, this, "getValidatorSQLForInternal",
						 30, 101, propertyValue);
		return propertyValue;
	}

	/**
	 * ステートメントプールの容量の合計値の上限を返します。
	 */
	protected abstract int getMaxStatementPoolSize();

	/**
	 * ステートメントプールの容量の合計値が上限を超えていないかを確認します。
	 * 超えている場合はエラーログを出力し、ステートメントプールの容量をデフォルト値に戻します。
	 */
	void checkSumStatementPoolSize()
	{
		if (logger.DEBUG_ENABLED) {
			logger.trace(867, this, "checkSumStatementPoolSize",
						 30, 100);
		}
		// This sums the effective sizes, defaults included. Example: with a subclass limit of 40,
		// sizes of 30 and 20 give 50 > 40, so both keys are removed and the pair falls back to 10
		// and 10; sizes of 30 and 10 give exactly 40, which is allowed.
		if (getPreparedStatementPoolSizeForInternal() +
			getCallableStatementPoolSizeForInternal() > getMaxStatementPoolSize()) {
			properties.remove(PREPARED_STATEMENT_POOL_SIZE);
			properties.remove(CALLABLE_STATEMENT_POOL_SIZE);
			if (logger.ERROR_ENABLED)
				logger.log(872, this, "checkSumStatementPoolSize",
						   0, "KDJE50043-E", null,
						   new Object[]{
							   new Integer(getMaxStatementPoolSize()),
							   ManagedConnectionFactoryImpl.DEFAULT_PREPARED_STATEMENT_POOL_SIZE,
							   ManagedConnectionFactoryImpl.DEFAULT_CALLABLE_STATEMENT_POOL_SIZE});
		}
		if (logger.DEBUG_ENABLED) {
			logger.trace(876, this, "checkSumStatementPoolSize",
						 30, 101);
		}
	}

	/**
	 * 共通ユーザ名／共通パスワードの定義の要否を判断します。必要に応じてサブクラスでオーバライドします。
	 */
	protected boolean needUsernameAndPassword()
	{
		// The default of true makes both creation and matching require a user and password, taken
		// from a credential or from the stored properties. A subclass returning false lets
		// connections be made and matched without them.
		return true;
	}

	// =============================================================================
	// ManagedConnectionFactory Bean のプロパティ
	// =============================================================================
	/**
	 * SQLパラメタのプリペアドステートメントプールの容量を設定します。
	 */
	public void setPreparedStatementPoolSize(Integer preparedStatementPoolSize)
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(895, this, "setPreparedStatementPoolSize",
						 20, 100,
						 new Object[]{"preparedStatementPoolSize=",
									  preparedStatementPoolSize});

		// The argument is auto-unboxed, and the accepted range is 0 to getMaxStatementPoolSize()
		// inclusive. Example with a limit of 100: 50 is stored, 10 equals the default so the key
		// is removed, and 150 is only logged, leaving the earlier value in place.
		if(0 <= preparedStatementPoolSize &&
				preparedStatementPoolSize <= getMaxStatementPoolSize()) {
			if(!DEFAULT_PREPARED_STATEMENT_POOL_SIZE.equals(preparedStatementPoolSize)) {
				properties.put(PREPARED_STATEMENT_POOL_SIZE, preparedStatementPoolSize);
			} else {
				properties.remove(PREPARED_STATEMENT_POOL_SIZE);
			}
		} else {
			if(logger.ERROR_ENABLED) {
				logger.log(900, this, "setPreparedStatementPoolSize",
						0, "KDJE50041-E", null,
						new Object[] {
						new Integer(getMaxStatementPoolSize()),
						ManagedConnectionFactoryImpl.DEFAULT_PREPARED_STATEMENT_POOL_SIZE});
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(910, this, "setPreparedStatementPoolSize",
						 20, 101);
	}

	/**
	 * SQLパラメタのプリペアドステートメントプールの容量を返します。
	 */
	public Integer getPreparedStatementPoolSize()
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(920, this, "getPreparedStatementPoolSize",
						 20, 100);
		// The boxed effective value is returned, which is 10 when no size is stored.
		Integer propertyValue = (Integer)properties.get(PREPARED_STATEMENT_POOL_SIZE);
		propertyValue = (propertyValue == null) ? DEFAULT_PREPARED_STATEMENT_POOL_SIZE
											  : propertyValue;
		if (logger.INFORMATION_ENABLED)
			logger.trace(927, this, "getPreparedStatementPoolSize",
						 20, 101, propertyValue);
		return (Integer)propertyValue;
	}

	/**
	 * ストアドプロシージャの呼び出しのプリペアドステートメントプールの容量を設定します。
	 */
	public void setCallableStatementPoolSize(Integer callableStatementPoolSize)
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(938, this, "setCallableStatementPoolSize",
						 20, 100,
						 new Object[]{"callableStatementPoolSize=",
									  callableStatementPoolSize});

		// The rule matches the prepared statement size: in-range values are stored unless equal to
		// 10, which removes the key, and out-of-range values are only logged. The sum of both
		// sizes is checked separately, in checkSumStatementPoolSize during driver preparation.
		if(0 <= callableStatementPoolSize &&
				callableStatementPoolSize <= getMaxStatementPoolSize()) {
			if(!DEFAULT_CALLABLE_STATEMENT_POOL_SIZE.equals(callableStatementPoolSize)) {
				properties.put(CALLABLE_STATEMENT_POOL_SIZE, callableStatementPoolSize);
			} else {
				properties.remove(CALLABLE_STATEMENT_POOL_SIZE);
			}
		} else {
			if(logger.ERROR_ENABLED) {
				logger.log(943, this, "setCallableStatementPoolSize",
					0, "KDJE50042-E", null, new Object[] {
					new Integer(getMaxStatementPoolSize()),
					ManagedConnectionFactoryImpl.DEFAULT_CALLABLE_STATEMENT_POOL_SIZE});
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(953, this, "setCallableStatementPoolSize",
						 20, 101);
	}

	/**
	 * ストアドプロシージャの呼び出しのプリペアドステートメントプールの容量を返します。
	 */
	public Integer getCallableStatementPoolSize()
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(963, this, "getCallableStatementPoolSize",
						 20, 100);
		Integer propertyValue = (Integer)properties.get(CALLABLE_STATEMENT_POOL_SIZE);
		propertyValue = (propertyValue == null) ? DEFAULT_CALLABLE_STATEMENT_POOL_SIZE
				      : propertyValue;
		if (logger.INFORMATION_ENABLED)
			logger.trace(970, this, "getCallableStatementPoolSize",
						 20, 101, propertyValue);
		return (Integer)propertyValue;
	}

	/**
	 * SQL文の自動キャンセル機能の有効かどうかを指定します。指定しない場合は、true（有効）
	 * とみなします。
	 */
	public void setCancelStatement(Boolean cancelStatementFlag)
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(981, this, "setCancelStatement",
						 20, 100,
						 new Object[]{"cancelStatementFlag=",
									  cancelStatementFlag});

		// Only a value that differs from the default TRUE is written. Passing TRUE leaves whatever
		// is already stored untouched.
		if(!DEFAULT_CANCEL_STATEMENT.equals(cancelStatementFlag)) {
			properties.put(CANCEL_STATEMENT, cancelStatementFlag);
		}

		if (logger.INFORMATION_ENABLED)
			logger.trace(988, this, "setCancelStatement",
						 20, 101);
	}

	/**
	 * SQL文の自動キャンセル機能の有効かどうかを返します。
	 */
	public Boolean getCancelStatement()
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(998, this, "getCancelStatement",
						 20, 100);
		// Returns the stored flag, or TRUE when none is stored.
		Boolean propertyValue = (Boolean)properties.get(CANCEL_STATEMENT);
		propertyValue = (propertyValue == null) ? DEFAULT_CANCEL_STATEMENT
				 							  : propertyValue;
		if (logger.INFORMATION_ENABLED)
			logger.trace(1005, this, "getCancelStatement",
						 20, 101, propertyValue);
		return (Boolean)propertyValue;
	}

	/**
	 * 同時にキャンセルできるSQL文のインスタンス数を設定します。
	 */
	public void setCancelStatementMaxNumber(Integer cancelStatementMaxNumber)
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(1016, this, "setCancelStatementMaxNumber",
						 20, 100,
						 new Object[]{"maxNumber=", cancelStatementMaxNumber});

		// Only values other than the default 6 are written; passing 6 leaves the map unchanged.
		if(!DEFAULT_CANCEL_STATEMENT_MAX_NUMBER.equals(cancelStatementMaxNumber)) {
			properties.put(CANCEL_STATEMENT_MAX_NUMBER, cancelStatementMaxNumber);
		}

		if (logger.INFORMATION_ENABLED)
			logger.trace(1023, this, "setCancelStatementMaxNumber",
						 20, 101);
	}

	/**
	 * 同時にキャンセルできるSQL文のインスタンス数を返します。
	 */
	public Integer getCancelStatementMaxNumber()
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(1033, this, "getCancelStatementMaxNumber",
						 20, 100);
		Integer propertyValue = (Integer)properties.get(CANCEL_STATEMENT_MAX_NUMBER);
		propertyValue = (propertyValue == null) ? DEFAULT_CANCEL_STATEMENT_MAX_NUMBER
				 							  : propertyValue;
		if (logger.INFORMATION_ENABLED)
			logger.trace(1040, this, "getCancelStatementMaxNumber",
						 20, 101, propertyValue);
		return (Integer)propertyValue;
	}

	/**
	 * SQL文がキャンセルされるまでの待ち時間を設定します。
	 */
	public void setCancelStatementWaitTime(Integer cancelStatementWaitTime)
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(1051, this, "setCancelStatementWaitTime",
						 20, 100,
						 new Object[]{"waitTime=", cancelStatementWaitTime});

		// Only values other than the default 3000 are written; passing 3000 leaves the map
		// unchanged.
		if(!DEFAULT_CANCEL_STATEMENT_WAIT_TIME.equals(cancelStatementWaitTime)) {
			properties.put(CANCEL_STATEMENT_WAIT_TIME, cancelStatementWaitTime);
		}

		if (logger.INFORMATION_ENABLED)
			logger.trace(1058, this, "setCancelStatementWaitTime",
						 20, 101);
	}

	/**
	 * SQL文がキャンセルされるまでの待ち時間を返します。
	 */
	public Integer getCancelStatementWaitTime()
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(1068, this, "getCancelStatementWaitTime",
						 20, 100);
		Integer propertyValue = (Integer)properties.get(CANCEL_STATEMENT_WAIT_TIME);
		propertyValue = (propertyValue == null) ? DEFAULT_CANCEL_STATEMENT_WAIT_TIME
				 							  : propertyValue;
		if (logger.INFORMATION_ENABLED)
			logger.trace(1075, this, "getCancelStatementWaitTime",
						 20, 101, propertyValue);
		return (Integer)propertyValue;
	}

	/**
	 * DBに接続するときのユーザ名を設定します。
	 */
	public void setUser(String user)
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(1080, this, "setUser",
						 20, 100,
						 new Object[]{"user=", user});

		// An empty user name is not stored, so any earlier value stays. getUser reports the stored
		// value, or an empty string when there is none.
		if(!"".equals(user)) {
			properties.put(USER, user);
		}

		if (logger.INFORMATION_ENABLED)
			logger.trace(1087, this, "setUser",
						 20, 101);
	}

	/**
	 * DBに接続するときのユーザ名を返します。
	 */
	public String getUser()
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(1091, this, "getUser",
						 20, 100);
		String propertyValue = (String)properties.get(USER);
		propertyValue = (propertyValue == null) ? DEFAULT_USER
				 							  : propertyValue;
		if (logger.INFORMATION_ENABLED)
			logger.trace(1098, this, "getUser",
						 20, 101, propertyValue);
		return (String)propertyValue;
	}

	/**
	 * DBに接続するときのパスワードを設定します。
	 */
	public void setPassword(String password)
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(1103, this, "setPassword",
						 20, 100,
						 new Object[]{"password=", "*"});

		// As with the user, an empty password is not stored. The value itself is not traced; only
		// an asterisk appears.
		if(!"".equals(password)) {
			properties.put(PASSWORD, password);
		}

		if (logger.INFORMATION_ENABLED)
			logger.trace(1110, this, "setPassword",
						 20, 101);
	}

	/**
	 * DBに接続するときのパスワードを返します。
	 */
	public String getPassword()
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(1114, this, "getPassword",
						 20, 100);
		// The real password is returned to the caller; only the trace below masks it.
		String propertyValue = (String)properties.get(PASSWORD);
		propertyValue = (propertyValue == null) ? DEFAULT_PASSWORD
				 							  : propertyValue;
		if (logger.INFORMATION_ENABLED)
			logger.trace(1121, this, "getPassword",
						 20, 101, "*");
		return (String)propertyValue;
	}

	/**
	 * コネクションの生存を確認するときに使用するSQLを設定します。
	 */
	public void setValidatorSQL(String validatorSQL)
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(1126, this, "setValidatorSQL",
						 20, 100,
						 new Object[]{"validatorSQL=", validatorSQL});

		// Unlike the user, password and URL setters, an empty string here clears the setting.
		// After that, getValidatorSQL returns an empty string and getValidatorSQLForInternal
		// returns null.
		if(!"".equals(validatorSQL)) {
			properties.put(VALIDATOR_SQL, validatorSQL);
		} else {
			properties.remove(VALIDATOR_SQL);
		}

		if (logger.INFORMATION_ENABLED)
			logger.trace(1135, this, "setValidatorSQL",
						 20, 101);
	}

	/**
	 * コネクションの生存を確認するときに使用するSQLを返します。
	 */
	public String getValidatorSQL()
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(1139, this, "getValidatorSQL",
						 20, 100);
		String propertyValue = (String)properties.get(VALIDATOR_SQL);
		propertyValue = (propertyValue == null) ? DEFAULT_VALIDATOR_SQL
				 							  : propertyValue;
		if (logger.INFORMATION_ENABLED)
			logger.trace(1146, this, "getValidatorSQL",
						 20, 101, propertyValue);
		return (String)propertyValue;
	}

	/**
	 * Connectionオブジェクトを特定するためのコネクション識別子確認処理の有効, 無効を指定します。
	 */
	public void setConnectionIDUpdate(Boolean connectionIDUpdateFlag)
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(1157, this, "setConnectionIDUpdate",
						 20, 100,
						 new Object[]{"connectionIDUpdateFlag=", connectionIDUpdateFlag});

		// Only a value other than the default FALSE is written.
		if (!DEFAULT_CONNECTION_ID_UPDATE.equals(connectionIDUpdateFlag)) {
			properties.put(CONNECTION_ID_UPDATE, connectionIDUpdateFlag);
		}

		if (logger.INFORMATION_ENABLED)
			logger.trace(1164, this, "setConnectionIDUpdate",
						 20, 101);
	}

	/**
	 * Connectionオブジェクトを特定するためのコネクション識別子確認処理の有効, 無効を返します。
	 */
	public Boolean getConnectionIDUpdate()
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(1174, this, "getConnectionIDUpdate",
						 20, 100);
		Boolean propertyValue =	(Boolean)properties.get(CONNECTION_ID_UPDATE);
		propertyValue = (propertyValue == null) ? DEFAULT_CONNECTION_ID_UPDATE
				 							  : propertyValue;
		if (logger.INFORMATION_ENABLED)
			logger.trace(1181, this, "getConnectionIDUpdate",
						 20, 101, propertyValue);
		return (Boolean)propertyValue;
	}

	/**
	 * 再利用対象コネクションへの作用がある Exception が発生したコネクションを再利用対象コネクションとし
	 * て利用するかどうかを指定します。
	 */
	public void setReuseSlightExOccurredConnection(Boolean reuseSlightExOccurredConnection)
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(1192, this, "setReuseSlightExOccurredConnection",
						 20, 100,
						 new Object[]{"reuseSlightExOccurredConnection=", reuseSlightExOccurredConnection});

		// Only a value other than the default TRUE is written.
		if (!DEFAULT_REUSE_SLIGHT_EX_OCCURRED_CONNECTION.equals(reuseSlightExOccurredConnection)) {
			properties.put(REUSE_SLIGHT_EX_OCCURRED_CONNECTION, reuseSlightExOccurredConnection);
		}

		if (logger.INFORMATION_ENABLED)
			logger.trace(1199, this, "setReuseSlightExOccurredConnection",
						 20, 101);
	}

	/**
	 * 再利用対象コネクションへの作用がある Exception が発生したコネクションを再利用対象コネクションとし
	 * て利用するかどうかを返します。
	 */
	public Boolean getReuseSlightExOccurredConnection()
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(1209, this, "getReuseSlightExOccurredConnection",
						 20, 100);
		Boolean propertyValue =	(Boolean)properties.get(REUSE_SLIGHT_EX_OCCURRED_CONNECTION);
		propertyValue = (propertyValue == null) ? DEFAULT_REUSE_SLIGHT_EX_OCCURRED_CONNECTION
				 							  : propertyValue;
		if (logger.INFORMATION_ENABLED)
			logger.trace(1216, this, "getReuseSlightExOccurredConnection",
						 20, 101, propertyValue);
		return (Boolean)propertyValue;
	}

	/**
	 * コネクションプールの容量とステートメントプールの容量で統計情報を初期化します。
	 */
	public void setPoolSize(int minPoolSize, int maxPoolSize)
	{
		// The statistics receive the connection pool bounds together with the effective statement
		// pool sizes, with defaults filled in for sizes that were never set.
		statisticsManager.initStatistics(minPoolSize,
										 maxPoolSize,
										 getPreparedStatementPoolSizeForInternal(),
										 getCallableStatementPoolSizeForInternal());
	}

	/**
	 * JDBC DBドライバの接続先情報 URLを設定します。
	 */
	public void setConnectionURL(String connectionURL)
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(1241, this, "setConnectionURL",
						 20, 100,
						 new Object[]{"connectionURL=", connectionURL});

		// Empty URLs are ignored. getConnectionURL falls back to an empty string, while
		// createManagedConnection reads the raw map and gets null when nothing is stored.
		if(!"".equals(connectionURL)) {
			properties.put(CONNECTION_URL, connectionURL);
		}

		if (logger.INFORMATION_ENABLED)
			logger.trace(1248, this, "setConnectionURL",
						 20, 101);
	}

	/**
	 * JDBC DBドライバの接続先情報 URLを返します。
	 */
	public String getConnectionURL()
	{
		if (logger.INFORMATION_ENABLED)
			logger.trace(1252, this, "getConnectionURL",
						 20, 100);
		String propertyValue = (String)properties.get(CONNECTION_URL);
		propertyValue = (propertyValue == null) ? DEFAULT_CONNECTION_URL
				 							  : propertyValue;
		if (logger.INFORMATION_ENABLED)
			logger.trace(1259, this, "getConnectionURL",
						 20, 101, propertyValue);
		return (String)propertyValue;
	}
}
