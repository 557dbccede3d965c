package com.elbelio.truenorth.HiCommand.Base.ExternalAuth;

import com.elbelio.truenorth.HiCommand.Base.EncodeData.EncodeDataFile;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.FileFormException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.HcmdsFileIOException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.ParamFormException;

/**
 *
 * abstract class for Management of logon information for external 
 * authenticate server.
 *
 */
public abstract class ExAuthUtil {

 	 /**
 	 * Method(method type) : To delete a server's record from the given file
 	 *
 	 * @param String exAuthServer
 	 * @param String fileName
 	 * @return boolean
 	 */
    public boolean deleteExAuthAccount(String exAuthServer, String fileName) throws HcmdsFileIOException, 
	 FileFormException, ParamFormException {
    	boolean bret =false;
    	EncodeDataFile ef = null;
	    	 	 
	   	    try {
		        // Both subclasses share this method and each passes its own file path. The file is
		        // read, the record removed, then written back.
		        ef = EncodeDataFile.getInstance(fileName);
		        ef.readRecord();
				bret = ef.deleteRecord(exAuthServer);
				// The file is rewritten even when deleteRecord found nothing to remove. bret
				// passes that result back unchanged.
				ef.writeRecord();			
            } finally {
				if (ef != null) {
					ef = null;
		        }
    		}
		return bret;
    } //deleteExAuthAccount
    
 	 /**
 	 * Method(method type) : To get external server list
 	 *
 	 * @param String fileName
 	 * @return String[]
 	 * @throws	HcmdsFileIOException
   	 * @throws FileFormException
     * @throws ParamFormException
 	 */
  public String[] getExAuthServerNames(String fileName)throws HcmdsFileIOException,
	 FileFormException, ParamFormException {
  	
     EncodeDataFile nFile =null;
     String[] nStr = null;
     // Here getInstance is outside the try, so a failure in it skips the finally block.
     nFile = EncodeDataFile.getInstance(fileName);
     try {
	   	    nFile.readRecord();
	   	    nStr = nFile.displayRecord();
	   } finally {
	   	    if (nFile != null) {
	   	         nFile = null;
	       	}
	   }
     // Returns whatever displayRecord yields. The subclasses' writeAll methods treat a null result
     // as failure.
     return nStr;
   }

} // class ExAuthUtil
