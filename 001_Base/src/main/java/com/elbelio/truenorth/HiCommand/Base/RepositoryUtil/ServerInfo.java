/*
 * Holds the server root URL, built once with path "/"; CIMManagedElement resolves resource paths
 * against it.
 */
package com.elbelio.truenorth.HiCommand.Base.RepositoryUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The web server that serves the display-string resources (the product's web server).
 */
public class ServerInfo {

    private URL _url;

    /**
     * @throws MalformedURLException for an unknown protocol
     */
    public ServerInfo(String protocol, String host, int port) throws MalformedURLException {
        // A port of -1 selects the protocol's default port.
        _url = new URL(protocol, host, port, "/");
    }

    /**
     * @return the root URL of the server
     */
    public URL getURL() {
        return _url;
    }
}
