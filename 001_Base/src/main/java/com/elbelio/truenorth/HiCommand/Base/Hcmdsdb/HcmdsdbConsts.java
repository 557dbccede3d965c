/*
 * Shared constants for the database tools: system property keys for the base and var paths, a copy
 * buffer size, the end-of-stream marker, and relative paths that callers append to the base path.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdb;

//
//  Title       : HcmdsdbConsts
//  Description : 定数定義
//
public class HcmdsdbConsts {

    //  プロパティキー
    public static final String BASE_HOME    = "hcmds.home";
    public static final String VAR_HOME     = "hcmds.varhome";

    //  定数
    public static final int EOF         = -1;
    public static final int BUF_SIZE    = 1024;

    //  ディレクトリ
    public static final String DIR_HDB_BIN  = "/HDB/bin";
    public static final String DIR_DATABASE = "/database";
    public static final String DIR_VERSION  = "/sample/conf";
    public static final String DIR_TMP      = "/tmp";

    //  ファイル
    public static final String FILE_DEFAULT = 
                                    (DIR_DATABASE + "/hbase_backup.db");
    /**
     * Bare file name; the backup tool places it in the target archive's directory.
     */
    public static final String FILE_HDB     = "HDB.bak";
    public static final String FILE_VERSION = (DIR_VERSION + "/build");

    //  コマンドパス
    public static final String PD_BACKUP_LS = (DIR_HDB_BIN + "/pdbkupls");

    //  オプション
    public static final String OPT_BACKUP   = "-b";
}
