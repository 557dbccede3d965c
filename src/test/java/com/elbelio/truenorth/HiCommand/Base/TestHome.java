package com.elbelio.truenorth.HiCommand.Base;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lays out install homes with ./mkhome and runs the commands' mains in their own JVM, as the
 * README does.
 */
public final class TestHome {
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
		Path dir = Files.createTempDirectory(Files.createDirectories(target), "home");
		Result r = exec(null, Arrays.asList(PROJECT.resolve("mkhome").toString(), dir.toString()));
		if (r.code != 0)
			throw new IOException(r.toString());
		return dir;
	}

	public static Result run(Path home, Class<?> main, String... args)
			throws IOException, InterruptedException {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
			Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"),
			"-Dhcmds.home=" + home, main.getName()));
		cmd.add(cmd.size() - 1, "-Dhcmds.varhome=" + home); // issue 10: the home's var files (database/) in it too
		cmd.addAll(Arrays.asList(args));
		return exec(home, cmd);
	}

	/** Runs a single-file example program of the README (a path under the project) in its own JVM. */
	public static Result runSource(Path home, String source, String... args)
			throws IOException, InterruptedException {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
			Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"),
			"-Dhcmds.home=" + home, PROJECT.resolve(source).toString()));
		cmd.addAll(Arrays.asList(args));
		return exec(home, cmd);
	}

	private static Result exec(Path dir, List<String> cmd) throws IOException, InterruptedException {
		File out = File.createTempFile("out", ".txt");
		File err = File.createTempFile("err", ".txt");
		try {
			ProcessBuilder pb = new ProcessBuilder(cmd).redirectOutput(out).redirectError(err);
			if (dir != null)
				pb.directory(dir.toFile());
			int code = pb.start().waitFor();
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
