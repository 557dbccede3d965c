/*
 * Maps repository class names and property types to the table names and column types of the
 * database; the class is never instanced.
 */
package com.elbelio.truenorth.HiCommand.Base.database.HDB;

/**
 * The names and column types of the repository's classes as the database takes them.
 */
public class HcmdsIBtoHiRDB {
	/**
	 * Table and column names are used as written (always double-quoted).
	 */
	public static String changeTableName(String name) {
		return name;
	}

	/**
	 * @param type the DataType of a property (String, Boolean, Integer, Long)
	 * @param length its Q_MaxLen
	 * @return the column type: mvarchar(length), or numeric(length) for Integer and Long
	 */
	public static String changeDataType(String type, String length) {
		// E.g. Long with length 19 gives numeric(19) and Boolean with 1 gives mvarchar(1); a null
		// or unknown type also falls to mvarchar.
		if ("Integer".equals(type) || "Long".equals(type))
			return "numeric(" + length + ")";
		return "mvarchar(" + length + ")";
	}

	private HcmdsIBtoHiRDB() {
	}
}
