/*
 * Supplies the message table for the upgrade log. Each row pairs a message id, a level string and
 * English text, and getContents exposes the table to the HbaseLogBundle base class. Every id
 * passed to the log by DBvup, HDBdbvup and hcmdsExecVersion has a row here. Placeholders take the
 * argument array given at the call. For example, needUpgrade passes {dbVersion, productVersion} to
 * KAPM06037-I, so stored version 1 and target 2 give "The database has been update from "1" to
 * "2"." DB_NOT_RUN repeats the text of KAPM06029-E.
 */
package com.elbelio.truenorth.HiCommand.Base.dbvup;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * 
 * Hcmdsdbvupで使用するメッセージリソースクラス.
 *
 */
public class HcmdsdbvupMessages extends HbaseLogBundle {
    /** DBが起動していない */
    public static final String DB_NOT_RUN = "Database is not running.";

    /**
     * @return メッセージリソース
     */
    protected Object[][] getContents() {
        // Returns the static table itself rather than a copy. In the dbvup classes, ids ending in
        // -I are passed to _log.put, while ids ending in -E go to putHcmdsdbvupException or
        // putException.
        return contents;
    }

    /**
     * メッセージID、ログレベル、メッセージ本文の組.
     * メッセージ本文に対して{0},{1}...で可変情報が割り当てられる.
     */
    static final Object[][] contents = { 
        // HcmdsdbvupはKAPM06を利用
        {"KAPM06301-I", "30", "The method has started."}, // メソッド開始
        {"KAPM06302-I", "30", "The method has terminated."}, // メソッド終了
        {"KAPM06012-I", "40", "The database does not need to be updated to \"{0}\"."}, // アップデートが必要ないため、{0}のバージョンに更新しない。 {0}:バージョン
        {"KAPM06019-E", "10", "An attempt to set up the auto-commit function has failed."}, // 自動コミットの設定に失敗
        {"KAPM06022-E", "10", "An attempt to execute SQL has failed."}, // SQLの実行に失敗
        {"KAPM06023-E", "10", "An attempt to update the version of the database version table has failed."}, // バージョンテーブルのバージョン更新に失敗
        {"KAPM06024-E", "10", "An error occurred during an attempt to read a file."}, // ファイルの読み込みに失敗
        {"KAPM06028-E", "10", "An attempt to set up the environment has failed. (system property name = \"{0}\")"}, // 環境設定に失敗。 {0}:システムプロパティ名
        {"KAPM06029-E", "10", "Database is not running."}, // DBが起動していない
        {"KAPM06030-E", "10", "Disk capacity is insufficient."}, // ディスクの容量が不足
        {"KAPM06031-E", "0", "An attempt to upgrade the database has failed."}, // DBのアップグレードに失敗
        {"KAPM06032-E", "10", "An attempt to acquire the database version has failed."}, // DBのバージョン取得に失敗
        {"KAPM06033-E", "10", "The current database version is incorrect."}, // DBのバージョンが不正
        {"KAPM06034-E", "10", "Exclusion control of a TNB_DBVersion table has failed."}, // バージョンテーブルに対する排他制御に失敗(ロックの取得に失敗)
        {"KAPM06035-E", "10", "The access class of a database could not be found."}, // DBにアクセスするクラスが見つからない
        {"KAPM06036-E", "10", "Access of a database has failed."}, // DBへのアクセスに失敗
        {"KAPM06037-I", "10", "The database has been update from \"{0}\" to \"{1}\"."}, // DBのバージョンが \"{0}\"から \"{1}\"へ更新される
        {"KAPM06038-E", "10", "An attempt to acquire the user names of users who access the database has failed."}, // DBにアクセスするユーザー名の取得に失敗
        {"KAPM06039-E", "10", "The version of the target database is unknown."}, // ターゲットとなるバージョンが不明
        {"KAPM06040-E", "10", "An unexpected error occurred."}, // 予期せぬエラー
        {"KAPM06041-E", "10", "An attempt to clear an HiRDB environment variable has failed."}, // HiRDB環境変数のクリアに失敗
        {"KAPM06042-W", "10", "The SQL will be disregarded. (SQL = \"{0}\",  error code = \"{1}\")"}, // SQL [{0}]は エラーコード[{1}]のため無視される
        {"KAPM06043-E", "10", "An attempt to perform a rollback has failed."}, // ロールバックに失敗
        {"KAPM06044-E", "10", "The version upgrade definition file is invalid."}, // バージョンアップ定義ファイルが不正
        {"KAPM06045-I", "10", "The SQL will now be executed. (SQL = \"{0}\")"}, // SQL \"{0}\"を実行する
        {"KAPM06046-I", "10", "Processing to upgrade the database version started. (version = \"{0}\")"}, // {0}バージョンへの更新処理開始
        {"KAPM06047-I", "10", "Processing to upgrade the database version ended. (version = \"{0}\")"}, // {0}バージョンへの更新処理終了
        {"KAPM06048-E", "10", "An attempt to execute the SQL has failed. (SQL = \"{0}\", error code = \"{1}\")"}, // SQL \"{0}\"を実行するのに失敗。エラーコード=\"{1}\"
        {"KAPM06049-E", "10", "The RD area of HBase is blocked."}, // RD領域閉塞中
    };
}
