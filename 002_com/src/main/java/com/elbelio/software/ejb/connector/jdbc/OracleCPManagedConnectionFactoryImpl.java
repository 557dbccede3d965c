package com.elbelio.software.ejb.connector.jdbc;

/**
 * Managed connection factory that creates managed connections to Oracle
 * through its connection pool data source.
 */
public class OracleCPManagedConnectionFactoryImpl extends
    OracleManagedConnectionFactoryImpl {

  /**
   * The driver name of Oracle.
   */
  protected static final String DRIVER_CLASS_NAME = "oracle.jdbc.pool.OracleConnectionPoolDataSource";


  /**
   * Obtains the name of the driver class.
   * 
   * @return The name of the driver class.
   */
  protected String getDriverClassName() {

    // This connection pool data source class name is the only driver difference from the parent.
    return DRIVER_CLASS_NAME;
  }
}
