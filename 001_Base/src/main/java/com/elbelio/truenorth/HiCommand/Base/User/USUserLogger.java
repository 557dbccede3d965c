/*
 * Logging for the user-management package. All instances share one message manager and one level
 * table, built once in the static initializer, and each instance differs only by the class name it
 * reports. Convenience methods wrap fixed message IDs for method start and end, external calls and
 * parameters. The overloads that take cls write on behalf of another class and return the
 * formatted text, so callers can reuse it, for example as an exception message.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Log output of the user-management package, with the messages of USUserMessages. Besides the
 * HbaseLog methods it writes method start and end, calls of external modules and arguments, and
 * messages on behalf of another class (the RADIUS library logs through it).
 */
public class USUserLogger extends HbaseLog
{
    private static HbaseMessageManager logger = null;
    private static LogLevel logLevel = null;

    /**
     * The bundle is always loaded for en_US, so message text does not follow the JVM's default
     * locale.
     */
    static
    {
        logger = HbaseMessageManager.createInstance("UserManagement", "UserManagement",
            ResourceBundle.getBundle(USUserMessages.class.getName(), new Locale("en", "US")));
        // USUserMessages supplies both the message bundle above and the level given to each
        // message ID.
        logLevel = new USUserMessages();
    }

    public USUserLogger(String className)
    {
        super(logger, logLevel, className);
    }

    public USUserLogger(Class cls)
    {
        this(cls.getName());
    }

    public void putMethodStart(String method)
    {
        putStart(method, "KAPM02205-I");
    }

    public void putMethodEnd(String method)
    {
        putEnd(method, "KAPM02206-I");
    }

    public void putExternalStart(String method, String module)
    {
        put(method, "KAPM02203-I", new Object[] { module });
    }

    public void putExternalTerminate(String method, String module)
    {
        put(method, "KAPM02204-I", new Object[] { module });
    }

    /**
     * Writes the arguments as "name = value" pairs, joined by commas.
     */
    public void putParameter(String method, String[] names, String[] values)
    {
        StringBuffer sb = new StringBuffer();
        // names and values are parallel arrays, and values needs at least as many entries as
        // names. Example: names {"id","mode"} with values {"u1","0"} gives "id = u1, mode = 0"; a
        // null value appears as "null".
        for (int i = 0; i < names.length; i++) {
            if (i > 0)
                sb.append(", ");
            sb.append(names[i]).append(" = ").append(values[i]);
        }
        put(method, "KAPM02202-I", new Object[] { sb.toString() });
    }

    /**
     * Writes a message for the method of another class.
     */
    public String put(String cls, String method, String type, String id, Object[] args)
    {
        String message = getMessage(id, args);
        // The level comes from the level table for this id, not from the caller.
        _manager.put(cls, method, type, id, message, _level.getLevel(id));
        return message;
    }

    public String putException(String cls, String method, String id)
    {
        return putException(cls, method, id, (Object[]) null, null);
    }

    public String putException(String cls, String method, String id, Throwable th)
    {
        return putException(cls, method, id, (Object[]) null, th);
    }

    /**
     * Writes an error of the method of another class, with the stack trace when th is given.
     */
    public String putException(String cls, String method, String id, Object[] args, Throwable th)
    {
        String message = getMessage(id, args);
        // Without a throwable the shorter manager call is used, so no stack trace is written.
        if (th == null)
            _manager.putException(cls, method, id, message);
        else
            _manager.putException(cls, method, id, message, th);
        return message;
    }
}
