/*
 * Client and parser for the user-service XML protocol. The constructor captures the endpoint,
 * protocol version, credentials, command and body. send wraps the body in the envelope, POSTs it
 * as UTF-8 and hands the response stream to read. read is static and accepts both directions: it
 * fills a USDataObject from the root attributes and from the children of Request when present,
 * else of the root, delegating User elements to readAccount. child and attr look only at direct
 * children and attributes and turn absence into null.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One request of the user-service protocol: POSTs
 * &lt;Protocol version&gt;&lt;Request&gt;&lt;Command name/&gt;&lt;Authentication name password/&gt;body&lt;/Request&gt;&lt;/Protocol&gt;
 * to the user servlet and reads its reply, &lt;Protocol version status&gt; with an Error element or
 * the result elements, into a USDataObject. read is also the servlet's reader of requests.
 */
class USRequest
{
    private URL url;
    private String version;
    private String userId;
    private String password;
    private String command;
    private XmlBody body;

    USRequest(URL url, String version, String userId, String password, String command, XmlBody body)
    {
        this.url = url;
        this.version = version;
        this.userId = userId;
        this.password = password;
        this.command = command;
        this.body = body;
    }

    /**
     * Sends the request; an IOException is a failure to communicate, any other exception a reply
     * that cannot be read.
     */
    USDataObject send() throws Exception
    {
        // Protocol and Request, opened with false, are closed by the end calls after the caller's
        // body is appended; Command and Authentication, passed true, get no end call.
        XmlBody request = new XmlBody()
            .element(USXml.TAG_PROTOCOL, new String[] { USXml.ATT_VERSION }, new Object[] { version }, false)
            .element(USXml.TAG_REQUEST, new String[0], new Object[0], false)
            .element(USXml.TAG_COMMAND, new String[] { USXml.ATT_NAME }, new Object[] { command }, true)
            .element(USXml.TAG_AUTH, new String[] { USXml.ATT_NAME, USXml.ATT_PASSWORD },
                new Object[] { userId, password }, true)
            .append(body).end(USXml.TAG_REQUEST).end(USXml.TAG_PROTOCOL);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        try {
            // Must precede getOutputStream, which otherwise throws ProtocolException.
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            // Closing the output stream finishes the request body before the response is read.
            try (OutputStream out = con.getOutputStream()) {
                // The declaration names UTF-8, matching both the byte encoding and the
                // Content-Type header.
                out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + request).getBytes(StandardCharsets.UTF_8));
            }
            // For a status of 400 or more getInputStream throws IOException, so an error status is
            // reported as a communication failure.
            try (InputStream in = con.getInputStream()) {
                return read(in);
            }
        } finally {
            con.disconnect();
        }
    }

    /**
     * Reads a request or a reply of the protocol.
     */
    static USDataObject read(InputStream in) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // A document containing a DOCTYPE declaration fails to parse; setFeature throws if the
        // underlying parser does not know this feature.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        USDataObject data = new USDataObject();
        // Absent attributes become null, here and everywhere attr is used.
        data.setVersion(attr(root, USXml.ATT_VERSION));
        data.setStatus(attr(root, USXml.ATT_STATUS));
        Element request = child(root, USXml.TAG_REQUEST);
        ArrayList users = new ArrayList();
        ArrayList groups = new ArrayList();
        // In a request only the children of Request are scanned, so elements beside it under the
        // root are ignored; a reply has no Request child, so its root's children are read.
        for (Node n = (request == null ? root : request).getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element))
                continue;
            Element e = (Element) n;
            String tag = e.getTagName();
            // Unknown tags are skipped; a repeated Command, Authentication, Error, application or
            // Config element overwrites the earlier one, while users and groups accumulate in
            // document order.
            if (tag.equals(USXml.TAG_COMMAND)) {
                data.setCommand(attr(e, USXml.ATT_NAME));
            } else if (tag.equals(USXml.TAG_AUTH)) {
                data.setAuthInfo(attr(e, USXml.ATT_NAME), attr(e, USXml.ATT_PASSWORD));
            } else if (tag.equals(USXml.TAG_ERROR)) {
                data.setErrorCode(attr(e, USXml.ATT_CODE));
                data.setErrorMessage(attr(e, USXml.ATT_DESCRIPTION));
            } else if (tag.equals(USXml.TAG_USER)) {
                users.add(readAccount(e));
            } else if (tag.equals(USXml.TAG_R_GROUP)) {
                // Each group gets its own application object; equality by type makes these objects
                // interchangeable.
                HcmdsResourceGroup group = new HcmdsResourceGroup(
                    new HcmdsApplication(attr(e, USXml.ATT_APP_NAME)), attr(e, USXml.ATT_ID));
                group.setName(attr(e, USXml.ATT_NAME));
                group.setDescription(attr(e, USXml.ATT_DESCRIPTION));
                groups.add(group);
            } else if (tag.equals(USXml.TAG_APP)) {
                data.setApplication(new HcmdsApplication(attr(e, USXml.ATT_NAME)));
            } else if (tag.equals(USXml.TAG_CONFIG)) {
                Properties props = new Properties();
                // Only child elements with a value attribute become properties, keyed by tag name:
                // a PasswordMinLength child with value 8 gives PasswordMinLength=8, the key
                // USSecurityConfigurationLocal expects.
                for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
                    if (c instanceof Element && attr((Element) c, USXml.ATT_VALUE) != null)
                        props.setProperty(((Element) c).getTagName(), attr((Element) c, USXml.ATT_VALUE));
                HcmdsSecurityConfiguration config = USSecurityConfigurationLocal.toConfiguration(props);
                // The version comes from the root attribute, which was read before the loop.
                config.setVersion(data.getVersion());
                data.setConfiguration(config);
            } else if (tag.equals(USXml.TAG_AUTHENTICATION_SERVER)) {
                data.setAuthServerType(attr(e, USXml.ATT_AUTHENTICATION_TYPE));
                data.setAuthenticatedServer(attr(e, USXml.ATT_NAME));
            } else if (tag.equals(USXml.TAG_SYSTEM_ACCOUNT_LOCK)) {
                // Comparing from the constant means an absent attribute gives false.
                data.setSystemAccountLockMode(USXml.VALUE_TRUE.equals(attr(e, USXml.ATT_ACCOUNT_LOCK_SYSTEM)));
            }
        }
        // With no such elements the arrays are empty, never null.
        data.setUserAccounts((HcmdsUserAccount[]) users.toArray(new HcmdsUserAccount[users.size()]));
        data.setResourceGroups((HcmdsResourceGroup[]) groups.toArray(new HcmdsResourceGroup[groups.size()]));
        return data;
    }

    private static HcmdsUserAccount readAccount(Element e) throws HcmdsIllegalArgumentException
    {
        // An exception from the account constructor aborts read for the whole document.
        HcmdsUserAccount account = new HcmdsUserAccount(attr(e, USXml.ATT_NAME), attr(e, USXml.ATT_PASSWORD));
        account.setEncodedPassword(attr(e, USXml.ATT_ENCODED));
        account.setUniqueKey(attr(e, USXml.ATT_ID));
        account.setFullName(attr(e, USXml.ATT_FULL_NAME));
        account.setEmail(attr(e, USXml.ATT_EMAIL));
        account.setDescription(attr(e, USXml.ATT_DESCRIPTION));
        account.setStatus(attr(e, USXml.ATT_STATUS));
        // A non-numeric count throws NumberFormatException, which reaches send's caller as an
        // unreadable reply; an absent count leaves the account's default.
        if (attr(e, USXml.ATT_FAILURES) != null)
            account.setFailureTimes(Integer.parseInt(attr(e, USXml.ATT_FAILURES)));
        String type = attr(e, USXml.ATT_AUTHENTICATION_TYPE);
        // An absent type leaves the default; any value other than SERVER_EXTERNAL sets false.
        if (type != null)
            account.setExAuthServer(HcmdsUserAccount.SERVER_EXTERNAL.equals(type));
        // Only the first Permission child is read.
        Element perm = child(e, USXml.TAG_PERMISSION);
        if (perm != null) {
            HcmdsPermission permission = new HcmdsPermission();
            // Every element child is taken as an application, whatever its tag, named by its name
            // attribute.
            for (Node n = perm.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element))
                    continue;
                HcmdsApplication app = new HcmdsApplication(attr((Element) n, USXml.ATT_NAME));
                Set rights = new HashSet();
                for (Node r = n.getFirstChild(); r != null; r = r.getNextSibling()) {
                    if (!(r instanceof Element))
                        continue;
                    // Other tags are ignored; with several Role elements the last one wins.
                    if (((Element) r).getTagName().equals(USXml.TAG_RIGHT))
                        rights.add(attr((Element) r, USXml.ATT_NAME));
                    else if (((Element) r).getTagName().equals(USXml.TAG_ROLE))
                        permission.setRole(app, attr((Element) r, USXml.ATT_NAME));
                }
                // Called even when no Right was found, storing an empty set; an application
                // element without a name attribute has a null type, so setRights throws and the
                // whole read fails.
                permission.setRights(app, rights);
            }
            account.setPermission(permission);
        }
        return account;
    }

    private static Element child(Element parent, String tag)
    {
        // Direct children only, first match; nested elements with the same tag are not found.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ((Element) n).getTagName().equals(tag))
                return (Element) n;
        return null;
    }

    private static String attr(Element e, String name)
    {
        // getAttribute returns an empty string for an absent attribute, so hasAttribute is what
        // lets callers tell absent from empty.
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }
}
