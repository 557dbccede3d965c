/*
 * Turns keys into localized text by fetching .properties files over HTTP from the server held in
 * ServerInfo. getLocalDisplayString builds an ordered list of locale variants, asks read for each
 * resulting URL, and takes the first resource the server has. read keeps every fetched resource,
 * and every 404, in a static map shared by all instances. Each URL is therefore requested at most
 * once per JVM, unless fetching it fails with another error.
 */
package com.elbelio.truenorth.HiCommand.Base.RepositoryUtil;

import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.frame.FrameConsts;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Localized display strings, read from the display-string resources of the web server:
 * &lt;baseUrl&gt;/&lt;resourceName&gt;[_&lt;language&gt;[_&lt;country&gt;]].properties (UTF-8).
 * Of the locales given (the request's, in order of preference), the first that has a resource
 * of its own is used, else the resource without locale.
 */
public class CIMManagedElement {

    /**
     * No-fallback control of the properties format, used here only to list candidate locales and
     * build file names: ja_JP gives ja_JP, ja and ROOT, and toBundleName("res", ja_JP) gives
     * res_ja_JP.
     */
    private static final ResourceBundle.Control CONTROL =
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    /** A resource that the server does not have. */
    private static final Properties MISSING = new Properties();

    /** The resources read, by URL; a resource is read once. */
    private static final Map<String, Properties> resources = new ConcurrentHashMap<String, Properties>();

    /**
     * When null, every lookup fails at the first check of getLocalDisplayString before any request
     * is made.
     */
    private ServerInfo _server;

    /**
     * @param server the web server of the resources
     */
    public CIMManagedElement(ServerInfo server) {
        _server = server;
    }

    /**
     * The display string of a property of a repository element: its value is looked up as a key
     * in the common display-string resource (FrameConsts.BASENAME, RESOURCENAME).
     *
     * @return the display string, or the value itself when the resource has no such key
     */
    public String getLocalDisplayString(CIMClient client, CIMInstance instance, String property, List locales)
            throws ResourceException {
        // A missing property or a property without a value yields null without contacting the
        // server.
        Object value = Repository.getPropertyValue(instance, property);
        if (value == null) {
            return null;
        }
        return getLocalDisplayString(FrameConsts.BASENAME, FrameConsts.RESOURCENAME, value.toString(), locales);
    }

    /**
     * @param baseUrl the path of the resources on the server, e.g. /custom/common/resource
     * @param locales Locale objects, or null
     * @return the display string, or the key itself when the resource has no such key
     * @throws ResourceException when the server cannot be reached or has no such resource
     */
    public String getLocalDisplayString(String baseUrl, String resourceName, String key, List locales)
            throws ResourceException {
        if (_server == null) {
            throw new ResourceException("No web server of the resources is known.");
        }
        List<Locale> candidates = new ArrayList<Locale>();
        for (int i = 0; locales != null && i < locales.size(); i++) {
            // Removing ROOT after each locale keeps the unlocalized file out of the middle of the
            // list; for [fr_CA, de] the order is fr_CA, fr, de, then ROOT once. A shared parent
            // such as en, from en_US and en_GB, appears twice, and the second try is answered from
            // the cache.
            candidates.addAll(CONTROL.getCandidateLocales(resourceName, (Locale) locales.get(i)));
            candidates.remove(Locale.ROOT);
        }
        // With null or empty locales this is the only candidate, so only resourceName.properties
        // is tried.
        candidates.add(Locale.ROOT);
        for (Locale locale : candidates) {
            Properties resource = read(baseUrl + "/" + CONTROL.toBundleName(resourceName, locale) + ".properties");
            // Identity test against the sentinel: a resource that exists but is empty still wins
            // and then returns the key unchanged.
            if (resource != MISSING) {
                // The first resource found ends the search even when it lacks the key; a less
                // specific file is not consulted for that key.
                return resource.getProperty(key, key);
            }
        }
        // Reached only when every candidate, ROOT included, answered 404.
        throw new ResourceException("The resource " + baseUrl + "/" + resourceName + " was not found.");
    }

    private Properties read(String path) throws ResourceException {
        try {
            URL url = new URL(_server.getURL(), path);
            // The cache key is the full URL, so the same path on two servers is cached separately;
            // two threads missing the cache together may both fetch, and the later put replaces
            // the earlier.
            Properties resource = resources.get(url.toString());
            if (resource != null) {
                return resource;
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                // Only 404 is recorded as missing; for other error statuses getInputStream throws
                // IOException, which becomes a ResourceException and is not cached, so the next
                // call retries.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    resource = MISSING;
                } else {
                    resource = new Properties();
                    try (InputStream in = connection.getInputStream()) {
                        // Read through a UTF-8 reader; Properties.load on a raw stream would
                        // assume ISO-8859-1.
                        resource.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                    }
                }
            } finally {
                // Runs on failure too, releasing the connection before the exception leaves.
                connection.disconnect();
            }
            resources.put(url.toString(), resource);
            return resource;
        } catch (IOException e) {
            throw new ResourceException("The resource " + path + " could not be read.", e);
        }
    }
}
