/*
 * Parses a Vendor-Specific value into vendor id, vendor type, vendor length and the remaining
 * bytes, and prints them when parsing succeeded. Any failure while reading leaves vsaComplience
 * false, and toString then falls back to the base class's Value:0x hex form.
 */
package com.elbelio.truenorth.HiCommand.Base.radius.attr;

import com.elbelio.truenorth.HiCommand.Base.radius.RadUtils;

import java.nio.ByteBuffer;

public class VendorSpecificValue extends RadiusAttributeValue {

    private boolean vsaComplience = false;

    private int vendorId = -1;

    private int vendorType = -1;

    private int length = -1;

    private byte[] attributeSpecific = null;

    public VendorSpecificValue(byte[] value) {
        super(value);
        try {
            // ByteBuffer reads big-endian, so bytes 00 00 00 09 give vendor id 9; a null value or
            // one under six bytes throws and is caught below.
            ByteBuffer buf = ByteBuffer.wrap(value);
            
            // vendor-id (4)
            vendorId = buf.getInt();

            // vendor-type (1)
            vendorType = (int) (buf.get() & 0xFF);

            // vendor-length (1)
            length = (int) (buf.get() & 0xFF);

            // attribute-specific (n)
            attributeSpecific = new byte[value.length - 6];
            // Takes every byte after offset 6, sized from the array rather than the parsed length
            // field.
            System.arraycopy(value, 6, attributeSpecific, 0, attributeSpecific.length);
            
            vsaComplience = true;
        } catch (Throwable t) {
        	vsaComplience = false;
        }
    }

    public String toString() {
        if (vsaComplience) {
            String data;
            if (RadUtils.isPrintableAsciiCode(attributeSpecific)) {
                data = new String(attributeSpecific);
            } else {
                data = RadUtils.toHexString(attributeSpecific);
            }
            return new StringBuffer().append("Vendor:").append(vendorId).append(", Type:").append(vendorType).append(
                    ", Value:").append(data).toString();
        }
        return super.toString();
    }

}
