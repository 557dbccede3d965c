package com.elbelio.truenorth.HiCommand.DeviceManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the server of the application DeviceManager that Hsso.HdvmLoginModule asks when it
 * keeps its own users: it answers the commands authenticate (user, password), authorize (user)
 * and isRegisteredUniqueKey (user = a user number) from its user table
 * <hcmds.home>/conf/hdvmusers.properties, one line "user=password,number,group,role", with the
 * properties Status (COMPLETED or FAILED), UserNumber, Group and Role.
 */
public class HdvmServer extends HttpServlet
{
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
        Properties users = new Properties();
        InputStream in = new FileInputStream(System.getProperty("hcmds.home") + "/conf/hdvmusers.properties");
        try {
            users.load(in);
        } finally {
            in.close();
        }
        String command = req.getParameter("command");
        String user = req.getParameter("user");
        Properties res = new Properties();
        res.setProperty("Status", "FAILED");
        if ("isRegisteredUniqueKey".equals(command)) {
            for (Iterator it = users.entrySet().iterator(); it.hasNext();) {
                if (((String) ((Map.Entry) it.next()).getValue()).split(",")[1].equals(user))
                    res.setProperty("Status", "COMPLETED");
            }
        } else if (user != null && users.getProperty(user) != null) {
            String[] entry = users.getProperty(user).split(",");
            if ("authorize".equals(command) || ("authenticate".equals(command) && entry[0].equals(req.getParameter("password")))) {
                res.setProperty("Status", "COMPLETED");
                res.setProperty("UserNumber", entry[1]);
                res.setProperty("Group", entry[2]);
                res.setProperty("Role", entry[3]);
            }
        }
        resp.setContentType("text/plain; charset=ISO-8859-1");
        res.store(resp.getOutputStream(), null);
    }
}
