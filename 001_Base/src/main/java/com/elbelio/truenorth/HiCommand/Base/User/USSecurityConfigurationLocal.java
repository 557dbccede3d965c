/*
 * Keeps this host's password, lock and session policy in a properties file and converts it to and
 * from HcmdsSecurityConfiguration. read is static and parses the file on every call. The write
 * methods merge the given keys into what is on disk while holding fileLock, so two writers in this
 * JVM do not drop each other's keys. toConfiguration and toProperties pair the ten USXml tag names
 * with the configuration's setters and getters, and USRequest.read uses toConfiguration for the
 * Config element of a reply.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The security policy of this host, kept in <hcmds.home>/conf/security.conf. Its keys are the
 * configuration tag names of USXml (PasswordMinLength, AccountLockNum, ...); a missing file or key
 * means the default of HcmdsSecurityConfiguration.
 */
class USSecurityConfigurationLocal
{
    private static USUserLogger logger = new USUserLogger("USSecurityConfigurationLocal");

    /**
     * Key groups for write(config, keys), so a caller can save one section; write(config,
     * LOCK_KEYS) rewrites only the two lock keys.
     */
    static final String[] PASSWORD_KEYS = { USXml.TAG_PWD_MIN_LENGTH, USXml.TAG_PWD_MIN_UPPER,
        USXml.TAG_PWD_MIN_LOWER, USXml.TAG_PWD_MIN_NUMERIC, USXml.TAG_PWD_MIN_SYMBOL,
        USXml.TAG_PWD_CHECK_USER_ID };
    static final String[] LOCK_KEYS = { USXml.TAG_LOCK_NUM, USXml.TAG_LAST_LOCK_NUM };
    static final String[] SESSION_KEYS = { USXml.TAG_SESSION_TIME, USXml.TAG_LAST_SESSION_TIME };

    /**
     * Static, so it orders writers across all instances in this JVM; other processes writing the
     * file are not coordinated.
     */
    private static final Object fileLock = new Object();

    static HcmdsSecurityConfiguration read() throws HcmdsIOException
    {
        return toConfiguration(load());
    }

    /**
     * Sets the given keys in the policy file and keeps the others.
     */
    void write(Properties values) throws HcmdsIOException
    {
        // load locks the same monitor again, which Java's reentrant monitors allow; holding it
        // across load and store keeps the merge whole within the JVM.
        synchronized (fileLock) {
            Properties props = load();
            // Given keys overwrite; all others, including unknown ones, are kept.
            props.putAll(values);
            File file = getFile();
            // FileOutputStream truncates the file; a missing conf directory throws and becomes
            // HcmdsIOException.
            try (OutputStream out = new FileOutputStream(file)) {
                props.store(out, "security policy");
            } catch (IOException e) {
                String msg = logger.putException("write", "KAPM02401-E", new Object[] { file.getPath() }, e);
                throw new HcmdsIOException(msg, e);
            }
        }
    }

    /**
     * Writes the values of the given keys of config.
     */
    void write(HcmdsSecurityConfiguration config, String[] keys) throws HcmdsIOException
    {
        Properties all = toProperties(config);
        Properties values = new Properties();
        for (int i = 0; i < keys.length; i++)
            values.setProperty(keys[i], all.getProperty(keys[i]));
        write(values);
    }

    static HcmdsSecurityConfiguration toConfiguration(Properties props)
    {
        HcmdsSecurityConfiguration config = new HcmdsSecurityConfiguration();
        // Values go over as text, null for absent keys, so parsing and defaults are left to the
        // setters.
        config.setPasswordMinLength(props.getProperty(USXml.TAG_PWD_MIN_LENGTH));
        config.setPasswordMinUppercase(props.getProperty(USXml.TAG_PWD_MIN_UPPER));
        config.setPasswordMinLowercase(props.getProperty(USXml.TAG_PWD_MIN_LOWER));
        config.setPasswordMinNumeric(props.getProperty(USXml.TAG_PWD_MIN_NUMERIC));
        config.setPasswordMinSymbol(props.getProperty(USXml.TAG_PWD_MIN_SYMBOL));
        config.setCheckPasswordEqualsUserId(props.getProperty(USXml.TAG_PWD_CHECK_USER_ID));
        config.setLockNumber(props.getProperty(USXml.TAG_LOCK_NUM));
        config.setLastLockNumber(props.getProperty(USXml.TAG_LAST_LOCK_NUM));
        config.setSessionTimeout(props.getProperty(USXml.TAG_SESSION_TIME));
        config.setLastSessionTimeout(props.getProperty(USXml.TAG_LAST_SESSION_TIME));
        return config;
    }

    static Properties toProperties(HcmdsSecurityConfiguration config)
    {
        Properties props = new Properties();
        props.setProperty(USXml.TAG_PWD_MIN_LENGTH, String.valueOf(config.getPasswordMinLength()));
        props.setProperty(USXml.TAG_PWD_MIN_UPPER, String.valueOf(config.getPasswordMinUppercase()));
        props.setProperty(USXml.TAG_PWD_MIN_LOWER, String.valueOf(config.getPasswordMinLowercase()));
        props.setProperty(USXml.TAG_PWD_MIN_NUMERIC, String.valueOf(config.getPasswordMinNumeric()));
        props.setProperty(USXml.TAG_PWD_MIN_SYMBOL, String.valueOf(config.getPasswordMinSymbol()));
        // Stored inverted: a configuration that allows the password to equal the user ID writes
        // false, which setCheckPasswordEqualsUserId reads back on the next read.
        props.setProperty(USXml.TAG_PWD_CHECK_USER_ID, String.valueOf(!config.allowPasswordEqualseUserId()));
        props.setProperty(USXml.TAG_LOCK_NUM, String.valueOf(config.getLockNumber()));
        props.setProperty(USXml.TAG_LAST_LOCK_NUM, String.valueOf(config.getLastLockNumber()));
        props.setProperty(USXml.TAG_SESSION_TIME, String.valueOf(config.getSessionTimeout()));
        props.setProperty(USXml.TAG_LAST_SESSION_TIME, String.valueOf(config.getLastSessionTimeout()));
        return props;
    }

    private static File getFile()
    {
        // Without the hcmds.home property the parent is null and the path becomes the relative
        // conf/security.conf under the working directory.
        return new File(new File(System.getProperty("hcmds.home"), "conf"), "security.conf");
    }

    private static Properties load() throws HcmdsIOException
    {
        Properties props = new Properties();
        File file = getFile();
        // A missing file yields empty properties and thus all defaults; the first write creates
        // it.
        if (!file.exists())
            return props;
        // The existence check runs outside the lock, so a file removed in between fails the open
        // and becomes HcmdsIOException.
        synchronized (fileLock) {
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (IOException e) {
                String msg = logger.putException("read", "KAPM02401-E", new Object[] { file.getPath() }, e);
                throw new HcmdsIOException(msg, e);
            }
        }
        return props;
    }
}
