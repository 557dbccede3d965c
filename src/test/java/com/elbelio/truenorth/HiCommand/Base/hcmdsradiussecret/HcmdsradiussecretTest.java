/*
 * Checks that hcmdsradiussecret stores, lists and deletes server secrets, with the secret length
 * capped by the user.conf setting written first.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsradiussecret;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elbelio.truenorth.HiCommand.Base.TestHome;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class HcmdsradiussecretTest {
	@Test
	void setListDeleteSecrets() throws Exception {
		Path home = TestHome.create();
		Files.writeString(home.resolve("conf/user.conf"), "hcmdsradiussecret.secret.maxlength=8\n");

		// With the cap at 8, an eight-character secret is accepted and a nine-character one exits
		// 1; a secret that starts with a dash is still taken as the value.
		assertEquals(0, TestHome.run(home, Hcmdsradiussecret.class, "-set", "-s3cr3t", "-name", "rad1").code);
		assertEquals(0, TestHome.run(home, Hcmdsradiussecret.class, "-set", "12345678", "-name", "rad2").code);
		assertEquals(1, TestHome.run(home, Hcmdsradiussecret.class, "-set", "123456789", "-name", "rad3").code);
		assertEquals("[ServerName]\nrad1\nrad2\n", TestHome.run(home, Hcmdsradiussecret.class, "-list").out);

		assertEquals(0, TestHome.run(home, Hcmdsradiussecret.class, "-delete", "-name", "rad1").code);
		assertEquals("[ServerName]\nrad2\n", TestHome.run(home, Hcmdsradiussecret.class, "-list").out);
	}
}
