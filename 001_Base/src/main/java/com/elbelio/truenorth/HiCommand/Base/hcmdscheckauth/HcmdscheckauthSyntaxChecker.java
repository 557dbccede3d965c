package com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth;

import com.elbelio.truenorth.HiCommand.Base.Common.ChoiceMessage;
import com.elbelio.truenorth.HiCommand.Base.Common.SyntaxChecker;
import com.elbelio.truenorth.HiCommand.Base.Common.Validator;
import com.elbelio.truenorth.HiCommand.Base.User.LdapConfiguration;
import com.elbelio.truenorth.HiCommand.Base.User.RadiusConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Validates hcmdscheckauth configuration entries. Each check receives every ConfigurationData
 * found for one key. It reads the value from element 0 only and treats any further element as a
 * repeated key. A failure is logged, printed to stderr when ChoiceMessage allows that message ID,
 * and added to _syntaxCheckErrorCount, so a caller can run every check and then test the total.
 */
public class HcmdscheckauthSyntaxChecker {
    private static final String CLASS_NAME = "HcmdscheckauthSyntaxChecker";

    /**
     * This logger is static, so all instances share it. Every method brackets its work with
     * putStart and putEnd on it.
     */
    private static HcmdscheckauthLogger _log = new HcmdscheckauthLogger(CLASS_NAME);

    // Check parameters
    private static final String REGEX_RULE1 = "[a-zA-Z0-9!#()\\+\\-\\.=@\\[\\]\\^_{}~]+";
    private static final String REGEX_RULE2 = "[a-zA-Z0-9!#()\\+\\-\\.=@\\[\\]\\^_{}~\\,]+";
    /**
     * This is REGEX_RULE1's character set plus comma, backslash, space, slash and further
     * punctuation. It is used only for the free-text NAS-Identifier value.
     */
    private static final String REGEX_RULE3 = "[a-zA-Z0-9!#()\\+\\-\\.=@\\[\\]\\^_{}~\\,\\\\ /:,;*?\"<>|$%&'`]+";


    // Number of error occurrences
    private int _syntaxCheckErrorCount = 0;

    /**
     * Must be non-null, because every failure path asks it whether the message ID should be
     * displayed.
     */
    private ChoiceMessage _cMsg = null; // message

    /**
     * Constructor
     */
    public HcmdscheckauthSyntaxChecker(ChoiceMessage cMsg) {
        this._cMsg = cMsg;
    }

    /**
     * Get the occurrence count of syntax error
     * 
     * @return syntax error count
     */
    public int getSyntaxCheckErrorCount() {
        return _syntaxCheckErrorCount;
    }

    /**
     * Increment the occurrence count of syntax error
     */
    public void addSyntaxCheckErrorCount() {
        // Called once per reported failure. This class never resets the count, so it grows for the
        // lifetime of the instance.
        this._syntaxCheckErrorCount++;
    }

    /**
     * If the value of the array contains an array pattern, return true
     * 
     * @param data ConfigurationData
     * @param pattern acceptable values
     * @param key configuration data key (It is used for message output)
     * @return It returns true in normal
     */
    private boolean checkContains(ConfigurationData[] data, String[] pattern, String key) {
        // Start log
        _log.putStart("checkContains", "KAPM15000-I");

        // Requires data to hold at least one entry whose value is a String, and checks only
        // data[0]. A failure prints KAPM15019-E with the line and value, not key, and raises the
        // count by one. The finally block writes the end log even if the lookup or cast throws.
        try {
            boolean result = false;
            String dataVal = (String) data[0].getValue();

            if (SyntaxChecker.contains(dataVal, pattern)) {
                result = true;
            } else {
                // error
                // message [KAPM15019-E]
                // Syntax Error! (line[' line '] [ key ] :['value'])
                String[] msg = {data[0].getLine(), dataVal};
                _log.putException("checkContains", "KAPM15019-E", msg);

                if (_cMsg.isDisplay("KAPM15019-E")) {
                    System.err.println(_log.getMessageWithID("KAPM15019-E", msg));
                }
                // Increment the syntax error count
                addSyntaxCheckErrorCount();
            }
            return result;

            // Finish log
        } finally {
            _log.putEnd("checkContains", "KAPM15001-I");
        }
    }

