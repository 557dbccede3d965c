/*
 * Records the Result attribute of the Response element as an int, for callers to read after
 * parsing.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the result code (see AuthDataResponse) from the answer to a request:
 * <PRE>
 * &lt;Response Version="6.0" Result="0"/&gt;
 * </PRE>
 * A Result that is not a number fails the parse.
 */
public class ResponseParser extends DefaultHandler {

    /**
     * 255 remains when no Response element is seen, so an answer without one reads as a failure.
     */
    private int _resultCode = 255;

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("Response".equals(qName)) {
            _resultCode = Integer.parseInt(attributes.getValue("Result"));
        }
    }

    public int getResultCode() {
        return _resultCode;
    }
}
