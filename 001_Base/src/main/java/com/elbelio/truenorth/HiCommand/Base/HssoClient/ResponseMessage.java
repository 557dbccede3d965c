/*
 * Wraps the properties of one server response and turns them into client objects. Single values
 * are read directly by key, while lists go through count, get and column, which build keys such as
 * "Permission.2.Rights". A missing count is -1 internally. getResourceGroups and getPermission
 * turn that into null, while the column getters and getHSSOAccessPoints return an empty array.
 * Only the client package can construct it, from properties that are already loaded.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * A response of the HSSO server, read from the properties that the server writes. A list is
 * written as "<name>.count" and "<name>.<index>.<field>"; a set of rights as one comma-separated
 * value.
 */
public class ResponseMessage
{
    /**
     * Top-level keys; each simple getter below reads one of them as a plain string, null when
     * absent.
     */
    public static final String VERSION = "Version";
    public static final String STATUS = "Status";
    public static final String COMPLETED = "COMPLETED";
    public static final String FAILED = "FAILED";
    public static final String ERROR_CODE = "ErrorCode";
    public static final String DESCRIPTION = "Description";
    public static final String USER_ID = "UserID";
    public static final String KEY = "Key";
    public static final String USER_NUMBER = "UserNumber";
    public static final String SESSION_ID = "SessionID";
    public static final String GROUP_NAME = "GroupName";
    public static final String AUTH_SERVER = "AuthServer";
    public static final String PLAIN_USER_NAME = "PlainUserName";
    public static final String FULL_NAME = "FullName";
    public static final String EMAIL = "Email";
    public static final String USER_DESCRIPTION = "UserDescription";
    public static final String SESSION_TIMEOUT = "SessionTimeout";
    /** list of the group's applications: fields NAME, ROLE */
    public static final String APPLICATION = "Application";
    /** list: fields ID, NAME, DESCRIPTION, APPLICATION_TYPE */
    public static final String RESOURCE_GROUP = "ResourceGroup";
    /** list: fields APPLICATION_TYPE, ROLE, RIGHTS */
    public static final String PERMISSION = "Permission";
    /** list: field NUMBER */
    public static final String VALID_USER_NUMBER = "ValidUserNumber";
    /** list: fields APPLICATION_TYPE, NAME, DISPLAY_NAME, TOOL_TIP, URL, INDICATOR_URL */
    public static final String ACCESS_POINT = "AccessPoint";

    /**
     * Field names inside list entries, appended after "<list>.<index>." by key().
     */
    public static final String COUNT = "count";
    public static final String ID = "Id";
    public static final String NAME = "Name";
    public static final String ROLE = "Role";
    public static final String RIGHTS = "Rights";
    public static final String NUMBER = "Number";
    public static final String APPLICATION_TYPE = "ApplicationType";
    public static final String DISPLAY_NAME = "DisplayName";
    public static final String TOOL_TIP = "ToolTip";
    public static final String URL = "URL";
    public static final String INDICATOR_URL = "IndicatorURL";

    private Properties _props;

    ResponseMessage(Properties props)
    {
        // The properties object is kept, not copied, so later changes to it show through the
        // getters.
        _props = props;
    }

    /**
     * @return the key of a field of a list entry, e.g. "ResourceGroup.0.Id"
     */
    public static String key(String list, int index, String field)
    {
        return list + "." + index + "." + field;
    }

    private int count(String list)
    {
        String n = _props.getProperty(list + "." + COUNT);
        // Gives -1 when the count is absent, so callers can tell no list from an empty one with
        // count 0. A non-numeric count throws NumberFormatException out of the calling getter.
        return (n == null) ? -1 : Integer.parseInt(n);
    }

    private String get(String list, int index, String field)
    {
        // A missing field gives null, so a list entry may have null fields.
        return _props.getProperty(key(list, index, field));
    }

    private String[] column(String list, String field)
    {
        // A missing count is clamped to 0 and gives an empty array. A count of 3 reads indexes 0
        // to 2 even when some are absent, leaving nulls.
        int n = Math.max(count(list), 0);
        String[] values = new String[n];
        for (int i = 0; i < n; i++)
            values[i] = get(list, i, field);
        return values;
    }

    public String getProtocolVersion()
    {
        // Returns an empty string, not null, when the version is absent.
        return _props.getProperty(VERSION, "");
    }

    public boolean isCompleted()
    {
        // Only the exact text COMPLETED counts; FAILED, any other text or no Status all give
        // false.
        return COMPLETED.equals(_props.getProperty(STATUS));
    }

