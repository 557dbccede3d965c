/*
 * Static validation helpers for account fields, login IDs and passwords, plus a package-private
 * password encoding. The field checks throw HcmdsIllegalArgumentException on a bad value and
 * return silently otherwise. The login ID and password checks instead return a boolean and keep
 * character rules apart from length rules, so callers run both. The length checks read their
 * bounds from the security configuration on every call, fetched through a user management service,
 * and report false when that lookup fails; no state is shared between the methods.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class HcmdsUserUtil {

    /**
     * <p>
     *
     * Validate e-mail string.<br/>
     * null or over 256 length are error.<br/>
     * </p>
     *
     * @param email to validate
     * @throws HcmdsIllegalArgumentException when validate error
     */
    public static void checkEmail(final String email) throws HcmdsIllegalArgumentException {
        // Length counts UTF-16 chars: 256 passes and 257 fails, and an empty string passes since
        // no lower bound is set; checkFullName and checkDescription apply the same range.
        if ((email != null) && (email.length() <= 256)) {
            return;
        }
        throw new HcmdsIllegalArgumentException("The specified email is invalid.");
    }

    /**
     * <p>
     *
     * Validate full name string.<br/>
     * null, over 256 length are error.<br/>
     * </p>
     *
     * @param fullName to validate
     * @throws HcmdsIllegalArgumentException when validate error
     */
    public static void checkFullName(final String fullName) throws HcmdsIllegalArgumentException {
        if ((fullName != null) && (fullName.length() <= 256)) {
            return;
        }
        throw new HcmdsIllegalArgumentException("The specified full name is invalid.");
    }

    /**
     * <p>
     *
     * Validate description string.<br/>
     * null, over 256 length are error.<br/>
     * </p>
     *
     * @param description to validate
     * @throws HcmdsIllegalArgumentException when validate error
     */
    public static void checkDescription(final String description) throws HcmdsIllegalArgumentException {
        // Same 0 to 256 range as email and full name, not the 80 limit of checkRgDescription.
        if ((description != null) && (description.length() <= 256)) {
            return;
        }
        throw new HcmdsIllegalArgumentException("The specified description is invalid.");
    }

    /**
     * <p>
     *
     * Validate resource group name string.<br/>
     * null, zeroLength or over 80 length are error.<br/>
     * </p>
     *
     * @param rgName to validate
     * @throws HcmdsIllegalArgumentException when validate error
     */
    public static void checkRgName(final String rgName) throws HcmdsIllegalArgumentException {
        // The null test comes first so that length() below is never called on null.
        if (rgName == null) {
            throw new HcmdsIllegalArgumentException("The specified name is invalid.");
        }
        int rgNameSize = rgName.length();
        // Accepts 1 to 80 chars; empty is rejected here, unlike checkRgDescription, which allows
        // it.
        if ((rgNameSize <= 80) && (rgNameSize >= 1)) {
            return;
        }

        throw new HcmdsIllegalArgumentException("The specified name is invalid.");
    }

    /**
     * <p>
     *
     * Validate resource group description string.<br/>
     * null, over 80 length are error.<br/>
     * </p>
     *
     * @param description to validate
     * @throws HcmdsIllegalArgumentException when validate error
     */
    public static void checkRgDescription(final String description) throws HcmdsIllegalArgumentException {
        // Accepts 0 to 80 chars, so an empty description passes and 81 chars fail.
        if ((description != null) && (description.length() <= 80) && (description.length() >= 0)) {
            return;
        }

        throw new HcmdsIllegalArgumentException("The specified description is invalid.");
    }

    /**
     * <p>
     *
     * check login id character.<br/>
     * </p>
     *
     * @param loginId login id
     * @return result checking character
     */
    public static boolean isValidLoginIdCharacter(final String loginId) {
        // The whole string must consist of letters, digits and the characters # + - . @ _. The
        // star also lets an empty string pass, so emptiness is left to isValidLoginIdLength.
        return Pattern.matches("[a-zA-Z0-9#+\\-.@_]*", loginId);
    }

    /**
     * <p>
     *
     * check login id length.<br/>
     * </p>
     *
     * @param loginId login id
     * @return result checking the length
     */
    public static boolean isValidLoginIdLength(final String loginId) {
        // Length is read before the configuration lookup, so a null loginId throws before any
        // service call is made.
        int inputLength = loginId.length();
        HcmdsSecurityConfiguration securityConfig = null;
        try {
            // A service instance is created with a built-in account on every call to fetch the
            // current bounds; nothing is cached here, so each check costs a service call.
            HcmdsUserManagementService service = HcmdsUserManagementService.newInstance(new HcmdsUserAccount("hbaspeer", IUAccountUtil.HBASE_PWD));
            securityConfig = service.getSecurityConfiguration();
        } catch (HcmdsUserManagementException e) {
            // Any failure to obtain the configuration counts as invalid, so to callers a lookup
            // error looks the same as a bad length.
            return false;
        }

        // Both bounds are inclusive: with a minimum of 4 and a maximum of 8, lengths 4 through 8
        // pass, while 3 and 9 fail.
        if ((inputLength < securityConfig.getUserIdMinLength()) || (inputLength > securityConfig.getUserIdMaxLength())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * <p>
     *
     * check password character.<br/>
     * </p>
     *
     * @param password password
     * @return result character
     */
    public static boolean isValidPasswordCharacter(final String password) {
        // Allowed are letters, digits and ! # $ % & ' ( ) * + - . = @ ^ _ | and backslash; inside
        // the class, - and ^ are escaped and the backslash is written doubly escaped. An empty
        // string passes here, and the length check decides it.
        return Pattern.matches("[a-zA-Z0-9!#$%&'()*+\\-.=@\\^_|\\\\]*", // space not allowed
                password);
    }

    /**
     * <p>
     *
     * check password length.<br/>
     * </p>
     *
     * @param password password
     * @return result password length
     */
    public static boolean isValidPasswordLength(final String password) {
        int inputLength = password.length();
        HcmdsSecurityConfiguration securityConfig = null;
        try {
            HcmdsUserManagementService service = HcmdsUserManagementService.newInstance(new HcmdsUserAccount("hbaspeer", IUAccountUtil.HBASE_PWD));
            securityConfig = service.getSecurityConfiguration();
        } catch (HcmdsUserManagementException e) {
            return false;
        }
        // Inclusive bounds from getPasswordMinLength and getPasswordMaxLength, as in
        // isValidLoginIdLength.
        if ((inputLength < securityConfig.getPasswordMinLength()) || (inputLength > securityConfig.getPasswordMaxLength())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * <p>
     *
     * hcmds password encode.<br/>
     * </p>
     *
     * @param rawPassword  plain text password
     * @return encoded password, or the plain text when MD5 is not available
     */
    static String encodePassword(final String rawPassword) {
        String tmp;

        try {
            // Computes the MD5 of the password's bytes in the platform default charset and folds
            // them into one int; the result is the decimal text of that int, not a hex digest.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(rawPassword.getBytes());
            byte[] array = digest.digest();
            int code = 0;
            for (int i = 0; i < array.length; i++) {
                // shift the running code and add the byte weighted by its position
                int num = Math.abs(array[i]);
                // Each step multiplies the running code by 8 and adds the byte's absolute value
                // times its 1-based position: bytes 5 then -3 give 1*5 = 5, then 5*8 + 2*3 = 46.
                // Int arithmetic wraps on overflow across the 16 digest bytes, so the decimal text
                // may be negative.
                code = (code << 3) + (i + 1) * num;
            }
            tmp = String.valueOf(code);
        } catch (NoSuchAlgorithmException e) {
            tmp = rawPassword;
        }

        return tmp;
    }

    /**
     * <p>
     * 
     * Validate CharacterCount in ngString.<br/>
     * </p>
     * 
     * @param ngString to ngCharString
     * @param ngCharCount to number to count ngCharString
     * @param matchesParam to count character
     * @return true: matching character count is at least ngCharCount, or
     *         ngString is null, or ngCharCount is not positive; false: fewer
     *         matching characters than ngCharCount
     */
    public static boolean checkCharacterCount(final String ngString, final int ngCharCount, final String matchesParam) {
        // A null string counts as satisfying the rule, as does a non-positive count below.
        if (ngString == null) {
            return true;
        }
        if (ngCharCount <= 0) {
            return true;
        }

        int sameCharCount = 0;
        // Each character is matched alone as a one-char string, so matchesParam must describe a
        // single character. With ngString a1b2, matchesParam [0-9] and ngCharCount 2, the count
        // reaches 2 and the method returns true; with ngCharCount 3 it returns false.
        for (int i = 0; i < ngString.length(); i++) {
            if (Pattern.matches(matchesParam, ngString.substring(i, i + 1))) {
                sameCharCount++;
            }
        }

        if (sameCharCount >= ngCharCount) {
            return true;
        }

        return false;
    }

    /**
     * <p>
     * 
     * check that password equal login ID string.<br/> If password is null or
     * isSameUserId is true, criterion return normal return.<br/> unless,
     * password and loginID is same, throw exception.<br/>
     * </p>
     * 
     * @param password to compare
     * @param loginID compare string
     * @param isSameUserId when password character same loginID allow true
     * @throws HcmdsIllegalArgumentException when password equal loginID, and
     *             isSameUserId is false.
     */
    public static void checkNGString(final String password, final String loginID, final boolean isSameUserId) throws HcmdsIllegalArgumentException {

        // A null password skips the comparison entirely; a null loginID never equals a non-null
        // password, so that case passes as well.
        if (password == null) {
            return;
        }

        if (isSameUserId == false) {
            // 'Password' == 'ID' check.
            if (password.equals(loginID)) {
                throw new HcmdsIllegalArgumentException("The password is equal to UserID.");
            }
        }
    }
}
