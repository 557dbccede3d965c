/*
 * Reinitializes the RD areas of one product in the embedded database by running its command-line
 * tools in a fixed order. RDAreaInitialize first checks the database mode and looks up the
 * product's area paths, names and file paths. It probes each path with pdfls and rebuilds the
 * areas if any probe fails. It then starts the database, holds each area, writes a control file of
 * initialize statements through writeCtrlFile, applies it with pdmod, and releases the areas.
 * writeCtrlFile finds its file under _basePath, which RDAreaInitialize sets before calling it.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbrecover;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;
import com.elbelio.truenorth.HiCommand.Base.Hcmdsdb.HcmdsdbFmkfs;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.HcmdsFileIOException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.ParamFormException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBEnvironmentSetup;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.NotSethcmdshomeException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.hcmdsEnvironmentSetupException;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbmode.hcmdsdbmode;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.GetSys;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.SetData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;

public class HDBRDAreaRecover extends HDBRecover {

	/**
	 * Serves both as the logger name and as the class argument passed to putException.
	 */
	private static final String cName = "HDBRDAreaRecover";
	static HcmdsdbrecoverLogger logger = new HcmdsdbrecoverLogger(cName); 
	
	/**
	 * The one-argument RDAreaInitialize passes this value, and only a dbstatFlag equal to it makes
	 * the method stop the database at the end.
	 */
	private static final int DBSTAT_START = 0;
	
	// パス格納用
	private String _varPath = null;
	private String _masterRDArea = null;
	private String _backupFile = null;
	private String _hdbBackup = null;

	private String _productRDArea = null;
	private String _basePath = null;
	
	/**
	 * Set to true when any pdfls probe fails; the shown code never sets it back to false, so a
	 * reused instance keeps it.
	 */
	private boolean bRDAreaRemakeFlag = false;
	private boolean bCmdErrFlag = false;
	/**
	 * Path of the control file, built from _basePath and CTL_FILE_PATH and passed to pdmod as its
	 * last argument.
	 */
	private String _ctrlFile = null;
	
	private static final int HDB_SEGMENTS = 100;
	private static final String CTL_FILE_PATH	= "/conf/hcmdsdbrecover.ctl";
	private static final String CTL_INIRD		= "initialize rdarea ";
	private static final String CTL_RECONST	 = "    with reconstruction";
	private static final String CTL_FNAME	   = "    file name ";
	private static final String CTL_SEG		 = "        initial 100 segments";
	
	
public int RDAreaInitialize(String product) throws NotSethcmdshomeException, hcmdsEnvironmentSetupException, HDBRecoverException {
	
	// Uses DBSTAT_START, so this form always stops the database after a successful run.
	return RDAreaInitialize(product, DBSTAT_START);
}
	
