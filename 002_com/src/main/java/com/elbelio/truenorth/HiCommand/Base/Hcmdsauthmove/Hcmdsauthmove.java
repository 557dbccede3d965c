/*
 * Backs up or restores a fixed set of authentication and permission tables, moving them between
 * the database and a directory of CSV data files and column control files. execute parses the
 * options and, with auto set, stops the services and starts the database. It checks that the
 * database server answers pdls, then calls main_loop. main_loop resolves each class name in
 * TABLE_NAME_LIST to a physical table through a CIM client and passes each table to exportForTable
 * or importForTable according to its code in TABLE_ATT_LIST. The _accesser and _client fields are
 * shared by the helpers and must be opened before table work, after setHiRDB. Account-user,
 * resource-group and versatile-data tables are written into version subdirectories on export, and
 * on import the newest subdirectory present is the one loaded.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;
import com.elbelio.truenorth.HiCommand.Base.Common.HBaseService;
import com.elbelio.truenorth.HiCommand.Base.Common.HBaseServiceException;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;
import com.elbelio.truenorth.HiCommand.Base.Common.OSInformation;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HbaseAuthenticationModule;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.Logger.AuditLogManager;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMUnavailableDatabaseException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBAccesser;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBEnvironmentSetup;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBProperties;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBUserProfile;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.NotSethcmdshomeException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.hcmdsDBUserManagementException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.hcmdsEnvironmentSetupException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This class provides HBase-Backup function.
 */
public class Hcmdsauthmove {
    /** Normally terminated */
    public static final int NORMAL_END = 0;

    /** HiRDB was not return */
    public static final int STATE_DB_INTERRUPT = 233;

    /** HiRDB does not exist */
    public static final int STATE_DBSYS_NOT_EXIST = 234;

    /** HiRDB is not registered */
    public static final int STATE_DB_NOT_INITIALIZE = 235;

    /** The startDB or startService command is duplicatedly executed */
    public static final int STATE_DB_OR_SRV_NOT_START = 237;

    /** The stopService command is duplicatedly executed */
    public static final int STATE_DB_OR_SRV_NOT_STOP = 238;

    /** An attempt to start HiRDB has failed */
    public static final int STATE_DB_NOT_START = 239;

    /** The stopService command is duplicatedly executed */
    public static final int STATE_DB_NOT_STOP = 240;

    /** Abnormally terminated */
    public static final int ABNORMAL_END = 255;

    /** A HiRDB service started or must be started */
    public static final int HDB_START = 0;
    
    /**
     * Used only as the starting capacity of the StringBuffer in isWakeUpHiRDB, so it is not a
     * limit: a longer path simply makes the buffer grow.
     */
    private static final int MAX_PATH_LEN = 256;

    /** Classname */
    private static final String className = "Hcmdsauthmove";
    
    /** HBase-Agent conversation log */
    private AuthmoveLog _authmLog = new AuthmoveLog(className);
    /** hcmdsdb access object */
    private HDBAccesser _accesser = null;
    /** CIMClient object for CIM */
    private CIMClient _client = null;
    /** Table name of TNB_AccountUser_0501 table */
    private static final String TNB_ACCOUNTUSER_0501 = "TNB_AccountUser_0501";
    /** Table name of TNB_AccountUser table */
    protected static final String TNB_ACCOUNTUSER_0510 = "TNB_AccountUser";
    /** Table name of TNB_AccountUser0551 table */
    private static final String TNB_ACCOUNTUSER_0551 = "TNB_AccountUser0551";
    /** Table name of TNB_AccountUser0600 table */
    private static final String TNB_ACCOUNTUSER_0600 = "TNB_AccountUser0600";
    /** Table name of TNB_ResourceGroup table */
    protected static final String TNB_RESOURCEGROUP_0501 = "TNB_ResourceGroup";

    /** Table attributes */
    private static final int EMPTY      = 0;
    /**
     * These codes pick a branch in exportForTable and importForTable. EMPTY exports only a column
     * control file and an empty CSV. NORNAL adds a pdrorg export of the table's rows. On import
     * both are loaded by pdload from the data directory root.
     */
    private static final int NORNAL     = 1;
    private static final int V501        = 2;
    /**
     * V600_ACCUSER, V600_RESGRP and V610_HSDATA route to the account-user, resource-group and
     * versatile-data methods, which read and write the versioned subdirectories.
     */
    private static final int V600_ACCUSER     = 3;
    private static final int V600_RESGRP     = 4;
    private static final int V600_HSDATA      = 5;
    private static final int V610_HSDATA      = 6;

    /** Table names of CIM class */
    public static final String CLASS_ACCUSER    = "TNB_AccountUser";
    public static final String CLASS_RESGRP     = "TNB_ResourceGroup";
    public static final String CLASS_ACCRESOURCE    = "TNB_AccountResource";
    public static final String CLASS_ACCPERMISSION    = "TNB_AccountPermission";
    public static final String CLASS_PERMISSION    = "TNB_Permission";
    public static final String CLASS_PER_CHKBOINFO    = "TNB_PermissionCheckBoxInfo";
    public static final String CLASS_PER_ROLEINFO    = "TNB_PermissionRoleInfo";
    public static final String CLASS_HSSODATA    = "HSSO_VersatileData";
    /**
     * Processing order for backup and restore, with TABLE_ATT_LIST and PHYSICAL_TABLE_NAME_LIST
     * matched to it by index. The attributes pair up as: account user V600_ACCUSER, resource group
     * V600_RESGRP, the next three NORNAL, the two info classes EMPTY, versatile data V610_HSDATA.
     * A new class needs an attribute at the same index, or main_loop reads past the end of
     * TABLE_ATT_LIST.
     */
    protected static final String[] TABLE_NAME_LIST =  { CLASS_ACCUSER, CLASS_RESGRP, CLASS_ACCRESOURCE, CLASS_ACCPERMISSION,
                                                CLASS_PERMISSION, CLASS_PER_CHKBOINFO, CLASS_PER_ROLEINFO, CLASS_HSSODATA
        };
    /** physical table names of each class */
    protected String[] PHYSICAL_TABLE_NAME_LIST = new String[TABLE_NAME_LIST.length];
    /** attributes of each table */
    protected static final int[] TABLE_ATT_LIST = new int[] { V600_ACCUSER, V600_RESGRP, NORNAL, NORNAL,
                                                            NORNAL, EMPTY, EMPTY, V610_HSDATA
        };
    
    /**
     * main function of import/export command
     *
     * @param arguments    Array of string. A option specified.
     */
    public static void main(String[] arguments) {
		int result = -1;

    	// A fresh instance per run, because the instance fields hold the open CIM client and
    	// database connection used by the helpers.
    	Hcmdsauthmove hbackup = new Hcmdsauthmove();	
        result = hbackup.execute(arguments);

        // The exit status is execute's result: 0 on success, 255 for most failures, or the service
        // code carried by an HBaseServiceException from the auto stop and start steps.
        System.exit(result);
    }

