package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import com.elbelio.truenorth.HiCommand.Base.Common.HTMLEscape;
import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This object has common information and method of request. <BR>
 * It builds Header (Request, Application) of XML etc. <BR>
 * <p>
 *  Protocol version information is included in the input information.<BR>
 *  The following is an outline of the XML.<BR>
 * </p>
 * <PRE>
 * &lt;Request Event="Connect"&gt; 
 *        &lt;Application Name="useapp" Service="useser"&gt; 
 *           &lt;Device ModelType="Model2" DeviceID="70123"&gt; 
 *              &lt;Volume HDevNm="00:00:01"/&gt; 
 *           &lt;/Device&gt; 
 *        &lt;/Application&gt;
 * </PRE>
 * 
 */

public abstract class ServerRequest {
    /**
     * Subclasses supply createXML. execute runs init, which includes the Connect handshake, then
     * sends the request and parses the reply. Failures are reported as result 255 instead of being
     * thrown.
     */
    protected IntegratedManageLogger                        _Log;
    
    /**
     * Sent as the Version attribute of every Request head. init sets it to "5.0", and Protocol
     * then replaces it with the server's value.
     */
    protected String                                 _ProtocolVersion;
    
    // authentication and authorization sending pass name
    protected String _token = null;
    
    // installation directory
    protected String                                 _installpath;
                                                  
    // configuration directory
    protected File                                   _confpath;
                                                  
    // server properties
    protected hcmdsProperties                          _svconf;
    
    // Exception for not attanading response to the caller of getException
    private Exception _exception = null;
    
    /**
     * Class IntegratedManageLogger is set.  <BR>
     *  :.Connection execution with the server.<BR>
     *  :.Version management of protocol.<BR>
     *  :.Obtaining and holding path information for use.<BR>
     * @param token  authentication and authorization sending pass name  <BR>
     */
    public void init(String token) throws IOException, AuthManagementException, Exception{
        
        // Order matters here. _confpath must be set before Protocol reads the DTD file, and the
        // default version must be set before Protocol writes it into the Connect head.
        _svconf = hcmdsProperties.getServerInstance();
        
        // The DTD file is read from the conf subdirectory of hcmds.home.
        _installpath = _svconf.getProperty("hcmds.home");
        
        File path = new File(_installpath, "conf");
        _confpath = path;
        
        // set token information.
        _token = token;
        
        // set default version.  
        _ProtocolVersion = "5.0";
        
        // Communication processing is started between server to communicate Protocol. <BR>
        Protocol();
    }
    
    /**
     * Communicate Protocol. <BR>
     * <p>
     * The following is an outline of the XML.<BR>
     * </p>
     * <PRE>
     *   &lt;Request Event="Connect"&gt;
     *   &lt;/Request&gt;
     * </PRE>
     * @throws IOException   IOException.<BR>
     */
    protected void Protocol() throws IOException, Exception{
        // Sends a Connect request with no Application element and keeps the version that
        // ProtoclParser read from the reply.
        _Log.put("Protocol", "KAPM00190-I", null);
        try {
            StringBuffer document = new StringBuffer();
            
            // request tag
            WriteRequestHead(document, "Connect");
            
            // connect does not have application tag.
            
            // request end tag
            WriteRequestEnd(document);
            
            byte[] rtnValue = null;
            try {
                rtnValue = StreamData("IntgMgRequest.dtd", document.toString());
            } catch(IOException e) {
                throw e;
            }
            
            ServerConnection sc = new ServerConnection("/HiCommand/frame/IntegratedManage", rtnValue, new ProtoclParser());
            try {
                sc.join(sc.WAIT);
            } catch(InterruptedException e) {
                // An interrupt while waiting is reported as an IOException carrying the
                // interrupt's text.
                throw (new IOException(e.toString()));
            }
            
            // After join returns, a connection that is still alive counts as a timeout. Otherwise
            // any exception the connection recorded is rethrown as it is.
            if (sc.isAlive()) {
                throw (new IOException("The connection to server timed out."));
            } else {
                Exception e = sc.getException();
                if (e != null) {
                    // RMIServer Exception
                    _Log.putException("Protocol", "KAPM00192-E", e);
                    throw e;
                }
            }
            
            ProtoclParser dh = (ProtoclParser)sc.getDefaultHandler();
            // From here on, every Request head carries the server's version instead of the "5.0"
            // default.
            _ProtocolVersion = dh.getProtocol();
            
        } finally {
            _Log.put("Protocol", "KAPM00191-I", null);
        }
    }
    
    /**
     * It makes input data into ByteMemoryStream. <BR>
     * <p>
     *   Build a header of xml format and appended it with it. <BR>
     *   Please append the xml data describing detailed contents below.<BR>
     * </p>
     * 
     * @param fname  document type information.<BR>
     * @param strRef xml document.<BR>
     * @return       Information in Decode completion in Byte type.<BR>
     * @throws IOException  IOException<BR>
     * @see ByteArrayOutputStream 
     */
    protected byte[] StreamData(String fname, String strRef) throws IOException {
        // The output is the UTF-8 XML declaration, then the named file from the conf directory
        // copied unchanged, then the body in UTF-8.
        _Log.put("Request", "KAPM00190-I", null);
        try {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            
            try{
                // make xml header.
                String head = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n";
                
                bs.write(head.getBytes("UTF-8"));
                
                File path = new File(_confpath, fname);
                
                // open file
                FileInputStream is = new FileInputStream(path);
                
                try {
                    byte[] bf = new byte[1024];
                    int h=0;
                    // read returns -1 at end of file. Only positive counts are copied, so a
                    // zero-length read just loops again.
                    while (h != -1){
                        h = is.read(bf);
                        if (h>0){
                            bs.write(bf, 0, h);
                        }
                    }
                } finally {
                    // Closed in finally so a failed read does not leave the file open.
                    is.close();
                }
                
                // make xml message body
                bs.write(strRef.getBytes("UTF-8"));
                
            } catch(IOException e) {
                _Log.putException("Request", "KAPM00192-E", e);
                throw e;
            }
            
            return bs.toByteArray();
            
        } finally {
            _Log.put("Request", "KAPM00191-I", null);
        }
    }
    
