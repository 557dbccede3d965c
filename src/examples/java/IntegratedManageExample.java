/*
 * Runs one integrated-management step chosen by the first argument and prints its result. The
 * register step writes five CIM instances: a feature, its service and its licence access point
 * first, then two associations that link the feature to the other two by object path. The print
 * step lists the registered integration data and looks up each entry's LaunchURL in the
 * application list over a separate repository connection. The events and license steps take the
 * event managers through add, modify, search and delete, and any exception ends the step with a
 * one-line report.
 */
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.IntegratedManage.AuthDataCheck;
import com.elbelio.truenorth.HiCommand.Base.IntegratedManage.AuthDataPrintResponse;
import com.elbelio.truenorth.HiCommand.Base.IntegratedManage.IntegratedManage;
import com.elbelio.truenorth.HiCommand.Base.IntegratedManage.IntegrationData;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMValue;
import com.elbelio.truenorth.HiCommand.Base.event.hcmdsApplicationEvent;
import com.elbelio.truenorth.HiCommand.Base.event.hcmdsEvent;
import com.elbelio.truenorth.HiCommand.Base.event.hcmdsEventManager;
import com.elbelio.truenorth.HiCommand.Base.event.hcmdsLicenseEventManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Integrated management of the authentication data and the events, one step per run:
 * <pre>
 * register APP URL                   registers the product APP with its service at URL and its
 *                                    licence page URL/license, as a product's installer does
 * update | print | delete APP        IntegratedManage.updateAuthData / printAuthData (with the LaunchURL
 *                                    registered for each) / deleteAuthData
 * check                              AuthDataCheck.execute, then whether its flag file is there
 * events USER PASSWORD APP           adds, modifies, searches and deletes an event of APP
 * license USER PASSWORD APP CODE add|get|delete   the licence-warning event CODE of APP
 * </pre>
 * A failure is printed as the exception's class and message.
 */
