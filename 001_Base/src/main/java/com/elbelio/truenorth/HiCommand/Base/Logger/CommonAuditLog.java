package com.elbelio.truenorth.HiCommand.Base.Logger;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.CommonUtilities;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds one comma-separated audit record per call and hands it to the AuditLogManager registered
 * under PROCESS_NAME.
 */
public class CommonAuditLog
{
    public final String      INSTANCE_CONFIG     = "ConfigurationAccess";
    public final String      PROCESS_NAME        = "ResourceGroups";
    public final String      INSTANCE_AUTH       = "Authentication";
    public final String      APP_TYPE_SSO        = "HBase-SSO";
    public final String      APP_TYPE_HPSIM      = "HPSIM";

    public static final int  LOGLEVEL_ERROR      = 3;
    public static final int  LOGLEVEL_WARN       = 4;
    public static final int  LOGLEVEL_INFO       = 6;

    public final String      LOG_TYPE_BASIC      = "BasicLog";
    public final String      LOG_TYPE_DETAIL     = "DetailLog";

    public final String      LOG_PROPERTY_FROM   = "from=";
    public final String      LOG_PROPERTY_TO     = "to=";
    public final String      LOG_PROPERTY_HOST   = "host=";
    public final String      LOG_PROPERTY_UID    = "uid=";

    public static final String RESULT_SUCCESS     = "Success";
    public static final String RESULT_FAILED      = "Failed";
    public static final String RESULT_OCCURED     = "Occurred";

    private static CommonAuditLog auditlog        = null;

    /**
     * Constructor
     */
    private CommonAuditLog()
    {
    }

    /**
     * @return the shared CommonAuditLog instance
     */
    public static CommonAuditLog getInstance()
    {
        // Created on the first call; every later call returns that same instance.
        if (auditlog == null)
            auditlog = new CommonAuditLog();
        return auditlog;
    }

    /**
     * Output audit log (single parameter name)
     * 
     * @param httprequest
     *            HTTP Request
     * @param user
     *            UserName
     * @param pass
     *            Password
     * @param configmgr
     *            Log providing the message texts
     * @param kapmCode
     *            Message Code
     * @param result
     *            Result
     * @param level
     *            Level
     * @param prmName
     *            Parameter name
     * @param prmValue
     *            Value
     */
    public void putLog(HttpServletRequest httprequest, String user, String pass,
            HbaseLog configmgr, String kapmCode,
            String result, int level, String prmName, Object[] prmValue)
    {
        // Wraps the single name in a one-element array so both overloads share the code below.
        putLog(httprequest, user, pass, configmgr, kapmCode, result, level,
                new String[]
                { prmName }, prmValue);
    }

    /**
     * Output audit log
     * 
     * @param httprequest
     *            HTTP Request
     * @param user
     *            UserName
     * @param pass
     *            Password
     * @param configmgr
     *            Log providing the message texts
     * @param kapmCode
     *            Message Code
     * @param result
     *            Result
     * @param level
     *            Level
     * @param prmName
     *            Parameter names
     * @param prmValue
     *            Value
     */
    public void putLog(HttpServletRequest httprequest, String user, String pass,
            HbaseLog configmgr, String kapmCode,
            String result, int level, String[] prmName, Object[] prmValue)
    {
        // Any failure here, including a failed login, is caught below and dropped. No record is
        // written and nothing reaches the caller.
        try
        {
            String from;
            String to;

            String apptype = APP_TYPE_SSO;
            // Logs in with the given credentials on every call. The record names the subject's
            // user name, not the user argument.
            HSSOContext context = new HSSOContext(user, pass, "");
            context.login();
            HSSOSubject subject = context.getHSSOSubject();
            String subjectName = subject.getUserName();

            if (subject.isHpsimUser())
            {
                apptype = APP_TYPE_HPSIM;
            }

            String INSTANCENAME = PROCESS_NAME;
            Object[] args = null;
            String applInfo;
            AuditLogManager manager;

            // An existing manager is reused as it is, so apptype reaches only a manager created
            // here.
            manager = AuditLogManager.getInstance(INSTANCENAME);
            if (manager == null)
            {
                manager = new AuditLogManager(INSTANCENAME, PROCESS_NAME,
                        apptype);
            }

            applInfo = "";
            // Stays empty if the local host lookup throws, and the record is still written with a
            // blank target.
            to = "";

            // From
            from = LOG_PROPERTY_FROM + httprequest.getRemoteAddr();

            // To
            try
            {
                // Gets an IP address of host which executes this class.
                if (CommonUtilities.isLocalHost())
                {
                    InetAddress inetAddress = InetAddress.getLocalHost();
                    to = LOG_PROPERTY_TO + inetAddress.getHostAddress();
                }
                else
                {
                    // Gets 'hsso.hostname' property from hcmdsProperties
                    // instance.

                    hcmdsProperties prop = hcmdsProperties
                            .getClientInstance();
                    // An unset property gives just "to=".
                    to = LOG_PROPERTY_TO
                            + prop.getProperty("hsso.hostname", "");
                }
            }
            catch (UnknownHostException hue)
            {
                // Host name that doesn't exist; "to" stays empty.
            }

            StringBuffer logmessages = new StringBuffer(",,,,,,");
            logmessages.append(from).append(",,").append(to).append(",,,")
                    .append(LOG_TYPE_BASIC).append(",").append(apptype)
                    .append(",,\"");
            // A null value array selects the message with no arguments.
            if (prmValue == null)
            {
                logmessages.append(configmgr.getMessage(kapmCode));
            }
            else
            {
                // These three codes get the caller's values unchanged. Every other code gets the
                // subject name, the names joined by ", " and only the first value.
                if (kapmCode.equals("KAPM02280-I")
                        || kapmCode.equals("KAPM02269-E")
                        || kapmCode.equals("KAPM02251-E"))
                {
                    logmessages.append(configmgr.getMessage(kapmCode, prmValue));
                }
                else
                {
                    // An empty prmValue throws here, and the catch below then drops the record
                    // without notice.
                    Object[] objTmpValue =
                    { subjectName, String.join(", ", prmName), prmValue[0] };
                    logmessages.append(configmgr.getMessage(kapmCode,
                            objTmpValue));
                }

            }
            logmessages.append('\"');
            // The result and the uid=<subject name> field are passed beside the built record, not
            // inside it.
            manager.putTrace(level, null, null, INSTANCE_CONFIG,
                    result, LOG_PROPERTY_UID
                            + subject.getUserName(), kapmCode,
                    logmessages.toString());
        }
        catch (Exception e)
        {
            return;
        }
    }
}
