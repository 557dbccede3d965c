/*
 * Returns localized message text from one resource location, in the language the request prefers.
 * The constructor fixes the server, the locale list and the location once; each get call then
 * fetches a key's string and fills in its placeholders.
 */
package com.elbelio.truenorth.HiCommand.Base.frame;

import com.elbelio.truenorth.HiCommand.Base.RepositoryUtil.CIMManagedElement;
import com.elbelio.truenorth.HiCommand.Base.RepositoryUtil.ResourceException;
import com.elbelio.truenorth.HiCommand.Base.RepositoryUtil.ServerInfo;

import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class HBaseResource {


    private CIMManagedElement msgData;
    private ArrayList localeList = null;
    private String baseUrl;
    private String resourceName;

    public HBaseResource(ServletContext sc, HttpServletRequest req) {
        this(sc, req, "/custom/common/resource", "hbaseresource");
    }

    public HBaseResource(ServletContext servletcontext, HttpServletRequest request, String url, String fileName) {
        ServerInfo svInfo = (ServerInfo) servletcontext.getAttribute("ServerInfo");

        // With no ServerInfo in the servlet context, a local http server on port 23015 is assumed.
        if (svInfo == null) {
            try {
                svInfo = new ServerInfo("http", "localhost", 23015);
            } catch (MalformedURLException e) {
            }
        }
        msgData = new CIMManagedElement(svInfo);

        localeList = new ArrayList();
        // The check keeps the list empty when the client states no preference, rather than holding
        // the server's default locale.
        if (request.getHeader("accept-language") != null) {
            for (Enumeration locs = request.getLocales(); locs.hasMoreElements(); localeList.add(locs.nextElement()))
                ;
        }

        baseUrl = url;
        resourceName = fileName;
    }

    public String get(String key) {
        return get(key, new Object[0]);
    }

    public String get(String key, Object args[]) {
        String message;
        if (key == null) {
            message = "";
        } else {
            try {
                // Example: the text "Delete {0}?" with args {"pool1"} gives "Delete pool1?"; on a
                // ResourceException the bare key is returned, unformatted.
                message = MessageFormat.format(msgData.getLocalDisplayString(baseUrl, resourceName, key, localeList), args);
            } catch (ResourceException e) {
                message = key;
            }
        }
        return message;
    }
}
