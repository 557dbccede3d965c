/*
 * Regenerates the web server's key and self-signed certificate under the `hcmds.home` directory by
 * running the bundled `sslc` executable. `execute` reads the home path, validates the options and
 * the `sslc` configuration file, deletes the previous outputs, and then runs four steps in order:
 * `genrsa` for the key, `req` for a PEM certificate signed with that key, `x509` to convert the
 * PEM to DER, and `x509 -text` captured into a text file. Each step reads the file written by the
 * step before it, so they cannot be reordered. Each step returns 0 on success, and any other value
 * makes `execute` print messages and return a step-specific exit code.
 */
package com.elbelio.truenorth.HiCommand.Base.HcmdsSslsetup;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;
import com.elbelio.truenorth.HiCommand.Base.Common.HBaseDeleteFile;
import com.elbelio.truenorth.HiCommand.Base.Common.HBaseDeleteFileException;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;
import com.elbelio.truenorth.HiCommand.Base.Common.OSInformation;
import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.NotSethcmdshomeException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * ssl certificate setting.<br>
 */
public class HcmdsSslsetup {

	// Class name
	private static final String cName = "HcmdsSslsetup";

	// Logger
	private static HcmdsSslsetupLogger logger =
		new HcmdsSslsetupLogger(cName);

	private static final String HOME = null;

	/** property key name of hcmds home */
	private static final String HCMDS_HOME = "hcmds.home";

	/** separator */
	static final String SEPARATOR = File.separator;

	/** command name sslc */
	static final String CMD_SSLC = "sslc";

	/** sslc.cnf file name */
	static final String FILE_SSLC = "sslc.cnf";

	/** file name */
	static final String PEMKEYFILE = "httpsdkey.pem";
	static final String PEMFILE = "httpsd.pem";
	static final String DERFILE = "httpsd.der";
	static final String PEMTEXTNAME = "httpsd.pem.txt";

	/** file create path */
	static final String FILE_CREATE_PATH = SEPARATOR + "httpsd" + SEPARATOR + "conf"
	+ SEPARATOR + "ssl" + SEPARATOR + "server";
	/** sslc command path */
	static final String SSLC_CMD_PATH = SEPARATOR + "httpsd" + SEPARATOR + "sslc" + SEPARATOR + "bin";

	/** argument */
	static final String X509 = "x509";
	static final String IN = "-in";
	static final String OUT = "-out";
	static final String GENRSA = "genrsa";
	/**
	 * Despite the name, this is the key size in bits given to `genrsa`.
	 */
	static final String BYTE = "2048";
	static final String REQ = "req";
	static final String CONFIG = "-config";
	static final String NEW = "-new";
	static final String DAYS = "-days";
	/**
	 * Validity period passed after `-days`: 3650 days, roughly ten years.
	 */
	static final String ENABLE_DAYS = "3650";
	static final String KEY = "-key";
	static final String BATCH = "-batch";
	static final String INFORM = "-inform";
	static final String PEM = "PEM";
	static final String OUTFORM = "-outform";
	static final String DER = "DER";
	static final String TEXT = "-text";


    /** Exit code: for normal operation */
    private static final int NORMAL_END                  =   0;
    /** Exit code: for failed delete file */
    private static final int FAILED_DELETE               = 247;
    /** Exit code: for option error */
    private static final int OPT_ERROR                   = 248;

    /** Exit code: for none of sslc.cnf file */
    private static final int SSLCFILE_NONE               = 249;
    /** Exit code: for invalid sslc.cnf file */
    private static final int SSLCFILE_INVALID            = 250;
    /** Exit code: for failed create para key file */
    private static final int FAILED_CREATE_KEY           = 251;
    /** Exit code: for failed create pem file */
    private static final int FAILED_CREATE_PEM           = 252;
    /** Exit code: for failed create der file */
    private static final int FAILED_CREATE_DER           = 253;
    /** Exit code: for failed create pem.text file */
    private static final int FAILED_CREATE_PEMTEXT       = 254;

    /** Exit code: for internal error */
    private static final int INTERNAL_ERROR              = 255;

	/**
	 * main execution method<br>
	 * @param String[] args
	 */
	public static void main(String [] args) {

		String strMethodNm = "main";
		logger.putStart(strMethodNm,"KAPM06262-I");

		// The value returned by `execute` becomes the process exit status, so it is one of the
		// exit-code constants above.
		int exitCode = HcmdsSslsetup.execute(args);

		logger.putEnd(strMethodNm,"KAPM06263-I");

		// Runs after `putEnd`, so the end message is logged before the JVM stops.
		System.exit(exitCode);
	}

