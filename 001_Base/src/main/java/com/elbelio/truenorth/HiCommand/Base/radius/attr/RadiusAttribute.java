/*
 * Holds one RADIUS attribute as type code, name, total length and value bytes. Factories build it
 * from raw bytes or from a dictionary name plus text, using RadiusDictionary for the code and
 * value kind. getValueObject picks a display subclass by kind, which toString prints, and toBytes
 * gives the wire form.
 */
package com.elbelio.truenorth.HiCommand.Base.radius.attr;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

public class RadiusAttribute {

    /**
     * MIN_LENGTH is the 2-byte header plus one value byte; MAX_LENGTH is the most one length byte
     * can carry.
     */
    public static final int MIN_LENGTH = 3;

    public static final int MAX_LENGTH = 255;

    private String name;

    private int type;

    private int length;

    private byte[] value;

    /**
     * Leaves name and value null and type and length zero.
     */
    protected RadiusAttribute() {
        // do nothing
    }

    protected RadiusAttribute(int type, byte[] value) {
        this.name = RadiusDictionary.getAttributeName(type);
        this.type = type;
        // the value may take up everything but the 2-byte type/length header
        if (value.length > MAX_LENGTH - (MIN_LENGTH - 1)) {
            byte[] v = new byte[MAX_LENGTH - (MIN_LENGTH - 1)];
            System.arraycopy(value, 0, v, 0, v.length);
            this.value = v;
        } else {
            this.value = value;
        }
        // Length includes the header: a 10-byte value gives 3 + 10 - 1 = 12; a 300-byte value, cut
        // to 253, gives 255.
        this.length = MIN_LENGTH + this.value.length - 1;
    }

    public static RadiusAttribute create(int type, byte[] value) {
        return new RadiusAttribute(type, value);
    }

    /**
     * An unknown name throws UnsupportedAttributeException from getAttributeType before its kind
     * is read; Vendor, Inet6Prefix and Inet6InterfaceId kinds also throw.
     */
    public static RadiusAttribute create(String name, String value) throws UnsupportedAttributeException {
        byte type = RadiusDictionary.getAttributeType(name);
        String vtype = RadiusDictionary.getValueType(name);
        byte[] attrValue;
        if (vtype.equals(RadiusDictionary.STRING) || vtype.equals(RadiusDictionary.TEXT)) {
            // string or text
            try {
                attrValue = value.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                attrValue = value.getBytes();
            }
        } else if (vtype.equals(RadiusDictionary.INET4ADDRESS) || vtype.equals(RadiusDictionary.INET6ADDRESS)) {
            // ip address
            try {
                attrValue = InetAddress.getByName(value).getAddress();
            } catch (UnknownHostException e) {
                throw new UnsupportedAttributeException(e);
            }
        } else if (vtype.equals(RadiusDictionary.VALUE)) {
            // value (integer)
            ByteBuffer buf = ByteBuffer.allocate(4);
            // A non-numeric string throws an unwrapped NumberFormatException; 5 is stored as bytes
            // 00 00 00 05.
            int temp = new Integer(value).intValue();
            buf.putInt(temp);
            attrValue = buf.array();
        } else {
            // unknown type
            throw new UnsupportedAttributeException();
        }
        return new RadiusAttribute(type, attrValue);
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

    public byte[] getValue() {
        return value;
    }

    public RadiusAttributeValue getValueObject() {
        // Unmapped types yield Unknown and, like Text and the IPv6 prefix or interface kinds, fall
        // through to StringValue.
        String vtype = RadiusDictionary.getValueType(type);
        RadiusAttributeValue value;
        if (vtype.equals(RadiusDictionary.INET4ADDRESS) || vtype.equals(RadiusDictionary.INET6ADDRESS)) {
            value = new AddressValue(this.value);
        } else if (vtype.equals(RadiusDictionary.VENDOR)) {
            value = new VendorSpecificValue(this.value);
        } else if (vtype.equals(RadiusDictionary.VALUE)) {
            value = new IntegerValue(this.value);
        } else {
            value = new StringValue(this.value);
        }
        return value;
    }

    public byte[] toBytes() {
        byte[] b = new byte[this.length];
        b[0] = (byte) this.type;
        b[1] = (byte) this.length;
        // The value starts at offset 2, after the type and length bytes; a length of 255 still
        // writes 0xFF through the byte cast.
        System.arraycopy(this.value, 0, b, MIN_LENGTH - 1, this.value.length);
        return b;
    }

    /**
     * A 4-byte NAS-Port value of 7 prints as [NAS-Port(5), Value:7].
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("[");
        buf.append(this.name);
        buf.append("(").append(this.type).append("), ");
        buf.append(getValueObject());
        buf.append("]");
        return buf.toString();
    }
}
