/*
 * Runs one UPDATE over HSSO_VersatileData through the accesser's connection and returns the number
 * of rows changed.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove;

import com.elbelio.truenorth.HiCommand.Base.database.DBAccesser;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Brings the rows of HSSO_VersatileData written before 06-20 (one row per value, keys Name,
 * UserID and ApplicationName) to the 06-20 layout, where a value is stored in parts keyed also
 * by Sequence and the last part has Fin "1": each old row becomes part 0, the last, and its
 * object path (hcmdsID) gets the Sequence key.
 */
public class hcmdsVersatileDataUpdate {
	/**
	 * Only rows with no Sequence are touched, so a second run changes nothing and returns 0. The
	 * || operator appends to hcmdsID, so X becomes X,Sequence="0".
	 */
	private static final String UPDATE = "UPDATE \"HSSO_VersatileData\" SET \"Sequence\"=?, \"Fin\"=?, "
		+ "\"hcmdsID\"=\"hcmdsID\" || ? WHERE \"Sequence\" IS NULL";

	private DBAccesser _accesser;

	public hcmdsVersatileDataUpdate(DBAccesser accesser) {
		_accesser = accesser;
	}

	/**
	 * @return the number of rows brought up to date
	 */
	public int update() throws SQLException {
		PreparedStatement statement = _accesser.getConnection().prepareStatement(UPDATE);
		try {
			statement.setString(1, "0");
			statement.setString(2, "1");
			statement.setString(3, ",Sequence=\"0\"");
			return statement.executeUpdate();
		} finally {
			// Only the statement is closed; the connection stays with the DBAccesser.
			statement.close();
		}
	}
}
