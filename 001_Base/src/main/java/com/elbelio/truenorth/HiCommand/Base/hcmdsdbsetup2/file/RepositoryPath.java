package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file;

import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.DBSetupLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 *
 * This object is a class to operate the repository path
 * of database setup(RepositoryDBSetup2)command from the result file.
 *
 */
public class RepositoryPath extends PropertyFile
{
    /**
     * class name.
     */
	private static final String CLASS_NAME = "RepositoryPath";


    /**
     * key of repository path.
     */
    private final static String KEY_PATH = "initpath";

    /**
     * logging object.
     */
    static DBSetupLogger _log =  new DBSetupLogger(CLASS_NAME);

    /**
     * Creates a new RepositoryPath object.
     *
     * @param basePath          base path of the repository path file.
     */
	public RepositoryPath(String basePath)
	{
        //log start.
        _log.putStart("RepositoryPath", "KAPM06301-I");
        
        // The path is kept in <basePath>/conf/hcmdsdbinit.ini under key "initpath". This class's
        // _log hides the one in PropertyFile, so inherited methods still log as PropertyFile.
        try
        {
            //read file.
            _iniFile = new File(basePath + "/conf/" + "hcmdsdbinit.ini");
            
            //store key of file.
            _key = KEY_PATH;

        }
        finally
        {
               //log end.
               _log.putEnd("RepositoryPath", "KAPM06302-I");
        }
	}

    /**
     * get the directory of repository.
     *
     * @return      Return repository path.
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.
     */
    public String getRepositoryPath() throws FileNotFoundException, IOException
	{
        //log start.
        _log.putStart("getRepositoryPath", "KAPM06301-I");
        
        try
        {
            // Throws FileNotFoundException when the file is missing, and returns null when the key
            // is absent.
            return getProperty();
        }
        finally
        {
            //log end.
            _log.putEnd("getRepositoryPath", "KAPM06302-I");
        }
	}

    /**
     * store the directory of repository.
     *
     * @param path                 Repository path.
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.
     */
    public void setRepositoryPath(String path)
                            throws FileNotFoundException, IOException
	{
        //log start.
        _log.putStart("setRepositoryPath", "KAPM06301-I");
        
        try
        {
            // Keeps the header comment line in the file, unlike SetupModeFile.setMode.
            setProperty(path);
        }
        finally
        {
            //log end.
            _log.putEnd("setRepositoryPath", "KAPM06302-I");
        }
	}

}
