/*
 * Checks hcmdsdbclustersetup on a home whose databases were set up by hcmdsdbsetup: HiCommandBase
 * plus a second application, HiCommandTest1, with its own table. It checks path validation, and a
 * rebuild that fails after the export and then resumes from the status file in tmp. It checks that
 * the rows survive both -createcluster and -removecluster, and that an import fails when one
 * application's export is missing. All areas and exports live in a temporary directory that is
 * removed at the end.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbclustersetup2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.dbvup.HDBdbvup.HDBdbvup;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.HcmdsDBSetup;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * hcmdsdbclustersetup on a home set up by hcmdsdbsetup.
 */
class HcmdsdbclustersetupTest {
	@Test
	void rebuildsTheDatabaseWithItsDataAndResumesAfterTheExport() throws Exception {
		Path home = TestHome.create();
		// the paths may be 63 characters long at most
		Path dir = Files.createTempDirectory("cluster");
		try {
			// This setting is expected back in hcmdsdbset.ini once the cluster setup has run.
			Files.writeString(home.resolve("conf/cluster.conf"), "mode=online\n");
			TestHome.Result r = TestHome.run(home, HcmdsDBSetup.class, "-setup", "-basepath", home.toString(), "-prmfile",
				home.resolve("conf/BASE_dbset.xml").toString(), "-areapath", dir.resolve("areas").toString());
			assertEquals(0, r.code, r.toString());
			// A row written before the rebuild, read back afterwards.
			TestHome.query(home, "HiCommandBase", "insert into \"TNB_Locktable\" values('kept')");
			// a second application with a table of its own
			Files.writeString(home.resolve("conf/user.conf"), "HiRDB.HiCommandTest1.user=hcmdstest1\nHiRDB.HiCommandTest1.password=test1_pw\n");
			Path prm = home.resolve("Test1.xml");
			// The second application's parameter file is HBase's own file with the database,
			// application and area names replaced.
			Files.writeString(prm, Files.readString(home.resolve("conf/BASE_dbset.xml")).replace("HiCommandBase", "HiCommandTest1")
				.replace("HBase", "Test1").replace("HBASE", "TEST1"));
			r = TestHome.run(home, HcmdsDBSetup.class, "-setup", "-basepath", home.toString(), "-prmfile", prm.toString(),
				"-areapath", dir.resolve("areas").toString());
			assertEquals(0, r.code, r.toString());
			// One row has a null Count, so the check after the rebuild also covers nulls.
			TestHome.query(home, "HiCommandTest1", "create schema authorization hcmdstest1; create table \"Items\"(\"Name\" varchar(16), \"Count\" integer); insert into \"Items\" values('a', 1), ('b', null)");
			// the repository as the server leaves it: at DATABASE.version
			assertEquals(0, TestHome.run(home, HDBdbvup.class).code);
			String export = dir.resolve("export").toString();

			// Exit code 254 when the export path names the database directory itself, and on the
			// next line when a path component is 64 characters long.
			assertEquals(254, cluster(home, dir.resolve("db").toString(), dir.resolve("db/.").toString()).code);
			assertEquals(254, cluster(home, dir.resolve("d".repeat(64)).toString(), export).code);

			// the rebuild fails after the export: the run again starts from the rebuild
			Files.createFile(dir.resolve("file"));
			r = cluster(home, dir.resolve("file/db").toString(), export);
			// Exit code 249, and the status file records done_export, which is what the next run
			// resumes from.
			assertEquals(249, r.code, r.toString());
			assertTrue(Files.readString(home.resolve("tmp/clustersetup_status")).contains("command.status=done_export"));
			r = cluster(home, dir.resolve("db").toString(), export);
			assertEquals(0, r.code, r.toString());
			// This run starts from the rebuild, so KAPM06584-I is not printed.
			assertFalse(r.out.contains("KAPM06584-I"), r.toString());
			assertEquals("kept", TestHome.query(home, "HiCommandBase", "select * from \"TNB_Locktable\""));
			assertTrue(Files.isRegularFile(dir.resolve("db/HBase/SYS01")));
			assertEquals("mode=online", Files.readString(home.resolve("conf/hcmdsdbset.ini")).trim());
			// Rows a/1 and b/null give "a1" and "b", because coalesce turns the null concatenation
			// into an empty string, so the ordered aggregate is "a1b".
			assertEquals("a1b", TestHome.query(home, "HiCommandTest1", "select string_agg(\"Name\" || coalesce(\"Count\" || '', ''), '' order by \"Name\") from \"Items\""));
			r = TestHome.run(home, Hcmdsdbclustersetup.class, "-removecluster", "-databasepath", dir.resolve("db2").toString(),
				"-exportpath", dir.resolve("export2").toString());
			assertEquals(0, r.code, r.toString());
			assertEquals("a1b", TestHome.query(home, "HiCommandTest1", "select string_agg(\"Name\" || coalesce(\"Count\" || '', ''), '' order by \"Name\") from \"Items\""));

			// an import whose data of an application are missing
			Files.writeString(home.resolve("tmp/clustersetup_status"), "command.status=done_remake\n");
			// Renaming HiCommandBase's export directory leaves that application with nothing to
			// import, so the run fails with 250 and KAPM06592-E.
			Files.move(dir.resolve("export/HiCommandBase"), dir.resolve("export/moved"));
			r = cluster(home, dir.resolve("db").toString(), export);
			assertEquals(250, r.code, r.toString());
			assertTrue(r.err.contains("KAPM06592-E The data to be imported to \"HiCommandBase\" is not in"), r.toString());
		} finally {
			// Reverse order visits files before the directories that contain them, so each
			// directory is empty when it is deleted.
			try (Stream<Path> files = Files.walk(dir)) {
				files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		}
	}

	/**
	 * Runs -createcluster with the given database and export paths.
	 */
	private static TestHome.Result cluster(Path home, String databasePath, String exportPath) throws Exception {
		return TestHome.run(home, Hcmdsdbclustersetup.class, "-createcluster", "-databasepath", databasePath, "-exportpath",
			exportPath);
	}
}
