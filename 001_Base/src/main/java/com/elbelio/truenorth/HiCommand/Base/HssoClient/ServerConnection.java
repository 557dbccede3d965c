/*
 * Sends one HSSO command as a URL-encoded form POST on its own daemon thread, and keeps either the
 * parsed answer or the failure for the caller to read after join. The constructor builds the whole
 * body and then starts the thread, so nothing needs to be set afterwards. run calls the static
 * post, which finds the server address, writes the body and rejects any status but 200. run then
 * loads the answer as Properties into a ResponseMessage. When run ends, exactly one of the two
 * result fields is set; while it is still running, both are null.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

import com.elbelio.truenorth.HiCommand.Base.Common.HttpProtocolException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Sends one command to the HSSO server (the address of hsso.conf, see
 * HSSOUtilities.getHBASAddress) in its own thread, started by the constructor. The request is an
 * HTTP POST of the form fields version, command, authType, credential and arg (once per
 * argument); the answer is read into a ResponseMessage. Callers wait with join(WAIT).
 */
public class ServerConnection extends Thread
{
    /** milliseconds a caller waits for the answer */
    public static final long WAIT = 180000;

    /** path of the HSSO servlet in the web application */
    public static final String SERVLET_PATH = "/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.HssoServer.HssoServer";

    /**
     * Built once in the constructor before start, so run reads it without any locking.
     */
    private String _body;
    private ResponseMessage _response = null;
    private IOException _exception = null;

    public ServerConnection(String version, String command, String authType, String credential, String[] args)
    {
        StringBuffer sb = new StringBuffer();
        append(sb, "version", version);
        append(sb, "command", command);
        append(sb, "authType", authType);
        append(sb, "credential", credential);
        // Each argument becomes its own "arg" field, e.g. {"a","b"} adds "&arg=a&arg=b"; a null
        // array adds no arg field at all.
        for (int i = 0; args != null && i < args.length; i++)
            append(sb, "arg", args[i]);
        _body = sb.toString();
        // A daemon thread, so a call still waiting for a slow server does not keep the JVM alive.
        setDaemon(true);
        start();
    }

    private static void append(StringBuffer sb, String name, String value)
    {
        // A separator goes only between fields, so the body never starts with '&'.
        if (sb.length() > 0)
            sb.append('&');
        sb.append(name).append('=');
        // A null value is still sent as "name=", which a servlet reads as an empty string rather
        // than as a missing parameter.
        if (value != null)
            sb.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    public void run()
    {
        HttpURLConnection conn = null;
        try {
            conn = post(SERVLET_PATH, "application/x-www-form-urlencoded; charset=UTF-8",
                        _body.getBytes(StandardCharsets.UTF_8));
            Properties props = new Properties();
            InputStream in = conn.getInputStream();
            try {
                props.load(in);
            } finally {
                in.close();
            }
            _response = new ResponseMessage(props);
        } catch (IOException e) {
            _exception = e;
        } catch (Exception e) {
            // Runtime failures, such as a non-numeric port in parseInt, are wrapped so that
            // getException reports every failure as an IOException.
            _exception = new IOException(e.toString(), e);
        } finally {
            // post returns only a connection whose status was 200, so conn is still null here
            // whenever post threw.
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Posts the body to a path of the server at the address of hsso.conf and checks the HTTP
     * status.
     *
     * @return the connection with the answer to read; the caller disconnects it
     * @throws HttpProtocolException when the server answers with another status than 200
     */
    public static HttpURLConnection post(String path, String contentType, byte[] body) throws IOException
    {
        HSSOAddress address = HSSOUtilities.getHBASAddress();
        if (address == null)
            throw new IOException("The address of the HSSO server is not set.");
        boolean ssl = "https".equalsIgnoreCase(address.getProtocol());
        // Under https the SSL port is used when it is configured; otherwise the plain port serves
        // either protocol.
        String port = (ssl && address.getSSLPort() != null) ? address.getSSLPort() : address.getPort();
        URL url = new URL(address.getProtocol(), address.getHostAddress(), Integer.parseInt(port), path);

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The connect wait and the read wait both use the configured timeout, narrowed to int.
        conn.setConnectTimeout((int) address.getTimeout());
        conn.setReadTimeout((int) address.getTimeout());
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", contentType);
        // Closing the stream completes the body; getResponseCode then sends the request and reads
        // the status line.
        OutputStream out = conn.getOutputStream();
        out.write(body);
        out.close();

        int status = conn.getResponseCode();
        // HssoServer reports command failures inside a 200 answer through its STATUS property, so
        // any other status is treated as a transport failure, and the connection is disconnected
        // before throwing.
        if (status != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new HttpProtocolException("The server answered with HTTP status " + status + ".");
        }
        return conn;
    }

    /**
     * @return the answer, or null when there is none (see getException)
     */
    public ResponseMessage getResponseMessage()
    {
        return _response;
    }

    /**
     * @return why there is no answer
     */
    public IOException getException()
    {
        return _exception;
    }
}
