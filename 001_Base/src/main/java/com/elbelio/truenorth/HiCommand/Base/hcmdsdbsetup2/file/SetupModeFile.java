package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file;

import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.DBSetupLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 *
 * This object is a class to operate the mode of database
 * setup(RepositoryDBSetup2) command from the result file.
 *
 */
public class SetupModeFile extends PropertyFile
{
    /**
     * class name.
     */
	private static final String CLASS_NAME = "SetupModeFile";

    /**
     * key of mode.
     */
    private final static String KEY_MODE = "mode";

    /**
     * logging object.
     */
    static DBSetupLogger _log =  new DBSetupLogger(CLASS_NAME);

    /**
     * Creates a new SetupModeFile object.
     *
     * @param basePath          base path of the setup mode file.
     */

	public SetupModeFile(String basePath)
	{
          //log start
          _log.putStart("SetupModeFile", "KAPM06301-I");
          
          // The mode is kept in <basePath>/conf/hcmdsdbset.ini under key "mode". As in the other
          // PropertyFile subclasses, inherited methods log as PropertyFile.
          try
          {
              //read file.
              _iniFile = new File(basePath + "/conf/" + "hcmdsdbset.ini");
              
              //store key of file.
              _key = KEY_MODE;

          }
          finally
          {
                 //log end.
                 _log.putEnd("SetupModeFile", "KAPM06302-I");
          }
    }

    /**
     * get setup mode
     *
     * @return      setup mode
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.
     */
    public String getMode() throws FileNotFoundException, IOException
    {
          //log start.
          _log.putStart("getMode", "KAPM06301-I");
             
          try
          {  
              // Throws FileNotFoundException when the file is missing, and returns null when no
              // mode is stored.
              return getProperty();
          }
          finally
          {
                 //log end.
                 _log.putEnd("getMode", "KAPM06302-I");
          }
    }

    /**
     * set setup mode.
     *
     * @param mode          setup mode
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.
     */
    public void setMode(String mode) throws FileNotFoundException, IOException
	{
        //log start
        _log.putStart("setMode", "KAPM06301-I");
        
        try
        {   
            // false drops the date comment line that Properties.store writes, so the file holds
            // only property lines.
            setProperty(mode, false);
        }
        finally
        {
            //log end.
            _log.putEnd("setMode", "KAPM06302-I");
        }
	}

}
