/*
 * Performs, in one process and in argument order, the reads that login makes on stored external
 * authentication records, so tests can see what a long-lived reader sees after other processes
 * change them.
 */
package com.elbelio.truenorth.HiCommand.Base.ExternalAuth;

import com.elbelio.truenorth.HiCommand.Base.TestHome;
import com.elbelio.truenorth.HiCommand.Base.hcmdsldapuser.hcmdsldapuser;

import java.nio.file.Paths;

/**
 * Test helper: one long-running reader of the stored records, as the login code reads them. Each
 * argument is a step: ldap:SERVER prints the search user and password, radius:SERVER the secret,
 * delete:SERVER runs hcmdsldapuser -delete in another process.
 */
public class ExAuthReadBack {
	public static void main(String[] args) throws Exception {
		for (String step : args) {
			// The server is everything after the first colon; a step without a colon gives indexOf
			// -1, so the whole step is the server.
			String server = step.substring(step.indexOf(':') + 1);
			if (step.startsWith("ldap:")) {
				ExAuthAccount a = new ExAuthLDAPUtil().returnExAccount(server);
				// A missing record prints "null".
				System.out.println(a == null ? "null" : a.getExAuthUserID() + " " + a.getExAuthPasswd());
			} else if (step.startsWith("radius:")) {
				System.out.println(new ExAuthRADIUSUtil().getSecretKey(server));
			} else {
				TestHome.run(Paths.get(System.getProperty("hcmds.home")), hcmdsldapuser.class, "-delete", "-name", server);
			}
		}
	}
}
