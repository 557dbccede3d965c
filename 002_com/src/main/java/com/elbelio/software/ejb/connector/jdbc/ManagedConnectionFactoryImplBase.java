/*
 * Holds the state that each factory instance owns. It has a logger whose writer getLogWriter
 * returns, and a map of connection properties by key that setters such as the Oracle login timeout
 * fill. It also has a statistics manager that only code in this package can reach.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * What every JDBC managed connection factory holds: its logger, its settings (the connection
 * properties, by key) and its statistics.
 */
public abstract class ManagedConnectionFactoryImplBase
    implements ManagedConnectionFactory
{
    protected Logger logger = new Logger();

    /**
     * The connection properties set on this factory, by key; a key with its default value is not
     * held.
     */
    protected Map<String, Object> properties = new HashMap<String, Object>();

    /**
     * Each factory has its own statistics manager, made together with the factory.
     */
    protected StatisticsManager statisticsManager = new StatisticsManager();

    public Logger getLogger()
    {
        return logger;
    }

    StatisticsManager getStatisticsManager()
    {
        return statisticsManager;
    }

    public PrintWriter getLogWriter() throws ResourceException
    {
        return logger.getLogWriter();
    }
}
