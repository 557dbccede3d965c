/*
 * Static helpers that locate the HSSO Base Server and ask it about user numbers and applications.
 * getHBASAddress builds the server address lazily from client properties and caches it in a static
 * field, which setHBASAddress can overwrite; these accessors are synchronized on the class. Each
 * server query builds a token from a fixed client credential, opens one ServerConnection per
 * protocol version in turn until the reply carries the version asked for, and then maps the reply
 * to a result or an exception. isValidUserNumber and checkRegisteredApplication are thin wrappers
 * over the two queries.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;

import java.io.IOException;

/**<!-- JA:HsClt_messagePart -->
 * Utility methods of the HSSO Client API.
 *<p>
 * <!-- /JA -->
 */
public class HSSOUtilities {

    /**
     * The versions accepted by isValidProtocolVersion; the server queries below iterate
     * CommonUtilities.VALID_VERSION instead.
     */
    private final static String[] VALID_VERSION = 
                                new String[]{ "6.0", "5.0", "3.0", "1.0" };
    /**
     * Fixed client credential that both server queries pass to HSSOContext.generateToken0100.
     */
    private final static String USER_ID  = "HSSO Client";
    private final static String PASSWORD = "<HSSO_CLIENT_PASSWORD>";

    /**
     * Cached server address shared by all callers; it is null until first built or set, and only
     * the class-synchronized methods touch it.
     */
    private static HSSOAddress _address = null;

