/*
 * Runs a scripted tour of the user management service against a running server, signed in as the
 * administrator named by the first two arguments. With four arguments it adds one account and
 * stops. Otherwise it writes a password and lockout policy and reads it back, then creates,
 * changes, lists, groups, grants rights to, locks, unlocks and deletes example accounts, and
 * finally provokes the failures the service reports as exceptions. One service instance serves
 * every step, and later steps rely on earlier ones: the group, rights and lock checks all act on
 * exuser1, and the three failed logins at the end count against the lock number of 3 written
 * first.
 */
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsAlreadyExistException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsApplication;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsIllegalArgumentException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsNotFoundException;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsPermission;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsResourceGroup;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsSecurityConfiguration;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserAccount;
import com.elbelio.truenorth.HiCommand.Base.User.HcmdsUserManagementService;
import com.elbelio.truenorth.HiCommand.Base.User.USXml;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * The user service, run against the running server as the README shows:
 * UserManagementExample ADMIN PASSWORD goes through the jobs of HcmdsUserManagementService as that
 * administrator and prints one line per step; UserManagementExample ADMIN PASSWORD USER USERPASSWORD
 * only adds the account USER (without rights).
 */
public class UserManagementExample {
	public static void main(String[] args) throws Exception {
		// args[0] and args[1] are read before the length check, so fewer than two arguments ends
		// in ArrayIndexOutOfBoundsException before any call to the server.
		HcmdsUserManagementService service = HcmdsUserManagementService.newInstance(new HcmdsUserAccount(args[0], args[1]));
		// Only exactly four arguments take this path; three, or five and more, fall through to the
		// full tour and the extra arguments are ignored.
		if (args.length == 4) {
			System.out.println("added " + service.addAccount(new HcmdsUserAccount(args[2], args[3])).getLoginId());
			return;
		}
		Properties policy = new Properties();
		// Policy values go in as strings under USXml tag names; minimum length 6 is what makes the
		// 5-character password "short" fail later, and a lock count of 3 matches the three bad
		// logins at the end.
		policy.setProperty(USXml.TAG_PWD_MIN_LENGTH, "6");
		policy.setProperty(USXml.TAG_PWD_MIN_NUMERIC, "1");
		policy.setProperty(USXml.TAG_LOCK_NUM, "3");
		service.getSecurityConfiguration().write(policy);
		// The configuration is fetched again after the write, so the printed values come from the
		// service rather than from the local Properties.
		HcmdsSecurityConfiguration config = service.getSecurityConfiguration();
		System.out.println("policy: min length " + config.getPasswordMinLength() + ", min numerals "
			+ config.getPasswordMinNumeric() + ", lock after " + config.getLockNumber());

		HcmdsUserAccount one = new HcmdsUserAccount("exuser1", "secret1");
		one.setFullName("Example$$One");
		service.addAccount(one);
		service.addAccount(new HcmdsUserAccount("exuser2", "secret2"));
		// The account is picked by login id alone; the password is passed as null and only the
		// e-mail is set on this new object.
		one = new HcmdsUserAccount("exuser1", null);
		one.setEmail("one@example.com");
		service.modifyAccount(one);
		// one now holds the service's copy, and the group assignment, the permission and the final
		// lock check all use this fetched object.
		one = service.getAccount(new HcmdsUserAccount("exuser1", null));
		System.out.println("get: " + one.getLoginId() + ", " + one.getFullName() + ", " + one.getEmail());
		StringBuffer ids = new StringBuffer("list:");
		HcmdsUserAccount[] all = service.getAccounts();
		for (int i = 0; i < all.length; i++)
			ids.append(' ').append(all[i].getLoginId());
		System.out.println(ids);

		HcmdsResourceGroup group = new HcmdsResourceGroup(new HcmdsApplication("HBase"), null);
		group.setName("Example Group");
		group = service.addResourceGroup(group);
		service.assignResourceGroups(one, new HcmdsResourceGroup[] { group });
		HcmdsResourceGroup[] groups = service.getResourceGroups(one, null);
		// groups[0] assumes at least one group came back; an empty array would throw
		// ArrayIndexOutOfBoundsException here.
		System.out.println("groups of exuser1: " + groups.length + " " + groups[0].getName());
		HcmdsPermission permission = new HcmdsPermission();
		// A raw Set of right names; "Admin" is granted under the USER_MANAGEMENT application only,
		// and the read-back on the next lines goes through getAccount.
		Set rights = new HashSet();
		rights.add("Admin");
		permission.setRights(HcmdsApplication.USER_MANAGEMENT, rights);
		one.setPermission(permission);
		service.modifyAccount(one);
		System.out.println("rights of exuser1: " + service.getAccount(one).getPermission().getRights(HcmdsApplication.USER_MANAGEMENT));

		HcmdsUserAccount two = new HcmdsUserAccount("exuser2", null);
		// The two prints around the status change show the lock before and after setting ACTIVE
		// through modifyAccount.
		service.lockAccounts(new HcmdsUserAccount[] { two });
		System.out.println("exuser2 locked: " + service.getAccount(two).isLocked());
		two.setStatus(HcmdsUserAccount.ACTIVE);
		service.modifyAccount(two);
		System.out.println("exuser2 locked: " + service.getAccount(two).isLocked());
		service.deleteAccount(two);

		// Only HcmdsNotFoundException is caught; if getAccount still returns the deleted account,
		// nothing is printed, and any other exception leaves main.
		try {
			service.getAccount(two);
		} catch (HcmdsNotFoundException e) {
			System.out.println("exuser2: " + e.getClass().getSimpleName());
		}
		try {
			// "short" has 5 characters, under the minimum of 6, and no numeral.
			service.addAccount(new HcmdsUserAccount("exuser3", "short"));
		} catch (HcmdsIllegalArgumentException e) {
			System.out.println("password short: " + e.getClass().getSimpleName());
		}
		try {
			// EXUSER1 differs from exuser1 only in case; the catch expects the service to reject
			// it as a duplicate, and if it is accepted nothing is printed.
			service.addAccount(new HcmdsUserAccount("EXUSER1", "secret1"));
		} catch (HcmdsAlreadyExistException e) {
			System.out.println("EXUSER1: " + e.getClass().getSimpleName());
		}

		// Each wrong password i = 1, 2, 3 is a separate sign-in through newInstance, which is what
		// throws HcmdsAuthenticationException.
		for (int i = 1; i <= 3; i++) {
			try {
				HcmdsUserManagementService.newInstance(new HcmdsUserAccount("exuser1", "wrong" + i));
			} catch (HcmdsAuthenticationException e) {
				System.out.println("login " + i + ": " + e.getClass().getSimpleName());
			}
		}
		// This read still goes through the administrator's service, after the three failures.
		System.out.println("exuser1 locked: " + service.getAccount(one).isLocked());
	}
}
