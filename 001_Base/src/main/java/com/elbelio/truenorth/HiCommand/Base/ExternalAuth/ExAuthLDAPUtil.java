package com.elbelio.truenorth.HiCommand.Base.ExternalAuth;

import com.elbelio.truenorth.HiCommand.Base.Common.Base64;
import com.elbelio.truenorth.HiCommand.Base.EncodeData.EncodeDataFile;
import com.elbelio.truenorth.HiCommand.Base.EncodeData.EncodeDataLogger;
import com.elbelio.truenorth.HiCommand.Base.EncodeData.EncodeDataRecord;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.FileFormException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.HcmdsFileIOException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.ParamFormException;

import java.util.StringTokenizer;

/**
 *
 * Class for Management of logon information for LDAP Server.
 *
 */
public class ExAuthLDAPUtil extends ExAuthUtil {

    /** Class Name       */
    private static final String cName = "ExAuthLDAPUtil";

    /** Logger   */
    private static EncodeDataLogger logger = new EncodeDataLogger(cName);


    /**
     * Constructor of the class
     */
    public ExAuthLDAPUtil() {
    }
     
 	 /**
 	 * Method(method type) : Adds a data of exchange server
 	 *
 	 * @param ExAuthAccount
 	 * @return result adding the data
 	 */
   public boolean addExAuthAccount(ExAuthAccount data) throws HcmdsFileIOException, 
	 FileFormException, ParamFormException {
       String methodName = "addExAuthAccount";
       logger.putStart(methodName, "KAPM09060-I");

       if (data == null) {
           throw new ParamFormException(logger.getMessageWithID("KAPM09070-E"));
       }

       boolean bret = false;
       // The file is read before the record is added and written after it, so the add works on the
       // current file contents.
       EncodeDataFile ef = EncodeDataFile.getInstance(ExAuthConst.FILE_AC_LDAP);
       try {
           ef.readRecord();
           //Add ExAuthAccount data to file
           bret = ef.addRecord(ExchangeAccount(data));
          // write EncodeDataFile 
           ef.writeRecord();
       } finally {
          if (ef != null) {
              ef = null;
          }
          logger.putEnd(methodName, "KAPM09061-I");
       }
       // bret only reports the addRecord result; writeRecord has already run whether it was true
       // or false.
       return bret;
   }
    
 	 /**
 	  * Method(method type) : Delete the server's information 
 	  *
 	  * @param String 
 	  * @return boolean
 	  */
   public boolean deleteExAuthAccount(String exAuthServer)  throws HcmdsFileIOException,
	FileFormException, ParamFormException{
  	  if (exAuthServer == null) {
  	      throw new ParamFormException(logger.getMessageWithID("KAPM09070-E"));
  	  }
  	   return super.deleteExAuthAccount(exAuthServer, ExAuthConst.FILE_AC_LDAP);
   }
    
 	 /**
 	 * Method(method type) :Get Exchange Server list
 	 *
 	 * @return array of string
 	 */
    public String[] getExAuthServerNames()throws HcmdsFileIOException,
	 FileFormException, ParamFormException {
    	return super.getExAuthServerNames(ExAuthConst.FILE_AC_LDAP);
    }

  	/**
  	* Method(method type) :To write all logon data to LDAP Exchange Server
  	*
  	* @param ExAuthAccount
  	* @return boolean
  	*/
   public boolean writeAll(ExAuthAccount data) throws HcmdsFileIOException,
	FileFormException, ParamFormException {

    	if (data == null) {
		      throw new ParamFormException(logger.getMessageWithID("KAPM09070-E"));
		  }
       ExAuthAccount ex = null;
       String[] arServer = null;
    
       // Server names come from the LDAP file itself, so only servers already recorded are
       // rewritten. A null list returns false; an empty list returns true with nothing written.
       arServer = getExAuthServerNames();
       if (arServer == null) {
           return false;
       }
       for (int i = 0; i < arServer.length; i++) {
           // The caller's object is reused, and its server field is overwritten on each pass, so
           // afterwards it holds the last server name. The result of each add is ignored.
           data.setExAuthServer(arServer[i]);
           addExAuthAccount(data);
       }

       return true;
   }

