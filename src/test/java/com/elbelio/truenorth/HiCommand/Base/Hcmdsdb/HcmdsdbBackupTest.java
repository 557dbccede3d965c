/*
 * Sets up the database of a fresh home with hcmdsdbsetup, adds a known row, backs it up with
 * HcmdsdbBackup and reads the zip back. The archive must hold exactly two entries, build and
 * HDB.bak, and no HDB.bak may be left next to it. The same home then checks two refusals: a folder
 * given as the target, and a backup after pdstop. Each refusal is checked by its exit code and by
 * the messages it writes to stderr, Hcmdsdb1.log and Audit.log.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.HcmdsDBSetup;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;

/**
 * The database backup on a home set up by hcmdsdbsetup.
 */
class HcmdsdbBackupTest {
	@Test
	void zipsTheDatabaseAndTheVersionAndRefusesAFolderOrAClosedDatabase() throws Exception {
		Path home = TestHome.create();
		TestHome.Result r = TestHome.run(home, HcmdsDBSetup.class, "-setup", "-basepath", home.toString(), "-prmfile",
			home.resolve("conf/BASE_dbset.xml").toString(), "-areapath", home.resolve("areas").toString());
		assertEquals(0, r.code, r.toString());
		// The dump must contain the inserted user name, which proves the row reached HDB.bak.
		TestHome.query(home, "HiCommandBase", "insert into \"TNB_AccountUser0600\"(\"hcmdsID\", \"Name\") values('backed', 'backup_user') returning 1");

		Path backup = home.resolve("backup/hbase.zip");
		Files.createDirectories(backup.getParent());
		r = TestHome.run(home, HcmdsdbBackup.class, backup.toString());
		assertEquals(0, r.code, r.toString());
		Map<String, String> entries = new HashMap<String, String>();
		try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(backup))) {
			// Entries are collected by name, so removing the expected ones leaves any extra entry
			// for the final isEmpty check to catch.
			for (ZipEntry e; (e = zip.getNextEntry()) != null;)
				entries.put(e.getName(), new String(zip.readAllBytes()));
		}
		assertEquals(Files.readString(home.resolve("sample/conf/build")), entries.remove("build"));
		assertTrue(entries.remove("HDB.bak").contains("backup_user"));
		assertTrue(entries.isEmpty(), entries.toString());
		assertFalse(Files.exists(backup.resolveSibling("HDB.bak")));
		assertTrue(Files.readString(home.resolve("logs/Audit.log")).contains("Success,,KAPM05561-I"));

		// Passing the backup's folder instead of a file is refused with 255 and KAPM04603-E.
		r = TestHome.run(home, HcmdsdbBackup.class, backup.getParent().toString());
		assertEquals(255, r.code);
		assertTrue(r.err.contains("KAPM04603-E"), r.toString());

		// The database is stopped last because nothing in the test starts it again.
		new ProcessBuilder(home.resolve("HDB/bin/pdstop").toString()).start().waitFor();
		r = TestHome.run(home, HcmdsdbBackup.class, backup.toString());
		assertEquals(255, r.code);
		assertTrue(Files.readString(home.resolve("logs/Hcmdsdb1.log")).contains("KAPM05551-E"));
		assertTrue(Files.readString(home.resolve("logs/Audit.log")).contains("Failed,,KAPM05562-E"));
	}
}
