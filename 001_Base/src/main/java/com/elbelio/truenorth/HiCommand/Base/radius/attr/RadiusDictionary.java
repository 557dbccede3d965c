/*
 * Maps RADIUS attribute names to numeric codes and value kinds, and back, from one fixed table. A
 * static initializer fills four HashMaps from data, keyed by name or by the code as a decimal
 * string, so the int lookups convert with String.valueOf first. The kind strings returned are the
 * constants declared here, which RadiusAttribute compares to choose encoding and display. Three
 * more maps hold labels for Service-Type, Framed-Protocol and Framed-Routing codes.
 */
package com.elbelio.truenorth.HiCommand.Base.radius.attr;

import java.util.HashMap;
import java.util.Map;

public class RadiusDictionary {

    public static final String UNKNOWN = "Unknown";

    public static final String STRING = "String";

    public static final String TEXT = "Text";

    public static final String VALUE = "Value";

    public static final String INET4ADDRESS = "Inet4Address";

    public static final String INET6ADDRESS = "Inet6Address";

    public static final String INET6PREFIX = "Inet6Prefix";

    public static final String INET6INTERFACE = "Inet6InterfaceId";

    public static final String VENDOR = "Vendor";

    /**
     * Each row is name, decimal type code, value kind; every code is below 128, so the byte cast
     * in getAttributeType keeps it positive.
     */
    private static String[][] data = new String[][] { { "User-Name", "1", STRING },
            { "User-Password", "2", STRING }, { "CHAP-Password", "3", STRING },
            { "NAS-IP-Address", "4", INET4ADDRESS }, { "NAS-Port", "5", VALUE },
            { "Service-Type", "6", VALUE }, { "Framed-Protocol", "7", VALUE },
            { "Framed-IP-Address", "8", INET4ADDRESS }, { "Framed-IP-Netmask", "9", INET4ADDRESS },
            { "Framed-Routing", "10", VALUE }, { "Filter-Id", "11", STRING }, { "Framed-MTU", "12", VALUE },
            { "Framed-Compression", "13", VALUE }, { "Login-IP-Host", "14", INET4ADDRESS },
            { "Login-Service", "15", VALUE }, { "Login-TCP-Port", "16", VALUE }, { "Reply-Message", "18", STRING },
            { "Callback-Number", "19", STRING }, { "Callback-Id", "20", STRING },
            { "Framed-Route", "22", STRING }, { "Framed-IPX-Network", "23", VALUE }, { "State", "24", STRING },
            { "Class", "25", STRING }, { "Vendor-Specific", "26", VENDOR }, { "Session-Timeout", "27", VALUE },
            { "Idle-Timeout", "28", VALUE }, { "Termination-Action", "29", VALUE },
            { "Called-Station-Id", "30", STRING }, { "Calling-Station-Id", "31", STRING },
            { "NAS-Identifier", "32", STRING }, { "Proxy-State", "33", STRING },
            { "Login-LAT-Service", "34", STRING }, { "Login-LAT-Node", "35", STRING },
            { "Login-LAT-Group", "36", STRING }, { "Framed-AppleTalk-Link", "37", VALUE },
            { "Framed-AppleTalk-Network", "38", VALUE }, { "Framed-AppleTalk-Zone", "39", STRING },
            { "CHAP-Challenge", "60", STRING }, { "NAS-Port-Type", "61", VALUE }, { "Port-Limit", "62", VALUE },
            { "Login-LAT-Port", "63", STRING }, { "NAS-IPv6-Address", "95", INET6ADDRESS },
            { "Framed-Interface-Id", "96", INET6INTERFACE }, { "Framed-IPv6-Prefix", "97", INET6PREFIX },
            { "Login-IPv6-Host", "98", INET6ADDRESS }, { "Framed-IPv6-Route", "99", STRING },
            { "Framed-IPv6-Pool", "100", STRING } };

