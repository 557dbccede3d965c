/*
 * Shows a string attribute as text when RadUtils reports its bytes printable ASCII, otherwise as
 * base-class 0x hex.
 */
package com.elbelio.truenorth.HiCommand.Base.radius.attr;

import com.elbelio.truenorth.HiCommand.Base.radius.RadUtils;

public class StringValue extends RadiusAttributeValue {

    public StringValue(byte[] value) {
        super(value);
    }

    public String getValueString() {
        if (RadUtils.isPrintableAsciiCode(value)) {
            return new String(value);
        }
        return super.getValueString();
    }

}
