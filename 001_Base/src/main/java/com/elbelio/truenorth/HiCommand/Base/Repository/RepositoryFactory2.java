/*
 * The private constructor runs under the lock on RepositoryFactory.class. It creates the shared
 * log and connection pool if they are absent, then takes one connection into con. The static
 * getRepositoryAccesser methods are the only way in. release closes the pool under the same lock
 * and clears it, so the next factory builds a new pool with its own numbers.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

/**
 * The RepositoryFactory that CIMClient opens: it takes its connection from the connection pool
 * shared by all factories, made with the initial and increment numbers of the first one.
 */
public class RepositoryFactory2 extends RepositoryFactory
{
    private RepositoryFactory2(String strURL, String strUser, String strPasswd, int initConNum, int incConNum)
            throws RepositoryException
    {
        super();
        // The same lock as release, so creating the pool, taking a connection and releasing never
        // interleave between threads.
        synchronized (RepositoryFactory.class)
        {
            if (log == null)
            {
                log = new LogOutPut("RepositoryFactory");
            }
            log.outCall("RepositoryFactory2");
            try
            {
                // The initial and increment numbers take effect only when the pool is made. If the
                // first factory passes 5 and 3 and a later one passes 1 and 1, both draw from the
                // pool of 5 that grows by 3.
                if (_conPool == null)
                {
                    _conPool = new CIMInConnectionPool(strURL, strUser, strPasswd, initConNum);
                    _conPool.setIncreadConParam(incConNum);
                }
                // Any failure to get a connection surfaces as the exception caught below.
                con = _conPool.get();
            }
            catch (CIMInConnectionPoolException cipe)
            {
                // "HiRDB is not running." tells CIMClient that the database is down.
                log.outException("RepositoryFactory2", "KAPM02035-E", CIMClientMessages.KAPM02035E);
                // The pool failure becomes a RepositoryException carrying the same message and
                // SQLException.
                throw new RepositoryException(cipe.getMessage(), cipe.getSQLException());
            }
        }
    }

    /**
     * @return a factory on a connection of a pool of one connection, growing by one
     */
    public static RepositoryAccesser getRepositoryAccesser(String strURL, String strUser, String strPasswd)
            throws RepositoryException
    {
        // These numbers matter only when no pool exists yet.
        return new RepositoryFactory2(strURL, strUser, strPasswd, 1, 1);
    }

    /**
     * @param initConNum the initial number of connections in the pool
     * @param incConNum  the number of connections added when none is free
     */
    public static RepositoryAccesser getRepositoryAccesser(String strURL, String strUser, String strPasswd,
            int initConNum, int incConNum) throws RepositoryException
    {
        return new RepositoryFactory2(strURL, strUser, strPasswd, initConNum, incConNum);
    }

    /**
     * Closes every connection of the pool; the next factory makes a new pool.
     */
    public void release() throws RepositoryException
    {
        // log is set, because any instance's constructor created it.
        log.outCall("release");
        synchronized (RepositoryFactory.class)
        {
            // A second release, or one after another factory's release, returns quietly.
            if (_conPool == null)
                return;
            try
            {
                _conPool.release();
            }
            catch (CIMInConnectionPoolException e)
            {
                log.outException("release", "KAPM02077-E", CIMClientMessages.KAPM02077E);
                throw new RepositoryException(e.getMessage(), e.getSQLException());
            }
            finally
            {
                // The pool is cleared even when closing fails, so the next factory still builds a
                // fresh one.
                _conPool = null;
            }
        }
    }
}
