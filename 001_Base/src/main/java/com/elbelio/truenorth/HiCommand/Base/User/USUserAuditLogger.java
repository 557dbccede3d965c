/*
 * Writes audit records for user-management actions. Each public method picks a category, status,
 * severity and subject. put formats the message text through a shared USUserLogger and writes it
 * with the "UserManagement" audit manager, creating that manager when none is registered.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import com.elbelio.truenorth.HiCommand.Base.Logger.AuditLogManager;

/**
 * Audit records of the user-management package: changes of users and resource groups
 * (ConfigurationAccess) and logins through an external authentication server (Authentication),
 * written through the "UserManagement" AuditLogManager in the form the service's own records use.
 */
public class USUserAuditLogger
{
    private static final String AUDIT_ID = "UserManagement";
    private static final String CONFIGURATION = "ConfigurationAccess";
    private static final String AUTHENTICATION = "Authentication";
    private static final String SUCCESS = "Success";
    private static final String FAILED = "Failed";

    /**
     * Used here only to format message text from an id and its arguments.
     */
    private static USUserLogger logger = new USUserLogger("USUserAuditLogger");

    public void putAuditUserAPISuccess(String id, Object[] args)
    {
        put(6, CONFIGURATION, SUCCESS, "", id, args);
    }

    public void putAuditUserAPIFailed(String id, Object[] args)
    {
        put(3, CONFIGURATION, FAILED, "", id, args);
    }

    /**
     * The caller chooses the severity and the status; no message arguments are passed.
     */
    public void putRgAuditLog(int severity, String status, String id)
    {
        put(severity, CONFIGURATION, status, "", id, null);
    }

    /**
     * type names the external server kind (LDAP, RADIUS); it is one of the message's arguments.
     */
    public void putAuditLoginSuccess(String type, String user, String id, Object[] args)
    {
        // The subject names the user as uid=<user>; configuration records leave the subject empty.
        put(6, AUTHENTICATION, SUCCESS, "uid=" + user, id, args);
    }

    public void putAuditLoginFailed(String type, String user, String id, Object[] args)
    {
        put(4, AUTHENTICATION, FAILED, "uid=" + user, id, args);
    }

    private void put(int severity, String category, String status, String subject, String id, Object[] args)
    {
        // Looked up on every call, so a manager registered elsewhere under the same ID is reused
        // rather than replaced.
        AuditLogManager manager = AuditLogManager.getInstance(AUDIT_ID);
        if (manager == null)
            manager = new AuditLogManager(AUDIT_ID, AUDIT_ID, "HBase-SSO");
        // The formatted message is placed in double quotes as the last field of the detail text,
        // after a fixed run of empty fields.
        manager.putTrace(severity, null, null, category, status, subject, id,
            ",,,,,,,,,,,BasicLog,,,\"" + logger.getMessage(id, args) + "\"");
    }
}
