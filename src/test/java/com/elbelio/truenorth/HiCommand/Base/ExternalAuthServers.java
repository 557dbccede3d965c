package com.elbelio.truenorth.HiCommand.Base;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The external authentication servers of the tests, on loopback and free ports: an LDAP directory
 * (UnboundID in-memory) and a RADIUS server (Debian's freeradius, its own instance with a
 * configuration made here). Both know the user "alice", password "alicepw"; the directory also
 * has the search user cn=search,dc=example,dc=com, password "searchpw"; the RADIUS server's shared
 * secret for 127.0.0.1 is "radiussecret".
 */
public final class ExternalAuthServers {
	public static final String SEARCH_DN = "cn=search,dc=example,dc=com";
	public static final String RADIUS_SECRET = "radiussecret";

	/** A directory under dc=example,dc=com; users under ou=people, named by attribute uid. */
	public static InMemoryDirectoryServer startLdap() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		InMemoryDirectoryServer ds = new InMemoryDirectoryServer(config);
		ds.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		ds.add("dn: " + SEARCH_DN, "objectClass: person", "cn: search", "sn: search", "userPassword: searchpw");
		ds.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
		ds.add("dn: uid=alice,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: alice", "cn: alice",
			"sn: alice", "userPassword: alicepw");
		ds.startListening();
		return ds;
	}

	/** exauth.properties lines for the directory as server "ldap1"; the user is found by the search user (hcmdsldapuser). */
	public static String ldapProperties(InMemoryDirectoryServer ds) {
		return "auth.server.type=ldap\nauth.server.name=ldap1\nauth.ldap.ldap1.protocol=ldap\n"
			+ "auth.ldap.ldap1.host=127.0.0.1\nauth.ldap.ldap1.port=" + ds.getListenPort() + "\n"
			+ "auth.ldap.ldap1.basedn=dc=example,dc=com\nauth.ldap.ldap1.attr=uid\n"
			+ "auth.ldap.ldap1.retry.times=0\n";
	}

	/** exauth.properties lines for the RADIUS server as server "rad1" (no timeout: the default). */
	public static String radiusProperties(Radius radius, String protocol) {
		return "auth.server.type=radius\nauth.server.name=rad1\nauth.radius.rad1.protocol=" + protocol + "\n"
			+ "auth.radius.rad1.host=127.0.0.1\nauth.radius.rad1.port=" + radius.port + "\n"
			+ "auth.radius.rad1.attr.NAS-Identifier=hcmds\n";
	}

	/**
	 * A freeradius instance; it answers a rejection after 0.3 s, as a server with reject_delay does
	 * (its own reject_delay takes no value below a second, so a post-auth sleep stands for it).
	 */
	public static final class Radius implements AutoCloseable {
		public final int port;
		private final Process process;

		private Radius(int port, Process process) {
			this.port = port;
			this.process = process;
		}

		public void close() throws InterruptedException {
			process.destroy();
			process.waitFor();
		}
	}

	public static Radius startRadius() throws IOException, InterruptedException {
		if (!new File("/usr/sbin/freeradius").canExecute())
			throw new IOException("freeradius is not installed (apt-get install freeradius; .ci/run does)");
		Path target = Paths.get(System.getProperty("build.dir", "target")).toAbsolutePath();
		Path dir = Files.createTempDirectory(Files.createDirectories(target), "radius");
		int port;
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		Files.writeString(dir.resolve("radiusd.conf"), "prefix = /usr\nraddbdir = " + dir + "\nconfdir = ${raddbdir}\n"
			+ "logdir = ${raddbdir}\nrun_dir = ${raddbdir}\nlibdir = /usr/lib/freeradius\n"
			+ "pidfile = ${run_dir}/radiusd.pid\nlog {\n destination = stdout\n}\nsecurity {\n reject_delay = 0\n}\n"
			+ "client localhost {\n ipaddr = 127.0.0.1\n secret = " + RADIUS_SECRET + "\n}\n"
			+ "modules {\n pap {\n }\n chap {\n }\n files {\n  filename = ${raddbdir}/users\n }\n"
			+ " exec sleep {\n  wait = yes\n  program = \"/bin/sleep 0.3\"\n }\n}\n"
			+ "server default {\n listen {\n  type = auth\n  ipaddr = 127.0.0.1\n  port = " + port + "\n }\n"
			+ " authorize {\n  chap\n  files\n  pap\n }\n"
			+ " authenticate {\n  Auth-Type PAP {\n   pap\n  }\n  Auth-Type CHAP {\n   chap\n  }\n }\n"
			+ " post-auth {\n  Post-Auth-Type REJECT {\n   sleep\n  }\n }\n}\n");
		Files.writeString(dir.resolve("users"), "alice Cleartext-Password := \"alicepw\"\n");
		File log = dir.resolve("radius.log").toFile();
		Process process = new ProcessBuilder("/usr/sbin/freeradius", "-f", "-d", dir.toString())
			.redirectErrorStream(true).redirectOutput(log).start();
		for (int i = 0; i < 100; i++) {
			if (!process.isAlive())
				throw new IOException("freeradius stopped:\n" + Files.readString(log.toPath(), StandardCharsets.UTF_8));
			if (Files.readString(log.toPath(), StandardCharsets.UTF_8).contains("Ready to process requests"))
				return new Radius(port, process);
			Thread.sleep(100);
		}
		process.destroy();
		throw new IOException("freeradius did not start:\n" + Files.readString(log.toPath(), StandardCharsets.UTF_8));
	}

	private ExternalAuthServers() {
	}
}
