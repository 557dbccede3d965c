/*
 * Checks the database version-up command on a freshly laid-out home whose repository is at 06-00.
 * The first test upgrades once, runs again with nothing left to do, and then fails when the
 * database cannot be reached. The second test makes one statement of the 06-20 script fail and
 * checks that none of the script's work is kept. Each test builds its own home with
 * TestHome.create, runs the command through TestHome.run, and reads the database back through
 * query.
 */
package com.elbelio.truenorth.HiCommand.Base.dbvup.HDBdbvup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.TestHome;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;

/**
 * hcmdsdbvup on the database of a freshly laid-out home (version 06-00).
 */
class HDBdbvupTest {
	@Test
	void upgradesOnceAndTellsWhenTheDatabaseIsDown() throws Exception {
		Path home = TestHome.create();
		// The row's hcmdsID has no Sequence part yet, so the upgrade must append Sequence="0" to
		// it and fill Sequence 0 and Fin 1, as the assertion after the run expects.
		query(home, "insert into \"HSSO_VersatileData\"(\"hcmdsID\",\"Name\",\"UserID\",\"ApplicationName\",\"VersatileData\") "
			+ "values('HSSO_VersatileData.Name=\"k\",UserID=\"u\",ApplicationName=\"a\"','k','u','a','v')");

		TestHome.Result r = TestHome.run(home, HDBdbvup.class);
		assertEquals(0, r.code, r.toString());
		assertEquals("06-20", query(home, "select \"ProductVersion\" from \"TNB_DBVersion\""));
		assertEquals("HSSO_VersatileData.Name=\"k\",UserID=\"u\",ApplicationName=\"a\",Sequence=\"0\" 0 1",
			query(home, "select \"hcmdsID\" || ' ' || \"Sequence\" || ' ' || \"Fin\" from \"HSSO_VersatileData\""));

		// up to date: nothing runs
		assertEquals(0, TestHome.run(home, HDBdbvup.class).code);
		// The count stays at 2, so the second run added no duplicate property rows with Q_Order
		// above 4.
		assertEquals("2", query(home, "select count(*) from \"TNB_PropertyMetaInfo\" where \"ClassName\"='HSSO_VersatileData' and \"Q_Order\">4"));

		// The HiRDB URL points at port 1, where nothing listens, so connecting fails and the
		// command must exit with 255 and KAPM06029-E.
		Files.writeString(home.resolve("conf/user.conf"), "HiRDB.url=jdbc:hirdb://localhost:1/nowhere\n");
		r = TestHome.run(home, HDBdbvup.class);
		assertEquals(255, r.code);
		assertTrue(r.err.contains("KAPM06029-E Database is not running."), r.toString());
	}

	@Test
	void aFailingScriptLeavesTheDatabaseAsItWas() throws Exception {
		Path home = TestHome.create();
		// Overwrites the 06-20 script with three statements: one that is passed over, a table
		// creation, and an insert into a table that does not exist, which is the statement that
		// fails.
		Files.writeString(home.resolve("sample/scripts/hcmdsDbVup0620.sql"),
			"alter table \"TNB_Service\" add \"Name\" mvarchar(8);\n" // already there: passed over
				+ "create table \"T1\"(\"a\" mvarchar(4));\ninsert into \"Nowhere\" values('x');\n",
			StandardOpenOption.TRUNCATE_EXISTING);

		TestHome.Result r = TestHome.run(home, HDBdbvup.class);
		assertEquals(255, r.code);
		assertTrue(r.err.contains("KAPM06022-E"), r.toString());
		// The version stays 06-00, so the failed script never marks the repository as upgraded.
		assertEquals("06-00", query(home, "select \"ProductVersion\" from \"TNB_DBVersion\""));
		// T1 was created before the failing insert, so its absence shows that the earlier
		// statements are undone too.
		assertEquals("0", query(home, "select count(*) from pg_tables where tablename = 'T1'"));
	}

	/**
	 * Every query in this test runs against the HiCommandBase database.
	 */
	private static String query(Path home, String sql) throws Exception {
		return TestHome.query(home, "HiCommandBase", sql);
	}
}
