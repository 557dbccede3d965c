package interbase.interclient;

import java.sql.SQLException;

/**
 * Stand-in (stubs/) for the old database's driver: thrown when the database file cannot be opened.
 */
public class UnavailableDatabaseFileException extends SQLException {
	public UnavailableDatabaseFileException(String reason, String sqlState, Throwable cause) {
		super(reason, sqlState, cause);
	}
}
