/*
 * Lends JDBC connections wrapped in a dynamic proxy that implements CIMInConnection. The proxy
 * forwards every call to the physical connection until close, which hands the connection back
 * through giveBack, once only. get, release and giveBack synchronise on the pool, so lending,
 * returning and shutting down never overlap. open fills the free list one connection at a time and
 * maps a driver failure to a CIMInConnectionPoolException. The constructor loads the driver and
 * opens the initial connections, so it must succeed before get is used.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.LinkedList;

/**
 * A pool of JDBC connections to the repository, through the driver that the settings name. It
 * opens the initial number of connections at once; when none is free, get() opens the increment
 * (at least one) more. A connection given back is kept for the next get() while fewer than the
 * initial number are free, else it is closed. release() closes every connection.
 */
public class CIMInConnectionPool
{
    private static LogOutPut _log = new LogOutPut("CIMInConnectionPool");

    private final String _url;

    private final String _user;

    private final String _password;

    private final int _initNum;

    /**
     * Starts at 1; get uses at least 1 even if setIncreadConParam is given 0 or a negative value.
     */
    private int _incNum = 1;

    /**
     * Free physical connections; get takes from the front and giveBack adds at the end.
     */
    private final LinkedList _free = new LinkedList();

    /**
     * Once set, every returned connection is closed instead of kept, and nothing resets the flag.
     */
    private boolean _released = false;

    /**
     * @param initNum the number of connections opened now and kept free at most
     */
    public CIMInConnectionPool(String url, String user, String password, int initNum)
            throws CIMInConnectionPoolException
    {
        _url = url;
        _user = user;
        _password = password;
        _initNum = initNum;
        // A null driver name skips loading and relies on DriverManager finding a driver some other
        // way.
        String driver = new CIMInReadInitConf().getHiRDBDriver();
        try
        {
            // Loading the driver class registers it with DriverManager.
            if (driver != null)
                Class.forName(driver);
        }
        catch (ClassNotFoundException e)
        {
            _log.outException("CIMInConnectionPool", "KAPM02034-E", CIMClientMessages.KAPM02034E + " " + driver);
            throw new CIMInConnectionPoolException(CIMClientMessages.KAPM02034E, null);
        }
        // Opening happens after the driver is loaded, and a failure here leaves the pool
        // unconstructed.
        open(initNum);
    }

    /**
     * @param incNum the number of connections opened when none is free
     */
    public synchronized void setIncreadConParam(int incNum)
    {
        _incNum = incNum;
    }

    /**
     * @return a connection (a CIMInConnection) for one user until its close()
     */
    public synchronized Connection get() throws CIMInConnectionPoolException
    {
        // Growth happens only when the free list is empty. For example, with _incNum 3 an empty
        // pool opens 3 connections and lends the first.
        if (_free.isEmpty())
            open(Math.max(_incNum, 1));
        final Connection physical = (Connection) _free.removeFirst();
        return (Connection) Proxy.newProxyInstance(CIMInConnection.class.getClassLoader(),
                new Class[] { CIMInConnection.class }, new InvocationHandler() {
                    // Per-handle state, so closing one handle never affects another lent copy of
                    // the same physical connection after it is reused.
                    private boolean _closed = false;

                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                    {
                        String name = method.getName();
                        // A repeated close is ignored, so a physical connection cannot be added to
                        // the free list twice.
                        if (name.equals("close"))
                        {
                            if (!_closed)
                                giveBack(physical);
                            _closed = true;
                            return null;
                        }
                        // Answered without forwarding, so a handle reports closed after close even
                        // though the physical connection may still be open in the pool.
                        if (name.equals("isClosed"))
                            return Boolean.valueOf(_closed || physical.isClosed());
                        // Methods declared by Object, such as hashCode and toString, still pass
                        // through after close. Every other call then fails.
                        if (_closed && method.getDeclaringClass() != Object.class)
                            throw new SQLException("The connection has been given back to the pool.");
                        try
                        {
                            return method.invoke(physical, args);
                        }
                        catch (InvocationTargetException e)
                        {
                            // Unwraps the reflective wrapper so callers see the driver's own
                            // SQLException.
                            throw e.getTargetException();
                        }
                    }
                });
    }

    /**
     * Closes the free connections now and the lent ones when they are given back.
     */
    public synchronized void release() throws CIMInConnectionPoolException
    {
        // Set before closing, so connections still lent are closed by giveBack instead of going
        // back on the list.
        _released = true;
        SQLException failure = null;
        while (!_free.isEmpty())
        {
            try
            {
                ((Connection) _free.removeFirst()).close();
            }
            catch (SQLException e)
            {
                // Keeps going so every free connection gets a close attempt; only the last failure
                // is reported.
                failure = e;
            }
        }
        if (failure != null)
            throw new CIMInConnectionPoolException(CIMClientMessages.KAPM02077E, failure);
    }

    @SuppressWarnings("unchecked")
    private synchronized void giveBack(Connection physical) throws SQLException
    {
        try
        {
            // Keeps a connection only if the pool is live, the connection is open and fewer than
            // _initNum are free, so the free list never grows beyond the initial count through
            // returns.
            if (!_released && !physical.isClosed() && _free.size() < _initNum)
            {
                // The next user starts without the work this one left open.
                if (!physical.getAutoCommit())
                    physical.rollback();
                _free.add(physical);
                return;
            }
        }
        catch (SQLException e)
        {
            // A connection that fails here is not kept.
        }
        _log.outDebug("giveBack", CIMClientMessages.KAPM02066I);
        // Reached when the connection is not kept or a check failed; an exception from this close
        // propagates to the caller of the handle's close.
        physical.close();
    }

    @SuppressWarnings("unchecked")
    private void open(int num) throws CIMInConnectionPoolException
    {
        for (int i = 0; i < num; i++)
        {
            try
            {
                // Each connection is added as soon as it opens, so a failure part way leaves the
                // earlier ones in the free list.
                _free.add(DriverManager.getConnection(_url, _user, _password));
            }
            catch (SQLException e)
            {
                String msg;
                // The driver's error code selects the message of the thrown exception; any code
                // not listed gets KAPM02036E.
                switch (e.getErrorCode())
                {
                case -723:
                    msg = CIMClientMessages.KAPM02071E;
                    break;
                case -560:
                case -561:
                    msg = CIMClientMessages.KAPM02002E;
                    break;
                default:
                    msg = CIMClientMessages.KAPM02036E;
                }
                _log.outException("open", "KAPM02053-E", CIMClientMessages.KAPM02053E + e.getMessage()
                        + " <ErrorCode = " + e.getErrorCode() + ">");
                throw new CIMInConnectionPoolException(msg, e);
            }
        }
    }
}
