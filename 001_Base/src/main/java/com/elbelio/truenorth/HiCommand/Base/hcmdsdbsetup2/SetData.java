/*
 * Generates text files for a database setup step and merges per-application setup parameters into
 * one shared parameter map. setDBfile writes an HdbFile's parameter lines and data lines to disk.
 * mergeValue reads merge rules through setPrmMap and an application order through getPPOrder, then
 * folds each listed application's SystemParameter, UnitParameter and ServerParameter values into
 * paramMap in place, using getMergeVal, which hands off to prmAdd or prmMax. The rdarea methods
 * write definition text, the copy methods duplicate files while dropping empty lines, and
 * isRegistered, hcmdsgetMap and getPPMap look up values. Every method logs a start entry and logs
 * an end entry in a finally block through the shared static logger.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2;

import com.elbelio.truenorth.HiCommand.Base.Common.HBaseLineReader;
import com.elbelio.truenorth.HiCommand.Base.Common.HBaseTextTool;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file.HdbFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * SetData Class for hcmdddbsetup command
 * This Class has following functions.
 *  - Function to create DB files
 *  - Operations of System Parameters
 *  - Getting and setting of PP information
 *
 *
 */
public class SetData {

    /**
     * A class name
     */
    protected static final String className = "SetData";

    /**
     * log
     */
    static DBSetupLogger _log = new DBSetupLogger(className);


    /**
     * Token that isRegistered compares, exactly and case-sensitively, against each comma-separated
     * field of each line.
     */
    protected static final String KEY_HCMDS="HiCommand";


    /**
     * Method to create different types of DB files
     *
     * @param fileMap
     * @param outPath
     * @param fileKey
     * @throws FileNotFoundException
     * @throws IOException
     * @return null</p>
     */
    public static String setDBfile(HashMap fileMap, String outPath, String fileKey) throws FileNotFoundException, IOException {
        _log.putStart("setDBfile", "KAPM06301-I");

        try {
            StringBuffer data = new StringBuffer();
            String lineSeparator = System.getProperty("line.separator");
            // The HdbFile is looked up by fileKey; if the key is absent the cast yields null and
            // getParamList throws a NullPointerException, which propagates to the caller because
            // this method only has a finally block.
            HdbFile hdbFile = (HdbFile)fileMap.get(fileKey);
            ArrayList paramList = hdbFile.getParamList();
            for (int i = 0; i < paramList.size(); i++) {
                String paramLine = (String)paramList.get(i);
                // Only in the ServerParameter file, a line beginning "set pd_process_count" gets
                // ",4" appended, so "set pd_process_count = 10" is written as "set
                // pd_process_count = 10,4"; every other line is copied unchanged.
                if (fileKey.equals("ServerParameter") && paramLine.startsWith("set pd_process_count") == true) {

                    data.append((String)paramList.get(i) + ",4");

                } else {
                    data.append((String)paramList.get(i));
                }

                // A separator follows every line, including the last, so a non-empty output always
                // ends with a line break.
                data.append(lineSeparator);
            }

            // All data lines come after all parameter lines, each in its list order.
            ArrayList dataList = hdbFile.getDataList();
            for (int i = 0; i < dataList.size(); i++) {
                data.append((String)dataList.get(i));
                data.append(lineSeparator);
            }

            FileHandler.outFile(outPath, data);

            // The return value is always null; a failure shows up only as an exception thrown from
            // the file lookup or from FileHandler.outFile.
            return null;

        } finally {
            _log.putEnd("setDBfile", "KAPM06302-I");
        }
    }


