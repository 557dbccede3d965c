/*
 * Runs an authorization data update once, guarded by a flag file in the conf directory under
 * hcmds.home. execute calls IntegratedManage.updateAuthData only when the flag file is absent and
 * then creates it, turning failures into HSSO exceptions. forceExecute deletes the flag first so
 * the update runs regardless, and it reports the outcome as NORMAL_END or ABNORMAL_END instead of
 * throwing. Both entry points open a CIMClient on the internal HSSO context and close it in their
 * finally blocks.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HbaseAuthenticationModule;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOHeldRepositoryException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOIntegratedManageException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOUnavailableDatabaseException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMHeldRepositoryException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMUnavailableDatabaseException;

import java.io.File;

public class AuthDataCheck {
    private static final String BASE_HOME = "hcmds.home";
    private static final String DIR_CONF = "conf";
    private static final String FILE_FLAG = "hcmdsauthdata";

    public static final int NORMAL_END   = 0;
    public static final int ABNORMAL_END = 255;

    private static IntegratedManageLogger _log = new IntegratedManageLogger("AuthDataCheck");

    private static final String ERR_GET_HCMDSHOME = "The value of hcmds.home cannot be acquired.";
    
    public AuthDataCheck() {
    }

    public static void execute() throws HSSOIntegratedManageException, HSSOHeldRepositoryException, HSSOUnavailableDatabaseException {
        CIMClient client = null;
        try {
            HSSOContext ctx = HbaseAuthenticationModule.getInternalHSSOContxt();
            client = new CIMClient(ctx);

            //Acquires the file name as a flag.
            String fileName = getAuthDataFile();
            if (fileName == null) {
                // A missing hcmds.home is raised as a plain Exception, so the generic handler
                // below logs it and rethrows it as HSSOIntegratedManageException carrying this
                // message.
                throw new Exception(ERR_GET_HCMDSHOME);
            }

            //If there is no file, then updateAuthData() is executed.
            File file = new File(fileName);
            if (! file.exists()) {
                IntegratedManage orb = new IntegratedManage();
                orb.updateAuthData();
                // The flag is created only after updateAuthData returns normally, so a failed
                // update leaves no flag and the next call to execute tries again.
                file.createNewFile();
            }
        } catch (CIMHeldRepositoryException cre) {
            // Held-repository errors from the CIM layer are logged before being rethrown, while
            // the auth-layer variant below is rethrown without logging.
            _log.putException("execute", "KAPM00117-E", cre);
            throw new HSSOHeldRepositoryException(cre.getMessage());
        } catch (AuthHeldRepositoryException re) {
            throw new HSSOHeldRepositoryException(re.getMessage());

        } catch (CIMUnavailableDatabaseException cue) {
            throw new HSSOUnavailableDatabaseException(cue.getMessage());
        } catch (Exception e) {
            _log.putException("execute", "KAPM00192-E", e);
            throw new HSSOIntegratedManageException(e.getMessage());
        } finally {
            if (client != null) {
                client.close();
                client = null;
            }
        }
    }

    /**
     * Every exception, including a failure inside updateAuthData, is logged and mapped to
     * ABNORMAL_END (255), as is a missing hcmds.home; only a completed update returns NORMAL_END
     * (0).
     */
    public static int forceExecute() {
        CIMClient client = null;
        try {
            HSSOContext ctx = HbaseAuthenticationModule.getInternalHSSOContxt();
            client = new CIMClient(ctx);

            //Deletes the flag file, then updateAuthData() is always executed.
            String fileName = getAuthDataFile();
            if (fileName == null) {
                return ABNORMAL_END;
            }
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
            IntegratedManage orb = new IntegratedManage();
            orb.updateAuthData();
            // Recreating the flag after the forced update means a later execute call skips the
            // update.
            file.createNewFile();
        } catch (Exception e) {
            _log.putException("forceExecute", "KAPM00192-E", e);
            return ABNORMAL_END;
        } finally {
            if (client != null) {
                client.close();
                client = null;
            }
        }
        return NORMAL_END;
    }

    /**
     * For example, hcmds.home set to /opt/base with a "/" separator yields
     * /opt/base/conf/hcmdsauthdata.
     */
    public static String getAuthDataFile() {
        String base = hcmdsProperties.getServerInstance().getProperty(BASE_HOME);
        if (base == null) return null;

        StringBuffer buf = new StringBuffer();
        buf.append(base);
        buf.append(File.separator);
        buf.append(DIR_CONF);
        buf.append(File.separator);
        buf.append(FILE_FLAG);
        return buf.toString();
    }
}
