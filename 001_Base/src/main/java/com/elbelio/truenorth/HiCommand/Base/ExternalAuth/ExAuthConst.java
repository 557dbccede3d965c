package com.elbelio.truenorth.HiCommand.Base.ExternalAuth;

public class ExAuthConst {
    public static final String TYPE_LDAP = "ldap";
    public static final String TYPE_RADIUS = "radius";
    
	  /**  path name of LDAP auth data file**/
    protected static final String FILE_AC_LDAP = "/conf/sec/" + ".hcmdsExAuthDataFile";

    /**  path name of secret key data file**/
    protected static final String FILE_AC_RADIUS = "/conf/sec/" + ".hcmdsExSecretFile";
    
    /*secret length*/
    public static final String SECRET_MAX_LENGTH = "128";
    /**
     * Property name paired with SECRET_MAX_LENGTH, which is kept as a string, not a number.
     */
    public static final String SECRET_PARAM = "hcmdsradiussecret.secret.maxlength";
}
