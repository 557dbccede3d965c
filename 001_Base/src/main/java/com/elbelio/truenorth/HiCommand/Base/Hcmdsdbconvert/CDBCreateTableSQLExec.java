/*
 * Runs one stored SQL statement against HiRDB and turns failures into HcmdsCDBExitException
 * carrying a process exit code. The constructor only keeps the query. execUpdate opens a
 * connection from the HiCommandBase database properties and runs the statement. Its finally block
 * closes the connection and logs the end whether the run succeeded or threw.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBAccesser;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBProperties;

import java.sql.Connection;
import java.sql.SQLException;

/** class CDBCreateTableSQLExec
 *  
 *  テーブル作成SQLをHiRDBに対して実行する。
 */
public class CDBCreateTableSQLExec
{
	final String	className			=	"CDBCreateTableSQLExec";
	CDBLogger		_cdbLog				=	new CDBLogger(className);
	Connection		_con				=	null;
	String	_query			=	null;

	// SQL実行時のエラーコード
	private static final int HDB_SERVER_STOP		=	-723;
	private static final int HDB_UNKNOWN_USER		=	-561;
	private static final int HDB_UNKNOWN_PASS		=	-560;

	CDBCreateTableSQLExec( String query ) {
		String _method_  = "CDBCreateTableSQLExec";
		_cdbLog.putStart( _method_, "KAPM06201-I" );

		_query = query;
		
		_cdbLog.putEnd( _method_, "KAPM06202-I" );
	}

	/**
	 * 保持しているSQLを実行する。
	 * エラーは終了コード付きのHcmdsCDBExitExceptionとして通知する。
	 * @exception HcmdsCDBExitException, Exception
	 */
	protected void execUpdate() throws HcmdsCDBExitException, Exception
	{
		_cdbLog.putStart( "execUpdate", "KAPM06201-I");

		try
		{
			// 1.DBに接続
			HDBProperties	prop	=	new HDBProperties(CDBConst.HBase);
			HDBAccesser		hba		=	new HDBAccesser(prop);
			_con	=	hba.getConnection();
			_con.setAutoCommit( true );

			// 2.SQL実行
			hba.execUpdate( _query );
		}
		catch ( SQLException se )
		{
			// The vendor error code picks the exit code: HDB_SERVER_STOP gives 2, an unknown user
			// or password gives 4 with "HiRDB" as the message argument, and any other code gives
			// 255.
			switch ( se.getErrorCode() )
			{
				case HDB_SERVER_STOP:
					_cdbLog.putException("execUpdate", "KAPM06245-E", se);
					throw new HcmdsCDBExitException( _cdbLog.getMessageWithID("KAPM06245-E"), 2 );

				case HDB_UNKNOWN_USER:
				case HDB_UNKNOWN_PASS:
					String[] arg =
					{	"HiRDB" };
					_cdbLog.putException("execUpdate", "KAPM06252-E", arg, se);
					throw new HcmdsCDBExitException( _cdbLog.getMessageWithID("KAPM06252-E", arg), 4 );

				default:
					_cdbLog.putException("execUpdate", "KAPM06232-E", se);
					throw new HcmdsCDBExitException( _cdbLog.getMessageWithID("KAPM06232-E"), 255 );
			}
		}
		catch ( ClassNotFoundException ce )
		{
			// A missing driver class is reported with the same exit code 255 as an unrecognised
			// SQL error.
			_cdbLog.putException("execUpdate", "KAPM06249-E", ce);
			throw new HcmdsCDBExitException( _cdbLog.getMessageWithID("KAPM06249-E"), 255 );
		}

		finally
		{
			// Runs both on success and after any of the exceptions above, so the connection is
			// released and the end entry is logged either way.
			if ( _con != null ) _con.close();

			_cdbLog.putEnd( "execUpdate", "KAPM06202-I" );
		}
	}
}