    /**
     * Function to merge all values by PPs
     *
     * @param dbSetupPropPath
     * @param dbSetupList
     * @param paramMap
     * @param hcmdsAppName
     * @return Merged HashMap</p>
     *          if an error occurs, return null
     */
    public static HashMap mergeValue(String dbSetupPropPath, Vector dbSetupList,
                                     HashMap paramMap, String hcmdsAppName){

        _log.putStart("mergeValue", "KAPM06301-I");
        
        try {
            // With no per-application setup data, paramMap comes back untouched and neither
            // configuration file is read.
            if(dbSetupList == null || dbSetupList.isEmpty()){
                return paramMap;
            }

            // Maps a parameter name to its merge method name, such as "Add" or "Max", which
            // getMergeVal looks up for every merged key.
            HashMap dbSetupPrmMap
                = SetData.setPrmMap(dbSetupPropPath + "/conf/hcmdsdbsetup.properties");

            // When the order file is missing, the list holds only hcmdsAppName; when reading it
            // fails, getPPOrder returns null and the elements() call below throws, so the catch
            // makes this method return null.
            Vector dbSetupOrder
                = SetData.getPPOrder(dbSetupPropPath + "/conf/hcmdsdbsetOrder.ini", hcmdsAppName);

            HashMap dbSetupMap = null;
            Vector dbSetupVector = new Vector();
            // Reorders dbSetupList by the order file: for each listed name, the first map whose
            // APPLICATION matches is taken, and applications not named in the file are left out.
            // For example, order A, B with a list holding B then A gives A then B. A name listed
            // twice adds the same map twice, so its values are merged twice.
            for (Enumeration ord = dbSetupOrder.elements();
                    ord.hasMoreElements();) {
                String tmpOrder = (String)ord.nextElement();
                for (Enumeration dat = dbSetupList.elements();
                        dat.hasMoreElements();) {
                    HashMap tmpMap = (HashMap) dat.nextElement();
                    String appName = (String) tmpMap.get("APPLICATION");
                    if (tmpOrder != null && appName != null
                            && tmpOrder.equals(appName)) {
                        dbSetupVector.add(tmpMap);
                        break;
                    }
                }
            }
            
            // These three maps are changed in place, so the returned paramMap is the caller's own
            // object. If a section is missing here while an application supplies values for it,
            // the get on null throws; that is caught and null is returned, but puts made earlier
            // stay in paramMap.
            HashMap hcmdsSysMap = (HashMap)paramMap.get("SystemParameter");
            HashMap hcmdsUntMap = (HashMap)paramMap.get("UnitParameter");
            HashMap hcmdsSvrMap = (HashMap)paramMap.get("ServerParameter");

            // Applications are merged one after another into the running values: with Add each one
            // adds to the total so far, with Max the largest value wins, and otherwise the later
            // application's value replaces the earlier one.
            for (Enumeration dat = dbSetupVector.elements();
                    dat.hasMoreElements();) {
                dbSetupMap = (HashMap) dat.nextElement();
                
                
                HashMap dbSetupSysMap = (HashMap)dbSetupMap.get("SystemParameter");
                if (dbSetupSysMap != null && !(dbSetupSysMap.isEmpty())) {
                	for (Iterator it = dbSetupSysMap.keySet().iterator();
                			it.hasNext();) {

                		String key = (String)it.next();
                		
                		// These two keys are never merged, so paramMap keeps its own values for
                		// them even when an application supplies different ones.
                		if(key.equals("SYS_FILE_NAME") ||
                		   key.equals("SYSTEMPARAM_NAME")) {
                			
                		}else {
                			String hcmdsVal = (String)hcmdsSysMap.get(key);
                			String dbSetupVal = (String)dbSetupSysMap.get(key);
                			// For example, with the rule "Add", a current value "10" and an
                			// application value "5", the key becomes "15". If getMergeVal fails,
                			// it returns null and null is stored under the key.
                			hcmdsVal = getMergeVal(dbSetupPrmMap, key, hcmdsVal, dbSetupVal);
                			hcmdsSysMap.put(key, hcmdsVal);
                		}
                		
                	}
                }
                
                // Unit parameters follow the same skip and merge rules as the system section
                // above.
                HashMap dbSetupUntMap = (HashMap)dbSetupMap.get("UnitParameter");  
                if (dbSetupUntMap != null && !(dbSetupUntMap.isEmpty())) {
                	for (Iterator it = dbSetupUntMap.keySet().iterator();
                	it.hasNext();) {                    
                		String key = (String)it.next();
                		if(key.equals("SYS_FILE_NAME") ||
                		   key.equals("SYSTEMPARAM_NAME")) {
                			
                		}else {
                		
                			String hcmdsVal = (String)hcmdsUntMap.get(key);
                			String dbSetupVal = (String)dbSetupUntMap.get(key);
                			hcmdsVal = getMergeVal(dbSetupPrmMap, key, hcmdsVal, dbSetupVal);
                			hcmdsUntMap.put(key, hcmdsVal);
                		}
                		
                		
                		
                	}
                }
                // Server parameters follow the same skip and merge rules as the system section
                // above.
                HashMap dbSetupSvrMap = (HashMap)dbSetupMap.get("ServerParameter");
                if (dbSetupSvrMap != null && !(dbSetupSvrMap.isEmpty())) {
                	for (Iterator it = dbSetupSvrMap.keySet().iterator();
                			it.hasNext();) {
                		
                		String key = (String)it.next();
                		
                		if(key.equals("SYS_FILE_NAME") ||
                		   key.equals("SYSTEMPARAM_NAME")) {
                			
                		}else {
                			String hcmdsVal = (String)hcmdsSvrMap.get(key);
                			String dbSetupVal = (String)dbSetupSvrMap.get(key);
                			hcmdsVal = getMergeVal(dbSetupPrmMap, key, hcmdsVal, dbSetupVal);
                			hcmdsSvrMap.put(key, hcmdsVal);
                		}

                	}
                }
            }
            return paramMap;
        } catch (Exception e) {
            _log.putException("mergeValue", "KAPM06312-E",e);
        } finally {
            _log.putEnd("mergeValue", "KAPM06302-I");
        }
        return null;        
    }


