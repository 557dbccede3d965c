/*
 * Extends ResponseParser so the result code is read as well. Each Application element adds {Name,
 * Service}, with null for a missing attribute.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Reads the result code and the registered products from the answer to a Print request:
 * <PRE>
 * &lt;Response Version="6.0" Result="0"&gt;
 * &lt;Application Name="app" Service="svc"/&gt;
 * &lt;/Response&gt;
 * </PRE>
 * Each product is a String array {Name, Service}.
 */
public class PrintParser extends ResponseParser {

    private ArrayList _ppList = new ArrayList();

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Calls super first, so the Response element still sets the result code.
        super.startElement(uri, localName, qName, attributes);
        if ("Application".equals(qName)) {
            _ppList.add(new String[] { attributes.getValue("Name"), attributes.getValue("Service") });
        }
    }

    public ArrayList getPPList() {
        return _ppList;
    }
}
