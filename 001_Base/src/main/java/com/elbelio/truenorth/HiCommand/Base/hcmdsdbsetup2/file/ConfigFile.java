package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file;

import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.DBSetupLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 *
 * This object is a class to operate the configuration of
 * database setup(RepositoryDBSetup2) command from the result file.
 *
 */
public class ConfigFile extends Properties
{
    /**
     * class name.
     */
    private static final String CLASS_NAME = "ConfigFile";

    /**
     * key of database path.
     */
    private final static String KEY_DB_PATH = "DATABASE.path";

    /**
     * key of database user.
     */
    private final static String KEY_DB_USER = "DATABASE.user";

    /**
     * key of IB password.
     */
    private final static String KEY_DB_PASS = "DATABASE.password";

    /**
     * db path from dir.
     */
    private final static String GDB_PATH = "/database/hbase.gdb";

    /**
     * db user.
     */
    private final static String GDB_USER = "sysdba";

    /**
     * db pass.
     */
    private final static String GDB_PASS = "masterkey";

    /**
     * logging object.
     */
    static DBSetupLogger _log = new DBSetupLogger(CLASS_NAME);

    /**
     * base path.
     */
    private String _basePath = null;

    /**
     * store init.conf path.
     */
    private File _initConf = null;

    /**
     * store user.conf path.
     */
    private File _userConf = null;

    /**
     * Creates a new ConfigFile object.
     *
     * @param basePath          base path of the configuration files.
     */
    public ConfigFile(String basePath)
    {
         //log start.
         _log.putStart("ConfigFile", "KAPM06301-I");
        
         // Only the paths are built here. Each getter checks whether the files exist, so a file
         // may appear or vanish between calls.
         try
         {
             //store value from arguments.
             _basePath = basePath;
             
             //store init.conf.
             _initConf = new File(basePath + "/conf/" + "init.conf");
             
             //store user.conf.
             _userConf = new File(basePath + "/conf/" + "user.conf");
         }
         finally
         {
             //log end.
             _log.putEnd("ConfigFile", "KAPM06302-I");
         }
    }

    /**
     *get database path.
     *
     * @return                      return database path.
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.
     */
    public String getGDBPath() throws FileNotFoundException, IOException
	{
            //log start.
            _log.putStart("getGDBPath", "KAPM06301-I");

            try
            {
                // Each setting is looked up in user.conf, then in init.conf, then taken from the
                // built-in default. A key that is present with an empty value is returned as ""
                // and ends the search.
                String gdbPath = null;

                //get gdb path from user.conf.
                if(_userConf != null && _userConf.exists())
                {
                    //load user.conf.
					load(new FileInputStream(_userConf));
                    
                    gdbPath = getProperty(KEY_DB_PATH);
                }
                
                //get gdb path from init.conf.
                if(gdbPath == null && _initConf != null && _initConf.exists())
                {
                    //load init.conf.
					load(new FileInputStream(_initConf));
                    
                    // Reached only when user.conf is missing or lacks the key. Loading merges into
                    // this object, so entries from earlier loads stay visible.
                    gdbPath = getProperty(KEY_DB_PATH);
                }
                
                //get default path from GDB_PATH.
                if (gdbPath == null)
                {
                    // Example: basePath "/opt/base" gives "/opt/base/database/hbase.gdb". File
                    // converts the separators to the platform's own.
                    gdbPath = new File(_basePath + GDB_PATH).toString();
                }
                
                return gdbPath;

            }
            finally
            {
                //log end.
                _log.putEnd("getGDBPath", "KAPM06302-I");
            }
	}

    /**
     *get database user.
     *
     * @return                      return database user.
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.
     */
    public String getIBUser() throws FileNotFoundException, IOException
    {
		//log start.
		_log.putStart("getIBUser", "KAPM06301-I");

		try
		{
			// Uses the same order as getGDBPath: user.conf, then init.conf, then GDB_USER.
			String gdbUser = null;

			//get database user from user.conf.
			if(_userConf != null && _userConf.exists())
			{
					//load user.conf.
					load(new FileInputStream(_userConf));
				
					gdbUser = getProperty(KEY_DB_USER);
			}
			
			//get database user from init.conf.
			if(gdbUser == null && _initConf != null && _initConf.exists())
			{
					//load init.conf.
					load(new FileInputStream(_initConf));
				
					gdbUser = getProperty(KEY_DB_USER);
			}
			
			//get default user from GDB_USER.
			if(gdbUser == null)
			{
				   gdbUser = GDB_USER;
			}
			
			return gdbUser;

		}
		finally
		{
			//log end.
			_log.putEnd("getIBUser", "KAPM06302-I");
		}
    }

    /**
     *get database password.
     *
     * @return                      return database password.
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.
     */

    public String getIBPass() throws FileNotFoundException, IOException
    {
		//log start.
		_log.putStart("getIBPass", "KAPM06301-I");

		try
		{
			// Uses the same order as getGDBPath. GDB_PASS is returned only when neither file sets
			// the key.
			String gdbPass = null;
			
			//get database password  from user.conf.
			if(_userConf != null && _userConf.exists())
			{
					//load user.conf.
					load(new FileInputStream(_userConf));
				
					gdbPass = getProperty(KEY_DB_PASS);
			}
			
			//get database password  from init.conf
			if(gdbPass == null && _initConf != null && _initConf.exists())
			{
					//load init.conf.
					load(new FileInputStream(_initConf));
				
					gdbPass = getProperty(KEY_DB_PASS);
			}
				
			//get default password  from GDB_PASS
			if(gdbPass == null)
			{
				   gdbPass = GDB_PASS;
			}
				
			return gdbPass;
		}
		finally
		{
				//log end.
				_log.putEnd("getIBPass", "KAPM06302-I");
		}
	}

}
