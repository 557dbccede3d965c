/*
 * Static helpers shared by the client classes. isLocalHost decides from the configured server
 * address whether the server runs on this machine. createMessageDigest makes the checksum that
 * HSSOToken compares against a V0100 token. getSessionID extracts the session ID of a V0300 token,
 * and HSSOToken calls it first to tell the two formats apart.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Helpers shared by the HSSO client classes: protocol versions, tokens and the server's host.
 */
public class CommonUtilities
{
    /**
     * Protocol versions of the HSSO server, newest first; a client tries them in this order.
     */
    public static final String[] VALID_VERSION = { "6.0", "5.0", "3.0", "1.0" };

    /**
     * Suffix that marks a V0300 token.
     */
    private static final String TOKEN_SUFFIX = "_" + HSSOContext.VERSION_0300;

    /**
     * @return true when the HSSO server of hsso.conf runs on this host (or none is set, so the
     *         local one is used)
     */
    public static boolean isLocalHost()
    {
        HSSOAddress address = HSSOUtilities.getHBASAddress();
        if (address == null)
            return true;
        try {
            InetAddress host = InetAddress.getByName(address.getHostAddress());
            // A loopback address or one bound to a local interface counts as local; a name that
            // cannot be resolved falls into the catch and gives false.
            return host.isLoopbackAddress() || NetworkInterface.getByInetAddress(host) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return the MD5 digest of the text as lowercase hex, or null when it cannot be made
     */
    public static String createMessageDigest(String text)
    {
        if (text == null)
            return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++)
                sb.append(Integer.toHexString((digest[i] & 0xFF) | 0x100).substring(1));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return the session ID of a V0300 token (sessionID_V0300), or null for any other token
     */
    public static String getSessionID(String token)
    {
        // A token that is only the suffix carries no session ID and is rejected; "abc_V0300" gives
        // "abc".
        if (token == null || !token.endsWith(TOKEN_SUFFIX) || token.length() == TOKEN_SUFFIX.length())
            return null;
        return token.substring(0, token.length() - TOKEN_SUFFIX.length());
    }
}
