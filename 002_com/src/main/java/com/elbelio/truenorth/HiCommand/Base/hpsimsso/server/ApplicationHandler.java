package com.elbelio.truenorth.HiCommand.Base.hpsimsso.server;

import com.elbelio.truenorth.HiCommand.Base.Hsso.HSApplication;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSRepository0500;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSOServletException;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimIOException;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimSSOLogger;

/**
 *  Handler loading and maintaining application data.
 *  <P>
 *  A load() method loads and maintains data.
 *
 *
 */
public class ApplicationHandler {

    private static final String cName = "ApplicationHandler";
    static HpsimSSOLogger logger = new HpsimSSOLogger(cName);

    /**
     * Stays null until load() succeeds; getApplicaions() and containsHDvM() fail with
     * NullPointerException before that.
     */
    HSApplication[] aps;

    /**
     *  Load and maintain data.
     *
     *  @throws HpsimIOException failed to read the applications
     */
    public void load() throws HpsimIOException {

        try{
            // Each call replaces the whole array with a fresh read from the repository.
            aps = new HSRepository0500(false).getApplications();
        }
        catch (HSSOServletException e){
            // Wrapped so callers only handle HpsimIOException; the original stays available as the
            // cause.
            throw new HpsimIOException(e.getMessage(), e);
        }
    }

    /**
     *  Obtain the maintained applications.
     *
     *  @return Array of applications
     */
    public Application[] getApplicaions() {
        String mName = "getApplicaions";
        logger.putStart(mName, "KAPM07340-I");
        Object[] pData = new String[2];

        // One Application per loaded entry, in the same order; only the name and user version are
        // copied, the other fields keep their defaults.
        Application[] applications = new Application[aps.length];
        Application application;
        for (int i = 0;i < aps.length;i++){
            application = new Application();
            application.setAppName(aps[i].getApplicationType());
            if (aps[i].getUserVersion() != null) {
                application.setUserVersion(aps[i].getUserVersion());
            }
            applications[i] = application;
        }
        logger.putEnd(mName, "KAPM07341-I");
        return applications;
    }

    /**
     *  Confirm whether HiCommand Device Manager is one of the maintained applications or not.
     *
     *  @return true if the maintained applications contain HiCommand Device Manager
     */
    public boolean containsHDvM() {
        String mName = "containsHDvM";
        logger.putStart(mName, "KAPM07340-I");
        for (int i = 0;i < aps.length;i++){
            // Exact, case-sensitive match on the application type; the first hit ends the search.
            if(aps[i].getApplicationType().equals("DeviceManager") ){
                logger.putEnd(mName, "KAPM07341-I");
                return true;
            }
        }
        logger.putEnd(mName, "KAPM07341-I");
        return false;
    }
}