    /**
     * A function to convert a setup information file to HashMap
     *
     * @param confPath
     * @return HashMap</p>
     * @throws FileNotFoundException
     * @throws SecurityException
     * @throws IOException
     */
    public static HashMap setPrmMap(String confPath) throws FileNotFoundException, SecurityException, IOException  {
        BufferedReader br = null;

        _log.putStart("setPrmMap", "KAPM06301-I");

        try {
            HashMap map = new HashMap();
            File confFile = new File(confPath);
            // A leading byte order mark is skipped and the text is read as UTF-8; a missing file
            // makes FileInputStream throw FileNotFoundException to the caller.
            br = new HBaseLineReader(new InputStreamReader(HBaseTextTool.skipBom(new FileInputStream(confFile)), "UTF-8"));
            String buf = null;

            while((buf = br.readLine()) != null){
                if(buf == null || buf.equals("")){
                    continue;
                }
                try {
                    // The first nextToken("=") switches the delimiter to '=', so the key is the
                    // raw text before the first '=' with no trimming. nextToken("\n") then returns
                    // the rest of the line including that '=', which substring(1) removes. For
                    // example, "Key=Add" gives key "Key" and value "Add", and "Key=" gives an
                    // empty value.
                    StringTokenizer tok = new StringTokenizer(buf);

                    // A value token runs to the end of the line, so at most one entry is stored
                    // per line, and a repeated key later in the file overwrites the earlier one.
                    while(tok.hasMoreTokens()){
                        String key = tok.nextToken("=");

                        if(key == null || key.equals("")){
                            continue;
                        }
                        String val = tok.nextToken("\n");

                        val = val.substring(1);

                        map.put(key, val);
                    }
                } catch (Exception e) {
                    //nop
                }
            }
            return map;
        } finally {
            if(br != null){
                // An IOException from close is not caught here and reaches the caller.
                br.close();
                br = null;
            }
            _log.putEnd("setPrmMap", "KAPM06302-I");
        }

    }


