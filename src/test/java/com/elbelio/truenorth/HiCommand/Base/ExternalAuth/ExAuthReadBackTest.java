/*
 * Writes records with the command-line tools in separate processes, then reads them back through
 * ExAuthReadBack and compares its whole output. This checks that values with colons and commas
 * survive, that a missing record reads as null, that an ALL record wins over per-server ones, and
 * that a reader notices a deletion made by another process.
 */
package com.elbelio.truenorth.HiCommand.Base.ExternalAuth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.hcmdsldapuser.hcmdsldapuser;
import com.elbelio.truenorth.HiCommand.Base.hcmdsradiussecret.Hcmdsradiussecret;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ExAuthReadBackTest {
	private static Path homeWithTwoSearchUsers() throws Exception {
		Path home = TestHome.create();
		// srv1 is stored with -id and srv2 with -dn, and both read back as the search user id; the
		// password "p:b" carries a colon.
		TestHome.run(home, hcmdsldapuser.class, "-set", "-id", "cn=a,dc=example", "-pass", "pa", "-name", "srv1");
		TestHome.run(home, hcmdsldapuser.class, "-set", "-dn", "cn=b,dc=example", "-pass", "p:b", "-name", "srv2");
		return home;
	}

	@Test
	void storedRecordsReadBackAsLoginReadsThem() throws Exception {
		Path home = homeWithTwoSearchUsers();
		// The secret holds a comma and a colon; rad2 is never set, so it prints null.
		TestHome.run(home, Hcmdsradiussecret.class, "-set", "s,ecret:", "-name", "rad1");
		TestHome.Result r = TestHome.run(home, ExAuthReadBack.class, "ldap:srv1", "ldap:srv2", "radius:rad1", "radius:rad2");
		assertEquals("cn=a,dc=example pa\ncn=b,dc=example p:b\ns,ecret:\nnull\n", r.out, r.toString());

		// Once an ALL record exists, srv1 and srv2 both read back as cn=all pall, replacing their
		// own records.
		TestHome.run(home, hcmdsldapuser.class, "-set", "-id", "cn=all", "-pass", "pall", "-name", "ALL");
		r = TestHome.run(home, ExAuthReadBack.class, "ldap:srv1", "ldap:srv2");
		assertEquals("cn=all pall\ncn=all pall\n", r.out, r.toString());
	}

	@Test
	void readerSeesRecordDeletedByAnotherProcess() throws Exception {
		Path home = homeWithTwoSearchUsers();
		// The reader reads srv1, another process deletes srv2, and the same reader then gets null
		// for srv2 while srv1 is unchanged.
		TestHome.Result r = TestHome.run(home, ExAuthReadBack.class, "ldap:srv1", "delete:srv2", "ldap:srv1", "ldap:srv2");
		assertEquals("cn=a,dc=example pa\ncn=a,dc=example pa\nnull\n", r.out, r.toString());
	}
}
