package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file;

import com.elbelio.truenorth.HiCommand.Base.Common.HBaseLineReader;
import com.elbelio.truenorth.HiCommand.Base.Common.HBaseTextTool;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.DBSetupLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * This object is a class to operate parameters of database
 * design(hdb-fileformat.dat) from the result file.
 *
 */
public class HdbFile extends HashMap
{
    
    /**
     * class name.
     */
    private static final String CLASS_NAME = "HdbFile";

    /**
     * logging object.
     */
     protected DBSetupLogger _log = new DBSetupLogger(CLASS_NAME);
    
    /**
     * store parameter.
     */
    protected ArrayList _paramList = null;
    
    /**
     * store data.
     */
    protected ArrayList _dataList = null;
    
    /**
     * store infor.
     */
    protected HashMap _data = null;


    /**
     * Create HdbFile.
     *
     * @param fileName    file path.
     * @exception   FileNotFoundException               Specified file was not
     *                                                  found.
     * @exception   IOException                         I/O error occurred.     
     */
    public HdbFile(String fileName)
        throws FileNotFoundException, IOException
    {
        //log start.
        _log.putStart("HdbFile", "KAPM06301-I");
        
        // Declared outside try so the finally block can close it.
        BufferedReader reader = null;
        
       try
        {
            //store parameter.
            _paramList = new ArrayList();
            
            //store data.
            _dataList = new ArrayList();
            
            //store info.
            _data = new HashMap();
            
            //read the file.
            reader = new HBaseLineReader(new InputStreamReader(HBaseTextTool.skipBom(new FileInputStream(new File(fileName))), "UTF-8"));
            
            //declare String.
            String line = null;
            
            //loop: line is not null 
            while((line = reader.readLine()) != null)
            {
                // This marker ends the parameter section. It is not stored as a parameter; it
                // becomes the first entry of the data list.
                if(line.equals("#_end_parm"))
                {
                   break;
                }
                
                //add line into parameter.
                _paramList.add(line);
                
                //line start with "set pd" and end with not "\"
                if(line.startsWith("set pd") && !line.endsWith("\\"))
                {
                    // Lines ending in "\" continue on the next line. They stay in the parameter
                    // list but are not parsed into a key.
                    StringTokenizer st = new StringTokenizer(line);

                    //loop
                    while(st.hasMoreTokens())
                    {
                        // The first token runs up to "=", and substring(4) drops "set ". The later
                        // nextToken keeps "=" as its delimiter. Example: "set pd_max_users = 10"
                        // gives key "pd_max_users" and value "10".
                        String key = st.nextToken("=").substring(4).trim();
                        
                        //key = value
                        super.put(key, st.nextToken().trim());
                          
                        //store the position of parameter line.
                        _data.put(key, new Integer(_paramList.size()));
                    }
                }
               
            }
            
            // line is non-null only when the loop stopped at the marker. If the file has no
            // marker, the data list stays empty.
            if(line != null)
            {
               _dataList.add(line);  
               
               while((line = reader.readLine()) != null)
               {
                  _dataList.add(line);  
               }
            }
        }
        finally
        {
                if(reader != null)
                {   
                    //close the file.
                    reader.close();
                    
                    reader = null;
                }

                //log end.
                _log.putEnd("HdbFile", "KAPM06302-I");
        }
   
   }

    /**
     * Set the parameter where key name as key.
     *
     * @param key                 Name of parameter.
     * @param value               Value of parameter.
     * @return                    Old value of parameter || null.       
     */
    public Object put(Object key, Object value)
    {

        Object obj = super.put(key, value);
        
        //replace the existing parameter line.
        if(obj != null)
        {
            // Stored positions are 1-based, taken from the list size right after the add, so one
            // is subtracted. Example: a key from the third line is stored as 3 and replaces index
            // 2. The line is rewritten as "set key = value".
            _paramList.set(((Integer)_data.get(key)).intValue()-1, "set " + key + " = " + value);
        }
        
        //add a new parameter line.
        else
        {
            // New keys go after the last parameter line, so they stay ahead of the data section.
            _paramList.add("set " + key + " = " + value);
                                               
            //store the position of parameter line.
            _data.put(key, new Integer(_paramList.size()));
        }
        
        return obj;
  
    }

    /**
     * return a List.
     *
     * @return            parameter
     */
    public ArrayList getParamList()
    {
        // Returns the live list, so changes made by the caller alter what this object holds.
        return _paramList;
    }

    /**
     * return a List.
     *
     * @return            data
     */
    public ArrayList getDataList()
    {
        return _dataList;   
    }

}
