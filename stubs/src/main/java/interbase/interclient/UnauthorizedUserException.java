package interbase.interclient;

import java.sql.SQLException;

/**
 * Stand-in (stubs/) for the old database's driver: thrown when the server refused the user or password.
 */
public class UnauthorizedUserException extends SQLException {
	public UnauthorizedUserException(String reason, String sqlState, Throwable cause) {
		super(reason, sqlState, cause);
	}
}
