/*
 * Drives hcmdsldapuser in a fresh home through setting, listing and deleting search users,
 * checking the exit code of each step and the -list output between them.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsldapuser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elbelio.truenorth.HiCommand.Base.TestHome;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class HcmdsldapuserTest {
	@Test
	void setListDeleteSearchUsers() throws Exception {
		Path home = TestHome.create();
		// With no server registered yet, -list exits 3, the same code a delete of an already
		// removed name gets below.
		assertEquals(3, TestHome.run(home, hcmdsldapuser.class, "-list").code);

		assertEquals(0, TestHome.run(home, hcmdsldapuser.class,
			"-set", "-id", "cn=search,dc=example,dc=com", "-pass", "pw1", "-name", "srv1").code);
		assertEquals(0, TestHome.run(home, hcmdsldapuser.class,
			"-set", "-dn", "cn=other,dc=example,dc=com", "-pass", "-pw2", "-name", "srv2").code);
		TestHome.Result r = TestHome.run(home, hcmdsldapuser.class, "-list");
		assertEquals(0, r.code);
		assertEquals("[ServerName]\nsrv1\nsrv2\n", r.out);

		// A user set for the name ALL never shows up in -list output: after srv1 is deleted the
		// listing holds srv2 alone.
		assertEquals(0, TestHome.run(home, hcmdsldapuser.class,
			"-set", "-id", "cn=all", "-pass", "pw3", "-name", "ALL").code);
		assertEquals(0, TestHome.run(home, hcmdsldapuser.class, "-delete", "-name", "srv1").code);
		assertEquals("[ServerName]\nsrv2\n", TestHome.run(home, hcmdsldapuser.class, "-list").out);
		assertEquals(3, TestHome.run(home, hcmdsldapuser.class, "-delete", "-name", "srv1").code);

		// Without -pass the set is refused with exit code 1.
		assertEquals(1, TestHome.run(home, hcmdsldapuser.class, "-set", "-id", "cn=x", "-name", "srv3").code);
	}
}