    /**
     * If a parameter match the pattern, return true
     * 
     * @param data ConfigurationData
     * @param pattern acceptable pattern
     * @param key configuration data key (It is used for message output)
     * @return It returns true in normal
     */
    private boolean checkRegex(ConfigurationData[] data, String pattern, String key) {
        // Start log
        _log.putStart("checkRegex", "KAPM15000-I");

        // Same contract as checkContains: data[0] must exist and hold a String. A mismatch is
        // reported as KAPM15019-E and counted once.
        try {
            boolean result = false;
            String dataVal = (String) data[0].getValue();

            if (SyntaxChecker.isRegex(dataVal, pattern)) {
                result = true;
            } else {
                // error
                // message [KAPM15019-E]
                // Syntax Error! (line[' line '] [ key ] :['value'])
                String[] msg = {data[0].getLine(), dataVal};
                _log.putException("checkRegex", "KAPM15019-E", msg);

                if (_cMsg.isDisplay("KAPM15019-E")) {
                    System.err.println(_log.getMessageWithID("KAPM15019-E", msg));
                }
                // Increment the syntax error count
                addSyntaxCheckErrorCount();
            }
            return result;

            // Finish log
        } finally {
            _log.putEnd("checkRegex", "KAPM15001-I");
        }
    }

    /**
     * If a parameter match regex of isURL(), return true
     * 
     * @param data ConfigurationData
     * @param key configuration data key (It is used for message output)
     * @return It returns true in normal
     */
    private boolean checkURL(ConfigurationData[] data, String key) {
        // Start log
        _log.putStart("checkURL", "KAPM15000-I");

        try {
            boolean result = false;
            String dataVal = (String) data[0].getValue();

            // IP is performed in SyntaxChecker.isURL()
            // Build valid URL.
            String url = new StringBuffer().append("http://").append(dataVal).toString();

            if (SyntaxChecker.isUrl(url)) {
                result = true;
            } else {
                // error
                // message [KAPM15019-E]
                // Syntax Error! (line[' line '] [ key ] :['value'])
                String[] msg = {data[0].getLine(), dataVal};
                _log.putException("checkURL", "KAPM15019-E", msg);

                if (_cMsg.isDisplay("KAPM15019-E")) {
                    System.err.println(_log.getMessageWithID("KAPM15019-E", msg));
                }
                // Increment the syntax error count
                addSyntaxCheckErrorCount();
            }
            return result;

            // Finish log
        } finally {
            _log.putEnd("checkURL", "KAPM15001-I");
        }
    }

    /**
     * If a parameter is match IPv4 address pattern, return true
     * 
     * @param data ConfigurationData
     * @param key configuration data key (It is used for message output)
     * @return It returns true in normal
     */
    private boolean checkIpv4(ConfigurationData[] data, String key) {
        // Start log
        _log.putStart("checkIpv4", "KAPM15000-I");

        // Same contract as checkContains. Only the IPv4 form is accepted here, and IPv6 goes
        // through checkIpv6.
        try {
            boolean result = false;
            String dataVal = (String) data[0].getValue();

            if (SyntaxChecker.isIPv4(dataVal)) {
                result = true;
            } else {
                // error
                // message [KAPM15019-E]
                // Syntax Error! (line[' line '] [ key ] :['value'])
                String[] msg = {data[0].getLine(), dataVal};
                _log.putException("checkIpv4", "KAPM15019-E", msg);

                if (_cMsg.isDisplay("KAPM15019-E")) {
                    System.err.println(_log.getMessageWithID("KAPM15019-E", msg));
                }
                // Increment the syntax error count
                addSyntaxCheckErrorCount();
            }
            return result;

            // Finish log
        } finally {
            _log.putEnd("checkIpv4", "KAPM15001-I");
        }
    }

    /**
     * If a parameter match regex of isIPv6(), return true
     * 
     * @param data ConfigurationData
     * @param key configuration data key (It is used for message output)
     * @return It returns true in normal
     */
    private boolean checkIpv6(ConfigurationData[] data, String key) {
        // Start log
        _log.putStart("checkIpv6", "KAPM15000-I");

        try {
            boolean result = false;
            String dataVal = (String) data[0].getValue();

            if (SyntaxChecker.isIPv6(dataVal)) {
                result = true;
            } else {
                // error
                // message [KAPM15019-E]
                // Syntax Error! (line[' line '] [ key ] :['value'])
                String[] msg = {data[0].getLine(), dataVal};
                _log.putException("checkIpv6", "KAPM15019-E", msg);

                if (_cMsg.isDisplay("KAPM15019-E")) {
                    System.err.println(_log.getMessageWithID("KAPM15019-E", msg));
                }
                // Increment the syntax error count
                addSyntaxCheckErrorCount();
            }
            return result;

            // Finish log
        } finally {
            _log.putEnd("checkIpv6", "KAPM15001-I");
        }
    }

