/*
 * Checks hcmdsdbsetup on a freshly laid-out home. The first test sets up two applications, each
 * with an RD area in its own file system, using parameter files built by prmFile. It follows
 * pd_max_users in pdsys and the order file as applications are added and removed, and it covers
 * removal after the area's file has been lost. The second test checks the lookup of an
 * application's system file in the RD area file that FileHandler writes.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.TestHome;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * hcmdsdbsetup on a freshly laid-out home and its database.
 */
class HcmdsDBSetupTest {
	@Test
	void setsUpMergesAndUnsetsApplications() throws Exception {
		Path home = TestHome.create();
		Path areas = home.resolve("areas");
		// Database users and passwords for both test applications, which the setups read from
		// user.conf.
		Files.writeString(home.resolve("conf/user.conf"), "HiRDB.HiCommandTest1.user=hcmdstest1\nHiRDB.HiCommandTest1.password=test1_pw\n"
			+ "HiRDB.HiCommandTest2.user=hcmdstest2\nHiRDB.HiCommandTest2.password=test2_pw\n");

		// Without -basepath, setup fails with 255 and the usage text names the missing option.
		TestHome.Result r = TestHome.run(home, HcmdsDBSetup.class, "-setup", "-prmfile", "x.xml");
		assertEquals(255, r.code);
		assertTrue(r.out.contains("-basepath"), r.toString());

		// the first setup also makes HiCommandBase's RD area and loads the repository anew
		TestHome.query(home, "HiCommandBase", "update \"TNB_DBVersion\" set \"ProductVersion\" = 'before' returning 1");
		r = setup(home, prmFile(home, "HiCommandTest1", 5), areas, "-sethbase");
		assertEquals(0, r.code, r.toString());
		assertEquals("06-20", TestHome.query(home, "HiCommandBase", "select \"ProductVersion\" from \"TNB_DBVersion\""));
		assertEquals("1", TestHome.query(home, "HiCommandTest1", "select 1"));
		assertTrue(Files.isRegularFile(home.resolve("database/HBase/SYS01")));
		assertTrue(Files.isRegularFile(areas.resolve("HiCommandTest1/SYS01")));
		// pd_max_users adds up across applications: 15 after Test1's 5 users, 22 (15 + 7) after
		// Test2's 7, and back to 15 once Test2 is removed.
		assertTrue(Files.readString(home.resolve("HDB/conf/pdsys")).contains("set pd_max_users = 15"));

		r = setup(home, prmFile(home, "HiCommandTest2", 7), areas);
		assertEquals(0, r.code, r.toString());
		assertTrue(Files.readString(home.resolve("HDB/conf/pdsys")).contains("set pd_max_users = 22"));
		// The order file lists the databases in the order they were set up, with HiCommandBase
		// first.
		assertEquals("HiCommandBase\nHiCommandTest1\nHiCommandTest2\n", Files.readString(home.resolve("conf/hcmdsdbsetOrder.ini")));

		// An application that was never set up cannot be removed and gives 254.
		assertEquals(254, unsetup(home, "HiCommandTest3").code);

		// the area's file system is lost: removing the area fails, the RD area recovery makes it
		// anew, and the retry removes the application
		Files.delete(areas.resolve("HiCommandTest2/SYS01"));
		r = unsetup(home, "HiCommandTest2");
		assertEquals(0, r.code, r.toString());
		// The failure to remove the area is reported, yet the command still exits with 0 because
		// the retry succeeded.
		assertTrue(r.err.contains("KAPM06324-E"), r.toString());
		assertFalse(Files.exists(areas.resolve("HiCommandTest2")));
		assertTrue(Files.readString(home.resolve("HDB/conf/pdsys")).contains("set pd_max_users = 15"));
		// The application's database no longer exists, so connecting to it throws.
		assertThrows(SQLException.class, () -> TestHome.query(home, "HiCommandTest2", "select 1"));
	}

	@Test
	void findsTheSystemFileOfAnApplicationInTheRDAreaFile() throws Exception {
		File file = File.createTempFile("hcmdsdbsetRDArea", ".ini");
		file.deleteOnExit();
		// Records App1's CREATE entry for RD1 with its system file path in the temporary file.
		FileHandler.setRDAreaPoint("App1", "RD1", "CREATE", "RD1/SYS01/F01", "/areas/App1/SYS01", file.getPath());
		assertTrue(FileHandler.getSysFilePoint("App1", "/areas/App1/SYS01", file.getPath()));
		// The same path belongs to App1, so the lookup fails for App2.
		assertFalse(FileHandler.getSysFilePoint("App2", "/areas/App1/SYS01", file.getPath()));
	}

	/**
	 * Extra options such as -sethbase are added after the standard setup arguments.
	 */
	private static TestHome.Result setup(Path home, Path prmFile, Path areas, String... more) throws Exception {
		List<String> args = new ArrayList<String>(Arrays.asList("-setup", "-basepath", home.toString(), "-prmfile",
			prmFile.toString(), "-areapath", areas.toString()));
		args.addAll(Arrays.asList(more));
		return TestHome.run(home, HcmdsDBSetup.class, args.toArray(new String[0]));
	}

	private static TestHome.Result unsetup(Path home, String app) throws Exception {
		return TestHome.run(home, HcmdsDBSetup.class, "-unsetup", "-basepath", home.toString(), "-type", app);
	}

	/** A parameter file of one RD area in a file system of its own. */
	private static Path prmFile(Path home, String app, int users) throws Exception {
		Path file = home.resolve(app + ".xml");
		Files.writeString(file, "<HcmdsParameters><APPLICATION NAME=\"" + app + "\">\n"
			+ "<SystemParameter><PARAMETER NAME=\"pd_max_users\"><VALUE>" + users + "</VALUE></PARAMETER></SystemParameter>\n"
			+ "<RDAREA NAME=\"" + app.toUpperCase() + "\"><CreateRDArea>\n"
			+ "<RDAreaParameter NAME=\"F01\">" + prm("rd_page_leng", 4096) + prm("rd_segment_size", 10)
			+ prm("rd_init_segment_count", 10) + prm("rd_gbuf_count", 10) + "</RDAreaParameter>\n"
			+ "<FileSystemParameter NAME=\"SYS01\">" + prm("sys_filesys_size", 1) + prm("sys_max_file_count", 10)
			+ prm("sys_max_increment_filesys_count", 0) + "</FileSystemParameter>\n"
			+ "</CreateRDArea></RDAREA></APPLICATION></HcmdsParameters>\n");
		return file;
	}

	/**
	 * One PARAMETER element with its name and value.
	 */
	private static String prm(String name, int value) {
		return "<PARAMETER NAME=\"" + name + "\"><VALUE>" + value + "</VALUE></PARAMETER>";
	}
}
