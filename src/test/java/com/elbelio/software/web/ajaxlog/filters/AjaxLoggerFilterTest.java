package com.elbelio.software.web.ajaxlog.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.TestServer;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

/**
 * The filter of the running server (web.xml: appPath /frame/, filterAddr 127.0.0.1) puts the
 * logging scripts into an HTML page under /frame/, and lets a non-HTML response and a request
 * from another address pass unchanged.
 */
class AjaxLoggerFilterTest {
	private static final String PAGE = "GET /HiCommand/frame/FrameErrorDialog.jsp HTTP/1.0";
	private static final String ENDPOINT = "POST /HiCommand/frame/IntegratedManage HTTP/1.0";

	@Test
	void insertsTheScriptsIntoHtmlPagesOfTheApplicationPaths() throws Exception {
		try (TestServer server = TestServer.start(TestHome.create())) {
			String page = request(server, "127.0.0.1", PAGE, "");
			assertTrue(page.contains("<body>\r\n<script type=\"text/javascript\" charset=\"utf-8\">\n"
				+ "var insertByAJLFilter_prevId = '0000000000000';\n"), page);
			assertTrue(page.contains("<script src=\"/script/operation_reporterForIE.js\""), page);
			assertTrue(page.contains("<script src=\"/script/headEvent.js\" type=\"text/javascript\" charset=\"utf-8\"></script>\r\n</head>"), page);
			// the previous id comes from the client's cookie: escaped in the script
			String chained = request(server, "127.0.0.1", PAGE + "\r\nCookie: PRF_ID_A=1'</script>", "");
			assertTrue(chained.contains("var insertByAJLFilter_prevId = '1\\u0027\\u003c/script\\u003e';"), chained);
			String other = request(server, "127.0.0.2", PAGE, "");
			assertEquals(body(other), body(page).replaceFirst("(?s)\r\n<script type.*?operation_reporterForIE.js.*?</script>\r\n", "")
				.replaceFirst("<script src=\"/script/headEvent.js\".*?</script>\r\n(</head>)\r\n", "$1"));

			String connect = "<Request Event=\"Connect\"/>";
			String xml = request(server, "127.0.0.1", ENDPOINT, connect);
			assertTrue(xml.contains("Content-Type: text/xml"), xml);
			assertEquals(body(request(server, "127.0.0.2", ENDPOINT, connect)), body(xml));
		}
	}

	@Test
	void readsItsSettingsUnderTheirNames() throws Exception {
		Map<String, String> settings = Map.of("scriptPath", "/log$1/", "monitorsPath", "/mon/", "appPath", "/app/,/other/");
		AjaxLoggerFilter filter = new AjaxLoggerFilter();
		filter.init(proxy(FilterConfig.class, (p, m, a) -> m.getName().equals("getInitParameter") ? settings.get(a[0]) : null));
		String page = filter(filter, "/app/page.html", "<html><head></head>\n<body>\nx\n</body></html>");
		assertTrue(page.contains("<script src=\"/log$1/script/headEvent.js\""), page);
		// a monitor page (under monitorsPath) gets a hidden frame for each other application path
		String monitor = filter(filter, "/mon/LoggerController.html", "<html>\n<frameset rows=\"*\">\n<frame src=\"a.html\">\n</frameset></html>");
		assertTrue(monitor.contains("src=\"./../app/LoadUserData.html\""), monitor);
	}

	/** The page that the filter gives for an HTML page at the path, requested from 127.0.0.1. */
	private static String filter(AjaxLoggerFilter filter, String path, String html) throws Exception {
		StringWriter out = new StringWriter();
		filter.doFilter(proxy(HttpServletRequest.class, (p, m, a) -> m.getName().equals("getServletPath") ? path
				: m.getName().equals("getRemoteAddr") ? "127.0.0.1" : null),
			proxy(HttpServletResponse.class, (p, m, a) -> m.getName().equals("getContentType") ? "text/html"
				: m.getName().equals("getWriter") ? new PrintWriter(out) : null),
			(request, response) -> response.getWriter().print(html));
		return out.toString();
	}

	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
	}

	/** Sends the request head and content from the local address given; the whole response. */
	private static String request(TestServer server, String from, String head, String content) throws Exception {
		try (Socket socket = new Socket(InetAddress.getByName("127.0.0.1"), server.port, InetAddress.getByName(from), 0)) {
			OutputStream out = socket.getOutputStream();
			out.write((head + "\r\nContent-Length: " + content.length() + "\r\n\r\n" + content).getBytes(StandardCharsets.UTF_8));
			out.flush();
			return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String body(String response) {
		return response.substring(response.indexOf("\r\n\r\n") + 4);
	}
}
