/*
 * Turns a table of rows {id, level, text} into both a ResourceBundle and a LogLevel, so one object
 * can give HbaseLog both the message texts and their levels. The rows are indexed by ID on first
 * use, and every later lookup reads that index.
 */
package com.elbelio.truenorth.HiCommand.Base.Logger;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * A message table of rows {id, level, text}: as a bundle it gives the text of an ID, as a
 * LogLevel the level of the ID.
 */
public abstract class HbaseLogBundle extends ResourceBundle implements LogLevel {
	private Map<String, Object[]> _rows = null;

	protected abstract Object[][] getContents();

	/**
	 * Builds the index once, under the instance lock, from getContents; when two rows share an ID,
	 * the later row wins.
	 */
	private synchronized Map<String, Object[]> rows() {
		if (_rows == null) {
			Map<String, Object[]> rows = new HashMap<String, Object[]>();
			Object[][] contents = getContents();
			for (int i = 0; i < contents.length; i++)
				rows.put((String) contents[i][0], contents[i]);
			_rows = rows;
		}
		return _rows;
	}

	public Object handleGetObject(String key) {
		Object[] row = rows().get(key);
		// Gives the text column; a null for an unknown ID lets ResourceBundle.getObject try the
		// parent bundle and then throw MissingResourceException.
		return (row == null) ? null : row[2];
	}

	public Enumeration<String> getKeys() {
		return Collections.enumeration(rows().keySet());
	}

	public int getLevel(String id) {
		Object[] row = rows().get(id);
		if (row == null)
			return 10;
		try {
			// Accepts a number or a string, ignoring surrounding blanks; a level of " 20" gives
			// 20, while a missing row or a non-numeric level gives 10.
			return Integer.parseInt(String.valueOf(row[1]).trim());
		} catch (NumberFormatException ex) {
			return 10;
		}
	}
}
