/*
 * Unlocks a user account from the command line. It checks hcmds.home, parses and validates the
 * user and pass options, verifies the password, and opens a user management service logged in as
 * the internal HSSO subject. If the stored account holds the Admin right for user management and
 * is locked, its status is set to ACTIVE. main logs start and end around execute and exits with
 * its code. execute turns each exception type into a return code from HcmdsunlockaccountConst and,
 * in its finally block, writes one audit record unless hcmds.home or the options were the cause.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsunlockaccount;

import static com.elbelio.truenorth.HiCommand.Base.hcmdsunlockaccount.HcmdsunlockaccountConst.*;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandLine;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;
import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HbaseAuthenticationModule;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.CommonUtilities;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;
import com.elbelio.truenorth.HiCommand.Base.Logger.AuditLogManager;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsApplication;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsIOException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsIllegalArgumentException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsNotFoundException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsPermission;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserAccount;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementService;
import com.elbelio.truenorth.HiCommand.Base.User.USUserLogger;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.NotSethcmdshomeException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * This class performs the hcmdsunlockaccount processing.
 */
public class Hcmdsunlockaccount {

    /** Class name */
    private static final String CLASS_NAME = "Hcmdsunlockaccount";

    /** Logger */
    private static HcmdsunlockaccountLogger logger = new HcmdsunlockaccountLogger(CLASS_NAME);

    /** Audit logger */
    private static final USUserLogger logger_audit = new USUserLogger(CLASS_NAME);

    /**
     * Performs the hcmdsunlockaccount command.<BR>
     * <BR>
     * 
     * @param argv Command line arguments
     */
    public static void main(String[] argv){
    	String methodName = "main";
        logger.putStart(methodName, "KAPM15100-I");
        logger.put(methodName, "KAPM15102-I");
        // execute catches every Exception and turns it into a return code, so the exit status is 0
        // on success or one of 251 to 255.
        int rc = new Hcmdsunlockaccount().execute(argv);
        logger.put(methodName, "KAPM15103-I");
        logger.putEnd(methodName, "KAPM15101-I");
        System.exit(rc);
    }

