/*
 * Creates a NAS address attribute from address text, choosing type 4 when the parsed address is 4
 * bytes and type 95 otherwise.
 */
package com.elbelio.truenorth.HiCommand.Base.radius.attr;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NasIpAddressAttr extends RadiusAttribute {

    public static final int TYPE_IPV4 = 4;

    public static final int TYPE_IPV6 = 95;

    private NasIpAddressAttr(int type, byte[] value) {
        super(type, value);
    }

    public static NasIpAddressAttr create(String ip) {
        byte[] value;
        try {
            // getByName also accepts host names and may look them up; a failed lookup becomes an
            // IllegalArgumentException with no message.
            value = InetAddress.getByName(ip).getAddress();
        } catch (UnknownHostException e) {
            // please use a text-representation of IP address
            throw new IllegalArgumentException();
        }
        int type;
        if (value.length == 4) {
            // IPv4
            type = TYPE_IPV4;
        } else {
            // IPv6
            type = TYPE_IPV6;
        }
        return new NasIpAddressAttr(type, value);
    }
}
