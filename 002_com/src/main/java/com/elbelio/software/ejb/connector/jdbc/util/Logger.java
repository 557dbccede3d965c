/*
 * Every trace and log overload builds one text and passes it to write. write drops the text when
 * no writer is set or its level is above logLevel; otherwise it prefixes the time, the thread, the
 * caller, the method and the line argument, then prints. setLogLevel and setLogWriter recompute
 * the public flags, which callers test before building costly arguments. The flags stay false
 * until a writer is given, whatever the level.
 */
package com.elbelio.software.ejb.connector.jdbc.util;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log and trace of the JDBC resource adapter. Lines go to the log writer that the application
 * server hands to the managed connection factory; without a writer nothing is written.
 * <p>
 * Levels: 0 error, 10 warning, 20 information, 30 debug. A line is written when its level is not
 * above the log level. Trace codes: 100 enter, 101 exit, 102 call to another object, 103 return
 * from it.
 * </p>
 */
public class Logger {

    /** Lines of level 0 are written. */
    public boolean ERROR_ENABLED;

    /** Lines of level 10 are written. */
    public boolean WARNING_ENABLED;

    /** Lines of level 20 are written. */
    public boolean INFORMATION_ENABLED;

    /** Lines of level 30 are written. */
    public boolean DEBUG_ENABLED;

    private PrintWriter logWriter;

    /**
     * The default of 10 writes errors and warnings only.
     */
    private int logLevel = 10;

    /** Trace lines carry the arguments and results. */
    private boolean verboseLog = true;

    /** Exceptions are logged with their stack trace. */
    private boolean enableStackTrace = true;

    private static final String[] TRACE_CODES = { "enter", "exit", "call", "return" };

    public Logger() {
        setLogLevel(logLevel);
    }

    public void trace(int line, Object caller, String method, int level, int code) {
        trace(line, caller, method, level, code, null, null, null);
    }

    public void trace(int line, Object caller, String method, int level, int code,
            Object argsOrResult) {
        trace(line, caller, method, level, code, null, null, argsOrResult);
    }

    public void trace(int line, Object caller, String method, int level, int code,
            Object target, String callee) {
        trace(line, caller, method, level, code, target, callee, null);
    }

    /**
     * Writes one trace line. For codes 102 and 103 the target and callee name the object and the
     * method called; argsOrResult is an argument list (an Object[] of names and values, joined) or
     * a result.
     */
    public void trace(int line, Object caller, String method, int level, int code,
            Object target, String callee, Object argsOrResult) {
        // Codes 100 to 103 index TRACE_CODES, so 101 becomes "exit"; any other code, such as 7, is
        // written as its number.
        StringBuilder text = new StringBuilder(
                (code >= 100 && code <= 103) ? TRACE_CODES[code - 100] : String.valueOf(code));
        if (callee != null) {
            // The target is shown through StringUtil.toString, so its own toString is never
            // called.
            text.append(' ').append(StringUtil.toString(target)).append('.').append(callee);
        }
        if (verboseLog && argsOrResult != null) {
            text.append(' ').append(join(argsOrResult));
        }
        write(line, caller, method, level, text.toString(), null);
    }

    public void log(int line, Object caller, String method, int level, Throwable throwable) {
        write(line, caller, method, level, String.valueOf(throwable), throwable);
    }

    public void log(int line, Object caller, String method, int level, String messageId) {
        write(line, caller, method, level, MessageUtil.getMsg(messageId), null);
    }

    public void log(int line, Object caller, String method, int level, String messageId,
            Throwable throwable) {
        write(line, caller, method, level, MessageUtil.getMsg(messageId) + ' ' + throwable,
                throwable);
    }

    /**
     * Logs a message followed by a detail: a text, or an Object[] of names and values that is
     * joined.
     */
    public void log(int line, Object caller, String method, int level, String messageId,
            Object detail) {
        // A call whose argument is typed Throwable picks the overload above instead, so a
        // Throwable never reaches join here.
        write(line, caller, method, level, MessageUtil.getMsg(messageId) + ' ' + join(detail),
                null);
    }

    public void log(int line, Object caller, String method, int level, String messageId,
            Throwable throwable, Object[] params) {
        // The params fill the message's placeholders; the throwable appears only as a stack trace,
        // not in the text.
        write(line, caller, method, level, MessageUtil.getMsg(messageId, params), throwable);
    }

    private void write(int line, Object caller, String method, int level, String text,
            Throwable throwable) {
        // Read once into a local, so a concurrent setLogWriter(null) cannot empty it between the
        // check and the printing.
        PrintWriter out = logWriter;
        // With logLevel 10, a level 20 line is dropped, while lines at levels 0 and 10 are
        // written.
        if (out == null || level > logLevel) {
            return;
        }
        // A new SimpleDateFormat is made for each line, since one instance may not be shared
        // between threads. A Class caller, such as the one the static SecurityUtil passes, is
        // shown by its name.
        String head = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date())
                + ' ' + Thread.currentThread().getName() + ' '
                + ((caller instanceof Class) ? ((Class<?>) caller).getName()
                        : StringUtil.toString(caller)) + '#' + method + '(' + line + ") ";
        // Locking the writer keeps one line, its stack trace and the flush together against other
        // code that locks the same writer.
        synchronized (out) {
            out.println(head + text);
            if (throwable != null && enableStackTrace) {
                throwable.printStackTrace(out);
            }
            out.flush();
        }
    }

    private static String join(Object detail) {
        if (!(detail instanceof Object[])) {
            return String.valueOf(detail);
        }
        StringBuilder text = new StringBuilder();
        // Parts are joined with no separator, so {"user=", "x"} gives "user=x"; callers put their
        // own commas and names into the parts.
        for (Object part : (Object[]) detail) {
            text.append(part);
        }
        return text.toString();
    }

    public void setLogWriter(PrintWriter logWriter) {
        this.logWriter = logWriter;
        // The flags depend on the writer, so they are recomputed with the current level.
        setLogLevel(logLevel);
    }

    public PrintWriter getLogWriter() {
        return logWriter;
    }

    /**
     * Sets the level and with it the four flags; without a log writer every flag is false.
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        // A negative level turns every flag off even with a writer; level 20 turns on error,
        // warning and information but not debug.
        ERROR_ENABLED = logWriter != null && logLevel >= 0;
        WARNING_ENABLED = logWriter != null && logLevel >= 10;
        INFORMATION_ENABLED = logWriter != null && logLevel >= 20;
        DEBUG_ENABLED = logWriter != null && logLevel >= 30;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setVerboseLog(boolean verboseLog) {
        this.verboseLog = verboseLog;
    }

    public boolean getVerboseLog() {
        return verboseLog;
    }

    public void setEnableStackTrace(boolean enableStackTrace) {
        this.enableStackTrace = enableStackTrace;
    }

    public boolean getEnableStackTrace() {
        return enableStackTrace;
    }
}
