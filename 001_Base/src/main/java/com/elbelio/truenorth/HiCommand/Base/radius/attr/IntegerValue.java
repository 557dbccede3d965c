/*
 * Shows an integer attribute as decimal by reading its first four bytes big-endian; fewer than
 * four bytes fall back to hex.
 */
package com.elbelio.truenorth.HiCommand.Base.radius.attr;

import java.nio.ByteBuffer;

public class IntegerValue extends RadiusAttributeValue {

    public IntegerValue(byte[] value) {
        super(value);
    }

    public String getValueString() {
        try {
            ByteBuffer buf = ByteBuffer.wrap(value);
            return String.valueOf(buf.getInt());
        } catch (Throwable t) {
        }
        return super.getValueString();
    }
}
