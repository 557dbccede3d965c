/*
 * Runs one SELECT at a time against an InterBase database through IBAccesser and returns result
 * rows as string arrays. The constructor opens access using the ibuser, ibpass and ibdbfile
 * options. execQuery must be called before getLine or getCSVLine, because they read from the
 * result set it stores in _rs. Database failures become HcmdsCDBExitException with return code 1,
 * 3 or 255, and oversized text values become IllegalDataException.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

import com.elbelio.truenorth.HiCommand.Base.database.HDB.HcmdsIBtoHiRDB;
import com.elbelio.truenorth.HiCommand.Base.database.IB.IBAccesser;

import interbase.interclient.CommunicationException;
import interbase.interclient.UnauthorizedUserException;
import interbase.interclient.UnavailableDatabaseFileException;
import interbase.interclient.UnavailableInterBaseServerException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class CDBSelectSQLExec{

	protected static final String className = "CDBSelectSQLExec";

	CDBLogger _cdbLog = new CDBLogger( className );

	String _query = null;

	Connection _con = null;

	ResultSet _rs = null;

	HcmdsDBConvertArgument _args = null;

	private String _LogicalTableName = null;

	/**
	 * Zero-based index of the column in TNB_ClassMetaInfo rows that holds a physical table name.
	 */
	private final int TNB_CLASSMETA_PHSYC_TABLE_COL = 6;

	private IBAccesser _ibAccesser = null;
	CDBSelectSQLExec( HcmdsDBConvertArgument args ) throws ClassNotFoundException , HcmdsCDBExitException{
		try{
			_cdbLog.putStart( "CDBSelectSQLExec", "KAPM06201-I" );

			String user = args.getOptionValue( "ibuser" );
			String password = args.getOptionValue( "ibpass" );
			String dbName = args.getOptionValue( "ibdbfile" );
			_ibAccesser = new IBAccesser( user, password, dbName );

		}
		catch( SQLException e ){
			_cdbLog.putException( "CDBSelectSQLExec", "KAPM06232-E", e );
			// A failure to set up access exits with return code 255.
			throw new HcmdsCDBExitException( _cdbLog.getMessageWithID( "KAPM06232-E"), 255 );

		}
		finally{
			_cdbLog.putEnd( "CDBSelectSQLExec", "KAPM06202-I" );

		}

	}

	/**
	 * query[0] is the logical table name and query[1] is the SQL text; the table name is kept for
	 * getCSVLine.
	 */
	protected void execQuery( String query[] ) throws HcmdsCDBExitException{
		_cdbLog.putStart( "execQuery", "KAPM06201-I" );

		String query1 = query[1];
		_LogicalTableName = query[0];

		try{

			_ibAccesser.execQuery( query1 );
			_rs = _ibAccesser.getResultSet();

		}
		catch( UnavailableInterBaseServerException e ){
			// Server-unavailable and communication failures map to return code 1, a database file
			// problem to 255, a rejected user to 3, and any other SQLException to 255; the
			// subclasses must be caught before SQLException to receive their own codes.
			_cdbLog.putException( "execQuery", "KAPM06214-E", e );
			throw new HcmdsCDBExitException( _cdbLog.getMessageWithID( "KAPM06214-E" ), 1 );
		}
		catch( CommunicationException e ){
			_cdbLog.putException( "execQuery", "KAPM06215-E", e );
			throw new HcmdsCDBExitException( _cdbLog.getMessageWithID( "KAPM06215-E" ), 1 );
		}
		catch( UnavailableDatabaseFileException e ){
			_cdbLog.putException( "execQuery", "KAPM06206-E", e );
			throw new HcmdsCDBExitException( _cdbLog.getMessageWithID( "KAPM06206-E" ), 255 );
		}
		catch( UnauthorizedUserException e ){
			String[] arg = {"InterBase"};
			_cdbLog.putException( "execQuery", "KAPM06252-E", arg, e );
			throw new HcmdsCDBExitException( _cdbLog.getMessageWithID( "KAPM06252-E", arg ), 3 );
		}
		catch( SQLException e ){
			_cdbLog.putException( "execQuery", "KAPM06232-E", e );
			throw new HcmdsCDBExitException( _cdbLog.getMessageWithID( "KAPM06232-E" ), 255 );
		}
		finally{
			_cdbLog.putEnd( "execQuery", "KAPM06202-I" );
		}

	}


	public void close() throws SQLException{
		_ibAccesser.close();
	}


	/**
	 * Returns the next row, or null when no row remains. Each non-null value is turned back into
	 * bytes as ISO-8859-1 and then decoded as UTF-8, so UTF-8 bytes that came back as one char per
	 * byte become the intended characters. SQL NULL stays null.
	 */
	public String[] getLine() throws HcmdsCDBExitException, IllegalDataException, Exception{
		_cdbLog.putStart( "getLine", "KAPM06201-I" );

		String[] columns = null;

		try{
			if( _rs.next() ){
				final ResultSetMetaData meta = _rs.getMetaData( );
				int columnCount = meta.getColumnCount();

				columns = new String[ columnCount ];

				for( int i = 0; i < columnCount; i ++ ){

					String wkString = _rs.getString( i + 1 );

					if( wkString != null ){
						byte[] bytes = wkString.getBytes( "8859_1" );
						columns[ i ] = new String( bytes, "UTF-8" );
					}

					// Length is measured in UTF-8 bytes: a VARCHAR over 32000 bytes or a CHAR over
					// 30000 bytes rejects the row, so a 32001-byte VARCHAR value throws.
					if( columns[ i ] != null ){
						int lengthtmp = columns[ i ].getBytes( "UTF-8" ).length;
						String columnType = meta.getColumnTypeName( i + 1 );
						if( (columnType.equals("VARCHAR")) && (lengthtmp > 32000) ){
							String[] arg1 = { columnType, new Integer( lengthtmp ).toString() };
							_cdbLog.putException( "getLine", "KAPM06244-E", arg1);
							throw new IllegalDataException( _cdbLog.getMessageWithID( "KAPM06244-E", arg1 ) );
						}else if( (columnType.equals("CHAR")) && (lengthtmp > 30000) ){
							String[] arg2 = { columnType, new Integer( lengthtmp ).toString() };
							_cdbLog.putException( "getLine", "KAPM06244-E", arg2 );
							throw new IllegalDataException( _cdbLog.getMessageWithID( "KAPM06244-E", arg2 ));
						}
					}
				}
			}

		}
		catch( Exception e ){
			throw e;

		}
		finally{
			_cdbLog.putEnd( "getLine", "KAPM06202-I" );
		}

		return columns;
	}



	/**
	 * Returns the same row as getLine, with VARCHAR values prepared for CSV: inner double quotes
	 * are doubled and the value is wrapped in quotes, so ab"c becomes "ab""c". Values of other
	 * types and null values pass through unchanged.
	 */
	public String[] getCSVLine() throws HcmdsCDBExitException, IllegalDataException, Exception{

		String[] columns = getLine();
		if(columns == null)
		{
			return null;
		}

		String[] newColumns = new String[columns.length];

		final ResultSetMetaData meta = _rs.getMetaData();

		int columnCount = meta.getColumnCount();

		// For TNB_ClassMetaInfo, the value at column 6 is replaced with the result of
		// HcmdsIBtoHiRDB.changeTableName before the quoting pass.
		if(_LogicalTableName.equals("TNB_ClassMetaInfo"))
		{
			columns[TNB_CLASSMETA_PHSYC_TABLE_COL] = HcmdsIBtoHiRDB.changeTableName(columns[TNB_CLASSMETA_PHSYC_TABLE_COL]);
		}

		for( int i = 0; i < columnCount; i ++ )
		{
			String columnType = meta.getColumnTypeName( i + 1 );


			if( columnType.equals("VARCHAR") ){
				if ( columns[i] != null ) {
					String columnString = columns[i].replaceAll("\"", "\"\"");

					String columnStringFinal = "\"" + columnString + "\"";

					newColumns[i] = columnStringFinal;
				} else {
					newColumns[i] = columns[i];
				}

			}else{
				newColumns[i] = columns[i];

			}

		}

		return newColumns;
	}

}
