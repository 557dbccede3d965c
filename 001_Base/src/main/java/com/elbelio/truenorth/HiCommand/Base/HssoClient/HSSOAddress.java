/*
 * Immutable value holder for the server address. Ports are kept as the strings given, and the host
 * is kept as given, which CommonUtilities.isLocalHost resolves by name.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * Address of the HSSO (Base) server: protocol, host, ports and the connection timeout in
 * milliseconds (0: none).
 */
public class HSSOAddress
{
    private String _protocol;
    private String _host;
    private String _port;
    private String _sslPort;
    private long _timeout;

    public HSSOAddress(String protocol, String host, String port, String sslPort, long timeout)
    {
        _protocol = protocol;
        _host = host;
        _port = port;
        _sslPort = sslPort;
        _timeout = timeout;
    }

    public String getProtocol()
    {
        return _protocol;
    }

    public String getHostAddress()
    {
        return _host;
    }

    public String getPort()
    {
        return _port;
    }

    public String getSSLPort()
    {
        return _sslPort;
    }

    public long getTimeout()
    {
        return _timeout;
    }
}
