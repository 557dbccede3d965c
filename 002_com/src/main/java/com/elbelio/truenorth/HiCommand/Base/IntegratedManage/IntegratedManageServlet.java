/*
 * Parses the XML request body with SAX into AuthDataRequest objects and hands them to
 * AuthDataResponseManager, except for a Connect event, which is answered with result 0 directly.
 * Any failure in parsing or execution yields result 255. The reply is an XML Response element
 * carrying HSSOContext.VERSION_LATEST and the result, plus one escaped Application element per
 * entry when the response is a print response. RequestParser keeps the event and token of the
 * Request element and attaches later child elements to the most recent Application.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import com.elbelio.truenorth.HiCommand.Base.Common.HTMLEscape;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The endpoint /HiCommand/frame/IntegratedManage: reads a request as ServerRequest writes it
 * (Connect, Update, Delete, Print), hands its requests to AuthDataResponseManager and answers in
 * the form ProtoclParser, ResponseParser and PrintParser read:
 * <PRE>
 * &lt;Response Version="6.0" Result="0"&gt;
 * &lt;Application Name="app" Service="svc"/&gt;   (Print only)
 * &lt;/Response&gt;
 * </PRE>
 */
public class IntegratedManageServlet extends HttpServlet {

    private static IntegratedManageLogger _log = new IntegratedManageLogger("IntegratedManageServlet");

    protected void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
        _log.put("doPost", "KAPM00190-I", null);
        AuthDataResponse response;
        try {
            RequestParser parser = new RequestParser();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // a request carries its document type inline (IntgMgRequest.dtd); nothing outside it is read
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Together with the two features above, this keeps the parser from loading any
            // external DTD or entity.
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.newSAXParser().parse(req.getInputStream(), parser);
            // Connect only tests the link, so no request is executed.
            if ("Connect".equals(parser._event)) {
                response = new AuthDataResponse(0);
            } else {
                response = new AuthDataResponseManager().execute(parser._requests);
            }
        } catch (Exception e) {
            _log.putException("doPost", "KAPM00192-E", e);
            // Any failure, from parsing, from the manager or from a runtime error, gives result
            // 255.
            response = new AuthDataResponse(255);
        }
        StringBuffer document = new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n");
        document.append("<Response Version=\"").append(HSSOContext.VERSION_LATEST);
        document.append("\" Result=\"").append(response.getResult()).append("\">\n");
        if (response instanceof AuthDataPrintResponse) {
            ArrayList list = ((AuthDataPrintResponse) response).getRegistIntegData();
            // A null list writes no Application elements.
            for (int i = 0; list != null && i < list.size(); i++) {
                IntegrationData data = (IntegrationData) list.get(i);
                // Names are escaped because they go into attribute values.
                document.append("<Application Name=\"").append(HTMLEscape.escape(data.getApplicationName()));
                document.append("\" Service=\"").append(HTMLEscape.escape(data.getServiceName())).append("\"/>\n");
            }
        }
        document.append("</Response>\n");
        res.setContentType("text/xml; charset=UTF-8");
        // Encoded as UTF-8 to match the declaration in the document's first line.
        res.getOutputStream().write(document.toString().getBytes(StandardCharsets.UTF_8));
        _log.put("doPost", "KAPM00191-I", null);
    }

    /**
     * Makes one AuthDataRequest of each Application element (one without a product when there is
     * none), with the action named by the Request's Event and its hssotoken.
     */
    private static class RequestParser extends DefaultHandler {
        /**
         * Taken from the Request element; Application elements read them, so Request must come
         * before them.
         */
        String _event;
        String _token;
        ArrayList _requests = new ArrayList();
        /**
         * The most recent Application request; elements before the first Application, other than
         * Request, are ignored.
         */
        AuthDataRequest _current = null;

        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            if ("Request".equals(qName)) {
                _event = attributes.getValue("Event");
                _token = attributes.getValue("hssotoken");
            } else if ("Application".equals(qName)) {
                // Locale.ROOT keeps the upper-casing independent of the default locale, e.g.
                // "Update" becomes "UPDATE".
                _current = new AuthDataRequest(_token, _event.toUpperCase(Locale.ROOT),
                        attributes.getValue("Name"), attributes.getValue("Service"));
                _requests.add(_current);
            } else if (_current != null) {
                HashMap properties = new HashMap();
                for (int i = 0; i < attributes.getLength(); i++) {
                    properties.put(attributes.getQName(i), attributes.getValue(i));
                }
                // An element named CLASS_APPLICATION merges its attributes into the request's
                // application map; any other element adds one attribute map to the list under its
                // name, in document order.
                if (AuthDataRequest.CLASS_APPLICATION.equals(qName)) {
                    _current.getApplication().putAll(properties);
                } else {
                    _current.getList(qName).add(properties);
                }
            }
        }

        /**
         * A request with no Application element still yields one request, with null name and
         * service.
         */
        public void endDocument() {
            if (_requests.isEmpty()) {
                _requests.add(new AuthDataRequest(_token, _event.toUpperCase(Locale.ROOT), null, null));
            }
        }
    }
}
