/*
 * Implements the JCA ManagedConnection for one physical JDBC connection, which may be a plain
 * Connection, a PooledConnection or an XAConnection, as recorded in physicalConnectionType.
 * getConnection and associateConnection hand out ConnectionImpl wrappers. Each wrapper is kept in
 * userHandles and shares the single connectionHandle that prepareConnectionHandle obtains when
 * needed. cleanup invalidates those wrappers, rolls back or restores auto-commit according to
 * transactionStatus, and closes the handle; destroy runs cleanup, tears down the statement pool,
 * closes the physical connection and sets isDestroyed, after which most public calls throw.
 * Separately, a lock-guarded record of the last SQL and a database connection ID is kept, with an
 * Oracle-specific ID query and exception-message suffix. Subclasses supply executeValidate and
 * updateDBServerID.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;
import com.elbelio.software.ejb.connector.jdbc.util.SecurityUtil;
import com.elbelio.software.ejb.connector.jdbc.util.StringUtil;

import java.io.PrintWriter;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.sql.PooledConnection;
import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

//-----------------------------------------------------------------------
/**
 * ManagedConnection (javax.resource.spi.ManagedConnection) の実装です。
 * <p>
 * このインタフェースの詳細な説明は、JavaDoc の ManagedConnection の項を参照してください。
 * </p>
 * 
 * @see     javax.resource.spi.ManagedConnection
 */
public abstract class ManagedConnectionImpl implements ManagedConnection
{
    /** コネクションのタイプとして Connection を表す int 値です。 */
    static final int CONNECTION             = 0;

    /** コネクションのタイプとして PooledConnection を表す int 値です。 */
    static final int POOLED_CONNECTION      = 1;

    /** コネクションのタイプとして XAConnection を表す int 値です。 */
    static final int XA_CONNECTION          = 2;

    protected static final long LOCK_TIMEOUT = 1000;

    /**
     * Values held in transactionStatus: auto-commit on, auto-commit off with no work yet, and
     * auto-commit off after markAsTransactionIsActive saw work; LOCAL_TRANSACTION_IS_ACTIVE below
     * is a fourth state. cleanup acts only on the two auto-commit-off states, while destroy rolls
     * back only the local-transaction state.
     */
    static final int AUTO_COMMIT_ENABLED = 0;
    static final int AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION = 1;
    static final int AUTO_COMMIT_DISABLED_AND_TRANSACTION_IS_ACTIVE = 2;

    /**
     * ローカルトランザクション開始状態を表す int 値です。
     */
    static final int LOCAL_TRANSACTION_IS_ACTIVE = 3;

    /**
     * アプリケーション認証を無効にするかどうかを表す boolean 値です。
     * 
     * @see     ManagedConnectionFactoryImpl#APPLICATION_AUTH_DISABLED
     */
    public static final boolean APPLICATION_AUTH_DISABLED
        = ManagedConnectionFactoryImpl.APPLICATION_AUTH_DISABLED;

    /**
     * コネクション ID の作成を無効にするかどうかを表す boolean 値です。
     * 
     * @see     ManagedConnectionFactoryImpl#CREATE_CONNECTION_ID_DISABLED
     */
    public static final boolean CREATE_CONNECTION_ID_DISABLED
        = ManagedConnectionFactoryImpl.CREATE_CONNECTION_ID_DISABLED;

    /**
     * 作成元の ManagedConnectionFactory クラスのオブジェクトへの参照です。
     */
    protected ManagedConnectionFactoryImpl managedConnectionFactoryImpl;

    /**
     * ロガー に関する処理を提供するユーティリティクラスのオブジェクトへの
     * 参照です。
     */
    protected Logger logger;

    /**
     * コネクションのタイプを示すための int 値です。
     * 
     * @see     #CONNECTION
     * @see     #POOLED_CONNECTION
     * @see     #XA_CONNECTION
     */
    protected int physicalConnectionType;

    /**
     * データベースとの物理的なコネクションです。
     * <p>
     * このフィールドに設定されるオブジェクトは、コネクションタイプ
     * によって、java.sql.Connection（タイプ CONNECTION）、
     * javax.sql.PooledConnection（タイプ POOLED_CONNECTION）、
     * 及び javax.sql.XAConnection（タイプ XA_CONNECTION）のいずれか
     * が設定されます。
     * </p>
     */
    protected Object physicalConnection;

    /**
     * データベースとの物理的なコネクションのハンドルです。
     * <p>
     * ハンドルを持っていない場合は null が設定されます。ハンドルを持
     * っている場合は、physicalConnection フィールドの
     * java.sql.Connection オブジェクトへの参照、または
     * PooledConnection の getConnection メソッドで得られる
     * java.sql.Connection オブジェクトへの参照が設定されます。
     * </p>
     */
    protected Connection connectionHandle;

    /**
     * javax.transaction.xa.XAResource インタフェースを実装したオブジェ
     * クトへの参照です。
     * <p>
     * このフィールドは、XAResource オブジェクトを未取得であるか、ある
     * いはコネクション種別が XA_CONNECTION ではない場合、null が設定
     * されます。
     * </p>
     */
    protected XAResourceImpl xaResourceImpl;

    /**
     * このマネージドコネクションの所有するコネクションハンドルを
     * 格納するコレクションです。
     * <p>
     * getConnection メソッドまたは associateConnection メソッドで要素を
     * 追加し、disassociateConnection メソッドで要素を削除します。
     * </p>
     */
    protected Set userHandles;

    /**
     * アプリケーションのユーザ名及びパスワードを保持するための
     * javax.resource.spi.security.PasswordCredential オブジェクトへの
     * 参照です。
     * <p>
     * このフィールドの値は、コンストラクタで設定されます。
     * </p>
     */
    protected PasswordCredential passwordCredential;

    /** The SQL that executeValidate runs to check the connection; null checks nothing. */
    protected String validatorSQL;

    /**
     * ConnectionEvent 通知処理に関する処理を提供するユーティリティ
     * クラスのオブジェクトへの参照です。
     */
    protected ConnectionEventManager connectionEventManager;

    /**
     * javax.resource.spi.LocalTransaction  インタフェースを実装したオブ
     * ジェクトへの参照です。
     * <p>
     * LocalTransaction オブジェクトが未生成である場合、null が設定され
     * ています。このオブジェクトは getLocalTransaction メソッドが呼び出
     * された場合に生成され、以降は再使用されます。
     * </p>
     */
    protected LocalTransactionImpl localTransactionImpl;

    /**
     * ManagedConnectionMetaDataクラスのオブジェクトへの参照です。
     * <p>
     * このフィールドは、ManagedConnectionMetaData オブジェクトが未生成で
     * ある場合、null が設定されています。
     * このオブジェクトは getMetaData メソッドが呼び出された場合に生成さ
     * れ、以降は再使用されます。
     * </p>
     * 
     * @see     #getMetaData()
     */
    protected ManagedConnectionMetaDataImpl managedConnectionMetaDataImpl;

    /**
     * このマネージドコネクションのステートメントプールオブジェクトへの
     * 参照です。
     * <p>
     * ステートメントプールオブジェクトが未生成である場合は null が設定
     * されています。このオブジェクトは getStatementPool メソッドで生成
     * され、以降は再使用されます。
     * </p>
     */
    protected StatementPool statementPool;

    /**
     * 管理するコネクションが破棄されたかを示す boolean 値です。この値が
     * true のとき、checkIfDestroyed メソッドは ResourceException を
     * スローします。
     * 
     * @see     #checkIfDestroyed()
     * @see     #destroy()
     */
    protected boolean isDestroyed;

    /**
     * トランザクションのステータスを示す int 値です。
     * <p>
     * ステータスの詳細は、このクラスに定義された以降の定数を参照して
     * ください。
     * </p>
     * 
     * @see     #AUTO_COMMIT_ENABLED
     * @see     #AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION
     * @see     #AUTO_COMMIT_DISABLED_AND_TRANSACTION_IS_ACTIVE
     * @see     #LOCAL_TRANSACTION_IS_ACTIVE
     */
    protected int transactionStatus;

    /**
     * ConnectionErrorOccurred イベントを通知しない処理の実行中であるか
     * を示す boolean 値です。
     */
    private boolean nonCallConnectionErrorEvent;

    // -----------------------------------------------------------------------

    /**
     * Statement#cancel を利用するかどうかを示す boolean 値です。
     */
    protected boolean isCancelStatement;

    /**
     * Statement#cancel に関する最大数の設定値です。
     */
    protected int cancelStatementMaxNumber;

    /**
     * Statement#cancel に関する待ち時間の設定値です。
     */
    protected int cancelStatementWaitTime;

    /**
     * コネクション ID を更新するかどうかを示す boolean 値です。
     */
    protected boolean isConnectionIDUpdate;

    /**
     * 軽微な例外が発生したコネクションを再利用するかどうかを示す boolean
     * 値です。コネクションタイプが XA_CONNECTION の場合は常に false です。
     */
    protected boolean reuseSlightExOccurredConnection;

    /**
     * 最後に実行された SQL のステートメントを保持します。
     */
    private String executedLastestSQL = null;

    /**
     * 最後に実行されたメソッド名を保持します。
     */
    private String calledMethodName = null;

    /**
     * SQL を実行中であるかを保持します。
     */
    private boolean isExecuting = false;

    /**
     * SQL 実行情報の排他を行うためのロックオブジェクトです。
     */
    private Object sqlInformationsLock;

    /**
     * Connection ID of the database session, written by setDBServerID and read by getDBServerID
     * under sqlInformationsLock; removeSQLInformations reports it, and
     * createExceptionAddConnectionID appends it to exception messages only when it is non-null and
     * non-empty.
     */
    protected String dbServerID;

    /**
     * コネクション ID の作成が有効かどうかを示します。取得 SQL の実行に
     * 失敗すると false になります。
     */
    protected boolean createConnectionIDEnabled = true;

    /**
     * トランサクションが未サポートである場合の文字列です。
     */
    public static final String SUPPORT_NO_TRANSACTION = "NoTransaction";

