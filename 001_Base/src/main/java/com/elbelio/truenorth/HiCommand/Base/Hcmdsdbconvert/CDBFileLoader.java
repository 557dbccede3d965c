/*
 * Bulk-loads converted CSV data into HiRDB by running the external pdload tool once per table.
 * Table names come from the String[] entries of the CDBSQLBox passed in, and the CSV directory
 * comes from the same box. For each table, both <name>.csv and <name>.txt must exist in that
 * directory, and only the .txt file is handed to pdload. Tables are loaded in list order, and
 * progress is reported after each success. The first missing file or non-zero pdload status stops
 * the loop with an exception.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;
import com.elbelio.truenorth.HiCommand.Base.Common.OSInformation;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HcmdsIBtoHiRDB;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

/** <pre> CSVファイルを元にローダ(pdload)を使ってHiRDBに流し込む
 * </pre>
 */
public class CDBFileLoader
{
	CDBSQLBox	_csb		=	null;	// SQLとテーブル名を格納したもの
	File			_csvDir;		// CSVのディレクトリ
	File			_statusFile;		// 進捗状況の出力先
	
	protected static final String	extCSV		=	".csv";		// エクスポートしたCSVの拡張子名
	protected static final String	extTXT		=	".txt";		// 変換後CSVの拡張子名
/* コマンドラインを扱うための定数 */
	protected static final int	COMMAND			= 0;
	protected static final int	OPTION1			= 1;
	protected static final int	OPTION2			= 2;
	protected static final int	OPTION3			= 3;
	protected static final int	OPTION4			= 4;
	protected static final int	OPTION5			= 5;
	protected static final int	OPTION6			= 6;
	protected static final int	CMD_LINE_NUM	= OPTION6 + 1;

	protected static final String	className		=	"CDBFileLoader";
	CDBLogger			_cdbLog		=	new CDBLogger(className);

	/**
	 * Constructor
	 * @param cs CDBSQLBox
	 * @param status File
	 * @exception Exception
	 */
	CDBFileLoader( CDBSQLBox cs, File status ) throws Exception
	{
		_cdbLog.putStart("CDBFileLoader", "KAPM06201-I");

		_csb		=	cs;
		_csvDir		=	_csb.getCSVDir();		// CSVのある(エクスポートした)フォルダ
		_statusFile	=	status;

		_cdbLog.putEnd("CDBFileLoader", "KAPM06202-I");
	}