    /**
     * If a parameter is the range of isRange(), return true
     * 
     * @param data ConfigurationData
     * @param min min value
     * @param max max value
     * @param key configuration data key (It is used for message output)
     * @return It returns true in normal
     */
    private boolean checkRange(ConfigurationData[] data, int min, int max, String key) {
        // Start log
        _log.putStart("checkRange", "KAPM15000-I");

        // Same contract as checkContains. Each caller passes its own bounds: port 1..65535, LDAP
        // timeout 0..120, retry interval 1..60, retry times 0..50, RADIUS timeout 1..65535.
        try {
            boolean result = false;
            String dataVal = (String) data[0].getValue();

            if (Validator.isRange(dataVal, min, max)) {
                result = true;
            } else {
                // error
                // message [KAPM15019-E]
                // Syntax Error! (line[' line '] [ key ] :['value'])
                String[] msg = {data[0].getLine(), dataVal};
                _log.putException("checkRange", "KAPM15019-E", msg);

                if (_cMsg.isDisplay("KAPM15019-E")) {
                    System.err.println(_log.getMessageWithID("KAPM15019-E", msg));
                }
                // Increment the syntax error count
                addSyntaxCheckErrorCount();
            }
            return result;

            // Finish log
        } finally {
            _log.putEnd("checkRange", "KAPM15001-I");
        }
    }

    /**
     * If the parameter is not null, "", return true
     * 
     * @param data ConfigurationData
     * @param key configuration data key (It is used for message output)
     * @return It returns true in normal
     */
    public boolean checkEssentialParameter(ConfigurationData[] data, String key) {
        // Start log
        _log.putStart("checkEssentialParameter", "KAPM15000-I");

        try {
            // The order matters. Each test guards the next one against a NullPointerException or
            // an index error: null array, empty array, null element, null value, then empty
            // string.
            if (data == null || data.length == 0 || data[0] == null || (String) data[0].getValue() == null || ((String) data[0].getValue()).length() == 0) {
                // error
                // message [KAPM15021-E]
                // Parameter does not exist. ([ parameter ])
                String[] msg = {key};
                // This method reports the missing key itself with KAPM15021-E and counts it.
                // Callers must not report the same absence again.
                _log.putException("checkEssentialParameter", "KAPM15021-E", msg);

                if (_cMsg.isDisplay("KAPM15021-E")) {
                    System.err.println(_log.getMessageWithID("KAPM15021-E", msg));
                }
                // Increment the syntax error count
                addSyntaxCheckErrorCount();
                return false;
            }
            return true;

            // Finish log
        } finally {
            _log.putEnd("checkEssentialParameter", "KAPM15001-I");
        }
    }

    /**
     * If the parameter is not null, "", return true
     * 
     * @param data ConfigurationData
     * @param key configuration data key (It is used for message output)
     * @return It returns true in normal
     */
    public boolean checkOmissionParameter(ConfigurationData[] data, String key) {
        // Start log
        _log.putStart("checkOmissionParameter", "KAPM15000-I");

        try {
            // Same emptiness test as checkEssentialParameter, but silent. It neither logs nor
            // counts an error, so the caller decides whether absence is a failure.
            if (data == null || data.length == 0 || data[0] == null || (String) data[0].getValue() == null || ((String) data[0].getValue()).length() == 0) {
                return false;
            }
            return true;

            // Finish log
        } finally {
            _log.putEnd("checkOmissionParameter", "KAPM15001-I");
        }
    }

