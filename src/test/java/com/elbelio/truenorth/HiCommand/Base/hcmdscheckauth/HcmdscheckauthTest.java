/*
 * Runs hcmdscheckauth against an in-memory LDAP directory and a RADIUS server started by
 * ExternalAuthServers. The search user and the RADIUS secret are stored first with their own
 * commands, under the server names the properties refer to. Each check writes exauth.properties
 * anew through check and then runs the command. The last test covers the exit codes for bad
 * configuration and bad options.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.ExternalAuthServers;
import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.hcmdsldapuser.hcmdsldapuser;
import com.elbelio.truenorth.HiCommand.Base.hcmdsradiussecret.Hcmdsradiussecret;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** hcmdscheckauth against a real LDAP directory and a real RADIUS server. */
class HcmdscheckauthTest {
	/**
	 * The whole properties file is replaced before each run, so checks never share configuration.
	 */
	private static TestHome.Result check(Path home, String properties, String... args) throws Exception {
		Files.writeString(home.resolve("conf/exauth.properties"), properties);
		return TestHome.run(home, Hcmdscheckauth.class, args);
	}

	@Test
	void ldapUserIsCheckedWithTheStoredSearchUser() throws Exception {
		Path home = TestHome.create();
		InMemoryDirectoryServer ds = ExternalAuthServers.startLdap();
		try {
			// Stores the search user's DN and password under ldap1, the server name used by the
			// generated LDAP properties.
			assertEquals(0, TestHome.run(home, hcmdsldapuser.class,
				"-set", "-id", ExternalAuthServers.SEARCH_DN, "-pass", "searchpw", "-name", "ldap1").code);
			String conf = ExternalAuthServers.ldapProperties(ds);
			TestHome.Result r = check(home, conf, "-user", "alice", "-pass", "alicepw");
			assertEquals(0, r.code, r.toString());
			assertTrue(r.out.contains("KAPM15039-I"), r.toString());
			r = check(home, conf, "-user", "alice", "-pass", "wrong");
			// A wrong password makes the check fail with 110, not with a configuration error.
			assertEquals(110, r.code, r.toString());
		} finally {
			ds.shutDown(true);
		}
	}

	/** No timeout is set: the default second must let a rejection that comes late (0.3 s) count as one. */
	@Test
	void radiusUserIsCheckedWithPapAndChap() throws Exception {
		Path home = TestHome.create();
		// Stores the shared secret under rad1, the RADIUS server name used by the generated
		// properties.
		assertEquals(0, TestHome.run(home, Hcmdsradiussecret.class, "-set", ExternalAuthServers.RADIUS_SECRET, "-name", "rad1").code);
		try (ExternalAuthServers.Radius radius = ExternalAuthServers.startRadius()) {
			TestHome.Result r = check(home, ExternalAuthServers.radiusProperties(radius, "PAP"), "-user", "alice", "-pass", "alicepw");
			assertEquals(0, r.code, r.toString());
			assertTrue(r.out.contains("KAPM15039-I"), r.toString());
			String chap = ExternalAuthServers.radiusProperties(radius, "CHAP");
			// The user can also be given with -id, and -summary is accepted, under CHAP.
			assertEquals(0, check(home, chap, "-id", "alice", "-pass", "alicepw", "-summary").code);
			r = check(home, chap, "-user", "alice", "-pass", "wrong");
			assertEquals(110, r.code, r.toString());
		}
	}

	@Test
	void configurationAndOptionErrorsEndTheCheck() throws Exception {
		Path home = TestHome.create();
		String conf = "auth.server.type=ldap\nauth.server.name=ldap1\nauth.ldap.ldap1.host=127.0.0.1\n"
			+ "auth.ldap.ldap1.port=99999\nauth.ldap.ldap1.basedn=dc=example\nauth.ldap.ldap1.attr=uid\n";
		TestHome.Result r = check(home, conf, "-user", "alice", "-pass", "x");
		// Exit code 2, and the errors name both the missing key and the bad value with its line
		// number.
		assertEquals(2, r.code, r.toString());
		assertTrue(r.err.contains("(key = auth.ldap.ldap1.protocol)"), r.toString());
		assertTrue(r.err.contains("(line number = 4, value = 99999)"), r.toString());
		// An unsupported server type gives 252.
		assertEquals(252, check(home, "auth.server.type=kerberos\n", "-user", "alice", "-pass", "x").code);
		// Giving both -user and -id gives 254.
		assertEquals(254, check(home, conf, "-user", "alice", "-id", "alice", "-pass", "x").code);
	}
}
