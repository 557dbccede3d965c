/*
 * Keeps one trace manager per application name; getInstance creates it and initInstance configures
 * it. putTrace formats one line and routes it by level to rotating trace files and to the local
 * syslog. A message goes to the file when its level is at most the trace level, and to syslog when
 * it is at most the syslog level. With the default settings, only level 0 reaches syslog. File
 * writing and rotation share the instance lock, while syslog sends run without one.
 */
package com.elbelio.truenorth.HiCommand.Base.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * Writes the trace of one application name into rotating files <traceFile>1.log ..
 * <traceFile>N.log (the newest is 1), and sends messages at or under the syslog level to the
 * local syslog daemon.
 */
public class LogTraceManager {
	private static final Hashtable<String, LogTraceManager> _instances =
		new Hashtable<String, LogTraceManager>();
	/**
	 * The standard UDP port of syslog.
	 */
	private static final int SYSLOG_PORT = 514;

	private String _traceFile = null;
	private int _fileCount = 4;
	private long _fileSize = 1024 * 1024;
	private int _syslogLevel = 0;
	private int _traceLevel = 10;

	private LogTraceManager() {
	}

	public static LogTraceManager getInstance(String apName) {
		// Locking the map makes two threads that ask for the same new name get one instance; that
		// instance keeps its defaults and writes no file until initInstance sets a trace file.
		synchronized (_instances) {
			LogTraceManager instance = _instances.get(apName);
			if (instance == null) {
				instance = new LogTraceManager();
				_instances.put(apName, instance);
			}
			return instance;
		}
	}

	/**
	 * @return 0, or -1 when the trace directory cannot be made
	 */
	public synchronized int initInstance(String traceFile, int fileCount, int fileSize,
			int syslogLevel, int traceLevel, String dataFile, String version, String apName) {
		// The trace file is a path prefix: for a prefix /dir/app, the directory is /dir and the
		// files are /dir/app1.log and onward; on a -1 return, the earlier settings stay.
		File parent = new File(traceFile).getAbsoluteFile().getParentFile();
		if (parent == null || (!parent.isDirectory() && !parent.mkdirs()))
			return -1;
		_traceFile = traceFile;
		// A count or size of zero or less falls back to 4 files of 1 MiB each.
		_fileCount = (fileCount > 0) ? fileCount : 4;
		_fileSize = (fileSize > 0) ? fileSize : 1024 * 1024;
		_syslogLevel = syslogLevel;
		_traceLevel = traceLevel;
		return 0;
	}

	/**
	 * Without a log directory only the syslog threshold applies.
	 */
	public synchronized int initInstance(String apName) {
		_traceFile = null;
		return 0;
	}

	public void putTrace(String apName, String className, String methodName, String type,
			String id, String message, int level) {
		String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date());
		// Each line reads: time, application name, thread ID, type tag, message ID, class#method,
		// then the text; the syslog form keeps only the name, the ID and the text.
		String line = time + " " + apName + " " + Thread.currentThread().getId() + " " + type
			+ " " + id + " " + className + "#" + methodName + " " + message;
		if (level <= _traceLevel)
			write(line);
		if (level <= _syslogLevel)
			syslog(apName + ": " + id + " " + message);
	}

	private synchronized void write(String line) {
		if (_traceFile == null)
			return;
		File current = new File(_traceFile + "1.log");
		// The size is checked before appending, so file 1 can pass the limit by one line; a
		// missing file has length 0. With 4 files, 4.log is deleted, 3 becomes 4, 2 becomes 3 and
		// 1 becomes 2, and the append then starts a new 1.log. Renaming downward from the top
		// frees each target before it is used; with a count of 1, file 1 itself is deleted.
		if (current.length() >= _fileSize) {
			new File(_traceFile + _fileCount + ".log").delete();
			for (int i = _fileCount - 1; i >= 1; i--)
				new File(_traceFile + i + ".log").renameTo(new File(_traceFile + (i + 1) + ".log"));
		}
		// Appends in UTF-8, creating the file when it is missing; write errors are ignored.
		try (Writer w = new OutputStreamWriter(new FileOutputStream(current, true),
				StandardCharsets.UTF_8)) {
			w.write(line + System.lineSeparator());
		} catch (IOException ignore) {
		}
	}

	private void syslog(String text) {
		// facility user (1), severity error (3)
		byte[] data = ("<11>" + text).getBytes(StandardCharsets.UTF_8);
		// Opens a new socket for every message and sends it to the loopback address, so only a
		// syslog daemon on this host receives it.
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(),
				SYSLOG_PORT));
		} catch (IOException ignore) {
		}
	}
}
