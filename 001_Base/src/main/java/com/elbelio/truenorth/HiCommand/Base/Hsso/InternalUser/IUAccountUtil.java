/*
 * Holds the fixed set of built-in internal accounts and the checks applied to user IDs and
 * passwords. Three static maps keyed by the internal user ID, filled once by the static
 * initializer, give each account's password, unique key and application name. The lookup methods
 * only read those maps, so every user ID must be added to all three together. The check methods
 * test values against the shared REGEX and the length bounds, and ExecuteHash turns a string into
 * a spaced hex MD5 digest, logging its start, end or failure through the class logger.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser;

import com.elbelio.truenorth.HiCommand.Base.User.HcmdsApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class IUAccountUtil {

    /**
     * Class Name
     */
    private static final String cName = "IUAccountUtil";

    /**
     * Logger Object
     */
    private static IUAccountLogger _logger = new IUAccountLogger(cName);

    /**
     * Password File
     */
    protected static final String FILE_PWD = "/conf/.hcmdsIUPasswordFile";

    /**
     * User ID and Password Characters
     */
    public static final String REGEX = "[a-zA-Z0-9!#()\\+\\-\\.=@\\[\\]\\^_{}~]+";
    /**
     * Length bounds are inclusive and counted by String.length(). Because REGEX admits only ASCII
     * characters, this equals the character count, so a 32-character ID passes and a 33-character
     * one fails.
     */
    protected static final int MAXUIDLENGTH = 32;
    protected static final int MAXUPWDLENGTH = 32;
    protected static final int MINUIDLENGTH = 1;
    /**
     * Passwords need at least four characters, so "abc" fails and "abcd" passes. IDs need at least
     * one character, which REGEX's + quantifier already enforces.
     */
    protected static final int MINPWDLENGTH = 4;

    /**
     * HBASE's UID and Password
     */
    protected static final String HBASE_UID = "hbaspeer";
    public static final String HBASE_PWD = "<HBASE_PASSWORD>";
    /**
     * Each internal account is a trio of UID, PWD and KEY constants, which the static initializer
     * links by user ID. Adding an account means adding all three constants and all three map
     * entries.
     */
    protected static final String HBASE_KEY = "HBK001";

    /**
     * DeviceManager's UID and Password
     */
    protected static final String HDVM_UID = "hdvmrepuser";
    protected static final String HDVM_PWD = "<HDVM_PASSWORD>";
    protected static final String HDVM_KEY = "HBK002";

    /**
     * Dynamic Link Manager's UID and Password
     */
    protected static final String HDLM_UID = "hdlmrepuser";
    protected static final String HDLM_PWD = "<HDLM_PASSWORD>";
    protected static final String HDLM_KEY = "HBK003";

    /**
     * ReplicationMonitor's UID and Password
     */
    protected static final String HRPM_UID = "hrpmrepuser";
    protected static final String HRPM_PWD = "<HRPM_PASSWORD>";
    protected static final String HRPM_KEY = "HBK004";

    /**
     * TieredStorageManager's UID and Password
     */
    protected static final String HTSM_UID = "htsmrepuser";
    protected static final String HTSM_PWD = "<HTSM_PASSWORD>";
    protected static final String HTSM_KEY = "HBK005";

    /**
     * Global Link Availability Manager's UID and Password
     */
    protected static final String HGLAM_UID = "hglamrepuser";
    protected static final String HGLAM_PWD = "<HGLAM_PASSWORD>";
    protected static final String HGLAM_KEY = "HBK006";

    /**
     * NASManager's UID and Password
     */
    protected static final String HNASM_UID = "hnasmrepuser";
    protected static final String HNASM_PWD = "<HNASM_PASSWORD>";
    protected static final String HNASM_KEY = "HBK007";

    /**
     * Modular StorageNavigator's UID and Password
     */
    protected static final String SNM_UID = "snmrepuser";
    protected static final String SNM_PWD = "<SNM_PASSWORD>";
    protected static final String SNM_KEY = "HBK008";

    /**
     * ReplicationManager's UID and Password
     */
    protected static final String HRPMGR_UID = "repuserhrpm";
    protected static final String HRPMGR_PWD = "<HRPMGR_PASSWORD>";
    protected static final String HRPMGR_KEY = "HBK009";

    /**
     * TuningManager's UID and Password
     */
    protected static final String HTNM_UID = "htnmrepuser";
    protected static final String HTNM_PWD = "<HTNM_PASSWORD>";
    protected static final String HTNM_KEY = "HBK010";

    /**
     * ElementManager's UID and Password
     */
    protected static final String ELEM_UID = "elemrepuser";
    protected static final String ELEM_PWD = "<ELEM_PASSWORD>";
    protected static final String ELEM_KEY = "HBK011";

    /*
     * For checkPPname
     */
    protected static final String[] PPNAME = {
            "HBase",
            "DeviceManager",
            "ProvisioningManager",
            "DynamicLinkManager",
            "ReplicationMonitor",
            "TieredStorageManager",
            "GlobalLinkAvailabilityManager",
            "NASManager",
            "StorageNavigatorModular",
            "ReplicationManager",
            "TuningManager",
            "ElementManager"
    };
    /*
     * Username & Password Map
     */
    protected static Map _pwdMap = new HashMap();

    /*
     * Unique Key Map
     */
    protected static Map _keyMap = new HashMap();

    /*
     * Application Map
     */
    protected static Map _appMap = new HashMap();

    static {
        /*
         * Username & Password
         */
        _pwdMap.put(HBASE_UID, HBASE_PWD);
        // These entries and those in the two maps below must use the same user IDs. A user ID
        // present here but absent from _appMap would pass the password match in
        // getApplication(uid, password) yet still return null.
        _pwdMap.put(HDVM_UID, HDVM_PWD);
        _pwdMap.put(HDLM_UID, HDLM_PWD);
        _pwdMap.put(HRPM_UID, HRPM_PWD);
        _pwdMap.put(HTSM_UID, HTSM_PWD);
        _pwdMap.put(HGLAM_UID, HGLAM_PWD);
        _pwdMap.put(HNASM_UID, HNASM_PWD);
        _pwdMap.put(SNM_UID, SNM_PWD);
        _pwdMap.put(HRPMGR_UID, HRPMGR_PWD);
        _pwdMap.put(HTNM_UID, HTNM_PWD);
        _pwdMap.put(ELEM_UID, ELEM_PWD);

        /*
         * Unique Key
         */
        _keyMap.put(HBASE_UID, HBASE_KEY);
        // Every key value is distinct, so the key returned by getUniqueKey identifies exactly one
        // internal account.
        _keyMap.put(HDVM_UID, HDVM_KEY);
        _keyMap.put(HDLM_UID, HDLM_KEY);
        _keyMap.put(HRPM_UID, HRPM_KEY);
        _keyMap.put(HTSM_UID, HTSM_KEY);
        _keyMap.put(HGLAM_UID, HGLAM_KEY);
        _keyMap.put(HNASM_UID, HNASM_KEY);
        _keyMap.put(SNM_UID, SNM_KEY);
        _keyMap.put(HRPMGR_UID, HRPMGR_KEY);
        _keyMap.put(HTNM_UID, HTNM_KEY);
        _keyMap.put(ELEM_UID, ELEM_KEY);

        /*
         * Applications
         */
        _appMap.put(HBASE_UID, "HBase");
        // The application names stored here all appear in PPNAME, so a name returned by
        // getApplication also passes checkPPname. PPNAME additionally lists ProvisioningManager,
        // which no internal user maps to.
        _appMap.put(HDVM_UID, "DeviceManager");
        _appMap.put(HDLM_UID, "DynamicLinkManager");
        _appMap.put(HRPM_UID, "ReplicationMonitor");
        _appMap.put(HTSM_UID, "TieredStorageManager");
        _appMap.put(HGLAM_UID, "GlobalLinkAvailabilityManager");
        _appMap.put(HNASM_UID, "NASManager");
        _appMap.put(SNM_UID, "StorageNavigatorModular");
        _appMap.put(HRPMGR_UID, "ReplicationManager");
        _appMap.put(HTNM_UID, "TuningManager");
        _appMap.put(ELEM_UID, "ElementManager");
    }

    /**
     * get HCMDSApplication
     * @param uid user id
     * @return Application Object
     */
    public static HcmdsApplication getApplication(String uid) {
        // A null ID returns the shared HcmdsApplication.NULL value instead of throwing.
        if (uid == null) {
            return HcmdsApplication.NULL;
        }
        String appName = (String) _appMap.get(uid);
        // Unknown IDs also yield HcmdsApplication.NULL, so callers should test against that value
        // rather than against null.
        if (appName == null) {
            return HcmdsApplication.NULL;
        }
        // A new HcmdsApplication is built from the stored name on every call; for example,
        // hdvmrepuser gives one named DeviceManager.
        return new HcmdsApplication(appName);
    }

    /**
     * get application name
     * @param uid user id
     * @param password password
     * @return Application name, or null if the password does not match
     */
    public static String getApplication(String uid, String password) {
        // HashMap.get(null) returns null, so a null or unknown uid falls through to the null
        // return without a separate check.
        String pwd = (String) _pwdMap.get(uid);
        // pwd is the receiver of equals, so a null password simply fails the exact, case-sensitive
        // match. The result is the application name as a string, such as "DeviceManager" for
        // hdvmrepuser with its stored password, not an HcmdsApplication.
        if (pwd != null && pwd.equals(password)) {
            return (String) _appMap.get(uid);
        }
        return null;
    }

    /**
     * get unique key
     * @param uid user id
     * @return Key String
     */
    public static String getUniqueKey(String uid) {
        // Null is returned both for a null uid and for an ID with no entry in _keyMap, so callers
        // cannot tell the two cases apart.
        if (uid == null) {
            return null;
        }
        return (String) _keyMap.get(uid);
    }

    /**
     * obtain Set object of the peer rights.
     *
     * @return Set of peer rights.
     */
    public static Set getPeerRights() {
        // A new set is built on each call, so callers may add or remove rights without affecting
        // later calls.
        Set set = new HashSet();
        set.add("Peer");
        set.add("User Management");
        set.add("Internal Peer");
        return set;
    }

    /**
     * Check PP Name
     * @param name PP Name
     * @return true : OK, false : NG
     */
    public static boolean checkPPname(String name) {
        // Linear, case-sensitive scan: "DeviceManager" passes and "devicemanager" fails. A null
        // name fails because it is only ever the argument of equals.
        for (int i = 0; i < PPNAME.length; i++) {
            if (PPNAME[i].equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * check Uid
     * @param uid user id
     * @return true : OK, false : NG
     */
    public static boolean checkUid(String uid) {
        // The && means the length check runs only if the character check passes. A null uid is not
        // guarded and makes Pattern.matches throw NullPointerException. For example, "admin"
        // passes and "a b" fails on the space.
        if (!(checkCharacter(uid) && checkUidLength(uid))) {
            return false;
        }
        return true;
    }

    /**
     * check character
     * @param value user id or password
     * @return true : OK, false : NG
     */
    protected static boolean checkCharacter(String value) {
        // Pattern.matches requires the whole value to match, so a single disallowed character
        // anywhere, such as a space or '$', rejects it. The + quantifier also rejects the empty
        // string.
        return Pattern.matches(REGEX, value);
    }

    /**
     * check uid length
     * @param value target uid
     * @return true : OK, false : NG
     */
    private static boolean checkUidLength(String value) {
        if (value.length() < MINUIDLENGTH || value.length() > MAXUIDLENGTH) {
            return false;
        }
        return true;
    }

    /**
     * check password
     * @param password password
     * @return true : OK, false : NG
     */
    public static boolean checkPassword(String password) {
        // Runs in the same order as checkUid but with the four-character minimum: "abcd" passes,
        // "abc" fails on length, and "ab cd" fails on characters.
        if (!(checkPasswordCharacter(password) && checkPasswordLength(password))) {
            return false;
        }
        return true;
    }

    /**
     * private method
     * Check password
     * @param value target value
     * @return true : OK, false : NG
     */
    private static boolean checkPasswordCharacter(String value) {
        // Uses the same REGEX as user IDs, so IDs and passwords share one allowed character set.
        return Pattern.matches(REGEX, value);
    }

    /**
     * private method
     * Check Password length
     * @param value target value
     * @return true : OK, false : NG
     */
    private static boolean checkPasswordLength(String value) {
        if (value.length() < MINPWDLENGTH || value.length() > MAXUPWDLENGTH) {
            return false;
        }
        return true;
    }

    /**
     * execute hash
     * @param data transform data(target user id password)
     * @return hex string, each byte followed by a space
     */
    public static String ExecuteHash(String data) {
        String methodName = "ExecuteHash";
        _logger.putStart(methodName, "KAPM05651-I");
        try {
            // getInstance is the only call here that throws NoSuchAlgorithmException, so the catch
            // below handles only the case where no MD5 provider is available.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that setting. A null data throws NullPointerException, which is not caught here.
            md.update(data.getBytes());
            byte[] bytes = md.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns the signed byte into the range 0 to 255; otherwise a
                // byte of -1 would print as ffffffff.
                int x = bytes[i] & 0xFF;
                // Hex digits are not zero-padded and each byte is followed by a space, so bytes
                // 0x0A and 0xFF give "a ff ". The 16 MD5 bytes therefore yield 16 tokens with a
                // trailing space, for a total length between 32 and 48.
                sb.append(Integer.toHexString(x) + " ");
            }
            String hashedPW = sb.toString();

            // The end message is logged only on success; on failure, putException is logged
            // instead.
            _logger.putEnd(methodName, "KAPM05652-I");
            return hashedPW;

        } catch (NoSuchAlgorithmException nsae) {
            _logger.putException(methodName, "KAPM05653-E", nsae);
        }
        // Reached only when MD5 is unavailable, so callers must be ready for a null result.
        return null;
    }
}
