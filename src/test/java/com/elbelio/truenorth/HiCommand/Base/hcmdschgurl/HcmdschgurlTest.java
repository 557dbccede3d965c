/*
 * Checks hcmdschgurl against a running server with two products registered by the sample program.
 * It prints and lists the URLs, changes them by old URL and by product type, and checks that the
 * sample then sees the new URL. Finally it checks the exit codes for unknown URLs, unknown types
 * and conflicting options.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdschgurl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.TestServer;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class HcmdschgurlTest {
	static final String EXAMPLE = "src/examples/java/IntegratedManageExample.java";

	// Print and list the services' URLs, change them by URL and by product, and push the auth data
	@Test
	void printListAndChangeServiceURLs() throws Exception {
		Path home = TestHome.create();
		try (TestServer server = TestServer.start(home)) {
			TestHome.runSource(home, EXAMPLE, "register", "DeviceManager", "http://h1:23015/DeviceManager/");
			// Both products share one URL, so -print shows a single line naming both; the regex
			// accepts either order.
			TestHome.runSource(home, EXAMPLE, "register", "TuningManager", "http://h1:23015/DeviceManager/");
			TestHome.Result r = TestHome.run(home, hcmdschgurl.class, "-print");
			assertEquals(0, r.code, r.toString());
			assertTrue(r.out.matches("http://h1:23015/DeviceManager/ (DeviceManager TuningManager|TuningManager DeviceManager)\n"), r.toString());

			// A change by old URL moves every service on that URL: later, DeviceManager is listed
			// at h2.
			r = TestHome.run(home, hcmdschgurl.class, "-change", "http://h1:23015/DeviceManager/", "http://h2:23015/DeviceManager/");
			assertEquals(0, r.code, r.toString());
			assertEquals("KAPM06111-I The URL was changed from \"http://h1:23015/DeviceManager/\" to \"http://h2:23015/DeviceManager/\".\n", r.out);
			// With -type HTnM, only TuningManager's URL changes, to h3, while DeviceManager stays
			// at h2.
			r = TestHome.run(home, hcmdschgurl.class, "-change", "http://h3:23015/TuningManager/", "-type", "HTnM");
			assertEquals(0, r.code, r.toString());
			r = TestHome.run(home, hcmdschgurl.class, "-list");
			assertTrue(r.out.contains("http://h2:23015/DeviceManager/\n  DeviceManager\n"), r.toString());
			assertTrue(r.out.contains("http://h3:23015/TuningManager/\n  TuningManager\n"), r.toString());
			// The sample reads the registration back through the server, so the new URL must be
			// visible there too.
			r = TestHome.runSource(home, EXAMPLE, "print");
			assertTrue(r.out.contains("registered: TuningManager TuningManager http://h3:23015/TuningManager/\n"), r.toString());

			// An old URL that no service uses, and an unknown product type, both end with exit
			// code 2.
			assertEquals(2, TestHome.run(home, hcmdschgurl.class, "-change", "http://none/", "http://h4/").code);
			assertEquals(2, TestHome.run(home, hcmdschgurl.class, "-change", "http://h4/", "-type", "NoSuchProduct").code);
			// -print and -list together are refused with exit code 1 and the usage text.
			r = TestHome.run(home, hcmdschgurl.class, "-print", "-list");
			assertEquals(1, r.code, r.toString());
			assertTrue(r.out.contains("usage: hcmdschgurl"), r.toString());
		}
	}
}
