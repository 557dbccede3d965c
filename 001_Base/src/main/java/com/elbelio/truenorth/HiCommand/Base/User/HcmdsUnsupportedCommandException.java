/*
 * Builds its message from the server's version and the command name, and keeps the version so a
 * caller can see which protocol level refused.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * The server of the user service answered with a protocol version that does not know the command
 * that was sent. getVersion gives that server's version.
 */
public class HcmdsUnsupportedCommandException extends HcmdsUserManagementException
{
    private String version;

    public HcmdsUnsupportedCommandException(String version, String command)
    {
        super("The command " + command + " is not supported by version " + version + ".");
        this.version = version;
    }

    public String getVersion()
    {
        return version;
    }
}
