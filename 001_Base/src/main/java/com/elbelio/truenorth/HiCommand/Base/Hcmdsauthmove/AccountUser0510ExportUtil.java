/*
 * Copies every TNB_AccountUser instance in the CIM repository into the database table of the same
 * name, issuing one literal INSERT per instance. exec enumerates instances through the inherited
 * _client. It shortens Description and FullName to 80 characters with setPropertyForCut, appends
 * sixteen values with setObjValueSQL in the column order of COLUMN_SQL_PART, then runs and commits
 * each statement through the inherited _accesser. Because each row is committed on its own, an SQL
 * failure partway through leaves the earlier rows in the table. The failure is logged together
 * with the failing statement and rethrown as AuthmoveRepositoryException.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove;

import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBAccesser;

import java.sql.SQLException;
import java.util.Enumeration;

/**
 * TNB_AccountUserのインスタンスをINSERT文でDBへエクスポートします。
 * 
 */
public class AccountUser0510ExportUtil extends ExportUtil {

    /* クラス名 */
    private static final String className =
            "AccountUser0510ExportUtil";

    /* ログ用クラス */
    private AuthmoveLog _authmLog = new AuthmoveLog(className);

    /* Descriptionの出力を制限する文字数 */
    private final int DESCRIPTION_CUTNUM = 80;

    /* FullNameの出力を制限する文字数 */
    private final int FULLNAME_CUTNUM = 80;

    /* プロパティ定数 */
    private final String ATT_HCMDSID             = "hcmdsID";
    /**
     * Each constant serves both as the CIM property name read in exec and as the double-quoted,
     * case-sensitive SQL column name in COLUMN_SQL_PART.
     */
    private final String ATT_CCNAME              = "CreationClassName";
    private final String ATT_NAME                = "Name";
    private final String ATT_SYSCCNAME           = "SystemCreationClassName";
    private final String ATT_SYSNAME             = "SystemName";
    private final String ATT_USERID              = "UserID";
    private final String ATT_CAPTION             = "Caption";
    private final String ATT_DESCRIPTION         = "Description";
    private final String ATT_INSTDATE            = "InstallDate";
    private final String ATT_STATUS              = "Status";
    private final String ATT_FULLNAME            = "FullName";
    private final String ATT_PASSWD              = "Password";
    private final String ATT_NUMBER              = "Number";
    private final String ATT_EMAIL               = "Email";
    /**
     * LockStatus and LoginFailedCount are the two columns that separate the _0551 list from the
     * _0501 list, and exec always reads and writes both of them.
     */
    private final String ATT_LOCK_STATUS         = "LockStatus";
    private final String ATT_LOGIN_FAIL_CNT      = "LoginFailedCount";  

    /* ＳＱＬ文カラム部 */
    private final String COLUMN_SQL_PART =
            "\"" + ATT_HCMDSID           + "\","
          + "\"" + ATT_CCNAME            + "\","
          + "\"" + ATT_NAME              + "\","
          + "\"" + ATT_SYSCCNAME         + "\","
          + "\"" + ATT_SYSNAME           + "\","
          + "\"" + ATT_USERID            + "\","
          + "\"" + ATT_CAPTION           + "\","
          + "\"" + ATT_DESCRIPTION       + "\","
          + "\"" + ATT_INSTDATE          + "\","
          + "\"" + ATT_STATUS            + "\","
          + "\"" + ATT_FULLNAME          + "\","
          + "\"" + ATT_PASSWD            + "\","
          + "\"" + ATT_NUMBER            + "\","
          + "\"" + ATT_EMAIL             + "\","
          + "\"" + ATT_LOCK_STATUS       + "\","
          + "\"" + ATT_LOGIN_FAIL_CNT    + "\"";

    /* TNB_AccountUserテーブルのカラム名（LockStatus, LoginFailedCountなし） */
    protected static final String ACCOUNT_USER_COLUMN_0501[] ={
        "hcmdsID","CreationClassName","Name",
        "SystemCreationClassName","SystemName","UserID",
        "Caption","Description",
        "InstallDate","Status","FullName",
        "Password","Number","Email"
    };

    /* TNB_AccountUserテーブルのカラム名（LockStatus, LoginFailedCountあり） */
    protected static final String ACCOUNT_USER_COLUMN_0551[] = {
        "hcmdsID","CreationClassName","Name",
        "SystemCreationClassName","SystemName","UserID",
        "Caption","Description",
        "InstallDate","Status","FullName",
        "Password","Number","Email",
        "LockStatus","LoginFailedCount"
    };

    /**
     * コンストラクタ
     * @param  client CIMClientオブジェクト
     * @param  accesser HDBAccesserオブジェクト
     */
    public AccountUser0510ExportUtil(CIMClient client, HDBAccesser accesser) {

        // Stores the client and accesser in ExportUtil's _client and _accesser, which exec relies
        // on.
        super(client, accesser);

    }

