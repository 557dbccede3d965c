/*
 * Drives the IntegratedManage example program and checks the lines it prints, each call in its own
 * JVM on a fresh home. With the web server running, it registers, checks, prints and deletes an
 * entry together with a licence tied to that entry. With the database stopped, it expects the
 * update to report the database as unavailable.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.TestServer;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class IntegratedManageTest {
	/**
	 * The source path is relative to the project and is launched by TestHome.runSource in
	 * source-file mode. Every run in a test uses the same home, so what one call stores is seen by
	 * the next.
	 */
	static final String EXAMPLE = "src/examples/java/IntegratedManageExample.java";
	static final String URL = "http://127.0.0.1:23015/DeviceManager/";

	static TestHome.Result run(Path home, String... args) throws Exception {
		return TestHome.runSource(home, EXAMPLE, args);
	}

	// Update (once by AuthDataCheck), print and delete in-process (the endpoint: IntegratedManageRemoteTest)
	@Test
	void registersPrintsAndDeletesInProcess() throws Exception {
		Path home = TestHome.create();
		try (TestServer server = TestServer.start(home)) {
			run(home, "register", "DeviceManager", URL);
			TestHome.Result r = run(home, "check");
			assertEquals("check: flag true\n", r.out, r.toString());
			r = run(home, "print");
			assertTrue(r.out.contains("registered: DeviceManager DeviceManager " + URL + "\n"), r.toString());

			run(home, "license", "System", "manager", "DeviceManager", "L001", "add");
			r = run(home, "delete", "DeviceManager");
			// A delete of a registered entry prints 0 and also removes the licence added for it,
			// as the next line checks. A second delete of the same name prints 1.
			assertEquals("delete: 0\n", r.out, r.toString());
			assertEquals("license: none\n", run(home, "license", "System", "manager", "DeviceManager", "L001", "get").out);
			assertFalse(run(home, "print").out.contains("DeviceManager"));
			assertEquals("delete: 1\n", run(home, "delete", "DeviceManager").out);
		}
	}

	// a stopped database is reported as unavailable, not as a failed update
	@Test
	void stoppedDatabaseIsUnavailable() throws Exception {
		Path home = TestHome.create();
		assertEquals(0, new ProcessBuilder("sh", home.resolve("HDB/bin/pdstop").toString()).start().waitFor());
		try {
			TestHome.Result r = run(home, "update");
			assertEquals("update: AuthUnavailableDatabaseException: The DBMS is not running.\n", r.out, r.toString());
		} finally {
			// The database is started again in finally, so it is running afterwards even when the
			// assertion fails.
			new ProcessBuilder("sh", home.resolve("HDB/bin/pdstart").toString()).start().waitFor();
		}
	}
}
