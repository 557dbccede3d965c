/*
 * Reads a UTF-8 file, skipping a byte order mark, into its trimmed non-blank, non-comment lines.
 * It then picks one column out of every line or out of one product's lines. load replaces the
 * lines in _iniFile; before it is called, the getters return empty arrays.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * A definition file of comma-separated lines; column 1 names the product. Blank lines and lines
 * starting with "#" are skipped. Columns are numbered from 1.
 */
public class InitializeFile {
	protected String[] _iniFile = new String[0];

	public void load(String fileName) throws IOException {
		load(new File(fileName));
	}

	public void load(File file) throws IOException {
		ArrayList<String> lines = new ArrayList<String>();
		try (HBaseLineReader in = new HBaseLineReader(new InputStreamReader(
				HBaseTextTool.skipBom(new FileInputStream(file)), "UTF-8"))) {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				// Lines are trimmed before the test, so an indented "#" line is a comment too.
				if (line.length() > 0 && !line.startsWith("#"))
					lines.add(line);
			}
		}
		_iniFile = lines.toArray(new String[lines.size()]);
	}

	public String[] getAllFields(int column) {
		return getFields(null, column);
	}

	/**
	 * @return the column of each line of the product (every line when product is null)
	 */
	public String[] getFields(String product, int column) {
		ArrayList<String> fields = new ArrayList<String>();
		for (int i = 0; i < _iniFile.length; i++) {
			// The -1 limit keeps trailing empty columns, so "HDvM,a," has three.
			String[] cols = _iniFile[i].split(",", -1);
			// Column 1 must match the product exactly after trimming, case included.
			if (product != null && !cols[0].trim().equals(product))
				continue;
			// A column past the end of a line gives "" instead of being skipped, so there is one
			// entry per matching line; for "HDvM, a ,b" column 2 gives "a".
			fields.add((column <= cols.length) ? cols[column - 1].trim() : "");
		}
		return fields.toArray(new String[fields.size()]);
	}
}
