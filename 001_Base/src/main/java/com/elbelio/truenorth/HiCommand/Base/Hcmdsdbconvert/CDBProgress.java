/*
 * Builds a progress line from a message ID, filling in the current count and a fixed total, and
 * prints it to standard output or writes it to the status file.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * A progress message ({0} done of {1}) on stdout or, rewritten each time, in the status file.
 */
public class CDBProgress {
	private static final CDBLogger _log = new CDBLogger("CDBProgress");

	private String _total;
	private String _messageId;
	private File _statusFile;

	public CDBProgress(String total, String messageId, File statusFile) {
		_total = total;
		_messageId = messageId;
		_statusFile = statusFile;
	}

	private String message(int current) {
		return _log.getMessageWithID(_messageId, new String[] { Integer.toString(current), _total });
	}

	public void printProgressToStdout(int current) {
		System.out.println(message(current));
	}

	public void printProgressToFile(int current) throws IOException {
		// The stream is opened without append, so each call truncates the file and leaves only the
		// latest line; close runs in finally even when the write fails.
		Writer out = new OutputStreamWriter(new FileOutputStream(_statusFile), "UTF-8");
		try {
			out.write(message(current) + System.getProperty("line.separator"));
		} finally {
			out.close();
		}
	}
}