    /**
     * エクスポート文作成メイン処理
     * @exception CIMException リポジトリの操作に失敗した場合により発生します
     * @exception AuthmoveRepositoryException SQLの実行に失敗した場合に発生します
     */
    public void exec() throws CIMException, AuthmoveRepositoryException {

        // The matching end message is logged in finally, so the start/end pair appears even when
        // an exception leaves the method.
        _authmLog.putStart("exec", "KAPM05800-I");
        
        // Declared outside the try so the catch block can put the most recently built statement
        // into its error message.
        String sqlBuffer = null;
        try {
            CIMObjectPath accUserPath = new CIMObjectPath("TNB_AccountUser");
            // Only SQLException is caught below, so a CIMException from this enumeration or from a
            // property access propagates unchanged after the end message is logged.
            Enumeration accUsers = _client.enumerateInstances(accUserPath,
                    false, false, false, false, null);

            StringBuffer sbValue = null;
            String sqlStr = null;

            // Each pass builds, logs, executes and commits one row. An empty enumeration inserts
            // nothing and returns normally.
            while (accUsers.hasMoreElements()) {

                /* TNB_AccountUserのレコードを取得する */
                CIMInstance accUserIns = (CIMInstance)accUsers.nextElement();

                /* Descriptionの値を切る(max80) */
                setPropertyForCut(accUserIns, ATT_DESCRIPTION,
                        accUserIns.getProperty(ATT_DESCRIPTION).getValue().getValue(), DESCRIPTION_CUTNUM);
                /* FullNameの値を切る(max80) */
                setPropertyForCut(accUserIns, ATT_FULLNAME,
                        accUserIns.getProperty(ATT_FULLNAME).getValue().getValue(), FULLNAME_CUTNUM);

                /* SQL文字列 */
                sbValue = new StringBuffer(1024);
                
                // The truncation above rewrote Description and FullName in the instance, so the
                // reads below return the cut values; for example, a 95-character FullName is
                // inserted as its first 80 characters. The first value, the object name taken from
                // the path, fills the hcmdsID column.
                sbValue = setObjValueSQL(sbValue, accUserIns.getObjectPath().getObjectName(), true);
                sbValue = setObjValueSQL(sbValue, accUserIns.getProperty(ATT_CCNAME).getValue().getValue(), true);
                sbValue = setObjValueSQL(sbValue, accUserIns.getProperty(ATT_NAME).getValue().getValue(), true);
                sbValue = setObjValueSQL(sbValue, accUserIns.getProperty(ATT_SYSCCNAME).getValue().getValue(), true);
                sbValue = setObjValueSQL(sbValue, accUserIns.getProperty(ATT_SYSNAME).getValue().getValue(), true);
                sbValue = setObjValueSQL(sbValue, accUserIns.getProperty(ATT_USERID).getValue().getValue(), true);
                sbValue = setObjValueSQL(sbValue, accUserIns.getProperty(ATT_CAPTION).getValue().getValue(), true);
                sbValue = setObjValueSQL(sbValue, accUserIns.getProperty(ATT_DESCRIPTION).getValue().getValue(), true);
                sbValue = setObjValueSQL(sbValue, accUserIns.getProperty(ATT_INSTDATE).getValue().getValue(), true);
                sbValue = setObjValueSQL(sbValue, accUserIns.getProperty(ATT_STATUS).getValue().getValue(), true);
                sbValue = setObjValueSQL(sbValue, accUserIns.getProperty(ATT_FULLNAME).getValue().getValue(), true);
                sbValue = setObjValueSQL(sbValue, accUserIns.getProperty(ATT_PASSWD).getValue().getValue(), true);
                sbValue = setObjValueSQL(sbValue, accUserIns.getProperty(ATT_NUMBER).getValue().getValue(), true);
                sbValue = setObjValueSQL(sbValue, accUserIns.getProperty(ATT_EMAIL).getValue().getValue(), true);
                // Values must follow COLUMN_SQL_PART exactly. Adding, removing or reordering a
                // line here without the same change there puts values into the wrong columns.
                sbValue = setObjValueSQL(sbValue, accUserIns.getProperty(ATT_LOCK_STATUS).getValue().getValue(), true);
                // false for the last value so that no comma precedes the closing parenthesis.
                sbValue = setObjValueSQL(sbValue, accUserIns.getProperty(ATT_LOGIN_FAIL_CNT).getValue().getValue(), false);

                // Produces, for example, INSERT INTO
                // "TNB_AccountUser"("hcmdsID",...,"LoginFailedCount")
                // VALUES('id','cls',...,null,3). Values are embedded as literals escaped by
                // encodeValue, not passed as bind parameters; an Integer is written without
                // quotes.
                sqlStr = new StringBuffer(1024)
                    .append("INSERT INTO \"").append("TNB_AccountUser").append("\"(")
                    .append(COLUMN_SQL_PART)
                    .append(") VALUES(").append(sbValue.toString()).append(")")
                    .toString();
                // Remembered so that a failure in execUpdate or commit reports this statement.
                sqlBuffer = sqlStr;

                /* ＤＢにＳＱＬを発行 */
                String args[] = { sqlStr };
                // Logs the full statement before running it, so the log shows the attempted SQL
                // even if execution fails.
                _authmLog.put("exec", "KAPM05839-I", args);
                _accesser.execUpdate(sqlStr);
                // Commits after every row instead of once at the end; rows inserted before a
                // failure stay committed.
                _accesser.commit();

            }

        } catch (SQLException e) {

            // The driver's vendor error code fills {1} and the statement fills {0} of message
            // KAPM05838-E.
            int errorCode = e.getErrorCode();
            String args[] ={ sqlBuffer, Integer.toString(errorCode) };
            _authmLog.putException("exec", "KAPM05838-E", args, e);
            // The new exception carries only the formatted message; the original SQLException
            // reaches the log through putException and is not chained.
            throw new AuthmoveRepositoryException(
                    _authmLog.getMessageWithID("KAPM05838-E", args));

        } finally {

            // Runs on success, on an SQL failure and on a propagating CIMException alike.
            _authmLog.putEnd("exec", "KAPM05801-I");

        }
    }
}
