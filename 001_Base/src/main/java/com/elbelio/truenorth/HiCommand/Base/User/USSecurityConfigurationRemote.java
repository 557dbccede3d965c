/*
 * Reads and updates the primary server's security policy through the remote user service. read
 * fetches the whole policy, and write merges the caller's keys into it and sends it back in three
 * commands. Both go through execute, which signs every request with the internal account and
 * narrows errors to HcmdsIOException.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import java.util.Properties;

/**
 * The security policy of the primary server, read and written through the user service
 * (getConfiguration and the three set commands) under the internal peer account.
 */
class USSecurityConfigurationRemote
{
    /**
     * Sends getConfiguration with no configuration in the request; the policy comes back in the
     * reply object.
     */
    static HcmdsSecurityConfiguration read() throws HcmdsIOException
    {
        return execute(USUserService.GET_CONFIGURATION, null).getConfiguration();
    }

    /**
     * Sets the given keys (the names of USSecurityConfigurationLocal) over the server's current
     * policy and sends the password, lock and session parts.
     */
    static void write(Properties values) throws HcmdsIOException
    {
        // Starting from the server's current policy keeps every key that values does not name.
        Properties props = USSecurityConfigurationLocal.toProperties(read());
        props.putAll(values);
        HcmdsSecurityConfiguration config = USSecurityConfigurationLocal.toConfiguration(props);
        // Each command sends the whole merged policy; a failure stops the later commands, so the
        // earlier parts may already be applied.
        execute(USUserService.SET_PASSWORD_CONFIG, config);
        execute(USUserService.SET_LOCK_USERS, config);
        execute(USUserService.SET_SESSION_TIME, config);
    }

    private static USDataObject execute(int method, HcmdsSecurityConfiguration config) throws HcmdsIOException
    {
        USDataObject request = new USDataObject(USUserServiceRemote.INTERNAL_UID, USUserServiceRemote.INTERNAL_PWD);
        request.setConfiguration(config);
        try {
            return USUserServiceRemote.getInstance().execute(method, request);
        } catch (HcmdsIOException e) {
            throw e;
        } catch (HcmdsUserManagementException e) {
            throw new HcmdsIOException(e.getMessage(), e);
        }
    }
}
