/*
 * Runs the HcmdsPrmSet command in fresh test homes, reads the resulting conf/hsso.conf as a
 * Properties file, and checks the -print output and the exit codes for bad ports.
 */
package com.elbelio.truenorth.HiCommand.Base.HcmdsPrmSet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.TestHome;

import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class HcmdsPrmSetTest {
	@Test
	void writeAndPrintHssoConf() throws Exception {
		Path home = TestHome.create();
		// Giving -sslport also makes the command write hsso.ssl=true, as checked below.
		assertEquals(0, TestHome.run(home, HcmdsPrmSet.class,
			"-host", "sso.example", "-port", "8080", "-sslport", "8443").code);
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(home.resolve("conf/hsso.conf").toFile())) {
			p.load(in);
		}
		assertEquals("sso.example", p.getProperty("hsso.hostname"));
		assertEquals("8080", p.getProperty("hsso.hostport"));
		assertEquals("8443", p.getProperty("hsso.sslport"));
		assertEquals("true", p.getProperty("hsso.ssl"));

		// -print must show the stored host and SSL port.
		TestHome.Result r = TestHome.run(home, HcmdsPrmSet.class, "-print");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("sso.example") && r.out.contains("8443"), r.out);
	}

	@Test
	void portOutOfRangeOrEqualPortsAreRefused() throws Exception {
		Path home = TestHome.create();
		// 65536 is one past the largest port, 65535; both this and equal port and SSL port end
		// with exit code 255.
		assertEquals(255, TestHome.run(home, HcmdsPrmSet.class, "-host", "h", "-port", "65536").code);
		assertEquals(255, TestHome.run(home, HcmdsPrmSet.class, "-host", "h", "-port", "80", "-sslport", "80").code);
	}
}
