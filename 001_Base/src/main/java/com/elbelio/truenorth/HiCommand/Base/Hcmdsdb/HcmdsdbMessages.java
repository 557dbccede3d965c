/*
 * Lists the ids, levels and texts of the messages used by the Hcmdsdb helpers and the database
 * backup.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdb;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * Messages of the RD area file-system helpers and the database backup: rows {id, level, text}.
 */
public class HcmdsdbMessages extends HbaseLogBundle {
	/**
	 * Returns the static table itself, not a copy, so every caller shares the same rows.
	 */
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each -E row has level 10. Among the -I rows, method start and end have 30 and the rest have
	 * 20. {0} and {1} stand for the message parameters in order, and \" puts a literal double
	 * quote into a text.
	 */
	static final Object[][] contents = {
		{"KAPM05400-I", "30", "The method has started."},
		{"KAPM05401-I", "30", "The method has finished."},
		{"KAPM04603-E", "10", "The specified backup file is a directory. (file = {0})"},
		{"KAPM05530-I", "20", "Processing to back up the database has started."},
		{"KAPM05531-I", "20", "Processing to back up the database has ended."},
		{"KAPM05534-I", "20", "The database will be backed up to the file {0}."},
		{"KAPM05536-I", "20", "Press the Enter key to continue."},
		{"KAPM05542-I", "20", "Execution of the command {0} has started."},
		{"KAPM05543-I", "20", "Execution of the command {0} has finished normally."},
		{"KAPM05544-E", "10", "An attempt to back up the database has failed."},
		{"KAPM05545-E", "10", "Execution of the command {0} has failed. (return code = {1})"},
		{"KAPM05549-I", "20", "\"{0}\":\"{1}\""},
		{"KAPM05551-E", "10", "The command {0} ended abnormally. (return code = {1})"},
		{"KAPM05556-E", "10", "An attempt to write the backup file has failed."},
		{"KAPM05557-E", "10", "An attempt to close the backup file has failed."},
		{"KAPM05567-E", "10", "An exception occurred."},
		{"KAPM05568-E", "10", "\"{0}\":\"{1}\""},
		{"KAPM05569-E", "10", "The command {0} could not be executed."}
	};
}
