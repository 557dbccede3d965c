/*
 * Carries the values of one login request from HssoServer to HSLogin.execute; the constructor sets
 * the fields and package code reads them.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoServer;

/**
 * A login request to the HSSO server: the application, the authentication type ("basic" or
 * "token"), its data (Base64 of "user:password", or the session ID) and the protocol version.
 */
class HSRequest
{
    String appName;
    String authType;
    String authData;
    String version;

    HSRequest(String appName, String authType, String authData, String version)
    {
        this.appName = appName;
        this.authType = authType;
        this.authData = authData;
        this.version = version;
    }
}
