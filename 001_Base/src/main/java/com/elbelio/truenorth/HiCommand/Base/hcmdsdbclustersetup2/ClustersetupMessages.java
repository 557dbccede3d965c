/*
 * Supplies the message table for the cluster setup logger. Each row of contents holds a message
 * ID, a level string and English text. ClustersetupLogger loads this class as a resource bundle
 * and also uses an instance as its LogLevel, so one table serves for both text and level. Texts
 * containing {0} or {1} take values from the caller; for example, checkOption passes {"63"} with
 * KAPM06574-E.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbclustersetup2;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * Rows are grouped by ID range: KAPM055xx, KAPM065xx, KAPM061xx and KAPM069xx. The start and end
 * IDs KAPM06550-I and KAPM06551-I are the only rows at level "20", and six KAPM055xx rows are the
 * only ones at "30".
 */
public class ClustersetupMessages extends HbaseLogBundle {

	// メッセージID、ログレベル、メッセージ本文
	static final Object[][] contents = {

			{"KAPM05582-I", "30" , "Unsetup has started."},
			{"KAPM05583-I", "30" , "Unsetup has ended."},
			{"KAPM05584-I", "30" , "Setup has started."},
			{"KAPM05585-I", "30" , "Setup has ended."},
			{"KAPM05588-I", "30" , "Backup of the parameter definition file has ended."},
			{"KAPM05589-I", "30" , "The backup file of the parameter definition file has been deleted."},
			{"KAPM05591-E", "10" , "An attempt to execute the {0} command has failed."},
			{"KAPM05592-E", "10" , "HiRDB has not been set up."},
			{"KAPM05593-E", "10" , "The {0} file was not found."},
			{"KAPM05594-E", "10" , "The {0} file could not be read."},
			{"KAPM05595-E", "10" , "The {0} folder could not be deleted."},
			{"KAPM05596-E", "10" , "An SQL exception occurred."},
			{"KAPM05599-E", "10" , "{0}:{1}"},

			{"KAPM06550-I", "20" , "The method has started."},
			{"KAPM06551-I", "20" , "The method has terminated."},
			{"KAPM06570-E", "10" , "An option is invalid."},
			{"KAPM06571-E", "10" , "The specified options are insufficient."},
			{"KAPM06572-E", "10" , "The specified option value is invalid."},
			{"KAPM06573-E", "10" , "The specified directory name already exists as a file name. (file name = {0})"},
			{"KAPM06574-E", "10" , "The directory name exceeds {0} characters."},
			{"KAPM06575-E", "10" , "The same value cannot be specified for the databasepath and exportpath parameters."},
			{"KAPM06576-E", "10" , "An attempt to acquire the key name has failed."},
			{"KAPM06577-E", "10" , "An attempt to acquire a value has failed."},
			{"KAPM06578-E", "10" , "The cluster settings file was not found."},
			{"KAPM06579-E", "10" , "The value of hcmds.home cannot be acquired."},
			{"KAPM06580-E", "10" , "An attempt to clear a DBMS environment variable has failed."},
			{"KAPM06581-E", "10" , "The DBMS has not stopped."},
			{"KAPM06582-E", "10" , "An attempt to load the file has failed. (file = {0})"},
			{"KAPM06583-E", "10" , "An attempt to write to the file has failed. (file = {0})"},
			{"KAPM06584-I", "10" , "Processing to export data was successful."},
			{"KAPM06585-I", "10" , "Re-creation of the database was successful."},
			{"KAPM06586-I", "10" , "Processing to import data was successful."},
			{"KAPM06587-E", "10" , "An attempt to export data has failed."},
			{"KAPM06588-E", "10" , "An attempt to re-create the database has failed."},
			{"KAPM06589-E", "10" , "An attempt to import data has failed."},
			{"KAPM06590-I", "10" , "Processing ended normally."},
			{"KAPM06591-E", "10" , "The data to be imported was not found in the specified directory."},
			{"KAPM06592-E", "10" , "The data to be imported to{0} is not in the directory specified in the exportpath option."},
			{"KAPM06598-E", "10" , "{0}"},
			{"KAPM06599-E", "10" , "An exception occurred."},

			{"KAPM06178-I", "10" , "The DBMS service has stopped."},
			{"KAPM06179-E", "10" , "The DBMS restart was interrupted."},
			{"KAPM06180-E", "10" , "The DBMS service has stopped or does not exist."},
			{"KAPM06182-E", "10" , "An internal error occurred."},

			{"KAPM06902-I", "10" , "Processing to stop the service has started."},
			{"KAPM06903-I", "10" , "The service was stopped successfully."},
			{"KAPM06904-I", "10" , "Processing to start the DBMS has started."},
			{"KAPM06905-I", "10" , "The DBMS was started successfully."},
			{"KAPM06906-I", "10" , "Processing to stop the DBMS has started."},
			{"KAPM06907-I", "10" , "The DBMS was stopped successfully."},
			{"KAPM06909-E", "10" , "An attempt to stop the service has failed."},
			{"KAPM06910-E", "10" , "An attempt to start the DBMS has failed."},
			{"KAPM06913-E", "10" , "An attempt to stop the service or the DBMS has failed."},
			{"KAPM06914-E", "10" , "The database has not been initialized."},
	};
	/**
	 * Supplies the rows to HbaseLogBundle by returning the static array itself rather than a copy,
	 * so every instance and every logger shares one table.
	 */
	protected Object[][] getContents()
	{
		return contents;
	}

}