    /**
     * HiCommand Hbackup Command main execute
     * @param arguments     Array of string. A option specified.
     * @return command result
     */
    public int execute(String[] arguments) {
        String methodName = "execute";
        // Paired with the putEnd in the outer finally, so the end entry is written on every exit
        // path.
        _authmLog.putStart(methodName, "KAPM05800-I");

        int result = -1;
        String methodInfo = null;

        // The inner try turns each failure into printed and logged messages plus a result code.
        // The outer finally then logs the end and returns that code.
        try {
            try
		    {

				//--------------------------------------------------
				// Parse arguments
				//--------------------------------------------------
				HcmdsauthmoveArgs authmargs = new HcmdsauthmoveArgs(arguments);

				// Set for automatic setup
				boolean isAuto = authmargs.isSetOption("auto");

                // Server stop
                methodInfo = "KAPM05818-I";
                // The stop notice is logged and printed whether or not auto is set; only the stop
                // and start calls below depend on it.
                _authmLog.put("execute", methodInfo);
                System.out.println(_authmLog.getMessageWithID(methodInfo));
                // With auto, the services are stopped first and then only the database is started,
                // so pdrorg and pdload can reach it. A non-zero status is rethrown as
                // HBaseServiceException and becomes the exit code; for example, startDB returning
                // 239 ends the command with 239.
                if (isAuto) {
				    int exportStatus;
                    exportStatus = stopService();
                    if (exportStatus != Hcmdsauthmove.NORMAL_END) {
                        throw new HBaseServiceException(exportStatus);
                    }
                
                    // startDB returns HDB_START, which equals NORMAL_END (0), on success, so the
                    // same comparison is valid here.
                    exportStatus = startDB();
                    if (exportStatus != Hcmdsauthmove.NORMAL_END) {
                    throw new HBaseServiceException(exportStatus);
                    }
                }

				//--------------------------------------------------------------
				//	Check HiRDB start/stop
				//--------------------------------------------------------------
				if (!isWakeUpHiRDB()) {
					// Caught below: the message is printed, KAPM05828-E follows, and the result is
					// ABNORMAL_END.
					methodInfo = "KAPM05823-E";
                    throw new HiRDBnotStartException(_authmLog.getMessageWithID(methodInfo,null));
				}

				//--------------------------------------------------
				// Execute backup/restore
				//--------------------------------------------------
				String dataPath = authmargs.getOptionValue("datapath");
				
				// main_loop restores when import is set and backs up otherwise; the datapath value
				// is passed through unchanged.
				main_loop(authmargs.isSetOption("import"), dataPath);
				
                // Server start
                if (isAuto) {
				    int exportStatus;

                    // After a restore, the CIM connection is released before the services are
                    // stopped. _client still refers to the client that main_loop created, because
                    // closeCIMClient does not clear the field.
                    if (authmargs.isSetOption("import")) {
                        // Release CIMClient object
                        releaseCIMClient();
                    
                        // Only the restore path stops the services again. The backup path instead
                        // starts them, through startService below.
                        exportStatus = stopService();
                        if (exportStatus != Hcmdsauthmove.NORMAL_END) {
                            throw new HBaseServiceException(exportStatus);
                        }
				    } else if (authmargs.isSetOption("export")) {
                        // startService reports success as 1 rather than NORMAL_END, so this check
                        // compares against 1; any other value becomes the exit code.
                        exportStatus = startService();
                        if (exportStatus != 1) {
                            throw new HBaseServiceException(exportStatus);
                        }
                    }
                }

				// Reached only after main_loop and any auto stop or start have all succeeded.
				result = NORMAL_END;
				methodInfo = "KAPM05812-I";
                _authmLog.put("execute", methodInfo);
                System.out.println(_authmLog.getMessageWithID(methodInfo));
				
		    } catch (InvalidOptionException e) {
		        // An option error prints its own message and then the usage text, without the
		        // generic KAPM05828-E line.
		        methodInfo = e.getMessage();
		        System.err.println(methodInfo);
		        
		        methodInfo = getUsage();
		        System.out.println(methodInfo);
		        
		        result = ABNORMAL_END;
		        
			} catch (HBaseServiceException e) {
                // The exit code is the status from stopService, startDB or startService. Those
                // methods already printed their own messages, so nothing is printed here.
                result = e.getErrorCode();
			    
			} catch (HiRDBnotStartException e) {
                _authmLog.putException(methodName, "KAPM05823-E");
			    System.err.println(e.getMessage());
                
                // KAPM05828-E is the closing failure line shared by every handler except the
                // option and service-status ones.
                methodInfo = "KAPM05828-E";
                _authmLog.put(methodName, methodInfo);
                System.err.println(_authmLog.getMessageWithID(methodInfo));

                result = ABNORMAL_END;

           } catch ( hcmdsEnvironmentSetupException e ) {
                methodInfo = e.getMessage();
                String msgId = e.getMessageID();
                System.err.println(msgId + " " + methodInfo);
                
                methodInfo = "KAPM05828-E";
                _authmLog.put(methodName, methodInfo);
                System.err.println(_authmLog.getMessageWithID(methodInfo));
                
                result = ABNORMAL_END;

            } catch ( hcmdsDBUserManagementException e ) {
                methodInfo = e.getMessage();
                String msgId = e.getMessageID();
                System.err.println(msgId + " " + methodInfo);
                
                methodInfo = "KAPM05828-E";
                _authmLog.put(methodName, methodInfo);
                System.err.println(_authmLog.getMessageWithID(methodInfo));
                
                result = ABNORMAL_END;

			} catch (FileNotFoundException e) {
				// Must come before the IOException handler, because FileNotFoundException is a
				// subclass of it. It reports the missing file through getMessage and also logs the
				// stack trace.
				String[] msgParam = { e.getMessage() };
				methodInfo = "KAPM05808-E";
				_authmLog.putException(methodName, methodInfo, msgParam);
				_authmLog.putStackTrace(methodName, e);
				System.err.println(_authmLog.getMessageWithID(methodInfo, msgParam));
				
				methodInfo = "KAPM05828-E";
				_authmLog.put(methodName, methodInfo);
				System.err.println(_authmLog.getMessageWithID(methodInfo));
				
				result = ABNORMAL_END;
				
			} catch (PDCommandExecuteException e) {
			    methodInfo = e.getMessage();
			    System.err.println(methodInfo);
			    
				methodInfo = "KAPM05828-E";
				_authmLog.put(methodName, methodInfo);
				System.err.println(_authmLog.getMessageWithID(methodInfo));
				
				result = ABNORMAL_END;

            } catch (HSSOException e) {
                String[] msgParam ;
                msgParam = new String[1];
                msgParam[0] = e.getMessage();
                methodInfo = "KAPM05825-E";
                _authmLog.putException(methodName, methodInfo, msgParam, e);
                System.err.println(_authmLog.getMessageWithID(methodInfo, msgParam));
                
                methodInfo = "KAPM05828-E";
                _authmLog.put(methodName, methodInfo);
                System.err.println(_authmLog.getMessageWithID(methodInfo));
                
                result = ABNORMAL_END;
                
            } catch (CIMException e) {
                String[] msgParam ;
                msgParam = new String[1];
                msgParam[0] = e.getMessage();
                methodInfo = "KAPM05826-E";
                _authmLog.putException(methodName, methodInfo, msgParam, e);
                System.err.println(_authmLog.getMessageWithID(methodInfo, msgParam));

                methodInfo = "KAPM05828-E";
                _authmLog.put(methodName, methodInfo);
                System.err.println(_authmLog.getMessageWithID(methodInfo));
                
                result = ABNORMAL_END;
                
            } catch (AuthmoveRepositoryException e) {

                // Only the closing line is printed here. openDBAccesser and execUpdate print their
                // own error to stderr before throwing; main_loop's missing-table case only logs
                // it.
                methodInfo = "KAPM05828-E";
                _authmLog.put(methodName, methodInfo);
                System.err.println(_authmLog.getMessageWithID(methodInfo));

                result = ABNORMAL_END;
                
            } catch (IOException e) {
                String[] msgParam ;
                msgParam = new String[1];
                msgParam[0] = e.getMessage();
                methodInfo = "KAPM05813-E";
                _authmLog.putException(methodName, methodInfo, msgParam, e);
                System.err.println(_authmLog.getMessageWithID(methodInfo, msgParam));

                methodInfo = "KAPM05828-E";
                _authmLog.put(methodName, methodInfo);
                System.err.println(_authmLog.getMessageWithID(methodInfo));
                
                result = ABNORMAL_END;
                
            } catch (NullPointerException e) {
                String[] msgParam ;
                msgParam = new String[1];
                msgParam[0] = e.getMessage();
                // A NullPointerException gets its own message ID ahead of the general Exception
                // handler below.
                methodInfo = "KAPM05815-E";
                _authmLog.putException(methodName, methodInfo, msgParam, e);
                System.err.println(_authmLog.getMessageWithID(methodInfo, msgParam));
                
                methodInfo = "KAPM05828-E";
                _authmLog.put(methodName, methodInfo);
                System.err.println(_authmLog.getMessageWithID(methodInfo));
                
                result = ABNORMAL_END;

            } catch (Exception e) {
                String[] msgParam ;
                msgParam = new String[1];
                msgParam[0] = e.getMessage();
                methodInfo = "KAPM05814-E";
                _authmLog.putException(methodName, methodInfo, msgParam, e);
                System.err.println(_authmLog.getMessageWithID(methodInfo, msgParam));
                
                methodInfo = "KAPM05828-E";
                _authmLog.put(methodName, methodInfo);
                System.err.println(_authmLog.getMessageWithID(methodInfo));

                result = ABNORMAL_END;

            } catch (Error e) {
                String[] msgParam ;
                msgParam = new String[1];
                msgParam[0] = e.getMessage();
                // Errors are caught too, so the command still logs them and exits with
                // ABNORMAL_END rather than dying with a stack trace.
                methodInfo = "KAPM05829-E";
                _authmLog.putException(methodName, methodInfo, msgParam, e);
                System.err.println(_authmLog.getMessageWithID(methodInfo, msgParam));

                methodInfo = "KAPM05828-E";
                _authmLog.put(methodName, methodInfo);
                System.err.println(_authmLog.getMessageWithID(methodInfo));
                
                result = ABNORMAL_END;

            }
        } finally {
            _authmLog.putEnd(methodName, "KAPM05801-I");
            // Drops the CIM client reference once the run ends; main_loop has already closed it.
            _client = null;
            // any other throwable is swallowed and the current result returned
            return result;
        }
    }