 	 /**
 	 * Method(method type) :To convert EncodeDataRecord data to ExAuthAccount data
 	 *
 	 * @param EncodeDataRecord exRecord
 	 * @return ExAuthAccount : the account decoded from exRecord
	 * @throws FileFormException 
 	 */
   private ExAuthAccount ExchangeAccount(EncodeDataRecord exRecord) 
	throws ParamFormException, FileFormException {
	
	   if (exRecord == null) {
           throw new ParamFormException(logger.getMessageWithID("KAPM09070-E"));
       }
	
       ExAuthAccount ex = new ExAuthAccount();
       ex.setExAuthServer(exRecord.getRecordKey());
       
	   int countToken = 0;
	   String[] tokens = exRecord.getRecordValue().split(":", -1);
	   countToken = tokens.length;
	   // The value must split on ':' into exactly two tokens, user ID then password; any other
	   // count is a format error. Either token may be empty, so an empty user ID or password
	   // is still read back.
	   if(countToken == 2){
		   ex.setExAuthUserID(Base64.decode(tokens[0]));
	   	   ex.setExAuthPasswd(Base64.decode(tokens[1]));
	   }else{
		   throw new FileFormException(exRecord.getRecordValue());
	   }
       return ex;
   }
   
 	 /**
 	 * Method(method type) : To convert ExAuthAccount data to EncodeDataRecord format
 	 *
 	 * @param ExAuthAccount exData
 	 * @return EncodeDataRecord 
 	 */
   private EncodeDataRecord ExchangeAccount(ExAuthAccount exData) throws ParamFormException {
	   String Base64UserID = Base64.encode( exData.getExAuthUserID() );
	   String Base64Passwd = Base64.encode( exData.getExAuthPasswd() );
	   // The server name is both the record key and the third argument. The value has the form
	   // "<Base64 user ID>:<Base64 password>".
	   return new EncodeDataRecord( exData.getExAuthServer(), Base64UserID + ":" + Base64Passwd, exData.getExAuthServer() );
   }
   
 	 /**
 	  * Method (method type) : Delete all ExAuthAccount data
 	  *
 	  * @throws	HcmdsFileIOException
   	  * @throws FileFormException
 	  * @throws ParamFormException
 	  */
   public void callDeleteAll() throws ParamFormException, HcmdsFileIOException, FileFormException {
	   // Clears the whole LDAP file, with no argument check and no logging.
	   EncodeDataFile eFile = EncodeDataFile.getInstance(ExAuthConst.FILE_AC_LDAP);
	   eFile.deleteAll();
   }
   
 	 /**
 	  * Method(method type) : Get the external authentication server data
 	  *
 	  * @param String exAuthServer
 	  * @return ExAuthAccount
   	 * @throws FileFormException 
 	  */
  public ExAuthAccount returnExAccount(String exAuthServer) throws ParamFormException, 
	FileFormException, HcmdsFileIOException{

   	  String methodName = "ExAccount";
   	  logger.putStart(methodName, "KAPM09060-I");
   	  
   	  if (exAuthServer == null) {
         throw new ParamFormException(logger.getMessageWithID("KAPM09070-E"));
         }

	  EncodeDataFile nFile = EncodeDataFile.getInstance(ExAuthConst.FILE_AC_LDAP);
   	  try {
		  nFile.readRecord();
		  EncodeDataRecord eRecord = nFile.getRecord(exAuthServer);
		  // A server with no record gives null rather than an exception. The end log entry is
		  // written on every path through finally.
		  if (eRecord == null) {
			  return null;
		  }else{
			  return ExchangeAccount(eRecord);
		  }
   	} finally {
   	      logger.putEnd(methodName, "KAPM09061-I");
   	  }
   }
 }