    /**
     * Check of the redundant parameters
     * 
     * @param data ConfigurationData
     */
    private void checkSameKey(ConfigurationData[] data) {
        // start log
        _log.putStart("checkSameKey", "KAPM15000-I");

        try {
            // Starts at 1 because element 0 holds the value that was checked. Each extra entry
            // produces its own KAPM15020-E and its own count, so three entries for one key add two
            // errors. data must be non-null.
            for (int ix = 1; ix < data.length; ix++) {
                // error
                // message [KAPM15020-E]
                // Syntax Error! The same parameter exists. (line[' line
                // '] [ parameter ])
                String[] msg = {data[ix].getLine(), data[ix].getKey()};
                _log.putException("checkSameKey", "KAPM15020-E", msg);

                if (_cMsg.isDisplay("KAPM15020-E")) {
                    System.err.println(_log.getMessageWithID("KAPM15020-E", msg));
                }

                // Increment the syntax error count
                addSyntaxCheckErrorCount();
            }

            // finish log
        } finally {
            _log.putEnd("checkSameKey", "KAPM15001-I");
        }
    }

    /**
     * Checking legitimacy of the parameters
     * 
     * @param data ConfigurationData
     * @param key configuration file key
     * @return If check was succeeded, return true
     */
    public boolean checkType(ConfigurationData[] data, String key) {
        // Start log
        _log.putStart("checkType", "KAPM15000-I");

        try {
            boolean result = false;

            // A missing type is reported here as KAPM15045-E, because checkOmissionParameter
            // reports nothing.
            result = checkOmissionParameter(data, key);
            if (result == false) {
                // message [KAPM15045-E]
                // Parameter does not exist in the configuration file. ([parameter])
                String[] msg = {key};
                _log.putException("checkType", "KAPM15045-E", msg);
                if (_cMsg.isDisplay("KAPM15045-E")) {
                    System.err.println(_log.getMessageWithID("KAPM15045-E", msg));
                }
                // Increment the syntax error count
                addSyntaxCheckErrorCount();
            }

            if (result == true) {
                String dataVal = (String) data[0].getValue();
                // Only ldap, radius and internal are accepted. Any other value gives KAPM15046-E
                // and one count.
                if (SyntaxChecker.contains(dataVal, new String[]{"ldap", "radius", "internal"})) {
                    result = true;
                } else {
                    // message [KAPM15046-E]
                    // Parameter value error in the configuration file. ([parameter])
                    String[] msg1 = {key};
                    _log.putException("checkType", "KAPM15046-E", msg1);
                    if (_cMsg.isDisplay("KAPM15046-E")) {
                        System.err.println(_log.getMessageWithID("KAPM15046-E", msg1));
                    }
                    // Increment the syntax error count
                    addSyntaxCheckErrorCount();
                    result = false;
                }
            }

            // Check of the redundant parameters
            if (data.length > 1) {
                // Runs even when the value check failed, so a repeated key with a bad first value
                // yields both errors. data.length is read regardless of the omission result, so
                // data must be non-null here.
                checkSameKey(data);
                // Any repetition makes the result false, even when the first value was valid. It
                // also skips the echo below.
                return false;
            }

            if (result == true) {
                // The value is echoed to stdout only when it passed and the key appeared once.
                if (_cMsg.isDisplay("type")) {
                    System.out.println(new StringBuffer().append("type : ").append(data[0].getValue()).toString());
                }
            }
            return result;

            // Finish log
        } finally {
            _log.putEnd("checkType", "KAPM15001-I");
        }
    }

