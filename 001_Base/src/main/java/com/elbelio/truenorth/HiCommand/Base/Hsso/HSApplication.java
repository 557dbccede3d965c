/*
 * An unchangeable pair of an application type and its user version, built only inside this package
 * because the constructor is package-private.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

/**
 * An application registered in the repository (TNB_ApplicationList); one with a user version
 * takes part in the common user management.
 */
public class HSApplication
{
    private String _applicationType;
    private String _userVersion;

    HSApplication(String applicationType, String userVersion)
    {
        _applicationType = applicationType;
        // HSRepository0500 passes an empty string, never null, when the repository has no version.
        _userVersion = userVersion;
    }

    public String getApplicationType()
    {
        return _applicationType;
    }

    public String getUserVersion()
    {
        return _userVersion;
    }
}
