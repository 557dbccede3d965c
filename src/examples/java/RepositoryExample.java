/*
 * Drives a CIMClient through a full round trip against the repository of the home. It defines two
 * plain classes and one association class, builds one instance of each locally and then creates
 * them, with the association pointing at the other two by object path. A disk property is read,
 * changed and read back, and the disks and the host's associators are listed. The instances are
 * then removed in reverse order of their dependencies, and the classes are removed in finally so
 * that a failed run still cleans up.
 */
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClass;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMDataType;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMProperty;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMQualifier;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMValue;

import java.util.Enumeration;

/**
 * The repository: opens CIMClient on the database of the home, defines two classes and an
 * association between them, then creates, reads, changes, enumerates, associates and deletes
 * their instances, and deletes the classes again.
 */
public class RepositoryExample {
    public static void main(String[] args) throws Exception {
        // the internal user of HBase, which the constructor authenticates
        CIMClient client = new CIMClient("hbaspeer", IUAccountUtil.HBASE_PWD);
        try {
            // Classes must exist before newInstance can read them, and the association class is
            // defined with both of its properties as keys.
            client.createClass(new CIMObjectPath("Example_Host"), newClass("Example_Host", "Name", "OS", false));
            client.createClass(new CIMObjectPath("Example_Disk"), newClass("Example_Disk", "Serial", "Size", false));
            client.createClass(new CIMObjectPath("Example_HostDisk"), newClass("Example_HostDisk", "Antecedent", "Dependent", true));

            // newInstance only builds the instance locally; the loop below stores it in the
            // repository.
            CIMInstance host = newInstance(client, "Example_Host", "Name", "host1", "OS", "Linux");
            CIMInstance disk = newInstance(client, "Example_Disk", "Serial", "D-1", "Size", "100");
            CIMInstance link = newInstance(client, "Example_HostDisk", "Antecedent", host.getObjectPath().toString(),
                    "Dependent", disk.getObjectPath().toString());
            // Host and disk are created before the link that refers to them.
            for (CIMInstance inst : new CIMInstance[] { host, disk, link })
                System.out.println("created " + client.createInstance(inst.getObjectPath(), inst));

            CIMObjectPath diskPath = disk.getObjectPath();
            System.out.println("read Size=" + client.getProperty(diskPath, "Size"));
            disk.setProperty("Size", new CIMValue("200"));
            // setInstance writes the changed Size, so the following getInstance reads back 200
            // rather than 100.
            client.setInstance(diskPath, disk);
            CIMInstance read = client.getInstance(diskPath, false, false, false, null);
            System.out.println("changed Size=" + read.getProperty("Size").getValue());

            Enumeration disks = client.enumerateInstances(new CIMObjectPath("Example_Disk"), false, false, false, false, null);
            while (disks.hasMoreElements())
                System.out.println("enumerated " + ((CIMInstance) disks.nextElement()).getObjectPath());
            // Follows Example_HostDisk from the host in the Antecedent role to objects in the
            // Dependent role, with no class filter, so it yields the disk's path.
            Enumeration linked = client.associatorNames(host.getObjectPath(), "Example_HostDisk", null, "Antecedent", "Dependent");
            while (linked.hasMoreElements())
                System.out.println("associated " + linked.nextElement());

            // The link goes first, so no stored association ever refers to a deleted host or disk.
            for (CIMInstance inst : new CIMInstance[] { link, disk, host }) {
                client.deleteInstance(inst.getObjectPath());
                System.out.println("deleted " + inst.getObjectPath());
            }
            // Reading the deleted disk is expected to fail, and the CIMException's ID is printed.
            try {
                client.getInstance(diskPath, false, false, false, null);
            } catch (CIMException e) {
                System.out.println("read again: " + e.getID());
            }
        } finally {
            // Classes are deleted in reverse order of creation, so the association class goes
            // before the classes it links.
            for (String name : new String[] { "Example_HostDisk", "Example_Disk", "Example_Host" }) {
                try {
                    client.deleteClass(new CIMObjectPath(name));
                } catch (CIMException e) {
                    // not created
                }
            }
            client.close();
        }
    }

    /** A class of two String properties; the first is its key, both are keys of an association. */
    static CIMClass newClass(String name, String key, String other, boolean association) {
        // For example, Example_Disk gets Serial with KEY true and Size with KEY false, while
        // Example_HostDisk gets KEY true on both properties and also the ASSOCIATION qualifier.
        CIMClass cls = new CIMClass();
        cls.setName(name);
        cls.addProperty(newProperty(key, true));
        cls.addProperty(newProperty(other, association));
        if (association)
            cls.addQualifier(newQualifier("ASSOCIATION", CIMValue.TRUE));
        return cls;
    }

    static CIMProperty newProperty(String name, boolean key) {
        // Starts from an empty value typed STRING. Every property carries a KEY qualifier, true or
        // false, rather than leaving it out.
        CIMProperty prop = new CIMProperty(name, new CIMValue());
        prop.setType(new CIMDataType(CIMDataType.STRING));
        prop.addQualifier(newQualifier("KEY", key ? CIMValue.TRUE : CIMValue.FALSE));
        return prop;
    }

    static CIMQualifier newQualifier(String name, CIMValue value) {
        CIMQualifier qualifier = new CIMQualifier(name);
        qualifier.setValue(value);
        return qualifier;
    }

    static CIMInstance newInstance(CIMClient client, String cls, String p1, String v1, String p2, String v2)
            throws CIMException {
        // Reads the class from the repository, so it must have been created first, and then sets
        // exactly two property values.
        CIMInstance inst = client.getClass(new CIMObjectPath(cls)).newInstance();
        inst.setProperty(p1, new CIMValue(v1));
        inst.setProperty(p2, new CIMValue(v2));
        return inst;
    }
}
