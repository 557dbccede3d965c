package com.elbelio.truenorth.HiCommand.Base.HssoClient;

import com.elbelio.truenorth.HiCommand.Base.Common.Base64;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSService0300Local;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HbaseSecureAuthenticationModule;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccount;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUPasswordFile;
import com.elbelio.truenorth.HiCommand.Base.IntegratedManage.AuthDataCheck;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * HSSOContext is the context class for SSO.
 **/
public class HSSOContext
{
    // prepare formatter (local time)
    private static final SimpleDateFormat _localFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    // prepare formatter (GMT)
    private static final SimpleDateFormat _gmtFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * The two formatters share one pattern and differ only by the time zone set here, so
     * formatting the same moment with both gives the local and GMT readings that generateToken0100
     * concatenates.
     */
    static
    {
        // Runs once at class load, before any token is built; without it both halves of the token
        // timestamp would be in local time.
        _gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    // Token version suffix for integrated management.
    static final String VERSION_0300 = "V0300";

    // JP1 token prefix
    public static final String JP1_PREFIX = " JP1TOKEN ";

    // HSSO subject object
    private HSSOSubject _subject = null;
    // HSSO user ID
    private String _userID = null;
    // HSSO password
    private String _password = null;
    // HSSO user number
    private String _userNumber = null;
    // HSSO session ID
    private String _sessionID = null;
    // Application name
    private String _appName = null;
    // Authentication result
    private boolean _isAuthenticated = false;
    // Using v3token flag
    private boolean _v3tokenFlag = false;

    // for Version 1.0
    public static final String VERSION_1_0 = "1.0";
    // for Version 3.0
    public static final String VERSION_3_0 = "3.0";
    // for Version 5.0
    public static final String VERSION_5_0 = "5.0";
    // for Version 6.0
    public static final String VERSION_6_0 = "6.0";
    // for latest version
    public static final String VERSION_LATEST = VERSION_6_0;

    // error message
    private static final String NOT_AUTHENTICATE = "A method was called but "
            + "the user had not successfully logged in.";
    /**
     * Used only when login sees the reserved user ID, so that case reads to the caller like an
     * ordinary failed authentication.
     */
    private static final String AUTHENTICATION_FAILED = "Authentication has failed.";
    /**
     * Joined with ARG_KEY or ARG_VALUE to tell which argument of the versatile-data methods was
     * null, e.g. the key case ends with " (key)".
     */
    private static final String NULL_SPECIFIED = "Null is specified for the argument.";
    private static final String ARG_KEY = " (key)";
    private static final String ARG_VALUE = " (value)";

    // HSSO Client name and key
    private static final String HSSOCLIENT
            = Base64.encode("HSSO Client" + ":" + "HssoClient");

    /**
     * Written together with LocalModeClass by setLocalMode; login, integratedManageLogin and the
     * static session methods read it to decide whether to try the in-process service before the
     * server.
     */
    static boolean isLocalMode = false;
    /**
     * Must implement HSService0300Local; a new instance is created by reflection for every local
     * call, so the class needs an accessible no-argument constructor.
     */
    static Class LocalModeClass = null;

    /**
     * constructor (basic authentication).<br>
     * <br>
     * @param userId user ID
     * @param password password
     * @param appName application name
     * @exception HSSOIllegalArgumentException 
     *            If user ID is null or an empty string, or if password is null.
     **/
    public HSSOContext(String userId, String password, String appName) throws HSSOIllegalArgumentException
    {
        // (User ID must be non-empty and password non-null)
        if (userId == null)
            throw new HSSOIllegalArgumentException("User ID is null.");
        // Only the exact empty string is refused here; a user ID made of blanks passes.
        if (userId.equals(""))
            throw new HSSOIllegalArgumentException("User ID is not specified.");
        // An empty password is accepted; only null is refused.
        if (password == null)
            throw new HSSOIllegalArgumentException("Password is null.");

        // Nothing is contacted at construction; the credentials just wait here for login() to use
        // them.
        _userID = userId;
        _password = password;
        // appName is not checked and may be null; authenticate then sends null as the application
        // argument and records "Base" for a version 1.0 role list.
        _appName = appName;
    }

    /**
     * constructor (token authentication).<br>
     * <br>
     * @param token token
     * @param appName application name
     * @exception HSSOAuthenticationException If token authentication fails.
     * @exception HSSOIllegalArgumentException If invalid argument was specified.
     * @exception HSSOTokenTimeoutException If token timeout occurs.
     **/
    public HSSOContext(String token, String appName) throws HSSOAuthenticationException, HSSOIllegalArgumentException, HSSOTokenTimeoutException
    {
        // Parsing the token is where the declared exceptions come from; no field is assigned
        // unless parsing succeeds.
        HSSOToken hssoToken = new HSSOToken(token);
        _userID = hssoToken.getLoginId();
        _password = hssoToken.getPassword();
        // A session ID in the token marks this context as v3: login skips the internal-user path,
        // and authenticate sends the session ID as a token-type credential instead of building a
        // basic token.
        _sessionID = hssoToken.getSessionId();
        if (_sessionID != null)
            _v3tokenFlag = true;
        _appName = appName;
    }

    /**
     * Creates (issues) new token.<br>
     * <br>
     * @return a token
     *         (When token could not be issued, it retruns "null")
     * @exception HSSOIllegalStateException If authentication has
     *                      not been performed at the time when this
     *                      method is called. Or, if application cannot create
     *                      a token.
     **/
    public String createToken() throws HSSOIllegalStateException
    {
        // Delegates with VERSION_1_0, which the versioned method accepts, so the argument
        // exception is not raised on this path.
        String token = null;
        try
        {
            token = createToken(VERSION_1_0);
        }
        catch (HSSOIllegalArgumentException e)
        {
            // cannot occur
        }

        // Either a user/password token or, if the state checks failed, nothing, because the state
        // exception propagates.
        return token;
    }

    /**
     * Creates (issues) a token in accordance with the specified protocol version.<br>
     * <br>
     * @param version protocol version
     * @return a token
     *         (When token could not be issued, it throws an exception)
     * @exception HSSOIllegalArgumentException If an undefined protocol
     *            version was specified.
     * @exception HSSOIllegalStateException If authentication has
     *                      not been performed at the time when this
     *                      method is called. Or, if application cannot create a token.
     **/
    public String createToken(String version) throws HSSOIllegalArgumentException, HSSOIllegalStateException
    {
        // If authentication has not performed at the time when this method
        // is called, throw an exception.
        if (!_isAuthenticated)
        {
            // Checked before anything else, so an unauthenticated context never reaches token
            // building.
            throw new HSSOIllegalStateException(NOT_AUTHENTICATE);
        }

        String token = null;
        // The version argument decides the token form unless the context is a non-v3 internal
        // user, i.e. its password starts with " INTERNAL "; such users always get a user/password
        // token, whatever version is asked for.
        if (_v3tokenFlag || _password == null || !_password.startsWith(" INTERNAL "))
        {
            // 3.0, 5.0 and 6.0 all yield the same session-based token, e.g. session "abc" gives
            // "abc_V0300"; with no session ID the result is null and the state exception below
            // follows.
            if (version.equals(VERSION_3_0) || version.equals(VERSION_6_0) || version.equals(VERSION_5_0))
            {
                // Creates token for Integrated Management SSO (V0300)
                token = generateToken0101(_sessionID);
                // Marks the context as v3, so later login and createToken calls no longer take the
                // internal-user branches.
                _v3tokenFlag = true;
            }
            else if (version.equals(VERSION_1_0))
                // Creates token for Multi-Network Control SSO (V0100)
                token = generateToken0100(_userID, _password);
            else
            {
                // Any version string other than the four constants, including the empty string,
                // ends here.
                throw new HSSOIllegalArgumentException("Unsupported version is specified.");
            }
        }
        else
            // internal user: generate token (XM-style) by Context
            token = generateToken0100(_userID, _password);

        // Null arrives here when a session-based version is asked for without a session ID, or
        // when generateToken0100 lacks a user ID or password or its encoding or digest fails.
        if (token == null)
            throw new HSSOIllegalStateException("Failed to create token.");

        return token;
    }

    /**
     * Gets access points (or peer groups).<br>
     * <br>
     * @return HSSOAccessPoint array
     * @exception HSSOIllegalStateException If authentication has not
     *            been performed at the time when this method is called.
     * @exception HSSOServerException If the HSSO Server reports an error.
     * @exception IOException If connecting to the server or reading from
     *            the stream fails. Or, if the connection to the server timed out.
     *            Or, if application cannot create a token.
     **/
    public HSSOAccessPoint[] getAccessPoints() throws HSSOIllegalStateException, HSSOServerException, IOException
    {
        // If authentication has not performed at the time when this method
        // is called, throw an exception.
        if (!_isAuthenticated)
        {
            // Same guard as createToken; nothing is sent to the server before authentication.
            throw new HSSOIllegalStateException(NOT_AUTHENTICATE);
        }

        // generate token (XM-style)
        String token = generateToken0100(_userID, _password);
        // The request always uses a basic user/password token, even when the context holds a
        // session ID.
        if (token == null)
            throw new IOException("Failed to create token.");

        ResponseMessage resMessage = null;

        // getAccessPoints takes no arguments beyond the credential token.
        String[] args = new String[0]; // arguments

        // Versions are tried in array order; the loop stops at the first reply whose protocol
        // version equals the one requested, otherwise the reply to the last attempt is the one
        // examined below.
        for (int i = 0; i < CommonUtilities.VALID_VERSION.length; i++)
        {
            String version = CommonUtilities.VALID_VERSION[i];
            // Each attempt starts a new connection object with the same token.
            ServerConnection conn = new ServerConnection(version, "getAccessPoints", "basic", token, args);
            try
            {
                // join waits at most ServerConnection.WAIT for the connection thread to finish the
                // request and store its reply.
                conn.join(ServerConnection.WAIT); // wait to invoke server & get response
            }
            catch (InterruptedException e)
            {
                // An interrupt while waiting is reported as an IOException carrying the
                // interrupt's text.
                throw new IOException(e.toString());
            }
            // If connection to the HSSO has not been completed and timer has timed
            // out, throw IOException.
            if (conn.isAlive())
            {
                // The thread is still running after the wait, which counts as a timeout; the
                // connection is abandoned here, not stopped.
                conn = null;
                throw new IOException("The connection to HSSO server timed out.");
            }

            resMessage = conn.getResponseMessage();
            if (resMessage == null)
            {
                // No reply means the connection failed; the exception it recorded is rethrown
                // unchanged.
                throw conn.getException();
            }
            // A server answering in another version, e.g. asked in "6.0" and replying in "5.0",
            // makes the loop try the next entry.
            if (resMessage.getProtocolVersion().equals(version))
                break;
        }
        // Drops the reference to the token, whose first field carries the password in Base64, once
        // the requests are done.
        token = null;

        // Only a completed reply yields access points; otherwise its description is raised as
        // HSSOServerException.
        if (resMessage.isCompleted())
        {
            // Each access point is then handed this context's user ID, password and session ID so
            // it holds the same credentials.
            HSSOAccessPoint[] accesspoint = resMessage.getHSSOAccessPoints();

            // set authentication info to HSSOAccessPoint
            for (int i = 0; i < accesspoint.length; i++)
                accesspoint[i].setAuthenticationInfo(_userID, _password, _sessionID);

            return accesspoint;
        }
        else
        {
            throw new HSSOServerException(resMessage.getDescription());
        }
    }

    /**
     * Obtains a subject object representing a user.<br>
     * <br>
     * @return subject object representing a user
     * @exception HSSOIllegalStateException If authentication has
     *            not been performed at the time when this method
     *            is called.
     **/
    public HSSOSubject getHSSOSubject() throws HSSOIllegalStateException
    {
        // If authentication has not performed at the time when this method
        // is called, throw an exception.
        if (!_isAuthenticated)
        {
            throw new HSSOIllegalStateException(NOT_AUTHENTICATE);
        }

        // The subject is whatever the successful login path stored: the authentication module's
        // result, the local service's reply object or one built from the server reply.
        return _subject;
    }

    /**
     * Authenticates users.<br>
     * <br> 
     * @exception HSSOAuthenticationException If authentication with the HSSO fails.
     * @exception IOException If connecting to the HSSO server fails. Or, if reading
     *            from the stream fails. Or, if the connection to the HSSO
     *            server has timed out.
     * @exception HSSONotRegisteredException If this application has not
     *            been registered with the HSSO Server.
     * @exception HSSONotResponseException If HSSO Server responds
     *            with an invalid response.
     * @exception HSSOServerException If an error has occured in the
     *            HSSO Server.
     * @exception HSSOUnavailableDatabaseException If the database is unavailable.
     **/
    public void login() throws HSSOAuthenticationException, HSSONotRegisteredException, HSSONotResponseException, HSSOServerException, HSSOUnavailableDatabaseException, IOException
    {
        // Cleared first so that any exception below leaves the context unauthenticated, even if an
        // earlier login had succeeded.
        _isAuthenticated = false;

        // The internal-user path applies only to non-v3 contexts whose password carries the "
        // INTERNAL " prefix.
        if (!_v3tokenFlag && _password != null && _password.startsWith(" INTERNAL "))
        {
            // getInstance hands out a shared password-file object; it is re-read and re-checked on
            // every such login.
            IUPasswordFile passFile = IUPasswordFile.getInstance();

            try
            {
                // get and check latest Password file.
                passFile.readPasswordFile();
                // Read before check; if either throws, login ends here with
                // HSSOVerificationException and neither the module nor the server is asked.
                passFile.checkPasswordFile();
            }
            catch (Exception e)
            {
                // Any failure reading or checking the password file
                // is reported as a verification failure.
                throw new HSSOVerificationException();
            }

            // for Authentication by InternalUserManager

            try
            {
                // Carries the single "HSSO.appType" entry the authentication module receives.
                Map env = new HashMap();
                IUAccount iuAccount;

                // The application name is derived from the user ID and password and used as the
                // key for a stored internal account.
                String appName = IUAccountUtil.getApplication(_userID, _password);
                iuAccount = passFile.getIUAccount(appName);

                // No stored account: the credentials are authenticated as given, typed with this
                // context's own application name.
                if (iuAccount == null)
                {
                    env.put("HSSO.appType", _appName);
                    _subject = new HbaseSecureAuthenticationModule().authenticate(_userID, _password, env);
                }
                else
                {
                    env.put("HSSO.appType", appName);
                    // Stored account: its plain user ID, prefixed with one blank, and its stored
                    // password are authenticated instead, typed with the derived application name.
                    _subject = new HbaseSecureAuthenticationModule().authenticate(" " + iuAccount.getPlainUserID(), iuAccount.getPassword(), env);
                }

                // Success returns at once, skipping AuthDataCheck and the server; session ID and
                // user number stay unset, and createToken later builds user/password tokens for
                // this context.
                _isAuthenticated = true;
                return;
            }
            catch (HSSOAuthenticationException e)
            {
                // fall through to server authentication
            }
        }

        // Runs before the reserved user ID check and before any local or server authentication, on
        // every login that gets past the internal-user path.
        AuthDataCheck.execute();

        // This literal equals DUMMY_UID; such a login never reaches the server and fails as an
        // ordinary authentication failure.
        if (" DUMMY UID%".equals(_userID))
        {
            throw new HSSOAuthenticationException(AUTHENTICATION_FAILED);
        }

        // In local mode localAuthenticate tries the in-process service and falls back to
        // authenticate() by itself; otherwise the server is asked directly.
        if (isLocalMode)
        {
            localAuthenticate();
        }
        else
        {
            authenticate();
        }

        // Reached only when the chosen path returned without throwing.
        _isAuthenticated = true;
    }

    /**
     * Logs a user out.<br>
     * <br>
     **/
    public void logout()
    {
        // Every credential and the subject are cleared, so guarded methods throw afterwards; a
        // later login on this instance has neither password nor session ID, so authenticate cannot
        // build a token and throws IOException.
        _subject = null;
        _userID = null;
        _password = null;
        _userNumber = null;
        _sessionID = null;
        _appName = null;
        _isAuthenticated = false;
    }

    /**
     * Generates a token from a session ID and the token version V0300.<br>
     * <br> 
     * @param sessionID session ID
     * @return token
     *         (A null value is returned if session ID is null.)
     **/
    static String generateToken0101(String sessionID)
    {
        // A null session ID gives a null token, which createToken turns into
        // HSSOIllegalStateException.
        if (sessionID == null)
            return null;

        // store session ID and header in a StringBuffer
        StringBuffer sb = new StringBuffer();
        // The token is the session ID, an underscore and VERSION_0300, e.g. "abc" becomes
        // "abc_V0300".
        sb.append(sessionID);
        sb.append("_");
        sb.append(VERSION_0300);

        return sb.toString();
    }

    /**
     * Generates a token from a user name and password.
     * <br>
     * @param userId user name
     * @param password password
     * @return token
     *         (A null value is returned if creating a token fails.)
     **/
    static String generateToken0100(String userId, String password)
    {
        // A missing user ID or password yields null; callers report that as a failure to create a
        // token.
        if (userId == null)
            return null;
        if (password == null)
            return null;

        // create time stamp
        // get local time
        String localTime;
        String currentTime;
        // One lock on _localFormat covers both formatters, which are shared static
        // SimpleDateFormat objects that must not be used concurrently; _gmtFormat is only ever
        // formatted inside this block.
        synchronized (_localFormat)
        {
            // Two separate Date objects are taken, so the two readings may fall on either side of
            // a second boundary.
            localTime = _localFormat.format(new Date());
            // get standard time
            currentTime = _gmtFormat.format(new Date());
        }
        // Fourteen local digits followed by fourteen GMT digits, 28 in all, so tokens built in
        // different seconds differ even for the same credentials.
        String timestamp = localTime + currentTime;

        // store user ID, password and time stamp in a StringBuffer
        StringBuffer sb = new StringBuffer();
        // The plaintext is comma-separated, e.g. user "u1" and password "pw" give "u1,pw,"
        // followed by the 28 digits; commas inside the user ID or password are not escaped.
        sb.append(userId).append(",");
        sb.append(password).append(",");
        sb.append(timestamp);

        // encode array of bytes to string using BASE64
        String encoded = Base64.encode(sb.toString());
        // A null encoding or digest makes the method return null instead of a partial token.
        if (encoded == null)
            return null;

        // generate message digest from encoded string
        String digest = null;
        // The digest is computed over the Base64 text, not over the plaintext.
        digest = CommonUtilities.createMessageDigest(encoded);
        if (digest == null)
            return null;

        // make a token for the authentication using MessageDigest 
        StringBuffer token = new StringBuffer();
        // The final token has two comma-separated fields: the encoded text first, then its digest.
        token.append(encoded);
        token.append(",");
        token.append(digest);
        return token.toString();
    }

    /**
     * Gets the user ID of this context.<br>
     * <br>
     * @return user ID
     **/
    protected String getUserID()
    {
        return _userID;
    }

    /**
     * Gets the password of this context.<br>
     * <br>
     * @return password
     **/
    protected String getPassword()
    {
        // Returns the password as stored, in plain form, including any internal-user prefix.
        return _password;
    }

    /**
     * Gets the session ID of this context.<br>
     * <br>
     * @return session ID
     **/
    protected String getSessionID()
    {
        // Null until a token with a session ID, a local or server login, or setLoginInfo supplies
        // one.
        return _sessionID;
    }

    /**
     * Gets the authentication result of this context.<br>
     * <br>
     * @return authentication result
     **/
    protected boolean getAuthentication()
    {
        return _isAuthenticated;
    }

    /**
     * Set the authentication result of this context.<br>
     * <br>
     * @param auth authentication result
     **/
    protected void setAuthentication(boolean auth)
    {
        // Lets package code or subclasses mark the context authenticated without login(); every
        // method guarded by _isAuthenticated relies on this flag alone.
        _isAuthenticated = auth;
    }

    /**
     * Sets a HSSOSubject instance into this context.<br>
     * <br>
     * @param subject HSSOSubject instance
     **/
    protected void setHSSOSubject(HSSOSubject subject)
    {
        // Replaces the subject that the versatile-data methods delegate to.
        _subject = subject;
    }

    /**
     * Sets the responded login information into this context.<br>
     * <br>
     * @param uNumber user number
     * @param sessionId session ID
     **/
    protected void setLoginInfo(String uNumber, String sessionId)
    {
        _userNumber = uNumber;
        // A non-null session ID makes the next authenticate() send a token-type request and lets
        // createToken issue session-based tokens.
        _sessionID = sessionId;
    }

    /**
     * Local authentication
     * <br>
     * @exception HSSOAuthenticationException If authentication with the HSSO fails.
     * @exception IOException If connecting to the HSSO server fails. Or, if reading
     *            from the stream fails. Or, if the connection to the HSSO
     *            server has timed out.
     * @exception HSSONotRegisteredException If this application has not
     *            been registered with the HSSO Server.
     * @exception HSSONotResponseException If HSSO Server responds
     *            with an invalid response.
     * @exception HSSOServerException If an error has occured in the
     *            HSSO Server.
     * @exception HSSOExAuthCommunicationException If the external
     *            authentication cannot be communicated with.
     **/
    private void localAuthenticate() throws HSSOAuthenticationException, HSSONotRegisteredException,
            HSSOServerException, IOException, HSSONotResponseException, HSSOExAuthCommunicationException
    {
        // The in-process service is used only when the server is on this host; otherwise, and
        // after any failure other than HSException, the method falls through to authenticate().
        if (CommonUtilities.isLocalHost())
        {
            try
            {
                String auth, cred;
                // Without a session ID the credential is Base64 of "user:password"; with one, the
                // session ID itself is the credential.
                if (_sessionID == null)
                {
                    auth = "basic";
                    cred = Base64.encode(_userID + ":" + _password);
                }
                else
                {
                    auth = "token";
                    cred = _sessionID;
                }
                // A fresh instance per call; instantiation or cast failures land in the general
                // catch below and lead to the server fallback.
                HSService0300Local hss = (HSService0300Local) LocalModeClass.newInstance();
                // The reply map holds the resolved basic credentials, a session ID and the subject
                // under fixed keys.
                Map response = hss.login(auth, cred, _appName);

                String userAndPass = Base64.decode((String) response.get("BasicAuth"));
                // Split at the first colon, so user "u1" with password "a:b" arrives as "u1:a:b"
                // and yields "u1" and "a:b"; a value with no colon is rejected as an invalid
                // response.
                int pnum = userAndPass.indexOf(":");
                if (pnum == -1)
                    throw new HSException("The response of HSSO Server was invalid.");
                // User ID and password are replaced before the subject is read; if a later step
                // fails with something other than HSException, authenticate() runs with these new
                // values.
                _userID = userAndPass.substring(0, pnum);
                _password = userAndPass.substring(pnum + 1, userAndPass.length());

                // The service's session ID replaces any earlier one, so createToken can issue
                // session-based tokens afterwards.
                _sessionID = (String) response.get("SessionID");
                _subject = (HSSOSubject) response.get("HSSOSubject");
                // The subject's key is set to the password taken from the service's reply.
                _subject.setKey(_password);

                return;
            }
            catch (HSException e)
            {
                // Same code-to-exception mapping as authenticate(); these exceptions propagate
                // because a catch clause does not handle exceptions thrown from a sibling catch
                // clause.
                int code = Integer.parseInt(e.getCode());
                String message = e.getMessage();
                switch (code)
                {
                case 401:
                case 701:
                case 506:
                    // 401, 701 and 506 all count as failed authentication.
                    throw new HSSOAuthenticationException(message);
                case 605:
                    throw new HSSONotRegisteredException(message);
                case 700:
                case 702:
                    throw new HSSONotResponseException(message);
                case 707:
                    throw new HSSORepositoryUnavailableException(message);
                case 711:
                    throw new HSSOExAuthCommunicationException(message);
                case 712:
                    throw new HSSOHeldRepositoryException(message);
                default:
                    // Any code not listed becomes a generic server exception carrying the
                    // service's message.
                    throw new HSSOServerException(message);
                }
            }
            catch (Exception e)
            {
                // local service not usable; fall back below
            }
        }

        // Fall back to authentication through the server connection.
        authenticate();
    }

    /**
     * Authentication
     * <br>
     * @return if authentication succeeds, returns true value 
     * @exception HSSOAuthenticationException If authentication with the HSSO fails.
     * @exception IOException If creating a token fails.
     *            Or, if connecting to the HSSO server fails. Or, if reading
     *            from the stream fails. Or, if the connection to the HSSO
     *            server has timed out.
     * @exception HSSONotRegisteredException If this application has not
     *            been registered with the HSSO Server.
     * @exception HSSONotResponseException If HSSO Server responds
     *            with an invalid response.
     * @exception HSSOServerException If an error has occured in the
     *            HSSO Server.
     * @exception HSSOExAuthCommunicationException If the external
     *            authentication cannot be communicated with.
     **/
    private boolean authenticate() throws HSSOAuthenticationException, HSSONotRegisteredException,
            HSSOServerException, IOException, HSSONotResponseException, HSSOExAuthCommunicationException
    {
        String token = null;
        String type = null;
        // The request type follows the credentials: a fresh basic token from user ID and password
        // when there is no session ID, the bare session ID with type "token" otherwise.
        if (_sessionID == null)
        {
            token = generateToken0100(_userID, _password);
            type = "basic";
            // Null only when the user ID or password is missing or encoding fails; reported as an
            // I/O failure.
            if (token == null)
                throw new IOException("Failed to create token.");
        }
        else
        {
            token = _sessionID;
            type = "token";
        }

        // The server gets the user ID and application name as arguments; either may be null, e.g.
        // after login from a token.
        String[] args = new String[2]; // arguments
        args[0] = _userID;
        args[1] = _appName;

        ResponseMessage resMessage = null;

        // Same version negotiation as getAccessPoints: stop at the first reply in the requested
        // version, else keep the reply to the last attempt.
        for (int i = 0; i < CommonUtilities.VALID_VERSION.length; i++)
        {
            String version = CommonUtilities.VALID_VERSION[i];

            ServerConnection conn = new ServerConnection(version, "login", type, token, args);
            // wait to invoke server & get response
            try
            {
                conn.join(ServerConnection.WAIT);
            }
            catch (InterruptedException e)
            {
                throw new IOException(e.toString());
            }
            // If connection to the HSSO has not been completed and timer has timed
            // out, throw IOException.
            if (conn.isAlive())
            {
                conn = null;
                throw new IOException("The connection to HSSO server timed out.");
            }

            resMessage = conn.getResponseMessage();
            if (resMessage == null)
            {
                // The connection's recorded exception is rethrown; no later version is tried.
                throw conn.getException();
            }
            if (resMessage.getProtocolVersion().equals(version))
                break;
        }

        if (resMessage.isCompleted())
        {
            // Values the context already holds win; the reply only fills in what is missing.
            if (_userID == null)
                _userID = resMessage.getUserID();
            if (_password == null)
                _password = resMessage.getKey();

            // set as _sessionID
            _userNumber = resMessage.getUserNumber();
            // The reply's session ID and user number replace earlier ones; later createToken calls
            // for 3.0 and above are built from this session ID.
            _sessionID = resMessage.getSessionID();

            HSSOGroup[] group = null;

            // May be null; the list is stored on the subject only for 5.0 and 6.0 replies.
            HSSOResourceGroup[] resourcegroups = resMessage.getResourceGroups();

            // Without resource groups, build a single group from the
            // group name and the application/role lists of the response.
            if (resMessage.getGroupName() != null && resourcegroups == null)
            {
                // The single group maps each application name to the role at the same index, e.g.
                // names A and B with roles r1 and r2 give A to r1 and B to r2.
                group = new HSSOGroup[1];

                HSSOGroup g = new HSSOGroup(resMessage.getGroupName());

                String[] appnamelist = null;

                if (resMessage.getProtocolVersion().equals(VERSION_1_0))
                {
                    // Version 1.0 responses carry no application names.
                    appnamelist = new String[1];
                    // A null application name is recorded as "Base" so the role still has a key.
                    if (_appName == null)
                    {
                        appnamelist[0] = "Base";
                    }
                    else
                    {
                        appnamelist[0] = _appName;
                    }
                }
                else
                {
                    // From version 3.0 on the reply supplies its own application names.
                    appnamelist = resMessage.getApplicationNames();
                }

                // Roles are read by the index of appnamelist, so this array must hold at least as
                // many entries.
                String[] rolelist = resMessage.getRoles();

                for (int i = 0; i < appnamelist.length; i++)
                {
                    g.putRole(appnamelist[i], rolelist[i]);
                }
                group[0] = g;
            }

            // group stays null when the reply has resource groups or no group name; the subject is
            // created in both cases.
            _subject = new HSSOSubject(_userID, _password, _userNumber, group, _appName);

            // Starts false, so only a 6.0 reply enters the first block; setting it there also
            // sends a 6.0 reply through the second block, giving it the auth server and the user
            // details.
            boolean Integrated = false;

            if (Integrated || resMessage.getProtocolVersion().equals(VERSION_6_0))
            {
                Integrated = true;
                _subject.setAuthServer(resMessage.getAuthServer());
            }

            // A 5.0 reply gets only this block: user details, permission and resource groups, but
            // no auth server.
            if (Integrated || resMessage.getProtocolVersion().equals(VERSION_5_0))
            {
                // Contains information about users set in a HSSOSubject object
                _subject.setPlainUserName(resMessage.getPlainUserName());
                _subject.setFullName(resMessage.getFullName());
                _subject.setEmail(resMessage.getEmail());
                _subject.setDescription(resMessage.getUserDescription());
                _subject.setHSSOPermission(resMessage.getPermission());
                _subject.setHSSOResourceGroups(resourcegroups);
            }

            // Callers ignore the result; success is signalled by returning without an exception.
            return true;
        }
        else
        {
            // A failed reply clears the subject before the error code picks the exception.
            _subject = null;

            // 401, 701 and 506 mean failed authentication, 605 an unregistered application, 700
            // and 702 an invalid response, 707, 711 and 712 repository or external-authentication
            // problems, and any other code a generic server error.
            int code = Integer.parseInt(resMessage.getErrorCode());
            String message = resMessage.getDescription();
            switch (code)
            {
            case 401:
            case 701:
            case 506:
                throw new HSSOAuthenticationException(message);
            case 605:
                throw new HSSONotRegisteredException(message);
            case 700:
            case 702:
                throw new HSSONotResponseException(message);
            case 707:
                throw new HSSORepositoryUnavailableException(message);
            case 711:
                throw new HSSOExAuthCommunicationException(message);
            case 712:
                throw new HSSOHeldRepositoryException(message);
            default:
                // If other error codes are returned, HSSOServerException is thrown.
                throw new HSSOServerException(message);
            }
        }
    }

    /**
     * Gets the time for the session to live from the HSSO server.<br>
     * <br>
     * @return time for the session to live
     * @exception IOException If connecting to the server or reading
     *            from the stream fails. Or, if the connection to the 
     *            server timed out.
     * @exception HSSOServerException If no numeric value could be obtained
     *            from the server for the time for the session to live.
     **/
    public static int getTimeToLive() throws IOException, HSSOServerException
    {
        // The local service is tried only when local mode is on and the server is on this host;
        // any failure other than HSException falls through to the server request.
        if (isLocalMode && CommonUtilities.isLocalHost())
        {
            try
            {
                HSService0300Local hss = (HSService0300Local) LocalModeClass.newInstance();
                return hss.getSessionTimeout();
            }
            catch (HSException e)
            {
                // An HSException here becomes HSSOServerException whatever its code.
                throw new HSSOServerException(e.getMessage());
            }
            catch (Exception e)
            {
            }
        }

        // Unlike the instance methods, this request uses fixed client credentials, from which a
        // fresh basic token is built for each version attempt.
        String auth = "basic";

        String[] args = new String[0]; // arguments

        ResponseMessage resMessage = null;

        for (int i = 0; i < CommonUtilities.VALID_VERSION.length; i++)
        {
            String version = CommonUtilities.VALID_VERSION[i];
            // The token is rebuilt on every loop pass, so each attempt carries a new timestamp.
            ServerConnection conn = new ServerConnection(version, "getSessionTimeout", auth,
                    generateToken0100("HSSO Client", "HssoClient"), args);
            // wait to invoke server & get response
            try
            {
                conn.join(ServerConnection.WAIT);
            }
            catch (InterruptedException e)
            {
                throw new IOException(e.toString());
            }
            // If connection to the HSSO has not been completed and timer has timed
            // out, throw IOException.
            if (conn.isAlive())
            {
                conn = null;
                throw new IOException("The connection to HSSO server timed out.");
            }

            resMessage = conn.getResponseMessage();
            if (resMessage == null)
            {
                throw conn.getException();
            }

            // A reply in the requested version ends the loop; a 1.0 reply is rejected at once as
            // an unsupported server; any other version moves on to the next entry.
            String firstResponse = resMessage.getProtocolVersion();
            if (firstResponse.equals(version))
            {
                break;
            }
            if (firstResponse.equals(VERSION_1_0))
            {
                throw new HSSOServerException("HSSO Server version is unsupporeted.");
            }
        }

        // The timeout comes back as text and must parse as an int, e.g. "1800" gives 1800, while
        // "30m" raises HSSOServerException.
        if (resMessage.isCompleted())
        {
            try
            {
                // response as int (uint)
                return Integer.parseInt(resMessage.getSessionTimeout());
            }
            catch (NumberFormatException e)
            {
                throw new HSSOServerException(e.toString());
            }
        }
        else
        {
            // The parsed code is not used for a choice; every failure becomes HSSOServerException
            // with the server's description.
            Integer.parseInt(resMessage.getErrorCode());
            String message = resMessage.getDescription();
            throw new HSSOServerException(message);
        }
    }

    /**
     * Notifies the HSSO Server that users are using session.<br>
     * <br>
     * @param token token
     * @exception HSSOAuthenticationException If authentication with the HSSO
     *                              fails. (invalid token)
     * @exception HSSOIllegalArgumentException If no session ID can be
     *                              obtained from the token.
     * @exception HSSOServerException If the HSSO Server reports an error.
     * @exception IOException If connecting to the HSSO server fails.
     *            Or, if reading from the stream fails. Or, if the
     *            connection to the HSSO server has timed out.
     * 
     **/
    public static void keepAlive(String token) throws HSSOAuthenticationException, HSSOIllegalArgumentException, HSSOServerException, IOException
    {
        // The session ID is extracted from the token; a null result stops the call with an
        // argument exception before anything is sent.
        String sessionId = CommonUtilities.getSessionID(token);

        if (sessionId == null)
            throw new HSSOIllegalArgumentException("A token was not specified, or the format of the token was invalid.");

        // Local-first as in getTimeToLive; on the local path only code 401 maps to an
        // authentication failure, everything else to a server error.
        if (isLocalMode && CommonUtilities.isLocalHost())
        {
            try
            {
                HSService0300Local hss = (HSService0300Local) LocalModeClass.newInstance();
                // Success on the local path returns without touching the server.
                hss.keepSession(sessionId);
                return;
            }
            catch (HSException e)
            {
                int code = Integer.parseInt(e.getCode());
                String message = e.getMessage();
                switch (code)
                {
                case 401:
                    throw new HSSOAuthenticationException(message);
                default:
                    throw new HSSOServerException(message);
                }
            }
            catch (Exception e)
            {
            }
        }

        ResponseMessage resMessage = null;

        // The session ID is sent as a token-type credential with no arguments.
        String auth = "token";
        String cred = sessionId;

        String[] args = new String[0]; // arguments

        // Same negotiation as getTimeToLive, including the immediate rejection of a 1.0 reply.
        for (int i = 0; i < CommonUtilities.VALID_VERSION.length; i++)
        {
            String version = CommonUtilities.VALID_VERSION[i];
            ServerConnection conn = new ServerConnection(version, "keepSession", auth, cred, args);
            // wait to invoke server & get response
            try
            {
                conn.join(ServerConnection.WAIT);
            }
            catch (InterruptedException e)
            {
                throw new IOException(e.toString());
            }
            // If connection to the HSSO has not been completed and timer has timed
            // out, throw IOException.
            if (conn.isAlive())
            {
                conn = null;
                throw new IOException("The connection to HSSO server timed out.");
            }

            resMessage = conn.getResponseMessage();
            if (resMessage == null)
            {
                throw conn.getException();
            }

            String firstResponse = resMessage.getProtocolVersion();
            if (firstResponse.equals(version))
            {
                break;
            }
            if (firstResponse.equals(VERSION_1_0))
            {
                throw new HSSOServerException("HSSO Server version is unsupporeted.");
            }
        }

        // A completed reply returns silently; otherwise 401 becomes HSSOAuthenticationException
        // and every other code HSSOServerException.
        if (!resMessage.isCompleted())
        {
            int code = Integer.parseInt(resMessage.getErrorCode());
            String message = resMessage.getDescription();
            switch (code)
            {
            case 401:
                throw new HSSOAuthenticationException(message);
            default:
                throw new HSSOServerException(message);
            }
        }
    }

    /**
     * Disables a token.<br>
     * <br>
     * @param token token
     * @exception HSSOAuthenticationException If authentication with the HSSO
     *                              fails. (invalid token)
     * @exception HSSOIllegalArgumentException If no session ID can be
     *                              obtained from the token.
     * @exception HSSOServerException If the HSSO Server reports an error.
     * @exception IOException If connecting to the HSSO server fails.
     *            Or, if reading from the stream fails. Or, if the
     *            connection to the HSSO server has timed out.
     * 
     **/
    public static void invalidate(String token) throws HSSOAuthenticationException, HSSOIllegalArgumentException, HSSOServerException, IOException
    {
        // As in keepAlive, a token from which no session ID can be taken is refused before any
        // call.
        String sessionId = CommonUtilities.getSessionID(token);

        if (sessionId == null)
            throw new HSSOIllegalArgumentException("A token was not specified, or the format of the token was invalid.");

        // Same local-first pattern and error mapping as keepAlive, but the session is invalidated
        // instead of kept alive.
        if (isLocalMode && CommonUtilities.isLocalHost())
        {
            try
            {
                HSService0300Local hss = (HSService0300Local) LocalModeClass.newInstance();
                hss.invalidateSession(sessionId);
                return;
            }
            catch (HSException e)
            {
                int code = Integer.parseInt(e.getCode());
                String message = e.getMessage();
                switch (code)
                {
                case 401:
                    throw new HSSOAuthenticationException(message);
                default:
                    throw new HSSOServerException(message);
                }
            }
            catch (Exception e)
            {
            }
        }

        ResponseMessage resMessage = null;

        String auth = "token";
        String cred = sessionId;

        String[] args = new String[0]; // arguments

        for (int i = 0; i < CommonUtilities.VALID_VERSION.length; i++)
        {
            String version = CommonUtilities.VALID_VERSION[i];
            // The request names invalidateSession and carries the session ID as a token-type
            // credential.
            ServerConnection conn = new ServerConnection(version, "invalidateSession", auth, cred, args);
            // wait to invoke server & get response
            try
            {
                conn.join(ServerConnection.WAIT);
            }
            catch (InterruptedException e)
            {
                throw new IOException(e.toString());
            }
            // If connection to the HSSO has not been completed and timer has timed
            // out, throw IOException.
            if (conn.isAlive())
            {
                conn = null;
                throw new IOException("The connection to HSSO server timed out.");
            }

            resMessage = conn.getResponseMessage();
            if (resMessage == null)
            {
                throw conn.getException();
            }

            String firstResponse = resMessage.getProtocolVersion();
            if (firstResponse.equals(version))
            {
                break;
            }
            if (firstResponse.equals(VERSION_1_0))
            {
                throw new HSSOServerException("HSSO Server version is unsupporeted.");
            }
        }

        // Only a failed reply produces an exception; 401 is the one code mapped to an
        // authentication failure.
        if (!resMessage.isCompleted())
        {
            int code = Integer.parseInt(resMessage.getErrorCode());
            String message = resMessage.getDescription();
            switch (code)
            {
            case 401:
                throw new HSSOAuthenticationException(message);
            default:
                throw new HSSOServerException(message);
            }
        }
    }

    /**
     * Disables multiple token.<br>
     * <br>
     * @param userId user ID
     * @exception HSSOServerException If an error occurred in the HSSO Server.
     * @exception IOException If an I/O error occurred in connecting with the server.
     * 
     **/
    public static void invalidateSessions(String userId) throws HSSOServerException, IOException
    {
        // No session ID is extracted here; the user ID goes straight to the service, and any
        // HSException becomes HSSOServerException.
        if (isLocalMode && CommonUtilities.isLocalHost())
        {
            try
            {
                HSService0300Local hss = (HSService0300Local) LocalModeClass.newInstance();
                hss.invalidateSessions(userId);
                return;
            }
            catch (HSException e)
            {
                throw new HSSOServerException(e.getMessage());
            }
            catch (Exception e)
            {
            }
        }

        ResponseMessage resMessage = null;

        String auth = "token";
        // The user ID is placed in the credential slot of a token-type request.
        String cred = userId;

        String[] args = new String[0]; // arguments

        // Only version 5.0 is tried, with no negotiation loop; a reply in any other version is
        // rejected as unsupported.
        String version = VERSION_5_0;
        ServerConnection conn = new ServerConnection(version, "invalidateSessions", auth, cred, args);
        // wait to invoke server & get response
        try
        {
            // Same bounded wait and timeout handling as the other server requests.
            conn.join(ServerConnection.WAIT);
        }
        catch (InterruptedException e)
        {
            throw new IOException(e.toString());
        }
        // If connection to the HSSO has not been completed and timer has timed
        // out, throw IOException.
        if (conn.isAlive())
        {
            conn = null;
            throw new IOException("The connection to HSSO server timed out.");
        }

        resMessage = conn.getResponseMessage();
        if (resMessage == null)
        {
            throw conn.getException();
        }

        String firstResponse = resMessage.getProtocolVersion();
        if (!firstResponse.equals(version))
        {
            throw new HSSOServerException("HSSO Server version is unsupporeted.");
        }

        if (!resMessage.isCompleted())
        {
            // A failed reply is reported with its description; the error code is not examined.
            throw new HSSOServerException(resMessage.getDescription());
        }
    }

    /**
     * Obtains single user's property.<br>
     * <br>
     * @param key key for user's property
     * @return value for user's property
     * @exception HSSOIllegalStateException if authentication has 
     *                            not been performed at the time
     *                            when this method was called.
     * @exception HSSOServerException if an error occurred in the HSSO 
     *                              Server. Or, if key is specified in a null value.
     * @exception IOException if an I/O error occurred in connecting with the server.
     **/
    public String getVersatileData(String key) throws HSSOIllegalStateException, HSSOServerException, IOException
    {
        // If authentication has not performed at the time when this method
        // is called, throw an exception.
        if (!_isAuthenticated)
        {
            throw new HSSOIllegalStateException(NOT_AUTHENTICATE);
        }

        // A null key is reported as a server exception, not an argument exception, matching the
        // documented contract.
        if (key == null)
            throw new HSSOServerException(NULL_SPECIFIED + ARG_KEY);

        // The subject performs the lookup with this context's session ID and application name.
        return _subject.getVersatileData(key, _sessionID, _appName);
    }

    /**
     * Sets the value with the specified key into this user's property,
     * overwriting existing data.<br>
     * <br>
     * @param key key for user's property
     * @param value value for user's property
     * @exception HSSOIllegalStateException If authentication has not been 
     *                             performed at the time when this 
     *                             method was called.
     * @exception HSSOServerException If an error occurred in the HSSO Server. 
     *                             Or, if key or value is specified in null.
     * @exception IOException If an I/O error occurred in connecting with the server.
     **/
    public void setVersatileData(String key, String value) throws HSSOIllegalStateException, HSSOServerException, IOException
    {
        // Overwriting is the default.
        setVersatileData(key, value, true);
    }

    /**
     * Sets the value with the specified key into this user's property.<br>
     * <br>
     * @param key key for user's property
     * @param value value for user's property
     * @param overwrite set whether to overwrite if data with the same key
     *                  exists already
     * @exception HSSOIllegalStateException If authentication has not been 
     *                             performed at the time when this 
     *                             method was called.
     * @exception HSSOServerException If an error occurred in the HSSO Server. 
     *                             Or, if key or value is specified in null.
     * @exception IOException If an I/O error occurred in connecting with the server.
     **/
    public void setVersatileData(String key, String value, boolean overwrite) throws HSSOIllegalStateException, HSSOServerException, IOException
    {
        // If authentication has not performed at the time when this method
        // is called, throw an exception.
        if (!_isAuthenticated)
        {
            throw new HSSOIllegalStateException(NOT_AUTHENTICATE);
        }

        if (key == null)
            throw new HSSOServerException(NULL_SPECIFIED + ARG_KEY);

        // Both key and value must be non-null before the subject is asked anything.
        if (value == null)
            throw new HSSOServerException(NULL_SPECIFIED + ARG_VALUE);

        // With overwrite false, an existing non-null value is left unchanged; the subject always
        // receives true because the overwrite decision was already made here, in a read followed
        // by a separate write.
        if (overwrite || _subject.getVersatileData(key, _sessionID, _appName) == null)
            _subject.setVersatileData(key, value, _sessionID, _appName, true);
    }

    /**
     * Deletes a user's property.<br>
     * <br>
     * @param key key for user's property
     * @exception HSSOIllegalStateException If authentication has 
     *                            not been performed at the time
     *                            when this method was called.
     * @exception HSSOServerException If an error occurred in the HSSO Server. 
     *                              Or, if key is specified in a null value.
     * @exception IOException If an I/O error occurred in connecting with the server.
     **/
    public void deleteVersatileData(String key) throws HSSOIllegalStateException, HSSOServerException, IOException
    {
        // If authentication has not performed at the time when this method
        // is called, throw an exception.
        if (!_isAuthenticated)
        {
            throw new HSSOIllegalStateException(NOT_AUTHENTICATE);
        }

        if (key == null)
            throw new HSSOServerException(NULL_SPECIFIED + ARG_KEY);

        // Deletion is delegated to the subject with the same session ID and application name as
        // reads and writes.
        _subject.deleteVersatileData(key, _sessionID, _appName);
    }

    /**
     * Check if Local mode(in-process communication mode) or not.<br>
     * <br>
     * @return return true if the mode is the Local mode.
     **/
    public static boolean isLocalMode()
    {
        // Reflects the last setLocalMode call; false until one passes a non-null class.
        return isLocalMode;
    }

    /**
     * Switches the Local mode on (the HSSO server's commands run in-process through the given
     * HSService0300Local class) or off (null). The HSSO server calls it when it starts.<br>
     * <br>
     * @param localModeClass class implementing HSService0300Local, or null
     **/
    public static void setLocalMode(Class localModeClass)
    {
        // Passing null switches local mode off and clears the class; a non-null class switches it
        // on for all contexts in the process.
        LocalModeClass = localModeClass;
        isLocalMode = (localModeClass != null);
    }

    // ********************************
    // Methods for Integrated Management
    // ********************************

    /**
     * To login into Integrated Management.<br>
     * 
     * Logs into HSSO using _userID, _password, _sessionID of this class.<br>
     * <br>
     * @exception HSSONotRegisteredException ログイン対象アプリケーションが登録されていません。
     * @exception HSSOAuthenticationException 認証に失敗しました。
     * @exception HSSOServerException 対話処理を実行できません。
     * @exception HSSORepositoryUnavailableException リポジトリサーバ(ディレクトリサーバ)に接続できません。ログイン処理を抜けます。
     * @exception HSSOExAuthCommunicationException 拡張認証プログラムと通信できません。ログイン処理を抜けます。
     * @exception HSSOHeldRepositoryException リポジトリサーバ（ディレクトリサーバ）と通信できません。ログイン処理を抜けます。
     * @exception IOException If accessing to the HSSO Server fails.
     **/
    public void integratedManageLogin() throws HSSONotRegisteredException, HSSOAuthenticationException,
            IOException, HSSORepositoryUnavailableException, HSSOServerException,
            HSSOExAuthCommunicationException, HSSOHeldRepositoryException
    {

        // Unlike login(), this skips the internal-user path, AuthDataCheck and the reserved user
        // ID check, and goes straight to local or server authentication.
        _isAuthenticated = false;

        if (isLocalMode)
        {
            localAuthenticate();
        }
        else
        {
            authenticate();
        }

        _isAuthenticated = true;
        // Marks the context as v3, so createToken issues session-based tokens for 3.0, 5.0 and 6.0
        // and later login() calls skip the internal-user path.
        _v3tokenFlag = true;
    }

    public static final String USER_MANAGEMENT = "User Management";
    /**
     * Holds the same text as the reserved user ID that login() rejects before any server call.
     */
    private static final String DUMMY_UID = " DUMMY UID%";

}
