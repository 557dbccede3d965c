/*
 * Sets the RADIUS secret and the LDAP search account through their commands, then starts test LDAP
 * and RADIUS servers and the web server. It then runs Client in child JVMs: one add, followed by
 * logins first against LDAP and then against RADIUS after exauth.properties is rewritten. Each
 * Client run prints one line, which the test compares.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elbelio.truenorth.HiCommand.Base.ExternalAuthServers;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.TestServer;
import com.elbelio.truenorth.HiCommand.Base.hcmdsldapuser.hcmdsldapuser;
import com.elbelio.truenorth.HiCommand.Base.hcmdsradiussecret.Hcmdsradiussecret;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Accounts whose authentication server is external log in through HSSOContext.login()
 * against the running server, which asks the LDAP directory or the RADIUS server that
 * exauth.properties names.
 */
class ExternalLoginTest {
	@Test
	void externalAccountsLogInThroughLdapAndRadius() throws Exception {
		Path home = TestHome.create();
		// The secret and the search account are set before the server starts, by the commands
		// using the home's settings.
		assertEquals(0, TestHome.run(home, Hcmdsradiussecret.class, "-set", ExternalAuthServers.RADIUS_SECRET, "-name", "rad1").code);
		assertEquals(0, TestHome.run(home, hcmdsldapuser.class,
			"-set", "-id", ExternalAuthServers.SEARCH_DN, "-pass", "searchpw", "-name", "ldap1").code);
		// The directory is stopped in finally because it is not in the try-with-resources list.
		InMemoryDirectoryServer ds = ExternalAuthServers.startLdap();
		try (ExternalAuthServers.Radius radius = ExternalAuthServers.startRadius();
				TestServer server = TestServer.start(home)) {
			assertEquals("ok\n", client(home, "add", "alice", "internal-password-1"));
			// exauth.properties is written while the server runs, so each login below depends on
			// the file as it stands at that moment. The internal password set by add plays no
			// part.
			Files.writeString(home.resolve("conf/exauth.properties"), ExternalAuthServers.ldapProperties(ds));
			assertEquals("user=alice\n", client(home, "login", "alice", "alicepw"));
			assertEquals("HSSOAuthenticationException\n", client(home, "login", "alice", "wrong"));
			Files.writeString(home.resolve("conf/exauth.properties"), ExternalAuthServers.radiusProperties(radius, "PAP"));
			assertEquals("user=alice\n", client(home, "login", "alice", "alicepw"));
			// Under RADIUS the password given at add is refused, so the login is decided by the
			// external server alone.
			assertEquals("HSSOAuthenticationException\n", client(home, "login", "alice", "internal-password-1"));
		} finally {
			ds.shutDown(true);
		}
	}

	private static String client(Path home, String... args) throws Exception {
		TestHome.Result r = TestHome.run(home, Client.class, args);
		assertEquals(0, r.code, r.toString());
		return r.out;
	}

	/** add U P: System adds U as an account of the external server, with the Admin right of User Management; login U P: U logs in to HBase. */
	public static class Client {
		public static void main(String[] args) throws Exception {
			if (args[0].equals("add")) {
				HcmdsUserAccount account = new HcmdsUserAccount(args[1], args[2]);
				account.setExAuthServer(true);
				HcmdsUserManagementService service = HcmdsUserManagementService.newInstance(new HcmdsUserAccount("System", "manager"));
				service.addAccount(account);
				HcmdsPermission permission = new HcmdsPermission();
				permission.setRights(HcmdsApplication.USER_MANAGEMENT, new HashSet<String>(Set.of("Admin")));
				// A second account object with a null password carries only the permission into
				// modifyAccount.
				account = new HcmdsUserAccount(args[1], null);
				account.setPermission(permission);
				service.modifyAccount(account);
				System.out.println("ok");
				return;
			}
			HSSOContext context = new HSSOContext(args[1], args[2], "HBase");
			try {
				context.login();
				System.out.println("user=" + context.getHSSOSubject().getUserName());
			} catch (HSSOException e) {
				// A login failure prints the exception's simple class name. Any other exception
				// ends the JVM with a nonzero code, which makes the client helper fail its
				// assertion.
				System.out.println(e.getClass().getSimpleName());
			}
		}
	}
}
