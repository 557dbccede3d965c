/*
 * Sets up or removes database areas for applications on the bundled HiRDB server, as a
 * command-line tool whose exit code comes from execute. execute parses the options and calls setup
 * or unsetup. setup runs the initial database setup and creates a user and RD areas for each
 * parameter file. It then merges those parameters into the server definition files and restarts
 * the server, recording checkpoints "1" to "3" along the way. unsetup undoes this for one
 * application at a time, using a backup of that application's work XML so that a failure can
 * restore it. The fields _basePath, _nolog, _isSetupMode and _isAuditLog are set during execute
 * and read by the command builders, printErrorMessage and putAuditLog, which main calls after
 * execute returns.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;
import com.elbelio.truenorth.HiCommand.Base.Common.HBaseDeleteFile;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;
import com.elbelio.truenorth.HiCommand.Base.Common.OSInformation;
import com.elbelio.truenorth.HiCommand.Base.Common.Validator;
import com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert.Hcmdsdbconvert;
import com.elbelio.truenorth.HiCommand.Base.dbvup.HDBdbvup.HDBdbvup;
import com.elbelio.truenorth.HiCommand.Base.Logger.AuditLogManager;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBCommand;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBEnvironmentSetup;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBGetClusterProperties;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBProperties;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBstatus;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.hcmdsDBUserManagementException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.hcmdsEnvironmentSetupException;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbmode.hcmdsdbmode;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbrecover.HDBRDAreaRecover;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbrecover.HDBSysAreaRecover;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file.CheckPointer;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file.ConfigFile;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file.HdbFile;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file.InstallOrder;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file.RDAreaInfo;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file.RepositoryPath;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file.SetupModeFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class HcmdsDBSetup {

	private static final String CLASS_NAME = "HcmdsDBSetup";

	// Runtime status
	private static final String MODE_STANDALONE = "";
	private static final String MODE_ONLINE = "online";
	private static final String MODE_STANDBY = "standby";

	// HiRDB configuration files
	private static final String FILE_PDSYS = "/pdsys";
	private static final String FILE_PDUNIT = "/pdutsys";
	private static final String FILE_SDS = "/sds01";
	private static final String FILE_DEF_PDSYS = "/def_pdsys";
	private static final String FILE_DEF_PDUNIT = "/def_pdutsys";
	private static final String FILE_DEF_SDS = "/def_sds01";
	private static final String DIR_DEFAULT_REP = "/var/opt/HiCommand/Base/database";

	private static final String HiRDB_START = "pdstart";
	private static final String HiRDB_STOP = "pdstop";

	// HiRDB command
	private static final String HiRDB_PDMOD = "pdmod";
	private static final String HiRDB_HOLD = "pdhold";

	private static final String SUFFIX_XML = ".xml";
	private static final String SUFFIX_BAK = "_bak";

	/**
	 * Shared by every method, including static-context use from main; each call names the method
	 * so trace entries can be grouped per operation.
	 */
	static DBSetupLogger _log = new DBSetupLogger(CLASS_NAME);

	/**
	 * Parsed command line, filled in execute before any option is read.
	 */
	private DBSetupArgument _args = null;

	/**
	 * Root for every server command path (HDB/bin or HDB/BIN) built by createFileSystem,
	 * execHDBSrv, holdRDArea and the others, so it must be set before any of them runs. execute
	 * sets it from basepath, and setup and unsetup fill it in only when it is still null.
	 */
	private String _basePath = null;
	/**
	 * When true, printErrorMessage writes nothing to stderr; the log entries are still written.
	 */
	private boolean _nolog = false;

	/**
	 * Picks the create or delete wording of the audit record in putAuditLog.
	 */
	private boolean _isSetupMode = false;
	/**
	 * Turned on only after the options parse and clearHDBInfo succeed, so a bad command line
	 * produces no audit record.
	 */
	private boolean _isAuditLog = false;

	/**
	 * The audit record is written after execute returns and before System.exit, because
	 * System.exit would stop anything placed after it.
	 */
	public static void main(String[] args) {
		HcmdsDBSetup exec = new HcmdsDBSetup();
		int exitCode = exec.execute(args);
		exec.putAuditLog(exitCode);
		System.exit(exitCode);
	}

	/**
	 * Returns 0 on success, 255 for any exception caught below, or the nonzero code returned by
	 * setup or unsetup unchanged.
	 */
	public int execute(String[] args) {
		// The same one-element array is reused as the message argument for each stage, so its
		// value is overwritten before every start or end log entry.
		String[] optArgs = { "hcmdsdbsetup" };
		_log.put("execute", "KAPM06330-I", optArgs);
		_log.putStart("execute", "KAPM06301-I");

		try {
			optArgs[0] = "DBSetupArgument";
			_log.put("execute", "KAPM06330-I", optArgs);
			_args = new DBSetupArgument(args);
			_log.put("execute", "KAPM06331-I", optArgs);

			if (_args.isSetOption("nolog")) {
				_nolog = true;
			}

			_basePath = _args.getOptionValue("basepath");
			// The server information held by HDBEnvironmentSetup is cleared before either mode
			// runs, so nothing from an earlier run in the same process is reused.
			HDBEnvironmentSetup clearHDB = new HDBEnvironmentSetup();
			clearHDB.clearHDBInfo();
			_isAuditLog = true;

			if (_args.isSetOption("setup")) {
				_isSetupMode = true;
				boolean sethbase = _args.isSetOption("sethbase");

				String[] prmFiles = { _args.getOptionValue("prmfile") };
				String RDAreaPath = _args.getOptionValue("areapath");
				String hbasePath = null;
				// Resolves the base repository root. An explicit hbasepath wins. On Unix the
				// hcmds.varhome system property plus "/database" is used, e.g. "/opt/var" gives
				// "/opt/var/database", or DIR_DEFAULT_REP if the property is absent. On other
				// platforms it is the base path plus "/database".
				if (_args.isSetOption("hbasepath")) {
					hbasePath = _args.getOptionValue("hbasepath");
				}
				else if( OSInformation.isUnix() ) {
					String varHome = System.getProperty("hcmds.varhome");
					if( varHome == null ) {
						hbasePath = DIR_DEFAULT_REP;
					}
					else {
						hbasePath = varHome + "/database";
					}
				}
				else {
					hbasePath = _basePath + "/database";
				}
				// Passing the value through java.io.File gives it the platform's normalized form,
				// with separators converted and redundant ones dropped, before it is compared or
				// joined in setup.
				hbasePath = new File(hbasePath).getPath();
				String setupType = null;
				// "CLUSTER" matters to setup's mode-0 check and is also handed on to
				// DBInitialSetup.initialSetup.
				if (_args.isSetOption("cluster")) {
					setupType = "CLUSTER";
				} else {
					setupType = "SET";
				}

				// A failure to initialize the status and log areas is only traced; setup still
				// runs.
				try {
					HDBSysAreaRecover statuslog = new HDBSysAreaRecover();
					statuslog.StatusAndLogInitialize();
				} catch( Exception ex ){
					_log.putStackTrace("execute", ex);
				}

				// A nonzero setup result becomes the exit code, and the final success message is
				// skipped.
				int result = setup(_basePath, prmFiles, RDAreaPath, hbasePath, sethbase, setupType);
				if (result != 0) {
					return result;
				}
			} else {
				_isSetupMode = false;
				// Only one application name is taken from the type option, though unsetup accepts
				// an array.
				String[] appNames = { _args.getOptionValue("type") };

				try {
					// First attempt. A result of 0, or 254 (nothing set up, or the application is
					// not registered), is final. Any other result, or an exception, leads to RD
					// area recovery and one more attempt.
					int result = unsetup(_basePath, appNames);
					if ((result == 0) || (result == 254)) {
						return result;
					}
				} catch( Exception ex ){
					_log.putStackTrace("execute", ex);
				}

				// Recovers the RD areas of each named application so the second unsetup starts
				// from a consistent server state; a failure here is traced and the retry still
				// runs.
				HDBRDAreaRecover HRArecover = new HDBRDAreaRecover(); 
				for( int i = 0; i < appNames.length; i++){
					try{
						HRArecover.RDAreaInitialize(appNames[i]);
					}catch( Exception ex ){
						_log.putStackTrace("execute", ex);
					}
				}

				// Exceptions from this second attempt are not caught locally and reach the
				// handlers below, which map them to 255.
				int result = unsetup(_basePath, appNames);
				if (result != 0) {
					return result;
				}
			}

			// On success the same message ID that marked the start now marks the end, with the
			// command name restored.
			optArgs[0] = "hcmdsdbsetup";
			_log.put("execute", "KAPM06331-I", optArgs);
			printErrorMessage(_log.getMessageWithID("KAPM06323-I", optArgs));
			return 0;
		} catch (InvalidOptionException e) {
			// Parameters not specified (command-line options)
			_log.putException("execute", "KAPM06307-E", e);
			// The option error is written to stderr even with nolog, because the usage text on
			// stdout is the only guidance the user gets.
			String message = "KAPM06307-E " + e.getMessage();
			System.err.println(message);
			System.out.println(getUsage());
			return 255;

		} catch (FileNotFoundException e) {
			// File not found
			_log.putException("execute", "KAPM06312-E", e);
			printErrorMessage(_log.getMessageWithID("KAPM06312-E"));
			return 255;

		} catch (SecurityException e) {
			// Security failure
			_log.putException("execute", "KAPM06310-E", e);
			printErrorMessage(_log.getMessageWithID("KAPM06310-E"));
			return 255;

		} catch (hcmdsEnvironmentSetupException e) {
			_log.putException("execute", "KAPM06399-E", e);
			printErrorMessage(_log.getMessageWithID("KAPM06399-E"));
			return 255;

		} catch (hcmdsDBUserManagementException e) {
			_log.putException("execute", "KAPM06309-E", e);
			printErrorMessage(_log.getMessageWithID("KAPM06309-E"));
			return 255;

		} catch (IOException e) {
			// I/O failure
			_log.putException("execute", "KAPM06312-E", e);
			printErrorMessage(_log.getMessageWithID("KAPM06312-E"));
			return 255;

		} catch (Exception e) {
			_log.putException("execute", "KAPM06309-E", e);
			printErrorMessage(_log.getMessageWithID("KAPM06309-E"));
			return 255;

		} finally {
			_log.putEnd("execute", "KAPM06302-I");
		}
	}

	/**
	 * Returns 0 on success and 255 for most failures. It returns 253 when initial setup reports
	 * 252, and 251 when the retried RD area creation ends with -1 or 12. Missing required
	 * arguments raise InvalidOptionException, not a return code.
	 */
	public int setup(String basePath, String[] prmFiles, String areapath, String hbasePath, boolean sethbase, String setupType) throws FileNotFoundException,
			hcmdsDBUserManagementException, InvalidOptionException, IOException, Exception {
		String[] optArgs = { "hcmdsdbsetup setup" };
		_log.put("setup", "KAPM06330-I", optArgs);

		// A null or empty base path, area path, hbase path, setup type or parameter file entry is
		// rejected before anything on disk changes.
		if (!Validator.isRequired(basePath) || !Validator.isRequired(areapath)) {
			_log.put("setup", "KAPM06304-E");
			throw new InvalidOptionException(_log.getMessage("KAPM06304-E"));
		}
		if (!Validator.isRequired(hbasePath) || !Validator.isRequired(setupType)) {
			_log.put("setup", "KAPM06304-E");
			throw new InvalidOptionException(_log.getMessage("KAPM06304-E"));
		}
		if ( prmFiles == null || prmFiles.length == 0 ) {
			_log.put("setup", "KAPM06304-E");
			throw new InvalidOptionException(_log.getMessage("KAPM06304-E"));
		}
		for (int i = 0; i < prmFiles.length; i++) {
			if ( !Validator.isRequired(prmFiles[i]) ) {
				_log.put("setup", "KAPM06304-E");
				throw new InvalidOptionException(_log.getMessage("KAPM06304-E"));
			}
		}
		// Parameter files
		for (int i = 0; i < prmFiles.length; i++) {
			// Every parameter file is checked before any server work starts, so a missing file
			// stops setup with nothing created.
			File prmFile = new File(prmFiles[i]);
			if (!prmFile.exists() || !prmFile.isFile()) {
				// The file specified for parameter file doesn't exist.
				String[] printArgs = { "prmfile", prmFiles[i] };
				_log.put("setup", "KAPM06321-E", printArgs);
				printErrorMessage(_log.getMessageWithID("KAPM06321-E", printArgs));
				return 255;
			}
		}

		// Judges the value in hcmdswebpp.ini.
		String hcmdswebppIni = basePath + "/conf/hcmdswebpp.ini";
		// A registration found in hcmdswebpp.ini turns on base setup even when sethbase was not
		// given.
		if (SetData.isRegistered(hcmdswebppIni) == true ) {
			sethbase = true;
		}
		// Set correct parameter file considering the value of base flag.
		if (sethbase) {
			List tmpPrmList = new LinkedList();
			tmpPrmList.add(basePath + "/conf/BASE_dbset.xml");
			for ( int i = 0; i < prmFiles.length; i++ ) {
				tmpPrmList.add(prmFiles[i]);
			}
			String[] tmpPrmFile = (String[]) tmpPrmList.toArray(new String[tmpPrmList.size()]);
			prmFiles = tmpPrmFile;
		}
		// Fills the shared command root when setup is called directly instead of through execute.
		if (_basePath == null) {
			_basePath = basePath;
		}

		// Mode 0 means basic setup is done but no RD area exists; modes 1 to 3 mean RD areas
		// exist, in standalone, online or standby state. Any other value stops setup with 255.
		int mode = hcmdsdbmode(basePath);
		switch (mode) {
			case 0:
				// Basic setup has been done and
				// RDArea has not been created.
				File file = new File(hbasePath, "/SYS/hcmdsdbsetRDArea.ini");
				if (file.exists() && file.isFile()) {
					// An existing hcmdsdbsetRDArea.ini blocks setup unless this is a cluster setup
					// and the cluster currently reports standby mode.
					if (!setupType.equals("CLUSTER") || !(new HDBGetClusterProperties().getClusterMode()).equals(MODE_STANDBY)
							) {
						String[] printArgs = { file.getName() };
						_log.put("setup", "KAPM06346-E", printArgs);
						printErrorMessage(_log.getMessageWithID("KAPM06346-E", printArgs));
						return 255;
					}
				}
				break;
			case 1:
				// Basic setup has been done and RDArea has been created.
				// status: standalone
				break;
			case 2:
				// Basic setup has been done and RDArea has been created.
				// status: Always online
				break;
			case 3:
				// Basic setup has been done and RDArea has been created.
				// status: Always the standby
				break;
			default:
				_log.put("setup", "ER  ", "KAPM06399-E", null);
				return 255;
		}

		optArgs[0] = "hcmdsdbinitset";
		_log.put("setup", "KAPM06330-I", optArgs);
		// The initial setup result decides the runtime status that every later step uses. 0 and 10
		// mean standalone, 1 and 11 mean online, and 2 means standby. 10 and 11 also mean setup
		// had already been done, and a server start is then needed below. 252 maps to exit code
		// 253, and the other errors map to 255.
		int result = DBInitialSetup.initialSetup(basePath, hbasePath, setupType);
		_log.put("setup", "KAPM06331-I", optArgs);
		String status = null;
		switch (result) {
			case 0: // Normal termination
			case 10: // Normal termination (Already set up)
				status = MODE_STANDALONE;
				break;
			case 1: // Normal termination (online specified)
			case 11: // Normal termination (Already set up) (online specified)
				status = MODE_ONLINE;
				break;
			case 2: // Normal termination (standby specified)
				status = MODE_STANDBY;
				break;
			case 250:
				printCommandError("setup", "KAPM06340-E", optArgs);
				return 255;
			case 251:
				printCommandError("setup", "KAPM06341-E", optArgs);
				return 255;
			case 252:
				printCommandError("setup", "KAPM06342-E", optArgs);
				return 253;
			case 253:
				printCommandError("setup", "KAPM06343-E", optArgs);
				return 255;
			case 254:
				printCommandError("setup", "KAPM06344-E", optArgs);
				return 255;
			default: // Abnormal termination
				printCommandError("setup", "KAPM06345-E", optArgs);
				return 255;
		}

		// Checkpoint "1" is recorded once initial setup has succeeded; "2" and "3" follow after
		// the definition files are written and after the server restart.
		CheckPointer checkPoint = new CheckPointer(basePath);
		checkPoint.setCheckPoint("1");

		// The repository path file names the RD area information file. Without it no RD area can
		// be tracked, so setup stops.
		RepositoryPath RepPath = new RepositoryPath(basePath);
		String tmpFileName = RepPath.getRepositoryPath();
		if ((tmpFileName == null) || tmpFileName.equals("")) {
			String[] printArgs = { "hcmdsdbsetup setup", RepPath.getFileName() };
			_log.put("setup", "KAPM06321-E", printArgs);
			printErrorMessage(_log.getMessageWithID("KAPM06321-E", printArgs));
			return 255;
		}

		RDAreaInfo rdarea = new RDAreaInfo(tmpFileName);
		String rdareaPath = rdarea.getFilePath();
		InstallOrder installOrder = new InstallOrder(basePath);
		SetupModeFile statusFile = new SetupModeFile(basePath);
		// Records the runtime status so unsetup can later confirm that setup ran.
		statusFile.setMode(status);
		String hdbWorkPath = basePath + "/database/work";
		String sysDefObjPath = basePath + "/HDB/conf" + FILE_PDSYS;
		String unitDefObjPath = basePath + "/HDB/conf" + FILE_PDUNIT;
		String serverDefObjPath = basePath + "/HDB/conf" + FILE_SDS;
		// Copies the current server definition files into the work directory as def_* files. Each
		// merge below starts from these copies, not from files already rewritten in this run.
		SetData.hcmdsFileCopy(sysDefObjPath, hdbWorkPath, "def_pdsys");
		SetData.hcmdsFileCopy(unitDefObjPath, hdbWorkPath, "def_pdutsys");
		SetData.hcmdsFileCopy(serverDefObjPath, hdbWorkPath, "def_sds01");
		int status_result = 0;

		// When the database was already set up, the server must be running before areas are
		// created; both 0 and 8 from the start are accepted.
		if (result == 10 || result == 11) {
			optArgs[0] = "pdstart";
			_log.put("setup", "KAPM06330-I", optArgs);
			status_result = execHDBSrv("pdstart");
			if ((status_result != 0) && (status_result != 8)) {
				return 255;
			}
			_log.put("setup", "KAPM06331-I", optArgs);
		}

		// These keep the values of the last loop pass, which are the only ones written to the
		// definition files after the loop.
		Vector sysPrmNames = null;
		HashMap sysPrmTbl = null;
		for (int i = 0; i < prmFiles.length; i++) {
			File prmFile = new File(prmFiles[i]);
			// Checked again because BASE_dbset.xml may have been prepended after the first check.
			if (!prmFile.exists() || !prmFile.isFile()) {
				// The file specified for parameter file doesn't exist.
				String[] printArgs = { "prmfile", prmFiles[i] };
				_log.put("setup", "KAPM06321-E", printArgs);
				printErrorMessage(_log.getMessageWithID("KAPM06321-E", printArgs));
				return 255;
			}
			// A null handler ends setup with 255; any message is left to GetSys.
			PrmFileHandler pfHandler = GetSys.getHandler(prmFiles[i], basePath);
			if (pfHandler == null) {
				return 255;
			}

			// Get RD Area name
			String RDAreaName = pfHandler.getAppName();
			// A null application name is rejected. While base setup is pending, the base parameter
			// file must also name HiCommandBase, e.g. BASE_dbset.xml naming "App1" is refused with
			// KAPM06318-E.
			if( RDAreaName == null || (sethbase && !isHBasePrmFile(RDAreaName, prmFiles[i]))) {
				_log.put( "setup", "KAPM06318-E");
				printErrorMessage( _log.getMessageWithID( "KAPM06318-E"));
				return 255;
			}
			HashMap sysPrm = pfHandler.getSysPrm();

			String dirName = pfHandler.getDirName();
			optArgs[0] = "createRDArea (" + RDAreaName + ")";
			_log.put("setup", "KAPM06330-I", optArgs);
			// The base application's areas go under the hbase path; every other application's
			// areas go under the area path given on the command line.
			if (sethbase && RDAreaName.equals("HiCommandBase")) {
				// A failed creation is tried once more after the KAPM06353-I notice. Areas already
				// recorded in the RD area file are skipped by createRDArea, so the retry continues
				// where the first attempt stopped. If the retry fails, -1 or 12 gives 251, and
				// anything else gives 255.
				int RDAreaResult = createRDArea(sysPrm, prmFiles[i], hbasePath, rdareaPath, RDAreaName, dirName, status);
				if (RDAreaResult != 0) {
					if (RDAreaResult == 254) {
						_log.put("setup", "KAPM06309-E");
						printErrorMessage(_log.getMessageWithID("KAPM06309-E"));
					}
					_log.put("setup", "KAPM06353-I");
					printErrorMessage(_log.getMessageWithID("KAPM06353-I"));
					RDAreaResult = createRDArea(sysPrm, prmFiles[i], hbasePath, rdareaPath, RDAreaName, dirName, status);
					if (RDAreaResult != 0) {
						// Retry failed.
						if (RDAreaResult == -1 || RDAreaResult == 12) {
							return 251;
						}
						if (RDAreaResult == 254) {
							_log.put("setup", "KAPM06309-E");
							printErrorMessage(_log.getMessageWithID("KAPM06309-E"));
							return 255;
						}
						return 255;
					}
				}

				_log.put("setup", "KAPM06331-I", optArgs);

				// The parameter file is kept in the work directory as <application>.xml, which
				// unsetup later renames to take the application out.
				SetData.hcmdsFileUpdataCopy(prmFiles[i], hdbWorkPath, RDAreaName + SUFFIX_XML);

				// The base repository is loaded only once: not in standby, and only while
				// HiCommandBase is not yet in the install order.
				if( !status.equals(MODE_STANDBY) && !installOrder.isRegistered("HiCommandBase") ) {
					HDBProperties hdbProp = new HDBProperties("HiCommandBase");
					String user = hdbProp.getUser();
					String password = hdbProp.getPassword();
					ConfigFile sysProp = new ConfigFile(basePath);
					String gdbFile = sysProp.getGDBPath();
					String ibUser = sysProp.getIBUser();
					String ibPass = sysProp.getIBPass();
					optArgs[0] = "setHBaseRep";
					_log.put("setup", "KAPM06330-I", optArgs);
					int setHBaseResult = setHBaseRep(user, password, gdbFile, ibUser, ibPass, basePath);
					if (setHBaseResult != 0) {
						return 255;
					}
					_log.put("setup", "KAPM06331-I", optArgs);
				}
				// Cleared so that the base branch and the base-file check above run at most once
				// per call.
				sethbase = false;
			} else {
				int RDAreaResult = createRDArea(sysPrm, prmFiles[i], areapath, rdareaPath, RDAreaName, dirName, status);
				if (RDAreaResult != 0) {
					if (RDAreaResult == 254) {
						_log.put("setup", "KAPM06309-E");
						printErrorMessage(_log.getMessageWithID("KAPM06309-E"));
					}
					_log.put("setup", "KAPM06353-I");
					printErrorMessage(_log.getMessageWithID("KAPM06353-I"));
					RDAreaResult = createRDArea(sysPrm, prmFiles[i], areapath, rdareaPath, RDAreaName, dirName, status);
					if (RDAreaResult != 0) {
						// Retry failed.
						if (RDAreaResult == -1 || RDAreaResult == 12) {
							return 251;
						}
						if (RDAreaResult == 254) {
							_log.put("setup", "KAPM06309-E");
							printErrorMessage(_log.getMessageWithID("KAPM06309-E"));
							return 255;
						}
						return 255;
					}
				}

				_log.put("setup", "KAPM06331-I", optArgs);

				SetData.hcmdsFileUpdataCopy(prmFiles[i], hdbWorkPath, RDAreaName + SUFFIX_XML);
			}

			// The application is registered before the merge, so the parameter list read next can
			// include it.
			installOrder.register(RDAreaName);
			sysPrmNames = GetSys.getParameterMap(basePath);
			HashMap defPrmTbl = new HashMap();
			String hdbWorkPath_sys = hdbWorkPath + FILE_DEF_PDSYS;
			String hdbWorkPath_unit = hdbWorkPath + FILE_DEF_PDUNIT;
			String hdbWorkPath_server = hdbWorkPath + FILE_DEF_SDS;
			defPrmTbl.put( "SystemParameter", new HdbFile(hdbWorkPath_sys) );
			defPrmTbl.put( "UnitParameter", new HdbFile(hdbWorkPath_unit) );
			defPrmTbl.put( "ServerParameter", new HdbFile(hdbWorkPath_server) );
			// Merges the def_* work copies with the parameter names gathered from the base path
			// for this application; each pass replaces the table from the pass before.
			sysPrmTbl = SetData.mergeValue(basePath, sysPrmNames, defPrmTbl, RDAreaName);
		}

		// The merged tables overwrite the live definition files under HDB/conf.
		SetData.setDBfile(sysPrmTbl, sysDefObjPath, "SystemParameter");
		SetData.setDBfile(sysPrmTbl, unitDefObjPath, "UnitParameter");
		SetData.setDBfile(sysPrmTbl, serverDefObjPath, "ServerParameter");

		// The global buffer settings are derived from the same parameter list used for the last
		// merge.
		int setGbResult = setGlobalBuffer(sysDefObjPath, sysPrmNames);
		if (setGbResult != 0) {
			return 255;
		}

		checkPoint.setCheckPoint("2");

		// In standby the server is not restarted; otherwise updateHdbParam restarts it so the new
		// definition files take effect.
		if (!status.equals(MODE_STANDBY)) {
			int set_result = updateHdbParam();
			if (set_result != 0) {
				return 255;
			}
		}

		checkPoint.setCheckPoint("3");

		optArgs[0] = "hcmdsdbsetup setup";
		_log.put("setup", "KAPM06331-I", optArgs);
		return 0;
	}

	/**
	 * Returns 0 when every named application is removed. It returns 254 when setup never ran or an
	 * application is not registered, and 255 for other failures. A return inside the loop skips
	 * the remaining applications, but the finally block still restores or removes the current
	 * application's backup.
	 */
	public int unsetup(String basePath, String[] appNames) throws FileNotFoundException, hcmdsDBUserManagementException, InvalidOptionException, IOException, Exception {
		if (!Validator.isRequired(basePath)) {
			_log.put("unsetup", "KAPM06304-E");
			throw new InvalidOptionException(_log.getMessage("KAPM06304-E"));
		}
		if ( appNames == null || appNames.length == 0 ) {
			_log.put("unsetup", "KAPM06304-E");
			throw new InvalidOptionException(_log.getMessage("KAPM06304-E"));
		}
		for (int i = 0; i < appNames.length; i++) {
			if ( !Validator.isRequired(appNames[i]) ) {
				_log.put("unsetup", "KAPM06304-E");
				throw new InvalidOptionException(_log.getMessage("KAPM06304-E"));
			}
		}

		if (_basePath == null) {
			_basePath = basePath;
		}

		String hdbWorkPath = basePath + "/database/work";
		String sysDefObjPath = basePath + "/HDB/conf" + FILE_PDSYS;
		String unitDefObjPath = basePath + "/HDB/conf" + FILE_PDUNIT;
		String serverDefObjPath = basePath + "/HDB/conf" + FILE_SDS;
		String hdbWorkPath_sys = hdbWorkPath + FILE_DEF_PDSYS;
		String hdbWorkPath_unit = hdbWorkPath + FILE_DEF_PDUNIT;
		String hdbWorkPath_server = hdbWorkPath + FILE_DEF_SDS;

		for (int i = 0; i < appNames.length; i++) {
			// Flag of whether to back up the original conf file modified in
			// unsetup processing.
			// Used to determine whether to restore the original conf file when
			// unsetup fails.
			// Backed up:true * Not backed up:false
			boolean backup = false;

			// Flag that indicates whether the unsetup processing was already
			// executed successfully once.
			// Used for judgment of whether to delete or restore the backup file
			// BEFORE exit this class.
			// After succeeded:Deleted the backup file * Failed:Restored the
			// original file
			boolean processed = false;

			try {
				// Output the message to indicate that unsetup processing started
				String[] printMsgArrays = new String[1];
				printMsgArrays[0] = "hcmdsdbsetup " + appNames[i] + " unsetup";
				_log.put("unsetup", "KAPM06330-I", printMsgArrays);

				// Check the execution of setup program.
				String status = null;
				SetupModeFile statusFile = new SetupModeFile(basePath);
				// No mode file means setup never completed, which is reported as 254, the same
				// code that makes execute skip recovery.
				if (!statusFile.exist()) {
					// No data can be found because setup processing is not
					// already executed.
					_log.put("unsetup", "KAPM06329-E");
					printErrorMessage(_log.getMessageWithID("KAPM06329-E"));
					return 254;
				}

				// Unlike setup, mode 0 is not accepted here, because there is no RD area to
				// remove.
				switch (hcmdsdbmode(basePath)) {
					case 1:
						// Basic setup has been done and RDArea has been made.
						// status: standalone
						status = MODE_STANDALONE;
						break;
					case 2:
						// Basic setup has been done and RDArea has been created.
						// status: Always online
						status = MODE_ONLINE;
						break;
					case 3:
						// Basic setup has been done and RDArea has been created.
						// status: Always the standby
						status = MODE_STANDBY;
						break;
					default:
						_log.put("unsetup", "ER  ", "KAPM06399-E", null);
						return 255;
				}

				RepositoryPath RepPath = new RepositoryPath(basePath);
				String tmpFileName = RepPath.getRepositoryPath();
				if ((tmpFileName == null) || tmpFileName.equals("")) {
					String[] printArgs = { "hcmdsdbsetup unsetup", RepPath.getFileName() };
					_log.put("unsetup", "KAPM06321-E", printArgs);
					printErrorMessage(_log.getMessageWithID("KAPM06321-E", printArgs));
					return 255;
				}

				RDAreaInfo rdinfo = new RDAreaInfo(tmpFileName);
				String rdareaPath = rdinfo.getFilePath();
				InstallOrder order = new InstallOrder(basePath);
				// Only applications in the install order can be removed.
				if (!order.isRegistered(appNames[i])) {
					_log.put("unsetup", "KAPM06332-E");
					printErrorMessage(_log.getMessageWithID("KAPM06332-E"));
					return 254;
				}
				// Outside standby the server must be running (0 or 8 accepted) and reachable
				// through the admin connection before schemas and areas are touched; a 254 from
				// that check ends with 255.
				if (!status.equals(MODE_STANDBY)) {
					printMsgArrays[0] = HiRDB_START;
					_log.put("unsetup", "KAPM06330-I", printMsgArrays);
					int out = execHDBSrv(HiRDB_START);
					if ((out != 0) && (out != 8)) {
						return 255;
					}
					_log.put("unsetup", "KAPM06331-I", printMsgArrays);

					int statusDatabase = HDBAccessor.execute(null, "HiCommandAdmin");
					if (statusDatabase == 254) {
						_log.put("unsetup", "KAPM06309-E");
						printErrorMessage(_log.getMessageWithID("KAPM06309-E"));
						return 255;
					}
				}

				// Disable XML file
				File tmppath = new File(hdbWorkPath + "/" + appNames[i] + SUFFIX_XML);
				tmppath.renameTo(new File(tmppath.getPath() + SUFFIX_BAK));
				backup = true;
				Vector sysPrmNames = GetSys.getParameterMap(basePath);

				// hcmdsmodparam
				makeHDBparam(basePath, sysPrmNames, appNames[i]);
				int result = setGlobalBuffer(sysDefObjPath, sysPrmNames);
				if (result != 0) {
					return 255;
				}

				Vector tmpRDAreaName = null;
				// Each entry is a String[] in which index 0 is the RD area name, index 1 is
				// "CREATE" or "EXPAND", and index 3 is the file path that is deleted below.
				tmpRDAreaName = FileHandler.getRDAreaName(appNames[i], rdareaPath);
				if ((tmpRDAreaName != null) && !status.equals(MODE_STANDBY)) {
					HDBProperties hdbProp = new HDBProperties(appNames[i]);
					String user = hdbProp.getUser();
					// For the base application the schema is first dropped over the HiCommandBase
					// connection; the per-area drop below uses the application's own connection.
					if (appNames[i].equals("HiCommandBase")) {
						dropSchema(user);
					}
					Vector fileList = new Vector();
					Enumeration rdAreas = tmpRDAreaName.elements();
					while (rdAreas.hasMoreElements()) {
						String[] tmpRDArea = (String[]) rdAreas.nextElement();
						// Entries missing the name, kind or file path are skipped without being
						// counted in the directory list.
						if (tmpRDArea[0] == null || tmpRDArea[1] == null || tmpRDArea[3] == null) {
							continue;
						}
						fileList.add(tmpRDArea[3]);

						// For an area this tool created, the schema is dropped and the removal
						// definition is written to rm_<application>_mod.txt. The area is then held
						// and removed with pdmod. Its record and mod file are deleted, and the
						// server is stopped so its file can be deleted, then started again. Each
						// server step must return exactly 0.
						if (tmpRDArea[1].equals("CREATE")) {
							// RD Area is created.
							String modFile = basePath + "/conf/rm_" + appNames[i] + "_mod.txt";

							dropSchema(user, appNames[i]);

							// removeSysFile
							printMsgArrays[0] = "removeSysFile";
							_log.put("unsetup", "KAPM06330-I", printMsgArrays);

							SetData.removeSysFile(tmpRDArea[0], modFile);
							_log.put("unsetup", "KAPM06331-I", printMsgArrays);

							// Remove RD Area
							printMsgArrays[0] = "removeRDArea";
							_log.put("unsetup", "KAPM06330-I", printMsgArrays);
							result = removeRDArea(tmpRDArea[0], modFile, status);
							if (result != 0) {
								String[] tmpPrintArgs = { "Remove RDArea" };
								_log.put("unsetup", "KAPM06324-E", tmpPrintArgs);
								printErrorMessage(_log.getMessageWithID("KAPM06324-E", tmpPrintArgs));
								// Schema deleting process
								dropSchema(user);
								return 255;
							}
							_log.put("unsetup", "KAPM06331-I", printMsgArrays);

							// Delete the temporary RD Area file.
							FileHandler.delRDAreaPoint(appNames[i], tmpRDArea[0], rdareaPath);
							FileHandler.delFile(modFile);

							// pdstop:Plant shutdown

							printMsgArrays[0] = HiRDB_STOP;
							_log.put("unsetup", "KAPM06330-I", printMsgArrays);
							result = execHDBSrv(HiRDB_STOP);

							if (result != 0) {
								return 255;
							}
							_log.put("unsetup", "KAPM06331-I", printMsgArrays);
							// Delete RD Area files(All HiRDB files)

							FileHandler.delFile(tmpRDArea[3]);

							// pdstart:Plant startup
							printMsgArrays[0] = HiRDB_START;
							_log.put("unsetup", "KAPM06330-I", printMsgArrays);
							result = execHDBSrv(HiRDB_START);
							if (result != 0) {
								return 255;
							}
							_log.put("unsetup", "KAPM06331-I", printMsgArrays);

						} else if (tmpRDArea[1].equals("EXPAND")) {
							// Delete RD Area files(All HiRDB files)
							FileHandler.delFile(tmpRDArea[3]);
						}
					}
					// Deleting the schema
					printMsgArrays[0] = "schemaDelete";
					_log.put("unsetup", "KAPM06330-I", printMsgArrays);
					// The revoke result is not checked, so a failed revoke does not stop the
					// unsetup.
					deleteSchema(user, status);
					_log.put("unsetup", "KAPM06331-I", printMsgArrays);

					// Delete the directory of RD Area file.
					Enumeration files = fileList.elements();
					while (files.hasMoreElements()) {
						String tmpFile = (String) files.nextElement();

						int deleteIndex = tmpFile.lastIndexOf("/");
						String tmpFileStr = tmpFile.substring(0, deleteIndex);

						File dir = new File(tmpFileStr);
						dir.delete();
					}
				}

				// Once the application is unregistered, checkpoint "2" is set again, because the
				// definition files have changed.
				order.unregister(appNames[i]);
				CheckPointer checkPoint = new CheckPointer(basePath);
				checkPoint.setCheckPoint("2");

				// If other applications remain, the server is stopped and restarted through
				// updateHdbParam so it runs without this application's parameters. Otherwise every
				// setup artifact is removed: RD area info (not in standby), the initial setup, the
				// mode, repository path, install order and checkpoint files, and the work def_*
				// files and work directory.
				if (order.isRegistered()) {
					if (!status.equals(MODE_STANDBY)) {
						printMsgArrays[0] = HiRDB_STOP;
						_log.put("unsetup", "KAPM06330-I", printMsgArrays);
						int out = execHDBSrv(HiRDB_STOP);
						if (out != 0) {
							return 255;
						}

						_log.put("unsetup", "KAPM06331-I", printMsgArrays);
						result = updateHdbParam();
						if (result != 0) {
							return 255;
						}
					}
				} else {
					if (!status.equals(MODE_STANDBY)) {
						rdinfo.delete();
					}
					DBInitialSetup.initialUnsetup(basePath);
					statusFile.delete();
					RepPath.delete();
					order.delete();
					checkPoint.delete();
					FileHandler.delFile(hdbWorkPath_sys);
					FileHandler.delFile(hdbWorkPath_unit);
					FileHandler.delFile(hdbWorkPath_server);
					FileHandler.delFile(hdbWorkPath);
				}
				printMsgArrays[0] = "hcmdsdbsetup unsetup";
				_log.put("unsetup", "KAPM06331-I", printMsgArrays);
				// Set only at the end of a successful pass; any return or exception above leaves
				// it false, so the finally block restores the XML.
				processed = true;

			} finally { // for updating the execution status and deleting the backup file
				// Copy the backed up conf file to the original conf file.
				if (backup) {
					if (!processed) {
						// Restore the original file.
						File backupFile = new File(hdbWorkPath + "/" + appNames[i] + SUFFIX_XML + SUFFIX_BAK);
						File restoreFile = new File(hdbWorkPath + "/" + appNames[i] + SUFFIX_XML);
						backupFile.renameTo(restoreFile);

						// To restore the value and to inspect the content of configuration file
						Vector sysPrmNames = GetSys.getParameterMap(basePath);
						makeHDBparam(basePath, sysPrmNames, appNames[i]);
					} else {
						FileHandler.delFile(hdbWorkPath + "/" + appNames[i] + SUFFIX_XML + SUFFIX_BAK);
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Runs the mode check in-process with the base path and the platform's nolog flag (slash on
	 * Windows, dash elsewhere), and returns its code as read by setup and unsetup: 0 for basic
	 * setup only, and 1 to 3 for standalone, online and standby with RD areas.
	 */
	int hcmdsdbmode(String basePath) {
		_log.putStart("hcmdsdbmode", "KAPM06301-I");

		try {
			String[] hcmdsdbmode_args = new String[2];
			hcmdsdbmode_args[0] = basePath;
			if (OSInformation.isWindows()) {
				hcmdsdbmode_args[1] = "/nolog";
			} else {
				hcmdsdbmode_args[1] = "-nolog";
			}
			int status = hcmdsdbmode.main_exec(hcmdsdbmode_args);
			return status;
		} finally {
			_log.putEnd("hcmdsdbmode", "KAPM06302-I");
		}
	}

	/**
	 * In standby nothing is created and 0 is returned. Otherwise the user is granted access first,
	 * and then areas RDAREA1 to RDAREA<RDAREA_CNT> are created, each with its EXPAND_CNT
	 * expansions. It returns 0, the grant's SQL result, 255, or the failing command's code, which
	 * setup inspects for retry.
	 */
	private int createRDArea(HashMap sysPrm, String prmFile, String areapath, String rdareaPath, String appName, String dirName, String status)
			throws FileNotFoundException, SecurityException, IOException, Exception {
		_log.putStart("createRDArea", "KAPM06301-I");

		try {
			if (status.equals(MODE_STANDBY)) {
				return 0;
			}

			HDBProperties hdbProp = new HDBProperties(appName);
			String user = hdbProp.getUser();
			String password = hdbProp.getPassword();

			int result = createUser(user, password);
			if (result != 0) {
				return result;
			}

			// Fall back to the application name when no directory name is given.
			if (dirName == null || dirName.equals("")) {
				dirName = appName;
			}
			// RDAREA_CNT and EXPAND_CNT are stored as strings; a missing or non-numeric value
			// makes Integer.parseInt throw NumberFormatException, which leaves this method.
			int rdcnt = Integer.parseInt((String) sysPrm.get("RDAREA_CNT"));

			for (int l = 1; l <= rdcnt; l++) {
				HashMap rdPrm = (HashMap) sysPrm.get("RDAREA" + Integer.toString(l));

				String rdName = (String) rdPrm.get("RD_NAME");
				int expndcnt = Integer.parseInt((String) rdPrm.get("EXPAND_CNT"));

				// RD Area processing
				HashMap rdarea = GetSys.getPrmMap(rdPrm, "CreateRDArea");
				String rd_init_segment_count = (String) rdarea.get("rd_init_segment_count");

				String rd_page_leng = (String) rdarea.get("rd_page_leng");

				String rd_segment_size = (String) rdarea.get("rd_segment_size");
				String rd_increment_segment_count = (String) rdarea.get("rd_increment_segment_count");
				String rd_filename = (String) rdarea.get("RD_FILE_NAME");
				String rd_gbuf_count = (String) rdarea.get("rd_gbuf_count");

				String rd_gbuf_size = (String) rdarea.get("rd_gbuf_size");
				String rd_type_lob = (String) rdarea.get("rd_type_lob");

				// RD Area system file processing
				String sys_filesys_size = (String) rdarea.get("sys_filesys_size");
				String sys_max_file_count = (String) rdarea.get("sys_max_file_count");
				String sys_filename = (String) rdarea.get("SYS_FILE_NAME");
				String sys_max_increment_filesys_count = (String) rdarea.get("sys_max_increment_filesys_count");
				String sys_filesys_type = (String) rdarea.get("sys_filesys_type");
				String sys_init_use = (String) rdarea.get("sys_init_use");

				// Make system file nodes.(FileHandler.setRDAreaPoint)
				String sysFileNode = areapath + "/";
				sysFileNode += dirName + "/";
				sysFileNode += sys_filename;

				// Make RD file name.
				String rdfilePath = sysFileNode + "/" + rd_filename;
				// Make file entry.
				String filePoint = rdName + "/";
				filePoint += sys_filename + "/";
				filePoint += rd_filename;

				// An area already recorded in the RD area file is not created again, which is what
				// lets setup's retry and a rerun skip finished areas.
				if (!FileHandler.getRDAreaPoint(appName, filePoint, rdareaPath)) {

					// Create a directory of system file.
					File dirfile = new File(areapath, dirName);
					dirfile.mkdirs();
					// It the directory hasn't been made, an error will be
					// returned.
					if (!dirfile.exists() || !dirfile.isDirectory()) {
						String[] printArgus = { dirfile.getPath() };
						_log.putException("createRDArea", "KAPM06352-E", printArgus);
						return 255;
					}

					// RD Area creating processing
					SetData.createSysFile(rd_type_lob, rdName, user, rd_page_leng, rd_segment_size, rd_increment_segment_count, rdfilePath, rd_init_segment_count, _basePath
							+ "/conf/" + appName + "_mod.txt", appName);

					// Create system file node
					if (!FileHandler.getSysFilePoint(appName, sysFileNode, rdareaPath)) {
						// File information doesn't exist for the file
						// created.
						String[] printArgus = { sysFileNode };
						// A node with no record of its own is reported, and whatever is at that
						// path is removed before pdfmkfs builds a new file system there.
						_log.put("createRDArea", "KAPM06347-W", printArgus);
						FileHandler.delFile(sysFileNode);
					}

					// File system creating processing
					int file_result = createFileSystem(sys_filesys_size, sys_max_file_count, sys_max_increment_filesys_count, sysFileNode, sys_filesys_type, sys_init_use,
							_basePath + "/conf/" + appName + "_mod.txt");
					// On failure the partly built node is removed, ignoring any error from that
					// removal, and the file system result goes back to setup.
					if (file_result != 0) {
						String[] tmpPrintArgs = { "CreateFileSystem" };
						_log.put("createRDArea", "KAPM06324-E", tmpPrintArgs);
						// hcmdsdelete
						try {
							HBaseDeleteFile.delfile(sysFileNode);
						} catch (Exception e) {
						}
						return file_result;
					}
					// Delete temporary RDArea file.
					FileHandler.delFile(_basePath + "/conf/" + appName + "_mod.txt");
					// CREATE entry
					FileHandler.setRDAreaPoint(appName, rdName, "CREATE", filePoint, sysFileNode, rdareaPath);
				}

				// RD Area expanding
				for (int k = 1; k <= expndcnt; k++) {
					// Expansions are numbered from 1; each has its own file names and sizes, and
					// an empty file system type defaults to "DB".
					HashMap rdarea2 = GetSys.getPrmMap(rdPrm, "ExpandRDArea" + Integer.toString(k));
					String rd_init_segment_count2 = (String) rdarea2.get("rd_init_segment_count");

					String rd_increment_segment_count2 = (String) rdarea2.get("rd_increment_segment_count");
					String rd_filename2 = (String) rdarea2.get("RD_FILE_NAME");

					// RD Area system file processing
					String sys_filesys_size2 = (String) rdarea2.get("sys_filesys_size");
					String sys_max_file_count2 = (String) rdarea2.get("sys_max_file_count");
					String sys_filename2 = (String) rdarea2.get("SYS_FILE_NAME");
					String sys_max_increment_filesys_count2 = (String) rdarea2.get("sys_max_increment_filesys_count");
					String sys_filesys_type2 = (String) rdarea2.get("sys_filesys_type");

					// Default file system type for expansion
					if (sys_filesys_type2 == null || sys_filesys_type2.equals("")) {
						sys_filesys_type2 = "DB";
					}
					String sys_init_use2 = (String) rdarea2.get("sys_init_use");

					// Make system file node.
					String sysFileNode2 = areapath + "/";
					sysFileNode2 += dirName + "/";
					sysFileNode2 += sys_filename2;

					// Make RD file name.
					String rdfilePath2 = sysFileNode2 + "/" + rd_filename2;
					// Make file entry.
					String filePoint2 = rdName + "/";
					filePoint2 += sys_filename2 + "/";
					filePoint2 += rd_filename2;

					// Check the expansion status of RDArea.
					if (!FileHandler.getRDAreaPoint(appName, filePoint2, rdareaPath) && FileHandler.judgRDAreaName(appName, rdName, rdareaPath)) {

						// Create a directory of system file.
						File dirfile = new File(areapath, dirName);
						dirfile.mkdirs();
						// It the directory hasn't been made, an error will be
						// returned.
						if (!dirfile.exists() || !dirfile.isDirectory()) {
							String[] printArgus = { dirfile.getPath() };
							_log.putException("createRDArea", "KAPM06352-E", printArgus);
							return 255;
						}

						// Create a system file node.
						if (!FileHandler.getSysFilePoint(appName, sysFileNode2, rdareaPath)) {
							// File information doesn't exist for the file
							// created.

							String[] printArgus = { sysFileNode2 };
							_log.put("createRDArea", "KAPM06347-W", printArgus);
							FileHandler.delFile(sysFileNode2);
						}

						// System_File_Type system file command creating
						// processing
						SetData.expandSysFile(rdName, rdfilePath2, rd_init_segment_count2, rd_increment_segment_count2, _basePath + "/conf/" + appName + "_mod.txt");

						// pdstop
						result = execHDBSrv(HiRDB_STOP);
						if (result != 0) {
							return 255;
						}
						// pdstart
						result = execHDBSrv(HiRDB_START);
						if (result != 0) {
							return 255;
						}
						// pdhold
						result = holdRDArea(rdName);
						if (result != 0) {
							String[] tmpPrintArgs = { "holdRDArea" };
							_log.put("createRDArea", "KAPM06324-E", tmpPrintArgs);
							return result;
						}
						// File system creating processing
						int file_result = createFileSystem(sys_filesys_size2, sys_max_file_count2, sys_max_increment_filesys_count2, sysFileNode2, sys_filesys_type2, sys_init_use2,
								_basePath + "/conf/" + appName + "_mod.txt");
						if (file_result != 0) {
							String[] tmpPrintArgs = { "CreateFileSystem" };
							_log.put("createRDArea", "KAPM06324-E", tmpPrintArgs);
							// hcmdsdelete	
							try {
								// After a failed file system the node is removed and the area is
								// released with pdrels; a release error is only logged, and the
								// file system code is returned.
								HBaseDeleteFile.delfile(sysFileNode2);
							} catch (Exception e) {
							}
							// pdrels
							result = relsRDArea(rdName);
							if (result != 0) {
								tmpPrintArgs[0] = "relsRDArea";
								_log.put("createRDArea", "KAPM06324-E", tmpPrintArgs);
							}
							return file_result;
						}
						// pdopen
						result = openRDArea(rdName);
						if (result != 0) {
							String[] tmpPrintArgs = { "openRDArea" };
							_log.put("createRDArea", "KAPM06324-E", tmpPrintArgs);
							return result;
						}
						// Delete temporary RDArea file.
						FileHandler.delFile(_basePath + "/conf/" + appName + "_mod.txt");
						// Recording the expansion makes a later run skip it.
						FileHandler.setRDAreaPoint(appName, rdName, "EXPAND", filePoint2, sysFileNode2, rdareaPath);
					}
				}
			}
			return 0;
		} finally {
			_log.putEnd("createRDArea", "KAPM06302-I");
		}
	}

	/**
	 * Runs GRANT CONNECT and then GRANT SCHEMA over the admin connection, stopping at the first
	 * nonzero result, which is returned unchanged. The user and password are placed inside double
	 * quotes in the SQL text.
	 */
	private int createUser(String user, String password) {
		_log.putStart("createUser", "KAPM06301-I");
		try {
			String sql = "GRANT CONNECT TO \"" + user + "\" IDENTIFIED BY \"" + password + "\"";
			int result = HDBAccessor.execute(sql, "HiCommandAdmin");
			if (result != 0) {
				String[] printArgus = { "GRANT CONNECT" };
				_log.put("createUser", "KAPM06324-E", printArgus);
				printErrorMessage(_log.getMessageWithID("KAPM06324-E", printArgus));
				return result;
			}

			sql = "GRANT SCHEMA TO \"" + user + "\"";
			result = HDBAccessor.execute(sql, "HiCommandAdmin");
			if (result != 0) {
				String[] printArgus = { "GRANT SCHEMA" };
				_log.put("createUser", "KAPM06324-E", printArgus);
				printErrorMessage(_log.getMessageWithID("KAPM06324-E", printArgus));
				return result;
			}
			return result;
		} finally {
			_log.putEnd("createUser", "KAPM06302-I");
		}
	}

	/*
	 * Creates a HiRDB file system with pdfmkfs and then applies the
	 * modification file with pdmod.
	 */
	private int createFileSystem(String sys_filesys_size, String sys_max_file_count, String sys_max_increment_filesys_count, String sysFilePath, String sys_filesys_type, String sys_init_use, String modFilePath) {
		// Command paths differ by platform: Unix uses HDB/bin without an extension, and Windows
		// uses HDB/BIN with ".exe".
		_log.putStart("createFileSystem", "KAPM06301-I");
		try {
			String pdfmkfs_command = null;
			String pdmod_command = null;

			if (OSInformation.isUnix()) {
				pdfmkfs_command = _basePath + "/HDB/bin/" + "pdfmkfs";
				pdmod_command = _basePath + "/HDB/bin/" + HiRDB_PDMOD;
			} else {
				pdfmkfs_command = _basePath + "/HDB/BIN/" + "pdfmkfs.exe";
				pdmod_command = _basePath + "/HDB/BIN/" + HiRDB_PDMOD + ".exe";
			}

			// pdfmkfs
			String[] tmpCommand = null;

			// sys_init_use "TRUE" adds "-i". "-e" with the increment count is added for SYS with
			// initialization and for other types without it. For example, "TRUE" with type "DB"
			// gives pdfmkfs -n size -l count -k DB -i path. A null sys_init_use or
			// sys_filesys_type throws here, and the catch turns that into 255.
			if (sys_init_use.equals("TRUE")) {
				if (sys_filesys_type.equals("SYS")) {
					tmpCommand = new String[] { pdfmkfs_command, "-n", sys_filesys_size, "-l", sys_max_file_count, "-k", sys_filesys_type, "-e", sys_max_increment_filesys_count, "-i",
							sysFilePath };
				} else {
					tmpCommand = new String[] { pdfmkfs_command, "-n", sys_filesys_size, "-l", sys_max_file_count, "-k", sys_filesys_type, "-i", sysFilePath };
				}
			} else {
				if (sys_filesys_type.equals("SYS")) {
					tmpCommand = new String[] { pdfmkfs_command, "-n", sys_filesys_size, "-l", sys_max_file_count, "-k", sys_filesys_type, sysFilePath };
				} else {
					tmpCommand = new String[] { pdfmkfs_command, "-n", sys_filesys_size, "-l", sys_max_file_count, "-k", sys_filesys_type, "-e", sys_max_increment_filesys_count,
							sysFilePath };
				}
			}
			// Any pdfmkfs failure is returned as -1 whatever its own code was, which setup's retry
			// treats like 12 and maps to 251.
			int out = executeCommand("pdfmkfs", tmpCommand);
			if (out == 0) {
				// Write the mod file.
				tmpCommand = new String[3];
				tmpCommand[0] = pdmod_command;
				tmpCommand[1] = "-a";
				tmpCommand[2] = modFilePath;
				// pdmod -a applies the mod file written for this area, so it runs only after the
				// file system exists.
				out = executeCommand(HiRDB_PDMOD, tmpCommand);
				if (out == 0) {
					return 0;
				}
				return out;
			}
			return -1;
		}
		catch( Exception ex) {
			return 255;
		}
		finally {
			_log.putEnd("createFileSystem", "KAPM06302-I");
		}
	}

	// Global buffer.
	private int setGlobalBuffer(String sysDefaultPath, Vector sysPrmNames) {
		_log.putStart("setGlobalBuffer", "KAPM06301-I");
		try {
			// Any exception from the global buffer step becomes 255; callers check only for
			// nonzero.
			GlobalBuffer.execute(sysDefaultPath, sysPrmNames);
			return 0;
		} catch (Exception e) {
			return 255;
		} finally {
			_log.putEnd("setGlobalBuffer", "KAPM06302-I");
		}
	}

	/**
	 * Drops and recreates the base user's schema over the HiCommandBase connection. If the file at
	 * gdbFile exists, the repository is loaded with "vup", converted from that file with
	 * Hcmdsdbconvert, and the file is renamed with a "_b" suffix. Otherwise a new repository is
	 * loaded and upgraded with HDBdbvup. It returns 0, 255 on a 254 from the drop or any
	 * exception, or the failing step's code.
	 */
	private int setHBaseRep(String user, String password, String gdbFile, String ibuser, String ibpass, String basePath) {
		_log.putStart("setHBaseRep", "KAPM06301-I");
		try {
			String sql = null;
			int result = 0;
			String[] printArgus = { "HiRDB Drop schema" };
			_log.put("setHBaseRep", "KAPM06330-I", printArgus);
			String[] tmpPrintArgs = { "DROP SCHEMA" };
			sql = "DROP SCHEMA AUTHORIZATION \"" + user + "\"";
			result = HDBAccessor.execute(sql, "HiCommandBase");
			// 254 from the drop is treated as a connection failure, while other nonzero results
			// are returned as they are.
			if (result == 254) {
				_log.put("setHBaseRep", "KAPM06309-E");
				printErrorMessage(_log.getMessageWithID("KAPM06309-E"));
				return 255;
			} else if (result != 0) {
				_log.put("setHBaseRep", "KAPM06324-E", tmpPrintArgs);
				printErrorMessage(_log.getMessageWithID("KAPM06324-E", tmpPrintArgs));
				return result;
			} else {
				_log.put("setHBaseRep", "KAPM06323-I", tmpPrintArgs);
			}
			_log.put("setHBaseRep", "KAPM06331-I", printArgus);

			printArgus[0] = "HiRDB Create schema";
			_log.put("setHBaseRep", "KAPM06330-I", printArgus);
			tmpPrintArgs[0] = "CREATE SCHEMA";
			sql = "CREATE SCHEMA AUTHORIZATION \"" + user + "\"";
			result = HDBAccessor.execute(sql, "HiCommandBase");
			if (result != 0) {
				_log.put("setHBaseRep", "KAPM06324-E", tmpPrintArgs);
				printErrorMessage(_log.getMessageWithID("KAPM06324-E", tmpPrintArgs));
				return result;
			} else {
				_log.put("setHBaseRep", "KAPM06323-I", tmpPrintArgs);
			}
			_log.put("setHBaseRep", "KAPM06331-I", printArgus);

			File file = new File(gdbFile);
			String[] loadCommand = null;
			if (file.exists() && file.isFile()) {
				// hcmdsload vup main#name main#pass
				if( OSInformation.isUnix() ){
					loadCommand = new String[]{ "/bin/sh", basePath + "/bin/" + "hcmdsload", "vup", user, password };
				}
				else {
					// On Windows the batch path and the password are wrapped in quotes so that
					// spaces survive the command line.
					loadCommand = new String[] { "\"" + basePath + "/bin/hcmdsload.bat" + "\"", "vup", user, "\"" + password + "\"" };
				}
				int out = executeCommand("hcmdsload[vup]", loadCommand);
				String[] commandName = { "hcmdsload[vup]" };
				if (out == 0) {
					_log.put("setHBaseRep", "KAPM06323-I", commandName);
				} else {
					printCommandError("setHBaseRep", "KAPM06339-E", commandName);
					return out;
				}
				// The CSV directory handed to the converter is created first; mkdirs leaves an
				// existing directory as it is.
				File workDir = new File(basePath + "/database/tmp");
				workDir.mkdirs();

				// vup:Update
				String tmpCommand[] = new String[11];
				if( OSInformation.isUnix() ){
					tmpCommand[0] = "-ibuser";
					tmpCommand[1] = ibuser;
					tmpCommand[2] = "-ibpass";
					tmpCommand[3] = ibpass;
					tmpCommand[4] = "-ibdbfile";
					tmpCommand[5] = gdbFile;
					tmpCommand[6] = "-csvdir";
					tmpCommand[7] = basePath + "/database/tmp";
					tmpCommand[8] = "-type";
					tmpCommand[9] = "HBase";
					tmpCommand[10] = "-nolog";
				}
				else {
					tmpCommand[0] = "/ibuser";
					tmpCommand[1] = ibuser;
					tmpCommand[2] = "/ibpass";
					tmpCommand[3] = ibpass;
					tmpCommand[4] = "/ibdbfile";
					tmpCommand[5] = gdbFile;
					tmpCommand[6] = "/csvdir";
					tmpCommand[7] = basePath + "\\database\\tmp";
					tmpCommand[8] = "/type";
					tmpCommand[9] = "HBase";
					tmpCommand[10] = "/nolog";					
				}

				Hcmdsdbconvert hcmdsdbconv = new Hcmdsdbconvert();
				int convresult = hcmdsdbconv.main_exec(tmpCommand);
				String[] convert_name = { "Hcmdsdbconvert" };
				// Each failing converter code from 1 to 4 has its own message, and any other
				// nonzero code gets the generic one; in every failing case the converter's code is
				// returned.
				switch (convresult) {
					case 0: // Normal termination
						_log.put("setHBaseRep", "KAPM06323-I", convert_name);
						break;
					case 1:
						printCommandError("setHBaseRep", "KAPM06334-E", convert_name);
						return convresult;
					case 2:
						printCommandError("setHBaseRep", "KAPM06335-E", convert_name);
						return convresult;
					case 3:
						printCommandError("setHBaseRep", "KAPM06336-E", convert_name);
						return convresult;
					case 4:
						printCommandError("setHBaseRep", "KAPM06337-E", convert_name);
						return convresult;
					default: // Abnormal termination
						printCommandError("setHBaseRep", "KAPM06338-E", convert_name);
						return convresult;
				}
				
				// Rename the converted GDB file
				file.renameTo(new File(gdbFile + "_b"));
			} else {
				// hcmdsload new main#name main#pass
				if (OSInformation.isUnix()) {
					loadCommand = new String[] { "/bin/sh", basePath + "/bin/" + "hcmdsload", "new", user, password };
				} else {
					loadCommand = new String[] { "\"" + basePath + "/bin/hcmdsload.bat" + "\"", "new", user, "\"" + password + "\"" };
				}
				int out = executeCommand("hcmdsload[new]", loadCommand);
				String[] commandName = { "hcmdsload[new]" };
				if (out == 0) {
					_log.put("setHBaseRep", "KAPM06323-I", commandName);
					// brings the new repository to DATABASE.version, as the convert branch does
					HDBdbvup dbvup = new HDBdbvup();
					try {
						// The upgrader is closed even when execute throws; that exception then
						// reaches the catch below and becomes 255.
						dbvup.execute();
					} finally {
						dbvup.close();
					}
				} else {
					printCommandError("setHBaseRep", "KAPM06339-E", commandName);
					return out;
				}
			}
			return 0;
		} catch (Exception e) {
			_log.put("setHBaseRep", "KAPM06309-E");
			printErrorMessage(_log.getMessageWithID("KAPM06309-E"));
			return 255;
		} finally {
			_log.putEnd("setHBaseRep", "KAPM06302-I");
		}

	}

	/**
	 * In standby this returns 0 at once. Otherwise the area is held with pdhold -r <name> -c and
	 * removed with pdmod -a <modFile>. If pdmod fails, the area is reopened with pdopen so it
	 * stays usable, and pdmod's code is returned.
	 */
	private int removeRDArea(String rdAreaName, String modFile, String status) {
		_log.putStart("removeRDArea", "KAPM06301-I");
		try {
			int out = 0;

			// Nothing to do in standby mode.
			if (status.equals(MODE_STANDBY)) {
				return 0;
			}
			String pdhold_command = null;
			String pdmod_command = null;

			if (OSInformation.isUnix()) {
				pdhold_command = _basePath + "/HDB/bin/" + HiRDB_HOLD;
				pdmod_command = _basePath + "/HDB/bin/" + HiRDB_PDMOD;
			} else {
				pdhold_command = _basePath + "/HDB/BIN/" + HiRDB_HOLD + ".exe";
				pdmod_command = _basePath + "/HDB/BIN/" + HiRDB_PDMOD + ".exe";
			}

			// pdhold:RD Area blocking command
			String tmpCommand[] = new String[4];
			tmpCommand[0] = pdhold_command;
			tmpCommand[1] = "-r";
			tmpCommand[2] = rdAreaName;
			tmpCommand[3] = "-c";
			out = executeCommand(HiRDB_HOLD, tmpCommand);
			if (out != 0) {
				return out;
			}

			// pdmod
			String tmpCommand2[] = new String[3];
			tmpCommand2[0] = pdmod_command;
			tmpCommand2[1] = "-a";
			tmpCommand2[2] = modFile;
			out = executeCommand(HiRDB_PDMOD, tmpCommand2);
			if (out != 0) {
				int result = openRDArea(rdAreaName);
				if (result != 0) {
					String[] tmpPrintArgs = { "openRDArea" };
					_log.put("removeRDArea", "KAPM06324-E", tmpPrintArgs);
				}
			}
			return out;
		}
		catch( Exception ex) {
			return 255;
		}
		finally {
			_log.putEnd("removeRDArea", "KAPM06302-I");
		}
	}

	/**
	 * In standby this returns 0 at once. Otherwise it runs REVOKE SCHEMA and then REVOKE CONNECT
	 * over the admin connection, returning the first nonzero SQL result, or 255 on an exception.
	 */
	private int deleteSchema(String user, String status) {
		_log.putStart("deleteSchema", "KAPM06301-I");
		try {
			String sql = null;
			int result = 0;

			// Nothing to do in standby mode
			if (status.equals(MODE_STANDBY))
				return 0;
			// REVOKE SCHEMA FROM username
			sql = "REVOKE SCHEMA FROM \"" + user + "\"";
			result = HDBAccessor.execute(sql, "HiCommandAdmin");
			String[] printArgus = { "REVOKE SCHEMA" };
			if (result != 0) {
				_log.put("deleteSchema", "KAPM06324-E", printArgus);
				printErrorMessage(_log.getMessageWithID("KAPM06324-E", printArgus));
				return result;
			} else {
				_log.put("deleteSchema", "KAPM06323-I", printArgus);
			}

			// REVOKE CONNECT FROM username
			sql = "REVOKE CONNECT FROM \"" + user + "\"";
			result = HDBAccessor.execute(sql, "HiCommandAdmin");
			printArgus[0] = "REVOKE CONNECT";
			if (result != 0) {
				_log.put("deleteSchema", "KAPM06324-E", printArgus);
				printErrorMessage(_log.getMessageWithID("KAPM06324-E", printArgus));

				return result;
			} else {
				_log.put("deleteSchema", "KAPM06323-I", printArgus);
			}
			return 0;
		}
		catch( Exception ex) {
			return 255;
		}
		finally {
			_log.putEnd("deleteSchema", "KAPM06302-I");
		}

	}

	/**
	 * Drops the user's schema over the HiCommandBase connection. The result is only logged and
	 * printed, 254 as a connection failure and other nonzero codes as a command failure, so
	 * callers carry on either way.
	 */
	private void dropSchema(String user) {
		_log.putStart("dropSchema", "KAPM06301-I");
		String[] printArgus = { null };
		printArgus[0] = "HiRDB Drop schema";
		_log.put("dropSchema", "KAPM06330-I", printArgus);
		String sql = "DROP SCHEMA AUTHORIZATION \"" + user + "\"";
		int out = HDBAccessor.execute(sql, "HiCommandBase");
		if (out == 0) {
			_log.put("dropSchema", "KAPM06323-I", new String[] { "DROP SCHEMA" });
		} else if (out == 254) {
			_log.put("dropSchema", "KAPM06309-E");
			printErrorMessage(_log.getMessageWithID("KAPM06309-E"));
		} else {
			String[] tmpPrintArgs = { "DROP SCHEMA" };
			_log.put("dropSchema", "KAPM06324-E", tmpPrintArgs);
			printErrorMessage(_log.getMessageWithID("KAPM06324-E", tmpPrintArgs));
		}
		_log.put("dropSchema", "KAPM06331-I", printArgus);
		_log.putEnd("dropSchema", "KAPM06302-I");
	}

	/**
	 * Same as the one-argument form, but runs over the connection named by appName.
	 */
	private void dropSchema(String user, String appName) {
		_log.putStart("dropSchema", "KAPM06301-I");
		String[] printArgus = { null };
		printArgus[0] = "HiRDB Drop schema";
		_log.put("dropSchema", "KAPM06330-I", printArgus);
		String sql = "DROP SCHEMA AUTHORIZATION \"" + user + "\"";
		int out = HDBAccessor.execute(sql, appName);
		if (out == 0) {
			_log.put("dropSchema", "KAPM06323-I", new String[] { "DROP SCHEMA" });
		} else if (out == 254) {
			_log.put("dropSchema", "KAPM06309-E");
			printErrorMessage(_log.getMessageWithID("KAPM06309-E"));
		} else {
			String[] tmpPrintArgs = { "DROP SCHEMA" };
			_log.put("dropSchema", "KAPM06324-E", tmpPrintArgs);
			printErrorMessage(_log.getMessageWithID("KAPM06324-E", tmpPrintArgs));
		}
		_log.put("dropSchema", "KAPM06331-I", printArgus);
		_log.putEnd("dropSchema", "KAPM06302-I");
	}

	/**
	 * Runs pdhold -r with the given argument, without the -c option that removeRDArea adds;
	 * createRDArea passes the RD area name. Exceptions become 255.
	 */
	private int holdRDArea(String rdareaPath) {
		_log.putStart("holdRDArea", "KAPM06301-I");
		try {
			String pdhold_command = null;
			if (OSInformation.isUnix()) {
				pdhold_command = _basePath + "/HDB/bin/" + HiRDB_HOLD;
			} else {
				pdhold_command = _basePath + "/HDB/BIN/" + HiRDB_HOLD + ".exe";
			}

			// pdhold
			String tmpCommand[] = new String[] { pdhold_command, "-r", rdareaPath };

			int out = executeCommand(HiRDB_HOLD, tmpCommand);
			return out;
		}
		catch( Exception ex) {
			return 255;
		}
		finally {
			_log.putEnd("holdRDArea", "KAPM06302-I");
		}
	}

	/**
	 * Runs pdopen -r with the given argument and returns its exit code, or 255 on an exception.
	 */
	private int openRDArea(String rdareaPath) {
		_log.putStart("openRDArea", "KAPM06301-I");
		try {
			String pdopen_command = null;
			if (OSInformation.isUnix()) {
				pdopen_command = _basePath + "/HDB/bin/" + "pdopen";
			} else {
				pdopen_command = _basePath + "/HDB/BIN/" + "pdopen" + ".exe";
			}
			// pdopen
			String tmpCommand[] = new String[] { pdopen_command, "-r", rdareaPath };

			int out = executeCommand("pdopen", tmpCommand);
			return out;
		}
		catch( Exception ex) {
			return 255;
		}
		finally {
			_log.putEnd("openRDArea", "KAPM06302-I");
		}
	}

	/**
	 * Runs pdrels -r with the given argument and returns its exit code, or 255 on an exception.
	 */
	private int relsRDArea(String rdareaPath) {
		_log.putStart("relsRDArea", "KAPM06301-I");
		try {
			String pdrels_command = null;
			if (OSInformation.isUnix()) {
				pdrels_command = _basePath + "/HDB/bin/" + "pdrels";
			} else {
				pdrels_command = _basePath + "/HDB/BIN/" + "pdrels" + ".exe";
			}

			// pdrels
			String tmpCommand[] = new String[] { pdrels_command, "-r", rdareaPath };
			int out = executeCommand("pdrels", tmpCommand);
			return out;
		}
		catch( Exception ex) {
			return 255;
		}
		finally {
			_log.putEnd("relsRDArea", "KAPM06302-I");
		}
	}

	/**
	 * Starts the server, checks the admin connection, then stops and starts it again so the
	 * rewritten definition files are loaded. Each start or stop must return exactly 0 here; unlike
	 * the callers above, 8 is not accepted.
	 */
	private int updateHdbParam() {
		_log.putStart("updateHdbParam", "KAPM06301-I");
		try {
			String[] printArgus = { HiRDB_START };
			_log.put("updateHdbParam", "KAPM06330-I", printArgus);
			int out = execHDBSrv(HiRDB_START);
			if (out != 0) {
				return 255;
			}
			_log.put("updateHdbParam", "KAPM06331-I", printArgus);

			int statusDatabase = HDBAccessor.execute(null, "HiCommandAdmin");
			if (statusDatabase == 254) {
				_log.put("updateHdbParam", "KAPM06309-E");
				printErrorMessage(_log.getMessageWithID("KAPM06309-E"));
				return 255;
			}

			printArgus[0] = HiRDB_STOP;
			_log.put("updateHdbParam", "KAPM06330-I", printArgus);
			out = execHDBSrv(HiRDB_STOP);
			if (out != 0) {
				return 255;
			}
			_log.put("updateHdbParam", "KAPM06331-I", printArgus);

			printArgus[0] = HiRDB_START;
			_log.put("updateHdbParam", "KAPM06330-I", printArgus);
			out = execHDBSrv(HiRDB_START);
			if (out != 0) {
				return 255;
			}
			_log.put("updateHdbParam", "KAPM06331-I", printArgus);
			return 0;
		}
		finally {
			_log.putEnd("updateHdbParam", "KAPM06302-I");
		}
	}

	/**
	 * Uses a waiting time of 20.
	 */
	private int execHDBSrv(String type) {
		return execHDBSrv(type, 20);
	}

	/**
	 * Before starting or stopping, runs pdls -d act. An "sds01" line after both the HOSTNAME and
	 * SVID header lines reports KAPM06333-E and returns 255 without touching the server. A start
	 * when the server already reports as started returns 0. A type other than start or stop
	 * returns -1, and exceptions return the status reached so far.
	 */
	private int execHDBSrv(String type, int waitingTime) {
		ExternalCommand command = null;
		int status = -1;
		_log.putStart("execHDBSrv", "KAPM06301-I");
		try {
			String[] tmpCommand = new String[3];
			if (OSInformation.isUnix()) {
				tmpCommand[0] = _basePath + "/HDB/bin/pdls";
			} else {
				tmpCommand[0] = _basePath + "/HDB/bin/pdls.exe";
			}
			tmpCommand[1] = "-d";
			tmpCommand[2] = "act";
			command = new ExternalCommand(tmpCommand);
			command.execute();
			boolean hostflag = false;
			boolean svidflag = false;
			String[] ret = command.getStdOutStringArray();
			for (int i = 0; i < ret.length; i++) {
				if (ret[i].startsWith("HOSTNAME")) {
					hostflag = true;
				}
				if (ret[i].startsWith("SVID")) {
					svidflag = true;
				}
				// The flags stay set once seen, so an "sds01" line counts only if it comes after
				// both header lines.
				if (hostflag && svidflag && ret[i].startsWith("sds01")) {
					_log.put("execHDBSrv", "KAPM06333-E");
					printErrorMessage(_log.getMessageWithID("KAPM06333-E"));
					return 255;
				}
			}
			HDBCommand hcmds;

			hcmds = new HDBCommand();

			if (type.equals(HiRDB_START)) {
				if (new HDBstatus().isHDBstart() == true) {
					status = 0;
				} else
					status = hcmds.startHDB(null);
				// A start result of 20 or more logs the start's own output as a command error.
				if (status >= 20) {
					String[] printMsg = { HiRDB_START, hcmds.getStdErr() + hcmds.getStdOut() };
					_log.put("execHDBSrv", "ER  ", "KAPM06324-E", printMsg);
					printErrorMessage(_log.getMessageWithID("KAPM06324-E", printMsg));
					_log.put("execHDBSrv", "ER  ", "KAPM06396-E", printMsg);
				}
			} else if (type.equals(HiRDB_STOP)) {
				status = hcmds.stopHDB(null);
			}
			return status;
		} catch (IOException e) {
			String[] printMessageArray = { type, "" };
			_log.putException("execHDBSrv", "KAPM06396-E", printMessageArray, e);
			return status;
		} catch (Exception e) {
			_log.putException("execHDBSrv", "KAPM06399-E", e);
			return status;
		} finally {
			_log.putEnd("execHDBSrv", "KAPM06302-I");
		}
	}

	/**
	 * Runs the command and returns its exit status. On 0 each stdout line is logged; on any other
	 * status logCommandError prints and logs the output. An IOException returns -1 if the run
	 * never produced a status, while other exceptions propagate to the caller.
	 */
	private int executeCommand(String commandStr, String[] commands) {
		ExternalCommand command = null;
		int status = -1;
		_log.putStart("executeCommand", "KAPM06301-I");
		try {
			command = new ExternalCommand(commands);
			status = command.execute();
			if (status == 0) {
				// Log the stdout of the command
				String[] printMsg = { commandStr, "" };
				_log.put("executeCommand", "KAPM06323-I", printMsg);
				String[] ret = command.getStdOutStringArray();
				for (int i = 0; i < ret.length; i++) {
					printMsg[1] = ret[i];
					_log.put("executeCommand", "    ", "KAPM06397-I", printMsg);
				}
			} else {
				logCommandError(command, commandStr);
			}
		} catch (IOException e) {
			String[] printMessageArray = { commandStr, "" };
			_log.putException("executeCommand", "KAPM06396-E", printMessageArray, e);
			return status;
		} finally {
			_log.putEnd("executeCommand", "KAPM06302-I");
		}
		return status;
	}

	/**
	 * Option prefixes follow the platform: "/" on Windows and "-" elsewhere, matching what
	 * DBSetupArgument is given.
	 */
	private String getUsage() {
		String returnChar = OSInformation.getReturnChar();

		StringBuffer buf = new StringBuffer();

		String prefix = null;
		if (OSInformation.isWindows()) {
			prefix = "/";
		} else {
			prefix = "-";
		}

		buf.append("usage: hcmdsdbsetup ").append(prefix).append("setup ").append(returnChar);
		buf.append("         ").append(prefix).append("basepath Base Path").append(returnChar);
		buf.append("       [ ").append(prefix).append("sethbase ]").append(returnChar);
		buf.append("       [ ").append(prefix).append("cluster ]").append(returnChar);
		buf.append("         ").append(prefix).append("prmfile Parameter File Path").append(returnChar);
		buf.append("         ").append(prefix).append("areapath RDArea Path").append(returnChar);
		buf.append("       [ ").append(prefix).append("hbasepath HBase Path").append("]").append(returnChar);
		buf.append("       [ ").append(prefix).append("nolog ]").append(returnChar);
		buf.append(returnChar);

		buf.append("or: hcmdsdbsetup ").append(prefix).append("unsetup ").append(returnChar);
		buf.append("         ").append(prefix).append("basepath Base Path").append(returnChar);
		buf.append("         ").append(prefix).append("type ProductName").append(returnChar);
		buf.append("       [ ").append(prefix).append("nolog ]").append(returnChar);

		return buf.toString();
	}

	/**
	 * Returns false for a null name, or when the file ends with "/conf/BASE_dbset.xml" but names
	 * an application other than HiCommandBase. Any other file passes, e.g. "/x/app.xml" naming
	 * "App1" gives true.
	 */
	private boolean isHBasePrmFile(String appName, String prmFile) {
		if( appName == null ) {
			return false;
		}
		if( prmFile.endsWith("/conf/BASE_dbset.xml") ) {
			if( !appName.equals("HiCommandBase") ) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Every stderr message from this class goes through here, so the nolog option silences them
	 * all except the option error in execute.
	 */
	private void printErrorMessage(String message) {
		if (!_nolog) {
			System.err.println(message);
		}
	}

	/**
	 * Logs and prints two lines: the generic command failure naming the command, then the specific
	 * error ID.
	 */
	private void printCommandError(String methodName, String errorCode, String[] cmdName) {
		_log.put(methodName, "KAPM06324-E", cmdName);
		_log.put(methodName, errorCode);
		printErrorMessage(_log.getMessageWithID("KAPM06324-E", cmdName));
		printErrorMessage(_log.getMessageWithID(errorCode));
	}

	/**
	 * Only the summary line goes to stderr; each stderr and stdout line of the failed command is
	 * written to the log alone.
	 */
	private void logCommandError(ExternalCommand command, String commandStr) {
		_log.putStart("logCommandError", "KAPM06301-I");
		try {
			// Log the stderr and stdout of the command
			String[] printMsg = { commandStr, "" };
			_log.put("logCommandError", "ER  ", "KAPM06324-E", printMsg);
			printErrorMessage(_log.getMessageWithID("KAPM06324-E", printMsg));
			printMsg[0] = commandStr;
			String[] ret = command.getStdErrStringArray();
			for (int i = 0; i < ret.length; i++) {
				printMsg[1] = ret[i];
				_log.put("logCommandError", "ER  ", "KAPM06396-E", printMsg);
			}
			ret = command.getStdOutStringArray();
			for (int i = 0; i < ret.length; i++) {
				printMsg[1] = ret[i];
				_log.put("logCommandError", "ER  ", "KAPM06396-E", printMsg);
			}
		} finally {
			_log.putEnd("logCommandError", "KAPM06302-I");
		}
	}

	/**
	 * Nothing is written unless execute got past option parsing. The constructor runs before
	 * getInstance with the same name, and the record uses severity 6 on success and 3 on failure,
	 * with create wording in setup mode and delete wording otherwise.
	 */
	private void putAuditLog(int status) {
		if (_isAuditLog) {
			new AuditLogManager("hcmdsdbsetup", "hcmdsdbsetup", "HBase-SSO");
			AuditLogManager logger = AuditLogManager.getInstance("hcmdsdbsetup");

			if (_isSetupMode) {
				if (status == 0) {
					logger.putTrace(6, null, null, "ConfigurationAccess", "Success", "",
							"KAPM06348-I", 
							",,,,,,,,,,,BasicLog,HBase-DB,,\"The database was created successfully.\"");
				} else {
					logger.putTrace(3, null, null, "ConfigurationAccess", "Failed", "",
							"KAPM06349-E", ",,,,,,,,,,,BasicLog,HBase-DB,,\"An attempt to create the database has failed.\"");
				}
			} else {
				if (status == 0) {
					logger.putTrace(6, null, null, "ConfigurationAccess", "Success", "",
							"KAPM06350-I", ",,,,,,,,,,,BasicLog,HBase-DB,,\"The database was deleted successfully.\"");
				} else {
					logger.putTrace(3, null, null, "ConfigurationAccess", "Failed", "",
							"KAPM06351-E", ",,,,,,,,,,,BasicLog,HBase-DB,,\"An attempt to delete the database has failed.\"");
				}

			}
		}

	}
	
	/**
	 * Rebuilds the HDB/conf definition files for appName from the def_* work copies merged with
	 * the current parameter list, as setup does after each parameter file. unsetup calls it after
	 * taking an application out and again when restoring one after a failure.
	 */
	private void makeHDBparam( String basePath, Vector sysPrmNames,String appName ) 
	throws FileNotFoundException, IOException{

		String hdbWorkPath = basePath + "/database/work";
		HashMap sysPrm = new HashMap();
		String hdbWorkPath_sys = hdbWorkPath + FILE_DEF_PDSYS;
		String hdbWorkPath_unit = hdbWorkPath + FILE_DEF_PDUNIT;
		String hdbWorkPath_server = hdbWorkPath + FILE_DEF_SDS;
		sysPrm.put("SystemParameter", new HdbFile(hdbWorkPath_sys));
		sysPrm.put("UnitParameter", new HdbFile(hdbWorkPath_unit));
		sysPrm.put("ServerParameter", new HdbFile(hdbWorkPath_server));
		// The merged map replaces the one passed in, and only the replacement is written to the
		// three definition files below.
		sysPrm = SetData.mergeValue(basePath, sysPrmNames, sysPrm, appName);
		
		String sysDefObjPath = basePath + "/HDB/conf" + FILE_PDSYS;
		String unitDefObjPath = basePath + "/HDB/conf" + FILE_PDUNIT;
		String serverDefObjPath = basePath + "/HDB/conf" + FILE_SDS;
			
		SetData.setDBfile(sysPrm, sysDefObjPath, "SystemParameter");
		SetData.setDBfile(sysPrm, unitDefObjPath, "UnitParameter");
		SetData.setDBfile(sysPrm, serverDefObjPath, "ServerParameter");
	}
}
