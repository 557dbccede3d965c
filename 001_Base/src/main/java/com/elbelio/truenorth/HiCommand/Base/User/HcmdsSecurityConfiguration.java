/*
 * Holds the user-ID and password rules (length bounds, minimum counts per character class, whether
 * a password may equal its login ID, lock and session-timeout numbers) and checks accounts against
 * them. getInstance returns null when the server property USER.AccessControl is "true"; otherwise
 * createInstance reads the rules locally or remotely. The String setters parse integers and keep
 * the previous value when the text is not a number. checkPassword reads a fresh configuration for
 * its minimum values and runs every check before deciding. On any failure it throws one exception
 * whose message lists the whole rule set, not just the rules that failed.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;

public class HcmdsSecurityConfiguration
{
	static final int UID_MIN_LENGTH = 4;
	static final int UID_MIN_LENGTH_0550 = 1;
	static final int UID_MAX_LENGTH = 25;
	static final int UID_MAX_LENGTH_0550 = 256;
	public static final int PWD_MAX_LENGTH = 25;
	public static final int PWD_MAX_LENGTH_0550 = 256;
	public static final int ACCOUNT_LOCK_MIN_NUM = 0;
	public static final int ACCOUNT_LOCK_MAX_NUM = 10;
	public static final int SESSION_TIMEOUT_MIN_NUM = 0;
	public static final int SESSION_TIMEOUT_MAX_NUM = 1440;
	public static final int MIN_PWD_MIN_LENGTH = 4;
	public static final int MIN_PWD_MIN_LENGTH_0550 = 1;
	public static final int DEFAULT_PWD_MIN_LENGTH = 4;
	public static final int DEFAULT_PWD_MIN_UPPERCASE = 0;
	public static final int DEFAULT_PWD_MIN_LOWERCASE = 0;
	public static final int DEFAULT_PWD_MIN_NUMERIC = 0;
	public static final int DEFAULT_PWD_MIN_SYMBOL = 0;
	public static final boolean DEFAULT_PASSWORD_CHECK_USERID = false;
	public static final int DEFAULT_ACCOUNT_LOCK_NUM = 0;
	public static final int DEFAULT_SESSION_TIMEOUT_NUM = -1;
	public static final int DEFAULT_SESSION_TIMEOUT_NUM_NOT_SET = -2;
	public static final int DEFAULT_ACCOUNT_LOCK_LAST = 3;
	public static final int DEFAULT_SESSION_TIMEOUT_LAST = 60;
	/**
	 * Instance fields start at the class constants, so an instance built by the no-arg constructor
	 * carries the defaults used when a read fails.
	 */
	private int uidMinLeng = UID_MIN_LENGTH;
	private int uidMaxLeng = UID_MAX_LENGTH;
	private int pwdMinLeng = MIN_PWD_MIN_LENGTH;
	private int pwdMaxLeng = PWD_MAX_LENGTH;
	private int pwdMinUpper = DEFAULT_PWD_MIN_UPPERCASE;
	private int pwdMinLower = DEFAULT_PWD_MIN_LOWERCASE;
	private int pwdMinNumeric = DEFAULT_PWD_MIN_NUMERIC;
	private int pwdMinSymbol = DEFAULT_PWD_MIN_SYMBOL;
	private boolean pwdCheckUserId = DEFAULT_PASSWORD_CHECK_USERID;
	private int lockNum = DEFAULT_ACCOUNT_LOCK_NUM;
	private int lastLock = DEFAULT_ACCOUNT_LOCK_LAST;
	private int lastTimeout = DEFAULT_SESSION_TIMEOUT_LAST;
	/**
	 * Starts at DEFAULT_SESSION_TIMEOUT_NUM (-1) until setSessionTimeout parses a value.
	 */
	private int sessionTimeout = DEFAULT_SESSION_TIMEOUT_NUM;
	/**
	 * Kept when setVersion is given null.
	 */
	private String version = "6.1";
	/**
	 * Character set for login IDs: letters, digits and # + - . @ _. The trailing * also matches an
	 * empty string, so length is checked separately.
	 */
	public static final String LID_REGEX = "[a-zA-Z0-9#+\\-.@_]*";
	/**
	 * Whole-password character set: letters, digits and the listed symbols, including a backslash.
	 */
	public static final String PWD_REGEX = "[a-zA-Z0-9!#$%&'()*+\\-.=@\\^_|\\\\]*";
	/**
	 * Single-character classes passed to HcmdsUserUtil.checkCharacterCount to count characters of
	 * one kind. PWD_SYMBOL holds the same symbols as PWD_REGEX.
	 */
	public static final String PWD_UPPER_CASE = "[A-Z]";
	public static final String PWD_LOWER_CASE = "[a-z]";
	public static final String PWD_NUMERIC = "[0-9]";
	public static final String PWD_SYMBOL = "[!#$%&'()*+\\-.=@\\^_|\\\\]";

	HcmdsSecurityConfiguration(){
	}
	
	/**
	 * Returns null rather than an instance when access control is switched on, so callers must
	 * handle a null result.
	 */
	public static HcmdsSecurityConfiguration getInstance()
	{
		hcmdsProperties properties = hcmdsProperties.getServerInstance();
		String accessControl = properties.getProperty("USER.AccessControl", "false");
		if(accessControl.equals("true")){
			return null;
		}
		return createInstance();
	}

	static HcmdsSecurityConfiguration createInstance()
	{
		HcmdsSecurityConfiguration config = null;
		try{
			// Reads locally in local mode (inside the server), otherwise remotely. If the read throws
			// HcmdsIOException, an instance with the constant defaults is used instead; other
			// exceptions propagate.
			if (HcmdsUserManagementService.isLocalMode())
				config = USSecurityConfigurationLocal.read();
			else
				config = USSecurityConfigurationRemote.read();
		}catch(HcmdsIOException e){
			config = new HcmdsSecurityConfiguration();
		}

		return config;
	}

	public int getUserIdMinLength()
	{
		return uidMinLeng;
	}

	public int getUserIdMaxLength()
	{
		return uidMaxLeng;
	}

	public int getPasswordMinLength()
	{
		return pwdMinLeng;
	}

	public int getPasswordMaxLength()
	{
		return pwdMaxLeng;
	}

	public int getPasswordMinUppercase()
	{
		return pwdMinUpper;
	}

	public int getPasswordMinLowercase()
	{
		return pwdMinLower;
	}

	public int getPasswordMinNumeric()
	{
		return pwdMinNumeric;
	}

	public int getPasswordMinSymbol()
	{
		return pwdMinSymbol;
	}

	/**
	 * Inverts the stored check flag: a flag of true means a password equal to the login ID is
	 * rejected.
	 */
	public boolean allowPasswordEqualseUserId()
	{
		return !pwdCheckUserId;
	}

	public int getLockNumber()
	{
		return lockNum;
	}

	public int getLastLockNumber()
	{
		return lastLock;
	}

	public int getLastSessionTimeout()
	{
		return lastTimeout;
	}

	public int getSessionTimeout()
	{
		return sessionTimeout;
	}

	public String getVersion()
	{
		return version;
	}

	public void setUserIdMinLength(int leng)
	{
		uidMinLeng = leng;
	}

	public void setUserIdMaxLength(int leng)
	{
		uidMaxLeng = leng;
	}

	/**
	 * Keeps the previous value when the text is not an integer (e.g. "abc" or null). The other
	 * String setters below behave the same way.
	 */
	public void setPasswordMinLength(String value)
	{
		try
		{
			pwdMinLeng = Integer.parseInt(value);
		} catch (NumberFormatException e)
		{
			return;
		}
	}

	public void setPasswordMaxLength(int leng)
	{
		pwdMaxLeng = leng;
	}

	public void setPasswordMinUppercase(String value)
	{
		try
		{
			pwdMinUpper = Integer.parseInt(value);
		} catch (NumberFormatException e)
		{
			return;
		}
	}

	public void setPasswordMinLowercase(String value)
	{
		try
		{
			pwdMinLower = Integer.parseInt(value);
		} catch (NumberFormatException e)
		{
			return;
		}
	}

	public void setPasswordMinNumeric(String value)
	{
		try
		{
			pwdMinNumeric = Integer.parseInt(value);
		} catch (NumberFormatException e)
		{
			return;
		}
	}

	public void setPasswordMinSymbol(String value)
	{
		try
		{
			pwdMinSymbol = Integer.parseInt(value);
		} catch (NumberFormatException e)
		{
			return;
		}
	}

	public void setCheckPasswordEqualsUserId(String flag)
	{
		// Boolean(String) yields true only for "true" in any letter case; null or any other text
		// gives false.
		pwdCheckUserId = new Boolean(flag);
	}

	public void setLockNumber(String value)
	{
		try
		{
			lockNum = Integer.parseInt(value);
		} catch (NumberFormatException e)
		{
			return;
		}
	}

	public void setSessionTimeout(String value)
	{
		try
		{
			sessionTimeout = Integer.parseInt(value);
		} catch (NumberFormatException e)
		{
			return;
		}
	}

	public void setVersion(String ver)
	{
		// Null is ignored, so version never becomes null through this setter.
		if (ver != null)
		{
			version = ver;
		}
	}

	public void setLastLockNumber(String value)
	{
		try
		{
			lastLock = Integer.parseInt(value);
		} catch (NumberFormatException e)
		{
			return;
		}
	}

	public void setLastSessionTimeout(String value)
	{
		try
		{
			lastTimeout = Integer.parseInt(value);
		} catch (NumberFormatException e)
		{
			return;
		}
	}

	public void checkPassword(HcmdsUserAccount account) throws HcmdsIllegalArgumentException, IllegalArgumentException{

		if (account == null)
			throw new IllegalArgumentException();

		String loginid = account.getLoginId();
		String password = account.getPassword();
		if (loginid == null || password == null)
		{
			throw new IllegalArgumentException();
		}	

		boolean result = true;

		// Reads the configuration again on each call, so the minimums and the allow-user-ID flag
		// come from that read, not from this instance's fields.
		HcmdsSecurityConfiguration config = HcmdsSecurityConfiguration.createInstance();
		int minleng = config.getPasswordMinLength();
		int minUpper = config.getPasswordMinUppercase();
		int minLower = config.getPasswordMinLowercase();
		int minNum = config.getPasswordMinNumeric();
		int minSymbol = config.getPasswordMinSymbol();
		boolean allowUid = config.allowPasswordEqualseUserId();

		String upperStr = null;
		String lowerStr = null;
		String numStr = null;
		String symbolStr = null;
		String lidstr = null;
		String uidequaStr = null;
		String leng1Str = null;
		String searchStr = null;

		// lengArgs fills the min/max range message; leng1Args fills the single-length message used
		// when both bounds are equal.
		Object[] lengArgs = { new Integer(minleng), 
				new Integer(config.getPasswordMaxLength())};
		Object[] upperArgs = { new Integer(minUpper) };
		Object[] lowerArgs = { new Integer(minLower) };
		Object[] numArgs = { new Integer(minNum) };
		Object[] symbolArgs = { new Integer(minSymbol) };
		Object[] leng1Args = { new Integer(minleng)};

		USUserMessages msg = new USUserMessages();
		String format = null;
		format = msg.handleGetObject("KAPM02500-E").toString();
		lidstr = msg.handleGetObject("KAPM02501-E").toString();
		leng1Str = msg.handleGetObject("KAPM02508-E").toString();

		searchStr = msg.handleGetObject("KAPM02502-E").toString();
		upperStr = msg.handleGetObject("KAPM02503-E").toString();
		lowerStr = msg.handleGetObject("KAPM02504-E").toString();
		numStr = msg.handleGetObject("KAPM02505-E").toString();
		symbolStr = msg.handleGetObject("KAPM02506-E").toString();
		uidequaStr = msg.handleGetObject("KAPM02507-E").toString();

		// A fixed password length gets its own message instead of the min/max range
		String pwSpecMessage = null;
		// The comparison uses this instance's maximum against the freshly read minimum.
		if (minleng == getPasswordMaxLength()){
			pwSpecMessage = MessageFormat.format(leng1Str, leng1Args);
		}else{
			pwSpecMessage = MessageFormat.format(format, lengArgs);
		}

		String upperMsg = MessageFormat.format(upperStr, upperArgs);
		String lowerMsg = MessageFormat.format(lowerStr, lowerArgs);
		String numMsg = MessageFormat.format(numStr, numArgs);
		String symbolMsg = MessageFormat.format(symbolStr, symbolArgs);
		String pwMessage = new String("");

		// Every check runs and only clears result; none returns early. isValidPasswordLength also
		// takes its upper bound from this instance.
		if (!isValidPasswordLength(password, minleng))
		{
			result = false;
		}
		if (!HcmdsUserUtil.isValidPasswordCharacter(password))
		{
			result = false;
		}
		if (!HcmdsUserUtil.checkCharacterCount(password, minUpper, PWD_UPPER_CASE))
		{
			result = false;
		}
		if (!HcmdsUserUtil.checkCharacterCount(password, minLower, PWD_LOWER_CASE))
		{
			result = false;
		}
		if (!HcmdsUserUtil.checkCharacterCount(password, minNum, PWD_NUMERIC))
		{
			result = false;
		}
		if (!HcmdsUserUtil.checkCharacterCount(password, minSymbol, PWD_SYMBOL))
		{
			result = false;
		}
		if (!isNGString(password, loginid, allowUid))
		{
			result = false;
		}
		// The message always lists the length rule and the allowed-character rule. A header line
		// follows only when at least one extra rule is active, and then each active rule. For
		// example, minUpper 1, other minimums 0 and allowUid true gives: length, characters,
		// header, uppercase.
		if (!result)
		{
			pwMessage += pwSpecMessage + " ";
			pwMessage += lidstr + " ";
			if (minUpper > 0 || minLower > 0 || minNum > 0 || minSymbol > 0 || !allowUid ){
				pwMessage += searchStr + " ";
			}
			if (minUpper > 0)
				pwMessage += upperMsg + " ";
			if (minLower > 0)
				pwMessage += lowerMsg + " ";
			if (minNum > 0)
				pwMessage += numMsg + " ";
			if (minSymbol > 0)
				pwMessage += symbolMsg + " ";
			if (!allowUid)
				pwMessage += uidequaStr + " ";

			throw new HcmdsIllegalArgumentException(pwMessage);
		}else{
			return;
		}

	}

	/**
	 * The effective minimum is the larger of this instance's minimum and minleng. For example,
	 * stored minimum 4, minleng 8 and a 6-character password: min becomes 8, so the result is
	 * false. Both bounds are inclusive.
	 */
	public boolean isValidPasswordLength(String password, int minleng){
		int length = password.length();
		int min = getPasswordMinLength();
		if (minleng > min)
			min = minleng;
		int max = getPasswordMaxLength();
		if (length < min || length > max)
			return false;
		else
			return true;
	}

	/**
	 * Both bounds are inclusive. With min 4 and max 25, a 3-character ID fails and a 4-character
	 * ID passes.
	 */
	public static boolean isValidUserIDLength(String userId, int min, int max)
	{
		int length = userId.length();
		if (length < min || length > max)
			return false;
		else
			return true;
	}

	/**
	 * Returns true (acceptable) when the password is null, when equality is allowed, or when the
	 * two differ. It returns false only when they are equal and equality is not allowed. The
	 * comparison is case-sensitive.
	 */
	public static boolean isNGString(String password, String userId, boolean isequals)
	{
		if(password == null)
			return true;
		if (isequals || (!password.equals(userId)))
			return true;
		else
			return false;
	}

	public void checkUserID(HcmdsUserAccount account)throws HcmdsIllegalArgumentException, IllegalArgumentException{
		if (account == null)
			throw new IllegalArgumentException();

		String loginid = account.getLoginId();
		account.getPassword();
		if (loginid == null)
		{
			throw new IllegalArgumentException();
		}

		// Unlike checkPassword, the bounds come from this instance's fields.
		int minleng = getUserIdMinLength();
		int maxleng = getUserIdMaxLength();
		USUserMessages msg = new USUserMessages();
		String format = msg.handleGetObject("KAPM02500-E").toString();
		String uidRule = msg.handleGetObject("KAPM02509-E").toString();
		Object[] args = { new Integer(minleng), new Integer(maxleng) };
		format = MessageFormat.format(format, args);  
		// The message is built before the check and combines the length range with the login-ID
		// rule text.
		StringBuffer str = new StringBuffer();
		str.append(format).append(' ').append(uidRule).append(' '); 
		// One message covers both a length failure and a disallowed character.
		if (!isValidUserIDLength(loginid, minleng, maxleng) || !HcmdsUserUtil.isValidLoginIdCharacter(loginid))
		{
			throw new HcmdsIllegalArgumentException(str.toString());
		}

		return;


	}

	/**
	 * Local mode writes through a new USSecurityConfigurationLocal instance. Otherwise it calls
	 * the static remote write. Exceptions from either pass to the caller.
	 */
	public void write(Properties configFile) throws IOException,HcmdsIOException
	{
		if(HcmdsUserManagementService.isLocalMode() == true){
			USSecurityConfigurationLocal usConfigLocal = new USSecurityConfigurationLocal();
			usConfigLocal.write(configFile);
		
		}
		else{
			USSecurityConfigurationRemote.write(configFile);
		}
	}
}
