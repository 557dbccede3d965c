/*
 * Holds one launchable application entry, built by ResponseMessage.getHSSOAccessPoints from a
 * server response. The six display fields are fixed at construction and read through getters. The
 * authentication fields start null and change only through the package-private setter. Both the
 * constructor and the setter are package-private, so only client classes create or fill entries.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * An application that the HSSO server lists for launching: its type, names, tool tip and URLs,
 * with the authentication information of the context that obtained it.
 */
public class HSSOAccessPoint
{
    private String _applicationType;
    private String _applicationName;
    private String _displayName;
    private String _toolTip;
    private String _url;
    private String _indicatorURL;

    private String _userID = null;
    private String _password = null;
    private String _sessionID = null;

    HSSOAccessPoint(String applicationType, String applicationName, String displayName,
                    String toolTip, String url, String indicatorURL)
    {
        _applicationType = applicationType;
        _applicationName = applicationName;
        _displayName = displayName;
        _toolTip = toolTip;
        _url = url;
        _indicatorURL = indicatorURL;
    }

    public String getApplicationType()
    {
        return _applicationType;
    }

    public String getApplicationName()
    {
        return _applicationName;
    }

    public String getDisplayName()
    {
        return _displayName;
    }

    public String getToolTip()
    {
        return _toolTip;
    }

    public String getURL()
    {
        return _url;
    }

    public String getIndicatorURL()
    {
        return _indicatorURL;
    }

    /**
     * All three values are replaced together, so a null argument clears its value.
     */
    void setAuthenticationInfo(String userID, String password, String sessionID)
    {
        _userID = userID;
        _password = password;
        _sessionID = sessionID;
    }
}
