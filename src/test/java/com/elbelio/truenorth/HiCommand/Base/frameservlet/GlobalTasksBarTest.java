/*
 * Checks the GlobalTasksBar servlet of a running server. The nested Client runs as a separate
 * process: it registers HBase's menu entries, rights and refresh date in the common repository,
 * then prints a login token for System. The test passes that token to the servlet and checks the
 * HTML it returns. It then fetches the bar again without a token, and once more after Client's
 * "mix" run has added an unordered entry. The test depends on this order: the mix entry must come
 * after the first page has been checked, because it breaks the bar.
 */
package com.elbelio.truenorth.HiCommand.Base.frameservlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * The global tasks bar of HBase, in the running server, lists the menu entries registered for
 * HBase that System's rights allow, in display order, with the display strings of the web server;
 * without a token it shows the error dialog with its detail message.
 */
class GlobalTasksBarTest {
	@Test
	void menuBarListsTheEntriesTheUserMayUse() throws Exception {
		Path home = TestHome.create();
		try (TestServer server = TestServer.start(home)) {
			// Client's standard output is the token, so r.out is read only after the exit code
			// shows the registration worked.
			TestHome.Result r = TestHome.run(home, Client.class);
			assertEquals(0, r.code, r.toString());
			String bar = "http://127.0.0.1:" + server.port
				+ "/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.frameservlet.GlobalTasksBar?hcmdsAppName=HBase&hcmdsCss=/x.css";
			// The token is URL-encoded because it is passed as a query parameter.
			String withToken = bar + "&hssoToken=" + URLEncoder.encode(r.out.trim(), "UTF-8");
			String page = get(withToken);
			assertTrue(page.contains(">File<ul"), page);
			// Second is created after Third but comes first, because its display order is 20
			// against 30.
			assertTrue(page.contains("<a id=\"second\" href=\"/app/second\" target=\"_top\">Second</a></li>\n"
				+ "<li><a id=\"third\" href=\"/app/third\" target=\"_top\">Third</a>"), page);
			// This entry needs AnotherRight, which System does not hold, so it must be left out.
			assertFalse(page.contains("Needs another right"), page);
			assertTrue(page.contains(">Home</a>"), page);
			// Help and About were registered with the label keys text_menu_onlinehelp and
			// text_menu_about, and the page shows their display strings instead.
			assertTrue(page.contains(">Online Help</a>") && page.contains(">About</a>"), page);
			// a refresh date whose LocaleConvert is "1" is formatted in the default locale
			assertTrue(page.contains("<p id=\"refresh\"><a href=\"/app/refresh\"") && page.contains("Refreshed 20"), page);
			// Without hssoToken, the servlet returns the error dialog with its detail line.
			String error = get(bar);
			assertTrue(error.contains("KAPM08914-E The request is invalid.</p>\n<p>A required parameter"), error);
			// entries with and without display order in one menu: the bar is not shown
			assertEquals(0, TestHome.run(home, Client.class, "mix").code);
			error = get(withToken);
			assertTrue(error.contains("KAPM08017-E The registered data in the common repository is invalid."), error);
		}
	}

