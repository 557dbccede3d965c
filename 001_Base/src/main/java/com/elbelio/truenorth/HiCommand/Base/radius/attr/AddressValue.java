/*
 * Renders an address attribute's bytes as IPv4 or IPv6 text, falling back to base-class hex when
 * not 4 or 16 bytes.
 */
package com.elbelio.truenorth.HiCommand.Base.radius.attr;

import java.net.InetAddress;

public class AddressValue extends RadiusAttributeValue {

    public AddressValue(byte[] value) {
        super(value);
    }

    public String getValueString() {
        try {
            return InetAddress.getByAddress(value).getHostAddress();
        } catch (Throwable t) {
        }
        return super.getValueString();
    }

}
