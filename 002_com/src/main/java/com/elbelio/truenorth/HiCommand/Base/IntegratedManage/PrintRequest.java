package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Print request processing for the IntegratedManage server. <BR>
 * <B>Class Information</B> <BR>
 * The following flow shows sequence.<BR>
 *   execute<BR>
 *     |  <BR>
 *     +-- init(token)<BR>
 *     |     |  <BR>
 *     |     +-- read property file<BR>
 *     |     +-- Protocol<BR>
 *     |  <BR>
 *     +-- createXML<BR>
 *     |     |  <BR>
 *     |     +-- pull XML format template<BR>
 *     |  <BR>
 *     +-- execute request<BR>
 *     |  <BR>
 *     +-- parse then return result.<BR>
 * @see	        ServerConnection
 */

public class PrintRequest extends ServerRequest {
    // Exception for not attanading response to the caller of getException
    private Exception _exception    = null;
    
    /**
     * <B>Constructor</B> <BR>
     * Class IntegratedManageLogger is set. <BR>
     * Set argument it assigns at token. <BR>
     */
    public PrintRequest(String token) {
        // Only the token is kept here; the protocol version and paths are set later by init, which
        // execute calls before building the XML.
        _Log    = new IntegratedManageLogger("PrintRequest");
        _token  = token;
    }
    
    /**
     * It makes XML request data for Print request.<BR>
     * @param ips integrated profile list.<BR>
     * @throws IOException          IOException.<BR>
     * @return                      Information in Decode completion in Byte type.<BR>
     */
    protected byte[] createXML(ArrayList ips) throws IOException {
        _Log.put("createXML", "KAPM00190-I", null);
        byte[] rtnValue = null;
        
        try {
            // A Print body has no Application element, so the document is only the Request head
            // and its end tag. StreamData adds the XML declaration and DTD text in front.
            StringBuffer document= new StringBuffer();
    
            // make xml data. request tag
            WriteRequestHead(document, "Print");
        
            // now application tag can be none for Print.
            // make xml data. request end tag
            WriteRequestEnd(document);
            
            String temp = null;
            try {
                rtnValue = StreamData("IntgMgRequest.dtd", document.toString());
            } catch(IOException e) {
                throw e;
            }
        } finally {
            _Log.put("createXML", "KAPM00191-I", null);
        }
        
        return rtnValue;
    }

    /**
     * Communnicate with Integrated Manage Server and send a Print request.<BR>
     * The result code and the returned PP list are stored in the response.<BR>
     * On failure the exception is kept and a response with result 255 is returned.<BR>
     * @return print result. <BR>
     * @param ips   Input parameter list.<BR>
     */
    public AuthDataResponse execute(ArrayList ips) {
        _Log.put("execute", "KAPM00190-I", null);
        
        try {
            // init sends a Connect request first, so the Version attribute written by createXML is
            // the one the server returned.
            init(_token);
    
            byte[] data = createXML(ips);
            ServerConnection sc = new ServerConnection("/HiCommand/frame/IntegratedManage", data, new PrintParser());
            try {
                // Waits at most sc.WAIT. A connection still alive afterwards is reported as a
                // timeout, and an exception recorded by the connection is rethrown.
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
            
            // Obtaining result
            PrintParser dh = (PrintParser)sc.getDefaultHandler();
            
            // Set result
            AuthDataPrintResponse ads = new AuthDataPrintResponse();
            ads.setResult(dh.getResultCode());
            
            // Each PP entry is a String array whose first two elements become one IntegrationData.
            // A null list leaves RegistIntegData unset, and an empty list sets an empty one.
            ArrayList tmpList = dh.getPPList();
            if (tmpList != null) {
                Iterator ita = tmpList.iterator();
                ArrayList rir = new ArrayList();
                while(ita.hasNext()) {
                    String pp[] = (String[])ita.next();
                    IntegrationData ir = new IntegrationData(pp[0], pp[1]);
                    rir.add(ir);
                }
                ads.setRegistIntegData(rir);
            }
    
            return ads;
        } catch (Exception e) {
            setException(e);
            _Log.putException("execute", "KAPM00192-E", e);
            // On any failure the result is a plain AuthDataResponse with code 255, not an
            // AuthDataPrintResponse, so check it before casting.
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
        // This field is separate from the private one in ServerRequest. Both accessors are
        // overridden, so they always read and write this field.
        this._exception = e;
    }

}