    /**
     * Make common header of xml data.  <BR>
     * <p>
     * The following is an outline of the XML.<BR>
     * </p>
     * <PRE>
     * &lt;Request Event="xxxx" hssotoken="yyyy" Version="z"&gt;  <BR>
     * </PRE>
     * @param document XML document.<BR>
     * @param event    Event name.<BR>
     */
    protected void WriteRequestHead(StringBuffer document, String event) {
        // A null event writes nothing. For example, event "Print" gives <Request Event="Print"
        // hssotoken="..." Version="5.0">.
        if (event == null) return;
        document.append("<Request Event=\"");
        // Values are escaped so quotes or angle brackets in the event, token or version cannot
        // break the attribute.
        document.append(HTMLEscape.escape(event));
        document.append("\" hssotoken=\"");
        document.append(HTMLEscape.escape(_token));
        document.append("\" Version=\"");
        document.append(HTMLEscape.escape(_ProtocolVersion));
        document.append("\">");
        document.append("\n");
    }
    
    /**
     * Write end tag of message.  <BR>
     * <p>
     * The following is an outline of the XML.<BR>
     * </p>
     * <PRE>
     * &lt;/Request&gt;
     * </PRE>
     * @param document XML document.<BR>
     */
    protected void WriteRequestEnd(StringBuffer document) {
        document.append("</Request>");
        document.append("\n");
    }
    
    /**
     * Make common header of XML data. <BR>
     * 
     * <p>
     * The following is an outline of the XML. <BR>
     * </p>
     * <PRE>
     * &lt;Application Name="xxx" Service="yyy"&gt;
     * </PRE>
     * @param document XML document.      <BR>
     * @param name     Application name.        <BR>
     * @param service  Application service name.<BR>
     * 
     */
    protected void WriteAppHead(StringBuffer document, String name, String service) {
        // Writes nothing unless both name and service are non-null.
        if (name == null) return;
        if (service == null) return;
        document.append("<Application Name=\"");
        document.append(HTMLEscape.escape(name));
        document.append("\" Service=\"");
        document.append(HTMLEscape.escape(service));
        document.append("\">");
        document.append("\n");
    }
    
    /**
     * Write end tag of message.  <BR>
     *  
     * <p>
     * The following is an outline of the XML.<BR>
     * </p>
     * <PRE>
     * &lt;/Application&gt;
     * </PRE>
     * @param document XML document.<BR>
     */
    protected void WriteAppEnd(StringBuffer document) {
        document.append("</Application>");
        document.append("\n");
    }
    
    /**
     * It makes XML request data for each execution command. <BR>
     * @param list list in registration.<BR>
     * @throws IOException          IOException.<BR>
     * @return                      Information in Decode completion in Byte type.<BR>
     */
    protected abstract byte[] createXML(ArrayList list) throws IOException;
    
    /**
     * Make a connecton with Integrated Management Sever.<BR>
     * <BR>
     * To add or delete or modify AuthenticaitonData list of the device <BR>
     * create corresponding command request class and call execute method.<BR>
     * <BR>
     * Input and output are as follows.
     * <PRE>
     * Input   : device list
     * Output  : AuthData response instance
     *           success or failure is stored.
     * </PRE>
     *
     * @param list list in registration.<BR>
     * @return     AuthData response instance.<BR>
     */
    public AuthDataResponse execute(ArrayList list) {
        _Log.put("execute", "KAPM00190-I", null);
        
        try {
            // Preprocessing
            init(_token);
    
            byte[] data = createXML(list);
            ServerConnection sc = new ServerConnection("/HiCommand/frame/IntegratedManage", data, new ResponseParser());
            try {
                sc.join(sc.WAIT);
            } catch(InterruptedException e) {
                throw (new IOException(e.toString()));
            }
    
            if (sc.isAlive()) {
                throw (new IOException("The connection to server timed out."));
            } else {
                Exception e = sc.getException();
                if (e != null) {
                    // RMIServer Exception
                    _Log.putException("execute", "KAPM00192-E", e);
                    throw e;
                }
            }
            
            ResponseParser dh = (ResponseParser)sc.getDefaultHandler();
            // The result code comes from ResponseParser. Any failure above gives code 255, and the
            // cause is then available from getException.
            AuthDataResponse ads = new AuthDataResponse(dh.getResultCode());
            return ads;
        } catch (Exception e) {
            setException(e);
            _Log.putException("execute", "KAPM00192-E", e);
            AuthDataResponse ret = new AuthDataResponse(255);
            return ret;
        } finally {
            _Log.put("execute", "KAPM00191-I", null);
        }
    }
    
    /**
     * コマンド実行中に例外が起きた場合の情報を取得します。<BR>
     * @return Exception 発生した例外
     */
    public Exception getException() {
        return _exception;
    }
    
    
    /**
     * コマンド実行中に例外が起きた場合の情報をセットします。<BR>
     * @param e 発生した例外
     */
    public void setException(Exception e) {
        this._exception = e;
    }

}