public int RDAreaInitialize(String product, int dbstatFlag) throws NotSethcmdshomeException, hcmdsEnvironmentSetupException, HDBRecoverException {
	
	String methodName = "RDAreaInitialize";
	logger.putStart(methodName, "KAPM06661-I");
		
	int i = 0;
	
	String[] rdareaPath = null;
	String[] rdareaName = null;
	String[] hrdbPath= null;
	
	String[] logMsg = new String[2];
		
	// A null product logs "null" and an empty one logs "", and both return 255 before any external
	// command runs.
	if(product == null || product.length() == 0){
		logMsg[0] = "";
		logMsg[1] = "";
		
		if(product == null){
			logMsg[0] = "null";
		}
		logger.putException(cName, methodName, "KAPM06671-E", logMsg);
		return 255;
	}
	
	// This base path feeds the mode check, the rebuild step and the control-file location.
	this._basePath = getInstallPath();
		
	HDBEnvironmentSetup setup = new HDBEnvironmentSetup();
	setup.clearHDBInfo();
	
	/***********************/
	/*     DBStatus 判定     */
	/***********************/
	String[] dbMode_param = new String[2];
	dbMode_param[0] = _basePath;
	
	// Chooses the option style by path separator: "/" gives "-nolog", and any other separator
	// gives "/nolog".
	if(File.separator.equals("/")) {
		// UNIX
		dbMode_param[1] = "-nolog";
	} else {
		// WIN
		dbMode_param[1] = "/nolog";
	}
	
	// Maps the mode result to the method's own return codes: 0 returns 254, 3 returns 1, 1 or 2
	// continue, and any other value returns 255.
	switch(hcmdsdbmode.main_exec(dbMode_param)){
		case 0:
			return 254;
		case 1:
		case 2:
			break;
		case 3:
			return 1;
		default:
			return 255;
	}
	
	try{
		rdareaPath = HDBRecover.getProductRDAreaPath(product);
		rdareaName = HDBRecover.getProductRDAreaName(product);
		hrdbPath = HDBRecover.getProductHiRDBFilePath(product);
		
		// A missing or empty path list returns 254 before validation; a FileNotFoundException or
		// ParamFormException from the lookups or checks also returns 254.
		if(rdareaPath == null || rdareaPath.length == 0){
			return 254;
		}
		
		checkArray(rdareaPath);
		checkArray(rdareaName);
		checkArray(hrdbPath);
		
		// Paths and names are paired by index, so their lengths must match; the length of hrdbPath
		// is not compared with them.
		if(rdareaPath.length != rdareaName.length){
			throw new ParamFormException();
		}
		
		// パス内に「／」がある場合は最後の要素だけを残す
		for(i=0; i<hrdbPath.length; i++){
			// Keeps only the last "/"-separated token, so "a/b/c" becomes "c"; a value with no
			// token, such as "//", stays unchanged.
			StringTokenizer st = new StringTokenizer(hrdbPath[i], "/");
			while(st.hasMoreElements()){
				hrdbPath[i]= st.nextToken();
			}
		}
	} catch (FileNotFoundException fe) {
		return 254;
	} catch (ParamFormException p) {
		return 254;
	}
	
	/***********************/
	/*        pdfls     */
	/***********************/
	String[] ary_pdfls = new String[2];
	
	ary_pdfls[0] = getTargetPath("/HDB/bin/pdfls").getPath();
	
	// Runs pdfls once per area path; the first nonzero exit logs stderr, marks the areas for
	// rebuilding and ends the loop. A failure to launch throws instead.
	for (int x=0;x<rdareaPath.length;x++){
		
		ary_pdfls[1] = rdareaPath[x];
		
		logMsg[0] = "pdfls";
		logger.put(methodName, "KAPM06667-I", logMsg);

		ExternalCommand pdflsEC = new ExternalCommand(ary_pdfls);
		
		try {
			i = pdflsEC.execute();
		} catch(IllegalStateException e) {
			logMsg[1] = "";
			logger.putException(methodName, "KAPM06672-E", logMsg);
			throw new HDBRecoverException(e);
		} catch (IOException io) {
			logMsg[1] = "";
			logger.putException(methodName, "KAPM06672-E", logMsg);
			throw new HDBRecoverException(io);
		}
		
		if (i != 0){
			logMsg[1] = "";
			logger.put(methodName, "KAPM06692-W", logMsg);
			logMsg[1] = pdflsEC.getStdErrString();
			logger.put(methodName, "KAPM06693-W", logMsg);
			
			// RA ファイルが見つからない場合は再作成する
			this.bRDAreaRemakeFlag = true;
			break;
		}
	}
	
	if(this.bRDAreaRemakeFlag){
		
		// RA再作成
		int r = 1;
		try{
			// Rebuilds the areas from the product's parameter map built from _basePath; an
			// exception or any nonzero result ends the method with HDBRecoverException.
			r = HcmdsdbFmkfs.recoverRDArea(SetData.getPPMap(product, GetSys.getParameterMap(_basePath)), _basePath, product);
		} catch(Exception se) {
			logger.putException(methodName, "KAPM06688-E");
			logger.putStackTrace(methodName, se);
			throw new HDBRecoverException(se);
		}

		if (r != 0){
			logger.putException(methodName, "KAPM06688-E");
			throw new HDBRecoverException(logger.getMessageWithID("KAPM06688-E"));
		}

		logger.put(methodName, "KAPM06687-I");

	}
	
	// pdstart を呼ぶ
	dbstart();
					
	// pdholdコマンド
	// 排他モード(-r)で指定する
	String[] ary_pdhold = new String[4];
	
	// One argument array is reused for every area, giving "pdhold -r <name> -c", with only slot 2
	// changing. A nonzero exit is only logged and the loop goes on.
	ary_pdhold[0] = getTargetPath("/HDB/bin/pdhold").getPath();
	
	// オプション「-r」と「-c」を設定する
	ary_pdhold[1] = "-r";
	ary_pdhold[3] = "-c";
	
	for (int x=0;x<rdareaName.length;x++){
		
		ary_pdhold[2] = rdareaName[x];
		
		logMsg[0] = "/HDB/bin/pdhold";
		logger.put(methodName, "KAPM06667-I", logMsg);

		ExternalCommand pdholdEC = new ExternalCommand(ary_pdhold);
		
		try {
			i = pdholdEC.execute();
		} catch(IllegalStateException e) {
			logMsg[1] = "";
			logger.putException(methodName, "KAPM06672-E", logMsg);
			throw new HDBRecoverException(e);
		} catch (IOException io) {
			logMsg[1] = "";
			logger.putException(methodName, "KAPM06672-E", logMsg);
			throw new HDBRecoverException(io);
		}
		
		if (i != 0){
			logMsg[1] = "";
			logger.put(methodName, "KAPM06692-W", logMsg);
			logMsg[1] = pdholdEC.getStdErrString();
			logger.put(methodName, "KAPM06693-W", logMsg);
		}
	}
		
	// CTLファイルの作成
	// CTLファイルの作成先は
	// $HDIR/$HNAME conf/hcmdsdbrecover.ctl
	File ctlfile = new File(_basePath, CTL_FILE_PATH);
	_ctrlFile =		  ctlfile.getPath();
	
	// Removes any leftover control file before writing; the result of delete is not checked.
	ctlfile.delete();
	
	try {
		// Wraps the checked write failures in HDBRecoverException so the caller sees a single
		// exception type.
		writeCtrlFile(rdareaName, rdareaPath, hrdbPath);
	} catch(HcmdsFileIOException hf){
			throw new HDBRecoverException(hf);
	} catch (ParamFormException p) {
			throw new HDBRecoverException(p);
	} 

	// pdmodで初期化する。 
	String[] ary_pdmod = new String[3];
	
	ary_pdmod[0] = getTargetPath("/HDB/bin/pdmod").getPath();
	
	// オプション「-a」を設定する
	ary_pdmod[1] = "-a";
	// Runs "pdmod -a <control file>"; the finally block deletes the file whether the command ran
	// or failed to launch.
	ary_pdmod[2] = _ctrlFile;
		
	logMsg[0] = "/HDB/bin/pdmod";
	logger.put(methodName, "KAPM06667-I", logMsg);

	ExternalCommand pdmodEC = new ExternalCommand(ary_pdmod);
	
	try {
		i = pdmodEC.execute();
	} catch(IllegalStateException e) {
		logMsg[1] = "";
		logger.putException(methodName, "KAPM06672-E", logMsg);
		throw new HDBRecoverException(e);
	} catch (IOException io) {
		logMsg[1] = "";
		logger.putException(methodName, "KAPM06672-E", logMsg);
		throw new HDBRecoverException(io);
	} finally {
		// テンポラリファイルの削除
		ctlfile.delete();
	}
	
	// 0 と 4 以外はエラー
	if (i != 0 && i != 4){
		// Exit codes 0 and 4 are both accepted; any other code logs stderr and throws.
		logMsg[1] = "";
		logger.put(methodName, "KAPM06672-E", logMsg);
		logMsg[1] = pdmodEC.getStdErrString();
		logger.put(methodName, "KAPM06683-E", logMsg);
		throw new HDBRecoverException(logger.getMessageWithID("KAPM06672-E", logMsg));
	}
		
	// ＲＡの排他の解除
	// pdrels 
	String[] ary_pdrels = new String[4];
	// Gathers release failures so that every area gets a release attempt before the method throws.
	// Exit codes 0 and 1 count as success.
	boolean bThowErr = false;
	
	ary_pdrels[0] = getTargetPath("/HDB/bin/pdrels").getPath();
	
	// オプション「-r」と「-o」を設定する
	ary_pdrels[1] = "-r";
	ary_pdrels[3] = "-o";
		
	for (int x=0;x<rdareaName.length;x++){
		
		ary_pdrels[2] = rdareaName[x];
		
		logMsg[0] = "/HDB/bin/pdrels";
		logger.put(methodName, "KAPM06667-I", logMsg);

		ExternalCommand pdrelsEC = new ExternalCommand(ary_pdrels);
		
		try {
			i = pdrelsEC.execute();
		} catch(IllegalStateException e) {
			logMsg[1] = "";
			logger.putException(methodName, "KAPM06672-E", logMsg);
			throw new HDBRecoverException(e);
		} catch (IOException io) {
			logMsg[1] = "";
			logger.putException(methodName, "KAPM06672-E", logMsg);
			throw new HDBRecoverException(io);
		}
		
		if (i != 0 && i != 1){
			logMsg[1] = "";
			logger.put(methodName, "KAPM06672-E", logMsg);
			logMsg[1] = pdrelsEC.getStdErrString();
			logger.put(methodName, "KAPM06683-E", logMsg);
			
			bThowErr = true;
		}
	}
	
	if(bThowErr){
		// logMsg[1] still holds the stderr of the last failing release, so that output goes into
		// the exception message.
		throw new HDBRecoverException(logger.getMessageWithID("KAPM06672-E", logMsg));
	}
	
	// Any flag other than DBSTAT_START leaves the database running after the areas are
	// initialized.
	if (dbstatFlag == DBSTAT_START){	
		// pdstop を呼ぶ	
		dbstop();
	}
		
	logger.putEnd(methodName, "KAPM06662-I");
	
	return 0;
}