    /**<!-- JA:HsClt_messagePart -->
     * Acquires information about the Base Server address.
     *<p>
     * On first use, the address is created from hsso.hostname, hsso.hostport,
     * hsso.sslport, hsso.timeout (seconds) and hsso.ssl of the client
     * properties. Null is returned when the host name or port is not set or
     * the address cannot be created.
     * <!-- /JA -->
     *
     * @return Base Server address information
     *
     * @see #setHBASAddress(HSSOAddress)
     * @see #setHBASHome(String)
     */
    public static synchronized HSSOAddress getHBASAddress() {
        // The address is built only once, and later calls return it even if the properties change.
        // A failed build leaves it null, so the next call tries again.
        if( _address == null ) {
            hcmdsProperties cAProp;
            cAProp = hcmdsProperties.getClientInstance();

            String hostname = cAProp.getProperty("hsso.hostname");
            // Host name and port are required; returning without caching lets a later call succeed
            // once they are configured.
            if( hostname == null ) {
                return null;
            }

            String hostport = cAProp.getProperty("hsso.hostport");
            if( hostport == null ) {
                return null;
            }

            // The SSL port may be null; it is passed to HSSOAddress as read.
            String sslport = cAProp.getProperty("hsso.sslport");

            // seconds to milliseconds
            long timeout = 0;
            try {
                String strTO = cAProp.getProperty("hsso.timeout");
                // Appending three zeros turns seconds into milliseconds as text: "30" becomes
                // "30000". A missing property gives "null000", which fails to parse and leaves the
                // timeout at 0, as does any non-numeric value.
                strTO += "000";
                timeout = Long.parseLong(strTO);
            } catch( NumberFormatException e ) {}

            String ssl = cAProp.getProperty("hsso.ssl");
            boolean isSSL;
            try {
                // Boolean.valueOf yields true only for "true" in any letter case, so a missing or
                // different value selects plain http.
                isSSL = Boolean.valueOf(ssl).booleanValue();
            } catch( Exception e ) {
                isSSL = false;
            }

            String protocol = null;
            if( isSSL ) {
                protocol = "https";
            } else {
                protocol = "http";
            }

            try {
                // Any exception from HSSOAddress becomes a null result and nothing is cached.
                _address = new HSSOAddress(protocol, hostname, hostport, sslport, timeout);
            } catch( Exception e ) {
                return null;
            }
        }
        
        return _address;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Returns the user numbers specified in an argument that are valid
     * at the HSSO Base Server.
     *<p>
     * When no valid user number is found, it returns an array with 
     * zero elements.
     * <!-- /JA -->
     *
     * @param arrayNumber  Array of character string of a user number to be checked
     * @return             Array of character string of a user number that can be
     *                     used among the user numbers to be checked
     *
     * @exception HSSOServerException   Error occurred on a server side 
     * @exception HSSOIllegalArgumentException   Argument is null.
     * @exception java.io.IOException             Communication failure
     */
    public static String[] getValidUserNumbers(String[] arrayNumber)
        throws HSSOIllegalArgumentException, HSSOServerException, java.io.IOException {

        if( arrayNumber == null ) {
            throw new HSSOIllegalArgumentException("User number is null.");
        }

        ServerConnection conn = null;
        ResponseMessage  response = null;

        // The token is built once and reused for every protocol version tried.
        String credential = HSSOContext.generateToken0100(USER_ID, PASSWORD);
        if( credential == null ) {
            throw new java.io.IOException("Failed to create token.");
        }

        // try each protocol version until the server answers with the same one
        for( int i = 0; i < CommonUtilities.VALID_VERSION.length; i++ ) {
            String apiVer = CommonUtilities.VALID_VERSION[i];

            // Each attempt uses a fresh ServerConnection. join waits up to ServerConnection.WAIT,
            // and a connection still alive after that is reported as a timeout instead of being
            // retried with another version.
            conn = new ServerConnection(
                                    apiVer, "getValidUserNumbers", "basic", credential, arrayNumber);
            try {
                conn.join( ServerConnection.WAIT );
            } catch( InterruptedException e ) {
                throw new java.io.IOException( e.toString() );
            }

            if( conn.isAlive() ) {
                throw new java.io.IOException("The connection to HSSO server timed out.");
            }

            response = conn.getResponseMessage();
            // No response means the connection failed; its stored exception is rethrown as is,
            // which ends the search over versions.
            if( response == null ) {
                throw conn.getException();
            }

            // A reply in the requested version ends the loop; otherwise the next version is tried.
            // If none matches, the reply of the last attempt is used below.
            if( response.getProtocolVersion().equals(apiVer) ) {
                break;
            }
        }

        // Only a completed reply yields user numbers; any other reply becomes HSSOServerException
        // carrying the server's description.
        if( response.isCompleted() ) {
            return response.getUserNumbers();
        } else {
            throw new HSSOServerException(response.getDescription());
        }
    }

    /**<!-- JA:HsClt_messagePart -->
     * Checks whether the specified application has been registered in the HSSO Base Server.
     * <!-- /JA -->
     *
     * @param appName Name of the application to be checked
     * @return           True if the application is registered.
     *                   False if not registered
     *
     * @exception HSSOServerException Error occurred on a server side
     * @exception HSSOIllegalArgumentException           Argument is null or empty.
     * @exception HSSORepositoryUnavailableException      Cannot open a connection with the
     *                                      repository
     * @exception HSSOHeldRepositoryException   Abnormality in the repository
     * @exception IOException                Communication failure
     */
    public static boolean isRegisteredApplication(String appName)
        throws HSSOIllegalArgumentException, 
               HSSOServerException, 
               java.io.IOException {

        // Null and empty names are refused with different messages before any token is built.
        if( appName == null ) {
            throw new HSSOIllegalArgumentException( "Application name is null." );
        }

        if( appName.equals("") ) {
            throw new HSSOIllegalArgumentException("Application name is not specified.");
        }

        ServerConnection conn = null;
        ResponseMessage  response = null;
        // The single name goes in a one-element array, the same argument form that
        // getValidUserNumbers passes.
        String[] apps = {appName};
        String credential = HSSOContext.generateToken0100(USER_ID, PASSWORD);
        if(null == credential)
        {
            throw new java.io.IOException("Failed to create token.");
        }

        for ( int i = 0; i < CommonUtilities.VALID_VERSION.length; i++ )
        {
            String apiVer = CommonUtilities.VALID_VERSION[i];
            
        }
        // Same version negotiation as getValidUserNumbers, here with the operation name
        // checkRegisteredApplication.
        for( int i = 0; i < CommonUtilities.VALID_VERSION.length; i++ ) {
            String apiVer = CommonUtilities.VALID_VERSION[i];

            conn = new ServerConnection(apiVer, "checkRegisteredApplication", "basic", credential, apps);
            try {
                conn.join( ServerConnection.WAIT );
            } catch( InterruptedException e ) {
                throw new java.io.IOException( e.toString() );
            }

            if( conn.isAlive() ) {
                throw new java.io.IOException("The connection to HSSO server timed out.");
            }

            response = conn.getResponseMessage();
            if( response == null ) {
                throw conn.getException();
            }

            if( response.getProtocolVersion().equals(apiVer) ) {
                break;
            }
        }

        if( response.isCompleted() ) {
            return true;
        } else {
            // The error code string is parsed as an integer. 605 is the only code that yields
            // false, 707 and 712 map to their own repository exceptions, and every other code
            // becomes HSSOServerException.
            switch( Integer.parseInt(response.getErrorCode()) ) {
            case 605:
                return false;
            case 707:
                throw new HSSORepositoryUnavailableException(response.getDescription());
            case 712:
                throw new HSSOHeldRepositoryException(response.getDescription());
            default:
                throw new HSSOServerException(response.getDescription());
            }
        }
    }

    /**<!-- JA:HsClt_messagePart -->
     * Checks whether the user number is valid at the HSSO Base Server.
     * Note that when communication fails, an exception is thrown without 
     * returning a value.
     * <!-- /JA -->
     *
     * @param userNumber     User number to be checked
     * @return               True if it can be used.
     *                       False if it cannot be used
     *
     * @exception HSSOIllegalArgumentException Argument is null.
     * @exception HSSOServerException   Error occurred on a server side 
     * @exception java.io.IOException             Communication failure
     */
    public static boolean isValidUserNumber(String userNumber)
        throws HSSOIllegalArgumentException, HSSOServerException, java.io.IOException {

        if( userNumber == null ) {
            throw new HSSOIllegalArgumentException("User number is null.");
        }

        // The number is sent as a one-element list, and the result is empty exactly when the
        // server returned no valid number for it.
        String[] number1 = new String[1];
        number1[0] = userNumber;
        String[] number2 = getValidUserNumbers(number1);

        if( number2.length == 0 ) {
            return false;
        } else {
            return true;
        }
    }

    /**<!-- JA:HsClt_messagePart -->
     * Sets the Base Server address information.
     *<p>
     * The address set here is returned by {@link #getHBASAddress} instead of
     * the one read from the properties.
     * <!-- /JA -->
     *
     * @param address     Information about the Base Server address
     * @exception HSSOIllegalArgumentException   <I>address</I> is null.
     * @see HSSOAddress
     * @see #getHBASAddress
     * @see #setHBASHome
     */
    public static synchronized void setHBASAddress(HSSOAddress address)
        throws HSSOIllegalArgumentException {

        if( address == null ) {
            throw new HSSOIllegalArgumentException("HBAS address is null.");
        }

        // Replaces the cached address, including one built from properties, so getHBASAddress
        // returns it without reading the properties.
        _address = address;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Sets the Base Server install path from which the properties are read.
     * <!-- /JA -->
     * 
     * @param path - Base Server install path
     * @exception HSSOIllegalArgumentException   <I>path</I> is null.
     * 
     * @see HSSOAddress
     * @see #getHBASAddress
     * @see #setHBASAddress
     * 
     */
    public static synchronized void setHBASHome(String path)
        throws HSSOIllegalArgumentException {

        if( path == null ) {
            throw new HSSOIllegalArgumentException("HBAS install path is not described.");
        }

        // Changes only where hcmdsProperties reads from; an address already cached by
        // getHBASAddress is kept.
        hcmdsProperties.sethome(path);
    }

    public static void checkRegisteredApplication(String appName)
        throws HSSOIllegalArgumentException,
               HSSONotRegisteredException, 
               HSSOServerException,
               java.io.IOException
    {
        // Turns the false result into HSSONotRegisteredException; the other exceptions of
        // isRegisteredApplication pass through unchanged.
        if( isRegisteredApplication(appName) == false ) {
            throw new HSSONotRegisteredException("Unregistered application name.");
        }
    }

    /**
     * Returns true if the specified protocol version is valid.
     * Returns false if not valid.
     *
     * @param version - Protocol version
     * @return true if the specified protocol version is valid.
     */
    public static boolean isValidProtocolVersion(String version) {
        boolean isValid = false;

        // Exact string match against VALID_VERSION, so "5.0" is valid and "5" is not; version must
        // be non-null, since equals is called on it.
        for( int i = 0; i < VALID_VERSION.length; i++ ) {
            if( version.equals(VALID_VERSION[i]) ) {
                isValid = true;
                break;
            }
        }
        return isValid;
    }

}
