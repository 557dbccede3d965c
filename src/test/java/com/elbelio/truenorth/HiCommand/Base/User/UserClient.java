package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * Test helper: runs steps through HcmdsUserManagementService against the server of the home, one
 * output line each, "ok" or the exception's class name. login:U:P opens the service as U;
 * email:U:P:TARGET:ADDRESS sets TARGET's e-mail address as U.
 */
public class UserClient {
	public static void main(String[] args) {
		for (String step : args) {
			String[] s = step.split(":");
			try {
				HcmdsUserManagementService service = HcmdsUserManagementService.newInstance(new HcmdsUserAccount(s[1], s[2]));
				if (s[0].equals("email")) {
					HcmdsUserAccount target = new HcmdsUserAccount(s[3], null);
					target.setEmail(s[4]);
					service.modifyAccount(target);
				}
				System.out.println("ok");
			} catch (HcmdsUserManagementException e) {
				System.out.println(e.getClass().getSimpleName());
			}
		}
	}
}
