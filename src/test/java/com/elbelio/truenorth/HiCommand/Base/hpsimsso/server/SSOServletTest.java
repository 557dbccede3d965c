/*
 * Runs one server for both tests, from a home that startServer prepares: a console key pair made
 * with the JDK's keytool, its certificate imported into conf/HssoKeyStore, a limit of one on
 * outstanding keys, and HBase's launch URL registered through Client. Each sign-on request asks
 * GetKeyServlet for a key and signs key:XE:UN:UA:URL, plus any query tail, with the console's
 * private key through sign. It then sends the request to SSOServlet with get or post, and read
 * returns the status and body. The token found on the resulting page is checked by running Client
 * login in a separate process.
 */
package com.elbelio.truenorth.HiCommand.Base.hpsimsso.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOResourceGroup;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMValue;
import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.TestServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Enumeration;
import java.util.HexFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A management console (played here with a key pair from keytool, its certificate in the
 * home's key store) launches HBase by single sign-on in the running server.
 */
class SSOServletTest {
	private static final String SERVLETS = "/HiCommand/servlet/com.elbelio.truenorth.HiCommand.Base.hpsimsso.server.";
	/**
	 * The launch URL registered for HBase in startServer; a launch page must post its token to
	 * exactly this address.
	 */
	private static final String LAUNCH_URL = "http://hcmds.example/HBase/launch";

	private static Path home;
	private static TestServer server;
	/**
	 * The console's private key, loaded once and used by sign for every request.
	 */
	private static PrivateKey consoleKey;

	@BeforeAll
	static void startServer() throws Exception {
		home = TestHome.create();
		// Appended, so any user.conf the fresh home already holds is kept.
		Files.writeString(home.resolve("conf/user.conf"), "hpsim.key.max.size=1\n",
			StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		Path console = Files.createTempDirectory(home, "console");
		// The key pair stays in console.p12; only its certificate is exported and imported into
		// the home's JKS store, so the server holds no private key.
		keytool("-genkeypair", "-alias", "console", "-keyalg", "RSA", "-dname", "CN=console", "-keystore",
			console.resolve("console.p12").toString(), "-storepass", "console-pass");
		keytool("-exportcert", "-alias", "console", "-file", console.resolve("console.cer").toString(), "-keystore",
			console.resolve("console.p12").toString(), "-storepass", "console-pass");
		keytool("-importcert", "-noprompt", "-alias", "console", "-file", console.resolve("console.cer").toString(),
			"-storetype", "JKS", "-keystore", home.resolve("conf/HssoKeyStore").toString(), "-storepass", "store-pass");
		KeyStore ks = KeyStore.getInstance(console.resolve("console.p12").toFile(), "console-pass".toCharArray());
		consoleKey = (PrivateKey) ks.getKey("console", "console-pass".toCharArray());
		// The server starts only after the key store and user.conf are written.
		server = TestServer.start(home);
		// Client register runs in its own process and points HBase's launch URL at LAUNCH_URL.
		TestHome.Result r = TestHome.run(home, Client.class, "register", LAUNCH_URL);
		assertEquals(0, r.code, r.toString());
	}

	@AfterAll
	static void stopServer() throws Exception {
		if (server != null)
			server.close();
	}

	@Test
	void consoleLaunchesAnApplicationWithTheRightsOfItsRole() throws Exception {
		String url = "http://hcmds.example" + SERVLETS + "SSOServlet/HBase";
		String key = get(SERVLETS + "GetKeyServlet")[1];
		// For a GET the signed text runs past the URL to the rest of the query, here
		// &hcmdsLang=en, so the same tail goes both into the signed text and onto the query.
		String query = query(key, url, sign(key + ":sim1:simadmin:4:" + url + "&hcmdsLang=en")) + "&hcmdsLang=en";
		String[] page = get(SERVLETS + "SSOServlet?" + query);
		assertEquals("200", page[0], page[1]);
		Matcher token = Pattern.compile("action=\"" + LAUNCH_URL + "\">\n<input type=\"hidden\" name=\"hssotoken\" value=\"([^\"]+_V0300)\"")
			.matcher(page[1]);
		assertTrue(token.find(), page[1]);
		TestHome.Result r = TestHome.run(home, Client.class, "login", token.group(1));
		// sim1\simadmin is XE and UN joined by a backslash, as Client login prints the user name.
		assertEquals("user=sim1\\simadmin rights=[User Management] groups=[All Resources]\n", r.out, r.toString());

		// past hpsim.key.max.size (1) outstanding keys no key is issued
		String first = get(SERVLETS + "GetKeyServlet")[1];
		String second = get(SERVLETS + "GetKeyServlet")[1];
		// first and second are still unused at this point, and the third request is refused with
		// 503; both keys are used in the failure cases below.
		assertEquals("503", get(SERVLETS + "GetKeyServlet")[0]);

		// a reused key, a bad signature (the query tail not signed) and a localhost launch URL
		assertError(get(SERVLETS + "SSOServlet?" + query));
		assertError(get(SERVLETS + "SSOServlet?" + query(first, url, sign(first + ":sim1:simadmin:4:" + url)) + "&hcmdsLang=en"));
		String local = "http://localhost" + SERVLETS + "SSOServlet/HBase";
		// Here the key, the signature and the URL all agree, so only the localhost host in the URL
		// makes the request fail.
		assertError(get(SERVLETS + "SSOServlet?" + query(second, local, sign(second + ":sim1:simadmin:4:" + local))));
		String audit = Files.readString(home.resolve("logs/Audit.log"));
		assertTrue(audit.contains(",KAPM07368-W,") && audit.contains(",KAPM07372-E,") && audit.contains(",KAPM07376-E,"), audit);
	}

	@Test
	void launchWithoutUrlAndPostWithoutQueryString() throws Exception {
		// without URL the request's own last path segment names the application: its launch URL, no token
		String[] page = get(SERVLETS + "SSOServlet/HBase");
		assertEquals("200", page[0], page[1]);
		assertTrue(page[1].contains("action=\"" + LAUNCH_URL + "\">\n<input type=\"hidden\" name=\"hssotoken\" value=\"\""), page[1]);
		// a POST has no query string: the signed text ends at the URL
		String url = "http://hcmds.example" + SERVLETS + "SSOServlet/HBase";
		String key = get(SERVLETS + "GetKeyServlet")[1];
		page = post(SERVLETS + "SSOServlet", query(key, url, sign(key + ":sim1:simadmin:4:" + url)));
		assertEquals("200", page[0], page[1]);
		assertTrue(page[1].contains("_V0300\""), page[1]);
		// the launch without URL ended at its page: no failed check followed it into the audit log
		String audit = Files.readString(home.resolve("logs/Audit.log"));
		assertTrue(!audit.contains(",KAPM07358-E,"), audit);
	}

	/**
	 * Failures still answer 200; only the page text with KAPM07430-E tells them apart from a
	 * launch.
	 */
	private static void assertError(String[] page) {
		assertEquals("200", page[0], page[1]);
		assertTrue(page[1].contains("KAPM07430-E Single sign-on from the management console failed."), page[1]);
	}

	/**
	 * TKN is the hex signature, KEY the issued key and XE and UN the two parts of the user name;
	 * URL comes last and unencoded, so anything appended to the query follows it directly, as in
	 * the signed text.
	 */
	private static String query(String key, String url, String signature) {
		return "TKN=" + signature + "&KEY=" + key + "&XE=sim1&UN=simadmin&UA=4&URL=" + url;
	}

	/**
	 * Signs the US-ASCII bytes of the text with SHA1withRSA and returns the signature as lowercase
	 * hex, the form the TKN parameter carries.
	 */
	private static String sign(String text) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(consoleKey);
		signature.update(text.getBytes(StandardCharsets.US_ASCII));
		return HexFormat.of().formatHex(signature.sign());
	}

	private static void keytool(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
		System.arraycopy(args, 0, command, 1, args.length);
		// stderr is merged into stdout and read to the end before waitFor, so the failure message
		// gets the whole output and the process cannot stall on a full pipe.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.waitFor(), out);
	}

	private static String[] get(String path) throws Exception {
		return read((HttpURLConnection) new URL("http://127.0.0.1:" + server.port + path).openConnection());
	}

	private static String[] post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port + path).openConnection();
		// setDoOutput makes the request a POST, and the body is the form-encoded query.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.US_ASCII));
		}
		return read(c);
	}

	/** @return the status code and the body */
	private static String[] read(HttpURLConnection c) throws Exception {
		// Reading the error stream for codes of 400 and up keeps a 503 from throwing; that stream
		// may be null when there is no body, which gives an empty string.
		int code = c.getResponseCode();
		try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String[] { String.valueOf(code), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8) };
		} finally {
			c.disconnect();
		}
	}

	/** register: gives HBase its launch URL, as its installer would; login: logs in with a token. */
	public static class Client {
		public static void main(String[] args) throws Exception {
			// login prints the user name, the HBase rights and the comma-joined resource group
			// names on one line, the line the first test compares.
			if (args[0].equals("login")) {
				HSSOContext context = new HSSOContext(args[1], "HBase");
				context.login();
				HSSOSubject subject = context.getHSSOSubject();
				HSSOResourceGroup[] groups = subject.getHSSOResourceGroups();
				StringBuilder names = new StringBuilder();
				for (int i = 0; i < groups.length; i++)
					names.append(i == 0 ? "" : ",").append(groups[i].getName());
				System.out.println("user=" + subject.getUserName() + " rights=" + subject.getHSSOPermission().getRights("HBase")
					+ " groups=[" + names + "]");
				return;
			}
			// Any other first argument registers: every TNB_ApplicationList instance named HBase
			// gets args[1] as its LaunchURL, written back with setInstance.
			CIMClient client = new CIMClient("hbaspeer", IUAccountUtil.HBASE_PWD);
			try {
				Enumeration en = client.enumerateInstances(new CIMObjectPath("TNB_ApplicationList"), false, false, false, false, null);
				while (en.hasMoreElements()) {
					CIMInstance app = (CIMInstance) en.nextElement();
					if ("HBase".equals(app.getProperty("ApplicationName").getValue().getValue())) {
						app.setProperty("LaunchURL", new CIMValue(args[1]));
						client.setInstance(app.getObjectPath(), app);
					}
				}
			} finally {
				client.close();
			}
		}
	}
}
