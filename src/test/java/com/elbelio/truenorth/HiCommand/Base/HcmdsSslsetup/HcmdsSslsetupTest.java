/*
 * Runs the SSL setup command in a separate JVM on a fresh test home, then checks the files it
 * writes and the exit codes it returns for bad input. Each test creates its own home, so the two
 * tests share no state.
 */
package com.elbelio.truenorth.HiCommand.Base.HcmdsSslsetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.TestHome;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class HcmdsSslsetupTest {
	@Test
	void setupWritesKeyCertificateDerAndDump() throws Exception {
		Path home = TestHome.create();
		TestHome.Result r = TestHome.run(home, HcmdsSslsetup.class, "-setup");
		assertEquals(0, r.code, r.toString());
		// The key, the certificate, its DER copy and the text dump all go under
		// httpsd/conf/ssl/server in the home. Without a -file option, the dump is expected to show
		// CN = localhost.
		Path dir = home.resolve("httpsd/conf/ssl/server");
		assertTrue(Files.readString(dir.resolve("httpsdkey.pem")).contains("PRIVATE KEY"));
		assertTrue(Files.readString(dir.resolve("httpsd.pem")).contains("BEGIN CERTIFICATE"));
		assertTrue(Files.size(dir.resolve("httpsd.der")) > 0);
		assertTrue(Files.readString(dir.resolve("httpsd.pem.txt")).contains("CN = localhost"));
	}

	@Test
	void missingOrEmptyConfigurationAndBadOptionsAreRefused() throws Exception {
		Path home = TestHome.create();
		// The expected exit codes are 249 for a -file that does not exist, 250 for one that exists
		// but is empty, and 248 for an unknown option.
		assertEquals(249, TestHome.run(home, HcmdsSslsetup.class, "-setup", "-file",
			home.resolve("nothing.cnf").toString()).code);
		Path empty = Files.createFile(home.resolve("empty.cnf"));
		assertEquals(250, TestHome.run(home, HcmdsSslsetup.class, "-setup", "-file", empty.toString()).code);
		assertEquals(248, TestHome.run(home, HcmdsSslsetup.class, "-bogus").code);
	}
}
