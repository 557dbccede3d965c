/*
 * Chooses a request's display language by asking the local resource server which language its
 * common bundle resolves to for the browser's preferred locales. Each call finds that server again
 * through LocaleConf, which probes local ports. Resource and I/O failures are logged, and the
 * answer then falls back to English.
 */
package com.elbelio.truenorth.HiCommand.Base.frame.common;

import com.elbelio.truenorth.HiCommand.Base.RepositoryUtil.CIMManagedElement;
import com.elbelio.truenorth.HiCommand.Base.RepositoryUtil.ResourceException;
import com.elbelio.truenorth.HiCommand.Base.RepositoryUtil.ServerInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.bean.setresolver.LocaleResolver;

// Referenced classes of package com.elbelio.truenorth.HiCommand.Base.frame.common:
//            FrameLogger

public class FrameLocale
    implements LocaleResolver
{

    public FrameLocale()
    {
        _mcfLog = null;
        _mcfLog = new FrameLogger("FrameLocale");
    }

    public ServerInfo getServerInfo()
        throws IOException
    {
        String methodName = "getLocale";
        _mcfLog.put(methodName, "KAPM08901-I", null);
        try
        {
            LocaleConf rc = new LocaleConf();
            // LocaleConf's constructor throws when no port answers, so a ServerInfo returned here
            // is always set.
            return rc.getSVinfo();
        }
        finally
        {
            _mcfLog.put(methodName, "KAPM08902-I", null);
        }
    }

    public Locale getLocale(HttpServletRequest request)
    {
        String methodName = "getLocale";
        _mcfLog.put(methodName, "KAPM08901-I", null);
        Locale retLocale = null;
        try
        {
            ServerInfo svinfo = null;
            ArrayList loc = new ArrayList();
            // Read only when the client sent Accept-Language; otherwise an empty list is passed to
            // the lookup.
            if(request.getHeader("accept-language") != null)
            {
                Enumeration locs = request.getLocales();
                for(int i = 0; locs.hasMoreElements(); i++)
                    loc.add((Locale)locs.nextElement());

            }
            try
            {
                CIMManagedElement resource = new CIMManagedElement(getServerInfo());
                String lang = resource.getLocalDisplayString("/custom/common/resource", "hbaseresource", "frame_lang", loc);
                // A result equal to the key itself is treated as no translation and mapped to
                // English; any other value, such as "ja", becomes the locale's language code.
                retLocale = lang.equals("frame_lang") ? new Locale("en") : new Locale(lang);
            }
            catch(ResourceException ex)
            {
                _mcfLog.putException(methodName, "KAPM08910-E", ex);
            }
            catch(IOException ex)
            {
                _mcfLog.putException(methodName, "KAPM08910-E", ex);
            }
        }
        finally
        {

            _mcfLog.put(methodName, "KAPM08902-I", null);
        }
        // Still null only after a logged ResourceException or IOException, so English becomes the
        // default.
        if(retLocale == null)
            retLocale = new Locale("en");
        return retLocale;
    }

    /**
     * True when locale1 is equal to or more general than locale2: the languages must match, and a
     * blank country or variant in locale1 matches anything. Example: ("en","") against ("en","US")
     * is true; ("en","US") against ("en","") is false.
     */
    private static boolean containLocale(Locale locale1, Locale locale2)
    {
        if(locale1 == null || locale2 == null || locale1.getLanguage() == null || locale2.getLanguage() == null)
            return false;
        if(!locale1.getLanguage().equals(locale2.getLanguage()))
            return false;
        String c1 = locale1.getCountry();
        if(c1 == null || c1.equals(""))
            return true;
        String c2 = locale2.getCountry();
        if(c2 == null || c2.equals(""))
            return false;
        if(!c1.equals(c2))
            return false;
        String v1 = locale1.getVariant();
        if(v1 == null || v1.equals(""))
            return true;
        String v2 = locale2.getVariant();
        if(v2 == null || v2.equals(""))
            return false;
        if(!v1.equals(v2))
            return false;
        else
            return true;
    }

    protected FrameLogger _mcfLog;
}
