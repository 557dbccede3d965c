/*
 * Hands authentication, authorization and registration checks to a remote server over HTTP.
 * initialize must run first, because it sets the URL and timeout that send uses, and it fails when
 * no URL is configured. Each public method calls send with its own command name and then reads the
 * returned properties; only a Status of COMPLETED counts as success. Transport errors, timeouts
 * and non-200 answers all become HSSOServerInternalException, while a refused login in
 * authenticate is an HSSOAuthenticationException.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOGroup;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

/**
 * Logs users in with the server of the application DeviceManager, for when it keeps its own users
 * (no common user management). The server is reached at init.conf HSSO.hdvm.url (timeout
 * HSSO.hdvm.timeout, seconds) with an HTTP POST of the fields command, user and password; it
 * answers properties: Status (COMPLETED or FAILED), UserNumber, Group and Role.
 */
public class HdvmLoginModule implements HSSOAuthenticationModule, HSSOAuthorizationModule
{
    private static final String cName = "HdvmLoginModule";

    /**
     * Null until initialize has read it.
     */
    private String _url = null;
    /**
     * Milliseconds; 0 means no limit for HttpURLConnection.
     */
    private int _timeout = 0;

    public void initialize() throws HSSOException
    {
        HssoLogger.out.putAll(cName, "initialize", "KAPM01160-I");
        hcmdsProperties conf = hcmdsProperties.getServerInstance();
        _url = conf.getProperty("HSSO.hdvm.url");
        if (_url == null) {
            HssoLogger.out.putException(cName, "initialize", "KAPM01062-E", new Object[] { "HSSO.hdvm.url" });
            throw new HSSOServerInternalException("700", HssoLogger.out.get("HSSE01"));
        }
        try {
            // The file gives seconds and this field holds milliseconds, so "30" becomes 30000. A
            // missing entry defaults to "0", which means no limit. A non-numeric entry is only
            // logged and leaves the previous value, which is 0 on the first call.
            _timeout = Integer.parseInt(conf.getProperty("HSSO.hdvm.timeout", "0").trim()) * 1000;
        } catch (NumberFormatException e) {
            HssoLogger.out.putException(cName, "initialize", "KAPM01061-E", new Object[] { "HSSO.hdvm.timeout" });
        }
        HssoLogger.out.putTest(cName, "initialize", "KAPM01103-I", new Object[] { _url });
        HssoLogger.out.putTest(cName, "initialize", "KAPM01104-I", new Object[] { String.valueOf(_timeout) });
    }

    public HSSOSubject authenticate(String uniqueKey, String password, Map authContext)
        throws HSSOAuthenticationException, HSSOException
    {
        // Any status other than COMPLETED, a missing Status included, counts as a refused login.
        Properties res = send("authenticate", uniqueKey, password);
        if (!"COMPLETED".equals(res.getProperty("Status")))
            throw new HSSOAuthenticationException(HssoLogger.out.get("HSSE01081-E"));
        // UserNumber is taken from the response and is null when the server omits it.
        return new HSSOSubject(uniqueKey, password, res.getProperty("UserNumber"), null);
    }

    public HSSOSubject authorize(String uniqueKey, Map authContext)
        throws HSSOAuthenticationException, HSSOException
    {
        // No password field is sent. A failure here is reported as a server-side error, not as an
        // authentication failure.
        Properties res = send("authorize", uniqueKey, null);
        if (!"COMPLETED".equals(res.getProperty("Status")))
            throw new HSSOServerInternalException("701", HssoLogger.out.get("HSSE01095-E"));
        HSSOGroup group = new HSSOGroup(res.getProperty("Group"));
        // No per-application roles are put, so HSSOGroup.getRole answers this default role for
        // every application.
        group.putDefaultRole(res.getProperty("Role"));
        HSSOSubject subject = new HSSOSubject(uniqueKey, null, res.getProperty("UserNumber"), new HSSOGroup[] { group });
        // The plain user name is set here but not in authenticate.
        subject.setPlainUserName(uniqueKey);
        return subject;
    }

    public boolean isRegisteredUniqueKey(String uniqueKey) throws HSSOException
    {
        HssoLogger.out.putAll(cName, "isRegisteredUniqueKey", "KAPM01064-I");
        // FAILED, any other text or a missing status all mean "not registered"; transport errors
        // throw instead.
        return "COMPLETED".equals(send("isRegisteredUniqueKey", uniqueKey, null).getProperty("Status"));
    }

    public void destroy()
    {
    }

    /**
     * Builds a form-encoded body, posts it to _url and parses the answer as a properties file.
     */
    private Properties send(String command, String user, String password) throws HSSOServerInternalException
    {
        Object[] arg = { _url };
        HssoLogger.out.putAll(cName, "send", "KAPM01307-I", arg);
        HttpURLConnection conn = null;
        try {
            // Each value is URL-encoded in UTF-8 so that '&' or '=' in a value cannot split
            // fields; for example a password "a&b" is sent as "a%26b".
            String body = "command=" + URLEncoder.encode(command, StandardCharsets.UTF_8)
                + "&user=" + URLEncoder.encode(user, StandardCharsets.UTF_8)
                + ((password == null) ? "" : "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8));
            conn = (HttpURLConnection) new URL(_url).openConnection();
            // The same limit applies to connecting and to each read; 0 waits without limit.
            conn.setConnectTimeout(_timeout);
            conn.setReadTimeout(_timeout);
            // Output must be enabled before getOutputStream can write a request body.
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            HssoLogger.out.putAll(cName, "send", "KAPM01333-I");
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes(StandardCharsets.UTF_8));
            // The body is complete before getResponseCode sends the request and reads the answer.
            os.close();
            // Any status other than 200, such as 500, is turned into an IOException so that it
            // ends in the catch below.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + conn.getResponseCode());
            Properties res = new Properties();
            InputStream in = conn.getInputStream();
            try {
                // Properties.load reads the stream as ISO 8859-1 key=value lines.
                res.load(in);
            } finally {
                in.close();
            }
            HssoLogger.out.putTest(cName, "send", "KAPM01074-I", new Object[] { res.getProperty("Status") });
            return res;
        } catch (SocketTimeoutException e) {
            HssoLogger.out.putException(cName, "send", "KAPM01314-E", e);
            throw new HSSOServerInternalException("700", HssoLogger.out.get("HSSE01"));
        } catch (IOException e) {
            HssoLogger.out.putException(cName, "send", "KAPM01308-E", arg, e);
            throw new HSSOServerInternalException("700", HssoLogger.out.get("HSSE01"));
        } finally {
            // Runs on success and on every failure, so the connection is always released.
            if (conn != null)
                conn.disconnect();
        }
    }
}
