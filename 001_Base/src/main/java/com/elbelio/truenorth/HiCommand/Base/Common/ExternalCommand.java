/*
 * Starts an operating system command, gives it no input, drains its standard output and error on
 * two threads, waits for it to end and keeps the exit code and text for the getters. Variables put
 * with putenv sit in a static map shared by every instance and reach every command started
 * afterwards. Until execute returns, the getters give -1 and empty text.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs an operating system command, collects its standard output and error, and waits for its
 * exit code.
 */
public class ExternalCommand {
	private String[] _command;
	private int _exitCode = -1;
	private String _stdOut = "";
	private String _stdErr = "";

	/** Variables handed to every command started (database.HDB.HDBEnvironmentSetup.putenv). */
	private static final Map<String, String> _environment = new ConcurrentHashMap<String, String>();

	/**
	 * Hands the variable to every command started from now on; a null value stops that.
	 */
	public static void putenv(String name, String value) {
		if (value == null)
			_environment.remove(name);
		else
			_environment.put(name, value);
	}

	public ExternalCommand(String[] command) {
		_command = command;
	}

	public int execute() throws IOException {
		ProcessBuilder builder = new ProcessBuilder(_command);
		// These are added on top of the inherited environment, so a putenv value replaces a
		// variable of the same name.
		builder.environment().putAll(_environment);
		Process process = builder.start();
		// Closing the input at once lets a command that reads standard input see its end instead
		// of waiting.
		process.getOutputStream().close();
		// Both pipes are read while the command runs, so it cannot stall on a full pipe buffer.
		Drain out = new Drain(process.getInputStream());
		Drain err = new Drain(process.getErrorStream());
		out.start();
		err.start();
		try {
			_exitCode = process.waitFor();
			// Joining after waitFor makes sure each drain has reached the end of its stream before
			// the text is taken.
			out.join();
			err.join();
		} catch (InterruptedException ex) {
			// The process is killed and the interruption becomes an IOException; the output fields
			// keep their earlier values.
			process.destroy();
			throw new IOException(ex.toString());
		}
		_stdOut = out.text();
		_stdErr = err.text();
		return _exitCode;
	}

	public int getExitCode() {
		return _exitCode;
	}

	public String getStdOutString() {
		return _stdOut;
	}

	public String getStdErrString() {
		return _stdErr;
	}

	public String[] getStdOutStringArray() {
		return lines(_stdOut);
	}

	public String[] getStdErrStringArray() {
		return lines(_stdErr);
	}

	private static String[] lines(String text) {
		if (text.length() == 0)
			return new String[0];
		// Splits on LF or CRLF and drops trailing empty strings, so "a\r\nb\n" gives two lines.
		return text.split("\r?\n");
	}

	private static class Drain extends Thread {
		private InputStream _in;
		private ByteArrayOutputStream _bytes = new ByteArrayOutputStream();

		Drain(InputStream in) {
			_in = in;
		}

		public void run() {
			byte[] buf = new byte[4096];
			int n;
			try {
				// A read error ends the drain quietly and keeps what was read so far.
				while ((n = _in.read(buf)) > 0)
					_bytes.write(buf, 0, n);
			} catch (IOException ignore) {
			}
		}

		String text() {
			// Decoded with the platform's default charset.
			return new String(_bytes.toByteArray());
		}
	}
}
