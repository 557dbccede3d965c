/*
 * Handles user-service requests posted as XML. doPost parses the body into a USDataObject and maps
 * its command name to an operation code through OPERATIONS. check then authenticates the caller
 * and tests its rights against METHODS. The operation is refined from the request's content, run
 * on the local service, and whatever the result holds is serialized. Any
 * HcmdsUserManagementException along the way becomes an error element with a protocol code. In
 * both cases the user cache is cleared and a Protocol reply carrying the status and command is
 * written.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import com.elbelio.truenorth.HiCommand.Base.HssoServer.HSUserCache;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The server end of the user service (/HiCommand/userservlet), which USUserServiceRemote calls.
 * It reads a request (USRequest), authenticates its account as HcmdsUserManagementService does,
 * checks that the account holds the rights of the matching HcmdsUserManagementService method
 * (getAccount of one's own account and modifyAccount of it without a permission excepted;
 * lockAccounts needs those of modifyAccount, the policy's set commands those of
 * getSecurityConfiguration), hands the request to
 * USUserServiceLocal.execute and answers with the result, or with the USXml error code of the
 * exception.
 */
public class USUserServlet extends HttpServlet
{
    /**
     * Shared by all requests; its putException calls also produce the texts used as exception
     * messages.
     */
    private static USUserLogger logger = new USUserLogger("USUserServlet");

    // command -> operation code of USUserService
    private static final HashMap OPERATIONS = new HashMap();
    // command -> method of HcmdsUserManagementMethod whose rights the command needs
    private static final HashMap METHODS = new HashMap();

    static {
        // Both maps are filled once here, before any request. The two commands given a null method
        // are exactly the ones check returns early for, so their null entry is never tested.
        put(USXml.GET_VERSION, USUserService.GET_VERSION, HcmdsUserManagementMethod.GET_VERSION);
        put(USXml.AUTHENTICATE, USUserService.AUTHENTICATE, null);
        put(USXml.GET_ACCOUNT, USUserService.GET_USER, HcmdsUserManagementMethod.GET_ACCOUNT);
        put(USXml.GET_ACCOUNTS, USUserService.GET_USERS, HcmdsUserManagementMethod.GET_ACCOUNTS);
        put(USXml.ADD_ACCOUNT, USUserService.ADD_USER, HcmdsUserManagementMethod.ADD_ACCOUNT);
        put(USXml.DEL_ACCOUNT, USUserService.DELETE_USER, HcmdsUserManagementMethod.DELETE_ACCOUNT);
        put(USXml.MOD_ACCOUNT, USUserService.MODIFY_USER, HcmdsUserManagementMethod.MODIFY_ACCOUNT);
        put(USXml.OVERWRITE_ACCOUNT, USUserService.OVERWRITE_USER, HcmdsUserManagementMethod.OVER_WRITE);
        put(USXml.GET_RES_GROUP, USUserService.GET_RESGROUP, HcmdsUserManagementMethod.GET_RESOURCE_GROUP);
        put(USXml.GET_RES_GROUPS, USUserService.GET_RESGROUPS, HcmdsUserManagementMethod.GET_RESOURCE_GROUPS);
        put(USXml.ADD_RES_GROUP, USUserService.ADD_RESGROUP, HcmdsUserManagementMethod.ADD_RESOURCE_GROUP);
        put(USXml.DEL_RES_GROUP, USUserService.DELETE_RESGROUP, HcmdsUserManagementMethod.DELETE_RESOURCE_GROUP);
        put(USXml.MOD_RES_GROUP, USUserService.MODIFY_RESGROUP, HcmdsUserManagementMethod.MODIFY_RESOURCE_GROUP);
        put(USXml.ASSIGN_RES_GROUPS, USUserService.ASSIGN_RESGROUPS_TO_USER, HcmdsUserManagementMethod.ASSIGN_RESOURCE_GROUPS);
        put(USXml.ASSIGN_RES_GROUP, USUserService.ASSIGN_RESGROUP_TO_USERS, HcmdsUserManagementMethod.ASSIGN_RESOURCE_GROUP);
        put(USXml.GET_CONFIGURATION, USUserService.GET_CONFIGURATION, HcmdsUserManagementMethod.GET_SECURITY_CONFIG);
        // lockAccounts has no method of its own and borrows the rights of modifyAccount.
        put(USXml.LOCK_ACCOUNTS, USUserService.LOCK_USERS, HcmdsUserManagementMethod.MODIFY_ACCOUNT);
        put(USXml.CHECK_PASSWORD, USUserService.CHECK_PASSWORD, null);
        // The three policy set commands are checked against the rights of
        // getSecurityConfiguration, not against a method of their own.
        put(USXml.SET_PASSWD_CONFIG, USUserService.SET_PASSWORD_CONFIG, HcmdsUserManagementMethod.GET_SECURITY_CONFIG);
        put(USXml.SET_LOCK_ACCOUNT_TIMES, USUserService.SET_LOCK_USERS, HcmdsUserManagementMethod.GET_SECURITY_CONFIG);
        put(USXml.SET_SESSION_TIME, USUserService.SET_SESSION_TIME, HcmdsUserManagementMethod.GET_SECURITY_CONFIG);
        put(USXml.GET_AUTHENTICATION_SERVER, USUserService.GET_AUTH_SERVER_TYPE, HcmdsUserManagementMethod.GET_AUTH_SERVER);
        put(USXml.GET_SYSTEM_ACCOUNT_LOCK, USUserService.GET_SYSTEM_ACCOUNT_LOCK_MODE, HcmdsUserManagementMethod.GET_SYSTEM_ACCOUNT_LOCK);
    }

