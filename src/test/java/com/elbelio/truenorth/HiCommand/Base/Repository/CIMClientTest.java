/*
 * Tests the repository client in four ways: the README example on a new home, a main run in a
 * separate JVM that works on one TNB_ResourceGroup instance, a stopped database reported at open,
 * and object path text that CIMInHcmdsIdUtil parses back. main and outcome work as a pair: main
 * wraps each operation in a Callable, and outcome turns the result into ok, the exception's ID or
 * its text. This way the tests compare printed lines only.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.TestHome;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;

class CIMClientTest {
	// The README example on the database of a new home
	@Test
	void exampleDefinesClassesAndWorksOnTheirInstances() throws Exception {
		Path home = TestHome.create();
		TestHome.Result r = TestHome.runSource(home, "src/examples/java/RepositoryExample.java");
		assertEquals(0, r.code, r.toString());
		assertTrue(r.out.contains("created Example_HostDisk.Antecedent=\"Example_Host.Name=\\\"host1\\\"\""), r.toString());
		assertTrue(r.out.contains("changed Size=200\n"), r.toString());
		assertTrue(r.out.contains("associated Example_Disk.Serial=\"D-1\"\n"), r.toString());
		assertTrue(r.out.endsWith("read again: CIMElement cannot be found.\n"), r.toString());
	}

	// the outcomes that callers tell apart by the ID, on a seeded class and association
	@Test
	void operationsOnAResourceGroupGiveTheirIDs() throws Exception {
		// The expected lines follow main's steps in order, one line per step.
		TestHome.Result r = TestHome.run(TestHome.create(), CIMClientTest.class, "rules");
		assertEquals("read Bob's disks\n" // a quote is stored and read as it is
			+ "create again: CIMElement already exists.\n"
			+ "change a key: Invalid parameter is passed to a method.\n"
			+ "users by role Dependent: ok\n"
			+ "users by role Owner: Invalid parameter is passed to a method.\n"
			+ "change after delete: CIMElement cannot be found.\n", r.out, r.toString());
	}

	@Test
	void stoppedDatabaseIsUnavailable() throws Exception {
		Path home = TestHome.create();
		// The database is stopped before the child JVM starts, so the CIMClient constructor itself
		// must fail. This home's database is not started again afterwards.
		assertEquals(0, new ProcessBuilder(home.resolve("HDB/bin/pdstop").toString()).start().waitFor());
		TestHome.Result r = TestHome.run(home, CIMClientTest.class, "open");
		assertEquals("open: CIMUnavailableDatabaseException\n", r.out, r.toString());
	}

	// the path text stored in hcmdsID and in role columns gives its class back, whatever the keys hold
	@Test
	void pathTextGivesItsClassBack() throws Exception {
		CIMProperty name = new CIMProperty("Name", new CIMValue("a.b \"c\\"));
		String host = new CIMObjectPath("Example_Host", new Vector(Arrays.asList(name))).toString();
		// The quote and the backslash inside the key value are each escaped with a backslash, so
		// the dot and the quote in the value do not end the class name or the value.
		assertEquals("Example_Host.Name=\"a.b \\\"c\\\\\"", host);
		String link = new CIMObjectPath("Example_HostDisk",
			new Vector(Arrays.asList(new CIMProperty("Antecedent", new CIMValue(host))))).toString();
		// The association's key value is itself a quoted path that contains a dot, yet the class
		// name is still the text before the first key.
		assertEquals("Example_HostDisk", CIMInHcmdsIdUtil.getTableName(link));
		assertTrue(CIMInHcmdsIdUtil.isHasKeys(link));
		assertEquals("Example_Host", CIMInHcmdsIdUtil.getTableName(new CIMObjectPath("Example_Host").toString()));
		assertFalse(CIMInHcmdsIdUtil.isHasKeys(new CIMObjectPath("Example_Host").toString()));
	}

	/** Run by the tests in a JVM of the home: "open" or "rules". */
	public static void main(String[] args) throws Exception {
		if (args[0].equals("open")) {
			// open only constructs the client, so its line shows whether connecting succeeds.
			System.out.println("open: " + outcome(() -> new CIMClient("hbaspeer", IUAccountUtil.HBASE_PWD)));
			return;
		}
		// The steps below depend on one another: the instance created here is read, created again,
		// changed, deleted and then changed once more.
		final CIMClient client = new CIMClient("hbaspeer", IUAccountUtil.HBASE_PWD);
		final CIMInstance group = client.getClass(new CIMObjectPath("TNB_ResourceGroup")).newInstance();
		String[][] values = { { "CreationClassName", "TNB_ResourceGroup" }, { "ApplicationName", "HBase" },
			{ "ServiceName", "HBase" }, { "Number", "RG_1" }, { "Name", "Bob's disks" } };
		for (String[] value : values)
			group.setProperty(value[0], new CIMValue(value[1]));
		final CIMObjectPath path = group.getObjectPath();
		client.createInstance(path, group);
		System.out.println("read " + client.getProperty(path, "Name"));
		System.out.println("create again: " + outcome(() -> client.createInstance(path, group)));
		// Callable must return a value, so the void setProperty call is wrapped with return null.
		System.out.println("change a key: " + outcome(() -> { client.setProperty(path, "Number", new CIMValue("RG_2")); return null; }));
		for (String role : new String[] { "Dependent", "Owner" })
			System.out.println("users by role " + role + ": "
				+ outcome(() -> client.associators(path, "TNB_AccountResource", null, role, "Antecedent", false, false, null)));
		// After this delete, setInstance on the same path fails with the not-found ID.
		client.deleteInstance(path);
		System.out.println("change after delete: " + outcome(() -> { client.setInstance(path, group); return null; }));
		client.close();
	}

	private static String outcome(Callable<Object> call) {
		try {
			call.call();
			return "ok";
		} catch (CIMUnavailableDatabaseException e) {
			// This case is named by its class rather than by an ID; the stopped-database test
			// expects exactly this word.
			return "CIMUnavailableDatabaseException";
		} catch (CIMException e) {
			return e.getID();
		} catch (Exception e) {
			return e.toString();
		}
	}
}
