package com.elbelio.software.ejb.connector.jdbc;

/**
 * Managed connection factory that creates managed connections to HiRDB
 * Type4 through its connection pool data source.
 */
public class HiRDBType4CPManagedConnectionFactoryImpl extends
    HiRDBType4ManagedConnectionFactoryImpl {

  /**
   * The driver name of HiRDB Type4.
   */
  protected static final String DRIVER_CLASS_NAME = "JP.co.Hitachi.soft.HiRDB.JDBC.PrdbConnectionPoolDataSource";


  /**
   * Obtains the name of the driver class.
   * 
   * @return The name of the driver class.
   */
  protected String getDriverClassName() {

    // This connection pool data source class name is the only thing this class changes from its
    // parent.
    return DRIVER_CLASS_NAME;
  }
}