	/**
	 * Execution method<br>
	 * @param String[] args
	 * @return set Exit Code
	 */
	public static int execute(String [] args){

		String strMethodNm = "execute";
		logger.putStart(strMethodNm,"KAPM06260-I");

		String file = null;
		int optionCount = 0;

		try {
			// A missing or empty `hcmds.home` raises `NotSethcmdshomeException`, which the first
			// catch turns into `INTERNAL_ERROR` (255).
			String strHcmdsHomePath =
				hcmdsProperties.getServerInstance().getProperty(HCMDS_HOME);
			if(strHcmdsHomePath == null || strHcmdsHomePath.length() == 0) {
				// can't get property of hcmds.home
				throw new NotSethcmdshomeException("null");
            }

			String strFilePath = strHcmdsHomePath + FILE_CREATE_PATH;

			// The constructor already parses the arguments and runs `checkOption`, so the call on
			// the next line repeats the same validation. Either one can throw
			// `InvalidOptionException`, which yields `OPT_ERROR` (248).
			HcmdsSslsetupArgument argument = new HcmdsSslsetupArgument(args);
			argument.checkOption(args);

			// A `file` option overrides the configuration path. Otherwise, for a home of `/opt/h`,
			// the default on Unix is `/opt/h/conf/ssl/sslc.cnf`.
			if(argument.isSetOption(HcmdsSslsetupArgument.OPT_FILE)){
				file = argument.getOptionValue(HcmdsSslsetupArgument.OPT_FILE);
			} else{
				file = strHcmdsHomePath + SEPARATOR + "conf" + SEPARATOR + "ssl" + SEPARATOR + FILE_SSLC;
			}

			File fSslc = new File(file);
			//Check for the file before running the 'sslc' command.
			int ret = checkFile(fSslc.getPath());
			if( ret != 0){
				if( ret == 1){
					logger.putException(strMethodNm,"KAPM06267-E");
					System.out.println( logger.getMessageWithID("KAPM06267-E") );
					return SSLCFILE_NONE;
				}else if( ret == 2){
					logger.putException(strMethodNm,"KAPM06268-E");
					System.out.println( logger.getMessageWithID("KAPM06268-E") );
					return SSLCFILE_INVALID;
				}
			}

			// Old outputs are removed first because every later step judges success partly by
			// whether its output file exists. A stale file would otherwise pass that check. A
			// deletion failure yields `FAILED_DELETE` (247).
			deleteFile(strFilePath);
			//Execute "sslc genrsa" command
			if(createKey(strHcmdsHomePath) != 0){
				logger.putException(strMethodNm,"KAPM06269-E");
				logger.putException(strMethodNm,"KAPM06272-E");
				System.out.println( logger.getMessageWithID("KAPM06269-E") );
				System.out.println( logger.getMessageWithID("KAPM06272-E") );
				return FAILED_CREATE_KEY;
			}

			if(createCert(strHcmdsHomePath, fSslc.getPath()) != 0){
				logger.putException(strMethodNm,"KAPM06269-E");
				logger.putException(strMethodNm,"KAPM06275-E");
				System.out.println( logger.getMessageWithID("KAPM06269-E") );
				System.out.println( logger.getMessageWithID("KAPM06275-E") );
				return FAILED_CREATE_PEM;
			}

			// `strFilePath` is the same output directory that `createDerCert` rebuilds internally,
			// so its PEM check looks at the file `createCert` just wrote.
			if(createDerCert(strHcmdsHomePath, strFilePath) != 0){
				logger.putException(strMethodNm,"KAPM06269-E");
				logger.putException(strMethodNm,"KAPM06278-E");
				System.out.println( logger.getMessageWithID("KAPM06269-E") );
				System.out.println( logger.getMessageWithID("KAPM06278-E") );
				return FAILED_CREATE_DER;
			}

			if(createCertFile(strHcmdsHomePath) != 0){
				logger.putException(strMethodNm,"KAPM06269-E");
				logger.putException(strMethodNm,"KAPM06283-E");
				System.out.println( logger.getMessageWithID("KAPM06269-E") );
				System.out.println( logger.getMessageWithID("KAPM06283-E") );
				return FAILED_CREATE_PEMTEXT;
			}
		}catch(NotSethcmdshomeException e){
			//The hcmds.home property is null ,return INTERNAL_ERROR
			System.out.println( logger.getMessageWithID("KAPM06280-E") );
			return INTERNAL_ERROR;
		}catch(InvalidOptionException e){
			//The option is invalid ,return OPT_ERROR
			logger.putException(strMethodNm,"KAPM06266-E");
			System.out.println( logger.getMessageWithID("KAPM06266-E") );
			return OPT_ERROR;
		}catch (HBaseDeleteFileException e) {
            logger.putException(strMethodNm,"KAPM06285-E",e);
            System.out.println( logger.getMessageWithID("KAPM06285-E") );
            return FAILED_DELETE;
        } catch (IOException e) {
			logger.putException(strMethodNm, "KAPM06280-E",e);
			System.out.println( logger.getMessageWithID("KAPM06280-E") );
			return INTERNAL_ERROR;
		} finally{
			logger.putEnd(strMethodNm,"KAPM06261-I");
		}
		// Reached only when all four steps returned 0.
		logger.put(strMethodNm,"KAPM06264-I");
		System.out.println( logger.getMessageWithID("KAPM06264-I") );
		return NORMAL_END;

	}

