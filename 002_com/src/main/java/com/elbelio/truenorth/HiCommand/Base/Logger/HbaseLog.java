/*
 * Writes the messages of one class through an HbaseMessageManager, passing the class name, method,
 * a four-character type tag, the message ID and a trace level. The LogLevel, usually the message
 * table itself, gives the level of each ID. Without a LogLevel, every ID gets level 10. The put
 * and putException methods format the message text through the manager and return it, so callers
 * can also show it to the user. Exceptions written with a type tag use level 0, while those
 * written with a Throwable leave the level to the manager's putException.
 */
package com.elbelio.truenorth.HiCommand.Base.Logger;

/**
 * Base of the *Logger classes: writes the messages of one class through its package's
 * HbaseMessageManager, each at the level that the message table gives.
 */
public class HbaseLog {
	/**
	 * Type tags that mark a method's start, a method's end, an ordinary message and an exception;
	 * each is four characters so the trace columns line up.
	 */
	private static final String TYPE_START = "FB  ";
	private static final String TYPE_END = "FE  ";
	private static final String TYPE_NORMAL = "    ";
	private static final String TYPE_EXCEPTION = "EC  ";

	protected HbaseMessageManager _manager;
	protected LogLevel _level;
	protected String _className;

	public HbaseLog(HbaseMessageManager manager, LogLevel level, String className) {
		_manager = manager;
		_level = level;
		_className = className;
	}

	private int level(String id) {
		// Level 10 is the fallback; HbaseLogBundle also returns 10 for unknown IDs, so both paths
		// agree.
		return (_level == null) ? 10 : _level.getLevel(id);
	}

	public void putStart(String method, String id) {
		// Start and end records carry only the ID, with no formatted message text.
		_manager.put(_className, method, TYPE_START, id, level(id));
	}

	public void putEnd(String method, String id) {
		_manager.put(_className, method, TYPE_END, id, level(id));
	}

	public String put(String method, String id) {
		return put(method, TYPE_NORMAL, id, null);
	}

	public String put(String method, String id, Object[] args) {
		return put(method, TYPE_NORMAL, id, args);
	}

	public String put(String method, String type, String id, Object[] args) {
		String message = getMessage(id, args);
		_manager.put(_className, method, type, id, message, level(id));
		return message;
	}

	public String putException(String method, String id) {
		return putException(method, TYPE_EXCEPTION, id, null);
	}

	public String putException(String method, String id, Object[] args) {
		return putException(method, TYPE_EXCEPTION, id, args);
	}

	public String putException(String method, String type, String id, Object[] args) {
		String message = getMessage(id, args);
		// Level 0 is the lowest, so LogTraceManager writes this record under any trace level of 0
		// or more and also sends it to syslog under the default syslog level of 0.
		_manager.put(_className, method, type, id, message, 0);
		return message;
	}

	public String putException(String method, String id, Throwable th) {
		// The null resolves to the Object[] overload, so the message is unformatted and the
		// Throwable is passed on.
		return putException(method, id, null, th);
	}

	public String putException(String method, String id, Object[] args, Throwable th) {
		String message = getMessage(id, args);
		if (th == null)
			_manager.putException(_className, method, id, message);
		else
			_manager.putException(_className, method, id, message, th);
		return message;
	}

	public void putStackTrace(String method, Throwable th) {
		_manager.putStackTrace(_className, method, th);
	}

	public String getMessage(String id) {
		return _manager.get(id);
	}

	public String getMessage(String id, Object[] args) {
		// With null args the text is taken as stored; otherwise the manager fills in the
		// arguments.
		return (args == null) ? _manager.get(id) : _manager.get(id, args);
	}

	public String getMessageWithID(String id) {
		return _manager.getWithID(id);
	}

	public String getMessageWithID(String id, Object[] args) {
		// Builds the prefix here instead of asking the manager, giving the ID, a space and the
		// formatted text; for example, ID "X" with text "Y" gives "X Y".
		return id + " " + getMessage(id, args);
	}
}
