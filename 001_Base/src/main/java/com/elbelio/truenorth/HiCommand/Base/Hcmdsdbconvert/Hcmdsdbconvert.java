/*
 * Runs the hcmdsdbconvert command. It validates the options, reads warehouse data with SQL
 * queries, streams each result set into a CSV file under csvdir, and then bulk-loads those files
 * with CDBFileLoader. The SQL comes from one of two sources. With -type, the metadata tables are
 * read to build and run CREATE TABLE statements and matching SELECTs; with -converter, the SQL
 * comes from the given XML file. The static flags isSetStatusFile and isSetNolog are set once from
 * the options and decide where progress goes, both in main_exec and in printCDBProgress. Every
 * failure is mapped to an exit code in main_exec's catch blocks.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;
import com.elbelio.truenorth.HiCommand.Base.Common.OSInformation;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBEnvironmentSetup;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBUserProfile;
import com.elbelio.truenorth.HiCommand.Base.dbvup.HDBdbvup.HDBdbvup;
import com.elbelio.truenorth.HiCommand.Base.dbvup.HcmdsdbvupException;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

/*
 * 指定されたXMLファイルに従い、clearDB内のデータをRDBMSに抽出するコマンドクラス。
 */

public class Hcmdsdbconvert {

	/**
	 * Assigned first in main_exec; the catch blocks read the nolog setting from it.
	 */
	HcmdsDBConvertArgument _args = null;

	protected static final String className = "Hcmdsdbconvert";
	CDBLogger _cdbLog = new CDBLogger(className);

	// Return Code No
	public static final int RETURN_NORMAL = 0;

	/**
	 * Of these codes, main_exec itself returns only RETURN_NORMAL and RETURN_ABNORMAL; any other
	 * code reaches the exit status only through HcmdsCDBExitException.getReturnCode.
	 */
	public static final int RETURN_IBERROR = 1;

	public static final int RETURN_HDBERROR = 2;

	public static final int RETURN_IB_AUTH_FAIL = 3;

	public static final int RETUEN_HDB_AUTH_FAIL = 4;

	public static final int RETURN_ABNORMAL = 255;

	/**
	 * The table names are double-quoted, so the SQL keeps their mixed case.
	 */
	public static final String SELECT_FROM_CLASSMETA = "select * from \"TNB_ClassMetaInfo\"";

	public static final String SELECT_FROM_PROPERTYMETA = "select * from \"TNB_PropertyMetaInfo\"";

	/**
	 * Static so that printCDBProgress can read them; they hold real values only after main_exec
	 * has parsed the options, and with nolog set and no status file, no progress is shown at all.
	 */
	public static boolean isSetStatusFile = false;
	public static boolean isSetNolog = false;

	/**
	 * The process exit status is whatever main_exec returns, 0 on success.
	 */
	public static void main(String[] args) {
		// Hcmdsdbconvertインスタンス生成
		Hcmdsdbconvert dbConvert = new Hcmdsdbconvert();
		int returnCode = dbConvert.main_exec(args);
		System.exit(returnCode);
	}