    /**
     * Code string to name, e.g. "4" to NAS-IP-Address.
     */
    private static Map typeToNameMap = new HashMap();

    /**
     * Name to code string, parsed by getAttributeType.
     */
    private static Map nameToTypeMap = new HashMap();

    /**
     * Code string to value kind, read by getValueType(int).
     */
    private static Map typeToValueMap = new HashMap();

    /**
     * Name to value kind, read by getValueType(String).
     */
    private static Map nameToValueMap = new HashMap();

    static {
        // A repeated code or name in data would overwrite the earlier row in the matching maps, so
        // each must appear once.
        for (int i = 0; i < data.length; i++) {
            // typeToNameMap
            typeToNameMap.put(data[i][1], data[i][0]);

            // nameToTypeMap
            nameToTypeMap.put(data[i][0], data[i][1]);

            // typeToValueMap
            typeToValueMap.put(data[i][1], data[i][2]);

            // nameToValueMap
            nameToValueMap.put(data[i][0], data[i][2]);
        }
    }

    /**
     * Labels for Service-Type values keyed by the decimal value as a string, e.g. "2" to Framed.
     */
    private static Map serviceTypeMap;

    private static Map framedProtocolMap;

    private static Map framedRoutingMap;

    static {
        serviceTypeMap = new HashMap();
        serviceTypeMap.put("1", "Login");
        serviceTypeMap.put("2", "Framed");
        serviceTypeMap.put("3", "Callback Login");
        serviceTypeMap.put("4", "Callback Framed");
        serviceTypeMap.put("5", "OutboundLogin");
        serviceTypeMap.put("6", "Administrative");
        serviceTypeMap.put("7", "NAS Prompt");
        serviceTypeMap.put("8", "Authenticate Only");
        serviceTypeMap.put("9", "Callback NAS Prompt");
        serviceTypeMap.put("10", "Call Check");
        serviceTypeMap.put("11", "Callback Administrative");
    }

    static {
        framedProtocolMap = new HashMap();
        framedProtocolMap.put("1", "PPP");
        framedProtocolMap.put("2", "SLIP");
        framedProtocolMap.put("3", "AppleTalk Remote Access Protocol");
        framedProtocolMap.put("4", "Gandalf proprietary SingleLink/MultiLink Protocol");
        framedProtocolMap.put("5", "Xylogics proprietary IPX/SLIP");
        framedProtocolMap.put("6", "X.75 Synchronous");
    }

    static {
        framedRoutingMap = new HashMap();
        framedRoutingMap.put("0", "None");
        framedRoutingMap.put("1", "Send routing packets");
        framedRoutingMap.put("2", "Listen for routing packets");
        framedRoutingMap.put("3", "Send and Listen");
    }

    /**
     * Codes missing from the table, such as 17 or 21, return Unknown rather than null.
     */
    public static String getAttributeName(int type) {
        String name = (String) typeToNameMap.get(String.valueOf(type));
        return name == null ? UNKNOWN : name;
    }

    /**
     * An unknown name makes the map return null, which Integer.parseInt rejects with
     * NumberFormatException, rethrown as UnsupportedAttributeException; "NAS-Port" gives 5.
     */
    public static byte getAttributeType(String name) {
        try {
            return (byte) Integer.parseInt((String) nameToTypeMap.get(name));
        } catch (NumberFormatException e) {
            throw new UnsupportedAttributeException(e);
        }
    }

    /**
     * Codes not in the table return UNKNOWN, so the result is never null and can be compared with
     * equals directly.
     */
    public static String getValueType(final int type) {
        String vtype = (String) typeToValueMap.get(String.valueOf(type));
        return vtype == null ? UNKNOWN : vtype;
    }

    /**
     * An unknown name returns null rather than UNKNOWN; RadiusAttribute.create reaches this only
     * after getAttributeType has accepted the name.
     */
    public static String getValueType(String name) {
        return (String) nameToValueMap.get(name);
    }

}
