package com.elbelio.truenorth.HiCommand.Base.frame.common;

import com.elbelio.truenorth.HiCommand.Base.RepositoryUtil.ServerInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

// Referenced classes of package com.elbelio.truenorth.HiCommand.Base.frame.common:
//            FrameLogger

public class LocaleConf
{

    public LocaleConf()
        throws IOException
    {
        _mcfLog = null;
        _svinfo = null;
        _mcfLog = new FrameLogger("RemoteConf");
        Analyze();
    }

    protected void Analyze()
        throws IOException
    {
        String methodName = "Analyze";
        _mcfLog.put(methodName, "KAPM08901-I", null);
        try
        {
            String portStrings[] = getPortFromConf(System.getProperty("hcmds.home"));
            int ports[] = intFromString(portStrings);
            // With an empty port list, both probes fail at once.
            if(!canConnectServer(PROTOCOL_HTTP, ports) && !canConnectServer(PROTOCOL_HTTPS, ports))
            {
                _mcfLog.putException(methodName, "KAPM08915-E");
                // MalformedURLException is an IOException, so the catch below logs it a second
                // time as KAPM08910-E before rethrowing it.
                throw new MalformedURLException(_mcfLog.getMessageWithID("KAPM08915-E"));
            }
        }
        catch(IOException e)
        {
            _mcfLog.putException(methodName, "KAPM08910-E", e);
            throw e;
        }
        finally
        {
            _mcfLog.putEnd(methodName, "KAPM08902-I");
        }
    }

    public ServerInfo getSVinfo()
    {
        String methodName = "getSVinfo";
        _mcfLog.putStart(methodName, "KAPM08901-I");
        try
        {
            return _svinfo;
        }
        finally
        {
            _mcfLog.putEnd(methodName, "KAPM08902-I");
        }
    }

    // Collects the port parts of the "Listen" directives in httpsd.conf
    protected String[] getPortFromConf(String homeDir)
        throws IOException
    {
        File file = new File(homeDir, "httpsd/conf/httpsd.conf");
        // The reader is opened before the try, so a missing file throws FileNotFoundException with
        // nothing left to close.
        BufferedReader reader = new BufferedReader(new FileReader(file));
        ArrayList ports = new ArrayList();
        try
        {
            for(String l = null; (l = reader.readLine()) != null;)
            {
                l = l.trim();
                // Lines are trimmed first, so indented directives match while commented ones such
                // as "#Listen 80" do not.
                if(l.startsWith(HTTPSD_PORT))
                {
                    String port;
                    if(l.contains(":"))
                        port = l.substring(l.lastIndexOf(":") + 1);
                    else
                        port = l.substring(l.lastIndexOf(" ") + 1);
                    ports.add(port);
                }
            }
        }
        finally
        {
            reader.close();
        }

        return (String[])ports.toArray(new String[ports.size()]);
    }

    protected int[] intFromString(String portStrings[])
        throws NumberFormatException
    {
        int ports[] = new int[portStrings.length];
        int i = 0;
        do
        {
            if(i >= ports.length)
                break;
            ports[i] = DEFAULT_PORT_NUM;
            try
            {
                ports[i] = Integer.parseInt(portStrings[i]);
                i++;
            }
            catch(NumberFormatException e)
            {
                String parameter[] = {
                    "port number", portStrings[i]
                };
                _mcfLog.putException("intFromString", "KAPM08913-E", parameter, e);
                throw new NumberFormatException(_mcfLog.getMessageWithID("KAPM08915-E"));
            }
        } while(true);
        return ports;
    }

    // Tries each port on the local host and keeps the first one that answers
    protected boolean canConnectServer(String protocol, int ports[])
    {
        boolean isConnect = false;
        for(int i = 0; i < ports.length; i++)
        {
            InputStream in = null;
            try
            {
                URL url = new URL(protocol, DEFAULT_HOST, ports[i], DEFAULT_FILE);
                in = url.openStream();
                _svinfo = new ServerInfo(protocol, DEFAULT_HOST, ports[i]);
                isConnect = true;
                break;
            }
            catch(MalformedURLException e) { }
            catch(IOException e) { }
            finally
            {
                // The stream is opened only to test the connection, so it is closed at once
                // whether or not the probe succeeded.
                if(in != null)
                    try
                    {
                        in.close();
                        in = null;
                    }
                    catch(IOException ioexception) { }
            }
        }

        return isConnect;
    }

    protected FrameLogger _mcfLog;
    protected ServerInfo _svinfo;
    protected static final java.lang.String HTTPSD_PORT = "Listen ";
    protected static final java.lang.String PROTOCOL_HTTP = "http";
    protected static final java.lang.String PROTOCOL_HTTPS = "https";
    protected static final java.lang.String DEFAULT_HOST = "127.0.0.1";
    protected static final int DEFAULT_PORT_NUM = 23015;
    protected static final java.lang.String DEFAULT_FILE = "/index.html";
}
