/*
 * Creates a NAS-Identifier attribute (type 32) from the string's UTF-8 bytes; the inherited
 * constructor cuts values past 253 bytes.
 */
package com.elbelio.truenorth.HiCommand.Base.radius.attr;

import java.io.UnsupportedEncodingException;

public class NasIdentifierAttr extends RadiusAttribute {

    public static final int TYPE = 32;

    public static final String VALUE_TYPE = "String";

    private NasIdentifierAttr(int type, byte[] value) {
        super(type, value);
    }

    public static NasIdentifierAttr create(String val) {
        byte[] value;
        try {
            value = val.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // The platform default encoding is used only when UTF-8 is reported unsupported.
            value = val.getBytes();
        }
        return new NasIdentifierAttr(TYPE, value);
    }
}
