/*
 * Tests single sign-on through HSSOContext against a web application that TestServer starts once
 * for the whole class on a shared home. Each client step runs Client.main in a separate JVM on
 * that home and prints lines, which the tests match. Accounts are created by an example program
 * run from source, and changed through UserClient steps. Because the home and server are shared,
 * tests that change accounts use their own user names. tamperedTokenIsRefused and
 * unusedSessionTimesOut work in the test JVM itself.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.ExternalAuthServers;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSession;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMValue;
import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.TestServer;
import com.elbelio.truenorth.HiCommand.Base.User.UserClient;
import com.elbelio.truenorth.HiCommand.Base.hcmdsldapuser.hcmdsldapuser;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Single sign-on: the web application runs in its own JVM, and each step runs the
 * client, HSSOContext, in another JVM with the same home.
 */
class HSSOContextTest {
	/**
	 * The example takes System's login, then the name and password of the account it creates.
	 */
	private static final String EXAMPLE = "src/examples/java/UserManagementExample.java";
	/**
	 * home and server are set once in startServer and shared by every test.
	 */
	private static Path home;
	private static TestServer server;

	@BeforeAll
	static void startServer() throws Exception {
		home = TestHome.create();
		server = TestServer.start(home);
	}

	@AfterAll
	static void stopServer() throws Exception {
		// server stays null when startup failed, so close is skipped.
		if (server != null)
			server.close();
	}

	private static void users(String... steps) throws Exception {
		// Each step is a colon-separated string such as rights:System:manager:sso1:Admin, and any
		// nonzero exit code fails the test.
		TestHome.Result r = TestHome.run(home, UserClient.class, steps);
		assertEquals(0, r.code, r.toString());
	}

	/**
	 * Returns the step's stdout. A refused login still exits 0, because Client prints the
	 * exception's name instead of throwing.
	 */
	private static String client(String... args) throws Exception {
		TestHome.Result r = TestHome.run(home, Client.class, args);
		assertEquals(0, r.code, r.toString());
		return r.out;
	}

	@Test
	void systemLogsInWithItsPermissions() throws Exception {
		String out = client("login", "System", "manager");
		assertTrue(out.contains("user=System\n"), out);
		assertTrue(out.contains("rights=[User Management]\n"), out);
	}

	@Test
	void tokenLogsInAgain() throws Exception {
		assertTrue(client("token", "System", "manager").contains("token user=System\n"));
	}

	@Test
	void sessionIsKeptTimedAndInvalidated() throws Exception {
		String out = client("session", "System", "manager");
		// The token must report a time to live of 3600, survive keepAlive, and make keepAlive fail
		// once it has been invalidated.
		assertTrue(out.contains("timeToLive=3600\n"), out);
		assertTrue(out.contains("kept\n"), out);
		assertTrue(out.contains("after invalidate: HSSOAuthenticationException\n"), out);
	}

	@Test
	void wrongPasswordIsRefused() throws Exception {
		String out = client("login", "System", "wrong");
		assertTrue(out.contains("HSSOAuthenticationException"), out);
	}

	@Test
	void versatileDataReadsBackInAnotherLogin() throws Exception {
		assertTrue(client("data", "System", "manager").contains("data=blue,blue,round\n"));
		// a value kept in two parts, the last part's row stored first
		assertTrue(client("parts", "System", "manager").contains("parts=2003,aend\n"));
	}

	@Test
	void passwordLoginsSeeTheAccountAsItIsNow() throws Exception {
		assertEquals(0, TestHome.runSource(home, EXAMPLE, "System", "manager", "sso1", "ssopw1").code);
		assertEquals(0, TestHome.runSource(home, EXAMPLE, "System", "manager", "sso2", "ssopw2").code);
		// Both new accounts are given the Admin right before their first login.
		users("rights:System:manager:sso1:Admin", "rights:System:manager:sso2:Admin");
		assertTrue(client("login", "sso1", "ssopw1").contains("user=sso1\n"));
		assertTrue(client("login", "sso2", "ssopw2").contains("user=sso2\n"));
		// The new password applies from the next login, made in a new JVM, and the old password is
		// refused from then on.
		users("password:System:manager:sso1:ssopw3");
		assertTrue(client("login", "sso1", "ssopw1").contains("HSSOAuthenticationException"));
		assertTrue(client("login", "sso1", "ssopw3").contains("user=sso1\n"));
		// A rights step with no right name leaves sso1 without rights, and sso1's login is then
		// refused even with the right password.
		users("rights:System:manager:sso1");
		assertTrue(client("login", "sso1", "ssopw3").contains("HSSOAuthenticationException"));
		// With AccountLockNum=1, one wrong password locks sso2, so the correct password is refused
		// afterwards.
		Files.writeString(home.resolve("conf/security.conf"), "AccountLockNum=1\n");
		assertTrue(client("login", "sso2", "ssopw2").contains("user=sso2\n"));
		assertTrue(client("login", "sso2", "bad").contains("HSSOAuthenticationException"));
		assertTrue(client("login", "sso2", "ssopw2").contains("HSSOAuthenticationException"));
	}

