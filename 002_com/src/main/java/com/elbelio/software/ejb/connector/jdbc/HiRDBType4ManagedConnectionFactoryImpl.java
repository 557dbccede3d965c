package com.elbelio.software.ejb.connector.jdbc;

/**
 * The managed connection factory of the vendor database through its Type4 JDBC driver: the vendor part shared by the factories, with the
 * driver class named by the subclass.
 */
public abstract class HiRDBType4ManagedConnectionFactoryImpl extends DefaultManagedConnectionFactoryImpl
{
}
