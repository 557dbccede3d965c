package com.elbelio.software.ejb.connector.jdbc;

/**
 * The managed connection factory of SQL Server: the vendor part shared by the factories, with the
 * driver class named by the subclass.
 */
public abstract class SQLServerManagedConnectionFactoryImpl extends DefaultManagedConnectionFactoryImpl
{
}
