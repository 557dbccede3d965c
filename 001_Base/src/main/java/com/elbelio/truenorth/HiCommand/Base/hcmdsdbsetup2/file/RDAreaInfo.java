package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file;

import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.DBSetupLogger;

import java.io.File;

/**
 *
 * This object is a class to manage the object information of
 * database setup(RepositoryDBSetup2)command between execution commands.
 *
 */
public class RDAreaInfo
{
    /**
     * class name.
     */
    private static final String CLASS_NAME = "RDAreaInfo";

    /**
     * logging object.
     */
    static DBSetupLogger _log =  new DBSetupLogger(CLASS_NAME);


    /**
     * File operated by this.
     */
    private File _iniFile = null;

    /**
     * Creates a new RDAreaInfo object.
     *
     * @param basePath      file path.
     */
    public RDAreaInfo(String basePath)
    {
        //log start.
        _log.putStart("RDAreaInfo", "KAPM06301-I");
         
        // Unlike the other setup files, this one lives under /SYS/ rather than /conf/.
        try
        {
            //save the file
            _iniFile = new File(basePath + "/SYS/" + "hcmdsdbsetRDArea.ini");
        }
        finally
        {
            //log end.
            _log.putEnd("RDAreaInfo", "KAPM06302-I");
        }
        
    }

    /**
     * confirm that format is exist or not.
     *
     * @return        exsit file / not
     */
    public boolean exist()
    {
        //log start.
        _log.putStart("exist", "KAPM06301-I");
         
        // A directory with this name counts as missing.
        try
        {
            //confirm the file exist or not.
            if (_iniFile != null && _iniFile.exists() && _iniFile.isFile())
            {
                return true;
            }

            return false;
        }
        finally
        {
             //log end.
             _log.putEnd("exist", "KAPM06302-I");
        }
    }

    /**
     * delete file.
     *
     * @return        deleted / not deleted
     */
    public boolean delete()
    {
        //log start.
        _log.putStart("delete", "KAPM06301-I");
         
        try
        {
            //confirm the file exist or not.
            if (_iniFile == null)
            {
                return false;
            }
           
                // Returns false when the file is absent or cannot be removed.
                return _iniFile.delete();
        }
        finally
        {
                //log end.
                _log.putEnd("delete", "KAPM06302-I");
        }

    }

    /**
     * get temp file name of hcmdsdbsetRDArea.ini.
     *
     * @return        file name 
     */
    public String getFileName()
    {
        //log start.
        _log.putStart("getFileName", "KAPM06301-I");
        
        try
        {
            // Returns only the last component, "hcmdsdbsetRDArea.ini".
            return _iniFile.getName();
        }
        finally
        {
             //log end.
             _log.putEnd("getFileName", "KAPM06302-I");
        }

        
    }

    /**
     * get temp path name of hcmdsdbsetRDArea.ini.
     *
     * @return         path
     */
    public String getFilePath()
    { 
        //log start.
        _log.putStart("getFilePath", "KAPM06301-I");
        
        try
        {
            // Returns the path as built from basePath, relative if basePath was relative. It is
            // not resolved to an absolute path.
            return _iniFile.getPath();
        }
        finally
        {
             //log end.
             _log.putEnd("getFilePath", "KAPM06302-I");
        }
    }
    
}