	/**
	 * create key file(httpsdkey.pem)<br>
	 * @param String strHomePath
	 * @return int
	 * @throws IOException
	 */
	public static int createKey(String strHomePath)  throws IOException{
		String mName = "createKey";
		logger.putStart(mName, "KAPM06270-I");
		// On Windows the executable name becomes `sslc.exe`.
		String strCmd = CMD_SSLC;
		int exitCode = 0;
		try{
			if( OSInformation.isWindows()){
				strCmd = strCmd + ".exe";
			}
			String sslcPath = strHomePath + SSLC_CMD_PATH;
			String strPath = strHomePath + FILE_CREATE_PATH;
			// On Unix this runs `<home>/httpsd/sslc/bin/sslc genrsa -out
			// <home>/httpsd/conf/ssl/server/httpsdkey.pem 2048`.
			String [] cmdArgs = {
									sslcPath + SEPARATOR + strCmd,
									GENRSA,
									OUT,
									strPath + SEPARATOR + PEMKEYFILE,
									BYTE,
								};
			// If the executable is missing or is a directory, a message is printed and 1 is
			// returned without running anything.
			File sslcFile = new File( sslcPath + SEPARATOR + strCmd );
			if ( !sslcFile.exists() || sslcFile.isDirectory() ){
				logger.putException(mName,"KAPM06284-E");
				System.out.println( logger.getMessageWithID("KAPM06284-E") );
				return 1;
			}

			ExternalCommand createKey = new ExternalCommand(cmdArgs);

			exitCode = createKey.execute();
			// The key file must exist even when the exit code is 0; a missing file returns 1
			// whatever the command reported.
			sslcFile = new File( strPath + SEPARATOR + PEMKEYFILE );
			if ( !sslcFile.exists() ){
				logger.putException(mName,"KAPM06286-E");
				return 1;
			}
			// A non-zero exit code also fails the step, even when the file was created.
			if ( exitCode == 0 ){
				return 0;
			} else {
				return 1;
			}

		}finally{
			logger.putEnd(mName, "KAPM06271-I");
		}

	}


	/**
	 * crete certificate file(httpsd.pem)<br>
	 * @param String strHomePath
	 * @param String sslcPath
	 * @return int
	 * @throws IOException
	 */
	public static int createCert(String strHomePath, String sslcPath)  throws IOException{
		String mName = "createCert";
		logger.putStart(mName, "KAPM06273-I");
		String strCmd = CMD_SSLC;
    	int exitCode = 0;
		try{
			if( OSInformation.isWindows()){
				strCmd = strCmd + ".exe";
			}
			String sslcCmdPath = strHomePath + SSLC_CMD_PATH;
			String strPath = strHomePath + FILE_CREATE_PATH;
			// Runs `sslc req -config <sslcPath> -new -x509 -days 3650 -key <httpsdkey.pem> -out
			// <httpsd.pem> -batch`. The `sslcPath` parameter is the configuration file chosen in
			// `execute`, not the executable.
			String [] cmdArgs = {
					sslcCmdPath + SEPARATOR + strCmd,
					REQ,
					CONFIG,
					sslcPath,
					NEW,
					"-"+X509,
					DAYS,
					ENABLE_DAYS,
					KEY,
					strPath + SEPARATOR + PEMKEYFILE,
					OUT,
					strPath + SEPARATOR + PEMFILE,
					BATCH,
				};
			File sslcFile = new File( sslcCmdPath + SEPARATOR + strCmd );
			if ( !sslcFile.exists() || sslcFile.isDirectory() ){
				logger.putException(mName, "KAPM06284-E");
				System.out.println( logger.getMessageWithID("KAPM06284-E") );
				return 1;
			}

			ExternalCommand createKey = new ExternalCommand(cmdArgs);

			exitCode = createKey.execute();
			// Success requires both the PEM file and a zero exit code; a missing file is logged, a
			// bad exit code alone is not.
			sslcFile = new File( strPath + SEPARATOR + PEMFILE );
			if ( sslcFile.exists() ){
				if ( exitCode == 0 ){
					return 0;
				} else {
					return 1;
				}
			} else {
				logger.putException(mName, "KAPM06287-E");
				return 1;
			}
		}finally{
			logger.putEnd(mName, "KAPM06274-I");
		}

	}

