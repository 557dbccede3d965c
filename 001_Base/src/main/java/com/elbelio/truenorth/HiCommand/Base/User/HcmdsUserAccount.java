/*
 * Mutable record of one user account: login ID, plain and encoded password, name, email,
 * description, permission, lock status, failure count and authentication-server details. The
 * password getters are package-private, so only code in this package can read them. The full name
 * is stored raw; getFullName turns each "$$" into a space. clone copies most fields, but
 * encodedPassword and authenticatedServer keep the new object's defaults.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

public class HcmdsUserAccount implements HcmdsManagedObject
{

	private String number = null;
	private String loginId = null;
	private String password = null;
	private String encodedPassword = null;
	private String fullName = null;
	private String email = null;
	private String description = null;
	private HcmdsPermission permission = null;
	private String status = null;
	/**
	 * Stays -1 until setFailureTimes is called.
	 */
	private int failures = -1;
	public static String LOCKED = "locked";
	public static String ACTIVE = "active";

	private boolean exAuthServer = false;
	/**
	 * Starts as SERVER_LOCAL ("internal"); setExAuthServer does not change this field.
	 */
	private String authenticatedServer = SERVER_LOCAL;
	private String authServerType = null;
	public static final String SERVER_LOCAL = "internal";
	public static final String SERVER_EXTERNAL = "external";

	public HcmdsUserAccount()
	{
	}

	public HcmdsUserAccount(String loginId, String password)
	{
		this.loginId = loginId;
		this.password = password;
	}

	public String getLoginId()
	{
		return loginId;
	}

	String getPassword()
	{
		return password;
	}

	String getEncodedPassword()
	{
		return encodedPassword;
	}

	public String getFullName()
	{
		String ret = fullName;
		if (fullName != null) {
			// Each "$$" becomes one space, e.g. "First$$Last" gives "First Last". The dollar signs
			// are escaped because replaceAll takes a regex.
			ret = fullName.replaceAll("\\$\\$", " ");		
		}
		return ret;		
	}

	public String getPlainFullName()
	{
		return fullName;		
	}

	public String getEmail()
	{
		return email;
	}

	public String getDescription()
	{
		return description;
	}

	public String getUniqueKey()
	{
		return number;
	}

	public HcmdsPermission getPermission()
	{
		return permission;
	}

	public int getFailureTimes()
	{
		return failures;

	}

	public boolean isLocked()
	{
		// Calling equals on the constant makes a null status report as not locked.
		if (LOCKED.equals(status))
			return true;
		return false;
	}

	public String getStatus()
	{
		return status;
	}

	public boolean isExAuthServer()
	{
		return exAuthServer;
	}

	public String getAuthServerType()
	{
		return authServerType;
	}

	public String getAuthenticatedServer()
	{
		return authenticatedServer;
	}

	public void setLoginId(String id)
	{
		loginId = id;
	}

	public void setPassword(String password)
	{

		this.password = password;
	}

	public void setEncodedPassword(String password)
	{
		encodedPassword = password;
	}

	public void setEmail(String mail)
	{
		email = mail;
	}

	public void setFullName(String name)
	{
		fullName = name;
	}

	public void setDescription(String desc)
	{
		description = desc;
	}

	public void setUniqueKey(String key)
	{
		number = key;
	}

	public void setPermission(HcmdsPermission perm)
	{
		permission = perm;
	}

	public void setLockStatus(String lockstr)
	{
		// Only the exact lowercase text "true" locks the account; null or anything else makes it
		// active.
		if ("true".equals(lockstr))
		{
			status = LOCKED;
		}else{
			status = ACTIVE;
		}
	}

	public void setStatus(String stat)
	{
		status = stat;
	}

	public void setFailureTimes(int times)
	{
		failures = times;
	}

	public void setExAuthServer(boolean flg)
	{
		// Also sets authServerType, so the two fields stay consistent when changed here.
		if (flg)
		{
			authServerType = SERVER_EXTERNAL;
		}else{
			authServerType = SERVER_LOCAL;
		}
		exAuthServer = flg;
	}

	public void setAuthenticatedServer(String server)
	{

		authenticatedServer = server;
	}

	protected Object clone()
	{
		HcmdsUserAccount clone = new HcmdsUserAccount();
		clone.setLoginId(loginId);
		clone.setPassword(password);
		clone.setUniqueKey(number);
		clone.setFullName(fullName);
		clone.setEmail(email);
		clone.setDescription(description);
		// The permission object is shared with the copy, not duplicated.
		clone.setPermission(permission);
		clone.setStatus(status);
		clone.setFailureTimes(failures);
		// Goes through setExAuthServer, so the copy's authServerType is recomputed from the flag.
		clone.setExAuthServer(exAuthServer);

		return clone;
	}

	public String toString()
	{
		// Returns null when no login ID is set.
		return loginId;
	}
}
