package com.elbelio.software.ejb.connector.jdbc;

/**
 * Managed connection factory that creates managed connections to DABroker
 * for JDBC through its connection pool data source.
 */
public class DABJCPManagedConnectionFactoryImpl extends
    DABJManagedConnectionFactoryImpl {

  /**
   * The driver name of DABroker for JDBC.
   */
  protected static final String DRIVER_CLASS_NAME = "JP.co.Hitachi.soft.DBPSV_Driver.JdbcDbpsvConnectionPoolDataSource";


  /**
   * Obtains the name of the driver class.
   * 
   * @return The name of the driver class.
   */
  protected String getDriverClassName() {

    // This name, a connection pool data source class, is the only thing this class changes from
    // its parent.
    return DRIVER_CLASS_NAME;
  }
}
