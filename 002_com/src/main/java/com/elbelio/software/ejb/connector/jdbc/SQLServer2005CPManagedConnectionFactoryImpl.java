package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.Driver;

import javax.resource.ResourceException;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;

/**
 * Managed connection factory that creates managed connections to SQL Server
 * 2005 through its data source.
 */
public class SQLServer2005CPManagedConnectionFactoryImpl extends
    SQLServer2005ManagedConnectionFactoryImpl {

  /**
   * The driver name of SQL Server 2005.
   */
  protected static final String DRIVER_CLASS_NAME = "com.microsoft.sqlserver.jdbc.SQLServerXADataSource";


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
   * <td>1. com.microsoft.sqlserver.jdbc.SQLServerXADataSource</td>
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
      logger.trace(59, this, "setDriverType", 30, 100);
    }

    // The checks run from most specific to least. An object that is both a
    // ConnectionPoolDataSource and a DataSource gets type 2, so moving the DataSource test first
    // would change the result.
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
      // Any other object ends here, including a null driverObject, because instanceof is false for
      // null. The exception is thrown and driverType keeps its previous value.
      ResourceException e = new ResourceException(MessageUtil
          .getMsg("KDJE50000-E",
              new Object[] { " The driver class is invalid. driverObject="
                  + String.valueOf(driverObject) }));

      if (logger.ERROR_ENABLED) {
        logger.log(76, this, "setDriverType", 0, "KDJE50002-E", e);
      }

      throw e;
    }

    if (logger.DEBUG_ENABLED) {
      logger.trace(80, this, "setDriverType", 30, 101);
    }
  }
}
