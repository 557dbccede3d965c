package com.elbelio.truenorth.HiCommand.Base.radius.attr;

import com.elbelio.truenorth.HiCommand.Base.radius.RadUtils;

/**
 * This object does not know the attribute type. So, this object treats the
 * attribute value simply as a byte-array.
 */
public class RadiusAttributeValue {

    protected byte[] value;

    /**
     * A null value becomes an empty array, so subclasses never see null and the hex form is just
     * "0x".
     */
    public RadiusAttributeValue(byte[] value) {
        if (value == null) {
            this.value = new byte[0];
        } else {
            this.value = value;
        }
    }

    public String getValueString() {
        // hex-ascii
        return new StringBuffer().append("0x").append(RadUtils.toHexString(value)).toString();
    }

    public String toString() {
        return new StringBuffer().append("Value:").append(getValueString()).toString();
    }
}
