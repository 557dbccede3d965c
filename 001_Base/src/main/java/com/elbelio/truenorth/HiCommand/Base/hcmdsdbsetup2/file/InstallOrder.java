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

/**
 *
 * This object is a class to manage the installation sequence
 * of database setup(RepositoryDBSetup2) command from the result file.
 *
 */
public class InstallOrder extends LinkedList
{
    /**
     * class name.
     */
    private static final String CLASS_NAME = "InstallOrder";

    /**
     * character set.
     */
    private static final String CHAR_SET = "UTF-8";
    
    /**
     * logging object.
     */
    static DBSetupLogger _log =  new DBSetupLogger(CLASS_NAME);

    /**
     * read the file.
     */
    private File _iniFile = null;
    
    /**
     * Creates a new InstallOrder object.
     *
     * @param basePath      base path of the order file.
     */
    public InstallOrder(String basePath)
    {
         //log start.
         _log.putStart("InstallOrder", "KAPM06301-I");
         
         // Only builds the path <basePath>/conf/hcmdsdbsetOrder.ini. Nothing is read until a query
         // or update.
         try
         {
             //read the file
            _iniFile = new File(basePath +  "/conf/" + "hcmdsdbsetOrder.ini");
            
         }
         finally
         {  
            //log end.
            _log.putEnd("InstallOrder", "KAPM06302-I");
         }

    }

    /**
     * register the name of product.
     *
     * @param productName               product Name
     * @exception   FileNotFoundException               Specified file was not
                                                        found.
     * @exception   IOException                         I/O error occurred.
     */
    public synchronized void register(String productName)
        throws FileNotFoundException, IOException
    {
         //log start.
         _log.putStart("register", "KAPM06301-I");
         
         // synchronized excludes other calls on this object only. Other instances or processes
         // using the same file are not held off during the read-then-write.
         try
         {
			// Null or empty names are ignored, and the file is left untouched.
			if (productName == null || productName.equals(""))
			{
                return;
            }
            //read the file
            readOrderFile();
            
            //set the installation sequence.
            if (!contains(productName))
            {            
                // Each name is held at most once, and new names go to the end. The list therefore
                // keeps first-registration order.
                add(productName);
                          
            }
            
            // Written even when the name was already present, which creates the file if it did not
            // exist.
            writeOrderFile();

         }
         finally
         {
             //log end.
             _log.putEnd("register", "KAPM06302-I");
         }
    }

    /**
     * unregister the name of product.
     *
     * @param productName               product Name
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.
     */
    public synchronized void unregister(String productName)
        throws FileNotFoundException, IOException
    {
        //log start.
        _log.putStart("unregister", "KAPM06301-I");

        // Reloads from disk first. If the file is missing, the list keeps whatever this object
        // last held in memory.
        try
        {
            //read the file
            readOrderFile();

            //release the installation sequence.
            if (contains(productName))
            {
                // The file is rewritten only when a name was actually removed.
                if (remove(productName))
                {
                    //write the installation sequence.
                    writeOrderFile();
                }
            }

        }
        finally
        {
            //log end.
            _log.putEnd("unregister", "KAPM06302-I");
        }
    }

    /**
     * Confirm that there is registration content.
     *
     * @return          registered / not.
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.
     */
    public boolean isRegistered()
        throws FileNotFoundException, IOException
    {
        //log start.
        _log.putStart("isRegistered", "KAPM06301-I");
        
        // True when at least one product name is held after the reload.
        try
        {
            //read the file.
            readOrderFile();
        
            //confirm.
            if(!isEmpty())
            {
                return true;
            }
            else
            {
                return false;
            }

        }
        finally
        {
            //log end.
            _log.putEnd("isRegistered", "KAPM06302-I");
        }
    }

    /**
     * Confirm that there is registration content.
     *
     * @param productName               product Name
     * @return          registered / not.
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.
     */
    public boolean isRegistered(String productName)
        throws FileNotFoundException, IOException
    {
        //log start.
        _log.putStart("isRegistered", "KAPM06301-I");
        
        try
        {
            //read the file.
            readOrderFile();                        

				// Matching uses String.equals, so names are case-sensitive.
				return contains(productName);

        }
        finally
        {
            //log end.
            _log.putEnd("isRegistered", "KAPM06302-I");
        }
    }

    /**
     * get name of product.
     *
     * @return          array of name of product
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.
     */
    public String[] getProductNames()
        throws FileNotFoundException, IOException
    {
        //log start.
        _log.putStart("getProductNames", "KAPM06301-I");
        
        // The array follows the order of the file.
        try
        {
            //read the file.
            readOrderFile();
            
            //return name of product as array.
            return (String[])toArray(new String[size()]);
        }
        finally
        {
            //log end.
            _log.putEnd("getProductNames", "KAPM06302-I");
        }
    }

    /**
     * confirm that file is exist or not
     *
     * @return          file exist / not exist
     */
    public boolean exist()
    {
       //log start.
       _log.putStart("exist", "KAPM06301-I");

       try
       {            
          // A directory with this name counts as missing.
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
     * delete file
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
     * get temp file name of order.
     *
     * @return          file name
     */
    public String getFileName()
    {
        //log start.
        _log.putStart("getFileName", "KAPM06301-I");
        
        try
        {
            // Returns only the last path component, "hcmdsdbsetOrder.ini".
            return _iniFile.getName();
        }
        finally
        {
            //log end.
            _log.putEnd("getFileName", "KAPM06302-I");
        }
    }

    //read hcmdsdbsetOrder.ini, product will execute setup.
    private void readOrderFile()
        throws FileNotFoundException, IOException
    {
        //log start.
        _log.putStart("readOrderFile", "KAPM06301-I");
        
        
        HBaseLineReader reader = null;
                
      try
      { 
				// The list is cleared only when the file exists, so a missing file leaves the
				// in-memory list as it was.
				if(exist())
				{
						//clear the data.
						clear();
					
						//read the file
						reader = new HBaseLineReader( new InputStreamReader(HBaseTextTool.skipBom(new FileInputStream(_iniFile)),CHAR_SET));
						
						//declare String.
						String productName = null;
						
						//loop: product is not null 
						while( (productName = reader.readLine())!=null ) 
						{
							
						   // Blank lines are skipped so they never become product names.
						   if(!productName.equals(""))
						   {
								add(productName);
						   }
						}
				}
      }
      finally
      {
            if(reader != null)
            {
                //close the file
                reader.close();
                
                reader = null;
            }

            //log end.
            _log.putEnd("readOrderFile", "KAPM06302-I");
      }
        
    }
    
    //The list is made to the file.
    private void writeOrderFile()
        throws FileNotFoundException, IOException
    {
        BufferedWriter writer = null;
        
        _log.putStart("writeOrderFile", "KAPM06301-I");
         
        try
        {
            // Opening truncates the file. Names are written one per line, in UTF-8 without a BOM,
            // with the platform's line ending.
            writer = new BufferedWriter(new OutputStreamWriter( new FileOutputStream(_iniFile),CHAR_SET ));

            //loop
            for (int i = 0 ; i < size() ; i++)
            {
                 writer.write((String)get(i));
                 
                 writer.newLine();
            }
        }
        finally
        {
            if(writer != null)
            {
				// Flushed before closing so buffered names reach the file.
				writer.flush();
					
                //close the file
                writer.close();
                
                writer = null;
            }
            
            //log end.
            _log.putEnd("writeOrderFile", "KAPM06302-I");
        }

    }
    
}
