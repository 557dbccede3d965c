/*
 * Message table for the hcmdsauthmove export and import tool, holding the IDs that the classes
 * here pass to AuthmoveLog. KAPM05800-I and KAPM05801-I bracket each method, KAPM05837-W reports a
 * truncated column, and KAPM05839-I and KAPM05838-E carry an SQL statement before it runs and when
 * it fails. Each row pairs an ID with a numeric string and an English text whose {n} placeholders
 * are filled by position from the caller's argument array.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * Holds no state; all content comes from the static table.
 */
public class AuthmoveMessages extends HbaseLogBundle {
	
	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public Object[][] getContents() { 
		return contents; 
	}
	
	/**
	 * Every row is ID, numeric string, text. Callers must keep their argument counts in step with
	 * these texts: cutValue passes {cutnum, value} for KAPM05837-W's {0} and {1}, and the exports
	 * pass {statement, error code} for KAPM05838-E. Rows are not in ID order and include KAPM05567
	 * and KAPM06xxx IDs. The trailing comma after the last row is permitted in a Java array
	 * initializer.
	 */
	static final Object[][] contents = {
		{ "KAPM05800-I", "20", "The method has started."}
        ,{ "KAPM05801-I", "20", "The method has finished."}
		,{ "KAPM05802-E", "10", "The option is invalid."}
		,{ "KAPM05803-E", "10", "The specified arguments are insufficient."}
		,{ "KAPM05804-E", "10", "The specified value of option is invalid. Option = {0}"}
		,{ "KAPM05805-E", "10", "The specified directory cannot be created. (directory={0})"}
		,{ "KAPM05806-E", "10", "The specified directory name already existed as a file. (file={0})"}
		,{ "KAPM05807-E", "10", "The specified value is invalid. value={0}"}
		,{ "KAPM05808-E", "10", "The file {0} does not exist."}
		,{ "KAPM05809-E", "10", "The directory {0} does not exist."}
		,{ "KAPM05810-E", "10", "The file {0} already exists."}
		,{ "KAPM05811-E", "10", "Command {0} returns value {1}. The error message is {2}"}
		,{ "KAPM05812-I", "20", "Processing ended normally."}
		,{ "KAPM05813-E", "10", "An IOException occurred. (details = {0})"}
		,{ "KAPM05814-E", "10", "An exception occurred. (details = {0})"}
		,{ "KAPM05815-E", "10", "A NullPointerException occurred. (details = {0})"}
		,{ "KAPM05816-E", "10", "An error occurred while executing the hcmdsauthmode command."}
		,{ "KAPM05817-E", "10", "There is no RD area in the system."}
		,{ "KAPM05818-I", "20", "The hcmdsauthmove command has started."}
		,{ "KAPM05819-I", "10", "Processing to import data has started."}
		,{ "KAPM05820-I", "10", "Processing to import data has ended."}
		,{ "KAPM05821-I", "10", "Processing to export data has started."}
		,{ "KAPM05822-I", "10", "Processing to export data has ended."}
		,{ "KAPM05823-E", "10", "HiRDB has not started."}
		,{ "KAPM05824-E", "10", "The directory {0} already exists."}
		,{ "KAPM05825-E", "10", "An HSSOException occurred. (details = {0})"}
		,{ "KAPM05826-E", "10", "A CIMException occurred. (details = {0})"}
		,{ "KAPM05827-E", "10", "The specified directory is not empty. (directory name = {0})"}
		,{ "KAPM05828-E", "10", "An attempt to execute the hcmdsauthmove command has failed."}
		,{ "KAPM05829-E", "10", "A fatal error occurred."}
		,{ "KAPM05830-E", "10", "An attempt to establish a connection has failed."}
		,{ "KAPM05831-E", "10", "An attempt to execute SQL has failed."}
		,{ "KAPM05836-E", "10", "An attempt to acquire the physical table name has failed. (table name = {0})"}
		,{ "KAPM05837-W", "10", "The column data exceeds {0} characters. (column data = {1})"}
		,{ "KAPM05838-E", "10", "An attempt to execute the SQL has failed. (SQL = \"{0}\", error code = \"{1}\")"}
		,{ "KAPM05839-I", "20", "The SQL will now be executed. (SQL = \"{0}\")"}
		,{ "KAPM05567-E", "10", "An exception occurred."}
        ,{ "KAPM06579-E", "10", "The value of hcmds.home cannot be acquired."}
        ,{ "KAPM06580-E", "10", "An attempt to clear a DBMS environment variable has failed."}
        ,{ "KAPM06178-I", "10", "The DBMS service has stopped."}
        ,{ "KAPM06179-E", "10", "The DBMS restart was interrupted."}
        ,{ "KAPM06180-E", "10", "The DBMS service has stopped or does not exist."}
        ,{ "KAPM06182-E", "10", "An internal error occurred."}
        ,{"KAPM06900-I", "10", "Processing to start the service has started."},
        {"KAPM06901-I", "10", "The service was started successfully."},
        {"KAPM06902-I", "10", "Processing to stop the service has started."},
        {"KAPM06903-I", "10", "The service was stopped successfully."},
        {"KAPM06904-I", "10", "Processing to start the DBMS has started."},
        {"KAPM06905-I", "10", "The DBMS was started successfully."},
        {"KAPM06906-I", "10", "Processing to stop the DBMS has started."},
        {"KAPM06907-I", "10", "The DBMS was stopped successfully."},
        {"KAPM06908-I", "10", "An attempt to start the service has failed."},
        {"KAPM06910-E", "10", "An attempt to start the DBMS has failed."},
        {"KAPM06912-E", "10", "An attempt to start the service or the DBMS has failed."},
        {"KAPM06913-E", "10", "An attempt to stop the service or the DBMS has failed."},
        {"KAPM06914-E", "10", "The database has not been initialized."},
    };
}
