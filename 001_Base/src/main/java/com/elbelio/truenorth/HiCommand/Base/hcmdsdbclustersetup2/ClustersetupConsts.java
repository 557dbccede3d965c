/*
 * Constants for the cluster setup tool: status codes, stage markers, a status key and a file path,
 * option keys, and directory rules. REGEX_DIR, read as a regex, matches one or more ASCII letters,
 * digits, dots, underscores, slashes, colons or backslashes.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbclustersetup2;

public class ClustersetupConsts {

	//---ステータス----------------------------------------------------
	public static final int COMPLETE        =   0;  // 処理完了

	/**
	 * The failure statuses take the consecutive values 247 to 255, all nonzero, so each one
	 * differs from COMPLETE.
	 */
	public static final int NO_CLUSTER_FILE     = 247;  // クラスタ設定ファイルがない
	public static final int INVALID_CLUSTER_FILE= 248;  // クラスタ設定ファイルが不正（属性などがおかしい）
	public static final int FAIL_REMAKE         = 249;  // 再作成が失敗
	public static final int FAIL_IMPORT         = 250;  // インポートが失敗
	public static final int FAIL_EXPORT         = 251;  // エクスポートが失敗
	public static final int NOT_STOP            = 252;  // DBがすべて止まってない
	public static final int NOT_INITIALIZE      = 253;  // HiRDB未セットアップ
	public static final int OPTION_ERROR        = 254;  // オプション不正
	public static final int FAILED          = 255;  // 処理失敗

	//---モード（スレーブ系）------------------------------------------
	public static final String MODE_STANDBY    = "standby";

	//---ファイル----------------------------------------------------
	public static final String STATE_EXPORT     = "done_export";
	public static final String STATE_REMAKE     = "done_remake";
	public static final String STATE_IMPORT     = "done_import";

	/**
	 * KEY_STATUS is a key name and FILE_STATUS an absolute path under /tmp; they sit next to the
	 * STATE_* marker strings.
	 */
	public static final String KEY_STATUS   = "command.status";
	public static final String FILE_STATUS  = "/tmp/clustersetup_status";

	//---その他 --------------------------------------------------
	public static final String OPT_EXPORT      = "export";
	public static final String OPT_IMPORT      = "import";
	public static final String OPT_DATAPATH    = "datapath";
	public static final String OPT_CLUSTER     = "cluster";
	public static final String OPT_DATABASEPATH= "databasepath";
	//
	// 必須パラメータ長さ
	//
	public static final int    MIN_DIR_LENGTH = 1;
	/**
	 * The bounds 1 and 63 match the literal limits that ClustersetupArgs.checkOption passes to
	 * Validator.isRangeLength.
	 */
	public static final int    MAX_DIR_LENGTH = 63;
	//
	// 必須パラメータ内容チェック
	//
	public static final String REGEX_DIR = "[a-zA-Z0-9._/:\\\\]+";
}
