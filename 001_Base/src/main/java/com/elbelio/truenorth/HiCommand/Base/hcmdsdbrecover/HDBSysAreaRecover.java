/*
 * Rebuilds the HiRDB system area when hcmdsdbmode reports state 1 or 2, by rerunning the
 * sysfint_rst and sysfint scripts under the install path's HDB/conf directory.
 * StatusAndLogInitialize drives the whole sequence. The four private helpers copy each script to
 * or from a def_ copy through the inherited hcmdsFileCopy, and they throw HDBRecoverException when
 * a copy fails. Base path, script paths, extension handling and DBMS start and stop all come from
 * HDBRecover. _basePath is set at the start of StatusAndLogInitialize, and every helper builds its
 * paths from it, so the helpers rely on that having run first.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbrecover;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBEnvironmentSetup;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.NotSethcmdshomeException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.hcmdsEnvironmentSetupException;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbmode.hcmdsdbmode;

import java.io.File;
import java.io.IOException;

public class HDBSysAreaRecover extends HDBRecover
{
	private static final String cName = "HDBSysAreaRecover";

	static HcmdsdbrecoverLogger logger = new HcmdsdbrecoverLogger(cName);

	private static final int DBSTAT_START = 0;

	private String _varPath=null;
	private String _masterRDArea=null;

	private String _backupFile=null;

	private String _hdbBackup=null;

	private String _productRDArea=null;

	private String _basePath=null;

	/**
	 * Holds the latest external command so its stderr can still be read after execute returns; it
	 * is replaced for each script run.
	 */
	ExternalCommand ecmd = null;


	/*********************************************************
	 *
	 * DBMS環境のステータス確認とログ出力シーケンス
	 *
	 *********************************************************/
	public int StatusAndLogInitialize()
		throws NotSethcmdshomeException,hcmdsEnvironmentSetupException,HDBRecoverException
	{
		// Returns 254 when hcmdsdbmode reports 0, 1 when it reports 3, 0 after a successful
		// rebuild for states 1 and 2, and 255 for any other state. Copy or script failures come
		// out as HDBRecoverException, not as a return code.
		String method = "StatusAndLogInitialize";

		logger.putStart(method,"KAPM06661-I");

		//
		// 1. HiRDB環境変数の設定
		//
		String          mgrPort =null;
		int             status  =255;
		int             ret     =0;
		String[]        msgArg  =null;

		// Slot 0 names the script or step and slot 1 holds the detail, matching the {0} and {1}
		// placeholders; for example KAPM06693-W prints as "/HDB/conf/sysfint_rst":"<stderr text>".
		msgArg = new String[2];

		// ベースパスの取得
		this._basePath = getInstallPath();

		// DBMSの環境変数を設定
		HDBEnvironmentSetup hdbenv=new HDBEnvironmentSetup();
		hdbenv.clearHDBInfo();

		//
		// 2. DBMSの状態取得
		//
		String[] cmds = new String[2];

		cmds[0] = this._basePath;
		// The flag style follows the path separator: "/" is treated as UNIX and gets -nolog, while
		// any other separator gets /nolog.
		if(File.separator.equals("/")){
			// UNIX
			cmds[1] = "-nolog";
		}
		else{
			// WINDOWS
			cmds[1] = "/nolog";
		}

		status=hcmdsdbmode.main_exec(cmds);

		//
		// 3.DBMSの状態による処理
		//
		switch(status){
		case 0:
			return 254;
		case 1:
		case 2:
			// The DBMS is started and stopped once before the scripts are run. Both scripts are
			// saved to def_ copies before either one runs, so the finally blocks below have
			// something to copy back from.
			dbstart();
			dbstop();
			sysfintBak();
			sysfintrstBak();

			// DBMS再作成（sysfint_rst)処理：外部プログラムの起動
			String[] doStart=new String[1];
			// The command array holds only the script path, built from the relative name by the
			// inherited setExtensionBat and getTargetPath, with no arguments.
			doStart[0]=getTargetPath(setExtensionBat(
					"/HDB/conf/sysfint_rst")).getPath();

			// ログ出力処理
			msgArg[0]="/HDB/conf/sysfint_rst";
			logger.put(method, "KAPM06667-I",msgArg);

			ecmd = new ExternalCommand(doStart);
			// IllegalStateException and IOException are both logged as KAPM06672-E and rethrown
			// wrapped. The finally block still runs, and if its copy also fails, its exception
			// replaces the one thrown here.
			try
			{
				status=ecmd.execute();
			}
			catch(IllegalStateException ex)
			{
				msgArg[1]="";
				logger.putException(method,"KAPM06672-E",msgArg);
				throw new HDBRecoverException(ex);
			}
			catch(IOException ex)
			{
				msgArg[1]="";
				logger.putException(method,"KAPM06672-E",msgArg);
				throw new HDBRecoverException(ex);
			}
			finally
			{
				// Copies def_sysfint back over sysfint, whether execute returned or threw.
				sysfintRes();
			}
			// A nonzero exit from sysfint_rst is only logged, as KAPM06692-W and then KAPM06693-W
			// with the stderr text, and processing goes on to sysfint.
			if ( status != 0 )
			{
				msgArg[1]="";
				logger.put(method,"KAPM06692-W",msgArg);
				msgArg[1]=ecmd.getStdErrString();
				logger.put(method,"KAPM06693-W",msgArg);
			}

			String[] doExecute=new String[1];
			doExecute[0]=getTargetPath(setExtensionBat(
					"/HDB/conf/sysfint")).getPath();

			// ログ出力処理
			msgArg[0]="/HDB/conf/sysfint";
			logger.put(method, "KAPM06667-I",msgArg);

			ecmd = new ExternalCommand(doExecute);
			try
			{
				status=ecmd.execute();
			}
			catch(IllegalStateException ex)
			{
				msgArg[1]="";
				logger.putException(method,"KAPM06672-E",msgArg);
				throw new HDBRecoverException(ex);
			}
			catch(IOException ex)
			{
				msgArg[1]="";
				logger.putException(method,"KAPM06672-E",msgArg);
				throw new HDBRecoverException(ex);
			}
			finally
			{
				// Copies def_sysfint_rst back over sysfint_rst on every exit path.
				sysfintrstRes();
			}
			// Unlike the sysfint_rst run, a nonzero exit here is fatal: it logs KAPM06672-E and
			// KAPM06683-E with stderr, then throws with the KAPM06672-E text, so the DBMS is not
			// started again.
			if ( status != 0 )
			{
				msgArg[1]="";
				logger.put(method,"KAPM06672-E",msgArg);
				msgArg[1]=ecmd.getStdErrString();
				logger.put(method,"KAPM06683-E",msgArg);
				throw new HDBRecoverException(
						logger.getMessageWithID("KAPM06672-E", msgArg));
			}
			else
			{
				// Only a zero exit from sysfint leads to the final dbstart and the return of 0.
				dbstart();
			}
			logger.putEnd(method,"KAPM06662-I");
			return 0;
		case 3:
			return 1;
		default:
			return 255;
		}
	}



	/**
	 * Saves sysfint as def_sysfint in the same conf directory. It logs KAPM06667-I before the copy
	 * and KAPM06668-I after it, and throws with KAPM06689-E when hcmdsFileCopy returns false.
	 */
	private void sysfintBak()
			throws HDBRecoverException
	{
		String[] msgArg     =null;
		String   method     ="sysfintBak";

		msgArg     =new String[2];


		msgArg[0]="hcmdsFileCopy:"+setExtensionBat("sysfint");
		msgArg[1]="";
		logger.put(method, "KAPM06667-I",msgArg);

		if(!hcmdsFileCopy(
					_basePath+setExtensionBat("/HDB/conf/sysfint"),
					_basePath+"/HDB/conf",
					setExtensionBat("def_sysfint")))
		{
			msgArg[0]="hcmdsFileCopy:"+setExtensionBat("sysfint");
			msgArg[1]="";
			// Here KAPM06689-E reads "Processing has terminated abnormally. (processing name =
			// hcmdsFileCopy:" followed by the name from setExtensionBat.
			logger.putException(method,"KAPM06689-E",msgArg);
			throw new HDBRecoverException(
					logger.getMessageWithID("KAPM06689-E", msgArg));
		}

		logger.put(method, "KAPM06668-I",msgArg);


	}
	/**
	 * The reverse of sysfintBak: copies def_sysfint back to sysfint, with the same logging and the
	 * same failure handling.
	 */
	private void sysfintRes()
	    throws HDBRecoverException
	{
		String[] msgArg     =null;
		String   method     ="sysfintRes";

		msgArg     =new String[2];

		msgArg[0]="hcmdsFileCopy:"+setExtensionBat("def_sysfint");
		msgArg[1]="";
		logger.put(method, "KAPM06667-I",msgArg);

		if(!hcmdsFileCopy(
				_basePath+setExtensionBat("/HDB/conf/def_sysfint"),
				_basePath+"/HDB/conf",
				setExtensionBat("sysfint")))
		{
			msgArg[0]="hcmdsFileCopy:"+setExtensionBat("def_sysfint");
			msgArg[1]="";
			logger.putException(method,"KAPM06689-E",msgArg);
			throw new HDBRecoverException(
					logger.getMessageWithID("KAPM06689-E", msgArg));
		}

		logger.put(method, "KAPM06668-I",msgArg);


	}
	/**
	 * Works like sysfintBak for sysfint_rst, saving it as def_sysfint_rst.
	 */
	private void sysfintrstBak()
	    throws HDBRecoverException
	{
		String[] msgArg     =null;
		String   method     ="sysfintrstBak";

		msgArg     =new String[2];

		msgArg[0]="hcmdsFileCopy:"+setExtensionBat("sysfint_rst");
		msgArg[1]="";
		logger.put(method, "KAPM06667-I",msgArg);

		if(!hcmdsFileCopy(
				_basePath+setExtensionBat("/HDB/conf/sysfint_rst"),
				_basePath+"/HDB/conf",
				setExtensionBat("def_sysfint_rst")))
		{
			msgArg[0]="hcmdsFileCopy:"+setExtensionBat("sysfint_rst");
			msgArg[1]="";
			logger.putException(method,"KAPM06689-E",msgArg);
			throw new HDBRecoverException(
					logger.getMessageWithID("KAPM06689-E", msgArg));
		}

		logger.put(method, "KAPM06668-I",msgArg);


	}
	/**
	 * Restores sysfint_rst from def_sysfint_rst, the reverse of sysfintrstBak.
	 */
	private void sysfintrstRes()
	    throws HDBRecoverException
	{
		String[] msgArg     =null;
		String   method     ="sysfintrstRes";

		msgArg     =new String[2];

		msgArg[0]="hcmdsFileCopy:"+setExtensionBat("def_sysfint_rst");
		msgArg[1]="";
		logger.put(method, "KAPM06667-I",msgArg);

		if(!hcmdsFileCopy(
				_basePath+setExtensionBat("/HDB/conf/def_sysfint_rst"),
				_basePath+"/HDB/conf",
				setExtensionBat("sysfint_rst")))
		{
			msgArg[0]="hcmdsFileCopy:"+setExtensionBat("def_sysfint_rst");
			msgArg[1]="";
			logger.putException(method,"KAPM06689-E",msgArg);
			throw new HDBRecoverException(
					logger.getMessageWithID("KAPM06689-E", msgArg));
		}

		logger.put(method, "KAPM06668-I",msgArg);
	}

}
