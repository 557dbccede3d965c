/*
 * Collects SQL statements and their table names in insertion order, plus an export directory that
 * stays null when the no-argument constructor is used.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

import java.io.File;
import java.util.LinkedList;

/**
 * SQL statements in the order they were set, each with the name of its table, and the directory
 * their data is exported to.
 */
public class CDBSQLBox {
	private LinkedList _sqls = new LinkedList();
	private File _csvDir = null;

	public CDBSQLBox() {
	}

	public CDBSQLBox(String csvDir) {
		_csvDir = new File(csvDir);
	}

	public void setSQL(String sql, String name) {
		// The name is stored first and the SQL second, the order getSQLs documents.
		_sqls.add(new String[] { name, sql });
	}

	/**
	 * @return String[]{name, sql} per statement
	 */
	public LinkedList getSQLs() {
		return _sqls;
	}

	public File getCSVDir() {
		return _csvDir;
	}
}
