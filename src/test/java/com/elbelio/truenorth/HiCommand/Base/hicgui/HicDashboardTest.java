/*
 * Starts the server on a fresh home, then runs Client in a separate process to register
 * DeviceManager and print a token for System. With that token it fetches the dashboard page, its
 * launch links and DashBoardServlet over HTTP and checks the HTML. Client runs a second time with
 * tokens, to log each in to DeviceManager. The get helper asserts the status before it reads
 * either the body or the error body.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMValue;
import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.TestServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The GUI tags page of HBase, in the running server, renders each tag with its look's class
 * names and the titles of the bundle; its dashboard lists the launch menus in the order of
 * common/HBase.conf, an application registered for single sign-on with a launch URL that carries
 * the user's token; an unknown application name gives KEHG00104-E. Following a launch menu's link
 * gives the page that posts the token to the launch URL (none for an application only installed),
 * and that token logs the user in to the application; a failed login shows the error dialog.
 */
class HicDashboardTest {
	@Test
	void pageRendersTheTagsAndTheLaunchMenus() throws Exception {
		Path home = TestHome.create();
		// ReplicationMonitor gets its launch URL only from this conf file and is never registered,
		// so its launch page below posts an empty token.
		Files.writeString(home.resolve("common/ReplicationMonitor.conf"), "LaunchURL=http://127.0.0.1:2/ReplicationMonitor/\n");
		try (TestServer server = TestServer.start(home)) {
			TestHome.Result r = TestHome.run(home, Client.class);
			assertEquals(0, r.code, r.toString());
			String token = r.out.trim();
			String base = "http://127.0.0.1:" + server.port + "/HiCommand/hicgui/Dashboard.jsp?hcmdsAppName=";
			String page = get(base + "HicommandBase&hssoToken=" + URLEncoder.encode(token, "UTF-8"), 200);
			assertTrue(page.contains("<table class=\"v50-tab-items\"><tr><td class=\"v50-tab-left-sel\">"), page);
			assertTrue(page.contains("<table class=\"v50-subtab-items\">"), page);
			assertTrue(page.contains("<span class=\"v50-text-bold\">Explorer</span>"), page);
			assertTrue(page.contains("<div class=\"v50-dashboard\"><div class=\"v50-qv-box\">"), page);
			assertTrue(page.contains("<span class=\"v50-text-bold\">Dashboard</span>"), page);
			assertTrue(page.contains("<th class=\"v50-line-sum v50-first-line\">Application</th>"), page);
			assertTrue(page.contains("<th class=\"v50-list-label-nosort v50-first-label\">Application</th>"), page);
			// In the HTML attribute the URL-encoded token appears with each & escaped as &amp;, as
			// the page writes its links.
			assertTrue(page.contains("hssoToken=" + URLEncoder.encode(token, "UTF-8").replace("&", "&amp;") + "&amp;filter=on\">Filter</a>"), page);

			int device = page.indexOf("<div class=\"v50-app\" style=\"background-image:url(/custom/common/T2/images/bk-app.gif);\"");
			int tuning = page.indexOf("<div class=\"v50-app-no-inst\" style=\"background-image:url(/custom/common/T3/images/bk-app-no-inst.gif);\" title=\"Performance");
			int provisioning = page.indexOf(">Provisioning Manager</span>");
			// indexOf gives -1 for a missing fragment, so device > 0 also proves the DeviceManager
			// box is present; the chain checks that the three boxes appear in this order.
			assertTrue(device > 0 && device < tuning && tuning < provisioning, page);
			assertTrue(page.contains("<a class=\"v50-dashboard-app-launch\" href=\"/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.DashBoard.DashBoardServlet?launchurl="
				+ URLEncoder.encode("http://127.0.0.1:1/DeviceManager/", "UTF-8") + "&amp;hssotoken=" + URLEncoder.encode(token, "UTF-8")
				+ "&amp;appname=DeviceManager\""), page);

			String launch = get("http://127.0.0.1:" + server.port + link(page, "DeviceManager"), 200);
			assertTrue(launch.contains("action=\"http://127.0.0.1:1/DeviceManager/\">\n<input type=\"hidden\" name=\"hssotoken\" value=\"" + token + "\""), launch);
			launch = get("http://127.0.0.1:" + server.port + link(page, "ReplicationMonitor"), 200);
			assertTrue(launch.contains("action=\"http://127.0.0.1:2/ReplicationMonitor/\">\n<input type=\"hidden\" name=\"hssotoken\" value=\"\""), launch);
			// a token of another version: the user's ID and password (Base64), logged in to the application
			String servlet = "http://127.0.0.1:" + server.port + "/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.DashBoard.DashBoardServlet"
				+ "?launchurl=x&appname=DeviceManager&utoken=" + b64("System") + "&ptoken=";
			// With the right password the servlet's page holds a new token ending in _V0300, which
			// Client then logs in with.
			Matcher session = Pattern.compile("value=\"([^\"]+_V0300)\"").matcher(get(servlet + b64("manager"), 200));
			assertTrue(session.find());
			// Given two tokens, Client logs each in to DeviceManager and prints System twice, so
			// both the dashboard token and the servlet's token are accepted.
			r = TestHome.run(home, Client.class, token, session.group(1));
			assertEquals("System\nSystem\n", r.out, r.toString());
			assertTrue(get(servlet + b64("wrong"), 200).contains("KAPM08011-E Your session is invalid."));
			// Dropping only the launchurl parameter makes the request invalid even with valid
			// credentials.
			assertTrue(get(servlet.replace("launchurl=x&", ""), 200).contains("KAPM08914-E The request is invalid."));

			assertTrue(get(base + "NoSuchManager", 500).contains("KEHG00104-E The specified application name is invalid."));
		}
	}

