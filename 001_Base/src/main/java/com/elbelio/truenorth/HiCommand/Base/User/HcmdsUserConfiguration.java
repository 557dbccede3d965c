/*
 * Reads the account.lock.system setting from init.conf and turns it into a boolean. The result is
 * true only when the value equals "true" in any letter case. A missing value or any other text
 * gives false.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;

public class HcmdsUserConfiguration
{
	private static USUserLogger logger = new USUserLogger(HcmdsUserConfiguration.class);

	public static final String INIT_CONF = "init.conf"; 
	public static final String USER_CONF = "user.conf";
	public static final String HSSO_CONF = "hsso.conf";

	public static final String SYSTEM_ACCOUNT_LOCK = "account.lock.system";
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	
	public static boolean getValueSystemAccountLock() {
		String strVal = hcmdsProperties.getInstance(INIT_CONF).getProperty(SYSTEM_ACCOUNT_LOCK);
		boolean isSystemAccountLock;
		if(strVal == null){
			isSystemAccountLock = false;
		}else if(strVal.equalsIgnoreCase(TRUE)){
			isSystemAccountLock = true;
		}else{
			isSystemAccountLock = false;
		}
		
		return isSystemAccountLock;
	}

}