    /**
     * Performs the hcmdsunlockaccount command processing.<BR>
     * <BR>
     *
     * @param argv Command line arguments
     * @return Return code of each processing results
     */
    public int execute(String[] argv) {

        Set rights = null;
        boolean permit = false;
        // rc starts at FAILED, so any path that leaves before setting it, including the early
        // returns below, is audited as a failure in the finally block.
        int rc = FAILED;
        // This flag is cleared only for a missing hcmds.home and for option errors, so those two
        // cases write no audit record.
        boolean audit_console = true;
        String audit_status = null;
        String[] logParam = new String[2];
        String[] auditParam = new String[3];
        String methodName = "execute";
        // The first two audit arguments start empty so that a record written before parsing still
        // has all three message arguments; the third names the operation.
        auditParam[0] = "";
        auditParam[1] = "";
        auditParam[2] = "unlockuser";

        logger.putStart(methodName, "KAPM15100-I");

        // Instantiate audit manager.
        new AuditLogManager(AUDIT_ID, AUDIT_TAG, AUDIT_ENTITY);
        // The manager is fetched by the same AUDIT_ID that was passed to the constructor just
        // above.
        com.elbelio.truenorth.HiCommand.Base.Logger.AuditLogManager audit = AuditLogManager.getInstance(AUDIT_ID);

        try {
            hcmdsProperties prop = hcmdsProperties.getServerInstance();
            String hcmds_home = prop.getProperty("hcmds.home");
            // A null or empty hcmds.home is rejected before the arguments are parsed, so this
            // error is reported even when the options are also bad.
            if ((hcmds_home == null) || (hcmds_home.length() == 0)) {
                throw new NotSethcmdshomeException(hcmds_home);
            }

            // Parsing throws InvalidOptionException when user or pass is absent or empty, so both
            // values below are non-empty.
            HcmdsunlockaccountArgs args = new HcmdsunlockaccountArgs(argv);

            String user = args.getOptionValue(USER);
            String pass = args.getOptionValue(PASS);

            // The user name fills the log argument and the first two audit arguments here, so
            // every later failure is audited with the real name.
            logParam[0] = user;
            logger.put(methodName, "KAPM15109-I", logParam);
            auditParam[0] = user;
            auditParam[1] = user;

            // The command must be executed on the local (primary) server
            if (!CommonUtilities.isLocalHost()) {
                logger.putException(methodName, "KAPM15104-E");
                System.err.println(logger.getMessageWithID("KAPM15104-E"));
                return ERROR_SERVER;
            }

            // Prepare HcmdsUserAccount
            HcmdsUserAccount account = new HcmdsUserAccount(user, pass);

            // Check the password of the account
            HcmdsUserManagementService.checkPassword(account);

            // Create HcmdsUserManagementService instance
            // Use the internal HSSO subject as the login account
            HSSOSubject subject = HbaseAuthenticationModule.getInternalHSSOContxt().getHSSOSubject();
            // The service logs in with the internal subject's credentials, not the command user's,
            // so the read and the modification run under that identity.
            HcmdsUserManagementService httpService = HcmdsUserManagementService
                    .newInstance(new HcmdsUserAccount(subject.getUserName(), subject.getPlainPassword()));

            // Get HcmdsUserAccount
            HcmdsUserAccount target = httpService.getAccount(account);

            // Check the account permission
            permit = false;
            // The permission checked belongs to the stored account returned by the server, not to
            // the locally built one.
            HcmdsPermission permission = target.getPermission();
            permission.getApplications();
            // Get rights of User management
            rights = permission.getRights(HcmdsApplication.USER_MANAGEMENT);

            // Admin right list
            ArrayList right = new ArrayList();
            right.add("Admin");
            // permit becomes true if any user management right equals "Admin"; an empty set leaves
            // it false.
            for (Iterator iterator = rights.iterator(); iterator.hasNext();) {
                if (right.contains(iterator.next())) {
                    permit = true;
                }
            }
            // Non-Admin, not permitted
            if (permit == false) {
                logger.putException(methodName, "KAPM15105-E");
                System.err.println(logger.getMessageWithID("KAPM15105-E"));
                // 252 is the value of ERROR_AUTH. As with the server check, rc is still FAILED, so
                // the finally block audits a failure.
                return 252;
            }

            // Unlock the account when it has been locked
            if (target.isLocked()) {
                logger.put(methodName, "KAPM15107-I");
                // Set status as active and modify the account
                account.setStatus(HcmdsUserAccount.ACTIVE);
                httpService.modifyAccount(account);
            } else {
                // An account that is not locked is left unmodified, yet the run still prints the
                // success message and returns COMPLETE.
                logger.put(methodName, "KAPM15106-I");
            }

            logger.put(methodName, "KAPM15108-I");
            System.out.println(logger.getMessageWithID("KAPM15108-I"));

            rc = COMPLETE;
        }

        catch (NotSethcmdshomeException e) {
            // The log records KAPM15110-E, while the console shows the generic KAPM15113-E.
            // Several handlers below likewise log a specific ID but print KAPM15113-E.
            logger.putException(methodName, "KAPM15110-E", e);
            System.err.println(logger.getMessageWithID("KAPM15113-E"));
            audit_console = false;
            rc = FAILED;
        }

        catch (InvalidOptionException e) {
            // Option errors print the parser's message and then the usage text on standard output.
            // They write no log entry and no audit record.
            System.err.println(e.getMessage());
            System.out.println(getUsage());
            audit_console = false;
            rc = FAILED;
        }

        catch (HcmdsIllegalArgumentException e) {
            logger.putException(methodName, "KAPM15118-E", e);
            System.err.println(logger.getMessageWithID("KAPM15113-E"));
            rc = FAILED;
        }

        catch (HcmdsAuthenticationException e) {
            // An authentication failure and a missing account (next handler) both give KAPM15115-E
            // and ERROR_LOGIN (251), so the caller cannot tell them apart.
            logger.putException(methodName, "KAPM15115-E", e);
            System.err.println(logger.getMessageWithID("KAPM15115-E"));
            rc = ERROR_LOGIN;
        }

        catch (HcmdsNotFoundException e) {
            logger.putException(methodName, "KAPM15115-E", e);
            System.err.println(logger.getMessageWithID("KAPM15115-E"));
            rc = ERROR_LOGIN;
        }

        catch (HcmdsIOException e) {
            // Both HcmdsIOException and IOException map to ERROR_IO (253) with the communication
            // message.
            logger.putException(methodName, "KAPM15114-E", e);
            System.err.println(logger.getMessageWithID("KAPM15114-E"));
            rc = ERROR_IO;
        }

        catch (HcmdsUserManagementException e) {
            logger.putException(methodName, "KAPM15119-E", e);
            System.err.println(logger.getMessageWithID("KAPM15113-E"));
            rc = FAILED;
        }

        catch (HSSOException e) {
            logger.putException(methodName, "KAPM15116-E", e);
            System.err.println(logger.getMessageWithID("KAPM15113-E"));
            rc = FAILED;
        }

        catch (IOException e) {
            logger.putException(methodName, "KAPM15114-E", e);
            System.err.println(logger.getMessageWithID("KAPM15114-E"));
            rc = ERROR_IO;
        }

        catch (Exception e) {
            // Any other exception, including runtime ones, ends as FAILED (255).
            logger.putException(methodName, "KAPM15120-E", e);
            System.err.println(logger.getMessageWithID("KAPM15113-E"));
            rc = FAILED;
        }

        finally {
            logger.putEnd(methodName, "KAPM15101-I");
            // Success is traced at severity 6 and failure at severity 3. The last argument is a
            // comma-separated record whose final field is the formatted message in double quotes.
            if (audit_console){
                if (rc == COMPLETE) {
                    audit_status = AUDIT_SUCCESS;
                    audit.putTrace(AUDIT_SEVERITY_6, null, null, AUDIT_TYPE, audit_status, "", "KAPM07236-I",
                            ",,,,,,,,,,,BasicLog,HBase-CMD,,\"" + logger_audit.getMessage("KAPM07236-I", auditParam) + "\"");
                } else {
                    audit_status = AUDIT_FAILED;
                    audit.putTrace(AUDIT_SEVERITY_3, null, null, AUDIT_TYPE, audit_status, "", "KAPM07240-E",
                            ",,,,,,,,,,,BasicLog,HBase-CMD,,\"" + logger_audit.getMessage("KAPM07240-E", auditParam) + "\"");
                }
            }
        }
        // Only paths that finish the try block or a catch reach this line; the two early returns
        // exit with their own codes.
        return rc;
    }

    /**
     * Returns the usage of the hcmdsunlockaccount command.<BR>
     * <BR>
     *
     * @return Usage of the hcmdsunlockaccount command
     */
    private String getUsage() {
        // With a delimiter of "-", this builds "usage: hcmdsunlockaccount -user UserName -pass
        // Password".
        String op = CommandLine.getDelimiter();
        StringBuffer sb = new StringBuffer();
        sb.append("usage: hcmdsunlockaccount ")
                .append(op).append(USER).append(" UserName ")
                .append(op).append(PASS).append(" Password");
        return sb.toString();
    }

}
