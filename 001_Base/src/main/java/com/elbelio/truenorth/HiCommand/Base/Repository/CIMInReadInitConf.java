/*
 * Loads the HiCommandBase database account once in the constructor and serves it through four
 * getters that give null when it could not be loaded. The two pool numbers are read again from the
 * server properties on every call and come back as raw text that may be null. Parsing that text
 * and choosing a default are left to the caller.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBProperties;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.hcmdsDBUserManagementException;

/**
 * The repository's database settings: the JDBC driver, URL and account of HiCommandBase (through
 * HDBProperties), and from init.conf the initial and increment numbers of pooled connections
 * (HiRDB.connection.init, HiRDB.connection.increment; CIMClient takes 5 and 3 without them).
 */
public class CIMInReadInitConf
{
    /**
     * Stays null when loading failed, which is why every account getter tests it first.
     */
    private HDBProperties _db;

    public CIMInReadInitConf()
    {
        // A missing account is caught here, so construction itself never fails.
        try
        {
            _db = new HDBProperties("HiCommandBase");
        }
        catch (hcmdsDBUserManagementException e)
        {
            // No account: the getters give null, which CIMClient reports as KAPM02029-E.
        }
    }

    public String getHiRDBDriver()
    {
        return (_db == null) ? null : _db.getDriver();
    }

    public String getHiRDBURL()
    {
        return (_db == null) ? null : _db.getURL();
    }

    public String getHiRDBUser()
    {
        return (_db == null) ? null : _db.getUser();
    }

    public String getHiRDBPassword()
    {
        return (_db == null) ? null : _db.getPassword();
    }

    public String getHiRDBInitConnection()
    {
        // Returns the property as text, unparsed, or null when it is absent.
        return hcmdsProperties.getServerInstance().getProperty("HiRDB.connection.init");
    }

    public String getHiRDBIncrementConnection()
    {
        return hcmdsProperties.getServerInstance().getProperty("HiRDB.connection.increment");
    }
}
