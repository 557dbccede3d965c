/*
 * Models a RADIUS packet as a code, an identifier, a length, a 16-byte authenticator and
 * attributes, and serializes it into the wire layout. Attributes are held both in insertion order,
 * for toBytes, and grouped by name, for lookup and toString. The length starts at the 20-byte
 * header and grows with each putAttribute. Because toBytes allocates exactly that many bytes, the
 * authenticator must be set and all attributes added before serializing.
 */
package com.elbelio.truenorth.HiCommand.Base.radius;

import com.elbelio.truenorth.HiCommand.Base.radius.attr.RadiusAttribute;
import com.elbelio.truenorth.HiCommand.Base.radius.attr.UnsupportedAttributeException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RadiusPacket {
    public static final int ACCESS_REQUEST = 1;
    public static final int ACCESS_ACCEPT = 2;
    public static final int ACCESS_REJECT = 3;
    public static final int ACCESS_CHALLENGE = 11;
    /**
     * Keys are the codes as decimal strings, such as "2", matching the Integer.toString lookup in
     * getName.
     */
    public static final Map codeMap = new HashMap();
    public static final String UNKNOWN = "Unknown";

    static {
        codeMap.put(Integer.toString(ACCESS_REQUEST), "Access-Request");
        codeMap.put(Integer.toString(ACCESS_ACCEPT), "Access-Accept");
        codeMap.put(Integer.toString(ACCESS_REJECT), "Access-Reject");
        codeMap.put(Integer.toString(ACCESS_CHALLENGE), "Access-Challenge");
    }

    /**
     * Header size: code 1 + identifier 1 + length 2 + authenticator 16 = 20 bytes.
     */
    public static final int MIN_LENGTH = 20;
    public static final int MAX_LENGTH = 4096;

    // common field
    protected int code;
    protected byte id;
    protected int length = MIN_LENGTH;
    protected byte[] authenticator;

    // attribute
    protected List attrList = new LinkedList();
    /**
     * Maps an attribute name to a list of every attribute with that name, in insertion order.
     */
    protected Map attrMap = new HashMap();

    /**
     * Leaves code and identifier at 0 and draws no identifier; RadiusPacketParser uses this
     * constructor and sets the fields itself.
     */
    protected RadiusPacket() {
        // NOP
    }


    public String getName() {
        String name = (String) codeMap.get(Integer.toString(this.code));

        if (name == null) {
            name = UNKNOWN;
        }
        return name;
    }


    /**
     * Constructor
     * 
     * @param code
     *            : Packet Code
     */
    public RadiusPacket(int code) {
        this.code = code;
        // Takes the next value of the shared counter in RadUtils, so identifiers repeat only after
        // the counter wraps.
        this.id = RadUtils.generateId();
    }


    public int getCode() {
        return code;
    }


    public void setCode(int code) {
        this.code = code;
    }


    public byte getId() {
        return id;
    }


    public void setId(byte id) {
        this.id = id;
    }


    public byte[] getAuthenticator() {
        return authenticator;
    }


    public void setAuthenticator(byte[] authenticator) {
        // The array is stored as given, not copied; toBytes writes it as-is and expects 16 bytes
        // to match the header length.
        this.authenticator = authenticator;
    }


    /**
     * Add an attribute to Access-Requst Packet.
     * 
     * @param attr
     *            RadiusAttribute attribute
     */
    public void putAttribute(RadiusAttribute attr) {
        attrList.add(attr);

        // Duplicates are kept: a second attribute with the same name is appended to that name's
        // list.
        List list = (List) attrMap.get(attr.getName());
        if (list == null) {
            list = new ArrayList();
        }
        list.add(attr);

        attrMap.put(attr.getName(), list);
        length += attr.getLength();
    }


    /**
     * Add multiple attributes from Map to Access-Requst Packet.
     * 
     * @param map
     *            stored attributes
     */
    public void putAttributes(Map map) {
        String key, value;
        RadiusAttribute attr;

        // Keys and values must be Strings; attributes are added in the map's key iteration order.
        for (Iterator i = map.keySet().iterator(); i.hasNext();) {
            key = (String) i.next();
            value = (String) map.get(key);

            try {
                attr = RadiusAttribute.create(key, value);
                this.putAttribute(attr);
            } catch (UnsupportedAttributeException e) {
                // Names that RadiusAttribute.create does not support are skipped without notice.
                continue;
            }
        }
    }


    public RadiusAttribute getAttribute(String name) {
        RadiusAttribute[] attrs = getAttributes(name);
        RadiusAttribute attr = null;

        if (attrs.length != 0) {
            attr = attrs[0];
        }
        return attr;
    }


    /**
     * Get attributes with the specified name from the packet.
     * 
     * @param name
     *            specified attribute name
     * @return attributes
     */
    public RadiusAttribute[] getAttributes(String name) {
        List list = (List) this.attrMap.get(name);
        RadiusAttribute[] attrs;

        if (list == null) {
            attrs = new RadiusAttribute[0];
        } else {
            attrs = (RadiusAttribute[]) list.toArray(new RadiusAttribute[0]);
        }
        return attrs;
    }


    /**
     * Get all attributes from the packet.
     * 
     * @return all attributes
     */
    public RadiusAttribute[] getAttributes() {
        return (RadiusAttribute[]) this.attrList.toArray(new RadiusAttribute[0]);
    }


    public int getLength() {
        return length;
    }


    public void setLength(int length) {
        this.length = length;
    }


    public byte[] toBytes() {
        // Example: a 20-byte header plus one attribute of length 6 gives a 26-byte buffer, filled
        // from the start in wire order.
        ByteBuffer byteBuffer = ByteBuffer.allocate(length);

        byteBuffer.put((byte) code);
        byteBuffer.put(id);
        // Written as two bytes, high byte first, which is ByteBuffer's default order.
        byteBuffer.putShort((short) length);
        byteBuffer.put(authenticator);

        for (Iterator i = attrList.iterator(); i.hasNext();) {
            RadiusAttribute attr = (RadiusAttribute) i.next();
            byteBuffer.put(attr.toBytes());
        }
        // The whole backing array of length bytes is returned; if the parts write less, the
        // remaining bytes stay zero.
        return byteBuffer.array();
    }


    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("[Code: ");
        buff.append(getName());
        buff.append("(");
        buff.append(code);
        buff.append("), ID: 0x");
        buff.append(RadUtils.toHexString(id));
        buff.append(", Len: ");
        buff.append(length);
        buff.append(", Auth: 0x");
        buff.append(RadUtils.toHexString(authenticator));

        if (attrMap.size() > 0) {
            buff.append(", Attr: ");

            // Attributes are listed by name group, so the printed order can differ from the order
            // in the packet.
            for (Iterator i = attrMap.keySet().iterator(); i.hasNext();) {
                Object key = i.next();
                RadiusAttribute[] attrs = (RadiusAttribute[]) ((List) attrMap.get(key)).toArray(new RadiusAttribute[0]);

                for (int j = 0; j < attrs.length; j++) {
                    buff.append(attrs[j]);
                }
            }
        }
        buff.append("]");

        return buff.toString();
    }
}