	/** @return the path of the launch menu's link of the application */
	private static String link(String page, String app) {
		// The name goes into the pattern as it is and must be followed by the closing quote, so it
		// matches no longer appname that starts with it; &amp; is turned back into & so the path
		// can be requested.
		Matcher m = Pattern.compile("href=\"([^\"]*DashBoardServlet[^\"]*&amp;appname=" + app + ")\"").matcher(page);
		assertTrue(m.find(), page);
		return m.group(1).replace("&amp;", "&");
	}

	/**
	 * Base64 output can hold +, / and =, so it is URL-encoded too: manager gives bWFuYWdlcg== and
	 * then bWFuYWdlcg%3D%3D.
	 */
	private static String b64(String text) {
		return URLEncoder.encode(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	}

	/**
	 * For status 400 and above the body is read from the error stream, since HttpURLConnection's
	 * getInputStream throws on those codes.
	 */
	private static String get(String url, int status) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(status, c.getResponseCode(), url);
		try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Registers DeviceManager with its launch URL as its installer would, then prints a token of
	 * System's login; with tokens, logs each in to DeviceManager and prints its user.
	 */
	public static class Client {
		public static void main(String[] args) throws Exception {
			for (String token : args) {
				HSSOContext context = new HSSOContext(token, "DeviceManager");
				context.login();
				System.out.println(context.getHSSOSubject().getUserName());
			}
			// With tokens Client only logs in and stops; registration and a new token come only
			// from a run without arguments.
			if (args.length > 0)
				return;
			// Connects to the repository as hbaspeer and adds a TNB_ApplicationList instance for
			// DeviceManager, closing the client even when the creation fails.
			CIMClient client = new CIMClient("hbaspeer", IUAccountUtil.HBASE_PWD);
			try {
				CIMInstance app = client.getClass(new CIMObjectPath("TNB_ApplicationList")).newInstance();
				app.setProperty("CreationClassName", new CIMValue("TNB_ApplicationList"));
				app.setProperty("ApplicationName", new CIMValue("DeviceManager"));
				app.setProperty("ServiceName", new CIMValue("DeviceManager"));
				app.setProperty("DisplayName", new CIMValue("DeviceManager"));
				app.setProperty("LaunchURL", new CIMValue("http://127.0.0.1:1/DeviceManager/"));
				client.createInstance(app.getObjectPath(), app);
			} finally {
				client.close();
			}
			// Logs System in to HBase with its password and prints a version 3.0 token for the
			// test to read from standard output.
			HSSOContext context = new HSSOContext("System", "manager", "HBase");
			context.login();
			System.out.println(context.createToken(HSSOContext.VERSION_3_0));
		}
	}
}
