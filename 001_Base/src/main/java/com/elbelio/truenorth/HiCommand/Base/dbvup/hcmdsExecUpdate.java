/*
 * Reads the whole script into statements first, then runs them one by one on the accesser's
 * connection with auto-commit off, sets the new version through hcmdsExecVersion with the same
 * accesser, and commits once at the end. Every statement gets its own savepoint, so a passed-over
 * failure undoes only that statement. Every failure is logged, rolled back and thrown as
 * HcmdsExecException, and auto-commit is always turned back on.
 */
package com.elbelio.truenorth.HiCommand.Base.dbvup;

import com.elbelio.truenorth.HiCommand.Base.database.DBAccesser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one upgrade script in one transaction and sets the database version it leads to. The
 * script holds SQL statements, each ended by ';' at the end of a line; lines starting with "--"
 * are comments. A statement failing because what it makes is already there (-664) or what it
 * drops is not there (-656) is passed over; any other failure rolls the whole script back.
 */
public class hcmdsExecUpdate {
	private static final String className = "hcmdsExecUpdate";

	/** The error codes of statements that are passed over. */
	private static final int[] IGNORED = { -656, -664 };

	private HcmdsdbvupLog _log = new HcmdsdbvupLog(className);

	private String _file;
	private DBAccesser _accesser;
	private String _version;

	/**
	 * @param file the script
	 * @param accesser the connection to run it on
	 * @param version the database version after the script
	 */
	public hcmdsExecUpdate(String file, DBAccesser accesser, String version) {
		_file = file;
		_accesser = accesser;
		_version = version;
	}

	public void SQLFileExec() throws HcmdsExecException {
		String methodName = "SQLFileExec";
		_log.put(methodName, "KAPM06046-I", new Object[] { _version });
		List<String> statements;
		try {
			// The script is read before the connection is touched, so an unreadable file fails
			// with no rollback.
			statements = read(_file);
		} catch (IOException e) {
			throw new HcmdsExecException(_log.putException(methodName, "KAPM06024-E", e) + " (" + _file + ")");
		}
		Connection con = _accesser.getConnection();
		try {
			_accesser.setAutoCommit(false);
			for (String sql : statements) {
				_log.put(methodName, "KAPM06045-I", new Object[] { sql });
				// Rolling back to this savepoint undoes only the failed statement and keeps the
				// statements before it in the transaction.
				Savepoint savepoint = con.setSavepoint();
				try {
					_accesser.execUpdate(sql);
				} catch (SQLException e) {
					// E.g. a CREATE failing with -664 is logged as KAPM06042-W and the script goes
					// on; any other code ends the script with KAPM06048-E and a full rollback.
					if (!ignored(e.getErrorCode())) {
						Object[] args = { sql, String.valueOf(e.getErrorCode()) };
						throw new HcmdsExecException(_log.putException(methodName, "KAPM06048-E", args, e));
					}
					_log.put(methodName, "KAPM06042-W", new Object[] { sql, String.valueOf(e.getErrorCode()) });
					con.rollback(savepoint);
				}
			}
			try {
				new hcmdsExecVersion(_accesser).setVersion(_version);
			} catch (HcmdsExecException e) {
				throw new HcmdsExecException(_log.putException(methodName, "KAPM06023-E", e));
			}
			_accesser.commit();
			_log.put(methodName, "KAPM06047-I", new Object[] { _version });
		} catch (SQLException e) {
			rollback();
			throw new HcmdsExecException(_log.putException(methodName, "KAPM06022-E", e));
		} catch (HcmdsExecException e) {
			rollback();
			throw e;
		} finally {
			try {
				_accesser.setAutoCommit(true);
			} catch (SQLException ignore) {
				// the connection is of no further use; the caller's next statement tells
			}
		}
	}

	private void rollback() {
		try {
			_accesser.rollback();
		} catch (SQLException e) {
			_log.putException("rollback", "KAPM06043-E", e);
		}
	}

	private static boolean ignored(int code) {
		for (int i = 0; i < IGNORED.length; i++)
			if (IGNORED[i] == code)
				return true;
		return false;
	}

	static List<String> read(String file) throws IOException {
		List<String> statements = new ArrayList<String>();
		StringBuilder sql = new StringBuilder();
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			// Blank and comment lines are dropped even inside a statement; the end of a statement
			// is tested on the trimmed line, but the untrimmed line is kept.
			String text = line.trim();
			if (text.length() == 0 || text.startsWith("--"))
				continue;
			sql.append(sql.length() == 0 ? "" : "\n").append(line);
			if (text.endsWith(";")) {
				// E.g. the lines DROP TABLE T and CASCADE; give one statement, the two lines
				// joined by a line break, cut at the last semicolon with what follows it.
				statements.add(sql.substring(0, sql.lastIndexOf(";")).trim());
				sql.setLength(0);
			}
		}
		// Text after the last semicolon still becomes a statement, so a last statement without one
		// still runs.
		if (sql.toString().trim().length() > 0)
			statements.add(sql.toString().trim());
		return statements;
	}
}
