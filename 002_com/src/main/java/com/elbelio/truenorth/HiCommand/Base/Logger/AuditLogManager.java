/*
 * Appends audit records to a file named Audit.log, in the directory named by the server property
 * Logger.logpath. Each AuditLogManager fixes the process name and application type that its lines
 * carry. putTrace adds the time, severity, category, result, subject, message ID and text to each
 * line. Every registered instance writes to the same file, and a single class-wide lock keeps
 * lines from concurrent callers whole.
 */
package com.elbelio.truenorth.HiCommand.Base.Logger;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * Audit records, one comma-separated line each, appended to <Logger.logpath>/Audit.log.
 * Instances are registered by name.
 */
public class AuditLogManager {
	private static final Hashtable<String, AuditLogManager> _instances =
		new Hashtable<String, AuditLogManager>();
	private static final String AUDIT_FILE = "Audit.log";

	private String _processName;
	private String _appType;

	public AuditLogManager(String instanceName, String processName, String appType) {
		_processName = processName;
		_appType = appType;
		// Registers the new instance under its name, replacing any earlier instance with that
		// name; Hashtable throws NullPointerException for a null name.
		_instances.put(instanceName, this);
	}

	public static AuditLogManager getInstance(String instanceName) {
		// Returns null for a name that no constructor has registered.
		return _instances.get(instanceName);
	}

	public void putTrace(int severity, String compCode, String endPoint, String category,
			String result, String subject, String msgId, String message) {
		// The property is read on every call, so a changed path applies to the next record;
		// without the property the record is silently dropped.
		String logPath = hcmdsProperties.getServerInstance().getProperty("Logger.logpath");
		if (logPath == null)
			return;
		// The pattern puts a comma between date and time, so they form two separate fields of the
		// comma-separated line.
		String time = new SimpleDateFormat("yyyy/MM/dd,HH:mm:ss.SSS").format(new Date());
		String line = time + "," + severity + "," + _processName + "," + _appType + ","
			+ category + "," + result + "," + (subject == null ? "" : subject) + ","
			+ msgId + "," + message;
		File dir = new File(logPath);
		dir.mkdirs();
		// Locking the class rather than the instance makes all instances append to the shared file
		// in turn; the file is opened and closed for every record, and write errors are ignored.
		synchronized (AuditLogManager.class) {
			try (Writer w = new OutputStreamWriter(
					new FileOutputStream(new File(dir, AUDIT_FILE), true), StandardCharsets.UTF_8)) {
				w.write(line + System.lineSeparator());
			} catch (IOException ignore) {
			}
		}
	}
}
