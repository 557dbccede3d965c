package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file;

import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.DBSetupLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This object is a class to manage the check point of
 * database setup(RepositoryDBSetup2) command from the result file.
 *
 */
public class CheckPointer extends PropertyFile
{
    /**
     * class name.
     */
    private static final String CLASS_NAME = "CheckPointer";

    /**
     * key of check point.
     */
    private final static String KEY_CHECK_POINT = "Hcmds.checkpoint";

    /**
     * logging object.
     */
    static DBSetupLogger _log =  new DBSetupLogger(CLASS_NAME);

    /**
     * Creates a new CheckPointer object.
     *
     * @param basePath Determine the path of setup check file.
     */
    public CheckPointer(String basePath)
    {
        //log start.
        _log.putStart("CheckPointer", "KAPM06301-I");
        
        // The constructor only builds the path <basePath>/conf/hcmdsdbsetCheck.ini. The file need
        // not exist until the check point is read or written.
        try
        {
            //set the checkpoint file.
            _iniFile =
                new File(basePath + "/conf/" + "hcmdsdbsetCheck.ini");
            // Every read and write uses this one key. Other keys loaded from the file stay in
            // memory and are written back by setCheckPoint.
            _key = KEY_CHECK_POINT;
            
        }
        finally
        {  
            //log end.
            _log.putEnd("CheckPointer", "KAPM06302-I");
        }


    }

    /**
     * get check point.
     *
     * @return      Return check point.
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.
     */
    public String getCheckPoint() throws FileNotFoundException, IOException
	{
        //log start.
        _log.putStart("getCheckPoint", "KAPM06301-I");

	    try
	    {
	        // Throws FileNotFoundException when the file is missing, and returns null when the
	        // file has no check point key.
	        return getProperty();
	    }
	    finally
	    {
	        //log end.
	        _log.putEnd("getCheckPoint", "KAPM06302-I");
	    }
	}

    /**
     * set check point.
     *
     * @param checkPoint                Check point to set.
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.
     */
    public void setCheckPoint(String checkPoint)
        				throws FileNotFoundException, IOException
	{
        //log start.
        _log.putStart("setCheckPoint", "KAPM06301-I");

        try
        {
            // Rewrites the whole file and keeps the header comment line that Properties.store
            // writes.
            setProperty(checkPoint);
        }
        finally
        {
            //log end.
            _log.putEnd("setCheckPoint", "KAPM06302-I");
        }
	}

}
