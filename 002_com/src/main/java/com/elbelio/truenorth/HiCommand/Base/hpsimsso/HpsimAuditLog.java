/*
 * Writes three kinds of audit record of the console launch through one private method, into the
 * audit trail of the management-console application type. The three kinds differ only in log level
 * and result. A single lazily made instance holds the CommonAuditLog object whose constants build
 * each record.
 */
package com.elbelio.truenorth.HiCommand.Base.hpsimsso;

import com.elbelio.truenorth.HiCommand.Base.Logger.AuditLogManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.CommonAuditLog;

/**
 * Audit records of the single sign-on launch from a management console (application type
 * CommonAuditLog.APP_TYPE_HPSIM, category Authentication), in the record form of CommonAuditLog:
 * the console's address as "from", the user as "uid".
 */
public class HpsimAuditLog {

    private static HpsimAuditLog instance = null;

    private final CommonAuditLog common = CommonAuditLog.getInstance();

    private HpsimAuditLog() {
    }

    /**
     * Synchronized so that concurrent first calls cannot make two instances.
     */
    public static synchronized HpsimAuditLog getInstance() {
        if (instance == null)
            instance = new HpsimAuditLog();
        return instance;
    }

    public void AuditPutFaildW(String ip, String user, String msgId, String msg) {
        put(CommonAuditLog.LOGLEVEL_WARN, CommonAuditLog.RESULT_FAILED, ip, user, msgId, msg);
    }

    public void AuditPutSuccessI(String ip, String user, String msgId, String msg) {
        put(CommonAuditLog.LOGLEVEL_INFO, CommonAuditLog.RESULT_SUCCESS, ip, user, msgId, msg);
    }

    public void AuditPutOccurredW(String ip, String user, String msgId, String msg) {
        put(CommonAuditLog.LOGLEVEL_WARN, CommonAuditLog.RESULT_OCCURED, ip, user, msgId, msg);
    }

    private void put(int level, String result, String ip, String user, String msgId, String msg) {
        AuditLogManager manager = AuditLogManager.getInstance(common.APP_TYPE_HPSIM);
        // When no manager is registered for the application type, a new one is built with that
        // type as all three constructor arguments.
        if (manager == null)
            manager = new AuditLogManager(common.APP_TYPE_HPSIM, common.APP_TYPE_HPSIM, common.APP_TYPE_HPSIM);
        // The record is one comma-separated line: six empty fields, the address after
        // LOG_PROPERTY_FROM, five empty fields, the basic log type, the application type, two
        // empty fields and msg in double quotes. A null user leaves LOG_PROPERTY_UID with nothing
        // after it.
        manager.putTrace(level, null, null, common.INSTANCE_AUTH, result,
                common.LOG_PROPERTY_UID + (user == null ? "" : user), msgId,
                ",,,,,," + common.LOG_PROPERTY_FROM + ip + ",,,,," + common.LOG_TYPE_BASIC + ","
                        + common.APP_TYPE_HPSIM + ",,\"" + msg + "\"");
    }
}
