package com.elbelio.truenorth.HiCommand.Base.Hcmdsdb;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * Messages of the RD area file-system helpers: rows {id, level, text}.
 */
public class HcmdsdbMessages extends HbaseLogBundle {
	public Object[][] getContents() {
		return contents;
	}

	static final Object[][] contents = {
		{"KAPM05400-I", "30", "The method has started."},
		{"KAPM05401-I", "30", "The method has finished."},
		{"KAPM05542-I", "20", "Execution of the command {0} has started."},
		{"KAPM05543-I", "20", "Execution of the command {0} has finished normally."},
		{"KAPM05545-E", "10", "Execution of the command {0} has failed. (return code = {1})"},
		{"KAPM05549-I", "20", "\"{0}\":\"{1}\""},
		{"KAPM05551-E", "10", "The command {0} ended abnormally. (return code = {1})"},
		{"KAPM05568-E", "10", "\"{0}\":\"{1}\""},
		{"KAPM05569-E", "10", "The command {0} could not be executed."}
	};
}
