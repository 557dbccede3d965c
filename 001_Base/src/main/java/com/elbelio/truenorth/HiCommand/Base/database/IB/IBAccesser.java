/*
 * Builds a JDBC URL for an InterBase database on the local host and opens a connection through the
 * InterClient driver. It fills the inherited driver, URL, user and password fields, then calls
 * setConnection. The host and file path must be set before constructURL, because the URL is built
 * from them.
 */
package com.elbelio.truenorth.HiCommand.Base.database.IB;

import com.elbelio.truenorth.HiCommand.Base.database.DBAccesser;

import java.sql.SQLException;

public class IBAccesser extends DBAccesser{

   /******************************************************************
    * Global variables
    *****************************************************************/
   protected String _dbHost        = null;
   protected String _dbFilePath    = null;

   /******************************************************************
    *
    * Public constructor
    *
    *****************************************************************/
   public IBAccesser(String user, String passwd, String fpath) 
            throws ClassNotFoundException, SQLException {
      super();

      /* SETTING the driver name */
      _driver = "interbase.interclient.Driver";

      // Host and path must be assigned before constructURL; otherwise StringBuffer appends the
      // text "null" for either one.
      setDBName();
      setFilePath(fpath);
      constructURL();

      setUser(user);            
      setPassword(passwd);  
      
      /* SETTING conection */
      setConnection();
   }   
   
   
   /****************************************************************** 
    *
    *    IBAccesser::constructURL() 
    *    Description   : Constructs the URL for the required database. 
    *    Inputs        : None.
    *    Outputs       : None.
    *
    *****************************************************************/
   protected void constructURL() {
      StringBuffer urlBuffer = new StringBuffer();

      urlBuffer.append("jdbc:interbase://");
      urlBuffer.append(_dbHost);
      urlBuffer.append("/");
      urlBuffer.append(_dbFilePath);
      _url = urlBuffer.toString();   
      return;
   }


   /****************************************************************** 
    *
    * Methods for setting
    *
    *****************************************************************/
   protected void setUser(String user) {
      _user = user;            
   }

   
   protected void setPassword(String passwd) {
      _pass = passwd;                        
   }
   
   
   protected void setDBName() {
      // Sets the host, always the loopback address, rather than a database name.
      _dbHost = "127.0.0.1";                
   }
   
   
   protected void setFilePath(String fpath) {
      // Kept exactly as given, so a leading slash produces a double slash after the host.
      _dbFilePath = fpath;                
   }



}