    /**
     * Method to merge a value according to the merge method registered for the key
     *
     * @param dbSetupPrmMap
     * @param key
     * @param hcmdsVal
     * @param dbSetupVal
     * @return Merged value</p>
     *          If key is not registered in dbSetupPrmMap, return dbSetupVal
     *          if an error occurs, return null
     */
    public static String getMergeVal(HashMap dbSetupPrmMap, String key, String hcmdsVal ,String dbSetupVal){
        _log.putStart("getMergeVal", "KAPM06301-I");

        try {
            String ret = null;

            // A key with no registered rule takes the application's value as is, even when it is
            // null. A null rule map throws here and ends in the catch, which returns null.
            if (!(dbSetupPrmMap.containsKey(key))) {
                return dbSetupVal;
            }
            String method = (String)dbSetupPrmMap.get(key);

            if(method == null || method.equals("")){
                return dbSetupVal;
            }
            // Rule names are compared case-sensitively; an empty rule and any name other than
            // "Add" or "Max" both mean plain replacement.
            if(method.equals("Add") == true){
                ret = prmAdd(hcmdsVal, dbSetupVal);

            }else if(method.equals("Max") == true){
                ret = prmMax(hcmdsVal, dbSetupVal);
            }else{
                ret = dbSetupVal;
            }

            return ret;
        } catch (Exception e) {
        	_log.getMessageWithID("KAPM06312-E");
            _log.putException("getMergeVal", "KAPM06312-E",e);
        } finally {
            _log.putEnd("getMergeVal", "KAPM06302-I");
        }
    	// Reached only after an exception, for example a NumberFormatException when prmAdd or
    	// prmMax parses a non-integer, so the caller gets null for that key.
    	return null;
    }

    /**
     * This method adds the input value
     *
     * @param hcmdsVal
     * @param dbSetupVal
     * @return Additional values</p>
     *          If both hcmdsVal and dbSetupVal are null, return null
     */
    public static String prmAdd(String hcmdsVal, String dbSetupVal) {
        _log.putStart("prmAdd", "KAPM06301-I");

        try {
            String ret;

            // Both values are parsed as int, and a non-integer makes parseInt throw
            // NumberFormatException to the caller. The sum wraps on overflow, so "2147483647" plus
            // "1" gives "-2147483648".
            if(hcmdsVal != null && dbSetupVal != null){
                ret = Integer.toString(Integer.parseInt(hcmdsVal) + Integer.parseInt(dbSetupVal));
            }
            else if(hcmdsVal != null){
                ret = hcmdsVal;
            }
            else if(dbSetupVal != null){
                ret = dbSetupVal;
            }
            else{
                ret = null;
            }
            return ret;
        } finally {
            _log.putEnd("prmAdd", "KAPM06302-I");
        }
    }


    /**
     * This method calculates an input value and return the maximum value
     *
     * @param hcmdsVal
     * @param dbSetupVal
     * @return A greater value between hcmdsVal and dbSetupVal
     */
    public static String prmMax(String hcmdsVal, String dbSetupVal) {
        _log.putStart("prmMax", "KAPM06301-I");

        try {
            String ret = null;

            if(hcmdsVal != null && dbSetupVal != null){
                // The values are compared numerically, but the original string is returned, so
                // "007" against "5" returns "007". On a tie hcmdsVal is kept, and a parse failure
                // propagates to the caller.
                if(Integer.parseInt(dbSetupVal) > Integer.parseInt(hcmdsVal)){
                    ret = dbSetupVal;
                }
                else{
                    ret = hcmdsVal;
                }
            }
            else if(hcmdsVal != null){
                ret = hcmdsVal;
            }
            else if(dbSetupVal != null){
                ret = dbSetupVal;
            }
            return ret;
        } finally {
            _log.putEnd("prmMax", "KAPM06302-I");
        }
    }