    public String getErrorCode()
    {
        // Falls back to "700" when the server sends no error code.
        return _props.getProperty(ERROR_CODE, "700");
    }

    public String getDescription()
    {
        return _props.getProperty(DESCRIPTION);
    }

    public String getUserID()
    {
        return _props.getProperty(USER_ID);
    }

    public String getKey()
    {
        return _props.getProperty(KEY);
    }

    public String getUserNumber()
    {
        return _props.getProperty(USER_NUMBER);
    }

    public String getSessionID()
    {
        return _props.getProperty(SESSION_ID);
    }

    public String getGroupName()
    {
        return _props.getProperty(GROUP_NAME);
    }

    public String[] getApplicationNames()
    {
        // Names and roles come from the same Application list, so index i here pairs with index i
        // of getRoles.
        return column(APPLICATION, NAME);
    }

    public String[] getRoles()
    {
        return column(APPLICATION, ROLE);
    }

    /**
     * @return the resource groups, or null when the response has none
     */
    public HSSOResourceGroup[] getResourceGroups()
    {
        int n = count(RESOURCE_GROUP);
        // Null when no count is present, whereas access points give an empty array.
        if (n < 0)
            return null;
        HSSOResourceGroup[] groups = new HSSOResourceGroup[n];
        for (int i = 0; i < n; i++) {
            groups[i] = new HSSOResourceGroup(get(RESOURCE_GROUP, i, ID), get(RESOURCE_GROUP, i, NAME),
                                              get(RESOURCE_GROUP, i, DESCRIPTION));
            // Set on the field directly because the constructor takes only three values.
            groups[i]._applicationType = get(RESOURCE_GROUP, i, APPLICATION_TYPE);
        }
        return groups;
    }

    public String getAuthServer()
    {
        return _props.getProperty(AUTH_SERVER);
    }

    public String getPlainUserName()
    {
        return _props.getProperty(PLAIN_USER_NAME);
    }

    public String getFullName()
    {
        return _props.getProperty(FULL_NAME);
    }

    public String getEmail()
    {
        return _props.getProperty(EMAIL);
    }

    public String getUserDescription()
    {
        return _props.getProperty(USER_DESCRIPTION);
    }

    /**
     * @return the permission, or null when the response has none
     */
    public HSSOPermission getPermission()
    {
        int n = count(PERMISSION);
        if (n < 0)
            return null;
        HSSOPermission permission = new HSSOPermission();
        for (int i = 0; i < n; i++) {
            String app = get(PERMISSION, i, APPLICATION_TYPE);
            String role = get(PERMISSION, i, ROLE);
            String rights = get(PERMISSION, i, RIGHTS);
            // A null role or rights field leaves that map without the application. A null
            // application type is stored under the HashMap's null key.
            if (role != null)
                permission._roles.put(app, role);
            if (rights != null) {
                Set set = new HashSet();
                // Empty pieces are skipped, so "READ,,WRITE" gives {READ, WRITE}. An empty value
                // gives an empty set, which is still stored.
                String[] list = rights.split(",");
                for (int j = 0; j < list.length; j++)
                    if (list[j].length() > 0)
                        set.add(list[j]);
                // A later entry for the same application replaces the earlier set instead of
                // adding to it; roles behave the same way.
                permission._rights.put(app, set);
            }
        }
        return permission;
    }

    public String getSessionTimeout()
    {
        // Returned as the raw string; no number parsing happens here.
        return _props.getProperty(SESSION_TIMEOUT);
    }

    public String[] getUserNumbers()
    {
        return column(VALID_USER_NUMBER, NUMBER);
    }

    public HSSOAccessPoint[] getHSSOAccessPoints()
    {
        // A missing count gives an empty array, and every entry starts with null authentication
        // info.
        HSSOAccessPoint[] points = new HSSOAccessPoint[Math.max(count(ACCESS_POINT), 0)];
        for (int i = 0; i < points.length; i++)
            points[i] = new HSSOAccessPoint(get(ACCESS_POINT, i, APPLICATION_TYPE), get(ACCESS_POINT, i, NAME),
                                            get(ACCESS_POINT, i, DISPLAY_NAME), get(ACCESS_POINT, i, TOOL_TIP),
                                            get(ACCESS_POINT, i, URL), get(ACCESS_POINT, i, INDICATOR_URL));
        return points;
    }
}
