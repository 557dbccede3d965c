/*
 * Client runs in a child JVM against the started server to add the users and print two login
 * tokens, System's first and viewer's second. The test then drives the screens over HTTP with get
 * and post, and ok submits a dialog's form as a browser would. Each step relies on the accounts
 * left by the one before: the unlock needs the locked users, lock and delete act on them once
 * unlocked, and the final error checks use viewer's token. Outcomes are checked through UserClient
 * logins, the audit and user-management logs, and a database query.
 */
package com.elbelio.truenorth.HiCommand.Base.Usergui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMValue;
import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.TestServer;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsApplication;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsPermission;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserAccount;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementService;
import com.elbelio.truenorth.HiCommand.Base.User.UserClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The user-management screens in the running server: an administrator's token opens the root
 * page, the unlock dialog of two selected locked users names them, and its OK unlocks them and
 * writes the audit record; the OK of the lock and of the delete dialog locks and deletes the two
 * checked users and leaves the third; requests without a valid token, and of a user without the
 * user-management right, get the error pages.
 */
class UserManagementScreensTest {
	private static final String SERVLETS = "/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.Usergui.";

	@Test
	void administratorUnlocksLocksAndDeletesTwoUsers() throws Exception {
		Path home = TestHome.create();
		try (TestServer server = TestServer.start(home)) {
			TestHome.Result r = TestHome.run(home, Client.class);
			assertEquals(0, r.code, r.toString());
			String[] tokens = r.out.split("\n");
			String site = "http://127.0.0.1:" + server.port;
			// Every request carries the application name, a style sheet path and the URL-encoded
			// token. Later requests swap the token by replacing everything from hssoToken= to the
			// end of the string.
			String admin = "hcmdsAppName=HBase&hcmdsCss=/x.css&hssoToken=" + URLEncoder.encode(tokens[0], "UTF-8");

			String root = get(site + SERVLETS + "UgRoot?hcmdsNodeKey=USER_MANAGEMENT_ROOT&" + admin);
			assertTrue(root.contains("<h1>User Management</h1>") && root.contains("UgUsers\" title=\"Users\"")
				&& root.contains(">Permissions</a>"), root);

			// the users list posts its rows and the checked ones, as the unlock button of its table does
			String dialog = post(site + SERVLETS + "UgOperateUsersForm", admin + "&ugButtonId=c1_unlockUsers"
				+ "&userid=locked1&ugStatus=locked&fullName=Locked+One&description="
				+ "&userid=other1&ugStatus=active&fullName=Other&description="
				+ "&userid=locked2&ugStatus=locked&fullName=Locked+Two&description=second"
				+ "&tableContext=" + URLEncoder.encode("clickedRowKey=locked2&clickedRowKey=locked1", "UTF-8"));
			// The post above sends each row as four fields in a fixed order and names the checked
			// rows in tableContext by clickedRowKey, locked2 before locked1.
			assertTrue(dialog.contains("<title>Unlock Users</title>") && dialog.contains("The following users will be unlocked."), dialog);
			// The dialog lists the checked rows in tableContext's order, locked2 first, and shows
			// an empty description as an empty cell. The unchecked other1 is left out.
			assertTrue(dialog.contains("<tr><td>locked2</td><td>Locked Two</td><td>second</td></tr>\n<tr><td>locked1</td><td>Locked One</td><td></td></tr>"), dialog);
			assertFalse(dialog.contains("Other"), dialog);

			assertTrue(ok(site, dialog).contains("window.close()"));
			// Both logins succeed only if the dialog's OK unlocked the two users.
			assertEquals("ok\nok\n", TestHome.run(home, UserClient.class, "login:locked1:lockedpw1", "login:locked2:lockedpw2").out);
			String audit = Files.readString(home.resolve("logs/Audit.log"));
			assertTrue(audit.contains("ConfigurationAccess,Success,uid=System,KAPM07236-I,")
				&& audit.contains("The user was unlocked successfully. (operator = System, user ID = locked2, locked1, function = unlockusers)"), audit);

			// lock, then delete, the two checked of three listed users
			String rows = admin + "&userid=locked1&ugStatus=active&fullName=&description=&userid=viewer&ugStatus=active&fullName=&description="
				+ "&userid=locked2&ugStatus=active&fullName=&description=&tableContext=" + URLEncoder.encode("clickedRowKey=locked1&clickedRowKey=locked2", "UTF-8");
			// viewer is listed but not checked, so it must survive both operations. The same rows
			// are posted with a different button ID for the lock and for the delete.
			assertTrue(ok(site, post(site + SERVLETS + "UgOperateUsersForm", rows + "&ugButtonId=c1_lockUsers")).contains("window.close()"));
			// After the lock, the two checked users fail to log in while viewer still can.
			assertEquals("HcmdsAuthenticationException\nHcmdsAuthenticationException\nok\n",
				TestHome.run(home, UserClient.class, "login:locked1:lockedpw1", "login:locked2:lockedpw2", "login:viewer:viewerpw1").out);
			assertTrue(ok(site, post(site + SERVLETS + "UgOperateUsersForm", rows + "&ugButtonId=c1_deleteUsers")).contains("window.close()"));
			// string_agg joins the names still present, and only viewer is left after the delete.
			assertEquals("viewer", TestHome.query(home, "HiCommandBase",
				"select string_agg(\"Name\", ',') from \"TNB_AccountUser0600\" where \"Name\" in ('locked1', 'locked2', 'viewer')"));
			audit = Files.readString(home.resolve("logs/Audit.log"));
			assertTrue(audit.contains("The user was locked successfully. (operator = System, user ID = locked1, locked2, function = lockusers)")
				&& audit.contains("The user was deleted successfully. (operator = System, user ID = locked1, locked2, function = deleteusers)"), audit);
			String log = Files.readString(home.resolve("logs/UserManagement1.log"));
			assertTrue(log.contains("KAPM02285-I") && log.contains("KAPM02282-I"), log);
			// the OK of a user without the user-management right
			assertTrue(post(site + SERVLETS + "UgDeleteUsers", "hcmdsAppName=HBase&userid=viewer&hssoToken="
				+ URLEncoder.encode(tokens[1], "UTF-8")).contains("KAPM02253-E"));

			// A request with no hssoToken is refused as invalid, and one with a token the server
			// does not know is refused as an invalid session.
			String error = get(site + SERVLETS + "UgRoot?hcmdsNodeKey=USER_MANAGEMENT_ROOT&hcmdsAppName=HBase&hcmdsCss=/x.css");
			assertTrue(error.contains("KAPM08914-E The request is invalid."), error);
			error = get(site + SERVLETS + "UgRoot?hcmdsNodeKey=USER_MANAGEMENT_ROOT&" + admin.replaceAll("hssoToken=.*", "hssoToken=gone_V0300"));
			assertTrue(error.contains("KAPM08011-E Your session is invalid."), error);
			// a user of HBase without the user-management right
			error = get(site + SERVLETS + "UgRoot?hcmdsNodeKey=USER_MANAGEMENT_ROOT&" + admin.replaceAll("hssoToken=.*",
				"hssoToken=" + URLEncoder.encode(tokens[1], "UTF-8")));
			assertTrue(error.contains("KAPM02253-E") && !error.contains("Permissions"), error);
			// The refused request by viewer is also written to the user-management log.
			assertTrue(Files.readString(home.resolve("logs/UserManagement1.log")).contains("KAPM02263-E"));
		}
	}