	@Test
	void passwordLoginsReadTheExternalServerSettingEachTime() throws Exception {
		// Stores the search DN and password for the external server ldap1 before alice is switched
		// to external authentication.
		assertEquals(0, TestHome.run(home, hcmdsldapuser.class,
			"-set", "-id", ExternalAuthServers.SEARCH_DN, "-pass", "searchpw", "-name", "ldap1").code);
		assertEquals(0, TestHome.runSource(home, EXAMPLE, "System", "manager", "alice", "internalpw1").code);
		users("rights:System:manager:alice:Admin", "external:System:manager:alice");
		// The in-memory directory server is always shut down in the finally block.
		InMemoryDirectoryServer ds = ExternalAuthServers.startLdap();
		try {
			// exauth.properties is rewritten between the two logins. Once the type is internal,
			// alicepw must fail, which shows the setting is read again at each login.
			Files.writeString(home.resolve("conf/exauth.properties"), ExternalAuthServers.ldapProperties(ds));
			assertTrue(client("login", "alice", "alicepw").contains("user=alice\n"));
			Files.writeString(home.resolve("conf/exauth.properties"), "auth.server.type=internal\n");
			assertTrue(client("login", "alice", "alicepw").contains("HSSOAuthenticationException"));
		} finally {
			ds.shutDown(true);
		}
	}

	@Test
	void tamperedTokenIsRefused() throws Exception {
		// The last comma-separated field of a valid token is moved onto a token made for another
		// password, and parsing the result must throw. A token ending in _V0300 yields the text
		// before that suffix as its session id.
		String token = HSSOContext.generateToken0100("System", "manager");
		assertEquals("manager", new HSSOToken(token).getPassword());
		String forged = HSSOContext.generateToken0100("System", "other");
		String tampered = forged.substring(0, forged.lastIndexOf(',')) + token.substring(token.lastIndexOf(','));
		assertThrows(HSSOAuthenticationException.class, () -> new HSSOToken(tampered));
		assertEquals("abc", new HSSOToken("abc_V0300").getSessionId());
	}

	@Test
	void unusedSessionTimesOut() throws Exception {
		// The default timeout is set to 1 and the test sleeps 1100 ms, after which the session
		// must be gone. The default is then put back to 3600.
		HSSession.setDefaultTimeout(1);
		String id = HSSession.createSession("u").getId();
		Thread.sleep(1100);
		assertNull(HSSession.getSession(id));
		HSSession.setDefaultTimeout(3600);
	}

	/** One step of a client, printing what it sees. */
	public static class Client {
		public static void main(String[] args) throws Exception {
			String step = args[0];
			// Logs in for the application HBase. A failed login prints only the exception's simple
			// name and returns, so the process still exits 0.
			HSSOContext context = new HSSOContext(args[1], args[2], "HBase");
			try {
				context.login();
			} catch (HSSOException e) {
				System.out.println(e.getClass().getSimpleName());
				return;
			}
			HSSOSubject subject = context.getHSSOSubject();
			System.out.println("user=" + subject.getUserName());
			System.out.println("rights=" + subject.getHSSOPermission().getRights("HBase"));
			if (step.equals("token")) {
				HSSOContext again = new HSSOContext(context.createToken(), "HBase");
				again.login();
				System.out.println("token user=" + again.getHSSOSubject().getUserName());
			} else if (step.equals("session")) {
				// The VERSION_6_0 token is the one passed to keepAlive and invalidate.
				String token = context.createToken(HSSOContext.VERSION_6_0);
				System.out.println("timeToLive=" + HSSOContext.getTimeToLive());
				HSSOContext.keepAlive(token);
				System.out.println("kept");
				HSSOContext.invalidate(token);
				try {
					HSSOContext.keepAlive(token);
				} catch (HSSOException e) {
					System.out.println("after invalidate: " + e.getClass().getSimpleName());
				}
			} else if (step.equals("data")) {
				// color is set three ways: plain, with true, and with false. shape is set only
				// with false. The test expects blue from both this context and a second login, so
				// the call with false does not change what is read for color.
				context.setVersatileData("color", "red");
				context.setVersatileData("color", "blue", true);
				context.setVersatileData("color", "green", false);
				context.setVersatileData("shape", "round", false);
				HSSOContext other = new HSSOContext(args[1], args[2], "HBase");
				other.login();
				System.out.println("data=" + context.getVersatileData("color") + "," + other.getVersatileData("color")
					+ "," + other.getVersatileData("shape"));
			} else if (step.equals("parts")) {
				CIMClient client = new CIMClient("hbaspeer", IUAccountUtil.HBASE_PWD);
				try {
					// The value is written directly to the repository as two rows keyed by the
					// subject's unique key. The final part (Sequence 1, Fin 1, "end") is written
					// first, and the 2000-character part (Sequence 0, Fin 0) second.
					for (String[] part : new String[][] { { "1", "1", "end" }, { "0", "0", "a".repeat(2000) } }) {
						CIMInstance row = client.getClass(new CIMObjectPath("HSSO_VersatileData")).newInstance();
						String[][] values = { { "Name", "parts" }, { "UserID", subject.getUniqueKey() },
							{ "ApplicationName", "HBase" }, { "Sequence", part[0] }, { "Fin", part[1] }, { "VersatileData", part[2] } };
						for (String[] value : values)
							row.setProperty(value[0], new CIMValue(value[1]));
						client.createInstance(row.getObjectPath(), row);
					}
				} finally {
					client.close();
				}
				// Reading must join the parts in Sequence order: 2000 + 3 = 2003 characters,
				// ending in "aend".
				String data = context.getVersatileData("parts");
				System.out.println("parts=" + data.length() + "," + data.substring(data.length() - 4));
			}
		}
	}
}