	/**
	 * Reads the whole response body and decodes it as UTF-8.
	 */
	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Registers HBase's menus as its installer would, then prints a token of System's login. */
	public static class Client {
		public static void main(String[] args) throws Exception {
			// The repository is reached as hbaspeer with HBase's password, and the connection is
			// closed in the finally block on every path.
			CIMClient client = new CIMClient("hbaspeer", IUAccountUtil.HBASE_PWD);
			try {
				// With any argument, only the unordered Plain entry is added: there is no login
				// and no token is printed.
				if (args.length > 0) {
					menu(client, "TNB_SoftwareFeatureFileMenuInfo", "plain", "Plain", 0, null);
					return;
				}
				// System logs in to HBase before anything is registered, and the token is printed
				// only at the end.
				HSSOContext context = new HSSOContext("System", "manager", "HBase");
				context.login();
				// an administrator of User Management holds the right User Management in every application
				CIMInstance held = create(client, "TNB_LocalPermission", "Name", "User Management");
				CIMInstance other = create(client, "TNB_LocalPermission", "Name", "AnotherRight");
				// The entries are created out of display order, so the page's order can only come
				// from sorting.
				menu(client, "TNB_SoftwareFeatureFileMenuInfo", "third", "Third", 30, held);
				menu(client, "TNB_SoftwareFeatureFileMenuInfo", "other", "Needs another right", 10, other);
				menu(client, "TNB_SoftwareFeatureFileMenuInfo", "second", "Second", 20, held);
				menu(client, "TNB_SoftwareFeatureGoMenuInfo", "home", "Home", 0, null);
				menu(client, "TNB_SoftwareFeatureHelpInfo", "help", "text_menu_onlinehelp", 0, null);
				menu(client, "TNB_SoftwareFeatureVersionInfo", "about", "text_menu_about", 0, null);
				menu(client, "TNB_SoftwareFeatureRefreshInfo", "refresh", "Refresh", 0, null);
				// RefreshDate holds a date pattern ('Refreshed' yyyy), so the page shows
				// "Refreshed" followed by the year. LocaleConvert "1" asks for it to be formatted
				// in the default locale.
				CIMInstance date = create(client, "TNB_SoftwareFeatureRefreshDate", "Name", "date",
					"RefreshDate", "'Refreshed' yyyy", "LocaleConvert", "1");
				// Links the refresh date to HBase by the date instance's object path.
				create(client, "TNB_SoftwareFeatureRefreshDateInfo", "Antecedent", "HBase", "Dependent", date.getObjectPath().toString());
				System.out.println(context.createToken());
			} finally {
				client.close();
			}
		}

		/** An entry ordered by its display order and needing the right, or (right null) one open to all. */
		private static void menu(CIMClient client, String menu, String name, String label, int order, CIMInstance right)
				throws Exception {
			// An entry with a right becomes a TNB_MenuServiceAccessPoint carrying DisplayOrder. An
			// entry without one becomes a TNB_WebServiceAccessPoint with no order, so the order
			// argument is ignored then. Each entry's URL is /app/ followed by its name.
			CIMInstance entry = right == null
				? create(client, "TNB_WebServiceAccessPoint", "Name", name, "ElementName", label, "URL", "/app/" + name)
				: create(client, "TNB_MenuServiceAccessPoint", "Name", name, "ElementName", label, "URL", "/app/" + name,
					"DisplayOrder", Integer.valueOf(order));
			// The menu class is an association whose Antecedent is the application and whose
			// Dependent is the entry's object path.
			create(client, menu, "Antecedent", "HBase", "Dependent", entry.getObjectPath().toString());
			// The TNB_MenuPermission association ties the right (GroupComponent) to the entry
			// (PartComponent).
			if (right != null)
				create(client, "TNB_MenuPermission", "GroupComponent", right.getObjectPath().toString(),
					"PartComponent", entry.getObjectPath().toString());
		}

		/**
		 * Properties come as name and value pairs, so the array needs an even length; a lone name
		 * at the end raises ArrayIndexOutOfBoundsException. CreationClassName is set only when the
		 * class has that property. The instance is returned so callers can use its object path in
		 * associations.
		 */
		private static CIMInstance create(CIMClient client, String cls, Object... properties) throws Exception {
			CIMInstance inst = client.getClass(new CIMObjectPath(cls)).newInstance();
			if (inst.getProperty("CreationClassName") != null)
				inst.setProperty("CreationClassName", new CIMValue(cls));
			for (int i = 0; i < properties.length; i += 2)
				inst.setProperty((String) properties[i], new CIMValue(properties[i + 1]));
			client.createInstance(inst.getObjectPath(), inst);
			return inst;
		}
	}
}