	/**
	 * crete certification file(httpsd.der)<br>
	 * @param String strHomePath
	 * @param String strFilePath
	 * @return int
	 * @throws IOException
	 */
	public static int createDerCert(String strHomePath, String strFilePath)  throws IOException{
		String mName = "createDerCert";
		logger.putStart(mName,"KAPM06276-I");
		String strCmd = CMD_SSLC;
		int exitCode =0;
		try{
			if( OSInformation.isWindows()){
				strCmd= strCmd + ".exe";
			}
			String sslcCmdPath = strHomePath + SSLC_CMD_PATH;
			String strPath = strHomePath + FILE_CREATE_PATH;
			// Runs `sslc x509 -inform PEM -outform DER -in <httpsd.pem> -out <httpsd.der>`,
			// converting the certificate produced by `createCert`.
			String [] cmdArgs = {
					sslcCmdPath + SEPARATOR + strCmd,
					X509,
					INFORM,
					PEM,
					OUTFORM,
					DER,
					IN,
					strPath + SEPARATOR + PEMFILE,
					OUT,
					strPath + SEPARATOR + DERFILE,

				};
			File sslcFile = new File( sslcCmdPath + SEPARATOR + strCmd );
			if ( !sslcFile.exists() || sslcFile.isDirectory() ){
				logger.putException(mName,"KAPM06284-E");
				System.out.println( logger.getMessageWithID("KAPM06284-E") );
				return 1;
			}

			// Returns 2 without logging or printing when the input PEM is absent. `execute` treats
			// 2 and 1 alike as `FAILED_CREATE_DER`.
			File readPem = new File( strFilePath + SEPARATOR + PEMFILE );
			if ( !readPem.exists() ){
				return 2;
			}

			ExternalCommand createKey = new ExternalCommand(cmdArgs);

			exitCode = createKey.execute();
			// As in the earlier steps, both the output file and a zero exit code are required.
			sslcFile = new File( strPath + SEPARATOR + DERFILE );
			if ( sslcFile.exists() ){
				if ( exitCode == 0 ){
					return 0;
				} else {
					return 1;
				}
			} else {
				logger.putException(mName,"KAPM06288-E");
				return 1;
			}
		}finally{
			logger.putEnd(mName,"KAPM06277-I");
		}
	}