    /**
     * ローカルトランザクションが利用できる場合の文字列です。
     */
    public static final String SUPPORT_LOCAL_TRANSACTION = "LocalTransaction";

    /**
     * XAトランザクションが利用できる場合の文字列です。
     */
    public static final String SUPPORT_XA_TRANSACTION = "XATransaction";

    /**
     * ORACLE のコネクション ID の取得 SQL 文。
     */
    private static final String SEARCH_CONNECTION_INFO_FOR_ORACLE = "SELECT A.INSTANCE_NAME, C.SID, C.SERIAL#, B.SPID FROM V$INSTANCE A, V$PROCESS B, V$SESSION C WHERE (A.INSTANCE_NUMBER = SYS_CONTEXT('USERENV', 'INSTANCE')) AND (B.ADDR = C.PADDR) AND (C.AUDSID = SYS_CONTEXT('USERENV', 'SESSIONID'))";

    /**
     * 例外メッセージに付加させる ORACLE 用のコネクション ID のメッセージです。
     */
    private static final String ORACLE_CONNECTION_ID_MESSAGE = " [ORACLE_CONNECTION_ID({0})]";

    /**
     * DatabaseID ORACLE 内部ID です。
     */
    protected static final int DATABASE_ID_ORACLE       = 1;

    /**
     * DatabaseID ORACLE8I 内部ID です。
     */
    protected static final int DATABASE_ID_ORACLE8I     = 2;

    /**
     * DatabaseID HIRDB 内部ID です。
     */
    protected static final int DATABASE_ID_HIRDB        = 3;

    /**
     * DatabaseID XDM/RD(SharedDB) 内部ID です。
     */
    protected static final int DATABASE_ID_XDMRD        = 4;

    /**
     * DatabaseID XDM/RD(DistributedDB) 内部ID です。
     */
    protected static final int DATABASE_ID_DABXDMRD     = 5;

    /**
     * DatabaseID Oracle Thin 内部ID です。
     */
    protected static final int DATABASE_ID_ORACLE_THIN = 6;

    /**
     * SQL情報の配列のインデックスです。
     * コネクションID です。
     */
    protected static final int SQLINFO_INDEX_CONID = 0;

    /**
     * SQL情報の配列のインデックスです。
     * 実行されたAPI名です。
     */
    protected static final int SQLINFO_INDEX_API = 1;

    /**
     * SQL情報の配列のインデックスです。
     * SQLを実行中であるかを示す値です。
     */
    protected static final int SQLINFO_INDEX_IS_EXEC = 2;

    /**
     * SQL情報の配列のインデックスです。
     * SQL文のステートメントです。
     */
    protected static final int SQLINFO_INDEX_SQL = 3;

    /**
     * 統計値管理のオブジェクトです。
     */
    private StatisticsManager statisticsManager;

    // -----------------------------------------------------------------------

    ManagedConnectionImpl(
            ManagedConnectionFactoryImpl managedConnectionFactoryImpl,
            int physicalConnectionType,
            Object physicalConnection,
            PasswordCredential passwordCredential,
            String validatorSQL)
                throws ResourceException
    {
        // The logger starts as the factory's logger; setLogWriter may later swap in a new Logger
        // for this instance alone, so code must read the field rather than cache it.
        this.managedConnectionFactoryImpl = managedConnectionFactoryImpl;
        this.logger = managedConnectionFactoryImpl.getLogger();

        // Type and object must agree: every cast in this class trusts physicalConnectionType, and
        // a mismatch surfaces later as a ClassCastException wrapped in
        // ResourceAdapterInternalException.
        this.physicalConnectionType = physicalConnectionType;
        this.physicalConnection = physicalConnection;

        // The handle starts empty; the prepareConnectionHandle call near the end of the
        // constructor fills it, and closeConnectionHandle may reset it to null again.
        this.connectionHandle = null;

        this.xaResourceImpl = null;

        // Raw HashSet of ConnectionImpl wrappers, always changed inside synchronized(this);
        // closeConnectionHandle and commitTransactionIfUserHandleIsNotExist act only when it is
        // empty.
        this.userHandles = new HashSet();

        this.passwordCredential = passwordCredential;
        this.validatorSQL = validatorSQL;

        localTransactionImpl = null;

        managedConnectionMetaDataImpl = null;

        isDestroyed = false;

        transactionStatus = AUTO_COMMIT_ENABLED;

        // The cancel, connection-ID and reuse settings are copied once from the factory here, so
        // later changes to the factory's values are not seen by this instance.
        isCancelStatement
            = managedConnectionFactoryImpl.getCancelStatementForInternal();
        cancelStatementMaxNumber
            = managedConnectionFactoryImpl.getCancelStatementMaxNumberForInternal();
        cancelStatementWaitTime
            = managedConnectionFactoryImpl.getCancelStatementWaitTimeForInternal();
        isConnectionIDUpdate
            = managedConnectionFactoryImpl.getConnectionIDUpdateForInternal();
        // Reuse after a slight exception is forced off for XA connections: with the factory flag
        // true, an XA_CONNECTION instance still gets false, while CONNECTION and POOLED_CONNECTION
        // instances get true.
        reuseSlightExOccurredConnection
            = managedConnectionFactoryImpl.getReuseSlightExOccurredConnectionForInternal()
            && this.physicalConnectionType != XA_CONNECTION;

        // The statistics manager comes from the factory and is handed out unchanged by
        // getStatisticsManager.
        statisticsManager
            = managedConnectionFactoryImpl.getStatisticsManager();

        /* --------------------------------------------------------------- */

        connectionEventManager = new ConnectionEventManager(this);
        // connectionEventManager must exist before this call, because it is the object registered
        // as listener on pooled and XA physical connections.
        addConnectionEventListenerToPhysicalConnection();

        // A handle is prepared eagerly, so a failure to obtain one makes the constructor throw
        // ResourceException instead of returning a half-built instance.
        prepareConnectionHandle();

        // The lock is created last; none of the calls above touch sqlInformationsLock, and any new
        // constructor step that reaches the SQL-information or DB-server-ID methods must come
        // after this line.
        sqlInformationsLock = new Object();
    }

    // -----------------------------------------------------------------------

