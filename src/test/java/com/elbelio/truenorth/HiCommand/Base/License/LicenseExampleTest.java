/*
 * Writes licence files of Base64-encoded keys into a fresh home and runs the License example on
 * them. It checks the status and information lines the example prints and the expired flag. It
 * also checks that the example fails with exit code 1 on a malformed key or a missing file.
 */
package com.elbelio.truenorth.HiCommand.Base.License;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.TestHome;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class LicenseExampleTest {
	/** A licence file of keys made for the test: the Base64 lines of the decoded keys. */
	private static Path licenceFile(Path home, String... keys) throws Exception {
		StringBuilder text = new StringBuilder();
		// Each key is encoded on its own line, followed by a blank line. The file is always
		// written to licence.txt of the home, so a later call replaces the earlier file at the
		// same path.
		for (String key : keys)
			text.append(Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8))).append("\n\n");
		return Files.writeString(home.resolve("licence.txt"), text);
	}

	// Phase3 key: ident 1, PPID, device no. (hex), type, device type, reserv, capacity, expiry, serial
	private static String key(String type, String capacity, String expiry) {
		// The device number 0001117B is written in hex; read as a number it is 70011, which is the
		// device the example prints.
		return "1" + "0A1" + "0001117B" + type + "0" + "0" + capacity + expiry + "SERIAL0000000001";
	}

	// Status, information and expiry of a licence file
	@Test
	void readsStatusInformationAndExpiry() throws Exception {
		Path home = TestHome.create();
		Path file = licenceFile(home, key("X", "0010", "20000101"), key("P", "0000", "00000000"));
		TestHome.Result r = TestHome.runSource(home, "src/examples/java/LicenseExample.java", file.toString());
		assertEquals(0, r.code, r.toString());
		assertEquals("status: PPID 0A1, device 70011, type P, capacity 0010, expires 20000101, serial SERIAL0000000001\n"
			+ "information: PPID 0A1, device 70011, type P, capacity -, expires 00000000, serial SERIAL0000000001\n"
			+ "expired: true\n", r.out, r.toString());

		// This rewrites the same licence.txt that file points to, so the second run reads only
		// this key, whose expiry date has not yet passed.
		licenceFile(home, key("T", "0010", "99991231"));
		r = TestHome.runSource(home, "src/examples/java/LicenseExample.java", file.toString());
		assertTrue(r.out.endsWith("expired: false\n"), r.toString());
	}

	// the format check: one bad key rejects the file; a missing file is its own error
	@Test
	void malformedKeyOrMissingFileIsRejected() throws Exception {
		Path home = TestHome.create();
		Path file = licenceFile(home, key("P", "0010", "99991231"), key("Q", "0010", "99991231"));
		TestHome.Result r = TestHome.runSource(home, "src/examples/java/LicenseExample.java", file.toString());
		assertEquals(1, r.code, r.toString());
		assertTrue(r.out.startsWith("hcmdsFormatException: KAPM00253-E"), r.toString());

		// A key written as plain text rather than in Base64 is rejected with the same format error
		// as a bad key.
		Files.writeString(file, key("P", "0010", "99991231") + "\n");
		r = TestHome.runSource(home, "src/examples/java/LicenseExample.java", file.toString());
		assertTrue(r.out.startsWith("hcmdsFormatException: KAPM00253-E"), r.toString());

		r = TestHome.runSource(home, "src/examples/java/LicenseExample.java", home.resolve("none.txt").toString());
		assertEquals(1, r.code, r.toString());
		assertTrue(r.out.startsWith("FileNotFoundException"), r.toString());
	}
}
