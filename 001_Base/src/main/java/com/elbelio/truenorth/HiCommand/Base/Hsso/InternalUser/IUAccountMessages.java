/*
 * Supplies the package's three messages as a fixed table; getContents hands out the shared array
 * itself, not a copy.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * Messages of the internal-user package: rows {id, level, text}.
 */
public class IUAccountMessages extends HbaseLogBundle {
	public Object[][] getContents() {
		return contents;
	}

	static final Object[][] contents = {
		{"KAPM05651-I", "30", "The method has started."},
		{"KAPM05652-I", "30", "The method has finished."},
		{"KAPM05653-E", "10", "An attempt to compute a hash value has failed."}
	};
}
