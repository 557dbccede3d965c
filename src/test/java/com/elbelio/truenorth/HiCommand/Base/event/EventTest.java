/*
 * Drives the sample program IntegratedManageExample against a running server and checks what it
 * prints for application events and licence-warning events. TestHome.runSource runs one subcommand
 * of the sample per call.
 */
package com.elbelio.truenorth.HiCommand.Base.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.TestServer;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class EventTest {
	/**
	 * Source path of the sample program; the first argument passed to it selects the subcommand.
	 */
	static final String EXAMPLE = "src/examples/java/IntegratedManageExample.java";

	// Application events (add, modify, search, delete) and a licence-warning event (create, get, delete)
	@Test
	void applicationAndLicenceEvents() throws Exception {
		Path home = TestHome.create();
		try (TestServer server = TestServer.start(home)) {
			// DeviceManager is registered first, so the events and the licence warning below have
			// an application to refer to.
			TestHome.runSource(home, EXAMPLE, "register", "DeviceManager", "http://127.0.0.1:23015/DeviceManager/");
			TestHome.Result r = TestHome.runSource(home, EXAMPLE, "events", "System", "manager", "DeviceManager");
			// The second add of the same event must be rejected with KAPM00206-E. The search then
			// finds the one stored event, and after the delete none is left.
			assertEquals("add again: KAPM00206-E The specified event data has already been registered. "
				+ "(application type = DeviceManager, event type = alert, event code = E001)\n"
				+ "found: DeviceManager alert E001 error null null\n"
				+ "after delete: none\n", r.out, r.toString());

			String licence = "license: DeviceManager license L001 alert http://127.0.0.1:23015/DeviceManager/license "
				+ "A license has expired or is about to expire.\n";
			// Adding and getting the licence warning print the same line, so get returns exactly
			// what was stored.
			assertEquals(licence, TestHome.runSource(home, EXAMPLE, "license", "System", "manager", "DeviceManager", "L001", "add").out);
			assertEquals(licence, TestHome.runSource(home, EXAMPLE, "license", "System", "manager", "DeviceManager", "L001", "get").out);
			// After the delete, the get inside the sample reports none.
			assertEquals("license: none\n", TestHome.runSource(home, EXAMPLE, "license", "System", "manager", "DeviceManager", "L001", "delete").out);
		}
	}
}
