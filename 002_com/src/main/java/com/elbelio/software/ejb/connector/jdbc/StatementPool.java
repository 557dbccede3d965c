/*
 * Lends out statements by SQL text. take removes one from the matching Cache, or prepares a new
 * one on the managed connection's handle, and wraps it in a PooledStatement. That wrapper's close
 * puts it back, where Cache closes the least recently used one beyond its capacity. Every read or
 * change of a cache holds the StatementPool's lock, which the inner PooledStatement reaches
 * through StatementPool.this; the driver calls that prepare or close statements run outside that
 * lock.
 */
package com.elbelio.software.ejb.connector.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.resource.ResourceException;

/**
 * The prepared statements of one managed connection kept for reuse, by SQL: at most
 * PreparedStatementPoolSize prepared and CallableStatementPoolSize callable statements, the least
 * recently used closed first. A statement taken out is the caller's until it closes the
 * PooledStatement, which puts it back (or closes it, if its place is taken). The pool's statements
 * live on the connection handle, which the managed connection keeps open while the pool is not
 * empty.
 */
class StatementPool
{
    private final ManagedConnectionImpl managedConnectionImpl;

    /**
     * Kept apart from callableStatements so each kind counts against its own size; take tells the
     * kinds apart by which of the two caches it is given.
     */
    private final Cache preparedStatements;

    private final Cache callableStatements;

    StatementPool(ManagedConnectionImpl managedConnectionImpl,
                  int preparedStatementPoolSize, int callableStatementPoolSize)
    {
        this.managedConnectionImpl = managedConnectionImpl;
        preparedStatements = new Cache(preparedStatementPoolSize);
        callableStatements = new Cache(callableStatementPoolSize);
    }

    PooledStatement prepareStatement(String sql) throws SQLException
    {
        return take(preparedStatements, sql);
    }

    PooledStatement prepareCall(String sql) throws SQLException
    {
        return take(callableStatements, sql);
    }

    synchronized boolean isPoolExist()
    {
        return !preparedStatements.isEmpty() || !callableStatements.isEmpty();
    }

    /**
     * Closes every statement in the pool; the first failure is thrown after all are closed.
     */
    void destroy() throws SQLException
    {
        // The statements are gathered under the lock and closed after it is released, so other
        // threads are not held up while the driver closes them.
        List<PreparedStatement> statements = new ArrayList<PreparedStatement>();
        synchronized (this) {
            statements.addAll(preparedStatements.values());
            statements.addAll(callableStatements.values());
            preparedStatements.clear();
            callableStatements.clear();
        }
        SQLException failure = null;
        for (PreparedStatement statement : statements) {
            try {
                statement.close();
            } catch (SQLException e) {
                failure = (failure == null) ? e : failure;
            }
        }
        if (failure != null) {
            throw failure;
        }
    }

    private PooledStatement take(Cache cache, String sql) throws SQLException
    {
        PreparedStatement statement;
        synchronized (this) {
            // Removed rather than read, so a statement is never lent to two callers at once; a
            // second caller asking for the same SQL prepares its own statement.
            statement = cache.remove(sql);
        }
        if (statement == null) {
            Connection connectionHandle;
            try {
                connectionHandle = managedConnectionImpl.getConnectionHandle();
            } catch (ResourceException e) {
                // Rethrown with the same message and the original as cause, so callers of take see
                // only SQLException.
                throw new SQLException(e.getMessage(), e);
            }
            statement = (cache == callableStatements)
                ? connectionHandle.prepareCall(sql) : connectionHandle.prepareStatement(sql);
        }
        return new PooledStatement(cache, sql, statement);
    }

    /**
     * The statements of one kind by SQL, in the order of their last use.
     */
    private static class Cache extends LinkedHashMap<String, PreparedStatement>
    {
        private final int capacity;

        Cache(int capacity)
        {
            // The third argument orders entries by access, so each put moves its SQL to the newest
            // end and the eldest is the one returned longest ago.
            super(16, 0.75f, true);
            this.capacity = capacity;
        }

        protected boolean removeEldestEntry(Map.Entry<String, PreparedStatement> eldest)
        {
            // Runs after each put. With capacity 2, a third SQL makes size 3, so the eldest is
            // closed and dropped. With capacity 0 the statement just put is itself the eldest and
            // is closed at once, so nothing is ever pooled.
            if (size() <= capacity) {
                return false;
            }
            try {
                eldest.getValue().close();
            } catch (SQLException e) {
                // the statement is dropped from the pool anyway
            }
            return true;
        }
    }

    /**
     * A statement taken from the pool.
     */
    class PooledStatement
    {
        private final Cache cache;

        private final String sql;

        private final PreparedStatement statement;

        PooledStatement(Cache cache, String sql, PreparedStatement statement)
        {
            this.cache = cache;
            this.sql = sql;
            this.statement = statement;
        }

        PreparedStatement getStatement()
        {
            return statement;
        }

        /**
         * Puts the statement back, cleared of its parameters, unless the pool holds one for the
         * same SQL already; else it is closed.
         */
        void close() throws SQLException
        {
            try {
                // If clearing fails, the statement is closed and not put back, so a statement in
                // an unknown state never returns to the pool.
                statement.clearParameters();
                statement.clearWarnings();
            } catch (SQLException e) {
                statement.close();
                throw e;
            }
            synchronized (StatementPool.this) {
                // A second statement for the same SQL, prepared while the first was lent out,
                // finds the key taken here and is closed below instead.
                if (!cache.containsKey(sql)) {
                    cache.put(sql, statement);
                    return;
                }
            }
            statement.close();
        }
    }
}
