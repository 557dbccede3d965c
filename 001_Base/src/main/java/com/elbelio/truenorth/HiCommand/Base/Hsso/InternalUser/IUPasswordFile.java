/*
 * Singleton over the EncodeDataFile that holds the internal users' passwords. readPasswordFile
 * loads the records and checkPasswordFile verifies them. getIUAccount then turns an application's
 * record into an account by finding the user ID that IUAccountUtil maps to that application.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser;

import com.elbelio.truenorth.HiCommand.Base.EncodeData.EncodeDataFile;
import com.elbelio.truenorth.HiCommand.Base.EncodeData.EncodeDataRecord;

import java.util.Iterator;
import java.util.Map;

/**
 * The internal users' password file (FILE_PWD under hcmds.home) in the format of EncodeDataFile:
 * one record per application, its name as key and the password of the application's internal
 * user as value. A missing file holds no account.
 */
public class IUPasswordFile
{
    /**
     * Created eagerly when the class loads, so every caller shares one instance.
     */
    private static IUPasswordFile _instance = new IUPasswordFile();

    /**
     * Shared file object from EncodeDataFile for the fixed password-file name.
     */
    private EncodeDataFile _file = EncodeDataFile.getInstance(IUAccountUtil.FILE_PWD);

    private IUPasswordFile()
    {
    }

    public static IUPasswordFile getInstance()
    {
        return _instance;
    }

    public void readPasswordFile() throws HcmdsFileIOException, FileFormException, ParamFormException
    {
        _file.readRecord();
    }

    public void checkPasswordFile() throws VerificationException
    {
        _file.checkFile();
    }

    /**
     * @return the internal user of the application with the password of the file, or null when
     *         the file has none
     */
    public IUAccount getIUAccount(String appName)
    {
        EncodeDataRecord record = _file.getRecord(appName);
        if (record == null)
            return null;
        // This is a reverse lookup: _appMap maps user IDs to application names, and the first
        // entry whose value equals appName wins. When several IDs map to one application, the
        // map's iteration order decides which one is returned.
        for (Iterator it = IUAccountUtil._appMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (appName.equals(entry.getValue()))
                return new IUAccount((String) entry.getKey(), record.getRecordValue());
        }
        // Also null when the file has a record for an application that no user ID maps to.
        return null;
    }
}
