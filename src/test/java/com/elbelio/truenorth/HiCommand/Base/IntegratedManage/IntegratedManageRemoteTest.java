package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.TestServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class IntegratedManageRemoteTest {
	// Integrated management through the endpoint /HiCommand/frame/IntegratedManage: the server on another loopback
	// address, which is not local to IntegratedManage
	@Test
	void updatesPrintsAndDeletesThroughTheEndpoint() throws Exception {
		Path home = TestHome.create();
		try (TestServer server = TestServer.start(home)) {
			IntegratedManageTest.run(home, "register", "DeviceManager", IntegratedManageTest.URL);
			IntegratedManageTest.run(home, "check");
			Path conf = home.resolve("conf/hsso.conf");
			// The (?m) flag makes ^ and $ match at each line, so only the hsso.hostname line is
			// replaced.
			Files.writeString(conf, Files.readString(conf).replaceAll("(?m)^hsso\\.hostname=.*$", "hsso.hostname=127.0.0.2"));

			TestHome.Result r = IntegratedManageTest.run(home, "delete", "DeviceManager");
			assertEquals("delete: 0\n", r.out, r.toString());
			assertFalse(IntegratedManageTest.run(home, "print").out.contains("DeviceManager"));
			r = IntegratedManageTest.run(home, "update");
			assertEquals("update: 0\n", r.out, r.toString());
			r = IntegratedManageTest.run(home, "print");
			assertTrue(r.out.contains("registered: DeviceManager DeviceManager " + IntegratedManageTest.URL + "\n"), r.toString());
		}
	}
}
