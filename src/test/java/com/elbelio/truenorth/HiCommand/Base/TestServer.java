/*
 * start picks a port, edits three configuration files of the home to use it, launches main in a
 * child JVM and waits for main's readiness line to appear in the log. close stops that process.
 * main prints "HiCommand started" only after Jetty has started, and start polls for that exact
 * text, so the two must stay in step.
 */
package com.elbelio.truenorth.HiCommand.Base;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Runs the web application /HiCommand (src/main/webapp) in embedded Jetty in its own JVM against
 * a home from TestHome.create(), as the README's mvn jetty:run does, on a free port that it
 * writes into the home's conf/hsso.conf (hsso.hostport), so that clients run with that home find
 * it, and into the URLs of init.conf that name this web application (localhost:23015). Jetty's
 * output goes to logs/jetty.log of the home.
 */
public final class TestServer implements AutoCloseable {
	public final int port;
	private final Process process;

	private TestServer(int port, Process process) {
		this.port = port;
		this.process = process;
	}

	public static TestServer start(Path home) throws IOException, InterruptedException {
		int port;
		// Binding port 0 lets the system choose a free port. The socket is closed at once so that
		// Jetty can bind the port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Path conf = home.resolve("conf/hsso.conf");
		// Multiline mode makes ^ and $ match at each line, so only the hsso.hostport line is
		// replaced.
		Files.writeString(conf, Files.readString(conf).replaceAll("(?m)^hsso\\.hostport=.*$", "hsso.hostport=" + port));
		Path init = home.resolve("conf/init.conf");
		Files.writeString(init, Files.readString(init).replace("//localhost:23015/", "//localhost:" + port + "/"));
		Path httpsd = home.resolve("httpsd/conf/httpsd.conf"); // the web server of the display strings
		Files.writeString(httpsd, Files.readString(httpsd).replaceAll("(?m)^Listen .*$", "Listen " + port));

		File log = Files.createDirectories(home.resolve("logs")).resolve("jetty.log").toFile();
		Process process = new ProcessBuilder(
			Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"), "-Dhcmds.home=" + home,
			TestServer.class.getName(), String.valueOf(port),
			TestHome.PROJECT.resolve("src/main/webapp").toString())
			.redirectErrorStream(true).redirectOutput(log).start();
		// Polls the log every 100 ms up to 600 times, about 60 seconds in all. A process that has
		// died fails the start at once, with the log as the message.
		for (int i = 0; i < 600; i++) {
			if (!process.isAlive())
				throw new IOException("the server stopped:\n" + Files.readString(log.toPath(), StandardCharsets.UTF_8));
			if (Files.readString(log.toPath(), StandardCharsets.UTF_8).contains("HiCommand started"))
				return new TestServer(port, process);
			Thread.sleep(100);
		}
		// On timeout the child is stopped before start fails, so it does not keep running with the
		// port.
		process.destroy();
		throw new IOException("the server did not start:\n" + Files.readString(log.toPath(), StandardCharsets.UTF_8));
	}

	public void close() throws InterruptedException {
		process.destroy();
		// Waiting for the exit means the process has ended by the time close returns.
		process.waitFor();
	}

	/** args: port, web application directory */
	public static void main(String[] args) throws Exception {
		Server server = new Server(Integer.parseInt(args[0]));
		WebAppContext webapp = new WebAppContext(args[1], "/HiCommand");
		// Parent-first class loading lets the web application use the classes on the test class
		// path.
		webapp.setParentLoaderPriority(true);
		// With this set, a deployment failure makes server.start() throw, so the readiness line is
		// never printed.
		webapp.setThrowUnavailableOnStartupException(true);
		ContextHandler htdocs = new ContextHandler("/"); // the web server's documents (httpsd.conf)
		ResourceHandler documents = new ResourceHandler();
		documents.setResourceBase(System.getProperty("hcmds.home") + "/httpsd/htdocs");
		htdocs.setHandler(documents);
		server.setHandler(new ContextHandlerCollection(webapp, htdocs));
		server.start();
		System.out.println("HiCommand started");
		server.join();
	}
}