/**
 *    ＣＴＬファイルを作成する。
 *    
 *    @param rdareaName RA名
 *    @param rdareaPath RAパス
 *    @param hrdbPath HiRDBファイルパス
 *    
 */		

public void writeCtrlFile(String[] rdareaName, String[] rdareaPath, String[] hrdbPath) throws HcmdsFileIOException, ParamFormException {
	
	String methodName = "writeCtrlFile";
	logger.putStart(methodName, "KAPM06661-I");
	
	// Uses the same path that RDAreaInitialize stored in _ctrlFile. Each name is written as
	// "initialize rdarea <name>" followed by a ";" line, so "RD1" yields those two lines. The
	// writer uses the platform default charset.
	File ctlfile = new File(_basePath, CTL_FILE_PATH);	
	FileOutputStream fos = null;
	BufferedWriter bw = null;
	
	try{
		// FileOutputStream生成
		fos = new FileOutputStream(ctlfile.getPath());
		// OutputStreamWriter生成
		OutputStreamWriter osw = new OutputStreamWriter(fos);
		// BufferedWriter生成
		bw = new BufferedWriter(osw);
		
		// CTLファイルの中身を記載する。
		for(int i = 0; i < rdareaName.length; i++) {
			bw.write(CTL_INIRD);
			bw.write(rdareaName[i]);
			bw.write("\n");
			// ステートメントの終端
			bw.write(";\n");
		}
		
	}catch (IOException io){
		logger.putException(methodName, "KAPM06691-E", io);
		throw new HcmdsFileIOException(logger.getMessage("KAPM06691-E"));
	}finally{
		// If the stream was never opened, nothing is closed; an IOException on flush or close also
		// becomes HcmdsFileIOException and replaces any exception raised in the try.
		if(bw != null){
			try{
				bw.flush();
				bw.close();
				fos = null;
				bw = null;
				
			}catch(IOException io){
				
				logger.putException(methodName, "KAPM06691-E", io);
				throw new HcmdsFileIOException(logger.getMessage("KAPM06691-E"));
			}
		}
	}
	
	logger.putEnd(methodName, "KAPM06662-I");

}


/**
 * Throws ParamFormException for a null or empty array and for any null or empty element, so later
 * loops can index and tokenize every entry.
 */
private void checkArray(String[] ary) throws ParamFormException {
	
	if(ary == null || ary.length == 0){
		throw new ParamFormException();
	}
	
	for(int i = 0 ; i < ary.length ; i++){
		if(ary[i] == null || ary[i].length() == 0){
			throw new ParamFormException();
		}
	}
	
}

}
