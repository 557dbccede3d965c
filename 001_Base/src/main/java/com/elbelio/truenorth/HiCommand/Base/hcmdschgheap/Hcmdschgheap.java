/*
 * Command-line tool that either reports which of three named heap presets (Large, Medium, Small)
 * the web container is set to, or switches it to one of them. main_exec parses arguments through
 * HcmdschgheapArgs, reads the install root from the hcmds.home system property into _basePath,
 * then dispatches to printHeapSize or setHeapSize. Both build an HcmdschgheapFile to read preset
 * values from conf files. Printing compares those values with the ones in usrconf.cfg, while
 * setting deletes and recreates the container by running the external hcmdsweb2 and hcmdsweb
 * commands. Each failure surfaces as an exception that main_exec maps to a process exit code and a
 * console message.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdschgheap;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandLine;
import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;
import com.elbelio.truenorth.HiCommand.Base.Common.HBaseService;
import com.elbelio.truenorth.HiCommand.Base.Common.HBaseServiceException;
import com.elbelio.truenorth.HiCommand.Base.Common.IllegalEnvironmentException;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidValueException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.NotSethcmdshomeException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Hcmdschgheap {

    private static final String CLASS_NAME = "Hcmdschgheap";
    /**
     * Logger shared by every instance; the message IDs passed to it resolve to texts in
     * HcmdschgheapMesseages.
     */
    private static HcmdschgheapLogger _log = new HcmdschgheapLogger(CLASS_NAME);
    /**
     * Install root taken from hcmds.home. It is set by main_exec and read directly by setHeapSize,
     * so setHeapSize relies on main_exec having run first.
     */
    private String _basePath = null;

    public static void main( String[] args ){
        // The int returned by main_exec becomes the process exit status.
        System.exit( new Hcmdschgheap().main_exec( args ) );
    }

    /**
     * Returns 0 on success, and each caught exception type maps to its own exit code. For example,
     * an unrecognised option gives 2 with the usage text, preset values that fail validation give
     * 253, and running services give 254. Arguments are parsed before hcmds.home is read, so a bad
     * option is reported even when the property is missing.
     */
    public int main_exec( String[] args ){
    	String METHOD_NAME = "main_exec";
        _log.putStart(METHOD_NAME,"KAPM05670-I");
        HcmdschgheapArgs hcmdschgheapArgs = null;
    	try {

     		hcmdschgheapArgs = new HcmdschgheapArgs( args );
			_basePath = System.getProperty("hcmds.home");
			if (_basePath == null) {
				throw new NotSethcmdshomeException(_log.getMessageWithID("KAPM05685-E"));
			}

            // checkOption has already rejected a command line with both or neither option, so one
            // of these two branches is expected to match; print is tested first.
            if (hcmdschgheapArgs.isSetOption(HcmdschgheapConst.PRINT)) {
            	printHeapSize( _basePath );
        	} else if (hcmdschgheapArgs.isSetOption(HcmdschgheapConst.SET)) {
        		setHeapSize(_basePath, hcmdschgheapArgs.getOptionValue( HcmdschgheapConst.SET ) );
        	} else {
        		throw new InvalidOptionException( _log.getMessageWithID( "KAPM05699-E" ) );
        	}
            return HcmdschgheapConst.True_END;
    	} catch (InvalidOptionException e) {
	    	System.err.println(e.getMessage());
    		System.out.println(getUsage());
            return HcmdschgheapConst.OPTION_ERROR;
		} catch (IllegalEnvironmentException e) {
    		_log.putException(METHOD_NAME, "KAPM05690-E", e);
        	System.err.println( _log.getMessageWithID("KAPM05690-E") );
            return HcmdschgheapConst.UNSETUP_HEAP_SIZE;
		} catch (InvalidValueException e) {
			_log.putException(METHOD_NAME, "KAPM05677-E", e );
        	System.err.println( _log.getMessageWithID("KAPM05677-E") );
            return HcmdschgheapConst.INVALID_FILE;
		} catch (HBaseServiceException e) {
			_log.putException(METHOD_NAME,"KAPM05691-E", e);
	    	System.err.println( _log.getMessageWithID( "KAPM05691-E" ) );
	        return HcmdschgheapConst.START_SERVICE;
		} catch (WebCommandExecuteException e) {
    	_log.putException(METHOD_NAME,"KAPM05688-E", e);
    	System.err.println( _log.getMessageWithID( "KAPM05674-E" ) );
        return HcmdschgheapConst.FAILED;
		} catch (NotSethcmdshomeException e) {
			_log.putException(METHOD_NAME, "KAPM05685-E", e);
			System.err.println(_log.getMessageWithID("KAPM05685-E"));
			return HcmdschgheapConst.FAILED;
		} catch (IOException e) {
        	_log.putException(METHOD_NAME, "KAPM05699-E", e);
        	System.err.println(_log.getMessageWithID("KAPM05699-E") );
            return HcmdschgheapConst.FAILED;
		} catch (Exception e) {
        	_log.putException(METHOD_NAME,"KAPM05699-E", e);
        	System.err.println(_log.getMessageWithID("KAPM05699-E") );
            return HcmdschgheapConst.FAILED;
		}
		finally {
        	// Runs on every path, including the returns inside the catch blocks, so each start
        	// entry gets a matching end entry.
        	_log.putEnd(METHOD_NAME,"KAPM05671-I");
		}
    }

    /**
     * Builds one usage line with the platform option delimiter from CommandLine, showing set with
     * its three values and print as the alternatives.
     */
    private static String getUsage() {
        String odelim = CommandLine.getDelimiter();
        String usage = "usage: hcmdschgheap {"
			+ odelim + HcmdschgheapConst.SET +" { "
			+ HcmdschgheapConst.LARGE + " | "
			+ HcmdschgheapConst.MEDIUM + " | "
			+ HcmdschgheapConst.SMALL + " } | "
			+ odelim + HcmdschgheapConst.PRINT + "}";
		return usage;

    }

    /**
     * Reads the current Xms/Xmx values from usrconf.cfg and tests them against each preset pair in
     * the order Large, Medium, Small, reporting the first preset whose ms and mx both match by
     * string equality. Because the match is textual, usrconf.cfg must hold the values exactly as
     * the conf files write them. A preset key missing from the conf files yields null from
     * getConfValue, which never equals a string, so that preset cannot match.
     */
    private void printHeapSize( String basePath ) throws InvalidValueException {
        String METHOD_NAME = "printHeapSize";
    	_log.putStart(METHOD_NAME, "KAPM05670-I");
        try {
        	String strMs;
        	String strMx;
        	Map map = new HashMap();
        	HcmdschgheapFile file = new HcmdschgheapFile( basePath );
        	map = file.readHeapSizes();
        	// A null map means usrconf.cfg could not be opened or read. The file path is printed
        	// before the invalid-parameter exception, which main_exec turns into exit code 253.
        	if (map == null) {
        		String[] args = { basePath + HcmdschgheapConst.FILE_USER_CONF_CFG };
        		_log.putException(METHOD_NAME, "KAPM05686-E", args);
        		System.err.println( _log.getMessageWithID( "KAPM05686-E", args ) );
        		throw new InvalidValueException( _log.getMessageWithID( "KAPM05677-E" ));
        	}
        	strMs = (String)map.get(HcmdschgheapConst.KEY_MS);
        	strMx = (String)map.get(HcmdschgheapConst.KEY_MX);
        	if ( strMs.equals(file.getLargeMs())
							&& strMx.equals(file.getLargeMx()) ) {
				String[] args = {HcmdschgheapConst.LARGE};
				_log.put(METHOD_NAME, "KAPM05678-I", args);
				System.out.println( _log.getMessageWithID( "KAPM05678-I", args ) );
			} else if ( strMs.equals(file.getMediumMs())
							&& strMx.equals(file.getMediumMx()) ) {
				String[] args = {HcmdschgheapConst.MEDIUM};
				_log.put(METHOD_NAME, "KAPM05678-I", args);
				System.out.println( _log.getMessageWithID( "KAPM05678-I", args ) );
			} else if ( strMs.equals(file.getSmallMs())
							&& strMx.equals(file.getSmallMx()) ) {
				String[] args = {HcmdschgheapConst.SMALL};
				_log.put(METHOD_NAME, "KAPM05678-I", args);
				System.out.println( _log.getMessageWithID( "KAPM05678-I", args ) );
			} else {
				_log.putException(METHOD_NAME, "KAPM05679-E");
				System.err.println( _log.getMessageWithID( "KAPM05679-E" ) );
				throw new InvalidValueException(
					_log.getMessageWithID( "KAPM05677-E" ));
			}
		} finally {
        	_log.putEnd(METHOD_NAME,"KAPM05671-I");
		}
		return;
	}

    /**
     * The steps run in this order: check that services are stopped, resolve and validate the
     * preset, delete the existing container, recreate it with the new heap options, then add the
     * Proxy.war archive back. A NumberFormatException from parsing the preset values is rethrown
     * as InvalidValueException, so a missing or non-numeric preset ends with exit code 253 before
     * any external command runs.
     */
    private void setHeapSize(String basePath,String strSize)
			throws HBaseServiceException, WebCommandExecuteException,
					IllegalEnvironmentException, NotSethcmdshomeException,
					InvalidValueException, IOException {

        String METHOD_NAME = "setHeapSize";
    	_log.putStart(METHOD_NAME, "KAPM05670-I");
        try {
			HBaseService hbaseService = new HBaseService();
			// Any status other than 0 means services are still running
			if( hbaseService.checkServiceStatus() != 0 ){
				throw new HBaseServiceException( _log.getMessageWithID( "KAPM05691-E" ));
			}
			String ms = null;
			String mx = null;
			HcmdschgheapFile file = new HcmdschgheapFile( basePath );
			if (strSize.equals(HcmdschgheapConst.LARGE)) {
				// On Windows the Large preset is refused whenever a conf/windows_x32 directory
				// exists under the install root, which gives exit code 1.
				if (com.elbelio.truenorth.HiCommand.Base.Common.OSInformation.isWindows()) {
					File dir = new File( _basePath + "/conf/windows_x32" );
					if ( dir.exists() ) {
						throw new IllegalEnvironmentException( _log.getMessageWithID(
																				  "KAPM05690-E" ));
					}
				}
				ms = file.getLargeMs();
				mx = file.getLargeMx();
			} else if (strSize.equals(HcmdschgheapConst.MEDIUM)) {
				ms = file.getMediumMs();
				mx = file.getMediumMx();
			} else if (strSize.equals(HcmdschgheapConst.SMALL)) {
				ms = file.getSmallMs();
				mx = file.getSmallMx();
			} else {
				String mesText = _log.getMessageWithID( "KAPM05699-E" );
				_log.putException(METHOD_NAME, "KAPM05699-E");
				throw new InvalidValueException( mesText );
			}
			// Both values must be plain integers. For example, ms 512 with mx 256 is rejected
			// because the initial heap would exceed the maximum.
			if ((Integer.parseInt(ms)) > (Integer.parseInt(mx))) {
				String mesText = _log.getMessageWithID( "KAPM05677-E" );
				_log.putException(METHOD_NAME, "KAPM05677-E");
				throw new InvalidValueException( mesText );
			}
			String[] args = null;
			// The delete command's exit value is ignored, so the creation steps run whether or not
			// a container existed.
			args = getDeleteArgs(_basePath);
			createContainer(args);
			args = getCreateHSSOArgs(_basePath, ms, mx);
			// Only an exit value equal to FAILED (255) counts as failure here; any other non-zero
			// exit value lets processing continue.
			if (createContainer(args) == HcmdschgheapConst.FAILED) {
				throw new WebCommandExecuteException( _log.getMessageWithID("KAPM05689-E") );
			}
			args = getCreateHPSIMArgs(_basePath);
			if (createContainer(args) == HcmdschgheapConst.FAILED) {
				throw new WebCommandExecuteException( _log.getMessageWithID("KAPM05688-E") );
			}
			_log.put( METHOD_NAME, "KAPM05672-I" );
			System.out.println(_log.getMessageWithID( "KAPM05672-I" ));
			return;	
		} catch (NumberFormatException e) {
			throw new InvalidValueException(_log.getMessageWithID( "KAPM05677-E"), e);
		}
		finally {
			_log.putEnd(METHOD_NAME, "KAPM05671-I");
		}
	}

   /**
    * Runs the given argument vector as an external process through ExternalCommand and returns its
    * exit value unchanged. An IOException from running it propagates to main_exec, which returns
    * 255.
    */
   private int createContainer(String[] args) throws IOException {
		String Method_name = "createContainer";

    	_log.putStart(Method_name, "KAPM05670-I");
        try {
    		ExternalCommand command = new ExternalCommand( args );
    		int exitValue = command.execute();
    		return exitValue;
		} finally {
        	_log.putEnd(Method_name,"KAPM05671-I");
		}
    }


	/**
	 * Argument vector for hcmdsweb2: the absolute command path first, then delete, type HiCommand
	 * and cancel, with each option word prefixed by the platform delimiter.
	 */
	public String[] getDeleteArgs(String basePath) {
		String odelim = CommandLine.getDelimiter();
		File f = new File( basePath, HcmdschgheapConst.COM_WEB2 );
		ArrayList argList = new ArrayList();
		argList.add( f.getAbsolutePath() );
		argList.add( odelim + HcmdschgheapConst.OPT_DELETE );
		argList.add( odelim + HcmdschgheapConst.OPT_TYPE );
		argList.add( HcmdschgheapConst.OPT_TYPE_VALUE );
		argList.add( odelim + HcmdschgheapConst.OPT_CANSEL );
		return (String[])argList.toArray(new String[argList.size()]);
	}

	/**
	 * Argument vector that recreates the container with hcmdsweb2, pointing it at the sample
	 * webapps and work directories under basePath. Each heap size is joined to its option name
	 * with no separator, so strMS 512 yields the delimiter followed by Xms512.
	 */
	public String[] getCreateHSSOArgs(String basePath, String strMS, String strMX) {
		String odelim = CommandLine.getDelimiter();
		File file = new File(basePath, HcmdschgheapConst.COM_WEB2);
		File webappdir = new File(basePath, HcmdschgheapConst.DIR_WEBAPPDIR);
		File jspdir = new File(basePath, HcmdschgheapConst.DIR_JSPDIR);
		ArrayList argList = new ArrayList();
		argList.add(file.getAbsolutePath());
		argList.add(odelim + HcmdschgheapConst.OPT_ADD);
		argList.add(odelim + HcmdschgheapConst.OPT_TYPE);
		argList.add(HcmdschgheapConst.OPT_TYPE_VALUE);
		argList.add(odelim + HcmdschgheapConst.OPT_NOLOG);
		argList.add(odelim + HcmdschgheapConst.OPT_SERVER);
		argList.add(HcmdschgheapConst.OPT_SERVER_VALUE);
		argList.add(odelim + HcmdschgheapConst.OPT_WEBAPPDIR);
		argList.add(webappdir.getAbsolutePath());
		argList.add(odelim + HcmdschgheapConst.OPT_JSPDIR);
		argList.add(jspdir.getAbsolutePath());
		argList.add(odelim + HcmdschgheapConst.OPT_CCV7);
		argList.add(odelim + HcmdschgheapConst.OPT_XMS + strMS);
		argList.add(odelim + HcmdschgheapConst.OPT_XMX + strMX);
		return (String[]) argList.toArray(new String[argList.size()]);
	}

	/**
	 * Argument vector for hcmdsweb that adds lib/Proxy.war under basePath to the HiCommand server.
	 */
	public String[] getCreateHPSIMArgs(String basePath) {
		String odelim = CommandLine.getDelimiter();
		File file = new File( basePath, HcmdschgheapConst.COM_WEB );
		File proxy = new File( basePath, HcmdschgheapConst.FILE_ARC );
		ArrayList argList = new ArrayList();
		argList.add( file.getAbsolutePath() );
		argList.add( odelim + HcmdschgheapConst.OPT_ADD );
		argList.add( odelim + HcmdschgheapConst.OPT_TYPE );
		argList.add( HcmdschgheapConst.OPT_TYPE_VALUE );
		argList.add( odelim + HcmdschgheapConst.OPT_NOLOG );
		argList.add( odelim + HcmdschgheapConst.OPT_SERVER );
		argList.add( HcmdschgheapConst.OPT_SERVER_VALUE );
		argList.add( odelim + HcmdschgheapConst.OPT_FILE );
		argList.add( proxy.getAbsolutePath() );
		return (String[])argList.toArray(new String[argList.size()]);
	}
}