    /**
     * 物理的なコネクションが PooledConnection または XAConnection の場合、
     * ConnectionEventManager オブジェクトをリスナとして追加します。
     * 
     * @see     javax.resource.spi.ManagedConnection
     * @see     javax.resource.spi.ConnectionEventListener
     */
    protected void addConnectionEventListenerToPhysicalConnection() {
        // For CONNECTION type nothing is registered, so driver-side connection events reach
        // connectionEventManager only from pooled and XA physical connections.
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                201, this,
                "addConnectionEventListenerToPhysicalConnection",
                30,
                100);
        }

        // XAConnection extends PooledConnection, so the single PooledConnection cast below serves
        // both types.
        if (physicalConnectionType == POOLED_CONNECTION
                || physicalConnectionType == XA_CONNECTION) {
            if (logger.DEBUG_ENABLED) {
                logger.trace(
                    205, this,
                    "addConnectionEventListenerToPhysicalConnection",
                    30,
                    102,
                    physicalConnection, "addConnectionEventListener",
                    new Object[] {
                        "connectionEventManager=",
                        connectionEventManager
                    });
            }

            ((PooledConnection) physicalConnection)
                    .addConnectionEventListener(
                            connectionEventManager);

            if (logger.DEBUG_ENABLED) {
                logger.trace(
                    208, this,
                    "addConnectionEventListenerToPhysicalConnection",
                    30,
                    103,
                    physicalConnection, "addConnectionEventListener");
            }
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(
                211, this,
                "addConnectionEventListenerToPhysicalConnection",
                30,
                101);
        }
    }

    /**
     * SQL が実行される直前にこのメソッドをコールすること。
     */
    public void setSQLExecute(String calledMethodName, String executedLastestSQL) {
        // Call before each SQL execution and follow with finishSQLExecute; the recorded method
        // name and SQL then stay available until removeSQLInformations or clearSQLInformations
        // discards them.
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                221, this,
                "setSQLExecute",
                30,
                100,
                new Object[] {
                    "method=", calledMethodName,
                    ", sql=", executedLastestSQL
                });
        }

        // The three fields change together under the lock, so removeSQLInformations on another
        // thread never sees a new SQL paired with an old method name or flag.
        synchronized (sqlInformationsLock) {
            this.executedLastestSQL = executedLastestSQL;
            this.calledMethodName = calledMethodName;
            this.isExecuting = true;
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(
                228, this,
                "setSQLExecute",
                30,
                101);
        }
    }

    /**
     * SQL 実行終了。
     */
    public void finishSQLExecute() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                235, this,
                "finishSQLExecute",
                30,
                100);
        }

        // Only the executing flag is cleared; the SQL and method name are kept so
        // removeSQLInformations can still report what ran last, with isExecuting shown as false.
        synchronized (sqlInformationsLock) {
            this.isExecuting = false;
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(
                239, this,
                "finishSQLExecute",
                30,
                101);
        }
    }

    /**
     * SQL 情報を取得して、削除する。戻り値が null の場合は SQL が無いことを意味する。
     */
    public String[] removeSQLInformations() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                248, this,
                "removeSQLInformations",
                30,
                100);
        }

        // Null is returned when no SQL has been recorded since the last clear, so callers must
        // check for null before indexing.
        String[] sqlInfos = null;

        synchronized (sqlInformationsLock) {
            // Array order follows the SQLINFO_INDEX constants; after setSQLExecute("executeQuery",
            // "SELECT 1") and finishSQLExecute, the result is {dbServerID, "executeQuery",
            // "false", "SELECT 1"}.
            if (executedLastestSQL != null) {
                sqlInfos = new String[4];
                sqlInfos[SQLINFO_INDEX_CONID] = dbServerID;
                sqlInfos[SQLINFO_INDEX_API] = calledMethodName;
                // The running flag is carried as the string "true" or "false" so the whole record
                // fits one String array.
                sqlInfos[SQLINFO_INDEX_IS_EXEC] = String.valueOf(isExecuting);
                sqlInfos[SQLINFO_INDEX_SQL] = executedLastestSQL;
            }

            // Clearing inside the same lock section makes read-and-remove atomic, so a second call
            // returns null; the nested lock taken by clearSQLInformations is allowed because Java
            // monitors are reentrant.
            clearSQLInformations();
        }

        if (logger.DEBUG_ENABLED) {
            // SQL 情報が無い場合は空の配列でトレースする
            String[] traceInfos = (sqlInfos != null) ? sqlInfos : new String[4];
            logger.trace(
                260, this,
                "removeSQLInformations",
                30,
                101,
                new Object[] {
                    "ConnectionID=", traceInfos[SQLINFO_INDEX_CONID],
                    ", method=", traceInfos[SQLINFO_INDEX_API],
                    ", isExecuting=", traceInfos[SQLINFO_INDEX_IS_EXEC],
                    ", sql=", traceInfos[SQLINFO_INDEX_SQL]
                });
        }

        return sqlInfos;
    }

    /**
     * SQL 情報をクリアする。
     */
    public void clearSQLInformations() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                270, this,
                "clearSQLInformations",
                30,
                100);
        }

        // All three fields are reset together, leaving the state that makes removeSQLInformations
        // return null.
        synchronized (sqlInformationsLock) {
            this.executedLastestSQL = null;
            this.calledMethodName = null;
            this.isExecuting = false;
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(
                276, this,
                "clearSQLInformations",
                30,
                101);
        }
    }

    // -----------------------------------------------------------------------
    //  interface javax.resource.spi.ManagedConnection
    // -----------------------------------------------------------------------

    /**
     * このマネージドコネクションインスタンスに関連付けるコネクション
     * ハンドルを生成し返却します。
     * 
     * @see     javax.resource.spi.ManagedConnection
     */
    public Object getConnection(Subject subject,
                                ConnectionRequestInfo connectionRequestInfo)
                throws ResourceException
    {
        // Every path that hands out a handle runs inside synchronized(this), the same monitor used
        // by cleanup, destroy and disassociateConnection, so userHandles and connectionHandle
        // never change mid-call.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                282, this,
                "getConnection",
                20,
                100,
                new Object[] {
                    "subject=", subject,
                    ", connectionRequestInfo=", connectionRequestInfo
                });
        }

        /* --------------------------------------------------------------- */

        ConnectionImpl connectionImpl;

        synchronized (this) {

            /* =========================================================== */
            checkIfDestroyed();
            /* =========================================================== */

            //
            // Subject と ConnectionRequestInfo の両方が指定された場合は
            // 警告を出力する。
            //
            if ((subject != null) && (connectionRequestInfo != null)) {
                // Passing both a Subject and request info is allowed but logged as a warning;
                // which of them wins is left to SecurityUtil.getPasswordCredential.
                if (logger.WARNING_ENABLED) {
                    logger.log(
                        293, this,
                        "getConnection",
                        10,
                        "KDJE50061-W");
                }
            }

            //
            // ユーザ名とパスワードが保持しているものと一致しない場合は
            // SecurityException をスローする。
            //
            if (!APPLICATION_AUTH_DISABLED
                    && managedConnectionFactoryImpl.needUsernameAndPassword()) {
                // The candidate credential is built from the caller's Subject or request info and
                // compared with the credential fixed at construction; the check is skipped when
                // application auth is disabled or the factory needs no user name and password.
                PasswordCredential passwordCredentialCandidate
                = SecurityUtil.getPasswordCredential(
                        subject,
                        connectionRequestInfo,
                        managedConnectionFactoryImpl,
                        logger);

                // A mismatch throws: stored null with candidate non-null fails, both non-null and
                // not equal fails, and both null passes, so one managed connection serves only the
                // identity it was created for.
                if ((passwordCredential != null
                            || passwordCredentialCandidate != null)
                        && (passwordCredential == null
                            || !passwordCredential.equals(
                                passwordCredentialCandidate))) {
                    javax.resource.spi.SecurityException securityException
                            = new javax.resource.spi.SecurityException(
                                    MessageUtil.getMsg("KDJE50013-E"));
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            311, this,
                            "getConnection",
                            0,
                            "KDJE50002-E",
                            securityException);
                    }
                    throw securityException;
                }
            }

            // The handle may have been closed and nulled by an earlier cleanup, so it is
            // re-prepared before wrapping; all wrappers then share this one handle.
            prepareConnectionHandle();

            // Wrapping goes through the overridable createWrappedConnection so subclasses can
            // return their own ConnectionImpl subtype.
            connectionImpl = createWrappedConnection(this, connectionHandle);

            // Registering the wrapper lets cleanup invalidate it and keeps closeConnectionHandle
            // from closing the handle while it is in use.
            userHandles.add(connectionImpl);

        }

        /* --------------------------------------------------------------- */

        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                327, this,
                "getConnection",
                20,
                101,
                connectionImpl);
        }

        return connectionImpl;
    }

    /**
     * Factory hook for the user-facing wrapper; both arguments are passed straight to the
     * ConnectionImpl constructor.
     */
    protected ConnectionImpl createWrappedConnection(
                            ManagedConnectionImpl managedConnectionImpl,
                            Connection connection) {
        return new ConnectionImpl(managedConnectionImpl, connection);
    }

    // -----------------------------------------------------------------------

    /**
     * getConnection メソッドでラップされたコネクションオブジェクトを、
     * このマネージドコネクションオブジェクトに割り当てるメソッドです。
     * 
     * @param   connection      割り当てるコネクション
     * @exception       javax.resource.ResourceException        割り当てに失敗した場合
     */
    public void associateConnection(Object connection)
            throws ResourceException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                341, this,
                "associateConnection",
                20,
                100,
                new Object[] { "connection=", connection });
        }

        /* --------------------------------------------------------------- */

        synchronized (this) {

            /* =========================================================== */

            checkIfDestroyed();
            // Only wrappers of type ConnectionImpl can be moved to this managed connection; any
            // other object fails the cast and is reported as an invalid connection.
            ConnectionImpl connectionImpl;
            try {
                connectionImpl = (ConnectionImpl) connection;
            }
            catch (ClassCastException classCastException) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        353, this,
                        "associateConnection",
                        0,
                        classCastException);
                }

                // The invalid object and the cast error are both written into the message so the
                // log shows what was passed.
                ResourceException resourceException = new ResourceException(
                    MessageUtil.getMsg(
                        "KDJE50000-E",
                        new Object[] {
                            " The specified connection is invalid."
                                + " connection=" + connection
                                + ", cause=" + classCastException
                        }));
                // The cause is set both as the JCA linked exception and as the standard cause, so
                // either style of exception chaining shows the original error.
                resourceException.setLinkedException(classCastException);
                resourceException.initCause(classCastException);

                if (logger.ERROR_ENABLED) {
                    logger.log(
                        361, this,
                        "associateConnection",
                        0,
                        "KDJE50002-E",
                        resourceException);
                }
                throw resourceException;
            }

            // The handle is prepared before rebinding so the wrapper receives a live handle even
            // after a cleanup closed the previous one.
            prepareConnectionHandle();

            // The wrapper switches to this managed connection and its shared handle; it is then
            // added to userHandles so cleanup will invalidate it here.
            connectionImpl.associateManagedConnection(this, connectionHandle);

            userHandles.add(connectionImpl);

        }

        /* --------------------------------------------------------------- */

        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                376, this,
                "associateConnection",
                20,
                101);
        }
    }

    /**
     * Removing a wrapper may leave userHandles empty, which is what lets closeConnectionHandle and
     * commitTransactionIfUserHandleIsNotExist act; removing a wrapper that is not present changes
     * nothing.
     */
    void disassociateConnection(ConnectionImpl connectionImpl) {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                380,
                this, "disassociateConnection",
                30,
                100,
                new Object[] { "userHandle=", connectionImpl });
        }

        /* --------------------------------------------------------------- */

        synchronized (this) {

            /* =========================================================== */

            userHandles.remove(connectionImpl);

        }

        /* --------------------------------------------------------------- */

        if (logger.DEBUG_ENABLED) {
            logger.trace(
                390,
                this, "disassociateConnection",
                30,
                101);
        }
    }

    // -----------------------------------------------------------------------

    /**
     * XA トランザクション管理を目的とした XAResource を返却します。
     * コネクションタイプが XA_CONNECTION でない場合は
     * NotSupportedException をスローします。
     * 
     * @see     javax.resource.spi.ManagedConnection
     */
    public XAResource getXAResource() throws ResourceException {
        // The same XAResourceImpl is returned on every call for the life of this instance, since
        // it is created once and cached in xaResourceImpl.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                394, this,
                "getXAResource",
                20,
                100);
        }

        /* --------------------------------------------------------------- */

        synchronized (this) {

            /* =================================================================== */

            checkIfDestroyed();

            // Only XA physical connections can supply an XAResource; for CONNECTION and
            // POOLED_CONNECTION types NotSupportedException is thrown.
            if (physicalConnectionType != XA_CONNECTION) {
                NotSupportedException notSupportedException
                = new NotSupportedException(MessageUtil.getMsg("KDJE50014-E"));
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        405, this,
                        "getXAResource",
                        0,
                        "KDJE50002-E",
                        notSupportedException);
                }
                throw notSupportedException;
            }

            // Created lazily on first call and reused afterwards; a failed attempt leaves the
            // field null so the next call tries again.
            if (xaResourceImpl == null) {
                try {
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(
                            413, this,
                            "getXAResource",
                            30,
                            102,
                            physicalConnection, "getXAResource");
                    }

                    //
                    // 物理コネクション (XAConnection) から XAResource を
                    // 取得し、ラップする。
                    //

                    XAResource xaResource
                            = ((XAConnection) physicalConnection).
                            getXAResource();

                    if (logger.DEBUG_ENABLED) {
                        logger.trace(
                            415, this,
                            "getXAResource",
                            30,
                            103,
                            physicalConnection, "getXAResource",
                            xaResource);
                    }

                    // The driver's XAResource is wrapped together with this managed connection so
                    // the wrapper can reach its state.
                    xaResourceImpl = new XAResourceImpl(xaResource, this);
                }
                catch (SQLException sqlException) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            420, this,
                            "getXAResource",
                            0,
                            sqlException);
                    }
                    ResourceException resourceException = new ResourceException(
                        MessageUtil.getMsg("KDJE50015-E")
                                + " cause=" + sqlException);
                    resourceException.setLinkedException(sqlException);
                    resourceException.initCause(sqlException);
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            426, this,
                            "getXAResource",
                            0,
                            "KDJE50002-E",
                            resourceException);
                    }
                    throw resourceException;
                }
                catch (ClassCastException classCastException) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            429, this,
                            "getXAResource",
                            0,
                            classCastException);
                    }
                    ResourceAdapterInternalException resourceAdapterInternalException
                    = new ResourceAdapterInternalException(
                        MessageUtil.getMsg(
                            "KDJE50000-E",
                            new Object[] {
                                " The physical connection is invalid."
                                    + " physicalConnection="
                                    + StringUtil.toString(physicalConnection)
                                    + ", cause=" + classCastException
                            }));
                    resourceAdapterInternalException
                    .setLinkedException(classCastException);
                    resourceAdapterInternalException
                    .initCause(classCastException);
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            439, this,
                            "getXAResource",
                            0,
                            "KDJE50002-E",
                            resourceAdapterInternalException);
                    }
                    throw resourceAdapterInternalException;
                }
            }

        }

        /* --------------------------------------------------------------- */

        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                446, this,
                "getXAResource",
                20,
                101,
                xaResourceImpl);
        }

        return xaResourceImpl;
    }

    // -----------------------------------------------------------------------

    /**
     * このマネージドコネクションに対応した LocalTransaction オブジェクト
     * を返します。
     * 
     * @see     javax.resource.spi.LocalTransaction
     * @see     javax.resource.spi.ManagedConnection
     */
    public LocalTransaction getLocalTransaction() throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                451, this,
                "getLocalTransaction",
                20,
                100);
        }

        /* --------------------------------------------------------------- */

        LocalTransactionImpl localTransactionImpl;

        synchronized (this) {

            /* =============================================================== */

            checkIfDestroyed();

            // One LocalTransactionImpl is created lazily and reused for every later call on this
            // instance.
            if (this.localTransactionImpl == null) {
                this.localTransactionImpl = new LocalTransactionImpl(this);
            }
            // The shared field is copied into a local inside the lock, so the trace and return
            // after the lock use the same object.
            localTransactionImpl = this.localTransactionImpl;

        }

        /* --------------------------------------------------------------- */

        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                466, this,
                "getLocalTransaction",
                20,
                101,
                localTransactionImpl);
        }

        return localTransactionImpl;
    }

    // -----------------------------------------------------------------------

    /**
     * このマネージドコネクションに対応した ManagedConnectionMetaData
     * オブジェクトを返します。
     * 
     * @see     javax.resource.spi.ManagedConnectionMetaData
     * @see     javax.resource.spi.ManagedConnection
     */
    public ManagedConnectionMetaData getMetaData() throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                471, this,
                "getMetaData",
                20,
                100);
        }

        /* --------------------------------------------------------------- */

        ManagedConnectionMetaDataImpl managedConnectionMetaDataImpl;

        synchronized (this) {

            /* ============================================================= */

            checkIfDestroyed();

            //
            // ManagedConnectionMetaData は一度だけ生成し、以降は再使用する。
            //
            if (this.managedConnectionMetaDataImpl == null) {
                this.managedConnectionMetaDataImpl
                = new ManagedConnectionMetaDataImpl(this);
            }
            // Copied into a local under the lock for the same reason as in getLocalTransaction:
            // the value traced and returned matches what was set.
            managedConnectionMetaDataImpl = this.managedConnectionMetaDataImpl;

        }

        /* --------------------------------------------------------------- */

        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                485, this,
                "getMetaData",
                20,
                101,
                managedConnectionMetaDataImpl);
        }

        return managedConnectionMetaDataImpl;
    }

    // -----------------------------------------------------------------------

    /**
     * このマネージドコネクションに割り当てられている状態をクリアし、
     * コネクションが再利用できる状態にします。
     * <ul>
     * <li> 保持しているすべてのコネクションハンドルを invalid にします。
     * <li> 自動コミットが無効でトランザクションが実行中の状態である場合、
     * ロールバック処理を実行します。
     * <li> 自動コミットが無効な状態である場合、自動コミットを有効にします。
     * <li> コネクションハンドルをクローズします。
     * </ul>
     * 
     * @see     javax.resource.spi.ManagedConnection
     */
    public void cleanup() throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                490, this,
                "cleanup",
                20,
                100);
        }

        /* --------------------------------------------------------------- */

        synchronized (this) {

            /* =========================================================== */

            {
                // The first failure of any step is kept here while the remaining steps still run,
                // and it alone is thrown at the end, so one failing step does not leave the
                // connection half reset.
                ResourceException resourceException = null;

                // cleanup on a destroyed instance throws at once; destroy avoids this by calling
                // cleanup before it sets isDestroyed.
                checkIfDestroyed();

                // -------------------------------------------------------------

                for (Iterator i = userHandles.iterator(); i.hasNext();) {
                    // Each wrapper is invalidated even if an earlier one failed, because failures
                    // are only logged.
                    ConnectionImpl connection = (ConnectionImpl) i.next();
                    try {
                        connection.invalidate();
                    }
                    catch (Throwable throwable) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                504, this,
                                "cleanup",
                                0,
                                throwable);
                        }
                    }
                }
                // Emptying the set after invalidation is what allows closeConnectionHandle later
                // in this method to close the handle.
                userHandles.clear();

                /* ============================================================= */

                //
                // トランザクションが実行中の場合は、setAutoCommit(true) の
                // 前にロールバックする。
                //

                if (transactionStatus == AUTO_COMMIT_DISABLED_AND_TRANSACTION_IS_ACTIVE) {
                    try {
                        // Only an active auto-commit-off transaction is rolled back here;
                        // LOCAL_TRANSACTION_IS_ACTIVE is left alone and is rolled back only by
                        // destroy.
                        prepareConnectionHandle();

                        if (logger.DEBUG_ENABLED) {
                            logger.trace(
                                517, this,
                                "cleanup",
                                30,
                                102,
                                connectionHandle, "rollback");
                        }

                        connectionHandle.rollback();

                        if (logger.DEBUG_ENABLED) {
                            logger.trace(
                                519, this,
                                "cleanup",
                                30,
                                103,
                                connectionHandle, "rollback");
                        }

                        if (logger.INFORMATION_ENABLED) {
                            logger.log(
                                521, this,
                                "cleanup",
                                20,
                                "KDJE50066-I");
                        }

                        // Dropping to the no-transaction state lets the next block restore
                        // auto-commit; if the rollback failed, the status stays active and that
                        // block still runs because it matches both states.
                        transactionStatus = AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION;
                    }
                    catch (SQLException sqlException) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                525, this,
                                "cleanup",
                                0,
                                sqlException);
                        }
                        // Only the first error is kept, so a rollback failure hides any later
                        // auto-commit or close failure in the thrown exception, though all are
                        // logged.
                        if (resourceException == null) {
                            resourceException
                            = new ResourceException(
                                    "Failed to rollback the transaction."
                                    + " connectionHandle="
                                    + connectionHandle
                                    + ", cause=" + sqlException);
                            resourceException.setLinkedException(sqlException);
                            resourceException.initCause(sqlException);
                        }
                    }
                    catch (Throwable throwable) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                535, this,
                                "cleanup",
                                0,
                                throwable);
                        }
                        if (resourceException == null) {
                            resourceException
                            = new ResourceException(
                                    "Failed to rollback the transaction."
                                    + " connectionHandle="
                                    + connectionHandle
                                    + ", cause=" + throwable);
                            resourceException.initCause(throwable);
                        }
                    }
                }

                /* ============================================================= */

                if (transactionStatus == AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION
                        || transactionStatus == AUTO_COMMIT_DISABLED_AND_TRANSACTION_IS_ACTIVE) {
                    // Example: status active → rollback → no-transaction → setAutoCommit(true) →
                    // AUTO_COMMIT_ENABLED, so the pooled connection goes back in auto-commit mode.
                    try {
                        prepareConnectionHandle();

                        if (logger.DEBUG_ENABLED) {
                            logger.trace(
                                551, this,
                                "cleanup",
                                30,
                                102,
                                connectionHandle,
                                "setAutoCommit",
                                "autoCommit=true");
                        }

                        connectionHandle.setAutoCommit(true);

                        if (logger.DEBUG_ENABLED) {
                            logger.trace(
                                554, this,
                                "cleanup",
                                30,
                                103,
                                connectionHandle, "setAutoCommit");
                        }

                        // The enabled state is set only after setAutoCommit succeeds, so a failure
                        // leaves the status showing auto-commit still off.
                        transactionStatus = AUTO_COMMIT_ENABLED;
                    }
                    catch (SQLException sqlException) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                558, this,
                                "cleanup",
                                0,
                                sqlException);
                        }
                        if (resourceException == null) {
                            resourceException
                            = new ResourceException(
                                    MessageUtil.getMsg("KDJE50038-E")
                                    + " connectionHandle="
                                    + connectionHandle
                                    + ", cause=" + sqlException);
                            resourceException.setLinkedException(sqlException);
                            resourceException.initCause(sqlException);
                        }
                    }
                    catch (Throwable throwable) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                567, this,
                                "cleanup",
                                0,
                                throwable);
                        }
                        if (resourceException == null) {
                            resourceException
                            = new ResourceException(
                                    MessageUtil.getMsg("KDJE50038-E")
                                    + " connectionHandle="
                                    + connectionHandle
                                    + ", cause=" + throwable);
                            resourceException.initCause(throwable);
                        }
                    }
                }

                /* ====================================================================== */

                try {
                    // Not forced: the handle stays open when a local transaction is active or the
                    // statement pool still holds statements, and in that pool case only its
                    // warnings are cleared.
                    closeConnectionHandle(false);
                }
                catch (ResourceException rex) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            581, this,
                            "cleanup",
                            0,
                            rex);
                    }
                    if (resourceException == null) {
                        resourceException = rex;
                    }
                }
                catch (Throwable throwable) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            586, this,
                            "cleanup",
                            0,
                            throwable);
                    }
                    if (resourceException == null) {
                        resourceException = new ResourceException(
                            "connectionHandle=" + connectionHandle + ", cause=" + throwable);
                        resourceException.initCause(throwable);
                    }
                }

                //
                // SQL 情報をクリアする。
                //
                clearSQLInformations();

                // SQL information has already been cleared above, so even a failed cleanup leaves
                // no stale SQL record behind.
                if (resourceException != null) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            597, this,
                            "cleanup",
                            0,
                            "KDJE50002-E",
                            resourceException);
                    }
                    throw resourceException;
                }
            }

        }

        /* --------------------------------------------------------------- */

        if (logger.WARNING_ENABLED) {
            // Logged only on success, since any kept error was thrown before reaching here.
            logger.log(
                603, this,
                "cleanup",
                10,
                "KDJE50009-I",
                new Object[] { "managedConnectionImpl=", this });
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                606, this,
                "cleanup",
                20,
                101);
        }
    }

    // -----------------------------------------------------------------------

    /**
     * このマネージドコネクションのオブジェクトの状態を破棄します。
     * <ul>
     * <li> 物理的なコネクションであるコネクション、PooledConnection、
     * または XAConnection をクローズ（close メソッドの実行）します。
     * </ul>
     * cleanup メソッドの処理を含みます。
     * 
     * @see     javax.resource.spi.ManagedConnection
     * @see     #cleanup()
     */
    public void destroy() throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                610, this,
                "destroy",
                20,
                100);
        }

        /* --------------------------------------------------------------- */

        synchronized (this) {

            /* =========================================================== */

            try {
                {
                    // As in cleanup, the first error from any teardown step is kept while every
                    // later step still runs.
                    ResourceException resourceException = null;

                    // The flag, readable through isNonCallConnectionErrorEvent, is set before any
                    // teardown work and reset in the finally block even when an exception escapes.
                    setNonCallConnectionErrorEvent(true);

                    // A second destroy throws here, but the finally block still resets the flag
                    // set just above.
                    checkIfDestroyed();

                    try {
                        // cleanup runs under the same reentrant monitor and passes its own
                        // destroyed check because isDestroyed is not yet true.
                        cleanup();
                    }
                    catch (ResourceException rex) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                624, this,
                                "destroy",
                                0,
                                rex);
                        }
                        resourceException = rex;
                    }
                    catch (Throwable throwable) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                627, this,
                                "destroy",
                                0,
                                throwable);
                        }
                        resourceException = new ResourceException(
                            "cause=" + throwable);
                        resourceException.initCause(throwable);
                    }

                    //
                    // ステートメントプールを破棄します。
                    //
                    try {
                        // The statement pool, created lazily by getStatementPool, is destroyed
                        // while the connection handle is still open, before the forced close
                        // below.
                        if (statementPool != null) {
                            statementPool.destroy();
                        }
                    }
                    catch (SQLException sqlException) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                638, this,
                                "destroy",
                                0,
                                "KDJE50057-E",
                                sqlException);
                        }
                        if (resourceException == null) {
                            resourceException
                            = new ResourceException(
                                    MessageUtil.getMsg(
                                        "KDJE50057-E")
                                        + ", cause=" + sqlException);
                            resourceException.setLinkedException(sqlException);
                            resourceException.initCause(sqlException);
                        }
                    }
                    catch (Throwable throwable) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                647, this,
                                "destroy",
                                0,
                                "KDJE50057-E",
                                throwable);
                        }
                        if (resourceException == null) {
                            resourceException
                            = new ResourceException(
                                    MessageUtil.getMsg(
                                        "KDJE50057-E")
                                        + ", cause=" + throwable);
                            resourceException.initCause(throwable);
                        }
                    }

                    /* =============================================================== */

                    if (transactionStatus == LOCAL_TRANSACTION_IS_ACTIVE) {
                        // The local-transaction state is rolled back only here; cleanup does not
                        // touch it, so a managed connection destroyed mid local transaction does
                        // not commit its work.
                        try {
                            prepareConnectionHandle();

                            if (logger.DEBUG_ENABLED) {
                                logger.trace(
                                    661, this,
                                    "destroy",
                                    30,
                                    102,
                                    connectionHandle, "rollback");
                            }

                            connectionHandle.rollback();

                            if (logger.DEBUG_ENABLED) {
                                logger.trace(
                                    663, this,
                                    "destroy",
                                    30,
                                    103,
                                    connectionHandle, "rollback");
                            }

                            transactionStatus = AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION;
                        }
                        catch (SQLException sqlException) {
                            if (logger.ERROR_ENABLED) {
                                logger.log(
                                    667, this,
                                    "destroy",
                                    0,
                                    sqlException);
                            }
                            if (resourceException == null) {
                                resourceException
                                = new ResourceException(
                                        "cause=" + sqlException);
                                resourceException.setLinkedException(sqlException);
                                resourceException.initCause(sqlException);
                            }
                        }
                        catch (ResourceException rex) {
                            if (logger.ERROR_ENABLED) {
                                logger.log(
                                    674, this,
                                    "destroy",
                                    0,
                                    rex);
                            }
                            if (resourceException == null) {
                                resourceException = rex;
                            }
                        }
                        catch (Throwable throwable) {
                            if (logger.ERROR_ENABLED) {
                                logger.log(
                                    679, this,
                                    "destroy",
                                    0,
                                    throwable);
                            }
                            if (resourceException == null) {
                                resourceException = new ResourceException(
                                    "cause=" + throwable);
                                resourceException.initCause(throwable);
                            }
                        }
                    }

                    /* ====================================================================== */

                    try {
                        // Forced close ignores both the local-transaction state and the statement
                        // pool, so the logical handle is closed whenever no wrappers remain.
                        closeConnectionHandle(true);
                    }
                    catch (ResourceException rex) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                691, this,
                                "destroy",
                                0,
                                rex);
                        }
                        if (resourceException == null) {
                            resourceException = rex;
                        }
                    }
                    catch (Throwable throwable) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                696, this,
                                "destroy",
                                0,
                                throwable);
                        }
                        if (resourceException == null) {
                            resourceException = new ResourceException(
                                "cause=" + throwable);
                            resourceException.initCause(throwable);
                        }
                    }

                    /* ====================================================================== */

                    try {
                        // For CONNECTION type the physical connection was also the handle, so it
                        // is closed here; for pooled and XA types the earlier step closed only the
                        // logical handle, and the PooledConnection itself is closed here.
                        if (physicalConnectionType == CONNECTION) {
                            if (logger.DEBUG_ENABLED) {
                                logger.trace(
                                    706, this,
                                    "destroy",
                                    30,
                                    102,
                                    physicalConnection, "close");
                            }

                            ((Connection) physicalConnection).close();

                            if (logger.DEBUG_ENABLED) {
                                logger.trace(
                                    708, this,
                                    "destroy",
                                    30,
                                    103,
                                    physicalConnection, "close");
                            }
                        }
                        else if (physicalConnectionType == POOLED_CONNECTION
                                || physicalConnectionType == XA_CONNECTION) {
                            if (logger.DEBUG_ENABLED) {
                                logger.trace(
                                    711, this,
                                    "destroy",
                                    30,
                                    102,
                                    physicalConnection, "close");
                            }

                            ((PooledConnection) physicalConnection).close();

                            if (logger.DEBUG_ENABLED) {
                                logger.trace(
                                    713, this,
                                    "destroy",
                                    30,
                                    103,
                                    physicalConnection, "close");
                            }
                        }
                    }
                    catch (SQLException sqlException) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                716, this,
                                "destroy",
                                0,
                                sqlException);
                        }
                        if (resourceException == null) {
                            resourceException
                            = new ResourceException(
                                    MessageUtil.getMsg("KDJE50017-E")
                                    + " physicalConnection="
                                    + StringUtil.toString(physicalConnection)
                                    + ", cause=" + sqlException);
                            resourceException.setLinkedException(sqlException);
                            resourceException.initCause(sqlException);
                        }
                    }
                    catch (Throwable throwable) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                726, this,
                                "destroy",
                                0,
                                throwable);
                        }
                        if (resourceException == null) {
                            resourceException
                            = new ResourceException(
                                    MessageUtil.getMsg("KDJE50017-E")
                                    + " physicalConnection="
                                    + StringUtil.toString(physicalConnection)
                                    + ", cause=" + throwable);
                            resourceException.initCause(throwable);
                        }
                    }

                    /* =============================================================== */

                    isDestroyed = true;

                    // isDestroyed is set just above even when errors were collected, so a failed
                    // destroy still blocks all later use through checkIfDestroyed.
                    if (resourceException != null) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                740, this,
                                "destroy",
                                0,
                                "KDJE50002-E",
                                resourceException);
                        }
                        throw resourceException;
                    }
                }
            }
            finally {
                // Resetting the flag in finally keeps it from staying true after a failed destroy.
                setNonCallConnectionErrorEvent(false);
            }

        }

        /* --------------------------------------------------------------- */

        if (logger.WARNING_ENABLED) {
            logger.log(
                749, this, "destroy",
                10,
                "KDJE50010-I",
                new Object[] { "managedConnectionImpl=", this });
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                752, this, "destroy",
                20,
                101);
        }
    }

    // -----------------------------------------------------------------------

    /**
     * コネクションイベント（javax.resource.spi.ConnectionEvent）を通知する
     * ためのリスナを追加します。内部的に保持している
     * ConnectionEventManager オブジェクトの同名のメソッドをコールします。
     * 
     * @see     javax.resource.spi.ManagedConnection
     */
    public void addConnectionEventListener(
            ConnectionEventListener connectionEventListener) {
        // Listener registration is delegated to connectionEventManager inside synchronized(this).
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                756, this,
                "addConnectionEventListener",
                20,
                100,
                new Object[] { "listener=", connectionEventListener });
        }

        /* --------------------------------------------------------------- */

        synchronized (this) {

            /* =========================================================== */

            connectionEventManager.addConnectionEventListener(
                    connectionEventListener);

        }

        /* --------------------------------------------------------------- */

        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                766, this,
                "addConnectionEventListener",
                20,
                101);
        }
    }

    /**
     * コネクションイベントを通知するためのリスナを削除します。内部的に
     * 保持している ConnectionEventManager オブジェクトの同名のメソッドを
     * コールします。
     * 
     * @see     javax.resource.spi.ManagedConnection
     */
    public void removeConnectionEventListener(
            ConnectionEventListener connectionEventListener) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                770, this,
                "removeConnectionEventListener",
                20,
                100,
                new Object[] { "listener=", connectionEventListener });
        }

        /* --------------------------------------------------------------- */

        synchronized (this) {

            /* =========================================================== */

            connectionEventManager.removeConnectionEventListener(
                    connectionEventListener);

        }

        /* --------------------------------------------------------------- */

        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                780, this,
                "removeConnectionEventListener",
                20,
                101);
        }
    }

    // -----------------------------------------------------------------------

    /**
     * ログライタを設定します。
     */
    public void setLogWriter(PrintWriter out) throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(784,
                this, "setLogWriter", 20,
                100,
                new Object[] { "logWriter=", out });
        }

        synchronized (this) {
            // No new logger is built when both the new and current writer are null, or when the
            // new writer equals the current one.
            if (out == null && logger.getLogWriter() == null) {
                if (logger.INFORMATION_ENABLED) {
                    logger.trace(790,
                        this, "setLogWriter", 20,
                        101);
                }
                return;
            }
            else if (out != null && out.equals(logger.getLogWriter())) {
                if (logger.INFORMATION_ENABLED) {
                    logger.trace(796,
                        this, "setLogWriter", 20,
                        101);
                }
                return;
            }

            //
            // 現在のロガーの設定を引き継いだ新しいロガーを生成する。
            //

            Logger newLogger = new Logger();
            // A fresh Logger copies the level, verbose and stack-trace settings and then replaces
            // this instance's reference, so the logger obtained from the factory is not changed.
            newLogger.setLogWriter(out);
            newLogger.setLogLevel(logger.getLogLevel());
            newLogger.setVerboseLog(logger.getVerboseLog());
            newLogger.setEnableStackTrace(logger.getEnableStackTrace());

            this.logger = newLogger;
        }

        // This trace already goes through the replacement logger, since the field was swapped
        // inside the lock.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(811,
                this, "setLogWriter", 20,
                101);
        }
    }

    /**
     * ログライタを返します。
     */
    public PrintWriter getLogWriter() throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(815,
                this, "getLogWriter", 20,
                100);
        }

        PrintWriter out;

        // Read under the same monitor that setLogWriter uses to swap loggers.
        synchronized (this) { out = logger.getLogWriter(); }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(824,
                this, "getLogWriter", 20,
                101,
                out);
        }

        return out;
    }

    // -----------------------------------------------------------------------

    /**
     * 指定されたトランザクションサポートがコネクションタイプに対応して
     * いるかを確認し、executeValidate メソッドを呼び出します。
     * 
     * @see     javax.resource.spi.ManagedConnection
     */
    public void validate(String transactionSupport) throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                836, this, "validate",
                20,
                100,
                new Object[] { "transactionSupport=", transactionSupport });
        }

        /* --------------------------------------------------------------- */

        synchronized (this) {

            /* =================================================================== */

            if (physicalConnectionType == XA_CONNECTION) {
                // XA connections accept only "XATransaction"; pooled and plain connections accept
                // "LocalTransaction" or "NoTransaction", so a pooled connection validated with
                // "XATransaction" throws.
                if (!transactionSupport.equals("XATransaction")) {
                    String message
                    = "transactionSupport=" + transactionSupport
                    + ", physicalConnectionType="
                    + physicalConnectionType;
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            847, this,
                            "validate",
                            0,
                            "KDJE50058-E", message);
                    }
                    throw new ResourceException(
                    MessageUtil.getMsg("KDJE50058-E") + " " + message);
                }
            }
            else if (physicalConnectionType == POOLED_CONNECTION
                    || physicalConnectionType == CONNECTION) {
                // These literals are the same strings as SUPPORT_LOCAL_TRANSACTION and
                // SUPPORT_NO_TRANSACTION.
                if (!(transactionSupport.equals("LocalTransaction")
                        || transactionSupport.equals("NoTransaction"))) {
                    String message
                    = "transactionSupport=" + transactionSupport
                    + ", physicalConnectionType="
                    + physicalConnectionType;
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            859, this,
                            "validate",
                            0,
                            "KDJE50058-E", message);
                    }
                    throw new ResourceException(
                    MessageUtil.getMsg("KDJE50058-E") + " " + message);
                }
            }

            // Runs only after the transaction-support check passes, and still under the lock, so
            // the subclass check never overlaps cleanup or destroy.
            executeValidate();

        }

        /* --------------------------------------------------------------- */

        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                868, this, "validate",
                20,
                101);
        }
    }

    /**
     * Subclass hook that checks the connection itself, for example by using validatorSQL, and
     * throws ResourceException if it is unusable.
     */
    abstract protected void executeValidate()
            throws ResourceException;

    // -----------------------------------------------------------------------

    /**
     * ロガーオブジェクトを返します。
     * 
     * @return  ロガーオブジェクト
     */
    public Logger getLogger() { return logger; }

    // -----------------------------------------------------------------------

    public String toString() {
        // Shows class name, identity hash in hex, the physical connection via StringUtil and the
        // current handle, which may be null after a close.
        return (new StringBuffer())
        .append(getClass().getName())
        .append('@')
        .append(Integer.toHexString(hashCode()))
        .append("(physicalConnection=")
        .append(StringUtil.toString(physicalConnection))
        .append(", connectionHandle=")
        .append(connectionHandle)
        .append(')')
        .toString();
    }

    // -----------------------------------------------------------------------

    /**
     * DBID を取得します。
     */
    protected String getDBServerID()
    {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                899, this, "getDBServerID",
                30,
                100);
        }

        String result;

        // The ID shares the SQL-information lock so it is read consistently with
        // removeSQLInformations.
        synchronized (sqlInformationsLock) {
            result = dbServerID;
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(
                905, this, "getDBServerID",
                30,
                101, result);
        }

        return result;
    }

    /**
     * DBID を更新します。
     */
    abstract String updateDBServerID();

    // -----------------------------------------------------------------------

    /**
     * このマネージドコネクションに割り当てるべきコネクションのハンドル
     * を準備する。
     * <p>
     * connectionHandle フィールドにコネクションハンドルが存在しない場合、
     * physicalConnection が CONNECTION タイプであれば、そのオブジェクトを
     * connectionHandle フィールドに設定する。POOLED_CONNECTION または
     * XA_CONNECTION である場合、javax.sql.PooledConnection の
     * getConnection メソッドでコネクションハンドルを取得する。
     * </p>
     * 
     * @exception       ResourceException       コネクションタイプが CONNECTION でも、POOLED_CONNECTION でも XA_CONNECTION でもない場合
     */
    protected void prepareConnectionHandle()
            throws ResourceException
    {
        if (logger.DEBUG_ENABLED) {
            logger.trace(918,
                this, "prepareConnectionHandle",
                30,
                100);
        }

        // No-op while a handle exists, so repeated calls are cheap and every wrapper shares the
        // same handle until closeConnectionHandle nulls it.
        if (connectionHandle == null) {

            try {
                // For CONNECTION type the physical object is the handle itself, which is why
                // closeConnectionHandle never closes it and destroy does.
                if (physicalConnectionType == CONNECTION) {
                    //
                    // 物理的なコネクションをそのままハンドルとして使う。
                    //

                    connectionHandle = (Connection) physicalConnection;
                }
                else if (physicalConnectionType == POOLED_CONNECTION
                        || physicalConnectionType == XA_CONNECTION) {
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(929,
                            this, "prepareConnectionHandle",
                            30,
                            102,
                            physicalConnection, "getConnection");
                    }

                    // For pooled and XA types each call made while the handle is null obtains a
                    // new logical Connection from the pooled connection.
                    connectionHandle
                            = ((PooledConnection) physicalConnection)
                            .getConnection();

                    if (logger.DEBUG_ENABLED) {
                        logger.trace(931,
                            this, "prepareConnectionHandle",
                            30,
                            103,
                            physicalConnection, "getConnection",
                            connectionHandle);
                    }
                }
                else {
                    // Any other type value means the constructor was given an unknown type;
                    // reported as an internal adapter error.
                    ResourceAdapterInternalException
                    resourceAdapterInternalException
                    = new ResourceAdapterInternalException(
                            MessageUtil.getMsg(
                                "KDJE50000-E",
                                new Object[] {
                                    "Unexpected type of connection."
                                    + " physicalConnection="
                                    + StringUtil.toString(
                                        physicalConnection)
                                    + ", physicalConnectionType="
                                    + physicalConnectionType
                                }));
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            939, this,
                            "prepareConnectionHandle",
                            0,
                            "KDJE50002-E",
                            resourceAdapterInternalException);
                    }
                    throw resourceAdapterInternalException;
                }
            }
            catch (SQLException sqlException) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        943, this,
                        "prepareConnectionHandle",
                        0,
                        sqlException);
                }
                ResourceException resourceException
                = new ResourceException(
                        MessageUtil.getMsg("KDJE50018-E")
                        + " physicalConnection="
                        + StringUtil.toString(physicalConnection)
                        + ", physicalConnectionType=" + physicalConnectionType
                        + ", cause=" + sqlException);
                resourceException.setLinkedException(sqlException);
                resourceException.initCause(sqlException);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        951, this,
                        "prepareConnectionHandle",
                        0,
                        "KDJE50002-E",
                        resourceException);
                }
                throw resourceException;
            }
            catch (ClassCastException classCastException) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        954, this,
                        "prepareConnectionHandle",
                        0,
                        classCastException);
                }
                ResourceAdapterInternalException resourceAdapterInternalException
                = new ResourceAdapterInternalException(
                        MessageUtil.getMsg(
                            "KDJE50000-E",
                            new Object[] {
                                "Failed to cast a connection object."
                                + " physicalConnection="
                                + StringUtil.toString(physicalConnection)
                                + ", physicalConnectionType="
                                + physicalConnectionType
                                + ", cause=" + classCastException
                            }));
                resourceAdapterInternalException.setLinkedException(classCastException);
                resourceAdapterInternalException.initCause(classCastException);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        963, this,
                        "prepareConnectionHandle",
                        0,
                        "KDJE50002-E",
                        resourceAdapterInternalException);
                }
                throw resourceAdapterInternalException;
            }
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(968,
                this, "prepareConnectionHandle",
                30,
                101);
        }
    }

    // -----------------------------------------------------------------------

    /**
     * このマネージドコネクションに割り当てられているコネクションのハン
     * ドルをクローズする。
     * 
     * @param   force
     * <code>true</code> の場合、トランザクションの状態やステートメント
     * プールの有無にかかわらずクローズする。
     */
    protected void closeConnectionHandle(boolean force)
            throws ResourceException
    {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                972, this,
                "closeConnectionHandle",
                30,
                100,
                new Object[] { "force=", String.valueOf(force) }
            );
        }

        //
        // ユーザハンドルが残っていない場合のみ処理する。
        //
        if (connectionHandle != null && userHandles.isEmpty()) {

            //
            // ローカルトランザクション実行中はクローズしない。
            //
            if (!force && transactionStatus == LOCAL_TRANSACTION_IS_ACTIVE) {
                // A non-forced close during an active local transaction returns with the handle
                // open, so the transaction's work stays on the same connection.
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        982, this,
                        "closeConnectionHandle",
                        30,
                        101);
                }
                return;
            }

            // Close happens when forced, when no pool exists, or when the pool is empty; otherwise
            // the handle is kept for the pooled statements. Example: force false with a non-empty
            // pool takes the clearWarnings branch.
            if (force || statementPool == null || !statementPool.isPoolExist()) {
                try {
                    // Only logical handles from pooled and XA connections are closed; a
                    // CONNECTION-type handle is the physical connection, so it is just dropped.
                    if (physicalConnectionType == POOLED_CONNECTION
                            || physicalConnectionType == XA_CONNECTION) {
                        if (logger.DEBUG_ENABLED) {
                            logger.trace(
                                991, this,
                                "closeConnectionHandle",
                                30,
                                102,
                                connectionHandle, "close");
                        }

                        connectionHandle.close();

                        if (logger.DEBUG_ENABLED) {
                            logger.trace(
                                993, this,
                                "closeConnectionHandle",
                                30,
                                103,
                                connectionHandle, "close");
                        }
                    }
                }
                catch (SQLException sqlException) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            995, this,
                            "closeConnectionHandle",
                            0,
                            sqlException);
                    }
                    ResourceException resourceException
                    = new ResourceException(
                            MessageUtil.getMsg("KDJE50016-E")
                            + " connectionHandle=" + connectionHandle
                            + ", cause=" + sqlException);
                    resourceException.setLinkedException(sqlException);
                    resourceException.initCause(sqlException);
                    throw resourceException;
                }
                finally {
                    // The handle is nulled in finally, even when close fails, so the next
                    // prepareConnectionHandle obtains a fresh one rather than reusing a broken
                    // handle.
                    connectionHandle = null;
                }
            }
            else { /* --- statementPool が利用可能な場合 --------------- */
                //
                // ステートメントプールが存在する場合はコネクションハンドル
                // をクローズせず、警告情報のみクリアする。
                //
                try {
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(
                            1009, this,
                            "closeConnectionHandle",
                            30,
                            102,
                            connectionHandle, "clearWarnings");
                    }

                    // The handle is kept for the pooled statements, and its warnings are cleared
                    // so the next user does not see earlier ones.
                    connectionHandle.clearWarnings();

                    if (logger.DEBUG_ENABLED) {
                        logger.trace(
                            1011, this,
                            "closeConnectionHandle",
                            30,
                            103,
                            connectionHandle, "clearWarnings");
                    }
                }
                catch (SQLException sqlException) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            1013, this,
                            "closeConnectionHandle",
                            0,
                            sqlException);
                    }
                    ResourceException resourceException
                    = new ResourceException(
                            MessageUtil.getMsg("KDJE50056-E")
                            + " connectionHandle=" + connectionHandle
                            + ", cause=" + sqlException);
                    resourceException.setLinkedException(sqlException);
                    resourceException.initCause(sqlException);
                    throw resourceException;
                }
            }
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1024, this,
                "closeConnectionHandle",
                30,
                101);
        }
    }

    // -----------------------------------------------------------------------

    /**
     * このマネージドコネクションのオブジェクトが破棄されているかどうか
     * を調べる。
     * 
     * @exception       ResourceException       すでに破棄されている場合
     */
    protected void checkIfDestroyed() throws ResourceException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(1031,
                this, "checkIfDestroyed", 30,
                100);
        }

        // isDestroyed is set only by destroy and never reset, so after destroy every method
        // calling this check throws.
        if (isDestroyed) {
            ResourceException resourceException
            = new ResourceException(
                    MessageUtil.getMsg("KDJE50037-E"));
            if (logger.ERROR_ENABLED) {
                logger.log(1036,
                    this, "checkIfDestroyed",
                    0,
                    "KDJE50002-E", resourceException);
            }
            throw resourceException;
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(1040,
                this, "checkIfDestroyed", 30,
                101);
        }
    }

    // -----------------------------------------------------------------------

    /**
     * コネクションハンドルを準備して返します。
     */
    Connection getConnectionHandle() throws ResourceException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(1047,
                this, "getConnectionHandle", 30,
                100);
        }

        // Checks the destroyed state first, then reopens the handle on demand if cleanup had
        // closed it.
        checkIfDestroyed();

        prepareConnectionHandle();

        if (logger.DEBUG_ENABLED) {
            logger.trace(1055,
                this, "getConnectionHandle", 30,
                101, connectionHandle);
        }

        return connectionHandle;
    }

    // -----------------------------------------------------------------------

    /**
     * このオブジェクトが持っている connectionEventManager フィールドを返し
     * ます。
     */
    ConnectionEventManager getConnectionEventManager() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(1060,
                this, "getConnectionEventManager", 30,
                100);
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(1062,
                this, "getConnectionEventManager", 30,
                101, connectionEventManager);
        }

        return connectionEventManager;
    }

    // -----------------------------------------------------------------------

    /**
     * このオブジェクトが持っている passwordCredential フィールドを返します。
     */
    PasswordCredential getPasswordCredential() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(1067,
                this, "getPasswordCredential", 30,
                100);
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(1069,
                this, "getPasswordCredential", 30,
                101, passwordCredential);
        }

        return passwordCredential;
    }

    // -----------------------------------------------------------------------

    /**
     * このオブジェクトが持っている managedConnectionFactoryImpl フィールド
     * を返します。
     */
    ManagedConnectionFactoryImpl getManagedConnectionFactoryImpl() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(1074,
                this, "getManagedConnectionFactoryImpl", 30,
                100);
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(1076,
                this, "getManagedConnectionFactoryImpl", 30,
                101, managedConnectionFactoryImpl);
        }

        return managedConnectionFactoryImpl;
    }

    // -----------------------------------------------------------------------

    /**
     * このオブジェクトが持っている statementPool フィールドを返します。
     * statementPool フィールドが null の場合は、このメソッドで作成し、
     * フィールドにセットしてから、値を返します。
     */
    StatementPool getStatementPool()
            throws SQLException
    {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1081, this,
                "getStatementPool",
                30,
                100);
        }

        // Created on first call with the prepared and callable pool sizes read from the factory at
        // that time; later calls return the same pool.
        if (statementPool == null) {
            int statementPoolSize
                = managedConnectionFactoryImpl
                    .getPreparedStatementPoolSizeForInternal();
            int callableStatementPoolSize
                = managedConnectionFactoryImpl
                    .getCallableStatementPoolSizeForInternal();

            statementPool
                = new StatementPool(
                    this, statementPoolSize, callableStatementPoolSize);
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1090, this,
                "getStatementPool",
                30,
                101, statementPool);
        }

        return statementPool;
    }

    boolean getCancelStatement() {
        return isCancelStatement;
    }

    int getCancelStatementMaxNumber() {
        return cancelStatementMaxNumber;
    }

    int getCancelStatementWaitTime() {
        return cancelStatementWaitTime;
    }

    int getTransactionStatus() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1107, this,
                "getTransactionStatus",
                30,
                100);
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1109, this,
                "getTransactionStatus",
                30,
                101, String.valueOf(transactionStatus));
        }

        return transactionStatus;
    }

    boolean getConnectionIDUpdate() {
        return isConnectionIDUpdate;
    }

    boolean getReuseSlightExOccurredConnection() {
        return reuseSlightExOccurredConnection;
    }

    StatisticsManager getStatisticsManager() {
        return statisticsManager;
    }

    void setTransactionStatus(int transactionStatus) {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1138, this,
                "setTransactionStatus",
                30,
                100,
                new Object[] { "transactionStatus=",
                               String.valueOf(transactionStatus) });
        }

        // No range check: any int is stored, and cleanup, destroy and closeConnectionHandle react
        // only to the four status constants.
        this.transactionStatus = transactionStatus;

        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1143, this,
                "setTransactionStatus",
                30,
                101);
        }
    }

    void markAsTransactionIsActive() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1147, this,
                "markAsTransactionIsActive",
                30,
                100);
        }

        // Moves only from no-transaction to active; AUTO_COMMIT_ENABLED and
        // LOCAL_TRANSACTION_IS_ACTIVE stay unchanged, so auto-commit or local-transaction work
        // never looks like pending auto-commit-off work.
        if (transactionStatus == AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION) {
            transactionStatus = AUTO_COMMIT_DISABLED_AND_TRANSACTION_IS_ACTIVE;
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1153, this,
                "markAsTransactionIsActive",
                30,
                101);
        }
    }

    /**
     * Under the transaction context, if user handle does not exist,
     * transaction is commit.
     * 
     * @exception       SQLException    Throw to UserApp.
     * @exception       ResourceException   If the connection handle cannot be prepared.
    */
   void commitTransactionIfUserHandleIsNotExist()
           throws SQLException, ResourceException
   {
       if (logger.DEBUG_ENABLED) {
           logger.trace(
               1157, this,
               "commitTransactionIfUserHandleIsNotExist",
               30,
               100);
       }

       // Commits only when auto-commit-off work is pending and no wrapper is left; otherwise the
       // method does nothing.
       if (transactionStatus == AUTO_COMMIT_DISABLED_AND_TRANSACTION_IS_ACTIVE
               && userHandles.isEmpty()) {
           // Prepared outside the try, so a ResourceException from obtaining the handle propagates
           // without a connection event.
           prepareConnectionHandle();
           try {
               if (logger.DEBUG_ENABLED) {
                   logger.trace(
                       1163, this,
                       "commitTransactionIfUserHandleIsNotExist",
                       30,
                       102,
                       connectionHandle, "commit");
               }

               connectionHandle.commit();

               if (logger.DEBUG_ENABLED) {
                   logger.trace(
                       1165, this,
                       "commitTransactionIfUserHandleIsNotExist",
                       30,
                       103,
                       connectionHandle, "commit");
               }
           } catch (SQLException sqlException) {
               // The message is suffixed with the connection ID before logging and rethrow, so
               // both show the session.
               sqlException = createExceptionAddConnectionID(sqlException);
               if (logger.ERROR_ENABLED) {
                   logger.log(
                       1168, this,
                       "commitTransactionIfUserHandleIsNotExist",
                       0,
                       sqlException);
               }
               // Every failure type is reported to connectionEventManager before it is rethrown
               // unchanged.
               connectionEventManager.exceptionOccurred();
               throw sqlException;
           } catch (RuntimeException runtimeException) {
               if (logger.ERROR_ENABLED) {
                   logger.log(
                       1172, this,
                       "commitTransactionIfUserHandleIsNotExist",
                       0,
                       runtimeException);
               }
               connectionEventManager.exceptionOccurred();
               throw runtimeException;
           } catch (Error error) {
               if (logger.ERROR_ENABLED) {
                   logger.log(
                       1176, this,
                       "commitTransactionIfUserHandleIsNotExist",
                       0,
                       error);
               }
               connectionEventManager.exceptionOccurred();
               throw error;
           }

           if (logger.INFORMATION_ENABLED) {
               logger.log(
                   1181, this,
                   "commitTransactionIfUserHandleIsNotExist",
                   20,
                   "KDJE50063-I");
           }

           // Reached only after a successful commit; the status returns to no-transaction and a
           // previously recorded slight exception is cancelled.
           transactionStatus = AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION;

           connectionEventManager.cancelPreviousSlightException();
       }

       if (logger.DEBUG_ENABLED) {
           logger.trace(
               1187, this,
               "commitTransactionIfUserHandleIsNotExist",
               30,
               101);
       }
   }

    /**
     * Set true around internal work such as destroy and createConnectionIDforORACLE; the flag is
     * read elsewhere through isNonCallConnectionErrorEvent.
     */
    protected void setNonCallConnectionErrorEvent(
                boolean nonCallConnectionErrorEvent) {
        this.nonCallConnectionErrorEvent = nonCallConnectionErrorEvent;
    }

    public boolean isNonCallConnectionErrorEvent() {
        return nonCallConnectionErrorEvent;
    }

    // =========================================================================================

    /**
     * ORACLE のコネクション ID (インスタンス名:SID:SERIAL#:SPID) を取得
     * します。取得できない場合は空文字列を返します。
     */
    protected String createConnectionIDforORACLE() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                    1205, this,
                    "createConnectionIDforORACLE",
                    30,
                    100);
        }

        StatementPool.PooledStatement  pooledStatement   = null;
        PreparedStatement     statement   = null;
        ResultSet             result      = null;

        String                connectionID;

        // An empty string is returned when the query fails or returns no row, so callers cannot
        // tell those two cases apart.
        connectionID = "";
        try {
            // The flag is raised before the query and reset in the outer finally, even if
            // preparing the statement throws.
            setNonCallConnectionErrorEvent(true);
            // The query goes through the statement pool, so a pool is created by getStatementPool
            // if none exists yet.
            pooledStatement =
                    getStatementPool().prepareStatement(
                            SEARCH_CONNECTION_INFO_FOR_ORACLE);
            statement = pooledStatement.getStatement();

            if (logger.DEBUG_ENABLED) {
                logger.trace(
                    1218, this,
                    "createConnectionIDforORACLE",
                    30,
                    102,
                    statement, "execute");
            }

            result = statement.executeQuery();

            if (logger.DEBUG_ENABLED) {
                logger.trace(
                    1220, this,
                    "createConnectionIDforORACLE",
                    30,
                    103,
                    statement, "execute");
            }

            // Only the first row is read; its four columns are joined with ':', for example
            // "inst1:25:301:4096".
            if (result.next()) {
                connectionID
                        = result.getString(1) + ':'
                        + result.getString(2) + ':'
                        + result.getString(3) + ':'
                        + result.getString(4);

                // A changed ID is only logged against the stored dbServerID; this method does not
                // store the new value.
                if (dbServerID != null && !dbServerID.equals(connectionID)) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            1229, this,
                            "createConnectionIDforORACLE",
                            0,
                            "KDJE50070-I", null,
                            new Object[] { dbServerID, connectionID });
                    }
                }
            }
        }
        catch (SQLException sEx) {
            if (logger.ERROR_ENABLED) {
                logger.log(
                    1234, this,
                    "createConnectionIDforORACLE",
                    0,
                    "KDJE50071-W");
            }

            // A failed query sets createConnectionIDEnabled to false; this method does not itself
            // check that flag before running the query.
            createConnectionIDEnabled = false;
        }
        finally {
            try {
                if (result != null) {
                    try {
                        // Close failures on the result set are logged only, so the statement is
                        // still closed and the flag still reset.
                        result.close();
                    }
                    catch (SQLException sqlException1) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                1245, this,
                                "createConnectionIDforORACLE",
                                0,
                                sqlException1);
                        }
                    }
                }

                if (pooledStatement != null) {
                    try {
                        // Any Throwable from closing the pooled statement is logged and swallowed
                        // so the outer finally always runs.
                        pooledStatement.close();
                    }
                    catch (Throwable throwable) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                1255, this,
                                "createConnectionIDforORACLE",
                                0,
                                throwable);
                        }
                    }
                }
            }
            finally {
                setNonCallConnectionErrorEvent(false);
            }
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1264, this,
                "createConnectionIDforORACLE",
                30,
                101, String.valueOf(connectionID));
        }

        return connectionID;
    }

    // =========================================================================================

    /**
     * 例外に対して、ORACLE 用のコネクション ID をメッセージに付加した
     * 例外を作成します。
     * @param sqlException SQLException。
     * @return SQLException 例外。
     */
    public SQLException createExceptionAddConnectionID(SQLException sqlException) {
        SQLException newSqlException = sqlException;

        //
        // コネクション ID が設定されている場合のみ処理する。
        //
        if (dbServerID != null && dbServerID.length() > 0) {

            String             messageSuffix  = null;
            Object[]           params         = {dbServerID};

            // Only the Oracle subclass gets a suffix; for other subclasses messageSuffix stays
            // null and the original exception is returned.
            if (this instanceof OracleManagedConnectionImpl) {
                messageSuffix
                    = MessageFormat.format(
                            ORACLE_CONNECTION_ID_MESSAGE, params);
            }

            if (messageSuffix != null) {
                Object message = null;

                String originalMessage = sqlException.getMessage();
                StringBuffer messageBuffer
                    = new StringBuffer(originalMessage != null ? originalMessage : "");

                // 末尾の改行を取り除いてからコネクション ID を付加する
                if (messageBuffer.length() > 0
                        && messageBuffer.charAt(messageBuffer.length() - 1) == '\n') {
                    messageBuffer.deleteCharAt(messageBuffer.length() - 1);
                }

                String newMessage = messageBuffer.append(messageSuffix).toString();
                // BatchUpdateException and SQLWarning keep their type, so catch blocks for them
                // still match; any other subclass becomes a plain SQLException. Example: message
                // "ORA-00001\n" with ID "inst1:25:301:4096" becomes "ORA-00001
                // [ORACLE_CONNECTION_ID(inst1:25:301:4096)]".
                if (sqlException instanceof BatchUpdateException) {
                    newSqlException
                        = new BatchUpdateException(
                            newMessage,
                            sqlException.getSQLState(),
                            sqlException.getErrorCode(),
                            ((BatchUpdateException) sqlException).getUpdateCounts());
                }
                else if (sqlException instanceof SQLWarning) {
                    newSqlException
                        = new SQLWarning(
                            newMessage,
                            sqlException.getSQLState(),
                            sqlException.getErrorCode());
                }
                else {
                    newSqlException
                        = new SQLException(
                            newMessage,
                            sqlException.getSQLState(),
                            sqlException.getErrorCode());
                }
                // Cause, stack trace and next exception are copied from the original, so the new
                // exception reports the original throw site; the original itself is not chained to
                // it.
                newSqlException.initCause(sqlException.getCause());
                newSqlException.setStackTrace(sqlException.getStackTrace());
                newSqlException.setNextException(sqlException.getNextException());
            }
        }

        return newSqlException;
    }

    // ---------------------------------------------------------------------------------------

    protected void setDBServerID(String dbServerID) {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1330, this,
                "setDBServerID",
                30,
                100, dbServerID);
        }

        // Written under the SQL-information lock so removeSQLInformations and getDBServerID see a
        // whole value.
        synchronized (sqlInformationsLock) {
            this.dbServerID = dbServerID;
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1334, this,
                "setDBServerID",
                30,
                101);
        }
    }
}
