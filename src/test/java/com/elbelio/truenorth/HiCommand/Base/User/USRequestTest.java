/*
 * Builds one protocol message from two accounts, a resource group, the NULL application and a
 * security configuration, and wraps it in a Protocol element. It then parses the message with
 * USRequest.read and checks each value that comes back.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The protocol between USUserServiceRemote and the user servlet keeps what the operations rely on:
 * values that are not set stay unset (a modify without a status must not unlock, one without a
 * failure count must not reset it), texts with markup characters, empty rights sets and roles, the
 * NULL application (assign to all applications) and the policy.
 */
class USRequestTest {
	@Test
	void messageReadsBackAsWritten() throws Exception {
		HcmdsUserAccount account = new HcmdsUserAccount("a&b", null);
		account.setFullName("Ann$$<Lee>");
		account.setDescription("\"quoted\"");
		HcmdsPermission permission = new HcmdsPermission();
		Set rights = new HashSet();
		rights.add("Admin");
		permission.setRights(HcmdsApplication.USER_MANAGEMENT, rights);
		permission.setRole(HcmdsApplication.USER_MANAGEMENT, "Administrator");
		permission.setRights(new HcmdsApplication("HBase"), new HashSet());
		account.setPermission(permission);
		HcmdsUserAccount locked = new HcmdsUserAccount("b", "pw");
		locked.setStatus(HcmdsUserAccount.LOCKED);
		locked.setFailureTimes(2);
		HcmdsResourceGroup group = new HcmdsResourceGroup(new HcmdsApplication("HBase"), null);
		group.setName("G & H");
		HcmdsSecurityConfiguration config = new HcmdsSecurityConfiguration();
		config.setCheckPasswordEqualsUserId("true");
		config.setLockNumber("3");

		// append chains the parts into one body, and the order here is the order in which they
		// appear in the message.
		XmlBody body = new USXmlAccounts0600(new HcmdsUserAccount[] { account, locked })
			.append(new USXmlResourceGroups(group)).append(new USXmlApplication(HcmdsApplication.NULL))
			.append(new USXmlConfiguration0550(config));
		// The version attribute of Protocol is read back as the configuration's version, as the
		// last assertion checks.
		String xml = "<Protocol version=\"6.1\" status=\"COMPLETED\">" + body + "</Protocol>";
		USDataObject data = USRequest.read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

		HcmdsUserAccount a = data.getUserAccounts()[0];
		assertEquals("a&b", a.getLoginId());
		// The test expects "$$" in the full name to read back as a single space, while the angle
		// brackets are kept.
		assertEquals("Ann <Lee>", a.getFullName());
		assertEquals("\"quoted\"", a.getDescription());
		assertNull(a.getStatus());
		// An account written without a failure count reads back as -1, and one without a status
		// reads back as null, so a modify leaves both unchanged.
		assertEquals(-1, a.getFailureTimes());
		assertNull(a.getPassword());
		assertEquals(rights, a.getPermission().getRights(HcmdsApplication.USER_MANAGEMENT));
		assertEquals("Administrator", a.getPermission().getRole(HcmdsApplication.USER_MANAGEMENT));
		// An empty rights set for HBase is kept as an empty entry rather than dropped.
		assertTrue(a.getPermission().getRights(new HcmdsApplication("HBase")).isEmpty());
		HcmdsUserAccount b = data.getUserAccounts()[1];
		assertTrue(b.isLocked());
		assertEquals(2, b.getFailureTimes());
		assertEquals("pw", b.getPassword());
		assertNull(b.getPermission());
		assertNull(data.getResourceGroup().getId());
		assertEquals("G & H", data.getResourceGroup().getName());
		assertEquals(HcmdsApplication.NULL, data.getApplication());
		// Setting the password-equals-user-id check to true reads back as not allowing a password
		// equal to the user ID.
		assertFalse(data.getConfiguration().allowPasswordEqualseUserId());
		assertEquals(3, data.getConfiguration().getLockNumber());
		assertEquals("6.1", data.getConfiguration().getVersion());
	}
}