	public int main_exec(String[] args) {

		final String methodName = "main_exec";

		_cdbLog.putStart(methodName, "KAPM06201-I");

		int returnCode;
		String userId = null;
		String password = null;
		CDBSelectSQLExec sqlExec = null;
		CDBCreateTableSQLExec createTableExec = null;
		CDBHBaseSQL cdbHBaseSQL = null;
		CDBHiCommandSQL cdbHiCommandSQL = null;
		CDBFileLoader loader = null;
		int errorStatus = -1;
		String convertorType = null;
		String converterName = null;
		String userName = null;
		String pdUser = null;
		File statusFile = null;
		CDBCSV cdbCSV = null;
		CDBProgress progress = null;

		try {
			_args = new HcmdsDBConvertArgument(args);

			isSetStatusFile = _args.isSetOption("statusfile");
			isSetNolog = _args.isSetOption("nolog");
			
			// ステータスファイルオプションの値(パス)の取得
			if (isSetStatusFile) {
				String statusfileoptionvalue = null;
				statusfileoptionvalue = _args.getOptionValue("statusfile");
				statusFile = new File(statusfileoptionvalue);
			}
			// clearDB接続環境設定クラス
			HDBEnvironmentSetup setup = new HDBEnvironmentSetup();
			setup.clearHDBInfo();

			// DBディレクトリの取得
			String DBDir = getDBDir();

			// interclient.jarの存在確認
			File interclient = new File(DBDir, "interclient.jar");
			// The run stops with 255 unless interclient.jar is in the database directory. On Unix
			// that directory is the hcmds.varhome property (else hcmds.home) plus "/database"; on
			// Windows it is the hcmds.home property plus "/database".
			if (!interclient.exists()) {
				String[] editarray = { "interclient.jar" };
				_cdbLog.putException(methodName, "KAPM06259-E", editarray);
				throw new HcmdsCDBExitException((_cdbLog
						.getMessageWithID("KAPM06259-E", editarray)),
						RETURN_ABNORMAL);
			}

			// CDBSelectSQLExecインスタンス生成
			sqlExec = new CDBSelectSQLExec(_args);

			
			// csvdirオプションの値(パス)の取得
			String csvOptionValue = null;
			csvOptionValue = _args.getOptionValue("csvdir");

			// typeオプション指定
			if (_args.isSetOption("type")) {
				// On both paths progress starts at 0 before any SQL runs; printCDBProgress sends
				// it to the status file or to stdout.
				printCDBProgress(new CDBProgress("0", "KAPM06255-I", statusFile), 0);
				converterName = "HiCommandBase";

				cdbHBaseSQL = new CDBHBaseSQL(csvOptionValue, "\"HBASE_RDAREA\"");

				// クラスメタ情報を取得して、パラメタをセットする（クラス）
				String[] csvQueryClass = new String[2];
				csvQueryClass[0] = "TNB_ClassMetaInfo";
				csvQueryClass[1] = SELECT_FROM_CLASSMETA;
				// Each query array is {name, SQL}; getLine returns rows until null, and every
				// class-meta row is handed to cdbHBaseSQL before the property metadata is read.
				sqlExec.execQuery(csvQueryClass);

				String[] tag = null;
				while ((tag = sqlExec.getLine()) != null) {
					cdbHBaseSQL.setClassMeta(tag);
				}

				// プロパティメタ情報を取得して、パラメタをセットする（プロパティ）
				String[] csvQueryProperty = new String[2];
				csvQueryProperty[0] = "TNB_PropertyMetaInfo";
				csvQueryProperty[1] = SELECT_FROM_PROPERTYMETA;
				sqlExec.execQuery(csvQueryProperty);

				String[] propertytag = null;
				while ((propertytag = sqlExec.getLine()) != null) {
					cdbHBaseSQL.setPropertyMeta(propertytag);
				}

				// SQLを生成し、create tableを発行する（クラス）
				cdbHBaseSQL.createCreateTableSQL();

				String sqlname = null;
				String createTableSql = null;
				// CREATE TABLE statements are built only after both metadata sets are loaded; each
				// entry is again a {table name, SQL} pair.
				CDBSQLBox createTableSqlbox = cdbHBaseSQL.getCreateTableSQL();

				LinkedList createTableSqls = createTableSqlbox.getSQLs();
				Iterator createTableIterator = createTableSqls.iterator();

				while (createTableIterator.hasNext()) {
					String[] createTableStatement = (String[]) createTableIterator
							.next();
					sqlname = createTableStatement[0];
					createTableSql = createTableStatement[1];

					// Each statement runs in its own CDBCreateTableSQLExec; success logs
					// KAPM06246-I, while the first failure logs KAPM06247-E with the table name
					// and is rethrown, so later tables are not created.
					try {
						createTableExec = new CDBCreateTableSQLExec(
								createTableSql);
						createTableExec.execUpdate();

						String[] table = { sqlname };
						_cdbLog.put(methodName, "KAPM06246-I", table);

					} catch (HcmdsCDBExitException exitError) {
						String[] table = { sqlname };
						_cdbLog.put(methodName, "KAPM06247-E", table);
						throw exitError;
					} catch (Exception e) {
						String[] table = { sqlname };
						_cdbLog.put(methodName, "KAPM06247-E", table);
						throw e;
					}
				}
			}

			// ウェアハウスデータを読み込む(または、SQL文生成)
			LinkedList SQLs = null;
			CDBSQLBox sqlBox = null;

			// SELECTs come from the metadata on the type path, or from the converter XML
			// otherwise; sqlBox is kept because the loader takes it later.
			if (_args.isSetOption("type")) {
				cdbHBaseSQL.createSelectSQL();
				sqlBox = cdbHBaseSQL.getSelectSQL();
				SQLs = sqlBox.getSQLs();
			} else {
				printCDBProgress(new CDBProgress("0", "KAPM06255-I", statusFile),
						0);

				String converterFile = _args.getOptionValue("converter");
				cdbHiCommandSQL = new CDBHiCommandSQL(converterFile,
						csvOptionValue);

				sqlBox = cdbHiCommandSQL.getSelectSQLs();
				SQLs = sqlBox.getSQLs();
			}
			// PP名取得
			String ppname = null;
			HDBUserProfile clearDBUser = null;
			// converterName is set only on the type path, so the profile name is HiCommandBase
			// there and the converter file's PP name otherwise.
			if (converterName != null) {
				ppname = converterName;
			} else {
				ppname = cdbHiCommandSQL.getPPName();
			}
			clearDBUser = new HDBUserProfile(ppname);

			userName = clearDBUser.getUserName();
			password = clearDBUser.getPassword();
			// The profile credentials are exported as PDUSER=u/p for user u and password p, before
			// the SELECT loop and the load run.
			pdUser = "PDUSER=" + userName + "/" + password;
			setup.putenv(pdUser);

			String sqlname = null;
			String sql = null;
			Iterator sqlIterator = SQLs.iterator();

			// The total is fixed before the loop; with 3 SQLs, progress reports counts 1, 2 and 3
			// against a total of 3, one after each table's CSV is written.
			int countNum = SQLs.size();
			String intCount = new Integer(countNum).toString();

			CDBProgress selectProgress = new CDBProgress(intCount,
					"KAPM06257-I", statusFile);
			
			int progressCounter = 0; 

			// 全SQL分ループする。
			while (sqlIterator.hasNext()) {
				progressCounter++; 
				
				String[] selectStatement = (String[]) sqlIterator.next();
				sqlname = selectStatement[0];
				sql = selectStatement[1];

				// A failing query logs KAPM06251-E with the table name and is rethrown, ending the
				// run with no CSV for that table; KAPM06250-I is logged only after success.
				try {
					// SQL単位でDBから値を取得する。
					sqlExec.execQuery(selectStatement);

					String[] table = { sqlname };
					_cdbLog.put(methodName, "KAPM06250-I", table);
				} catch (HcmdsCDBExitException authError) {
					String[] table = { sqlname };
					_cdbLog.put(methodName, "KAPM06251-E", table);
					throw authError;
				} catch (Exception e) {
					String[] table = { sqlname };
					_cdbLog.put(methodName, "KAPM06251-E", table);
					throw e;
				}

				// ウェアハウスからとってきた情報のCSVへストリームで出力する
				cdbCSV = new CDBCSV(new File(_args
						.getOptionValue("csvdir")), sqlname);
				String[] row = null;

				// Rows are streamed: each row is set and written as soon as it is read, and flush
				// and the control file follow once the result set is exhausted, so a table with no
				// rows still gets both calls.
				while ((row = sqlExec.getCSVLine()) != null) {
					cdbCSV.setLine(row);
					cdbCSV.createCSVFile();
				}
				cdbCSV.flush();
				cdbCSV.createCSVControleFile();

				// ステータスファイルオプションが指定されたかどうかをチェック
				if (isSetStatusFile) {
					// Same routing as printCDBProgress: the status file takes precedence over
					// stdout, and nolog silences only stdout.
					selectProgress.printProgressToFile(progressCounter);
				} else if(!isSetNolog) {
					selectProgress.printProgressToStdout(progressCounter);
				}

			}
			// SQL実行のクローズ
			sqlExec.close();

			// The load starts only after every table's CSV and control file have been written,
			// using the same SQL box that produced them.
			loader = new CDBFileLoader(sqlBox, statusFile);
			loader.execPdload();
			if (_args.isSetOption("type")) {
				// Hcmdsdbvupを実行する。
				HDBdbvup dbvup = new HDBdbvup();
				// On the type path Hcmdsdbvup runs after the load, so that it brings the old rows to
				// the current layout. Its failure surfaces as
				// HcmdsdbvupException, which is reported as KAPM06231-E.
				try {
					dbvup.execute();
				} finally {
					// close runs even when execute throws; the exception then reaches the
					// HcmdsdbvupException handler below.
					dbvup.close();
				}
			}

			// 処理終了メッセージを出力
			returnCode = RETURN_NORMAL;

			_cdbLog.put(methodName, "KAPM06248-I");

			// nolog suppresses only console output; the completion message is logged in either
			// case.
			if (!isSetNolog) {
				System.out.println(_cdbLog.getMessageWithID("KAPM06248-I"));
			}
		} catch (HcmdsCDBExitException ex1) {
			// Exit exceptions carry their own code; for example, a missing interclient.jar gives
			// RETURN_ABNORMAL.
			String errorMessage = ex1.getMessage();

			if (!_args.isSetOption("nolog")) {
				System.err.println(errorMessage);
			}
			return returnCode = ex1.getReturnCode();
		} catch (InvalidOptionException ex2) {
			// Option errors are printed even with nolog, followed by the usage text on stdout.
			String errorMessage = ex2.getMessage();
			System.err.println(errorMessage);
			String p = getUsage();
			System.out.println(p);
			return RETURN_ABNORMAL;
		} catch (HcmdsdbvupException ex3) {
			String msg = _cdbLog.getMessageWithID("KAPM06231-E");
			_cdbLog.putException(methodName, "KAPM06231-E");

			if (!_args.isSetOption("nolog")) {
				System.err.println(msg);
			}
			return RETURN_ABNORMAL;

		} catch (IllegalDataException illegal) {
			String message = illegal.getMessage();
			
			if (!_args.isSetOption("nolog")) {
				System.err.println(message);
			}
			return RETURN_ABNORMAL;
		} catch (Exception ex) {
			String msg = _cdbLog.getMessageWithID("KAPM06249-E");
			_cdbLog.putException(methodName, "KAPM06249-E", ex);

			if (!_args.isSetOption("nolog")) {
				System.err.println(msg);
			}
			return RETURN_ABNORMAL;
		} catch (Error er) {
			String msg = _cdbLog.getMessageWithID("KAPM06249-E");
			_cdbLog.putException(methodName, "KAPM06249-E", er);

			if (!_args.isSetOption("nolog")) {
				System.err.println(msg);
				er.printStackTrace();
			}

			return RETURN_ABNORMAL;
		} finally {

			// The end entry is logged on every exit, including the returns inside the catch
			// blocks.
			_cdbLog.putEnd(methodName, "KAPM06202-I");
		}
		return returnCode;
	}

