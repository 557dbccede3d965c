/*
 * Wraps a single HSSOContext built from a token and an application id, and logs in while it is
 * being constructed. It then exposes the context's access points, token creation, and the
 * logged-in subject's user name and password. The methods that use the context depend on the login
 * done by the constructor; getVer3Field and isV3Token only return a constant or check a string.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.taglib.dashboard;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAccessPoint;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOIllegalArgumentException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOIllegalStateException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSONotRegisteredException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSONotResponseException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOServerException;

import java.io.IOException;

public class HicDashboardRepositoryAccessor {

    private HSSOContext m_hc;

    /**
     * Any HSSO or I/O exception from creating the context or logging in is passed to the caller,
     * so an accessor exists only after login has returned normally.
     */
    public HicDashboardRepositoryAccessor(String hssotoken,String appid) throws HSSOIllegalArgumentException,HSSONotRegisteredException,HSSONotResponseException,HSSOAuthenticationException,HSSOServerException,IOException{
        m_hc = new HSSOContext(hssotoken,appid);

        m_hc.login();
    }

    public HSSOAccessPoint[] getHSSOAccessPoint() throws HSSOIllegalStateException,HSSOServerException,IOException{
        return m_hc.getAccessPoints();
    }

    public String createToken(String version) throws HSSOIllegalArgumentException,HSSOIllegalStateException{
        return m_hc.createToken(version);
    }

    public String getVer3Field(){
        return "3.0";
    }

    public String getLoginId() throws HSSOIllegalStateException{
        // Reads from the subject held by the context after login, and throws
        // HSSOIllegalStateException if there is none.
        return m_hc.getHSSOSubject().getUserName();
    }

    public String getKey() throws HSSOIllegalStateException{
        // Returns the subject's password as plain text, under the same login requirement as
        // getLoginId.
        return m_hc.getHSSOSubject().getPlainPassword();
    }

    /**
     * True when the token ends with _V0300, as in abc_V0300. The check is case-sensitive, and a
     * null token throws NullPointerException.
     */
    public boolean isV3Token(String hssotoken){
        String v3sufix = "_V0300";
        return hssotoken.endsWith(v3sufix);
    }

}
