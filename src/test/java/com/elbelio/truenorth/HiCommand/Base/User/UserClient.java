/*
 * Each step builds its own service from the step's user and password, so a single run can mix
 * users. A step that fails prints its exception class, and the loop goes on to the next step.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Test helper: runs steps through HcmdsUserManagementService against the server of the home, one
 * output line each, "ok" or the exception's class name. login:U:P opens the service as U; as U,
 * email:U:P:TARGET:ADDRESS sets TARGET's e-mail address, password:U:P:TARGET:NEW its password,
 * rights:U:P:TARGET[:RIGHT...] its rights of User Management and external:U:P:TARGET makes it an
 * account of the external authentication server.
 */
public class UserClient {
	public static void main(String[] args) {
		for (String step : args) {
			// Fields are split on colons, so no value may contain one. A rights step with no RIGHT
			// fields gives subList(4, 4), which is an empty set of rights.
			String[] s = step.split(":");
			try {
				HcmdsUserManagementService service = HcmdsUserManagementService.newInstance(new HcmdsUserAccount(s[1], s[2]));
				if (!s[0].equals("login")) {
					HcmdsUserAccount target = new HcmdsUserAccount(s[3], null);
					if (s[0].equals("email"))
						target.setEmail(s[4]);
					else if (s[0].equals("password"))
						target.setPassword(s[4]);
					else if (s[0].equals("external"))
						target.setExAuthServer(true);
					else {
						HcmdsPermission permission = new HcmdsPermission();
						permission.setRights(HcmdsApplication.USER_MANAGEMENT, new HashSet<String>(Arrays.asList(s).subList(4, s.length)));
						target.setPermission(permission);
					}
					service.modifyAccount(target);
				}
				System.out.println("ok");
			} catch (HcmdsUserManagementException e) {
				// Only HcmdsUserManagementException is caught; any other exception ends the run.
				System.out.println(e.getClass().getSimpleName());
			}
		}
	}
}
