package com.elbelio.truenorth.HiCommand.Base.ExternalAuth;

/**
 * Class for User data which is saved in binary file 
 *
 */
public class ExAuthAccount {
    /**
     * All four fields start as empty strings, so a new account's getters return "" rather than
     * null until a setter stores something else.
     */
    private String _ExAuthServer = "";
    private String _ExAuthUserID = "";
    private String _ExAuthPasswd = "";
    /**
     * The RADIUS utility fills this field from the record value; the LDAP utility uses the user ID
     * and password instead.
     */
    private String _ExAuthSecretKey = "";

    /**Constructor of the class **/
    public ExAuthAccount() {
    }
    
	 /**
	 * Method(method type) : Get ExAuthServer
	 *
	 * @return				string of Auth Server
	 */
    public String getExAuthServer() {
        return _ExAuthServer;
    }

	/**
	 * Method(method type) : Store Auth Server
	 *
	 * @param String
	 */
    public void setExAuthServer(String exAuthServer) {
        _ExAuthServer = exAuthServer;
    }
    
   /**
	 * Method(method type) : Get ExAuthUserID
	 *
	 * @return				string of Auth Server UserID
	 */
    public String getExAuthUserID() {
        return _ExAuthUserID;
    }

   /**
	 * Method(method type) : Store ExAuthUserID
	 *
	 * @param String
	 */
    public void setExAuthUserID(String exAuthUserID) {
        _ExAuthUserID = exAuthUserID;
    }
    
  /**
	 * Method(method type) : Get ExAuth Password
	 *
	 * @return				string of Auth Server password
	 */
    public String getExAuthPasswd() {
        return _ExAuthPasswd;
    }  
    
  /**
	 * Method(method type) : Store ExAuthPasswd
	 *
	 * @param String
	 */
    public void setExAuthPasswd(String exAuthPasswd) {
        _ExAuthPasswd = exAuthPasswd;
    }
    
    /**
    * Method (method type) : Get ExAuth Secret Key
    * 
    * @return                string of secret key
    */
   public String getExAuthSecretKey() {
       return _ExAuthSecretKey;
   }
   
 /**
  * Method (method type) : Store ExAuth Secret Key
  * 
  * @param secretKey
  */
   public void setExAuthSecretKey(String secretKey) {
   	_ExAuthSecretKey = secretKey;
   }

}