    /**
     * Check the legitimacy of the parameters(ldap and radius)
     * 
     * @param data ConfigurationData
     * @param key configuration file key
     * @return If check was succeeded, return true
     */
    public boolean checkServer(ConfigurationData[] data, String key) {
        // Start log
        _log.putStart("checkServer", "KAPM15000-I");
        try {
            boolean result = false;
            // A missing server list is reported as KAPM15045-E, the same way as in checkType.
            result = checkOmissionParameter(data, key);
            if (result == false) {
                // message [KAPM15045-E]
                // Parameter does not exist in the configuration file. ([parameter])
                String[] msg = {key};
                _log.putException("checkServer", "KAPM15045-E", msg);
                if (_cMsg.isDisplay("KAPM15045-E")) {
                    System.err.println(_log.getMessageWithID("KAPM15045-E", msg));
                }
                // Increment the syntax error count
                addSyntaxCheckErrorCount();
            }

            if (result == true) {
                String dataVal = (String) data[0].getValue();

                // Trailing comma --> NOK.
                if (dataVal.endsWith(",")) {
                    // Needed because String.split drops trailing empty strings. "a,b," splits to
                    // [a, b], so the loop alone would never see the empty last entry.
                    result = false;
                }

                // Empty entries (e.g. ",,") fail the pattern check below.
                String[] servers = dataVal.split(",");
                List<String> tmpServer = new ArrayList<String>();

                for (int ix = 0; ix < servers.length; ix++) {
                    // Entries are trimmed before the duplicate and pattern checks. Spaces around
                    // commas are therefore allowed, and "a, a" counts as a duplicate.
                    String tmp = servers[ix].trim();
                    // Checked before add, so each entry is compared only with the entries before
                    // it.
                    if (tmpServer.contains(tmp)) {
                        // Duplication --> NOK.
                        result = false;
                    }
                    tmpServer.add(tmp);

                    // REGEX_RULE1 has no comma or space, and its + rejects an empty entry. An
                    // empty entry comes from ",," or a leading comma: ",a" splits to ["", "a"].
                    if (!(SyntaxChecker.isRegex(servers[ix].trim(), REGEX_RULE1))) {
                        result = false;
                    }
                }

                // A single KAPM15046-E and a single count cover every problem found in the list:
                // trailing comma, duplicates and bad names alike.
                if (result == false) {
                    // message [KAPM15046-E]
                    // Parameter value error in the configuration file. ([parameter])
                    String[] msg1 = {key};
                    _log.putException("checkServer", "KAPM15046-E", msg1);
                    if (_cMsg.isDisplay("KAPM15046-E")) {
                        System.err.println(_log.getMessageWithID("KAPM15046-E", msg1));
                    }
                    // Increment the syntax error count
                    addSyntaxCheckErrorCount();
                }
            }

            // Check of the redundant parameters
            if (data.length > 1) {
                checkSameKey(data);
                return false;
            }

            if (result == true) {
                if (_cMsg.isDisplay("server")) {
                    System.out.println(new StringBuffer().append("server : ").append(data[0].getValue()).toString());
                }
            }
            return result;

            // Finish log
        } finally {
            _log.putEnd("checkServer", "KAPM15001-I");
        }
    }

    /**
     * Check the legitimacy of the parameters(ldap)
     * 
     * @param data ConfigurationData
     * @param key configuration file key
     * @return If check was succeeded, return true
     */
    public boolean checkLdapProtocol(ConfigurationData[] data, String key) {
        // Start log
        _log.putStart("checkLdapProtocol", "KAPM15000-I");

        try {
            boolean result = false;
            // A missing protocol is reported here by checkEssentialParameter as KAPM15021-E. In
            // contrast, the port, timeout and retry checks stay silent when the value is absent.
            result = checkEssentialParameter(data, key);
            if (result == true) {
                // Runs only on a present value, so the cast inside checkContains sees a non-empty
                // String.
                result = checkContains(data, HcmdscheckauthConst.LDAP_PROTOCOLS, "protocol");
            }

            // Check of the redundant parameters
            if (data.length > 1) {
                checkSameKey(data);
                return false;
            }

            return result;
            // Finish log
        } finally {
            _log.putEnd("checkLdapProtocol", "KAPM15001-I");
        }
    }

    /**
     * Validation check of the parameters(ldap)
     * 
     * @param data ConfigurationData
     * @param key configuration file key
     * @return If check was succeeded, return true
     */
    public boolean checkLdapHost(ConfigurationData[] data, String key) {
        // Start log
        _log.putStart("checkLdapHost", "KAPM15000-I");

        try {
            boolean result = false;
            result = checkEssentialParameter(data, key);
            if (result == true) {
                // The host is validated as a URL authority, not against a host-name pattern. See
                // checkURL.
                result = checkURL(data, "host");
            }

            // Check of the redundant parameters
            if (data.length > 1) {
                checkSameKey(data);
                return false;
            }

            return result;
            // Finish log
        } finally {
            _log.putEnd("checkLdapHost", "KAPM15001-I");
        }
    }

    /**
     * Validation check of the parameters(command line)
     * 
     * @param data ConfigurationData
     * @param ldapConf ldapConf parameters
     * @return If check was succeeded, return true
     */
    public boolean checkLdapPort(ConfigurationData[] data, LdapConfiguration ldapConf) {
        // Start log
        _log.putStart("checkLdapPort", "KAPM15000-I");

        try {
            boolean result = false;
            // The port is optional. An absent value returns false but adds no error count.
            result = checkOmissionParameter(data, "port");
            if (result == true) {
                // 1 to 65535 is the full span of TCP/UDP port numbers. Zero is excluded.
                result = checkRange(data, 1, 65535, "port");
            }

            // Check of the redundant parameters
            if (data.length > 1) {
                checkSameKey(data);
                return false;
            }

            // Completion with the default value
            ldapConf.setPort("389");

            // Reached only when at most one entry exists. In that case the default set just above
            // is applied whatever result holds.
            return result;
            // Finish log
        } finally {
            _log.putEnd("checkLdapPort", "KAPM15001-I");
        }
    }

