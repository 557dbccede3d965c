/*
 * One home and one server are started before all tests and stopped after them, so accounts a test
 * creates remain for the others; each test therefore uses its own user names. Tests create users
 * by running the user-management example with extra arguments. They then act either through
 * UserClient in a child JVM or by posting raw protocol XML to the user servlet with post.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.TestServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The user service through HcmdsUserManagementService against the running server, and the
 * rules of the server end that the service rests on.
 */
class UserServiceTest {
	static final String EXAMPLE = "src/examples/java/UserManagementExample.java";
	static Path home;
	static TestServer server;

	@BeforeAll
	static void start() throws Exception {
		home = TestHome.create();
		server = TestServer.start(home);
	}

	@AfterAll
	static void stop() throws Exception {
		server.close();
	}

	@Test
	void administratorManagesAccountsGroupsAndPolicy() throws Exception {
		// Run as System alone, the example works on exuser1 and exuser2. Each expected line is
		// looked for on its own, not in order.
		TestHome.Result r = TestHome.runSource(home, EXAMPLE, "System", "manager");
		assertEquals(0, r.code, r.toString());
		String[] lines = {
			"policy: min length 6, min numerals 1, lock after 3",
			"get: exuser1, Example One, one@example.com",
			"groups of exuser1: 1 Example Group",
			"rights of exuser1: [Admin]",
			"exuser2 locked: true",
			"exuser2 locked: false",
			"exuser2: HcmdsNotFoundException",
			"password short: HcmdsIllegalArgumentException",
			"EXUSER1: HcmdsAlreadyExistException",
			"login 3: HcmdsAuthenticationException",
			"exuser1 locked: true" };
		for (String line : lines)
			assertTrue(r.out.contains(line + "\n"), line + "\n" + r);
		// The lookaheads require System, exuser1 and exuser2 each to appear somewhere after
		// "list:", in any order.
		assertTrue(r.out.matches("(?s).*list:(?=.* System)(?=.* exuser1)(?=.* exuser2).*"), r.toString());
		// The lock count of the policy set by the example is written to the home's security.conf.
		assertTrue(Files.readString(home.resolve("conf/security.conf")).contains("AccountLockNum=3"));
	}

	@Test
	void userChangesOnlyItsOwnAccount() throws Exception {
		assertEquals(0, TestHome.runSource(home, EXAMPLE, "System", "manager", "self1", "selfpw1").code);
		TestHome.Result r = TestHome.run(home, UserClient.class, "rights:self1:selfpw1:self1:Admin",
			"email:self1:selfpw1:self1:me@example.com", "email:self1:selfpw1:System:me@example.com");
		// self1 may change its own e-mail address but cannot change its own rights or another
		// account.
		assertEquals("HcmdsAuthorizationException\nok\nHcmdsAuthorizationException\n", r.out, r.toString());
	}

	@Test
	void serverRefusesCommandsWithoutTheRight() throws Exception {
		assertEquals(0, TestHome.runSource(home, EXAMPLE, "System", "manager", "plain1", "plainpw1").code);
		String reply = post("<Protocol version=\"6.1\"><Request><Command name=\"getAccounts\"/>"
			+ "<Authentication name=\"plain1\" password=\"plainpw1\"/></Request></Protocol>");
		assertTrue(reply.contains("status=\"FAILED\"") && reply.contains("code=\"AUTHORIZATION\""), reply);
		reply = post("<Protocol version=\"6.1\"><Request><Command name=\"getAccounts\"/>"
			+ "<Authentication name=\"System\" password=\"manager\"/></Request></Protocol>");
		assertTrue(reply.contains("status=\"COMPLETED\"") && reply.contains("name=\"plain1\""), reply);
	}

	@Test
	void successfulLoginClearsTheFailures() throws Exception {
		assertEquals(0, TestHome.runSource(home, EXAMPLE, "System", "manager", "count1", "countpw1").code);
		// This replaces the whole file, leaving only a lock after 3 failures.
		Files.writeString(home.resolve("conf/security.conf"), "AccountLockNum=3\n");
		TestHome.Result r = TestHome.run(home, UserClient.class, "login:count1:bad", "login:count1:bad",
			"login:count1:countpw1", "login:count1:bad", "login:count1:bad", "login:count1:countpw1");
		// If a successful login did not clear the count, the fourth bad attempt would be the third
		// failure and would lock the account, and the last login would then fail instead of
		// printing ok.
		assertEquals("HcmdsAuthenticationException\nHcmdsAuthenticationException\nok\n"
			+ "HcmdsAuthenticationException\nHcmdsAuthenticationException\nok\n", r.out, r.toString());
	}

	static String post(String request) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:" + server.port + "/HiCommand/userservlet").openConnection();
		// Setting output on makes HttpURLConnection send a POST, with the request as its body.
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(request.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = con.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
