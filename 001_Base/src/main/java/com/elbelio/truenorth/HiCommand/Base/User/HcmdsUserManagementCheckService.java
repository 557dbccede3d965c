/*
 * Asks the user-management service about the server, acting as the user held in the internal HSSO
 * subject. Each call builds a new service from that subject's user name and plain password.
 * isBuiltinAccountSupport requires a numeric version of at least 6.1 and a true
 * system-account-lock setting. Any exception along the way yields false.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import com.elbelio.truenorth.HiCommand.Base.Hsso.HbaseAuthenticationModule;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;

import java.io.IOException;

public class HcmdsUserManagementCheckService
{
  public static String getVersion()
    throws HcmdsAuthorizationException, HcmdsUserManagementException, IOException, HSSOException
  {
    HSSOSubject hsubj = HbaseAuthenticationModule.getInternalHSSOContxt().getHSSOSubject();	
    HcmdsUserManagementService userService = HcmdsUserManagementService.newInstance(new HcmdsUserAccount(hsubj.getUserName(),hsubj.getPlainPassword()));
    return userService.getVersion();
  }

  public static boolean isBuiltinAccountSupport()
  {
	try{
		String version = getVersion();
		// A non-numeric or null version makes parseDouble throw, which the final catch turns into
		// false.
		double dVersion = Double.parseDouble(version);
		double dVersionBaseline = Double.parseDouble("6.1");
		// Written as a negated >=, so a NaN version also returns false. For example, "6.0" gives
		// 6.0 < 6.1, which returns false.
		if(!(dVersion >= dVersionBaseline))
			return false;

	    // The subject and service are fetched again rather than reused from getVersion.
	    HSSOSubject hsubj = HbaseAuthenticationModule.getInternalHSSOContxt().getHSSOSubject();	
		HcmdsUserManagementService userService = HcmdsUserManagementService.newInstance(new HcmdsUserAccount(hsubj.getUserName(),hsubj.getPlainPassword()));
		boolean systemAccountLock = userService.getSystemAccountLock();
		if(!systemAccountLock)
			return false;
	}catch (HcmdsAuthorizationException e){
		return false;
	}catch (HcmdsUserManagementException e){
		return false;
	}catch(Exception e){
		return false;
	}


    return true;
  }
}
