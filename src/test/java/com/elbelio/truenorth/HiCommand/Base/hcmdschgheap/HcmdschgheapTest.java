/*
 * Checks hcmdschgheap printing and changing the memory-size preset of a home. A change is accepted
 * only after the home's services have been stopped through its hcmdssrv script, and reading the
 * preset depends on usrconf.cfg being present.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdschgheap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.TestHome;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class HcmdschgheapTest {
	@Test
	void printsAndSetsThePresetWithTheServicesStopped() throws Exception {
		Path home = TestHome.create();
		TestHome.Result r = TestHome.run(home, Hcmdschgheap.class, "-print");
		assertEquals(0, r.code, r.toString());
		assertTrue(r.out.contains("KAPM05678-I The current memory size is Small."), r.toString());

		// the home's database runs
		assertEquals(254, TestHome.run(home, Hcmdschgheap.class, "-set", "Medium").code);
		// The services are stopped through the home's own script, and it must exit with 0 before
		// the change is retried.
		assertEquals(0, new ProcessBuilder(home.resolve("bin/hcmdssrv").toString(), "-stop").start().waitFor());
		r = TestHome.run(home, Hcmdschgheap.class, "-set", "Medium");
		assertEquals(0, r.code, r.toString());
		assertTrue(TestHome.run(home, Hcmdschgheap.class, "-print").out.contains("The current memory size is Medium."));
		// Huge is not a known preset, so the command exits with 2.
		assertEquals(2, TestHome.run(home, Hcmdschgheap.class, "-set", "Huge").code);

		// Without usrconf.cfg the preset cannot be read, so -print fails with 253 and KAPM05686-E.
		Files.delete(home.resolve("CC/web/containers/HiCommand/usrconf/usrconf.cfg"));
		r = TestHome.run(home, Hcmdschgheap.class, "-print");
		assertEquals(253, r.code, r.toString());
		assertTrue(r.err.contains("KAPM05686-E"), r.toString());
	}
}