    /**
     * Method to create xxx.sys file
     *
     * @param isLob
     * @param rdareaName
     * @param usedBy
     * @param page_size
     * @param storageControlSegment
     * @param extensionSegment
     * @param fileName
     * @param initialSegment
     * @param outputPath
     * @param hcmdsAppName
     */
    public static void createSysFile(String isLob, String rdareaName, String usedBy,
                                     String page_size, String storageControlSegment,
                                     String extensionSegment, String fileName,
                                     String initialSegment, String outputPath, String hcmdsAppName) {

        _log.putStart("createSysFile", "KAPM06301-I");

        try {
            // Builds an rdarea definition, one clause per line and closed by ";". For example,
            // rdareaName "RD1", isLob "FALSE" and usedBy "U" start with "create rdarea RD1"
            // followed by "  for user used by U". Arguments are concatenated verbatim, so a null
            // page_size prints as "null".
            StringBuffer data = new StringBuffer();

            data.append("create rdarea " + rdareaName);
            data.append(System.getProperty("line.separator"));
            // The globalbuffer clause is written only for the application name "HiCommandBase".
            if (hcmdsAppName != null && hcmdsAppName.equals("HiCommandBase")){
            	data.append("  globalbuffer gbuf03");
                data.append(System.getProperty("line.separator"));
            }
            // Only the exact string "TRUE" selects the LOB clause; a null isLob throws a
            // NullPointerException, which the catch below swallows, so no file is written.
            if (isLob.equals("TRUE")) {
                data.append("  for LOB used by " + usedBy);
            } else {
                data.append("  for user used by " + usedBy);
            }
            data.append(System.getProperty("line.separator"));
            data.append("  page " + page_size + " characters");
            data.append(System.getProperty("line.separator"));
            data.append("  storage control segment " + storageControlSegment + " pages");
            data.append(System.getProperty("line.separator"));
            // The extension clause is left out when extensionSegment is null or empty.
            if (extensionSegment != null && !extensionSegment.equals("")) {
                data.append("  extension use " + extensionSegment + " segments");
                data.append(System.getProperty("line.separator"));
            }
            data.append("  file name \"" + fileName + "\"");
            data.append(System.getProperty("line.separator"));
            data.append("    initial " + initialSegment + " segments");
            data.append(System.getProperty("line.separator"));
            data.append(";");
            data.append(System.getProperty("line.separator"));

            // Any exception during writing is swallowed, so the caller cannot tell whether the
            // file was produced.
            FileHandler.outFile(outputPath, data);
        } catch (Exception e) {
            //nop
        } finally {
            _log.putEnd("createSysFile", "KAPM06302-I");
        }
    }


    /**
     *
     * Method to generate xxx.sys file for expansion
     *
     * @param rdareaName
     * @param fileName
     * @param initialSegment
     * @param extensionSegment
     * @param outputPath
     */
    public static void expandSysFile(String rdareaName, String fileName,
                                     String initialSegment, String extensionSegment,
                                     String outputPath) {

        _log.putStart("expandSysFile", "KAPM06301-I");

        try {
            StringBuffer data = new StringBuffer();

            // Uses the same extension, file name and initial clauses as createSysFile, but starts
            // with "expand rdarea" and has no page or storage clauses.
            data.append("expand rdarea " + rdareaName);
            data.append(System.getProperty("line.separator"));
            if (extensionSegment != null && !extensionSegment.equals("")) {
                data.append("  extension use " + extensionSegment + " segments");
                data.append(System.getProperty("line.separator"));
            }
            data.append("  file name \"" + fileName + "\"");
            data.append(System.getProperty("line.separator"));
            data.append("    initial " + initialSegment + " segments");
            data.append(System.getProperty("line.separator"));
            data.append(";");
            data.append(System.getProperty("line.separator"));
            // Write failures are swallowed here as well.
            FileHandler.outFile(outputPath, data);
        } catch (Exception e) {
            //nop
        } finally {
            _log.putEnd("expandSysFile", "KAPM06302-I");
        }
    }