	/**
	 * If the OS is neither Windows nor Unix, the result is null, and new File(null,
	 * "interclient.jar") then resolves the jar against the working directory.
	 */
	private String getDBDir() {
		String ret = null;

		if (OSInformation.isWindows()) {
			String installDir = System.getProperty("hcmds.home");
			ret = installDir + "/" + "database";
		} else if (OSInformation.isUnix()) {
			ret = System.getProperty("hcmds.varhome", System.getProperty("hcmds.home")) + "/database";
		}

		return ret;
	}

	/**
	 * The static flags must already be set by main_exec; while both are still false, progress goes
	 * to stdout.
	 */
	public static void printCDBProgress(CDBProgress cdbprogress, int currentint)
			throws Exception {

		String currentcount = new Integer(currentint).toString();
		
		if (isSetStatusFile) {
			cdbprogress.printProgressToFile(currentint);
		} else if(!isSetNolog) {
			cdbprogress.printProgressToStdout(currentint);
		}
	}

	/**
	 * Options are shown with / on Windows and - elsewhere, one group per line joined by the
	 * platform line separator; for example, on Unix the fourth line is {-csvdir CSV
	 * DirectoryName}.
	 */
	public String getUsage() {
		StringBuffer usage = null;
		String returnchar = OSInformation.getReturnChar();

		String hyphen = null;
		if (OSInformation.isWindows()) {
			hyphen = "/";
		} else if (OSInformation.isUnix()) {
			hyphen = "-";
		} else {
			hyphen = "-";
		}

		usage = new StringBuffer();

		usage.append("usage: " + "hcmdsdbconvert");
		usage.append(returnchar);
		usage
				.append("{" + hyphen + "ibuser " + "InterBase User " + hyphen
						+ "ibpass " + "InterBase Password");
		usage.append(returnchar);
		usage.append(hyphen + "ibdbfile " + "InterBase Filename" + "}");
		usage.append(returnchar);
		usage.append("{" + hyphen + "csvdir " + "CSV DirectoryName" + "}");
		usage.append(returnchar);
		usage
				.append("{" + hyphen + "converter " + "XML FileName " + "| "
						+ hyphen + "type " + "ProductName" + "}");
		usage.append(returnchar);
		usage.append("[" + hyphen + "statusfile " + "Status FileName" + "]");
		usage.append(returnchar);
		usage.append("[" + hyphen + "nolog" + "]");

		return usage.toString();

	}
}