	/** OK: posts the dialog's form as the browser does. */
	private static String ok(String site, String dialog) throws Exception {
		// Only the form's action and its hidden inputs are posted. Both patterns depend on the
		// dialog's exact markup and attribute order.
		Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\">").matcher(dialog);
		assertTrue(action.find(), dialog);
		StringBuilder form = new StringBuilder();
		Matcher field = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(dialog);
		// Values are HTML-escaped in the page, so &amp; is turned back into & before URL encoding.
		// Each pair ends with &, which leaves one trailing separator.
		while (field.find())
			form.append(field.group(1)).append('=').append(URLEncoder.encode(field.group(2).replace("&amp;", "&"), "UTF-8")).append('&');
		return post(site + action.group(1), form.toString());
	}

	/**
	 * A plain GET that returns the page body as UTF-8 text. URL.openStream throws on an error
	 * status, so the error-page checks rely on those pages coming back with a success status.
	 */
	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Like get, an error status throws an exception rather than returning the page.
	 */
	private static String post(String url, String form) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = con.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Adds the locked users locked1 and locked2, and viewer with a right of HBase only (registered as
	 * HBase's installer would), then prints the tokens of System's and viewer's logins to HBase.
	 */
	public static class Client {
		public static void main(String[] args) throws Exception {
			// The HBase View permission is created through the repository before any account
			// refers to it, and the client is closed before the user service is used.
			CIMClient client = new CIMClient("hbaspeer", IUAccountUtil.HBASE_PWD);
			try {
				CIMInstance view = client.getClass(new CIMObjectPath("TNB_Permission")).newInstance();
				String[][] values = { { "CreationClassName", "TNB_Permission" }, { "ApplicationName", "HBase" },
					{ "ServiceName", "HBase" }, { "Name", "View" }, { "Enable", "true" } };
				for (String[] value : values)
					view.setProperty(value[0], new CIMValue(value[1]));
				client.createInstance(view.getObjectPath(), view);
			} finally {
				client.close();
			}
			HcmdsUserManagementService service = HcmdsUserManagementService.newInstance(new HcmdsUserAccount("System", "manager"));
			HcmdsUserAccount[] locked = { new HcmdsUserAccount("locked1", "lockedpw1"), new HcmdsUserAccount("locked2", "lockedpw2") };
			for (HcmdsUserAccount account : locked)
				service.addAccount(account);
			// The accounts are added first and then locked as a pair, so both are locked when the
			// unlock dialog is opened.
			service.lockAccounts(locked);
			HcmdsUserAccount viewer = new HcmdsUserAccount("viewer", "viewerpw1");
			service.addAccount(viewer);
			HcmdsPermission permission = new HcmdsPermission();
			permission.setRights(new HcmdsApplication("HBase"), new HashSet(Collections.singleton("View")));
			viewer.setPermission(permission);
			// The password is cleared so that the modify carries only the permission, leaving
			// viewer's password as it was added.
			viewer.setPassword(null);
			service.modifyAccount(viewer);
			for (String[] user : new String[][] { { "System", "manager" }, { "viewer", "viewerpw1" } }) {
				HSSOContext context = new HSSOContext(user[0], user[1], "HBase");
				context.login();
				// Each line is the token of one login, and the test reads them by position:
				// System's first, then viewer's.
				System.out.println(context.createToken());
			}
		}
	}
}
