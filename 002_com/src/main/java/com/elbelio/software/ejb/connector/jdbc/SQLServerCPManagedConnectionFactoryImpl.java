package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.Driver;

import javax.resource.ResourceException;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;

/**
 * Managed connection factory that creates managed connections to SQL Server
 * through its data source.
 */
public class SQLServerCPManagedConnectionFactoryImpl extends
    SQLServerManagedConnectionFactoryImpl {

  /**
   * The driver name of SQL Server.
   */
  protected static final String DRIVER_CLASS_NAME = "com.microsoft.jdbcx.sqlserver.SQLServerDataSource";


  /**
   * Obtains the name of the driver class.
   * 
   * @return The name of the driver class.
   */
  protected String getDriverClassName() {

    // This class name is returned here, and setDriverType below decides the driver type from the
    // loaded object.
    return DRIVER_CLASS_NAME;
  }


  /**
   * <p>
   * Sets the driver type in order to determine the means by which connections
   * are created by using the driver class name and driver object. Since
   * object type judgement using instanceOf is used, a subclass or sub
   * interface must be specified first.
   * 
   * <table border="1">
   * <tr>
   * <td>1.com.microsoft.jdbcx.sqlserver.SQLServerDataSource</td>
   * <td>type2</td>
   * </tr>
   * </table>
   * </p>
   * 
   * @exception ResourceException
   *                Parameter unacceptable. This is thrown when the driver
   *                object is of none of the supported types.
   */
  protected void setDriverType() throws ResourceException {

    if (logger.DEBUG_ENABLED) {
      logger.trace(52, this, "setDriverType", 30, 100);
    }

    // The order is ConnectionPoolDataSource, then DataSource, then Driver. An object implementing
    // several of these takes the first match, so a pooled data source gets 2, not 1.
    if (driverObject instanceof ConnectionPoolDataSource) {
      // Connection pool data source.
      driverType = 2;
    } else if (driverObject instanceof DataSource) {
      // Data source.
      driverType = 1;
    } else if (driverObject instanceof Driver) {
      // JDBC driver.
      driverType = 0;
    } else {
      // This branch is reached by an unsupported object or by a null driverObject, since
      // instanceof is false for null. driverType is left unchanged.
      ResourceException e = new ResourceException(MessageUtil
          .getMsg("KDJE50000-E",
              new Object[] { " The driver class is invalid. driverObject="
                  + String.valueOf(driverObject) }));

      if (logger.ERROR_ENABLED) {
        logger.log(69, this, "setDriverType", 0, "KDJE50002-E", e);
      }

      throw e;
    }

    if (logger.DEBUG_ENABLED) {
      logger.trace(73, this, "setDriverType", 30, 101);
    }
  }
}
