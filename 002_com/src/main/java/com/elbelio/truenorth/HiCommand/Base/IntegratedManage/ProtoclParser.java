/*
 * Keeps the Version attribute of the Response element. It stays null when no Response element is
 * parsed, and a later Response element would overwrite it.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the protocol version from the answer to a Connect request:
 * <PRE>
 * &lt;Response Version="6.0" Result="0"/&gt;
 * </PRE>
 */
public class ProtoclParser extends DefaultHandler {

    private String _protocol = null;

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("Response".equals(qName)) {
            _protocol = attributes.getValue("Version");
        }
    }

    public String getProtocol() {
        return _protocol;
    }
}