    /**
     * Method to generate xxx.sys file for deletion
     *
     * @param rdareaName
     * @param outputPath
     */
    public static void removeSysFile(String rdareaName, String outputPath) {

        _log.putStart("removeSysFile", "KAPM06301-I");

        try {
            StringBuffer data = new StringBuffer();

            // The output is just the remove statement for the rdarea followed by a line holding
            // ";".
            data.append("remove rdarea " + rdareaName);
            data.append(System.getProperty("line.separator"));
            data.append(";");
            data.append(System.getProperty("line.separator"));
            FileHandler.outFile(outputPath, data);
        } catch (Exception e) {
            //nop
        } finally {
            _log.putEnd("removeSysFile", "KAPM06302-I");
        }
    }


    /**
     * Method to determine whether Base PP was added or not
     *
     * @param path
     * @return true : HiCommand is registered in the file
     *           false : HiCommand is not registered, or the file does not exist
     * @throws SecurityException
     * @throws IOException
     */
    public static boolean isRegistered(String path) throws SecurityException, IOException  {
        BufferedReader br = null;
        _log.putStart("isRegistered", "KAPM06301-I");

        try {
            File confFile = new File(path);
            // A missing file makes FileInputStream throw FileNotFoundException, which the catch
            // turns into false; other IOExceptions still reach the caller.
            br = new HBaseLineReader(new InputStreamReader(HBaseTextTool.skipBom(new FileInputStream(confFile)), "UTF-8"));
            String buf = null;

            while((buf = br.readLine()) != null){
                if(buf == null || buf.equals("")){
                    continue;
                }
                // After the first nextToken(",") call, the delimiter is the comma alone, so fields
                // keep their spaces; " HiCommand" would not match.
                StringTokenizer tok = new StringTokenizer(buf);

                while(tok.hasMoreTokens()){
                    String key = tok.nextToken(",");

                    if(key == null || key.equals("")){
                        continue;
                    }
                    if(key.equals(KEY_HCMDS)){
                        // Returns at the first matching field, and the finally block still closes
                        // the reader.
                        return true;
                    }
                }
            }
            return false;
        } catch (FileNotFoundException fe) {
            //nop
        } finally {
            if(br != null){
                br.close();
                br = null;
            }
            _log.putEnd("isRegistered", "KAPM06302-I");
        }
        return false;
    }


    /**
     * Get the value for dbTag from the HashMap
     *
     * @param val
     * @param dbTag
     * @return Retrieved value</p>
     *          If the value does not exist or is empty, return null
     * @throws FileNotFoundException
     * @throws SecurityException
     * @throws IOException
     */
    public static String hcmdsgetMap(HashMap val, String dbTag) throws FileNotFoundException, SecurityException, IOException  {

        _log.putStart("hcmdsgetMap", "KAPM06301-I");

        try {
            // A null map throws a NullPointerException, which the NoSuchElementException handler
            // does not catch, and a non-String value throws ClassCastException; both reach the
            // caller.
            String ret = (String)val.get(dbTag);

            // An empty string is normalised to null, so callers need only test for null.
            if(ret == null || ret.equals("")){
                return null;
            }

            return ret;
        }catch(NoSuchElementException ne){
            return null;
        } finally {
            _log.putEnd("hcmdsgetMap", "KAPM06302-I");
        }
    }


