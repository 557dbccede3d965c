package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file;

import com.elbelio.truenorth.HiCommand.Base.Common.HBaseLineReader;
import com.elbelio.truenorth.HiCommand.Base.Common.HBaseTextTool;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.DBSetupLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.Properties;

/**
 *
 * This object is a abstract class to operate
 * the common properties of database setup(RepositoryDBSetup2)
 * command from the result file.
 *
 */
public abstract class PropertyFile extends Properties
{
    /**
     * class name.
     */
    private static final String CLASS_NAME = "PropertyFile";

    /**
     * File operated by this.
     */
    protected File _iniFile = null;

    /**
     * store key.
     */
    protected String _key = null;

    /**
     * logging object.
     */
    static DBSetupLogger _log =  new DBSetupLogger(CLASS_NAME);

    /**
     * confirm that file is exist or not.
     *
     */
    public boolean exist()
    {
        //log start.
        _log.putStart("exist", "KAPM06301-I");

        // A directory with this name counts as missing.
        try
        {
            //confirm the file exists or not.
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
     * @return          deleted / not deleted.
     */
    public boolean delete()
    {
        //log start.
        _log.putStart("delete", "KAPM06301-I");

        try
        {
            //confirm the file  exists or not.
            if (_iniFile == null)
            {
                return false;
            }

            // Returns false when the file does not exist or cannot be removed.
            return _iniFile.delete();
        }
        finally
        {
            //log end.
            _log.putEnd("delete", "KAPM06302-I");
    	}
    }

    /**
     * get file name.
     *
     * @return          file name
     */
	public String getFileName()
    {
        //log start.
        _log.putStart("getFileName", "KAPM06301-I");

        try
        {
            // Returns only the last path component. Every subclass sets _iniFile in its
            // constructor.
            return _iniFile.getName();
        }
        finally
        {
	        //log end.
            _log.putEnd("getFileName", "KAPM06302-I");
	 	}
    }

    /**
     * get property.
     *
     * @return              property
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.
     */
    protected synchronized String getProperty()
        throws FileNotFoundException, IOException
    {
        // Declared outside try so the finally block can close it.
        FileInputStream in = null;

        //log start.
        _log.putStart("getProperty", "KAPM06301-I");

        try
        {
            //read file.
            in = new FileInputStream(_iniFile);

            // load merges into this object: keys in the file overwrite held values, and other held
            // keys remain.
            load(in);

            // Null when the file has no entry for _key.
            return getProperty(_key);
        }
        finally
        {
            if( in != null )
            {   
                //close the file
                in.close();

                in = null;
            }

            //log end.
            _log.putEnd("getProperty", "KAPM06302-I");
        }
    }

    /**
     * set property.
     *
     * @param value                 Value the property to write.
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.
     */
    protected synchronized void setProperty(String value)
        throws FileNotFoundException, IOException
    {
        // store=true keeps the header comment line that Properties.store writes.
        setProperty(value, true);
    }

    /**
     * set property.
     *
     * @param value             Value the property to write.
     * @param store             Keep the header line / drop the header line.
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.
     */
    protected synchronized void setProperty(String value, boolean store)
        throws FileNotFoundException, IOException
    {
        FileOutputStream out = null;
        
        HBaseLineReader in = null;

        BufferedWriter writer = null;

        //log start.
        _log.putStart("setProperty", "KAPM06301-I");

        try
        {
            if( value == null )
            {
                value = value + "";
            }

            // Set in memory before storing, because store writes every key this object holds, not
            // only _key.
            setProperty(_key, value);

            
            //open file for writing
            out = new FileOutputStream(_iniFile);

            //write file
            store(out, null);

            
            // Properties.store always writes a date comment line first. With store=false the file
            // is read back, that first line is skipped, and the rest is rewritten.
            if( !store )
            {   
                LinkedList tmplist = new LinkedList();

                //read file
                in = new HBaseLineReader( new InputStreamReader(HBaseTextTool.skipBom( new FileInputStream(_iniFile))) );

                //skip the header line
                in.readLine();
                
                String line = null;

                //loop
                while( (line = in.readLine()) != null)
                {
                    tmplist.add(line);
                }
                
                // Opening the same file again truncates it before the remaining lines are written
                // back.
                writer = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(_iniFile)) );

                //loop
                for( int i=0; i< size(); i++)
                {
                    writer.write((String)tmplist.get(i));
                    
                    writer.newLine();
                }
                
            }

        }
        finally
        {
            // Every stream that was opened is closed here, whether or not an exception was thrown.
            if( out != null )
            {
                out.flush();

                //close the file
                out.close();

                out = null;
            }
            
            if( in != null )
            {  
                //close the file
                in.close();

                in = null;
            }
            
            if( writer != null )
            {
				writer.flush();
                
                //close the file
                writer.close();

                writer = null;
            }

            //log end.
            _log.putEnd("setProperty", "KAPM06302-I");
        }
    }
}
