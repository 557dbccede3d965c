package interbase.interclient;

import java.sql.SQLException;

/**
 * Stand-in (stubs/) for the old database's driver: thrown when no server answers on the host.
 */
public class UnavailableInterBaseServerException extends SQLException {
	public UnavailableInterBaseServerException(String reason, String sqlState, Throwable cause) {
		super(reason, sqlState, cause);
	}
}
