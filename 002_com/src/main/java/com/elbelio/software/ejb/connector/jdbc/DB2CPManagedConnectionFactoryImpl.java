package com.elbelio.software.ejb.connector.jdbc;

import javax.resource.ResourceException;

/**
 * Managed connection factory that creates managed connections to DB2
 * through its connection pool data source.
 */
public class DB2CPManagedConnectionFactoryImpl extends
    DB2ManagedConnectionFactoryImpl {

  /**
   * The driver name of DB2.
   */
  protected static final String DRIVER_CLASS_NAME = "com.ibm.db2.jcc.DB2ConnectionPoolDataSource";


  /**
   * The constructor.
   */
  public DB2CPManagedConnectionFactoryImpl() throws ResourceException {

  }


  /**
   * Obtains the name of the driver class.
   * 
   * @return The name of the driver class.
   */
  protected String getDriverClassName() {

    // Only the driver class name differs from the parent. The empty constructor still declares
    // ResourceException, so callers must handle it.
    return DRIVER_CLASS_NAME;
  }
}