    /**
     * Validation check of the parameters(command line)
     * 
     * @param data ConfigurationData
     * @param ldapConf ldapConf parameters
     * @return If check was succeeded, return true
     */
    public boolean checkLdapTimeout(ConfigurationData[] data, LdapConfiguration ldapConf) {
        // Start log
        _log.putStart("checkLdapTimeout", "KAPM15000-I");

        try {
            boolean result = false;
            result = checkOmissionParameter(data, "timeout");
            if (result == true) {
                // 0 is allowed for the LDAP timeout, unlike the RADIUS timeout, which starts at 1.
                result = checkRange(data, 0, 120, "timeout");
            }

            // Check of the redundant parameters
            if (data.length > 1) {
                checkSameKey(data);
                return false;
            }

            // Completion with the default value
            ldapConf.setTimeout(15);

            return result;
            // Finish log
        } finally {
            _log.putEnd("checkLdapTimeout", "KAPM15001-I");
        }
    }

    /**
     * Validation check of the parameters(ldap)
     * 
     * @param data ConfigurationData
     * @param key configuration file key
     * @return If check was succeeded, return true
     */
    public boolean checkLdapAttr(ConfigurationData[] data, String key) {
        // Start log
        _log.putStart("checkLdapAttr", "KAPM15000-I");

        try {
            boolean result = false;
            // Only presence is checked here, and any non-empty value passes.
            result = checkEssentialParameter(data, key);

            // Check of the redundant parameters
            if (data.length > 1) {
                checkSameKey(data);
                return false;
            }

            return result;

            // Finish log
        } finally {
            _log.putEnd("checkLdapAttr", "KAPM15001-I");
        }
    }

    /**
     * Validation check of the parameters(ldap)
     * 
     * @param data ConfigurationData
     * @param key configuration file key
     * @return If check was succeeded, return true
     */
    public boolean checkLdapBasedn(ConfigurationData[] data, String key) {
        // Start log
        _log.putStart("checkLdapBasedn", "KAPM15000-I");

        try {
            boolean result = false;
            // Only presence is checked here, and any non-empty value passes.
            result = checkEssentialParameter(data, key);

            // Check of the redundant parameters
            if (data.length > 1) {
                checkSameKey(data);
                return false;
            }

            return result;
            // Finish log
        } finally {
            _log.putEnd("checkLdapBasedn", "KAPM15001-I");
        }
    }

    /**
     * Validation check of the parameters(command line)
     * 
     * @param data ConfigurationData
     * @param ldapConf ldapConf parameters
     * @return If check was succeeded, return true
     */
    public boolean checkLdapRetryInterval(ConfigurationData[] data, LdapConfiguration ldapConf) {
        // Start log
        _log.putStart("checkLdapRetryInterval", "KAPM15000-I");

        try {
            boolean result = false;
            result = checkOmissionParameter(data, "retry.interval");
            if (result == true) {
                // The retry interval must be at least 1, so zero is rejected.
                result = checkRange(data, 1, 60, "retry.interval");
            }

            // Check of the redundant parameters
            if (data.length > 1) {
                checkSameKey(data);
                return false;
            }

            // Completion with the default value
            ldapConf.setRetryInterval(1);

            return result;
            // Finish log
        } finally {
            _log.putEnd("checkLdapRetryInterval", "KAPM15001-I");
        }
    }

    /**
     * Validation check of the parameters(command line)
     * 
     * @param data ConfigurationData
     * @param ldapConf ldapConf parameters
     * @return If check was succeeded, return true
     */
    public boolean checkLdapRetryTimes(ConfigurationData[] data, LdapConfiguration ldapConf) {
        // Start log
        _log.putStart("checkLdapRetryTimes", "KAPM15000-I");

        try {
            boolean result = false;
            result = checkOmissionParameter(data, "retry.times");
            if (result == true) {
                // The retry count may be 0.
                result = checkRange(data, 0, 50, "retry.times");
            }

            // Check of the redundant parameters
            if (data.length > 1) {
                checkSameKey(data);
                return false;
            }

            // Completion with the default value
            ldapConf.setRetryTimes(20);

            return result;
            // Finish log
        } finally {
            _log.putEnd("checkLdapRetryTimes", "KAPM15001-I");
        }
    }