    /**
     * Keeps the two maps keyed alike, so every known command has both an operation and a method,
     * which may be null.
     */
    private static void put(String command, int operation, String method)
    {
        OPERATIONS.put(command, Integer.valueOf(operation));
        METHODS.put(command, method);
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException
    {
        final String method = "doPost";
        String command = null;
        // Stays completed unless the catch below replaces it.
        String status = USXml.STATUS_COMPLETED;
        XmlBody result = new XmlBody();
        try {
            USDataObject data;
            try {
                // Any parse failure, of any type, becomes an illegal-argument error, so the client
                // gets ERROR_ILLEGAL_ARG in a well-formed reply. command is still null then, and
                // the reply's Command element has no name attribute.
                data = USRequest.read(req.getInputStream());
            } catch (Exception e) {
                throw new HcmdsIllegalArgumentException(logger.putException(method, "KAPM02262-E", e), e);
            }
            command = data.getCommand();
            logger.put(method, "KAPM02254-I", new Object[] { data.getVersion(), command, data.getAuthUserId() });
            Integer operation = (Integer) OPERATIONS.get(command);
            // A command missing from OPERATIONS is refused before any authentication takes place.
            if (operation == null)
                throw new HcmdsIllegalArgumentException(logger.putException(method, "KAPM02256-E", new Object[] { command }));
            // Must run before execute: it throws on a bad account or a missing right, which skips
            // the operation entirely.
            check(command, data);
            // The operation code is refined from the request body first, so one command name can
            // reach several service operations.
            USDataObject out = USUserServiceLocal.getInstance().execute(operation(operation.intValue(), data), data);
            // Every part is appended in turn, and null entries in the account and group arrays are
            // skipped. The authentication-server element is always written, leaving out attributes
            // whose values are null. The system-account-lock element always carries a value,
            // because String.valueOf never returns null.
            result.append(new USXmlAccounts0600(out.getUserAccounts()))
                .append(new USXmlResourceGroups(out.getResourceGroups()))
                .append(new USXmlConfiguration0550(out.getConfiguration()))
                .element(USXml.TAG_AUTHENTICATION_SERVER, new String[] { USXml.ATT_AUTHENTICATION_TYPE, USXml.ATT_NAME },
                    new Object[] { out.getAuthServerType(), out.getAuthenticatedServer() }, true)
                .element(USXml.TAG_SYSTEM_ACCOUNT_LOCK, new String[] { USXml.ATT_ACCOUNT_LOCK_SYSTEM },
                    new Object[] { String.valueOf(out.getSystemAccountLockMode()) }, true);
        } catch (HcmdsUserManagementException e) {
            // The partly built result is discarded and replaced by a single Error element.
            status = USXml.STATUS_FAILED;
            result = new XmlBody().element(USXml.TAG_ERROR, new String[] { USXml.ATT_CODE, USXml.ATT_DESCRIPTION },
                new Object[] { errorCode(e), e.getMessage() }, true);
            // errorCode is evaluated a second time for the log; it only tests types, so both calls
            // give the same code.
            logger.put(method, "KAPM02259-I", new Object[] { errorCode(e), e.getMessage() });
        }
        HSUserCache.clear(); // the request may have changed an account, or locked it by a failed authentication
        // The reply always states VERSION_LATEST, whatever version the request gave.
        logger.put(method, "KAPM02258-I", new Object[] { HcmdsUserManagementService.VERSION_LATEST, command, status });
        // Reply shape: an open Protocol element with version and status, an empty Command element,
        // the result parts, then the closing Protocol tag added by end.
        XmlBody reply = new XmlBody()
            .element(USXml.TAG_PROTOCOL, new String[] { USXml.ATT_VERSION, USXml.ATT_STATUS },
                new Object[] { HcmdsUserManagementService.VERSION_LATEST, status }, false)
            .element(USXml.TAG_COMMAND, new String[] { USXml.ATT_NAME }, new Object[] { command }, true)
            .append(result).end(USXml.TAG_PROTOCOL);
        // The content type is set before anything is written to the output stream. The bytes are
        // encoded as UTF-8 to match both the header and the XML declaration.
        res.setContentType("text/xml; charset=UTF-8");
        res.getOutputStream().write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + reply).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Authenticates the request's account and checks its rights; authenticate and checkPassword
     * check the account themselves.
     */
    private void check(String command, USDataObject data) throws HcmdsUserManagementException
    {
        if (USXml.AUTHENTICATE.equals(command) || USXml.CHECK_PASSWORD.equals(command))
            return;
        HcmdsUserManagementService service;
        try {
            // Building the service authenticates the request's own credentials. A failure is
            // logged with the user ID and rethrown unchanged, so the reply carries
            // ERROR_AUTHENTICATION.
            service = HcmdsUserManagementService.newInstance(
                new HcmdsUserAccount(data.getAuthUserId(), data.getAuthPassword()), true);
        } catch (HcmdsAuthenticationException e) {
            logger.putException("check", "KAPM02257-E", new Object[] { data.getAuthUserId() });
            throw e;
        }
        // own holds for getAccount of the caller's own ID, and for modifyAccount of it when the
        // new account carries no permission. Example: u1 reading u1 passes without rights, while
        // u1 reading u2, or u1 modifying u1 with a permission set, needs the method's rights.
        boolean own = (USXml.GET_ACCOUNT.equals(command) || USXml.MOD_ACCOUNT.equals(command))
            && data.getAuthUserId().equals(data.getUserId())
            && (USXml.GET_ACCOUNT.equals(command) || data.getUserAccount().getPermission() == null);
        // In every other case the command's method must be executable with the caller's
        // permission, or an authorization error is raised.
        if (!own && !HcmdsUserManagementMethod.isExecutable((String) METHODS.get(command), service.getPermission()))
            throw new HcmdsAuthorizationException(logger.putException("check", "KAPM02263-E"));
    }

    /**
     * Commands that share a name differ in their body: getAccounts of a resource group or of an
     * application, getResourceGroup by name when the group has no ID, getResourceGroups of a user.
     */
    private static int operation(int operation, USDataObject data)
    {
        // The tests run in order and the first match wins, so getAccounts with both a resource
        // group and an application is treated as by resource group. Example: getResourceGroup with
        // a group whose ID is null becomes GET_RESGROUP_NAME; with an ID it stays GET_RESGROUP.
        if (operation == USUserService.GET_USERS && data.getResourceGroup() != null)
            return USUserService.GET_USERS_RESGROUP;
        if (operation == USUserService.GET_USERS && data.getApplication() != null)
            return USUserService.GET_USERS_APP;
        if (operation == USUserService.GET_RESGROUP && data.getResourceGroup() != null
            && data.getResourceGroup().getId() == null)
            return USUserService.GET_RESGROUP_NAME;
        if (operation == USUserService.GET_RESGROUPS && data.getUserAccount() != null)
            return USUserService.GET_RESGROUPS_USER;
        return operation;
    }

    private static String errorCode(HcmdsUserManagementException e)
    {
        // The first matching instanceof wins, so a subtype must be tested above any of its
        // supertypes here. Anything that matches none of the tests is reported as ERROR_FATAL.
        if (e instanceof HcmdsAuthenticationException)
            return USXml.ERROR_AUTHENTICATION;
        if (e instanceof HcmdsAuthorizationException)
            return USXml.ERROR_AUTHORIZATION;
        if (e instanceof HcmdsIllegalArgumentException)
            return USXml.ERROR_ILLEGAL_ARG;
        if (e instanceof HbaseRepositoryUnavailableException)
            return USXml.ERROR_DB_STOP;
        if (e instanceof HcmdsHeldRepositoryException)
            return USXml.ERROR_DB_HELD;
        if (e instanceof HcmdsIOException)
            return USXml.ERROR_IO;
        if (e instanceof HcmdsNotFoundException)
            return USXml.ERROR_NOT_FOUND;
        if (e instanceof HcmdsAlreadyExistException)
            return USXml.ERROR_ALREADY_EXIST;
        if (e instanceof HcmdsExAuthCommunicationException)
            return USXml.ERROR_AUTH_COMMUNICATION;
        return USXml.ERROR_FATAL;
    }
}