    /**
     * Method to copy a file, without empty lines, to the destination folder
     * if the destination file does not exist yet
     *
     * @param srcPath
     * @param dstPath
     * @param dstFileName
     * @return true : successfully copied
     *           false : an error occurred
     * @throws FileNotFoundException
     * @throws SecurityException
     * @throws IOException
     */
    public static boolean hcmdsFileCopy(String srcPath, String dstPath, String dstFileName) throws FileNotFoundException, SecurityException, IOException  {

        BufferedReader br = null;
        _log.putStart("hcmdsFileCopy", "KAPM06301-I");

        try {
            File dstPathExe = new File(dstPath);
            // Missing parent directories are created, and the mkdirs result is ignored; a later
            // createNewFile failure ends in the catch that returns false.
            dstPathExe.mkdirs();
            File dstPathFile = new File(dstPathExe, dstFileName);

            // If the destination already exists, nothing is read or written and the method still
            // returns true.
            if(dstPathFile.exists() == false){
                // The empty destination is created before the source is read, so if reading then
                // fails, the empty file remains, and a later call sees it as existing and returns
                // true.
                dstPathFile.createNewFile();
                File srcFile = new File(srcPath);

                br = new HBaseLineReader(new InputStreamReader(HBaseTextTool.skipBom(new FileInputStream(srcFile)), "UTF-8"));
                StringBuffer data = new StringBuffer();
                String buf = null;

                // Only zero-length lines are dropped, so whitespace-only lines are kept, and each
                // kept line ends with the platform line separator whatever the source used.
                while((buf = br.readLine()) != null){
                    if(buf == null || buf.equals("")){
                        continue;
                    }

                    data.append(buf);
                    data.append(System.getProperty("line.separator"));
                }
                StringBuffer outPath = new StringBuffer();
                // The output path is rebuilt with a literal "/" between the directory and the file
                // name.
                outPath.append(dstPathExe);
                outPath.append("/");
                outPath.append(dstFileName);
                FileHandler.outFile(outPath.toString(), data);
            }
            return true;

        } catch (Exception e) {
            // Any failure while creating, reading or writing gives false instead of an exception.
            return false;
        } finally {
            // Unlike the other two copy methods, an IOException from close is swallowed here, so
            // it cannot replace the boolean result.
            try {
                if(br != null){
                    br.close();
                    br = null;
                }
            } catch (IOException ie) {
                //nop
            }
            _log.putEnd("hcmdsFileCopy", "KAPM06302-I");
        }
    }


    /**
     * Method to copy a file, without empty lines, to the destination folder,
     * overwriting the destination file
     *
     * @param srcPath
     * @param dstPath
     * @param dstFileName
     * @return true : successfully copied
     *           false : an error occurred
     * @throws FileNotFoundException
     * @throws SecurityException
     * @throws IOException
     */
    public static boolean hcmdsFileUpdataCopy(String srcPath, String dstPath, String dstFileName) throws FileNotFoundException, SecurityException, IOException  {

        BufferedReader br = null;
        _log.putStart("hcmdsFileUpdataCopy", "KAPM06301-I");

        try {
            File dstPathExe = new File(dstPath);
            dstPathExe.mkdirs();
            File dstPathFile = new File(dstPathExe, dstFileName);
            // Runs whether or not the destination exists; createNewFile does nothing to an
            // existing file, and the copied lines are then written through FileHandler.outFile.
            dstPathFile.createNewFile();
            File srcFile = new File(srcPath);

            br = new HBaseLineReader(new InputStreamReader(HBaseTextTool.skipBom(new FileInputStream(srcFile)), "UTF-8"));
            StringBuffer data = new StringBuffer();
            String buf = null;

            while((buf = br.readLine()) != null){
                if(buf == null || buf.equals("")){
                    continue;
                }

                data.append(buf);
                data.append(System.getProperty("line.separator"));
            }
            StringBuffer outPath = new StringBuffer();
            outPath.append(dstPathExe);
            outPath.append("/");
            outPath.append(dstFileName);
            FileHandler.outFile(outPath.toString(), data);

            return true;

        } catch (Exception e) {
            return false;
        } finally {
            if(br != null){
                // An IOException from close escapes the finally block and replaces the true or
                // false result.
                br.close();
                br = null;
            }
            _log.putEnd("hcmdsFileUpdataCopy", "KAPM06302-I");
        }
    }