	/**
	 * create certification file(httpsd.pem.txt)<br>
	 * @param String strHomePath
	 * @return int
	 * @throws IOException
	 */
	public static int createCertFile(String strHomePath)  throws IOException{
		String mName = "createCertFile";
		logger.putStart(mName, "KAPM06281-I");
		String strCmd = CMD_SSLC;
		FileWriter fileWriter = null;
		// Starts at 1, so any return before the command runs reports failure.
		int exitCode = 1;
		try{
			if( OSInformation.isWindows()){
				strCmd = strCmd + ".exe";
			}
			String sslcCmdPath = strHomePath + SSLC_CMD_PATH;
			String strPath = strHomePath + FILE_CREATE_PATH;
			String strCmdCertFile = X509 + " " + IN + " " + strPath + SEPARATOR + PEMFILE + " "
									+ TEXT + " " + ">" + strPath + SEPARATOR + PEMTEXTNAME;
			// No shell is involved. The command's standard output is captured through
			// `getStdOutString` and written to the text file by Java.
			String [] cmdArgs = {
									sslcCmdPath + SEPARATOR + strCmd,
									X509,
									IN,
									strPath + SEPARATOR + PEMFILE,
									TEXT,
								};
			File sslcFile = new File( sslcCmdPath + SEPARATOR + strCmd );
			if ( !sslcFile.exists() || sslcFile.isDirectory() ){
				logger.putException(mName,"KAPM06284-E");
				System.out.println( logger.getMessageWithID("KAPM06284-E") );
				return 1;
			}
			// Without the PEM certificate there is nothing to print; 2 is returned and `execute`
			// reports `FAILED_CREATE_PEMTEXT`.
			File fSslc = new File( strPath + SEPARATOR + PEMFILE );
			if ( !fSslc.exists() ){
				logger.putException(mName,"KAPM06280-E");
				return 2;
			}

			ExternalCommand cmd=new ExternalCommand(cmdArgs);
			exitCode = cmd.execute();
			String str=cmd.getStdOutString();

			String strPem = strPath + SEPARATOR + PEMTEXTNAME;
			// `FileWriter` truncates any existing file, so the text file holds only this run's
			// output.
			fileWriter = new FileWriter(strPem);
			fileWriter.write(str);
			fileWriter.close();

			fSslc = new File( strPath + SEPARATOR + PEMTEXTNAME );
			if ( !fSslc.exists() ){
				logger.putException(mName,"KAPM06289-E");
				return 1;
			}
			// The text file is written even when the command failed, but a non-zero exit code
			// still returns 1.
			if(exitCode == 0)
			{
				return 0;
			}
			else
			{
				return 1;
			}
		}finally{
			logger.putEnd(mName,"KAPM06282-I");
		}
	}

	/**
     * Method to remove file
     *
     * @param dir
     *            Path of directory
     * @return bool true: remove file, false: only clear array
     * @exception HBaseDeleteFileException
     *                Remove fail
     */
    public static boolean deleteFile(String dir) throws HBaseDeleteFileException {
    	// Uses the same start and end message IDs as `execute`.
    	logger.putStart("deleteFile","KAPM06260-I");
        try {
            File dirfile = new File(dir);
            // `list()` returns null when the path does not exist or is not a directory. Then, or
            // when the directory is empty, nothing is deleted and false is returned.
            if (dirfile.list() == null || dirfile.list().length == 0) {
                return false;
            }
            // Only the four generated file names are removed; other files in the directory stay.
            HBaseDeleteFile.delfile(dir + SEPARATOR + PEMKEYFILE);
            HBaseDeleteFile.delfile(dir + SEPARATOR + PEMFILE);
            HBaseDeleteFile.delfile(dir + SEPARATOR + DERFILE);
            HBaseDeleteFile.delfile(dir + SEPARATOR + PEMTEXTNAME);
        } finally {
        	logger.putEnd("deleteFile","KAPM06261-I");
        }
        return true;
    }
	/**
	 * file exists and readable<br>
	 * @param String filePath
	 * @return int
	 */
	public static int checkFile(String filePath){
		// Returns 0 when the file exists, is readable, is not a directory and has at least one
		// character. It returns 1 when the path is null, empty or missing, and 2 otherwise.
		String mName = "checkfile";
		logger.putStart(mName, "KAPM06260-I");
		FileReader fr = null;
		BufferedReader br = null;
		int flag = 0;
		try{
			if ( filePath == null || filePath.length() == 0 ){
				return 1;
			}
			File fSslc = new File( filePath );

			if ( ! fSslc.exists() ){
				return 1;
			}

			if ( ! fSslc.canRead() || fSslc.isDirectory() ){
				return 2;
			}

			fr = new FileReader( fSslc );
			br = new BufferedReader( fr );

			// Reading a single character is enough to tell an empty file (result -1) from a
			// non-empty one; an empty configuration counts as invalid.
			flag = br.read();

			if (  flag == -1 ){
				return 2;
			}

			return 0;
		} catch (FileNotFoundException e){
			logger.putException(mName,"KAPM06290-E",e);
			return 2;
		} catch (IOException io){
			logger.putException(mName,"KAPM06290-E",io);
			return 2;
		} finally {
			// Both readers are closed quietly; an exception during close is ignored so it cannot
			// replace the value being returned.
			try {
				if ( fr != null ){
					fr.close();
				}
				if ( br != null ){
					br.close();
				}
			} catch (IOException io){
			}
			logger.putEnd(mName, "KAPM06261-I");
		}
	}
}