	/**
     * @param tableName
     * @param methodName_CIM
     * @throws IOException
     * @throws CIMException
     * @throws PDCommandExecuteException
     */
    private void exportForTable(String tableName, String methodName_CIM, int att, String dataPath)
                                throws IOException, CIMException, PDCommandExecuteException, AuthmoveRepositoryException {

        // Chooses how one table is written, using its attribute code. The three versioned codes
        // write their own column control files and subdirectories. Any code without a case
        // produces no files.
        switch (att) {
        // The column names still come from CIM, so the empty CSV keeps a matching control file for
        // the later pdload on import.
        case EMPTY:
            // get column information from CIM
            ArrayList columnData = getcolumnData(tableName);

            // create column file
            createColumnCtrFile(tableName, columnData, dataPath);
            
            // create export data file(empty)
            exportEmptyData(tableName, dataPath);
            
            break;
        // Writes the column list first and then the rows, both into the same directory.
        case NORNAL:
            // get column information from CIM
            columnData = getcolumnData(tableName);

            // create column file
            createColumnCtrFile(tableName, columnData, dataPath);
            
            // create export data file
            exportData(tableName, methodName_CIM, dataPath);
            
            break;
        // Account-user data is staged into several older table layouts and exported once per
        // layout; see exportAccountUser.
        case V600_ACCUSER:
            exportAccountUser(tableName, methodName_CIM, dataPath);

            break;

        case V600_RESGRP:
            exportResourceGroup(tableName, methodName_CIM, dataPath);
            
            break;
        case V610_HSDATA:
            exportHSSOVersatileData(tableName, methodName_CIM, dataPath);
             
            break;
        default:
          //never reached here
        }
    }
    
    /**
     * @param tableName
     * @param methodName_CIM
     * @throws IOException
     * @throws PDCommandExecuteException
     */
    private void importForTable(String tableName, String methodName_CIM, int att, String dataPath)
                                throws FileNotFoundException, IOException, PDCommandExecuteException, AuthmoveRepositoryException {

        // EMPTY and NORNAL tables load the same way from the data directory root, so a table
        // exported as an empty CSV is loaded from that empty file.
        switch (att) {
        case EMPTY:
        case NORNAL:
            importData(tableName, methodName_CIM, dataPath);
            break;
        case V600_ACCUSER:
            importAccountUser(tableName, methodName_CIM, dataPath);

            break;

        case V600_RESGRP:
            importResourceGroup(tableName, methodName_CIM, dataPath);
             
            break;
        case V610_HSDATA:
            importHSSOVersatileData(tableName, methodName_CIM, dataPath);
             
            break;
        default:
        }
             
    }

    /**
     * @param String tableName
     * @return ArrayList column info
     * @throws CIMException
     */
    private ArrayList getcolumnData(String tableName) throws CIMException {
        // Element 1 of the list returned by getTableData is taken as the column-name list; the
        // cast fails with ClassCastException if that element is not an ArrayList.
        return (ArrayList)_client.getTableData( tableName ).get(1);
    }
    

