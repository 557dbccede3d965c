/*
 * Each instance tags its entries with one class name. All instances write through a single
 * HbaseMessageManager, created on first use. Each method maps to one kind of entry of that
 * manager.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;

/**
 * The trace of the repository classes, written to <Logger.logpath>/Repository*.log. The callers
 * give the message texts themselves (CIMClientMessages).
 */
public class LogOutPut
{
    /**
     * Shared by every instance and created lazily by manager().
     */
    private static HbaseMessageManager _manager;

    private final String _className;

    public LogOutPut(String className)
    {
        _className = className;
    }

    /**
     * Synchronized so that concurrent first calls create just one manager.
     */
    private static synchronized HbaseMessageManager manager()
    {
        if (_manager == null)
        {
            _manager = HbaseMessageManager.createInstance("Repository", "Repository", "Repository");
        }
        return _manager;
    }

    /** A method was called. */
    public void outCall(String method)
    {
        // Only the class and method are recorded; the id and message are empty.
        manager().putCall(_className, method, "", "");
    }

    public void outDebug(String method, String msg)
    {
        manager().putAll(_className, method, "", msg);
    }

    public void outWarn(String method, String id, String msg)
    {
        manager().putMsg(_className, method, id, msg);
    }

    public void outException(String method, String id, String msg)
    {
        manager().putException(_className, method, id, msg);
    }

    public void stackTrace(Throwable th)
    {
        // No method name is given for stack traces.
        manager().putStackTrace(_className, "", th);
    }
}
