/*
 * Copies every TNB_ResourceGroup instance from the CIM repository into the database table of the
 * same name, one literal INSERT per instance, following the same pattern as the account user
 * export. exec enumerates instances through the inherited _client and shortens Name to 80
 * characters. It builds seven values, the object name for hcmdsID followed by six properties, in
 * the order of COLUMN_SQL_PART, then executes and commits each row through _accesser. An SQL
 * failure is logged with the failing statement and rethrown as AuthmoveRepositoryException, while
 * a CIMException propagates unchanged.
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
 * TNB_ResourceGroupのインスタンスをINSERT文でDBへエクスポートします。
 * 
 */
public class ResourceGroupExportUtil extends ExportUtil {

    /* クラス名 */
    private static final String className =
        "ResourceGroupExportUtil";

    /* ログ用クラス */
    private AuthmoveLog _authmLog = new AuthmoveLog(className);

    /* nameの出力を制限する文字数 */
    private final int NAME_CUTNUM = 80;
    
    /* プロパティ定数 */
    private final String ATT_HCMDSID        = "hcmdsID";
    private final String ATT_CCNAME         = "CreationClassName";
    private final String ATT_APPNAME        = "ApplicationName";
    private final String ATT_SERVICENAME    = "ServiceName";
    private final String ATT_NUMBER         = "Number";
    private final String ATT_NAME           = "Name";
    /**
     * Each constant is both the CIM property read in exec and the quoted, case-sensitive SQL
     * column name. Only Name is truncated; Description is copied at full length.
     */
    private final String ATT_DESCRIPTION    = "Description";

    /* ＳＱＬ文カラム部 */
    private final String COLUMN_SQL_PART =
            "\"" + ATT_HCMDSID        + "\","
          + "\"" + ATT_CCNAME         + "\","
          + "\"" + ATT_APPNAME        + "\","
          + "\"" + ATT_SERVICENAME    + "\","
          + "\"" + ATT_NUMBER         + "\","
          + "\"" + ATT_NAME           + "\","
          + "\"" + ATT_DESCRIPTION    + "\"";

    /**
     * コンストラクタ
     * @param  client CIMClientオブジェクト
     * @param  accesser HDBAccesserオブジェクト
     */
    public ResourceGroupExportUtil(CIMClient client, HDBAccesser accesser) {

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
        
        // The end message is logged in finally, so the pair appears on every exit path.
        _authmLog.putStart("exec", "KAPM05800-I");

        // Kept outside the try so the catch block can report the most recently built statement.
        String sqlBuffer = null;
        try {
            CIMObjectPath userProfObjPath = new CIMObjectPath("TNB_ResourceGroup");
            // Enumerates TNB_ResourceGroup instances. Only SQLException is caught below, so a
            // CIMException from here or from a property read propagates after the end message is
            // logged.
            Enumeration userProfiles = _client.enumerateInstances(userProfObjPath,
                    false, false, false, false, null);
            
            StringBuffer sbValue = null;
            String sqlStr = null;

            // Each pass builds, logs, executes and commits one row. An empty enumeration inserts
            // nothing.
            while (userProfiles.hasMoreElements()) {
                /* TNB_ResourceGroupのレコードを取得する */
                CIMInstance instance = (CIMInstance)userProfiles.nextElement();

                /* Nameの値を切る(max80) */
                setPropertyForCut(instance, ATT_NAME,
                        instance.getProperty(ATT_NAME).getValue().getValue(), NAME_CUTNUM);

                /* SQL文字列 */
                sbValue = new StringBuffer(1024);
                // The object name fills hcmdsID, and the following lines must keep the column
                // order of COLUMN_SQL_PART; Name has already been replaced by its cut value. For
                // example, a 100-character Name is inserted as its first 80 characters.
                sbValue = setObjValueSQL(sbValue, instance.getObjectPath().getObjectName(), true);
                sbValue = setObjValueSQL(sbValue, instance.getProperty(ATT_CCNAME).getValue().getValue(), true);
                sbValue = setObjValueSQL(sbValue, instance.getProperty(ATT_APPNAME).getValue().getValue(), true);
                sbValue = setObjValueSQL(sbValue, instance.getProperty(ATT_SERVICENAME).getValue().getValue(), true);
                sbValue = setObjValueSQL(sbValue, instance.getProperty(ATT_NUMBER).getValue().getValue(), true);
                sbValue = setObjValueSQL(sbValue, instance.getProperty(ATT_NAME).getValue().getValue(), true);
                // false for the last value so no comma precedes the closing parenthesis.
                sbValue = setObjValueSQL(sbValue, instance.getProperty(ATT_DESCRIPTION).getValue().getValue(), false);
                // Produces, for example, INSERT INTO
                // "TNB_ResourceGroup"("hcmdsID",...,"Description")
                // VALUES('id','cls','app','svc',5,'grp',null), with an Integer Number left
                // unquoted.
                sqlStr = new StringBuffer(1024)
                    .append("INSERT INTO \"").append("TNB_ResourceGroup").append("\"(")
                    .append(COLUMN_SQL_PART)
                    .append(") VALUES(").append(sbValue.toString()).append(")")
                    .toString();
                // Remembered so that a failure in execUpdate or commit reports this statement.
                sqlBuffer = sqlStr;

                /* ＤＢにＳＱＬを発行 */
                String args[] = { sqlStr };
                _authmLog.put("exec", "KAPM05839-I", args);
                _accesser.execUpdate(sqlStr);
                // Commits each row separately; rows inserted before a failure stay in the table.
                _accesser.commit();
            }

        } catch (SQLException e) {
            // The driver's vendor error code and the failing statement fill {1} and {0} of
            // KAPM05838-E.
            int errorCode = e.getErrorCode();
            String args[] ={ sqlBuffer, Integer.toString(errorCode) };
            _authmLog.putException("exec", "KAPM05838-E", args, e);
            // Only the formatted message travels with the new exception; the SQLException itself
            // is recorded by putException and is not chained.
            throw new AuthmoveRepositoryException(
                _authmLog.getMessageWithID("KAPM05838-E", args));

        } finally {

            // Runs on success, on an SQL failure and on a propagating CIMException alike.
            _authmLog.putEnd("exec", "KAPM05801-I");

        }
    }

}