    /**
     * Validation check of the authentication input
     * 
     * @param userId user id
     * @param password password
     * @param ao message parameters
     * @return If check was succeeded, return true
     */
    public boolean checkLdapAttestation(String userId, String password, String[] ao) {
        // Start log
        _log.putStart("checkLdapAttestation", "KAPM15000-I");
        try {
            // error
            // KAPM15034-E Failed to authenticate user. (userid[' user ID '])
            if (userId == null || userId.length() == 0 || password == null || password.length() == 0) {
                // Only the emptiness of the user ID and password is checked. A failure is logged
                // with put rather than putException, printed to stdout rather than stderr, and
                // does not raise the syntax error count.
                _log.put("checkLdapAttestation", "KAPM15034-E", ao);

                if (_cMsg.isDisplay("KAPM15034-E")) {
                    System.out.println(_log.getMessageWithID("KAPM15034-E", ao));
                }
                return false;
            }
            // Logged whenever both values are non-empty.
            _log.put("checkLdapAttestation", "KAPM15035-I"); // authentication success
            return true;
            // Finish log
        } finally {
            _log.putEnd("checkLdapAttestation", "KAPM15001-I");
        }
    }

    /**
     * Check the legitimacy of the parameters(radius)
     * 
     * @param data ConfigurationData
     * @param key configuration file key
     * @return If check was succeeded, return true
     */
    public boolean checkRadiusProtocol(ConfigurationData[] data, String key) {
        // Start log
        _log.putStart("checkRadiusProtocol", "KAPM15000-I");

        try {
            boolean result = false;
            // Same flow as checkLdapProtocol, checked against
            // HcmdscheckauthConst.RADIUS_PROTOCOLS.
            result = checkEssentialParameter(data, key);
            if (result == true) {
                result = checkContains(data, HcmdscheckauthConst.RADIUS_PROTOCOLS, "protocol");
            }

            // Check of the redundant parameters
            if (data.length > 1) {
                checkSameKey(data);
                return false;
            }

            return result;
            // Finish log
        } finally {
            _log.putEnd("checkRadiusProtocol", "KAPM15001-I");
        }
    }

    /**
     * Validation check of the parameters(radius)
     * 
     * @param data ConfigurationData
     * @param key configuration file key
     * @return If check was succeeded, return true
     */
    public boolean checkRadiusHost(ConfigurationData[] data, String key) {
        // Start log
        _log.putStart("checkRadiusHost", "KAPM15000-I");

        try {
            boolean result = false;
            // Same flow as checkLdapHost. The host is validated through checkURL.
            result = checkEssentialParameter(data, key);
            if (result == true) {
                result = checkURL(data, "host");
            }

            // Check of the redundant parameters
            if (data.length > 1) {
                checkSameKey(data);
                return false;
            }

            return result;
            // Finish log
        } finally {
            _log.putEnd("checkRadiusHost", "KAPM15001-I");
        }
    }

    /**
     * Validation check of the parameters(radius)
     * 
     * @param data ConfigurationData
     * @param radiusConf radiusConf class
     * @return If check was succeeded, return true
     */
    public boolean checkRadiusPort(ConfigurationData[] data, RadiusConfiguration radiusConf) {
        // Start log
        _log.putStart("checkRadiusPort", "KAPM15000-I");

        try {
            boolean result = false;
            result = checkOmissionParameter(data, "port");
            if (result == true) {
                // Same 1 to 65535 port range as LDAP.
                result = checkRange(data, 1, 65535, "port");
            }

            // Check of the redundant parameters
            if (data.length > 1) {
                checkSameKey(data);
                return false;
            }

            // Completion with the default value
            radiusConf.setPort(1812);

            return result;
            // Finish log
        } finally {
            _log.putEnd("checkRadiusPort", "KAPM15001-I");
        }
    }