    /**
     * Method to copy a file, without empty lines, to the destination path
     * if the destination file does not exist yet
     *
     * @param srcPath
     * @param dstPath
     * @return true : successfully copied
     *           false : an error occurred
     * @throws FileNotFoundException
     * @throws SecurityException
     * @throws IOException
     */
    public static boolean hcmdsFileCopy(String srcPath, String dstPath) throws FileNotFoundException, SecurityException, IOException  {
        BufferedReader br = null;
        _log.putStart("hcmdsFileCopy", "KAPM06301-I");

        try {
            // dstPath is used as the full file path, and no parent directories are created, so a
            // missing parent makes createNewFile throw IOException and the method returns false.
            File dstPathFile = new File(dstPath);

            if(dstPathFile.exists() == false){
                dstPathFile.createNewFile();
                File srcFile = new File(srcPath);

                br = new HBaseLineReader(new InputStreamReader(HBaseTextTool.skipBom(new FileInputStream(srcFile)), "UTF-8"));
                StringBuffer data = new StringBuffer();
                String buf = null;

                while((buf = br.readLine()) != null){
                    if(buf == null || buf.equals("")){
                        continue;
                    }

                    data.append(buf);
                    data.append(System.getProperty("line.separator"));
                }
                FileHandler.outFile(dstPath, data);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if(br != null){
                br.close();
                br = null;
            }
            _log.putEnd("hcmdsFileCopy", "KAPM06302-I");
        }
    }


    /**
     * Method to generate an Vector of PP orders set in the property
     *   filename : hcmdsdbsetOrder.ini
     *
     * @param path
     * @param hcmdsAppName
     * @return PP order Vector
     */
    public static Vector getPPOrder(String path, String hcmdsAppName) {
        BufferedReader br = null;
        _log.putStart("getPPOrder", "KAPM06301-I");

        try {
            Vector ppOrderVect = new Vector();
            File confFile = new File(path);

            // Without a readable order file, the order is just hcmdsAppName, which may be null.
            if(confFile.exists() == true && confFile.isFile()){
                br = new HBaseLineReader(new InputStreamReader(HBaseTextTool.skipBom(new FileInputStream(confFile)), "UTF-8"));
                String buf = null;

                while((buf = br.readLine()) != null){
                    if(buf == null || buf.equals("")){
                        continue;
                    }
                    // Lines are kept untrimmed, in file order, with duplicates; for example, lines
                    // "A", "" and "B" give [A, B].
                    ppOrderVect.add(buf);
                }
            }else{
                ppOrderVect.add(hcmdsAppName);
            }
            return ppOrderVect;
        } catch (Exception e) {
            // A read failure gives null rather than an empty list, and mergeValue then fails and
            // returns null.
            return null;
        } finally {
            try {
                if(br != null){
                    br.close();
                    br = null;
                }
            } catch (IOException ie) {
                //nop
            }
            _log.putEnd("getPPOrder", "KAPM06302-I");
        }
    }

    /**
     * Method to get the setup information of the PP whose application name is subKey
     *
     * @param subKey
     * @param dbSetupList
     * @return The matching HashMap</p>
     *          if not found or an error occurs, return null
     */
    public static HashMap getPPMap(String subKey, Vector dbSetupList) {
        _log.putStart("getPPMap", "KAPM06301-I");

        try {
            // A null or empty list gives null, the same result as no match.
            if(dbSetupList == null || dbSetupList.isEmpty()){
                return null;
            }
            for (Enumeration dat = dbSetupList.elements(); dat.hasMoreElements();) {
                HashMap tmpHashMap = (HashMap) dat.nextElement();
                String val = (String) tmpHashMap.get("APPLICATION");

                // The first map whose APPLICATION equals subKey is returned; a null subKey never
                // matches.
                if (val != null && subKey != null && subKey.equals(val)) {
                    return tmpHashMap;
                }
            }
            return null;
        } catch (Exception e) {
            // An element that is not a HashMap, or a non-String APPLICATION value, throws
            // ClassCastException, which is turned into null here.
            return null;
        } finally {
            _log.putEnd("getPPMap", "KAPM06302-I");
        }
    }
}
