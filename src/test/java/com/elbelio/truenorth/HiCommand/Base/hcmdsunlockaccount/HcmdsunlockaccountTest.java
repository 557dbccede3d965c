/*
 * Locks the System account through failed logins, then checks that hcmdsunlockaccount, given
 * System's right password against a running server, unlocks it and writes a success line to the
 * audit log. A wrong password, another user and a missing -pass are each refused first, each with
 * its own exit code.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsunlockaccount;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.TestServer;
import com.elbelio.truenorth.HiCommand.Base.User.UserClient;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class HcmdsunlockaccountTest {
	@Test
	void administratorLockedByFailedLoginsUnlocksItself() throws Exception {
		Path home = TestHome.create();
		Files.writeString(home.resolve("conf/user.conf"), "account.lock.system=true\n");
		// Locking is turned on for System and the limit set to 2, so two bad logins lock the
		// account.
		Files.writeString(home.resolve("conf/security.conf"), "AccountLockNum=2\n");
		try (TestServer server = TestServer.start(home)) {
			assertEquals(0, TestHome.runSource(home, "src/examples/java/UserManagementExample.java",
				"System", "manager", "plain1", "plainpw1").code);
			TestHome.Result r = TestHome.run(home, UserClient.class, "login:System:bad", "login:System:bad", "login:System:manager");
			// The third login fails although its password is right, because the two bad logins
			// before it locked the account.
			assertEquals("HcmdsAuthenticationException\nHcmdsAuthenticationException\nHcmdsAuthenticationException\n", r.out, r.toString());

			assertEquals(251, TestHome.run(home, Hcmdsunlockaccount.class, "-user", "System", "-pass", "bad").code);
			assertEquals(252, TestHome.run(home, Hcmdsunlockaccount.class, "-user", "plain1", "-pass", "plainpw1").code);
			r = TestHome.run(home, Hcmdsunlockaccount.class, "-user", "System");
			assertEquals(255, r.code);
			assertTrue(r.out.startsWith("usage: hcmdsunlockaccount -user UserName -pass Password"), r.toString());

			r = TestHome.run(home, Hcmdsunlockaccount.class, "-user", "System", "-pass", "manager");
			assertEquals(0, r.code, r.toString());
			assertTrue(r.out.contains("KAPM15108-I"), r.toString());
			assertEquals("ok\n", TestHome.run(home, UserClient.class, "login:System:manager").out);
			String audit = Files.readString(home.resolve("logs/Audit.log"));
			assertTrue(audit.contains(",hcmdsunlockaccount,HBase-SSO,ConfigurationAccess,Success,,KAPM07236-I,"), audit);
		}
	}
}
