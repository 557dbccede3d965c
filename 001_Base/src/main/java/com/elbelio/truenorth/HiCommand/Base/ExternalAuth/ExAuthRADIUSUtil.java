package com.elbelio.truenorth.HiCommand.Base.ExternalAuth;

import com.elbelio.truenorth.HiCommand.Base.EncodeData.EncodeDataFile;
import com.elbelio.truenorth.HiCommand.Base.EncodeData.EncodeDataLogger;
import com.elbelio.truenorth.HiCommand.Base.EncodeData.EncodeDataRecord;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.FileFormException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.HcmdsFileIOException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.ParamFormException;

/**
 *
 * Class for Management of logon information for RADIUS Link.
 *
 */
public class ExAuthRADIUSUtil extends ExAuthUtil {

    /** Class Name       */
	 private static final String cName = "ExAuthRADIUSUtil";
    
    /** Logger   */
	 private static EncodeDataLogger logger = new EncodeDataLogger(cName);
    
	 /**
	  * Holds the RADIUS file path, not a type name. It is only passed as the type argument, which
	  * the two-argument add does not use.
	  */
	 private static String SERVER_TYPE = ExAuthConst.FILE_AC_RADIUS;

 	 /**
 	  * Constructor of the class
 	  */
	 public ExAuthRADIUSUtil() {
	 }
		  
 	 /**
 	 * Method(method type) : To add exchange server's data
 	 *
 	 * @param ExAuthAccount data : authentication server's result searched from RADIUS
 	 * @return boolean : a result that the writing is right or not
 	 */
    public boolean addExAuthAccount(ExAuthAccount data) throws HcmdsFileIOException, 
	 FileFormException, ParamFormException {

	    if (data == null) {
	        throw new ParamFormException(logger.getMessageWithID("KAPM09070-E"));
	    }

	    boolean bret = false;

	    // The first argument does not choose the file; the overload always writes the RADIUS file.
	    bret = addExAuthAccount(SERVER_TYPE, data);

   	 return bret;
	}	 
 
 	 /**
 	 * Method(method type) : To add ExchangeAccount to the RADIUS secret file
 	 *
 	 * @param String type : not used, the RADIUS secret file is always written
 	 * @param ExAuthAccount 
 	 * @return boolean
 	 */
    public boolean addExAuthAccount(String type, ExAuthAccount data) throws HcmdsFileIOException, 
	 FileFormException, ParamFormException {
    	
	    boolean bret = false;
		EncodeDataFile ef = null;
		  
		try {
	        // Here getInstance is inside the try, so ef can still be null when the finally block
	        // runs.
	        ef = EncodeDataFile.getInstance(ExAuthConst.FILE_AC_RADIUS);
	        // Reads before the add and writes after it. The file is written even when addRecord
	        // returns false, and bret carries that result.
	        ef.readRecord();
	        //Add ExAuthAccount data to file
	        bret = ef.addRecord(ExchangeAccount(data));
	        
	        // write EncodeDataFile 
	        ef.writeRecord();
		} finally {
			if (ef != null) {
				ef = null;
	        }
	  	}	
		
		return bret;
   } // addExAuthAccount

 	  /**
 	  * Method(method type) : To delete exchange Server's data
 	  *
 	  * @param String exAuthServer :exchange Server's logon data
 	  * @return boolean:result that logon information of requested exchange server deleted or not 
 	  * @throws	HcmdsFileIOException
   	  * @throws FileFormException
     * @throws ParamFormException
 	  */
    public boolean deleteExAuthAccount(String exAuthServer)  throws HcmdsFileIOException,
	 FileFormException, ParamFormException{
    	
   	  if (exAuthServer == null) {
   	      throw new ParamFormException(logger.getMessageWithID("KAPM09070-E"));
   	  }
    	return super.deleteExAuthAccount(exAuthServer, ExAuthConst.FILE_AC_RADIUS);
    }
    
 	 /**
 	  * Method(method type) : To get exchange Server's list
 	  *
 	  * @return String[] : array of exchange Server's name recorded in file 
 	  * @throws	HcmdsFileIOException
   	  * @throws FileFormException
     * @throws ParamFormException
 	  */
  public String[] getExAuthServerNames()throws HcmdsFileIOException,
	 FileFormException, ParamFormException {
	  
     	return super.getExAuthServerNames(ExAuthConst.FILE_AC_RADIUS);
   }

