/*
 * Shared test support for the other tests. create lays out a fresh home, and run and runSource
 * start a class or a single-file example in a child JVM that finds the home through system
 * properties. Both go through exec, which collects the child's exit code and output into a Result.
 * query reads one value from the home's database with the connection settings the home holds. A
 * home must come from create before the other methods use it.
 */
package com.elbelio.truenorth.HiCommand.Base;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Lays out install homes with ./mkhome and runs the commands' mains in their own JVM, as the
 * README does.
 */
public final class TestHome {
	/**
	 * Base for the paths of mkhome and of the example sources: the project.dir property if set,
	 * otherwise the working directory.
	 */
	public static final Path PROJECT = Paths.get(System.getProperty("project.dir", ".")).toAbsolutePath();

	public static final class Result {
		public final int code;
		public final String out;
		public final String err;

		Result(int code, String out, String err) {
			this.code = code;
			this.out = out;
			this.err = err;
		}

		public String toString() {
			return "exit " + code + "\n" + out + err;
		}
	}

	public static Path create() throws IOException, InterruptedException {
		Path target = Paths.get(System.getProperty("build.dir", "target")).toAbsolutePath();
		// Each call makes a new temporary directory under the build directory, so tests share a
		// home only when they pass the same Path.
		Path dir = Files.createTempDirectory(Files.createDirectories(target), "home");
		Result r = exec(null, Arrays.asList(PROJECT.resolve("mkhome").toString(), dir.toString()));
		if (r.code != 0)
			throw new IOException(r.toString());
		return dir;
	}

	public static Result run(Path home, Class<?> main, String... args)
			throws IOException, InterruptedException {
		// The child runs with the test JVM's own java and class path, and both hcmds.home and
		// hcmds.varhome name the home.
		List<String> cmd = new ArrayList<String>(Arrays.asList(
			Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"),
			"-Dhcmds.home=" + home, "-Dhcmds.varhome=" + home, main.getName()));
		cmd.addAll(Arrays.asList(args));
		return exec(home, cmd);
	}

	/** Runs a single-file example program of the README (a path under the project) in its own JVM. */
	public static Result runSource(Path home, String source, String... args)
			throws IOException, InterruptedException {
		// Given a .java file, the java launcher runs it in source-file mode. Unlike run, only
		// hcmds.home is set here.
		List<String> cmd = new ArrayList<String>(Arrays.asList(
			Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"),
			"-Dhcmds.home=" + home, PROJECT.resolve(source).toString()));
		cmd.addAll(Arrays.asList(args));
		return exec(home, cmd);
	}

	/**
	 * The first column of the first row of the statement (null when it gives no rows), run as the
	 * application's database user of the home's settings (conf/init.conf, user.conf over it).
	 */
	public static String query(Path home, String application, String sql) throws Exception {
		Properties conf = new Properties();
		// user.conf is loaded after init.conf, so its keys override those of init.conf; a file
		// that does not exist is skipped.
		for (String file : new String[] { "conf/init.conf", "conf/user.conf" })
			if (Files.exists(home.resolve(file)))
				try (InputStream in = Files.newInputStream(home.resolve(file))) {
					conf.load(in);
				}
		Class.forName(conf.getProperty("HiRDB.driver"));
		try (Connection con = DriverManager.getConnection(conf.getProperty("HiRDB.url"),
				conf.getProperty("HiRDB." + application + ".user"), conf.getProperty("HiRDB." + application + ".password"));
				Statement st = con.createStatement()) {
			// A statement that gives an update count rather than a result set returns null.
			if (!st.execute(sql))
				return null;
			try (ResultSet rs = st.getResultSet()) {
				rs.next();
				return rs.getString(1);
			}
		}
	}

	private static Result exec(Path dir, List<String> cmd) throws IOException, InterruptedException {
		// Output goes to temporary files rather than pipes, so a child that writes a lot never
		// blocks while the parent waits for it.
		File out = File.createTempFile("out", ".txt");
		File err = File.createTempFile("err", ".txt");
		try {
			ProcessBuilder pb = new ProcessBuilder(cmd).redirectOutput(out).redirectError(err);
			// run and runSource start the child in the home; create passes null and keeps the
			// test's working directory.
			if (dir != null)
				pb.directory(dir.toFile());
			Process p = pb.start();
			p.getOutputStream().close(); // the end of input answers a prompt
			int code = p.waitFor();
			return new Result(code, Files.readString(out.toPath(), StandardCharsets.UTF_8),
				Files.readString(err.toPath(), StandardCharsets.UTF_8));
		} finally {
			out.delete();
			err.delete();
		}
	}

	private TestHome() {
	}
}
