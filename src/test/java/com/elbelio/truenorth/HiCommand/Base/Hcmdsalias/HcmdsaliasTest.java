/*
 * Runs hcmdsalias set and del against the httpsd.conf of a fresh test home and reads the file back
 * after each step. Setting a name that already has an alias returns 1 and replaces its target. A
 * successful delete returns 0, and deleting the same name again returns 2.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsalias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.TestHome;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class HcmdsaliasTest {
	@Test
	void setReplaceAndDeleteAlias() throws Exception {
		Path home = TestHome.create();
		Path conf = home.resolve("httpsd/conf/httpsd.conf");

		assertEquals(0, TestHome.run(home, hcmdsalias.class, "set", "HDvM", "/opt/manual/a").code);
		assertTrue(Files.readString(conf).contains("Alias /manual/HDvM/ \"/opt/manual/a\""));

		// The replacement must remove the old target and leave other directives, such as Listen
		// 23015, in place.
		assertEquals(1, TestHome.run(home, hcmdsalias.class, "set", "HDvM", "/opt/manual/b").code);
		String text = Files.readString(conf);
		assertTrue(text.contains("Alias /manual/HDvM/ \"/opt/manual/b\""));
		assertFalse(text.contains("/opt/manual/a"));
		assertTrue(text.contains("Listen 23015"));

		assertEquals(0, TestHome.run(home, hcmdsalias.class, "del", "HDvM").code);
		assertFalse(Files.readString(conf).contains("Alias"));
		assertEquals(2, TestHome.run(home, hcmdsalias.class, "del", "HDvM").code);
	}
}
