package interbase.interclient;

import java.sql.SQLException;

/**
 * Stand-in (stubs/) for the old database's driver: thrown when communication with the server failed.
 */
public class CommunicationException extends SQLException {
	public CommunicationException(String reason, String sqlState, Throwable cause) {
		super(reason, sqlState, cause);
	}
}