	/**
	 * pdload利用(データ追加)
	 * @exception IllegalDataException, HcmdsCDBExitException, IOException, InterruptedException, Exception
	 */
	public void execPdload()
		throws IllegalDataException,HcmdsCDBExitException,IOException,InterruptedException,Exception
	{
		_cdbLog.putStart("execPdload", "KAPM06201-I");

		// 1. テーブル名を抽出
		LinkedList				ls				=	_csb.getSQLs();
		Iterator				it				=	ls.iterator();
		String[]				mt				=	null;
		String					tableName		=	null;
		int						count			=	0;
		// The total number of tables as a string, passed as the total to every CDBProgress created
		// in this method.
		String					startCreate		=	new Integer(ls.size()).toString();
		new CDBProgress( startCreate, "KAPM06258-I", _statusFile );

		while( it.hasNext() )
		{
			mt				=	(String[])it.next();
			// Element 0 of each stored entry is the table name, and the same name builds both file
			// paths: for example, table T needs T.csv and T.txt in the CSV directory.
			tableName		=	mt[0];
			File pdload		=	new File( _csvDir, tableName + extCSV );
			File tempCSV	=	new File( _csvDir, tableName + extTXT );		// 変換後のCSV

			// 2.CSVを確認しPDLOAD呼び出し
			String[] arg	=	null;
			// The exported .csv is only checked for existence and is never passed to pdload, but
			// if it is absent the whole load aborts with exit code 255.
			if ( !pdload.exists() )
			{
				arg =	new String[]
						{ pdload.toString() };

				_cdbLog.putException("execPdload", "KAPM06226-E", arg);
				throw new HcmdsCDBExitException( _cdbLog.getMessageWithID("KAPM06226-E", arg), 255 );
			}
			arg =	new String[]
					{ pdload.toString() };
			_cdbLog.put("execPdload", "KAPM06225-I", arg);

			if ( !tempCSV.exists() )
			{
				arg =	new String[]
						{ tempCSV.toString() };

				_cdbLog.putException("execPdload", "KAPM06226-E", arg);
				throw new HcmdsCDBExitException( _cdbLog.getMessageWithID("KAPM06226-E", arg), 255 );
			}
			arg =	new String[]
					{ tempCSV.toString() };
			_cdbLog.put("execPdload", "KAPM06225-I", arg);

			String sep = File.separator;
			// HiRDBホームパス
			String hdbhome = System.getProperty("hcmds.home");

			String[]		command	=	new String[7];

			if ( OSInformation.isWindows() )
			{
				command[COMMAND]	=	hdbhome + sep + "HDB" + sep	+
					"BIN" + sep + "pdload.exe";
			
				// On Windows, the converted table name is wrapped in backslash-escaped quotes and
				// the file path in plain quotes. Elsewhere, the table name gets plain quotes and
				// the path is passed as it is.
				command[OPTION5]	=	"\\\"" + HcmdsIBtoHiRDB.changeTableName(tableName) + "\\\"";
				command[OPTION6]	=	"\"" + tempCSV.toString() + "\"";
			}
			else
			{
				command[COMMAND]	=	hdbhome + sep + "HDB" + sep	+
					"bin" + sep + "pdload";

				command[OPTION5]	=	"\"" + HcmdsIBtoHiRDB.changeTableName(tableName) + "\"";
				command[OPTION6]	=	tempCSV.toString();
			}

			// The fixed options fill slots 1 to 4, so the final argument order is executable, -z,
			// -l, n, -e, table, file.
			command[OPTION1]	=	"-z";
			command[OPTION2]	=	"-l";
			command[OPTION3]	=	"n";
			command[OPTION4]	=	"-e";

			ExternalCommand ec	=	new ExternalCommand(command);

			_cdbLog.put("execPdload", "KAPM06260-I");

			// Waits for the external command and uses its exit status to choose the branch below.
			int int_state	=	ec.execute();

			_cdbLog.put("execPdload", "KAPM06261-I");

			// 返し値によって処理
			// 	0	正常
			// 	それ以外	エラー
			switch ( int_state )
			{
				// Only status 0 counts as success; count then advances, so the third loaded table
				// is reported as progress 3.
				case 0:
					arg	=	new String[]
							{ tableName };

					_cdbLog.put("execPdload", "KAPM06227-I", arg);
					++count;
					// Progressのために画面表示
					Hcmdsdbconvert.printCDBProgress( new CDBProgress( startCreate, "KAPM06258-I", _statusFile ), count );
					break;

				// Statuses 4 and 8 put the CSV path or the table name in the message, while 12 and
				// every other status report the raw number. Each of them ends the loop with
				// IllegalDataException, and tables loaded before this one stay loaded.
				case 4:
					arg	=	new String[]
							{ pdload.toString() };

					_cdbLog.putException("execPdload", "KAPM06228-E", arg);
					throw new IllegalDataException( _cdbLog.getMessageWithID("KAPM06228-E", arg) );

				case 8:
					arg	=	new String[]
							{ tableName };

					_cdbLog.putException("execPdload", "KAPM06229-E", arg);
					throw new IllegalDataException( _cdbLog.getMessageWithID("KAPM06229-E", arg) );

				case 12:
				default:
					arg	=	new String[]
							{ Integer.toString(int_state) };

					_cdbLog.putException("execPdload", "KAPM06230-E", arg);
					throw new IllegalDataException( _cdbLog.getMessageWithID("KAPM06230-E", arg) );
			}
		}

		_cdbLog.putEnd("execPdload", "KAPM06202-I");
	}
}
