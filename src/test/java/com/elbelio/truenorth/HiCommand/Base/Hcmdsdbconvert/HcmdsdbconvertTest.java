/*
 * Checks that hcmdsdbconvert -type HBase moves an old database into the repository of a fresh
 * home. The test builds the old database on the same PostgreSQL server by loading the repository's
 * schema script into it. It then trims the meta tables to versatile data, adds one class of its
 * own, runs the conversion and reads the results back. The finally block drops the old database
 * even when an assertion fails.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOVersatileDataManager;
import com.elbelio.truenorth.HiCommand.Base.TestHome;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * hcmdsdbconvert -type HBase from an old database made for the test (a PostgreSQL database behind
 * the old driver's stand-in) into the repository of a freshly laid-out home.
 */
class HcmdsdbconvertTest {
	@Test
	void movesTheClassesAndRowsOfAnOldDatabase() throws Exception {
		Path home = TestHome.create();
		Properties conf = new Properties();
		try (InputStream in = new FileInputStream(home.resolve("conf/init.conf").toFile())) {
			conf.load(in);
		}
		// The configured URL gets the PostgreSQL scheme so the test can connect directly. server
		// is the URL up to and including its last slash, to which a database name is appended.
		String url = conf.getProperty("HiRDB.url").replace("jdbc:hirdb:", "jdbc:postgresql:");
		String user = conf.getProperty("HiRDB.HiCommandBase.user");
		String password = conf.getProperty("HiRDB.HiCommandBase.password");
		// The database name comes from the home's folder name, with non-word characters removed
		// and lower-cased, so different homes never share one.
		String old = "hcmdsold_" + home.getFileName().toString().replaceAll("\\W", "").toLowerCase();
		String server = url.substring(0, url.lastIndexOf('/') + 1);

		// The admin connection goes to the postgres database, because a database cannot be created
		// or dropped through a connection to itself.
		try (Connection admin = DriverManager.getConnection(server + "postgres", conf.getProperty("HiRDB.HiCommandAdmin.user"),
				conf.getProperty("HiRDB.HiCommandAdmin.password")); Statement st = admin.createStatement()) {
			// The repository user owns the new database, so its connection below can create tables
			// in it.
			st.execute("create database \"" + old + "\" owner \"" + user + "\"");
			try {
				// the old database: the repository's tables, holding one class of its own and versatile data
				try (Connection con = DriverManager.getConnection(server + old, user, password); Statement o = con.createStatement()) {
					o.execute(Files.readString(home.resolve("sample/scripts/hcmdsRepository.sql")));
					// Only HSSO_VersatileData keeps its meta rows. Example_Item gets three
					// properties, a String key, a String and an Integer, and two rows whose values
					// test quotes, a comma, non-ASCII letters and a null number.
					o.execute("delete from \"TNB_PropertyMetaInfo\" where \"ClassName\" <> 'HSSO_VersatileData';"
						+ "delete from \"TNB_ClassMetaInfo\" where \"ClassName\" <> 'HSSO_VersatileData';"
						+ "insert into \"HSSO_VersatileData\" values('HSSO_VersatileData.Name=\"color\",UserID=\"System\",ApplicationName=\"HBase\"',"
						+ " 'color', 'System', 'HBase', 'blue');"
						+ "insert into \"TNB_ClassMetaInfo\"(\"ClassName\", \"Q_TableName\") values('Example_Item', 'Example_Item');"
						+ "insert into \"TNB_PropertyMetaInfo\"(\"ClassName\", \"PropertyName\", \"DataType\", \"Q_MaxLen\", \"Q_Key\", \"Q_Order\")"
						+ " values('Example_Item', 'hcmdsID', 'String', 2048, 'false', 0), ('Example_Item', 'Name', 'String', 64, 'true', 1),"
						+ " ('Example_Item', 'Count', 'Integer', 5, 'false', 2);"
						+ "create table \"Example_Item\"(\"hcmdsID\" varchar(2048), \"Name\" varchar(64), \"Count\" numeric(5));"
						+ "insert into \"Example_Item\" values('Example_Item.Name=\"a\"', 'a, \"b\"', 1), ('Example_Item.Name=\"c\"', 'Grüße', null)");
				}
				// The -ibdbfile passed to the command is a text file that holds the old database's
				// name on one line.
				Path file = home.resolve("database/old.gdb");
				Files.createDirectories(file.getParent());
				Files.writeString(file, old + "\n");
				// The driver classes from the test classpath are packed into
				// database/interclient.jar with the JDK's jar tool, and that process must exit 0.
				Path classes = Paths.get(interbase.interclient.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
				assertEquals(0, new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "jar").toString(), "cf",
					home.resolve("database/interclient.jar").toString(), "-C", classes.toString(), "interbase").start().waitFor());

				// The conversion runs through ConvertInProcess, so the printed line must end with
				// code 0, no sessions left open, and the value blue read back.
				TestHome.Result r = TestHome.run(home, ConvertInProcess.class, "-ibuser", user, "-ibpass", password, "-ibdbfile", file.toString(),
					"-csvdir", home.resolve("database/tmp").toString(), "-type", "HBase");
				assertTrue(r.out.endsWith("\n0 0 blue"), r.toString());
				try (Connection con = DriverManager.getConnection(url, user, password); Statement t = con.createStatement();
						ResultSet rs = t.executeQuery("select \"Name\" || '|' || coalesce(\"Count\"::text, '-') from \"Example_Item\" order by \"Count\"")) {
					assertTrue(rs.next());
					assertEquals("a, \"b\"|1", rs.getString(1));
					assertTrue(rs.next());
					assertEquals("Grüße|-", rs.getString(1));
				}
				try (Connection con = DriverManager.getConnection(url, user, password); Statement t = con.createStatement();
						ResultSet rs = t.executeQuery("select count(*) from \"TNB_PropertyMetaInfo\" where \"ClassName\" = 'Example_Item'")) {
					rs.next();
					assertEquals(3, rs.getInt(1));
				}

				// The converted color row must get Sequence 0 and Fin 1, which concatenate to the
				// text 01.
				assertEquals("01", TestHome.query(home, "HiCommandBase", "select \"Sequence\" || \"Fin\" from \"HSSO_VersatileData\""));

				// A wrong password for the old database gives exit code 3.
				r = convert(home, user, "wrong", file);
				assertEquals(3, r.code, r.toString());

				// Pointing the home's URL at localhost port 1 through user.conf gives exit code 2.
				// This runs last because it leaves the home's configuration unusable.
				Files.writeString(home.resolve("conf/user.conf"), "HiRDB.url=jdbc:hirdb://localhost:1/nowhere\n");
				r = convert(home, user, password, file);
				assertEquals(2, r.code, r.toString());
			} finally {
				st.execute("drop database \"" + old + "\" with (force)");
			}
		}
	}

	/**
	 * Converts in this process (as hcmdsdbsetup does), then prints its code, the sessions it left on
	 * the repository's database and the versatile data "color" of System, read through HSSOVersatileDataManager.
	 */
	public static class ConvertInProcess {
		/**
		 * Prints three values: main_exec's result, the number of other connections to the
		 * repository's database, and color as read through HSSOVersatileDataManager.
		 */
		public static void main(String[] args) throws Exception {
			System.out.print(new Hcmdsdbconvert().main_exec(args) + " " + TestHome.query(Paths.get(System.getProperty("hcmds.home")),
				"HiCommandBase", "select count(*) from pg_stat_activity where datname = current_database() and pid <> pg_backend_pid()")
				+ " " + HSSOVersatileDataManager.getInstance().getVersatileData("color", "session", "System", "HBase"));
		}
	}

	/**
	 * Runs the command in its own JVM with the options of the successful run, changing only the
	 * user and password.
	 */
	private static TestHome.Result convert(Path home, String user, String password, Path file) throws Exception {
		return TestHome.run(home, Hcmdsdbconvert.class, "-ibuser", user, "-ibpass", password, "-ibdbfile", file.toString(),
			"-csvdir", home.resolve("database/tmp").toString(), "-type", "HBase");
	}
}