    /**
     * create column control file
     * @param columnDataForExport
     * @throws IOException
     */
    private void createColumnCtrFile(String tableName, ArrayList columnDataForExport, String dataPath) throws IOException {
        // export column control file
        String fileName = tableName + "_columnctr.txt";
        // The file is named after the logical table, so every layout written for one table uses
        // the same control file name in its own directory.
        String filePath = dataPath + File.separatorChar + fileName;

        File ctrFile = new File(filePath);
        // createNewFile leaves an existing file alone. The FileWriter below then truncates it, so
        // any earlier control file is overwritten.
        ctrFile.createNewFile();

        PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(filePath)));
        
        // write column info
        int size = columnDataForExport.size();
        // Each column name is written in double quotes on its own line, ending with "\n" on every
        // platform. For example, the list hcmdsID, Name gives "hcmdsID" and "Name" on two lines.
        // An empty list gives an empty file.
        for(int index=0; index <= size - 1 ;index++)
        {
            // Every element must be a String; any other element type throws ClassCastException.
            String elem = (String)columnDataForExport.get(index);
            writer.print("\"" + elem + "\"");
            writer.print("\n");
        }
         
        // Closing flushes the buffered writer; an exception in the loop leaves the writer
        // unclosed.
        writer.flush();
        writer.close();
    }
    
    /**
     * @param tableName
     * @throws IOException
     */
    private void exportEmptyData(String tableName, String dataPath) throws IOException {

        // The data file is tableName plus ".csv", for example TNB_PermissionRoleInfo.csv in the
        // given directory.
        String fileName = new StringBuffer().append(tableName).append(".csv").toString();
        File datafile = new File(dataPath, fileName);
        
        // Creates a zero-length file only if none exists; an existing CSV with content is kept as
        // it is.
        datafile.createNewFile();
    }

    /**
     * @param commandName
     * @throws PDCommandExecuteException
     * @throws IOException
     */
    private void exportData(String tableName, String methodName_CIM, String dataPath) throws IOException, PDCommandExecuteException {
        // export data file
        AuthDataExport export = new AuthDataExport(tableName, methodName_CIM, dataPath);

        // Runs the export and treats any non-zero exit code as a failure, which commandReturnCheck
        // raises with the command's stderr text.
        commandReturnCheck("pdrorg", export.exec(), export.getStdErrString());
    }
    
    /**
     * Get a table discription from each class and export.
     * 
     * @param dataPath directory path
     * @throws IOException
     * @throws CIMException 
     * @throws PDCommandExecuteException 
     * @throws HSSOException 
     * @throws hcmdsDBUserManagementException 
     * @throws hcmdsEnvironmentSetupException 
     */
    public void exportData(String tableName, String dataPath)
            throws HSSOException, CIMException, IOException, PDCommandExecuteException, hcmdsEnvironmentSetupException, hcmdsDBUserManagementException {
    	
        // Exports a single table on its own, outside main_loop. It sets up and tears down the
        // environment, CIM client and database connection in the same order as main_loop.
        final String KAPM05805_E = "KAPM05805-E";
        try {

            // check a file or path
            File path = new File(dataPath);
            // Accepts an existing directory or creates it with its parents. If the path names an
            // existing file, or mkdirs fails, an IOException carries KAPM05805-E with the path.
            if (!path.isDirectory() && !path.mkdirs()) {
                String methodInfo = KAPM05805_E;
                throw new IOException(_authmLog.getMessage(methodInfo,new String[] { dataPath }));
            }

	        // Sets the database user environment before the CIM client and the database connection
	        // are created.
	        setHiRDB();
	        
	        //HiRDB認証情報設定
	      	HSSOContext hssoContext = HbaseAuthenticationModule.getInternalHSSOContxt();
	      	_client = new CIMClient(hssoContext,1,0);
	        
	        // Resolves the logical class name to the physical table that pdrorg reads.
	        String methodName_CIM = _client.getTableName(tableName);
        
	        // A name not found in TABLE_NAME_LIST keeps NORNAL. TNB_AccountUser matches index 0
	        // and becomes V600_ACCUSER; an unknown name is exported as a plain table.
	        int att = NORNAL;
	        
	        for (int index=0; index<TABLE_NAME_LIST.length; index++ ) {
	        	if (tableName.equals(TABLE_NAME_LIST[index])) {
	        		att = TABLE_ATT_LIST[index];
	        		break;
	        	}
	        }
	        
	        // The connection must be open before exportForTable, because the account-user and
	        // resource-group branches run SQL through _accesser.
	        openDBAccesser();

	        // exportForTable
	        exportForTable(tableName, methodName_CIM, att, dataPath);
        
        } catch (AuthmoveRepositoryException e) {
        	// throw CIMException
        	throw new CIMException(e.getMessage());
        	
		} catch (ClassNotFoundException e) {
        	// Both repository and driver-loading failures reach the caller as CIMException,
        	// carrying only the original message.
        	throw new CIMException(e.getMessage());
        } finally {
            // Each resource is closed only if it was opened, so a failure part-way through setup
            // still releases what exists.
            if (_accesser != null) {
                closeDBAccesser();
            }
            if (_client != null) {
                closeCIMClient();
            }
        }
    }

    /**
     * @param tableName TNB_AccountUser
     * @param methodName_CIM AccountUser
     * @throws FileNotFoundException
     * @throws IOException
     * @throws PDCommandExecuteException
     */
    private void exportAccountUser(String tableName, String methodName_CIM, String dataPath) throws IOException, AuthmoveRepositoryException, CIMException, PDCommandExecuteException {
    	// Exports account users in four layouts. First the current table goes to 0600. Then the
    	// TNB_AccountUser0551, TNB_AccountUser and TNB_AccountUser_0501 staging tables are
    	// refilled and exported to 0551, 0510 and the root. Every statement is committed as soon
    	// as it runs. The final deletes run only if every step before them succeeds; otherwise the
    	// staging rows stay until the delete at the start of the next run clears them.
    	StringBuffer deleteBuf = new StringBuffer();
    	deleteBuf.append("DELETE FROM \"");
		deleteBuf.append(TNB_ACCOUNTUSER_0501);
    	deleteBuf.append("\"");
		String delete0501 = deleteBuf.toString();
		
    	deleteBuf = new StringBuffer();
    	deleteBuf.append("DELETE FROM \"");
		deleteBuf.append(TNB_ACCOUNTUSER_0510);
    	deleteBuf.append("\"");
		String delete0510 = deleteBuf.toString();
		
    	deleteBuf = new StringBuffer();
    	deleteBuf.append("DELETE FROM \"");
		deleteBuf.append(TNB_ACCOUNTUSER_0551);
    	deleteBuf.append("\"");
		String delete0551 = deleteBuf.toString();
		
		// Copies 14 columns from TNB_AccountUser into TNB_AccountUser_0501. TNB_AccountUser has
		// been refilled by the 0510 step by the time this runs, so the 0501 layout is derived from
		// it.
		StringBuffer sqlBuf = new StringBuffer();
		sqlBuf.append("INSERT INTO \"");
		sqlBuf.append(TNB_ACCOUNTUSER_0501);
		sqlBuf.append("\"");
		sqlBuf.append("(\"hcmdsID\",\"CreationClassName\",\"Name\",\"SystemCreationClassName\",\"SystemName\",\"UserID\",\"Caption\",\"Description\",\"InstallDate\",\"Status\",\"FullName\",\"Password\",\"Number\",\"Email\") ");
		sqlBuf.append("SELECT \"hcmdsID\",\"CreationClassName\",\"Name\",\"SystemCreationClassName\",\"SystemName\",\"UserID\",\"Caption\",\"Description\",\"InstallDate\",\"Status\",\"FullName\",\"Password\",\"Number\",\"Email\" ");
		sqlBuf.append("FROM \"");
		sqlBuf.append(TNB_ACCOUNTUSER_0510);
		sqlBuf.append("\"");
		String insertAccUser0501 = sqlBuf.toString();

		// Copies the same 14 columns plus LockStatus and LoginFailedCount (16 in all) from
		// TNB_AccountUser0600 into TNB_AccountUser0551.
		sqlBuf = new StringBuffer();
		sqlBuf.append("INSERT INTO \"");
		sqlBuf.append(TNB_ACCOUNTUSER_0551);
		sqlBuf.append("\"");
		sqlBuf.append("(\"hcmdsID\",\"CreationClassName\",\"Name\",\"SystemCreationClassName\",\"SystemName\",\"UserID\",\"Caption\",\"Description\",\"InstallDate\",\"Status\",\"FullName\",\"Password\",\"Number\",\"Email\",\"LockStatus\",\"LoginFailedCount\") ");
		sqlBuf.append("SELECT \"hcmdsID\",\"CreationClassName\",\"Name\",\"SystemCreationClassName\",\"SystemName\",\"UserID\",\"Caption\",\"Description\",\"InstallDate\",\"Status\",\"FullName\",\"Password\",\"Number\",\"Email\",\"LockStatus\",\"LoginFailedCount\" ");
		sqlBuf.append("FROM \"");
		sqlBuf.append(TNB_ACCOUNTUSER_0600);
		sqlBuf.append("\"");
		String insertAccUser0551 = sqlBuf.toString();

    	//-------------------------------------------------------------------
    	//	0600
    	//-------------------------------------------------------------------
        File dataPath0600 = new File(dataPath,"0600");
        // Each layout gets its own subdirectory of dataPath; an existing plain file with that
        // name, or a failed mkdirs, aborts with IOException.
        if (!dataPath0600.isDirectory() && !dataPath0600.mkdirs()) {
            throw new IOException("The specified directory cannot be created. (directory=" + dataPath0600.toString() + ")");
        }

        // The 0600 layout uses the live column list from CIM, unlike the older layouts, which use
        // fixed column lists.
        ArrayList columnData = getcolumnData(tableName);

        // create column control file
        createColumnCtrFile(tableName, columnData, dataPath0600.toString());

		// Exports the physical table resolved in main_loop, so 0600 holds the current rows as they
		// are.
		exportData(tableName, methodName_CIM, dataPath0600.toString());

    	//-------------------------------------------------------------------
    	//	0551
    	//-------------------------------------------------------------------
        File dataPath0551 = new File(dataPath,"0551");
        if (!dataPath0551.isDirectory() && !dataPath0551.mkdirs()) {
            throw new IOException("The specified directory cannot be created. (directory=" + dataPath0551.toString() + ")");
        }

		// delete before backup
		execUpdate(delete0551, true);
		// create backup data
		execUpdate(insertAccUser0551, true);

		// The fixed 0551 column list is reused below for the 0510 directory as well.
		ArrayList columnDataForExport = new ArrayList();
		for (int index=0; index<AccountUser0510ExportUtil.ACCOUNT_USER_COLUMN_0551.length; index++) {
			columnDataForExport.add(index, AccountUser0510ExportUtil.ACCOUNT_USER_COLUMN_0551[index]);
		}

        createColumnCtrFile(tableName, columnDataForExport, dataPath0551.toString());
        // Exports the staging table just filled, not the live table.
        exportData(tableName, "TNB_AccountUser0551", dataPath0551.toString());
        
    	//-------------------------------------------------------------------
    	//	0510
    	//-------------------------------------------------------------------
        File dataPath0510 = new File(dataPath,"0510");
        if (!dataPath0510.isDirectory() && !dataPath0510.mkdirs()) {
            throw new IOException("The specified directory cannot be created. (directory=" + dataPath0510.toString() + ")");
        }

		// delete before backup
		execUpdate(delete0510, true);

		// create backup data
        AccountUser0510ExportUtil accUser0510 = new AccountUser0510ExportUtil( _client, _accesser);
        // AccountUser0510ExportUtil refills TNB_AccountUser, cleared just above, using the same
        // CIM client and connection.
        accUser0510.exec();

        // Same column list as 0551, with the control file written into the 0510 directory.
        createColumnCtrFile(tableName, columnDataForExport, dataPath0510.toString());
        exportData(tableName, "TNB_AccountUser", dataPath0510.toString());

    	//-------------------------------------------------------------------
    	//	0501
    	//-------------------------------------------------------------------
		// create backup data
		execUpdate(delete0501, true);
		// Must run after the 0510 step, because it reads TNB_AccountUser, which that step
		// refilled.
		execUpdate(insertAccUser0501, true);

		ArrayList columnData1 = new ArrayList();
		for (int index=0; index<AccountUser0510ExportUtil.ACCOUNT_USER_COLUMN_0501.length; index++) {
			columnData1.add(index, AccountUser0510ExportUtil.ACCOUNT_USER_COLUMN_0501[index]);
		}

        // The 0501 layout goes to the dataPath root itself, which is why importAccountUser treats
        // the root as the oldest format.
        createColumnCtrFile(tableName, columnData1, dataPath);
        exportData(tableName, TNB_ACCOUNTUSER_0501, dataPath);
        
		// delete after backup
		execUpdate(delete0551, true);
		// Empties the staging tables so their rows remain only in the exported files.
		execUpdate(delete0510, true);
		execUpdate(delete0501, true);
	
    }
    
    /**
     * @param tableName TNB_ResourceGroup
     * @param methodName_CIM ResourceGroup
     * @throws FileNotFoundException
     * @throws IOException
     * @throws PDCommandExecuteException
     * @throws CIMException 
     * @throws AuthmoveRepositoryException 
     */
    private void exportResourceGroup(String tableName, String methodName_CIM, String dataPath) throws IOException, AuthmoveRepositoryException, CIMException, PDCommandExecuteException {
    	// Exports resource groups in two layouts: the current table to 0600, then a staged
    	// TNB_ResourceGroup to the root. Both use the live CIM column list.
    	StringBuffer deleteBuf = new StringBuffer();
		deleteBuf.append("DELETE FROM \"");
		deleteBuf.append(TNB_RESOURCEGROUP_0501);
		deleteBuf.append("\"");
		String delete0501 = deleteBuf.toString();
	
    	//-------------------------------------------------------------------
    	//	0600
    	//-------------------------------------------------------------------
		File dataPath0600 = new File(dataPath,"0600");
        // 0600 is a subdirectory of dataPath; it is created if missing.
        if (!dataPath0600.isDirectory() && !dataPath0600.mkdirs()) {
            throw new IOException("The specified directory cannot be created. (directory=" + dataPath0600.toString() + ")");
        }

        // export data file
        AuthDataExport export = new AuthDataExport(tableName, methodName_CIM, dataPath0600.toString());

        // The live table is exported before TNB_ResourceGroup is cleared below.
        commandReturnCheck("pdrorg", export.exec(), export.getStdErrString());

        // get column information from CIM
        ArrayList columnData = getcolumnData(tableName);

        // create column control file
        createColumnCtrFile(tableName, columnData, dataPath0600.toString());

    	//-------------------------------------------------------------------
    	//	0501
    	//-------------------------------------------------------------------
		// delete before backup
		execUpdate(delete0501, true);

		// create backup data
        ResourceGroupExportUtil resGrp = new ResourceGroupExportUtil( _client, _accesser);
        // ResourceGroupExportUtil refills TNB_ResourceGroup, cleared just above, which is then
        // exported to the root and emptied again.
        resGrp.exec();

        // get column information from CIM
        ArrayList columnData1 = getcolumnData(tableName);

        // create column control file
        createColumnCtrFile(tableName, columnData1, dataPath);

        // export data file
        exportData(tableName, TNB_RESOURCEGROUP_0501, dataPath);

		// delete after backup
		execUpdate(delete0501, true);
    }

    /**
     * @param tableName HSSO_VersatileData
     * @param methodName_CIM CIM table name
     * @throws IOException
     * @throws PDCommandExecuteException
     * @throws CIMException 
     */
    private void exportHSSOVersatileData(String tableName, String methodName_CIM, String dataPath) throws IOException, CIMException, PDCommandExecuteException {
		
    	//-------------------------------------------------------------------
    	//	0620
    	//-------------------------------------------------------------------
		File dataPath0620 = new File(dataPath,"0620");
        // Only 0620 receives real rows. 0600 and the root get the column control file plus an
        // empty CSV, so each layout directory still has a loadable pair.
        if (!dataPath0620.isDirectory() && !dataPath0620.mkdirs()) {
            throw new IOException("The specified directory cannot be created. (directory=" + dataPath0620.toString() + ")");
        }

        // get column information from CIM
        ArrayList columnDataForExport2 = getcolumnData(tableName);

        // create column file
        createColumnCtrFile(tableName, columnDataForExport2, dataPath0620.toString());

        // create export data file
        exportData(tableName, methodName_CIM, dataPath0620.toString());

    	//-------------------------------------------------------------------
    	//	0600
    	//-------------------------------------------------------------------
		File dataPath0600 = new File(dataPath,"0600");
        // The same CIM column list is fetched again for each directory.
        if (!dataPath0600.isDirectory() && !dataPath0600.mkdirs()) {
            throw new IOException("The specified directory cannot be created. (directory=" + dataPath0600.toString() + ")");
        }

        // get column information from CIM
        ArrayList columnDataForExport3 = getcolumnData(tableName);

        // create column control file
        createColumnCtrFile(tableName, columnDataForExport3, dataPath0600.toString());

        // create export data file(empty)
        exportEmptyData(tableName, dataPath0600.toString());
    	
    	//-------------------------------------------------------------------
    	//	0501
    	//-------------------------------------------------------------------

		// get column information from CIM
        ArrayList columnDataForExport1 = getcolumnData(tableName);

        // create column control file
        createColumnCtrFile(tableName, columnDataForExport1, dataPath);

        // create export data file(empty)
        exportEmptyData(tableName, dataPath);
    }
    
	
    /**
     * @param tableName
     * @param methodName
     * @param dataPath
     * @throws FileNotFoundException
     * @throws IOException
     * @throws PDCommandExecuteException
     */
    private void importData(String tableName, String methodName, String dataPath)
    throws FileNotFoundException, IOException, PDCommandExecuteException {
    	
        // import data file
        AuthDataImport importData = new AuthDataImport(tableName, methodName, dataPath);

        // Loads one table with pdload; a non-zero exit code becomes PDCommandExecuteException
        // through commandReturnCheck.
        commandReturnCheck("pdload", importData.exec(), importData.getStdErrString());
        
    }

    /**
     * Load backup data
     * @param dataPath directory path
     * @throws IOException
     * @throws CIMException
     * @throws FileNotFoundException
     * @throws PDCommandExecuteException
     * @throws hcmdsDBUserManagementException 
     * @throws hcmdsEnvironmentSetupException 
     * @throws HSSOException 
     */
    public void importData(String tableName, String dataPath)
            throws HSSOException, CIMException, FileNotFoundException, IOException, PDCommandExecuteException, hcmdsEnvironmentSetupException, hcmdsDBUserManagementException {
    	
        // Restores a single table on its own, outside main_loop, following the same setup,
        // attribute lookup and teardown as the single-table exportData.
        final String KAPM05809_E = "KAPM05809-E";
        try {

            // Check backup data directory
            File path = new File(dataPath);
            // Only existence is checked, so a plain file passes here and fails later in the load.
            boolean result = path.exists();
            
            if (!result) {
                String methodInfo = KAPM05809_E;
                throw new IOException(_authmLog.getMessage(methodInfo,new String[] { dataPath }));
            }
            
            // Sets the database user environment before the CIM client and connection are created.
            setHiRDB();
	        
			// HiRDB auth info
			HSSOContext hssoContext = HbaseAuthenticationModule.getInternalHSSOContxt();
			_client = new CIMClient(hssoContext,1,0);

            String methodName_CIM = _client.getTableName(tableName);        
            
	        // Names not in TABLE_NAME_LIST default to NORNAL and are loaded from the dataPath
	        // root.
	        int att = NORNAL;
	        
	        for (int index=0; index<TABLE_NAME_LIST.length; index++ ) {
	        	if (tableName.equals(TABLE_NAME_LIST[index])) {
	        		att = TABLE_ATT_LIST[index];
	        		break;
	        	}
	        }

	        // Opened before the import, because importAccountUser and importHSSOVersatileData run
	        // SQL through _accesser.
	        openDBAccesser();

	        importForTable( tableName, methodName_CIM, att, dataPath);
	        
        } catch (AuthmoveRepositoryException e) {
        	// throw CIMException
        	throw new CIMException(e.getMessage());
        	
		} catch (ClassNotFoundException e) {
        	// throw CIMException
        	throw new CIMException(e.getMessage());
			
		} finally {
        	
            // Resources are released here whether the import succeeded or failed.
            if (_accesser != null) {
                closeDBAccesser();
            }
        	
            if (_client != null) {
                closeCIMClient();
            }
        }
    }
    
    /**
     * Load Account user data
     * @param tableName authorization config info table name
     * @param methodName_CIM CIM table name
     * @param dataPath data file path
     * @throws FileNotFoundException
     * @throws IOException
     * @throws PDCommandExecuteException
     * @throws AuthmoveRepositoryException
     */
    private void importAccountUser(String tableName, String methodName_CIM, String dataPath)
    throws FileNotFoundException, IOException, PDCommandExecuteException, AuthmoveRepositoryException {
        // Picks the newest layout present: 0600, then 0551, then 0510, and otherwise the root. For
        // example, a backup holding only 0510 and the root is loaded from 0510. Columns the chosen
        // layout lacks are then set by an UPDATE with no WHERE clause, so it applies to every row.
        StringBuffer sqlBuf0600 = null;
        StringBuffer sqlBuf0551 = null;
        
        // set unlock,0 to load data
        sqlBuf0600 = new StringBuffer();
        // Used only for root (0501-layout) data, which has no LockStatus or LoginFailedCount; it
        // also sets AuthServer to internal.
        sqlBuf0600.append("UPDATE \"");
        sqlBuf0600.append(methodName_CIM);
        sqlBuf0600.append("\" set \"LockStatus\"='false'");
        sqlBuf0600.append(",\"LoginFailedCount\"='0'");
        sqlBuf0600.append(",\"AuthServer\"='internal'");
        String unlockSql = sqlBuf0600.toString();

        // The 0551 and 0510 layouts lack only AuthServer, so this statement sets just that column.
        sqlBuf0551 = new StringBuffer();
        sqlBuf0551.append("UPDATE \"");
        sqlBuf0551.append(methodName_CIM);
        sqlBuf0551.append("\" set \"AuthServer\"='internal'");
        String defaultAuthSvrSql = sqlBuf0551.toString();

    	File archiveFile_0600 = new File(dataPath, "0600");
    	File archiveFile_0551 = new File(dataPath, "0551");
    	File archiveFile_0510 = new File(dataPath, "0510");
    	
		// exists() is true for a file as well as a directory, so any entry named 0600 selects that
		// branch.
		if (archiveFile_0600.exists()) {
			importData(tableName, methodName_CIM, archiveFile_0600.toString());
			
		} else if (archiveFile_0551.exists()) {
			importData(tableName, methodName_CIM, archiveFile_0551.toString());
			// Applied after the load so the loaded rows receive the AuthServer value; the update
			// is committed at once.
			execUpdate(defaultAuthSvrSql, true);
			
		} else if (archiveFile_0510.exists()) {
			importData(tableName, methodName_CIM, archiveFile_0510.toString());
			execUpdate(defaultAuthSvrSql, true);
			
		} else {
			// No versioned subdirectory was found, so the data comes from the root, in the oldest
			// layout.
			importData(tableName, methodName_CIM, dataPath);

			// Unlocks every account and resets its failed-login count, and sets AuthServer,
			// because the root layout carries none of these columns.
			execUpdate(unlockSql, true);
		}
    }

    /**
     * Load resource group data
     * @param tableName authorization config info table name
     * @param methodName_CIM CIM table name
     * @param dataPath data file path
     * @throws FileNotFoundException
     * @throws IOException
     * @throws PDCommandExecuteException
     */
    private void importResourceGroup(String tableName, String methodName_CIM, String dataPath)
    throws FileNotFoundException, IOException, PDCommandExecuteException {

    	// Resource groups have only two layouts: the 0600 subdirectory when present, otherwise the
    	// root.
    	File archiveFile_0600 = new File(dataPath, "0600");
    	
		if (archiveFile_0600.exists()) {
			// - Load data(backup data 0600)
			importData(tableName, methodName_CIM, archiveFile_0600.toString());
			
		} else {
			// - Load data(backup data 0501)
			importData(tableName, methodName_CIM, dataPath);
		}
    }
    
    /**
     * Load HSSO versatile data
     * @param tableName authorization config info table name
     * @param methodName_CIM CIM table name
     * @param dataPath data file path
     * @throws FileNotFoundException
     * @throws IOException
     * @throws PDCommandExecuteException
     * @throws AuthmoveRepositoryException
     */
    private void importHSSOVersatileData(String tableName, String methodName_CIM, String dataPath)
    throws FileNotFoundException, IOException, PDCommandExecuteException, AuthmoveRepositoryException {

    	// load 0620 data
    	File dataPath_0620 = new File(dataPath, "0620");
    	// load 0600 data
    	File dataPath_0600 = new File(dataPath, "0600");
    	// load 0501 data
    	File dataPath_0501 = new File(dataPath, tableName + ".csv");
    	
		// Checks 0620, then 0600, then a root CSV named tableName.csv. The 0600 and root loads are
		// followed by hcmdsVersatileDataUpdate on the loaded rows. If none of the three exists,
		// nothing is loaded and no error is raised.
		if (dataPath_0620.exists()) {
			// - Load data(backup data 0620)
			importData(tableName, methodName_CIM, dataPath_0620.toString());
			
		} else if (dataPath_0600.exists()) {
			// - Load data(backup data 0600)
			importData(tableName, methodName_CIM, dataPath_0600.toString());
			
            // The update runs on the same connection the import uses, so _accesser must already be
            // open.
            try {
                  // - update loaded versatile data to the current content
                  hcmdsVersatileDataUpdate httpAuth = new hcmdsVersatileDataUpdate(_accesser);
                  httpAuth.update();
            } catch (SQLException e) {
                  // The SQL failure is passed on as AuthmoveRepositoryException with its message,
                  // which main_loop's callers report as a repository failure.
                  throw new AuthmoveRepositoryException(e.getMessage());
            }
		} else if (dataPath_0501.exists()) {
            // - Load data(backup data 0501)
			importData(tableName, methodName_CIM, dataPath.toString());
			
            // Same update as the 0600 branch; the root layout is also an older format that needs
            // it.
            try {
                  // - update loaded versatile data to the current content
            hcmdsVersatileDataUpdate httpAuth = new hcmdsVersatileDataUpdate(_accesser);
               httpAuth.update();
           } catch (SQLException e) {
               throw new AuthmoveRepositoryException(e.getMessage());
			}
		}
    }

   /**
     * Get DB connection(_accesser)
     * @throws ClassNotFoundException
     * @throws hcmdsDBUserManagementException
     * @throws AuthmoveRepositoryException
     */
    private void openDBAccesser() throws ClassNotFoundException, hcmdsDBUserManagementException, AuthmoveRepositoryException {
    	
        // Opens the connection shared by execUpdate and the export and import utilities. It must
        // run after setHiRDB and before any SQL.
        final String KAPM05830_E = "KAPM05830-E";
        
        try {
            // Connection settings are read under the HiCommandBase name, the same name setHiRDB
            // uses for the user profile.
            HDBProperties properties = new HDBProperties("HiCommandBase");
            _accesser = new HDBAccesser(properties);
            
        } catch ( SQLException e) {

            // The SQL failure is printed and logged here, so the caller only adds its closing
            // line.
            String methodInfo = KAPM05830_E;
            _authmLog.put("openDBAccesser", methodInfo);
            System.err.println(_authmLog.getMessageWithID(methodInfo));
        	
            // The exception carries the same text that was just printed.
            throw new AuthmoveRepositoryException( _authmLog.getMessageWithID(methodInfo));
        }
    }   

    /**
     * Close a DB access object(_accesser)
     */
    private void closeDBAccesser() {
    	
    	// Callers check _accesser for null before calling this.
    	try {
    		_accesser.close();

    	} finally {
    		// Cleared in finally, even if close throws, so later null checks skip a connection
    		// that was already closed.
    		_accesser = null;
    	}
    }
    
    /**
     * Close cim object(_client)
     * @throws CIMException
     */
    private void closeCIMClient() throws CIMException {
        // The field is not cleared, so execute can still call releaseCIMClient on this object
        // after main_loop has closed it.
        _client.close();
    }
    
    /**
     * Release connection of cim object(_client)
     * @throws CIMException
     */
    private void releaseCIMClient() throws CIMException {
        // Requires _client to be non-null; in execute it is the client main_loop created.
        _client.releaseConnection();
    }
      
    /**
     * Execute an update SQL
     * 
     * @param tableName SQL statement to execute
     * @param commit boolean
     * @throws AuthmoveRepositoryException 
     */
    private void execUpdate(String tableName, boolean commit) throws AuthmoveRepositoryException {
    	
        // Despite its name, the tableName parameter is the full SQL statement; each statement is
        // committed when commit is true, and every caller passes true.
        try {
            _accesser.execUpdate(tableName);
            // Committing each statement makes every DELETE and INSERT permanent on its own, so a
            // later failure does not undo earlier steps.
            if (commit == true) {
              _accesser.commit();
            }
            
        } catch (SQLException e) {

            // Prints KAPM05830-E to stderr but logs and throws KAPM05831-E with the SQLException
            // attached to the log entry.
            System.err.println(_authmLog.getMessageWithID("KAPM05830-E"));
            _authmLog.putException("execUpdate", "KAPM05831-E", e);

            throw new AuthmoveRepositoryException(_authmLog.getMessageWithID("KAPM05831-E"));
        }
    }

    
    /**
     * @param commandName
     * @param commandReturn
     * @param stdError
     * @throws PDCommandExecuteException
     */
    private void commandReturnCheck(String commandName, int commandReturn, String stdError) throws PDCommandExecuteException {
        // The end entry is logged only on success; a failure logs the exception instead.
        _authmLog.putStart("commandReturnCheck", "KAPM05800-I");

        // Any non-zero exit code counts as failure. For example, pdrorg returning 8 gives the
        // parameters pdrorg, 8 and its stderr text in KAPM05811-E.
        if ( commandReturn != 0 ) {
            String strCommandReturn = new Integer(commandReturn).toString();
            String param[] = new String[3];
            param[0] = commandName;
            param[1] = strCommandReturn;
            param[2] = stdError;
            _authmLog.putException("commandReturnCheck", "KAPM05811-E", param);
            // execute catches this, prints its message, then adds KAPM05828-E and returns
            // ABNORMAL_END.
            throw new PDCommandExecuteException(_authmLog.getMessageWithID("KAPM05811-E", param));
        }

        _authmLog.putEnd("commandReturnCheck", "KAPM05801-I");
    }
    
    /**
     * @throws hcmdsDBUserManagementException
     * @throws hcmdsEnvironmentSetupException
     */
    private void setHiRDB() throws hcmdsEnvironmentSetupException, hcmdsDBUserManagementException {
    	// clearHDBInfo runs first so the PDUSER value set below starts from a cleared state.
    	HDBEnvironmentSetup hcmdsEnv = new HDBEnvironmentSetup();
        
        // clear LIBPATH
        hcmdsEnv.clearHDBInfo();

        // Set hirdb identification env value
        HDBUserProfile hDBUserProfile = new HDBUserProfile("HiCommandBase");
        // Credentials come from the HiCommandBase user profile.
        String userName = hDBUserProfile.getUserName();
        String password = hDBUserProfile.getPassword();
        // The value has the form PDUSER=user/password; for user name u and password p it is
        // PDUSER=u/p.
        StringBuffer sb = new StringBuffer();
		sb.append("PDUSER=");
		sb.append( userName );
		sb.append("/");
		sb.append( password );
		hcmdsEnv.putenv( sb.toString() );
        
    }

    /**
     * <br>[Function] Check to wake up hirdb
     * @return Hirdb wake up result<br>
     *         true : HiRDB start<br>
     *         false : HiRDB stop
     * @throws IOException 
     */
    private boolean isWakeUpHiRDB() throws IOException {

		// Reports whether pdls -d svr exits with 0; any other code counts as not started.
		boolean result = false;
		int exec_result = -1;
        StringBuffer pdls_path = new StringBuffer(Hcmdsauthmove.MAX_PATH_LEN);
        String command[] = new String[3];
        ExternalCommand excmd = null;

        // If hcmds.home is unset, getProperty returns null and StringBuffer appends the text null,
        // so the command path starts with null.
        String hcmdsHome = System.getProperty("hcmds.home");
        String fileSep = File.separator;

		// Windows uses the BIN directory and pdls.exe; other systems use bin/pdls.
		if ( OSInformation.isWindows() ) {
            pdls_path.append(hcmdsHome);
            pdls_path.append(fileSep);
            pdls_path.append("HDB");
            pdls_path.append(fileSep);
            pdls_path.append("BIN");
            pdls_path.append(fileSep);
            pdls_path.append("pdls.exe");
		} else {
            pdls_path.append(hcmdsHome);
            pdls_path.append(fileSep);
            pdls_path.append("HDB");
            pdls_path.append(fileSep);
            pdls_path.append("bin");
            pdls_path.append(fileSep);
            pdls_path.append("pdls");
		}

		// Create command
        command[0] = pdls_path.toString();
        command[1] = "-d";
        command[2] = "svr";
            
        excmd = new ExternalCommand(command);

		exec_result = excmd.execute();

        // Only exit code 0 counts as started; execute throws HiRDBnotStartException otherwise.
        if ( exec_result == 0 ) {
			result = true;
        } else {
			result = false;
		}

		return(result);
    }
	
	/**
	 * get usage
	 * 
	 * @return usage of this command
	 */
	private String getUsage() {
	    String result;
	
	    // The option prefix is "/" on Windows and "-" elsewhere, including systems that are
	    // neither Windows nor UNIX.
	    final String CR = OSInformation.getReturnChar();
	    String opsign = "-";
        if (OSInformation.isWindows()) {
            // Windows
            opsign = "/";
        } else if (OSInformation.isUnix()) {
            // UNIX
            opsign = "-";
        }
	
	    // On UNIX this builds "usage: hcmdsauthmove", a line break, then "{-import | -export}
	    // -datapath DirectoryName [-auto] ".
	    StringBuffer strBuf = new StringBuffer();
	    strBuf.append("usage: hcmdsauthmove").append(CR);
	    strBuf.append("{").append(opsign).append("import").append(" | ").append(opsign).append("export").append("} ");
	    strBuf.append(opsign).append("datapath").append(" ").append("DirectoryName").append(" [");
	    strBuf.append(opsign).append("auto").append("] ");
	    
	    result = strBuf.toString();
	    
	    return result;
	}

    /**
     * main_loop
     *    hbackup will be performed if isImport is false.
     *    hrestore will be performed if isImport is true.
     * 
     * @param isImport Restore flag
     * @param dataPath data file path
     * @exception hcmdsEnvironmentSetupException
     * @exception FileNotFoundException
     * @exception IOException
     * @exception CIMUnavailableDatabaseException
     * @exception PDCommandExecuteException
     * @exception CIMException
     */
    public void main_loop(boolean isImport, String dataPath) 
		throws hcmdsEnvironmentSetupException, ClassNotFoundException, FileNotFoundException, IOException
	                            , CIMUnavailableDatabaseException, PDCommandExecuteException, CIMException, HSSOException, hcmdsDBUserManagementException, AuthmoveRepositoryException {
		// The order is setHiRDB, then the database connection, then the CIM client. All eight
		// names are resolved before any file or table is touched, and an audit record is written
		// in finally whether the run succeeds or fails.
		_authmLog.putStart("main_loop", "KAPM05800-I");
		
		// Set to true only after every table has been processed, so any exception leaves it false
		// and selects the failure audit entry.
		boolean resultBU = false;     
	    String methodInfo = null;

		try {
			// Sets the database user environment before the connection opens.
			setHiRDB();

            // open DB connection
            openDBAccesser();

			HSSOContext hssoContext = HbaseAuthenticationModule.getInternalHSSOContxt();
	        _client = new CIMClient(hssoContext,1,0);

			// get physical table names
	       for (int index=0; index<TABLE_NAME_LIST.length; index++ ) {
	            PHYSICAL_TABLE_NAME_LIST[index] = _client.getTableName(TABLE_NAME_LIST[index]);
	            // getTableName signals an unknown class by returning null.
	            if (PHYSICAL_TABLE_NAME_LIST[index] == null) {
	                // table not found
	                methodInfo = "KAPM05836-E";
                    String[] msgParam = new String[1];
                    msgParam[0] = TABLE_NAME_LIST[index];
	                _authmLog.put("main_loop", methodInfo, msgParam);
	                throw new AuthmoveRepositoryException(_authmLog.getMessageWithID(methodInfo, msgParam));
	            }
	        }
			//backup or restore	
			if (isImport) {
				
				methodInfo = "KAPM05819-I";
                _authmLog.put("main_loop", methodInfo);
                System.out.println(_authmLog.getMessageWithID(methodInfo));
				// restore
		        for (int index=0; index<TABLE_NAME_LIST.length; index++ ) {
		            // Tables load in TABLE_NAME_LIST order; the first failure stops the loop,
		            // leaving earlier tables loaded.
		            importForTable(TABLE_NAME_LIST[index], PHYSICAL_TABLE_NAME_LIST[index], TABLE_ATT_LIST[index], dataPath);
		        }
				resultBU = true;
				
				methodInfo = "KAPM05820-I";
                _authmLog.put("main_loop", methodInfo);
                System.out.println(_authmLog.getMessageWithID(methodInfo));
			} else { 
				
				methodInfo = "KAPM05821-I";
                _authmLog.put("main_loop", methodInfo);
                System.out.println(_authmLog.getMessageWithID(methodInfo));

				// backup
		        for (int index=0; index<TABLE_NAME_LIST.length; index++ ) {
		            // Tables are exported in TABLE_NAME_LIST order; the first failure stops the
		            // loop, leaving files already written in place.
		            exportForTable(TABLE_NAME_LIST[index], PHYSICAL_TABLE_NAME_LIST[index], TABLE_ATT_LIST[index], dataPath);
		        }
				resultBU = true;
				
				methodInfo = "KAPM05822-I";
                _authmLog.put("main_loop", methodInfo);
				System.out.println(_authmLog.getMessageWithID(methodInfo));
			}

		} finally {

            // Connections are closed before the audit record is written, and any exception from
            // the try still propagates once this block finishes.
            if (_accesser != null) {
                closeDBAccesser();
            }
            
            if (_client != null) {
                closeCIMClient();
            }
      
            //backup or restore	
            //The AudiLog of HBase is started even if backup/restore is failed
            new AuditLogManager("hcmdsauthmove","hcmdsauthmove","HBase-SSO");
            // Looks up the manager under the same name passed as the first argument to the
            // constructor on the line above.
            AuditLogManager auditLogMgr = AuditLogManager.getInstance("hcmdsauthmove");
            
			// Four outcomes, restore or backup each with success or failure, each with its own
			// message ID and text; successes pass level 6 and failures level 3.
			if (isImport) {
				if (resultBU) {
	                //success
	                methodInfo = "KAPM05834-I";
	                String mInfo = ",,,,,,,,,,,BasicLog,HBase-DB,,\"The authentication data was restored successfully.\"";
	                auditLogMgr.putTrace(6,null,null,"ConfigurationAccess","Success","",methodInfo,mInfo);
				} else {
	                //failed 
	                methodInfo = "KAPM05835-E";
	                String mInfo = ",,,,,,,,,,,BasicLog,HBase-DB,,\"An attempt to restore the authentication data has failed.\"";
	                auditLogMgr.putTrace(3,null,null,"ConfigurationAccess","Failed","",methodInfo,mInfo);
				}
			} else {
				if (resultBU) {
	                //success
	                methodInfo = "KAPM05832-I";
	                String mInfo = ",,,,,,,,,,,BasicLog,HBase-DB,,\"The authentication data was backed up successfully.\"";
	                auditLogMgr.putTrace(6,null,null,"ConfigurationAccess","Success","",methodInfo,mInfo);
				} else {
	                //failed 
	                methodInfo = "KAPM05833-E";
	                String mInfo = ",,,,,,,,,,,BasicLog,HBase-DB,,\"An attempt to back up the authentication data has failed.\"";
	                auditLogMgr.putTrace(3,null,null,"ConfigurationAccess","Failed","",methodInfo,mInfo);
				}
			}
		
            _authmLog.putEnd("main_loop", "KAPM05801-I");
		}
	}

    /**
     *   [Function] HBase starts HiRDB.<br>
     *   @return Start result<br>
     *   HDB_START: startup successfully<br>
     *   STATE_DB_INTERRUPT: HiRDB was not return<br>
     *   STATE_DBSYS_NOT_EXIST: hitachi DBsys does not exist<br>
     *   STATE_DB_NOT_INITIALIZE: HirDB is not initialize<br>
     *   STATE_DB_NOT_START: HirDB for using HBase cannot start<br>
     *   ABNORMAL_END: unexpected error
     */

    protected int startDB(){
        // Translates startDataBase's code: 0 gives HDB_START, 8 gives 233, 12 gives 239, 16 gives
        // 234, 254 gives 235, and anything else gives 255. For example, 12 becomes
        // STATE_DB_NOT_START, and execute exits with 239.
        String methodID = "startDB";
        _authmLog.putStart(methodID, "KAPM05800-I");
        
        String methodInfo = null;
        // Overwritten by every path through the try and catches, so this starting value is never
        // returned.
        int pdstartResult = HDB_START;

        try {

            HBaseService hbs = new HBaseService();
            System.out.println(_authmLog.getMessageWithID("KAPM06904-I"));
            _authmLog.put(methodID, "KAPM06904-I");
            pdstartResult = hbs.startDataBase();

            // Each failure code prints its own message to stderr and logs it as an exception.
            switch(pdstartResult){
                case 0:
                    pdstartResult = HDB_START;
                    methodInfo = "KAPM06905-I";
                    System.out.println(_authmLog.getMessageWithID(methodInfo));
                    _authmLog.put(methodID, methodInfo);               
                    break;
                case 8:
                    pdstartResult = STATE_DB_INTERRUPT;
                    methodInfo = "KAPM06179-E";
                    System.err.println(_authmLog.getMessageWithID(methodInfo));
                    _authmLog.putException(methodID, methodInfo);
                    break;
                case 12:
                    pdstartResult = STATE_DB_NOT_START;
                    methodInfo = "KAPM06910-E";
                    System.err.println(_authmLog.getMessageWithID(methodInfo));
                    _authmLog.putException(methodID, methodInfo);
                    break;
                case 16:
                    pdstartResult = STATE_DBSYS_NOT_EXIST;
                    methodInfo = "KAPM06180-E";
                    System.err.println(_authmLog.getMessageWithID(methodInfo));
                    _authmLog.putException(methodID, methodInfo);
                    break;
                case 254:
                    pdstartResult = STATE_DB_NOT_INITIALIZE;
                    methodInfo = "KAPM06914-E";
                    System.err.println(_authmLog.getMessageWithID(methodInfo));
                    _authmLog.putException(methodID, methodInfo);
                    break;
                default:
                    pdstartResult = ABNORMAL_END;
                    methodInfo = "KAPM06182-E";
                    System.err.println(_authmLog.getMessageWithID(methodInfo));
                    _authmLog.putException(methodID, methodInfo);
                    break;
            }
            
        } catch (NotSethcmdshomeException hse) {
            // Exceptions raised while creating or calling HBaseService also end as ABNORMAL_END,
            // each with its own message ID.
            pdstartResult = ABNORMAL_END;
            methodInfo = "KAPM06579-E";
            System.err.println(_authmLog.getMessageWithID(methodInfo));
            _authmLog.putException(methodID, methodInfo, hse);
            
        } catch (hcmdsEnvironmentSetupException hsee) {
            methodInfo = "KAPM06580-E";
            System.err.println(_authmLog.getMessageWithID(methodInfo));
            _authmLog.putException(methodID, methodInfo, hsee);
            pdstartResult = ABNORMAL_END;
            
        } catch (IOException ie) {
            methodInfo = "KAPM05567-E";
            System.err.println(_authmLog.getMessageWithID(methodInfo));
            _authmLog.putException(methodID, methodInfo, ie);
            pdstartResult = ABNORMAL_END;

        } finally {
            _authmLog.putEnd(methodID, "KAPM05801-I");
        }
        
        return pdstartResult; 
    }
    
    /**
     *  [Function] HBase stops HiRDB.
     *  @return Stop result<br>
     *    NORMAL_END: stopped successfully<br>
     *    STATE_DB_OR_SRV_NOT_STOP: Db or service is not stopped<br>
     *    ABNORMAL_END: unexpected error
     */
    protected int stopService() {
        String methodID = "stopService";
        _authmLog.putStart(methodID, "KAPM05800-I");
        String methodInfo = null;
        // Every path below assigns stopResult, so the starting value is never returned.
        int stopResult = STATE_DB_NOT_STOP;
        try {
        
            HBaseService hbs = new HBaseService();
            System.out.println(_authmLog.getMessageWithID("KAPM06902-I"));
            _authmLog.put(methodID, "KAPM06902-I");
            System.out.println(_authmLog.getMessageWithID("KAPM06906-I"));
            _authmLog.put(methodID, "KAPM06906-I");
            stopResult = hbs.stopService();
        
            // 0 gives NORMAL_END, 1 gives STATE_DB_OR_SRV_NOT_STOP (238), and any other code gives
            // ABNORMAL_END.
            switch(stopResult){
                case 0:
                    stopResult = NORMAL_END;
                    methodInfo = "KAPM06907-I";
                    System.out.println(_authmLog.getMessageWithID(methodInfo));
                    _authmLog.put(methodID, methodInfo);
                    methodInfo = "KAPM06903-I";
                    System.out.println(_authmLog.getMessageWithID(methodInfo));
                    _authmLog.put(methodID, methodInfo);
                    break;
                case 1:
                    stopResult = STATE_DB_OR_SRV_NOT_STOP;
                    methodInfo = "KAPM06913-E";
                    System.err.println(_authmLog.getMessageWithID(methodInfo));
                    _authmLog.putException(methodID, methodInfo);
                    break;
                default:
                    stopResult = ABNORMAL_END;
                    methodInfo = "KAPM06182-E";
                    System.err.println(_authmLog.getMessageWithID(methodInfo));
                    _authmLog.putException(methodID, methodInfo);
                    break;
            }
        } catch (NotSethcmdshomeException hse) {
            stopResult = ABNORMAL_END;
            methodInfo = "KAPM06579-E";
            System.err.println(_authmLog.getMessageWithID(methodInfo));
            _authmLog.putException(methodID, methodInfo, hse);

        } catch (IOException ie) {
            methodInfo = "KAPM05567-E";
            System.err.println(_authmLog.getMessageWithID(methodInfo));
            _authmLog.putException(methodID, methodInfo, ie);
            stopResult = ABNORMAL_END;

        } finally {
            _authmLog.putEnd(methodID, "KAPM05801-I");
        }

        return stopResult; 
    } 

    /**
     *  [Function] HBase starts HiRDB Service.  
     *  @return Start result<br>
     *         1: started successfully<br>
     *         STATE_DB_OR_SRV_NOT_START: Db or service is not started<br>
     *         ABNORMAL_END: unexpected error
     */
    protected int startService() {
        String methodID = "startService";
        _authmLog.putStart(methodID, "KAPM05800-I");
        String methodInfo = null;
        // Every path below assigns startResult, so the starting value is never returned.
        int startResult = STATE_DB_NOT_START;
        try {
            HBaseService hbs = new HBaseService();
            System.out.println(_authmLog.getMessageWithID("KAPM06900-I"));
            _authmLog.put(methodID, "KAPM06900-I");
            System.out.println(_authmLog.getMessageWithID("KAPM06904-I"));
            _authmLog.put(methodID, "KAPM06904-I");
            startResult = hbs.startService();

            // Here 1 means started and is returned as is, 0 gives STATE_DB_OR_SRV_NOT_START (237),
            // and any other code gives ABNORMAL_END; execute checks for 1 accordingly.
            switch(startResult){
                case 1:
                    startResult=1;
                    methodInfo = "KAPM06905-I";
                    System.out.println(_authmLog.getMessageWithID(methodInfo));
                    _authmLog.put(methodID, methodInfo);
                    methodInfo = "KAPM06901-I";
                    System.out.println(_authmLog.getMessageWithID(methodInfo));
                    _authmLog.put(methodID, methodInfo);
                    break;
                case 0:
                    startResult=STATE_DB_OR_SRV_NOT_START;
                    methodInfo = "KAPM06912-E";
                    System.err.println(_authmLog.getMessageWithID(methodInfo));
                    _authmLog.putException(methodID, methodInfo);
                    break;
                default:
                    startResult = ABNORMAL_END;
                    methodInfo = "KAPM06182-E";
                    System.err.println(_authmLog.getMessageWithID(methodInfo));
                    _authmLog.putException(methodID, methodInfo);
                    break;
            }
        } catch (NotSethcmdshomeException hse) {
            startResult = ABNORMAL_END;
            methodInfo = "KAPM06579-E";
            System.err.println(_authmLog.getMessageWithID(methodInfo));
            _authmLog.putException(methodID, methodInfo, hse);
        } catch (IOException ie) {
            methodInfo = "KAPM05567-E";
            System.err.println(_authmLog.getMessageWithID(methodInfo));
            _authmLog.putException(methodID, methodInfo, ie);
            startResult = ABNORMAL_END;
       
        } finally {
            _authmLog.putEnd(methodID, "KAPM05801-I");
        }

        return startResult;
    }

}