public class IntegratedManageExample {
    public static void main(String[] args) {
        try {
            // An unknown command matches no branch and prints nothing. A missing argument after a
            // known command throws an index exception, which the catch reports like any other
            // failure.
            if (args[0].equals("register")) {
                register(args[1], args[2]);
            } else if (args[0].equals("update")) {
                System.out.println("update: " + new IntegratedManage().updateAuthData());
            } else if (args[0].equals("delete")) {
                System.out.println("delete: " + new IntegratedManage().deleteAuthData(args[1]));
            } else if (args[0].equals("print")) {
                AuthDataPrintResponse response = new IntegratedManage().printAuthData();
                // The list is raw, so each element is cast to IntegrationData; an empty list
                // prints nothing.
                ArrayList list = response.getRegistIntegData();
                for (int i = 0; i < list.size(); i++) {
                    IntegrationData data = (IntegrationData) list.get(i);
                    System.out.println("registered: " + data.getApplicationName() + " " + data.getServiceName()
                        + " " + launchURL(data.getApplicationName()));
                }
            } else if (args[0].equals("check")) {
                AuthDataCheck.execute();
                // Prints true or false according to whether the file named by getAuthDataFile
                // exists after execute has run.
                System.out.println("check: flag " + new File(AuthDataCheck.getAuthDataFile()).exists());
            } else if (args[0].equals("events")) {
                events(new hcmdsEventManager(args[1], args[2]), args[3]);
            } else if (args[0].equals("license")) {
                hcmdsLicenseEventManager manager = new hcmdsLicenseEventManager(args[1], args[2], args[3]);
                // args[5] picks the action: add creates the event from code args[4], delete
                // removes it, and any other word such as get only reads. The last line then shows
                // the event as it now stands, or none.
                if (args[5].equals("add")) {
                    manager.add(manager.newInstance(args[4]));
                } else if (args[5].equals("delete")) {
                    manager.delete(args[4]);
                }
                print("license", manager.get(args[4]));
            }
        } catch (Exception e) {
            System.out.println(args[0] + ": " + e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }

    static void register(String app, String url) throws Exception {
        // Each helper opens its own connection as the internal user and closes it in finally, so a
        // failure does not leave it open.
        CIMClient client = new CIMClient("hbaspeer", IUAccountUtil.HBASE_PWD);
        try {
            // The three plain instances come before the associations, whose Antecedent and
            // Dependent hold their object paths as strings.
            CIMInstance feature = create(client, "TNB_SoftwareFeature", new String[] {
                "CreationClassName", "TNB_SoftwareFeature", "Name", app, "ElementName", app, "UserVersion", "1.0" });
            CIMInstance service = create(client, "TNB_Service", new String[] {
                "CreationClassName", "TNB_Service", "Name", app, "BaseURL", url });
            CIMInstance license = create(client, "TNB_WebServiceAccessPoint", new String[] {
                "CreationClassName", "TNB_WebServiceAccessPoint", "Name", app + " license", "URL", url + "license" });
            create(client, "TNB_SoftwareFeatureServiceImpl", new String[] {
                "Antecedent", feature.getObjectPath().toString(), "Dependent", service.getObjectPath().toString() });
            create(client, "TNB_SoftwareFeatureLicenseInfo", new String[] {
                "Antecedent", feature.getObjectPath().toString(), "Dependent", license.getObjectPath().toString() });
            System.out.println("registered " + app + " at " + url);
        } finally {
            // Only the connection is closed here; instances created before a failing step stay in
            // the repository.
            client.close();
        }
    }

    /** the LaunchURL registered in the application list */
    static String launchURL(String app) throws Exception {
        CIMClient client = new CIMClient("hbaspeer", IUAccountUtil.HBASE_PWD);
        try {
            // Scans every application-list instance and returns the LaunchURL of the first whose
            // ApplicationName equals app, or null when none does. Because the call is app.equals,
            // a null name never matches.
            Enumeration e = client.enumerateInstances(new CIMObjectPath("TNB_ApplicationList"), false, false, false, false, null);
            while (e.hasMoreElements()) {
                CIMInstance inst = (CIMInstance) e.nextElement();
                if (app.equals(inst.getProperty("ApplicationName").getValue().getValue()))
                    return String.valueOf(inst.getProperty("LaunchURL").getValue().getValue());
            }
            return null;
        } finally {
            client.close();
        }
    }

    static CIMInstance create(CIMClient client, String cls, String[] properties) throws Exception {
        // The instance is made from the class definition read from the repository, so the class
        // must already exist there.
        CIMInstance inst = client.getClass(new CIMObjectPath(cls)).newInstance();
        // properties alternates name and value and must have an even length: {"Name", app,
        // "BaseURL", url} sets Name to app and BaseURL to url, and an odd length fails on i + 1.
        for (int i = 0; i < properties.length; i += 2)
            inst.setProperty(properties[i], new CIMValue(properties[i + 1]));
        client.createInstance(inst.getObjectPath(), inst);
        // The local instance is returned rather than anything read back, and its object path is
        // what the association rows refer to.
        return inst;
    }

    static void events(hcmdsEventManager manager, String app) throws Exception {
        // The event is keyed by app, event type alert and code E001.
        hcmdsApplicationEvent event = (hcmdsApplicationEvent) manager.newInstance(app, "alert", "E001");
        event.setOrder(1);
        event.setStatus("warning");
        manager.add(event);
        // A second add of the same event is expected to fail. Its message is printed and the run
        // goes on; if it does not fail, nothing is printed.
        try {
            manager.add(event);
        } catch (Exception e) {
            System.out.println("add again: " + e.getMessage());
        }
        event.setStatus("error");
        manager.modify(event);
        // The two-argument search returns every alert event of app as an array. The three-argument
        // search below looks up a single code and is tested for null once that event is gone.
        hcmdsEvent[] found = manager.search(app, "alert");
        for (int i = 0; i < found.length; i++)
            print("found", found[i]);
        // Deletes by app and event type, which covers every code of that type, not only E001.
        manager.delete(app, "alert");
        System.out.println("after delete: " + (manager.search(app, "alert", "E001") == null ? "none" : "left"));
    }

    static void print(String label, hcmdsEvent event) {
        // A null event, as from a lookup that found nothing, prints label: none instead of failing
        // on a getter.
        if (event == null) {
            System.out.println(label + ": none");
            return;
        }
        // The message is requested with a one-element locale array holding US English.
        System.out.println(label + ": " + event.getApplicationType() + " " + event.getEventType() + " " + event.getEventCode()
            + " " + event.getStatus() + " " + event.getActionURL() + " " + event.getMessage(new Locale[] { Locale.US }));
    }
}
