/*
 * Runs one HTTP exchange on a daemon thread. The constructor stores the path, body and handler and
 * starts the thread; run posts the body and parses the answer into the handler. The caller then
 * joins for WAIT, 180000 ms or three minutes, and reads getException and the handler's results.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Posts one XML request to the IntegratedManage server (the address of hsso.conf, through
 * HssoClient.ServerConnection.post) in its own thread, started by the constructor, and parses the
 * answer with the given handler. Callers wait with join(WAIT).
 */
public class ServerConnection extends Thread {

    /** milliseconds a caller waits for the answer */
    public static final long WAIT = 180000;

    private String _path;
    private byte[] _body;
    private DefaultHandler _handler;
    private Exception _exception = null;

    public ServerConnection(String servletPath, byte[] body, DefaultHandler handler) {
        _path = servletPath;
        _body = body;
        _handler = handler;
        // A daemon thread, so one left waiting on the server does not keep the JVM alive after the
        // caller stops waiting.
        setDaemon(true);
        start();
    }

    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = com.elbelio.truenorth.HiCommand.Base.HssoClient.ServerConnection.post(_path,
                    "text/xml; charset=UTF-8", _body);
            InputStream in = conn.getInputStream();
            try {
                SAXParserFactory.newInstance().newSAXParser().parse(in, _handler);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Stored because run cannot throw a checked exception. Once the thread has finished,
            // null here means the handler received the whole answer.
            _exception = e;
        } finally {
            if (conn != null) {
                // Disconnects on both success and failure, but only when post returned a
                // connection.
                conn.disconnect();
            }
        }
    }

    /**
     * @return why there is no answer, or null
     */
    public Exception getException() {
        return _exception;
    }

    public DefaultHandler getDefaultHandler() {
        return _handler;
    }
}
