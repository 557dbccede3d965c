/*
 * Holds the four sizes last given to initStatistics, which sets them together under the object's
 * lock so no synchronized reader sees a mix of old and new values.
 */
package com.elbelio.software.ejb.connector.jdbc;

/**
 * The statistics of one managed connection factory: the sizes of its connection pool, as the
 * application server tells them (NoticeOfConnectionPool.setPoolSize), and of the statement pools
 * of its connections.
 */
public class StatisticsManager
{
    private int minPoolSize;
    private int maxPoolSize;
    private int preparedStatementPoolSize;
    private int callableStatementPoolSize;

    /**
     * The values are stored as given, with no range check.
     */
    synchronized void initStatistics(int minPoolSize, int maxPoolSize,
                                     int preparedStatementPoolSize, int callableStatementPoolSize)
    {
        this.minPoolSize = minPoolSize;
        this.maxPoolSize = maxPoolSize;
        this.preparedStatementPoolSize = preparedStatementPoolSize;
        this.callableStatementPoolSize = callableStatementPoolSize;
    }
}
