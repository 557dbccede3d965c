package com.elbelio.software.ejb.connector.jdbc;

/**
 * The managed connection factory of DB2: the vendor part shared by the factories, with the
 * driver class named by the subclass.
 */
public abstract class DB2ManagedConnectionFactoryImpl extends DefaultManagedConnectionFactoryImpl
{
}