 	  /**
 	  * Method(method type) : To write the data for every recorded server.
 	  *
 	  * @param ExAuthAccount data : the exAuthAccount data
 	  * @return boolean : a result that the writing is right or not
 	  */
    public boolean writeAll(ExAuthAccount data) throws HcmdsFileIOException, 
	 FileFormException, ParamFormException {
 
	    if (data == null) {
	        throw new ParamFormException(logger.getMessageWithID("KAPM09070-E"));
	    }
	
	
	    ExAuthAccount ex = null;
	    String[] arServer = null;
	    
	    // Only servers already recorded in the RADIUS file get the new secret. A null list returns
	    // false, and an empty list returns true.
	    arServer = getExAuthServerNames();
	    if (arServer == null) {
	        return false;
	    }
	    for (int i = 0; i < arServer.length; i++) {
	        // The caller's object is reused, and after the loop its server field holds the last
	        // name. Individual add results are ignored.
	        data.setExAuthServer(arServer[i]);
	        addExAuthAccount(data);
	    }
		
	    return true;
	}

 	 /**
 	  * Method(method type) : To exchange original data (EncodeDataRecord) to application type (ExAuthAccount)
 	  * @param EncodeDataRecord exRecord : original data
 	  * @return ExAuthAccount : application type data adjusted format for external server
     	  * @throws ParamFormException
 	  */
   private ExAuthAccount ExchangeAccount(EncodeDataRecord exRecord) 
 	throws ParamFormException, FileFormException {
	   
   	  if (exRecord == null) {
   	      throw new ParamFormException(logger.getMessageWithID("KAPM09070-E"));
   	  }
     
	   //Sets the RADIUS Server Name to ExAuthAccount data Server Name.
     ExAuthAccount ex = new ExAuthAccount();
     // The record key is the server name. The record value is the secret key as stored, with no
     // Base64 step, unlike the LDAP user ID and password.
     ex.setExAuthServer(exRecord.getRecordKey());
   	      
     //Sets the RECORD Value to ExAuthAccount data Server Secret Key.
 	  ex.setExAuthSecretKey(exRecord.getRecordValue());
      
 	  return ex;
   }
	  
 	 /**
 	  * Method(method type) : To exchange application type (ExAuthAccount) to original data (EncodeDataRecord)
    * 
    * @param ExAuthAccount data : application type data adjusted format for external server
    * @return EncodeDataRecord exRecord :
    * @throws ParamFormException
 	  */
 	private EncodeDataRecord ExchangeAccount(ExAuthAccount data) throws ParamFormException {
		// The secret key is stored verbatim as the value, and the server name serves as both key
		// and third argument.
		return new EncodeDataRecord(data.getExAuthServer(),data.getExAuthSecretKey(), data.getExAuthServer());
 	}
	
 	 /**
 	 * Method(method type) : To call deleteAll method
 	 *
 	 */
    public void callDeleteAll() throws ParamFormException, HcmdsFileIOException, FileFormException {
		// Clears the whole RADIUS file; every server's secret is removed at once.
		EncodeDataFile eFile = EncodeDataFile.getInstance(ExAuthConst.FILE_AC_RADIUS);
		eFile.deleteAll();
    }
    
 	 /**
 	 * Method(method type) : To get exchange server's logon information
 	 *
 	 * @param String exAuthServer
 	 * @return ExAuthAccount exAuthAccount data
 	 * @throws	HcmdsFileIOException
   	 * @throws FileFormException
     * @throws ParamFormException
 	 */
    public ExAuthAccount returnExAccount(String exAuthServer) throws ParamFormException, 
	 FileFormException, HcmdsFileIOException{

 	  if (exAuthServer == null) {
 	      throw new ParamFormException(logger.getMessageWithID("KAPM09070-E"));
 	  }

     EncodeDataFile nFile = EncodeDataFile.getInstance(ExAuthConst.FILE_AC_RADIUS);
     EncodeDataRecord eRecord;

     // The full file is read again on every lookup, and no start or end log entries are written,
     // unlike the LDAP lookup.
     nFile.readRecord();
     eRecord = nFile.getRecord(exAuthServer);
     
     if (eRecord == null) {
         return null;
     }
     return ExchangeAccount(eRecord);

    }
    
 	 /**
 	  * Method(method type) : To get secret key
 	  *
 	  * @param String exRadServer
 	  * @return String
 	  * @throws	HcmdsFileIOException
   	  * @throws FileFormException
     * @throws ParamFormException
 	  */
    public String getSecretKey(String exRadServer) throws ParamFormException, 
	 FileFormException, HcmdsFileIOException {
 	  
   	  if (exRadServer == null) {
 	      throw new ParamFormException(logger.getMessageWithID("KAPM09070-E"));
 	  }

    	// Returns null only when the server has no record in the RADIUS file.
    	ExAuthAccount data = returnExAccount(exRadServer);
    	
    	if (data == null) {
    		return null;
    	}else{
    		return data.getExAuthSecretKey();
    	}
    }
 }// class ExAuthRADIUSUtil