    /**
     * Validation check of the parameters(radius)
     * 
     * @param data ConfigurationData
     * @param radiusConf radiusConf class
     * @return If check was succeeded, return true
     */
    public boolean checkRadiusTimeout(ConfigurationData[] data, RadiusConfiguration radiusConf) {
        // Start log
        _log.putStart("checkRadiusTimeout", "KAPM15000-I");

        try {
            boolean result = false;
            result = checkOmissionParameter(data, "timeout");
            if (result == true) {
                // The RADIUS timeout starts at 1, unlike the LDAP timeout.
                result = checkRange(data, 1, 65535, "timeout");
            }

            // Check of the redundant parameters
            if (data.length > 1) {
                checkSameKey(data);
                return false;
            }

            // Completion with the default value (1 second, in milliseconds as AuthServerGenerator stores a given one)
            radiusConf.setTimeout(1 * 1000);

            return result;
            // Finish log
        } finally {
            _log.putEnd("checkRadiusTimeout", "KAPM15001-I");
        }
    }

    /**
     * Validation check of the parameters(radius)
     * 
     * @param data configuration data class
     * @param radiusConf radius configuration class
     * @return If check was succeeded, return true
     */
    public boolean checkRadiusRetryTimes(ConfigurationData[] data, RadiusConfiguration radiusConf) {
        // Start log
        _log.putStart("checkRadiusRetrytimes", "KAPM15000-I");

        try {
            boolean result = false;
            result = checkOmissionParameter(data, "retry.times");
            if (result == true) {
                // 0 to 50 retries. Zero is allowed.
                result = checkRange(data, 0, 50, "retry.times");
            }

            // Check of the redundant parameters
            if (data.length > 1) {
                checkSameKey(data);
                return false;
            }

            // Completion with the default value
            radiusConf.setRetry(3);

            return result;
            // Finish log
        } finally {
            _log.putEnd("checkRadiusRetrytimes", "KAPM15001-I");
        }
    }

    /**
     * Check the legitimacy of the parameters(radius nas)
     * 
     * @param data configuration data class
     * @param key parameter key
     * @return If check was succeeded, return true
     */
    public boolean checkRadiusNas(ConfigurationData[] data, String key) {
        // Start log
        _log.putStart("checkRadiusNas", "KAPM15000-I");

        try {
            boolean result = false;
            // Absence is not reported here. A missing NAS attribute returns false with no message
            // and no count.
            result = checkOmissionParameter(data, key);

            // Dispatch is by key suffix. A key that matches none of the three suffixes gets only
            // the presence and repetition checks.
            if (key.endsWith("NAS-Identifier")) {
                if (result == true) {
                    String dataVal = (String) data[0].getValue();
                    // 253 is the most a RADIUS attribute value can hold: the 255-byte attribute
                    // length minus 2 header bytes. Longer values are rejected before the pattern
                    // check, so a 300-character identifier gives KAPM15019-E here.
                    if (dataVal.length() <= 253) {
                        // REGEX_RULE3 allows spaces and most punctuation, so a free-form
                        // identifier within the length limit passes.
                        result = checkRegex(data, REGEX_RULE3, "attr.NAS-Identifier");
                    } else {
                        // message [KAPM15019-E]
                        // Syntax Error! (line[' line ']: ['value'])
                        String[] msg1 = {data[0].getLine(), dataVal};
                        _log.putException("checkRadiusNas", "KAPM15019-E", msg1);
                        if (_cMsg.isDisplay("KAPM15019-E")) {
                            System.err.println(_log.getMessageWithID("KAPM15019-E", msg1));
                        }
                        // Increment the syntax error count
                        addSyntaxCheckErrorCount();
                        result = false;
                    }
                }
            } else if (key.endsWith("NAS-IP-Address")) {
                if (result == true) {
                    // NAS-IP-Address accepts only IPv4.
                    result = checkIpv4(data, "attr.NAS-IP-Address");
                }
            } else if (key.endsWith("NAS-IPv6-Address")) {
                if (result == true) {
                    // NAS-IPv6-Address accepts only IPv6.
                    result = checkIpv6(data, "attr.NAS-IPv6-Address");
                }
            }

            // Check of the redundant parameters
            if (data.length > 1) {
                // The duplicate check also applies to NAS keys, so a repeated NAS attribute
                // returns false even when its first value is valid.
                checkSameKey(data);
                return false;
            }

            return result;
            // Finish log
        } finally {
            _log.putEnd("checkRadiusNas", "KAPM15001-I");
        }
    }

}
