/*
 * Holds the message table for the KAPM ids that the logging calls in this package use, such as
 * KAPM00190-I for method start and KAPM00191-I for method end. Each row pairs an id with a number
 * and an English text. Texts with {0} or {1} placeholders are meant to take the String[] the
 * caller passes alongside the id.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * ログメッセージクラス(認証サービス情報取得部)
 *
 */
public class IntegratedManageMessages extends HbaseLogBundle {

    /**
     * Rows have the form {id, number, text}. For example, deleteIntegData passes {applicationName,
     * serviceName} with KAPM00140-I, which supplies the {0} and {1} names in its text. Several ids
     * share one text, such as KAPM00103-E and KAPM00133-E, or KAPM00117-E and KAPM00145-E, so only
     * the id in a log line shows which method raised it.
     */
    public Object[][] getContents() {
        // Returns the shared static array itself, not a copy, so a change made by any caller is
        // seen by all users of the bundle.
        return contents;
    }

    // ログメッセージ定義
    static final Object[][] contents = {
        // 「HiCommand Base 共通サービス」の認証サービス情報取得部ログ
        // 要求・操作内容エラー・異常
        {"KAPM00101-E", "10", "An authentication error occurred."},
        {"KAPM00102-E", "10", "An error occurred during DBMS access processing."},
        {"KAPM00103-E", "10", "The DBMS is not running."},
        {"KAPM00104-E", "10", "The product name is not specified."},
        {"KAPM00105-E", "10",
            "An unexpected value was returned from the integrated authentication server. ({0})"},
        {"KAPM00106-E", "10", "An attempt to update the authentication data has failed."},
        {"KAPM00107-E", "10", "An attempt to delete the authentication data has failed."},
        {"KAPM00108-E", "10", "An attempt to print the authentication data has failed."},
        // 内部エラー・異常
        {"KAPM00109-W", "20", "The property value is null.  ({0})"},
        {"KAPM00110-E", "10", "The HSSOContext value is invalid."},

        // 実行結果
        {"KAPM00111-I", "10", "The authentication data was successfully updated."},
        {"KAPM00112-I", "10", "The authentication data was successfully deleted. ({0})"},
        {"KAPM00113-I", "10", "The authentication data is already deleted. ({0})"},
        {"KAPM00114-I", "10", "The authentication data was successfully displayed."},
        {"KAPM00115-E", "10", "An attempt to communicate with the SSO server has failed."},
        {"KAPM00117-E", "10", "The RD area of HBase is blocked."},
        {"KAPM00119-E", "10", "Deletion of the license event data has failed."},

        // Hcommand Base　共通解析用
        // IntegrateManage
        {"KAPM00130-E", "10", "There is no value in the request."},
        {"KAPM00131-E", "10", "A required token is not specified."},
        {"KAPM00132-E", "10", "The event name is invalid."},
        {"KAPM00133-E", "10", "The DBMS is not running."},
        {"KAPM00134-E", "10", "An error occurred during a DBMS access."},
        {"KAPM00135-I", "30", "The authentication data was registered. Class name=\"{0}\""},
        {"KAPM00136-I", "30", "The authentication data was updated. Class name=\"{0}\""},
        {"KAPM00137-E", "10", "An authentication error occurred."},
        {"KAPM00138-E", "10", "Authentication data for delete processing is invalid."},
        {"KAPM00139-I", "10", "Deletion of authentication data for all products will now start."},
        {"KAPM00140-I", "10",
            "Deletion of authentication data will now start. Application name=\"{0}\", Service name=\"{1}\""},
        {"KAPM00141-E", "10", "An attempt to lock the table has failed."},
        {"KAPM00142-I", "30", "The authentication data was not updated. Class name=\"{0}\""},
        {"KAPM00143-I", "30", "The authentication data was not updated. Class name=\"{0}\""},
        {"KAPM00144-I", "30", "The authentication data was updated. Class name=\"{0}\""},
        {"KAPM00145-E", "10", "The RD area of HBase is blocked."},

        // ProtocolDataInfoParser
        {"KAPM00160-I", "20", "Analysis of {0} has begun."},
        {"KAPM00161-I", "20", "Analysis of {0} has ended."},
        {"KAPM00162-E", "10", "There is an error in the protocol. (element = {0})"},
        {"KAPM00163-E", "10",
            "There is an error in the protocol. (element = {0}, attribute= {1}, value = {2})"},

        // メソッド開始
        {"KAPM00190-I", "30", "The method has started."},
        // メソッド終了
        {"KAPM00191-I", "30", "The method has terminated."},
        // 異常終了
        {"KAPM00192-E", "10", "An exception was detected."},
        // メッセージ未割当なログ用
        {"KAPM00199-E", "10", "\"{0}\""}};
}
