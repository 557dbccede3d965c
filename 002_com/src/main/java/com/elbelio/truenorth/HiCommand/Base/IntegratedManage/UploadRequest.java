/*
 * Builds the XML body of an Update request, or of a Delete request through DeleteRequest, from a
 * list of AuthDataRequests, using writing helpers from ServerRequest. The event given to the
 * constructor becomes the Request's Event. Each request adds an Application element that holds its
 * TNB_ApplicationList properties and its definition lists.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import com.elbelio.truenorth.HiCommand.Base.Common.HTMLEscape;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Update request to the IntegratedManage server. <BR>
 * Each AuthDataRequest of the list becomes one Application element; its definitions become
 * child elements named by their repository class, with the properties as attributes:
 * <PRE>
 * &lt;Request Event="Update" hssotoken="..." Version="..."&gt;
 * &lt;Application Name="app" Service="svc"&gt;
 * &lt;TNB_ApplicationList Name="..." LaunchURL="..."/&gt;
 * &lt;TNB_Permission Name="Admin" Enable="true"/&gt;
 * &lt;/Application&gt;
 * &lt;/Request&gt;
 * </PRE>
 */
public class UploadRequest extends ServerRequest {

    private String _event;

    public UploadRequest(String token) {
        this(token, "Update");
    }

    protected UploadRequest(String token, String event) {
        // The logger is named after the runtime class, so a DeleteRequest logs as DeleteRequest.
        _Log = new IntegratedManageLogger(getClass().getSimpleName());
        _token = token;
        _event = event;
    }

    protected byte[] createXML(ArrayList list) throws IOException {
        _Log.put("createXML", "KAPM00190-I", null);
        try {
            StringBuffer document = new StringBuffer();
            WriteRequestHead(document, _event);
            for (int i = 0; i < list.size(); i++) {
                AuthDataRequest req = (AuthDataRequest) list.get(i);
                WriteAppHead(document, req.getApplicationName(), req.getServiceName());
                // An empty application map writes no TNB_ApplicationList element, as happens for
                // requests built only from names.
                if (!req.getApplication().isEmpty()) {
                    writeElement(document, AuthDataRequest.CLASS_APPLICATION, req.getApplication());
                }
                // Lists are written in LIST_CLASSES order; an empty list writes nothing.
                for (int j = 0; j < AuthDataRequest.LIST_CLASSES.length; j++) {
                    ArrayList items = req.getList(AuthDataRequest.LIST_CLASSES[j]);
                    for (int k = 0; k < items.size(); k++) {
                        writeElement(document, AuthDataRequest.LIST_CLASSES[j], (Map) items.get(k));
                    }
                }
                WriteAppEnd(document);
            }
            WriteRequestEnd(document);
            return StreamData("IntgMgRequest.dtd", document.toString());
        } finally {
            // The end log line is written even when writing the document fails.
            _Log.put("createXML", "KAPM00191-I", null);
        }
    }

    private void writeElement(StringBuffer document, String name, Map properties) {
        document.append("<").append(name);
        for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
            Map.Entry p = (Map.Entry) it.next();
            // Null values are left out entirely, so the receiver sees no attribute instead of an
            // empty one; other values are converted with toString and escaped.
            if (p.getValue() != null) {
                document.append(" ").append(p.getKey()).append("=\"");
                document.append(HTMLEscape.escape(p.getValue().toString())).append("\"");
            }
        }
        document.append("/>\n");
    }
}
