/*
 * Checks that hcmdsauthmove exports the account repository to CSV files and imports it back
 * unchanged. Each test runs this class's main through TestHome.run in a JVM of the home to fill,
 * change or print the repository. It then compares the sorted print output from before the export
 * with the output after the import. bin/hcmdssrv is called directly to read and set service state,
 * because an import leaves the services stopped.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMProperty;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMValue;
import com.elbelio.truenorth.HiCommand.Base.TestHome;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.junit.jupiter.api.Test;

class HcmdsauthmoveTest {
	@Test
	void exportAndImportBringTheDataBackAroundAStoppedService() throws Exception {
		Path home = TestHome.create();
		// fill must succeed first, so that every file checked below has rows to export.
		assertEquals(0, TestHome.run(home, HcmdsauthmoveTest.class, "fill").code);
		String before = TestHome.run(home, HcmdsauthmoveTest.class, "print").out;
		Path data = home.resolve("authdata");

		// The export runs with -auto. Afterwards, -status must exit with 1, which the test reads
		// as all services running.
		TestHome.Result r = TestHome.run(home, Hcmdsauthmove.class, "-export", "-datapath", data.toString(), "-auto");
		assertEquals(0, r.code, r.toString());
		// Each moved class gets a data file and a column file named after it, directly under the
		// data path.
		for (String c : Hcmdsauthmove.TABLE_NAME_LIST)
			assertTrue(Files.isRegularFile(data.resolve(c + ".csv")) && Files.isRegularFile(data.resolve(c + "_columnctr.txt")), c);
		// The same class appears under several layout folders such as 0600, 0551 and 0510, and
		// each of these copies must be non-empty.
		for (String f : new String[] { "0600/TNB_AccountUser", "0551/TNB_AccountUser", "0510/TNB_AccountUser",
				"0600/TNB_ResourceGroup", "0620/HSSO_VersatileData" })
			assertTrue(Files.readString(data.resolve(f + ".csv")).length() > 0, f);
		assertEquals(1, service(home, "-status"), "all services run after an export");

		// The repository is changed before the import so that the equality check proves the import
		// restored the data, not that the data was never touched.
		TestHome.run(home, HcmdsauthmoveTest.class, "change");
		assertNotEquals(before, TestHome.run(home, HcmdsauthmoveTest.class, "print").out);

		r = TestHome.run(home, Hcmdsauthmove.class, "-import", "-datapath", data.toString(), "-auto");
		assertEquals(0, r.code, r.toString());
		// After an import, -status exits with 0, meaning the services are stopped, so they must be
		// started before the print can read the repository.
		assertEquals(0, service(home, "-status"), "all services stopped after an import");
		assertEquals(1, service(home, "-start"));
		assertEquals(before, TestHome.run(home, HcmdsauthmoveTest.class, "print").out);
	}

	@Test
	void wrongOptionsAStoppedDatabaseAndMissingDataAreRefused() throws Exception {
		Path home = TestHome.create();
		Path data = home.resolve("authdata");
		// Giving both -import and -export is refused with 255, KAPM05802-E on stderr and the usage
		// text on stdout.
		TestHome.Result r = TestHome.run(home, Hcmdsauthmove.class, "-import", "-export", "-datapath", data.toString());
		assertEquals(255, r.code);
		assertTrue(r.err.contains("KAPM05802-E") && r.out.contains("usage: hcmdsauthmove"), r.toString());
		// -export without -datapath is refused with KAPM05803-E.
		r = TestHome.run(home, Hcmdsauthmove.class, "-export");
		assertEquals(255, r.code);
		assertTrue(r.err.contains("KAPM05803-E"), r.toString());

		// the data of a class is missing: the file is named, nothing is loaded
		Files.createDirectories(data);
		String before = TestHome.run(home, HcmdsauthmoveTest.class, "print").out;
		// Importing from an empty data directory names the first missing file,
		// TNB_AccountUser.csv, and the print afterwards must match the one taken before.
		r = TestHome.run(home, Hcmdsauthmove.class, "-import", "-datapath", data.toString());
		assertEquals(255, r.code);
		assertTrue(r.err.contains("KAPM05808-E The file " + data.resolve("TNB_AccountUser.csv")), r.toString());
		assertEquals(before, TestHome.run(home, HcmdsauthmoveTest.class, "print").out);

		// Once -stop has exited 0, an export fails with KAPM05823-E.
		assertEquals(0, service(home, "-stop"));
		r = TestHome.run(home, Hcmdsauthmove.class, "-export", "-datapath", data.toString());
		assertEquals(255, r.code);
		assertTrue(r.err.contains("KAPM05823-E"), r.toString());
	}

	// one class through the public methods; without the newest layout the older one is loaded
	// into the current table, and its accounts become internal ones
	@Test
	void oneClassComesBackFromAnOlderLayout() throws Exception {
		Path home = TestHome.create();
		assertEquals(0, TestHome.run(home, HcmdsauthmoveTest.class, "fill").code);
		String before = TestHome.run(home, HcmdsauthmoveTest.class, "print", "TNB_AccountUser").out;
		Path data = home.resolve("authdata");
		TestHome.Result r = TestHome.run(home, HcmdsauthmoveTest.class, "export", "TNB_AccountUser", data.toString());
		assertEquals(0, r.code, r.toString());
		// Reverse order sorts children before their folder, so the 0600 tree is deleted deepest
		// first. Only the older layouts remain, and the import must fall back to them.
		Files.walk(data.resolve("0600")).sorted(Collections.reverseOrder()).forEach(p -> p.toFile().delete());

		TestHome.run(home, HcmdsauthmoveTest.class, "change");
		r = TestHome.run(home, HcmdsauthmoveTest.class, "import", "TNB_AccountUser", data.toString());
		assertEquals(0, r.code, r.toString());
		// The only expected difference is AuthServer changing from external to internal. Every
		// other property of the account must come back as it was printed before.
		assertEquals(before.replace("AuthServer=external", "AuthServer=internal"),
			TestHome.run(home, HcmdsauthmoveTest.class, "print", "TNB_AccountUser").out);
	}

	/**
	 * Returns the exit code of bin/hcmdssrv for a single option, without reading its output.
	 */
	private static int service(Path home, String option) throws Exception {
		return new ProcessBuilder(home.resolve("bin/hcmdssrv").toString(), option).start().waitFor();
	}

	/**
	 * Run by the tests in a JVM of the home: "fill" puts an account with a resource group, a
	 * permission and versatile data into the repository, "change" changes them, "print" prints
	 * every instance of the classes that hcmdsauthmove moves (or of the one class given);
	 * "export"/"import" class dir run the command's public methods for one class.
	 */
	public static void main(String[] args) throws Exception {
		// export and import take the class name and then the data directory, and they need no
		// repository client of their own.
		if (args[0].equals("export") || args[0].equals("import")) {
			if (args[0].equals("export"))
				new Hcmdsauthmove().exportData(args[1], args[2]);
			else
				new Hcmdsauthmove().importData(args[1], args[2]);
			return;
		}
		// Every other step talks to the repository through this client as hbaspeer, and the client
		// is closed at the end of main.
		CIMClient client = new CIMClient("hbaspeer", IUAccountUtil.HBASE_PWD);
		if (args[0].equals("fill")) {
			// The quotes and commas in FullName, the group's Name and VersatileData check that the
			// CSV round trip keeps such characters intact.
			CIMObjectPath alice = create(client, "TNB_AccountUser", "CreationClassName", "TNB_AccountUser", "Name", "alice",
				"SystemCreationClassName", "TNB_SoftwareFeature", "SystemName", "HBase", "FullName", "Alice \"A\", Smith",
				"Password", "secret", "Number", "USER_1", "LockStatus", "false", "AuthServer", "external");
			CIMObjectPath group = create(client, "TNB_ResourceGroup", "CreationClassName", "TNB_ResourceGroup",
				"ApplicationName", "HDvM", "ServiceName", "HDvM", "Number", "RG_1", "Name", "Disks, west");
			CIMObjectPath right = create(client, "TNB_Permission", "CreationClassName", "TNB_Permission",
				"ApplicationName", "HDvM", "ServiceName", "HDvM", "Name", "View", "Enable", "true");
			// The association rows store the string form of the created paths as Antecedent and
			// Dependent, which links alice to the group and to the permission.
			create(client, "TNB_AccountResource", "Antecedent", alice.toString(), "Dependent", group.toString());
			create(client, "TNB_AccountPermission", "Antecedent", alice.toString(), "Dependent", right.toString());
			create(client, "HSSO_VersatileData", "Name", "pref", "UserID", "alice", "ApplicationName", "HDvM",
				"VersatileData", "x=\"1\", y=2", "Sequence", "0", "Fin", "1");
		} else if (args[0].equals("change")) {
			// change alters a property, deletes the only permission link and the group, and adds a
			// second account, so every kind of difference shows up in print.
			CIMObjectPath alice = path(client, "TNB_AccountUser", "alice");
			client.setProperty(alice, "FullName", new CIMValue("changed"));
			// With a null name, path returns the first instance, and fill creates exactly one
			// TNB_AccountPermission.
			client.deleteInstance(path(client, "TNB_AccountPermission", null));
			client.deleteInstance(path(client, "TNB_ResourceGroup", "Disks, west"));
			create(client, "TNB_AccountUser", "CreationClassName", "TNB_AccountUser", "Name", "bob",
				"SystemCreationClassName", "TNB_SoftwareFeature", "SystemName", "HBase", "Number", "USER_2");
		} else {
			List<String> lines = new ArrayList<String>();
			// print covers every class in TABLE_NAME_LIST, or only the class named by a second
			// argument.
			for (String c : (args.length > 1) ? new String[] { args[1] } : Hcmdsauthmove.TABLE_NAME_LIST) {
				Enumeration e = client.enumerateInstances(new CIMObjectPath(c), false, false, false, false, null);
				while (e.hasMoreElements()) {
					// Each instance becomes one line: the class name, followed by name=value for
					// each property in the order getProperties returns them.
					StringBuilder line = new StringBuilder(c);
					for (Object p : ((CIMInstance) e.nextElement()).getProperties())
						line.append(' ').append(((CIMProperty) p).getName()).append('=').append(((CIMProperty) p).getValue());
					lines.add(line.toString());
				}
			}
			// Sorting removes any dependence on enumeration order, so the before and after outputs
			// can be compared as plain strings.
			Collections.sort(lines);
			for (String line : lines)
				System.out.println(line);
		}
		client.close();
	}

	/**
	 * values alternates property names and values, so it must have an even length, and each value
	 * is set as a string CIMValue. The created path is returned so that it can be used in
	 * associations.
	 */
	private static CIMObjectPath create(CIMClient client, String c, String... values) throws Exception {
		CIMInstance instance = client.getClass(new CIMObjectPath(c)).newInstance();
		for (int i = 0; i < values.length; i += 2)
			instance.setProperty(values[i], new CIMValue(values[i + 1]));
		return client.createInstance(instance.getObjectPath(), instance);
	}

	/** the path of the (first) instance of the class whose Name is name, or of any with null */
	private static CIMObjectPath path(CIMClient client, String c, String name) throws Exception {
		// The loop ends only on a match, so callers pass names that fill has created, or null.
		Enumeration e = client.enumerateInstances(new CIMObjectPath(c), false, false, false, false, null);
		while (true) {
			CIMInstance instance = (CIMInstance) e.nextElement();
			if (name == null || name.equals(instance.getProperty("Name").getValue().getValue()))
				return instance.getObjectPath();
		}
	}
}
