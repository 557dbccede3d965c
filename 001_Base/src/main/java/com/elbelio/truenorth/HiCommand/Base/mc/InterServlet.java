/*
 * Maps the application name of a request to its single sign-on name by handing it to
 * HcmdsPPData.getFullName; the class holds no state.
 */
package com.elbelio.truenorth.HiCommand.Base.mc;

import com.elbelio.truenorth.HiCommand.Base.Common.HcmdsPPData;

/**
 * Names of the applications between the servlets of the management console.
 */
public class InterServlet {

    /**
     * @param appName the application name of a request: a product's short name (HDvM) or its name
     * @return the name the application is registered under in single sign-on (DeviceManager for
     *         HDvM; any other name as it is)
     */
    public static String getAppDisplayName(String appName) {
        return HcmdsPPData.getFullName(appName);
    }
}
