/*
 * Backs up the embedded database into one zip archive and ends with status 0 or 255. The
 * constructor resolves the base path. execute then follows these steps in order. It validates the
 * target through checkOption, which also derives the temporary HDB.bak dump path and the version
 * file path. Unless forced, it waits for Enter. It runs pdcopy to dump the master RD area into
 * HDB.bak and writes an audit record of that outcome. Last, it zips HDB.bak and the version file
 * into the target and deletes the dump.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdb;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;
import com.elbelio.truenorth.HiCommand.Base.Common.OSInformation;
import com.elbelio.truenorth.HiCommand.Base.Logger.AuditLogManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

//
//  Title       : HcmdsdbBackup
//  Description : バックアップ機能
//
public class HcmdsdbBackup {

    //  クラス名
    private static final String CLASS_NAME  = "HcmdsdbBackup";

    //  戻り値
    protected static final int COMPLETE     = 0;    //  正常終了
    /**
     * execute returns one of these two codes, and main passes it to System.exit, so 255 becomes
     * the process exit status on failure.
     */
    protected static final int FAILED       = 255;  //  異常終了

    /**
     * Appended to the base path, so with a base of /opt/hcmds the tool runs
     * /opt/hcmds/HDB/bin/pdcopy.
     */
    private static final String PD_COPY     = "/HDB/bin/pdcopy";
    private static final String OPT_MASTER  = "-m";
    private static final String OPT_MODE    = "-M";
    private static final String READ_MODE   = "r";
    private static final String OPT_BACKUP  = "-b";
    private static final String OPT_ALL     = "-a";

    /**
     * Wraps pdcopy path arguments only on non-Unix systems; see quoteString.
     */
    private static final String DOUBLE_QUOTES       = "\"";

    //  ロガー
    private static HcmdsdbLogger _log 
        = new HcmdsdbLogger(CLASS_NAME);

    //  引数関連
    private boolean     _isForced       = false;   //  強制モード

    //  パス
    private String      _basePath       = null;    //  HBase-SSO基準パス
    private String      _varPath        = null;

    //  共通リソース
    private String      _rdArea         = null;

    //  バックアップ
    private File        _backupFile     = null;    //  バックアップ情報
    /**
     * Temporary dump that pdcopy writes next to the target archive; it is added to the zip and
     * then deleted.
     */
    private File        _hdbBackup      = null;    //  バックアップファイル(Binary)
    /**
     * Taken from the base path and stored in the archive beside the dump.
     */
    private File        _version        = null;    //  バージョン情報

    /***********************************************************
     *
     *  コンストラクタ（１）
     *
     *  設定値
     *      _isForced
     *      _basePath
     *      _varPath
     *
     **********************************************************/
    public HcmdsdbBackup(boolean  isForced) {

        //  強制モードの設定
        _isForced = isForced;

        // _basePath is still null at this point, so setBasePath takes the hcmds.home system
        // property as the base path.
        setBasePath(_basePath);
    }

    /***********************************************************
     *
     *  メイン処理
     *
     *      引数: args      バックアップファイル
     *      終了コード: COMPLETE / FAILED
     *
     **********************************************************/
    public static void main(String[] args) {
        // Passes false for forced mode, so a command-line run waits for Enter before dumping.
        System.exit(new HcmdsdbBackup(false).execute(args));
    }

    /***********************************************************
     *
     *  バックアップ制御
     *  
     *      アクセス制御: Public
     *  
     *      引数: args      バックアップファイル
     *      戻り値: COMPLETE / FAILED
     *      属性:
     *  
     **********************************************************/
    public int execute(String[] args) {

        //-------------------------------------------------
        //  変数宣言
        //-------------------------------------------------

            // エラーメッセージ出力用
        String[] cmds = {"pdcopy"};

        //-------------------------------------------------
        //  処理開始ログ
        //-------------------------------------------------

        _log.putStart("execute", "KAPM05530-I");

        System.out.println(
            _log.getMessageWithID("KAPM05530-I"));

        //-------------------------------------------------
        //  処理終了ログ（finally）
        //-------------------------------------------------

        try {

            //-------------------------------------------------
            //  オプションチェック
            //-------------------------------------------------

            String backupFile   = null;
            String hdbBackup    = null;

            // Order matters here. checkOption must set _backupFile and _hdbBackup before their
            // canonical paths are taken. The RD area is looked up only after the options are
            // valid.
            try {
                checkOption(args);
                backupFile  = _backupFile.getCanonicalPath();
                hdbBackup   = _hdbBackup.getCanonicalPath();
                _rdArea     
                    = new SystemRDArea().getMasterRDArea();
            } catch (InvalidOptionException  e) {
                // A directory given as the target ends the run here. The outer finally still
                // prints the end message.
                _log.putException("execute", "KAPM05544-E", e);
                System.err.println(_log.getMessageWithID("KAPM05544-E"));
                return FAILED;
            } catch (IOException  e) {
                // Covers failures both in resolving the canonical paths and in looking up the
                // master RD area.
                _log.putException("execute", "KAPM05567-E", e);
                System.err.println(_log.getMessageWithID("KAPM05567-E"));
                return FAILED;
            }

            //-------------------------------------------------
            //  非強制モード
            //-------------------------------------------------
            //  実行メッセージ出力
            //  エンターキー入力待ち
            //-------------------------------------------------
            if  (this._isForced == false) {
                // In interactive mode the user sees the resolved target path and must press Enter
                // to continue.
                String[] messArg = {backupFile};

                System.out.println(
                    _log.getMessage("KAPM05534-I", messArg));
                System.out.println(
                    _log.getMessage("KAPM05536-I"));
        
                try {
                    BufferedReader console
                        = new BufferedReader(
                                new InputStreamReader(System.in) );
                    // The line read is discarded; any input, even an empty line, lets the backup
                    // proceed.
                    console.readLine();
                } catch (IOException  e) {
                    _log.putException("execute", "KAPM05567-E", e);
                    _log.putException("execute", "KAPM05544-E");
                    System.err.println(_log.getMessageWithID("KAPM05544-E"));
                    return FAILED;
                }
             }


            //-------------------------------------------------
            //  HBaseDB のバックアップ
            //-------------------------------------------------

            int exitCode = -1;  //  戻り値
            // exitCode stays -1 if execute throws, so the audit block below also records a failure
            // in that case.
            ExternalCommand cmdPDcopy 
                = new ExternalCommand(
                        getPDcopyCommand(_rdArea, hdbBackup) );  
            try {

                exitCode = cmdPDcopy.execute();

                //  異常終了時
                if (exitCode != 0) {
                    // A non-zero status becomes an IOException carrying pdcopy's stderr, so the
                    // single catch below handles both launch errors and failed runs.
                    System.err.println(cmdPDcopy.getStdErrString());
                    throw new IOException(cmdPDcopy.getStdErrString());
                }

            } catch (IOException  e) {
                _log.putException("execute", "KAPM05551-E", cmds, e);
                _log.putException("execute", "KAPM05544-E");
                System.err.println(_log.getMessageWithID("KAPM05544-E"));
                return FAILED;
            } finally {   //  監査ログ出力
                // This audit record is written whether pdcopy succeeded or failed, including when
                // the catch above returns FAILED.
                String key          = "hcmdsdb";
                String productName  = "HBase-SSO";
                String objectType   = "ConfigurationAccess";
                String outcome      = null;
                String msgId        = null;
                String msgText      = null;
                int  recLevel       = -1;
                String compCode     = null;
                String endPointIP   = null;
                String dn           = "";
                String StdMsgId     = "BasicLog";
                String componentId  = "HBase-DB";

                // 正常時のログ出力
                String temp = ",,,,,,,,,,,";
                // Success is recorded at level 6 and failure at level 3. The message text is
                // eleven empty comma-separated fields, then BasicLog, HBase-DB, an empty field and
                // a quoted sentence.
                if (exitCode == 0) {
                    recLevel    = 6;
                    outcome     = "Success";
                    msgId       = "KAPM05561-I";
                    msgText     = temp + StdMsgId 
                                    + "," + componentId + ",," + 
                                    "\"" + "The DataBase Backup successfully."
                                    + "\"";
                }
                // 異常時のログ出力
                else {
                    recLevel    = 3;
                    outcome     = "Failed";
                    msgId       = "KAPM05562-E";
                    msgText     = temp + StdMsgId 
                                    + "," + componentId + ",," + 
                                    "\"" + "The DataBase Backup failed."
                                    + "\"";
                }
                // compCode and endPointIP are passed as null and dn as an empty string.
                AuditLogManager log = 
                    new AuditLogManager("hcmdsdb", key, productName);
                log.putTrace(recLevel, compCode, endPointIP, objectType, 
                        outcome, dn, msgId, msgText);
            }

            //-------------------------------------------------
            //  zip 対象ファイルと圧縮
            //-------------------------------------------------

            ZipOutputStream zip = null;

            // Opening the FileOutputStream creates or truncates the target, so an existing archive
            // at that path is overwritten.
            try {
                zip = new ZipOutputStream(
                            new FileOutputStream(_backupFile));

                // The dump goes in first and the version file second. Each entry is named by file
                // name only, so directories are not stored.
                addFileToZip(zip, _hdbBackup);
                addFileToZip(zip, _version);

                // The dump is removed only after both entries are written. If zipping fails, it
                // stays on disk while the partial archive is deleted below.
                if (_hdbBackup.exists()) {
                    _hdbBackup.delete();
                }

            } catch (IOException  e) {

                //  エラーログの出力
                _log.putException("execute", "KAPM05556-E", e);
                System.err.println(_log.getMessageWithID("KAPM05556-E"));

                // Removes the partial archive so a failed run leaves no truncated zip at the
                // target path.
                if (_backupFile.exists()) {
                    _backupFile.delete();
                }
                return FAILED;

            } finally {

                // Closing the stream completes the zip. If the close throws, the method returns
                // FAILED even though the try block finished.
                try {
                    if (zip != null)
                        zip.close();
                } catch (IOException e) {

                    //  エラーログの出力
                    _log.putException("execute", "KAPM05557-E", e);
                    return FAILED;
                }

            }

            return COMPLETE;

        } finally {
            // Runs on every return above, so the end message appears after both success and
            // failure.
            System.out.println(
                _log.getMessageWithID("KAPM05531-I"));
            _log.putEnd("execute", "KAPM05531-I");
        }
    }

    /***********************************************************
     *
     *  オプションチェック
     *  
     *      アクセス制御: protected
     *  
     *      引数: args  オプション文字列
     *      戻り値: 無し
     *      属性:
     *  
     *      設定値
     *          _backupFile
     *          _hdbBackup
     *          _version
     *  
     **********************************************************/
    protected void checkOption(String[] args) 
        throws InvalidOptionException {

        //---------------------------------------------------------
        //  オプションの設定
        //---------------------------------------------------------
        //  　backupFileが指定された場合は使用
        //  　無指定の場合はデフォルト値を使用
        //---------------------------------------------------------
        if (args != null && args.length == 1) {
            // Exactly one argument is used as the target path. No arguments, or two or more, fall
            // back to the default; for example, base /opt/hcmds gives
            // /opt/hcmds/database/hbase_backup.db.
            _backupFile = new File(args[0]);
        } else {
            _backupFile 
                = new File(_basePath + HcmdsdbConsts.FILE_DEFAULT);
        }
        // Only a directory is rejected; a missing file is accepted because the archive is created
        // later.
        if (_backupFile.isDirectory()) {
            String[] messArg = {_backupFile.getPath()};
            String message
                = _log.getMessageWithID("KAPM04603-E", messArg);

            _log.putException("checkOption", "KAPM04603-E", messArg);
            System.err.println(message);
            throw new InvalidOptionException(message);
        }

        // The dump goes into the target's parent directory, for example
        // /opt/hcmds/database/HDB.bak. For a bare file name getParent is null, so the dump
        // resolves against the working directory.
        _hdbBackup  
            = new File(_backupFile.getParent(), HcmdsdbConsts.FILE_HDB);
        // Unlike the dump, the version file is built from the base path, for example
        // /opt/hcmds/sample/conf/build.
        _version    
            = new File(
                _basePath + HcmdsdbConsts.FILE_VERSION);
    }

    /***********************************************************
     *
     *  ベースパスの設定
     *      アクセス制御: protected void
     *
     *      引数: basePath   ベースパス
     *      戻り値: なし
     *
     *      basePath が null の場合はプロパティから取得し、
     *      それ以外は引数の basePath をそのまま使用
     *
     *      設定値
     *          _basePath
     *          _varPath
     *
     **********************************************************/
    protected void setBasePath(String basePath) {

        // A null argument means the base path comes from the hcmds.home property; any other value
        // is used as given.
        if (basePath == null) {
            //  プロパティからHCMDSパスの取得
            _basePath = System.getProperty(HcmdsdbConsts.BASE_HOME);
        } else {
            _basePath = basePath; 
        }

        //------------------------------------------------------------
        //  HCMDS varパスの取得
        //------------------------------------------------------------

        _varPath = System.getProperty(HcmdsdbConsts.VAR_HOME);
        // When hcmds.varhome is unset, the var path falls back to the base path.
        if (_varPath == null) {
            //  プロパティが取得できない場合、ベースパスを設定
            _varPath = _basePath;
        }
    }

    /***********************************************************
     *
     *  pdcopyコマンドの取得
     *  
     *      アクセス制御: private
     *  
     *      引数: rdArea   マスタRDエリア
     *            hdbPath  バックアップファイルのパス
     *      戻り値: String[]
     *                  pdcopy のコマンドライン
     *      属性: Stateless
     *  
     *  
     **********************************************************/
    private String[] getPDcopyCommand(String rdArea, String hdbPath) {

        //  変数宣言
        ArrayList list = new ArrayList();

        //  pdcopy の設定
        list.add(_basePath + PD_COPY);

        // On Unix with base /opt/hcmds the result is /opt/hcmds/HDB/bin/pdcopy -m rdArea -M r -b
        // /opt/hcmds/database/HDB.bak -a, with one array element per token.
        list.add(OPT_MASTER);
        list.add(quoteString(rdArea));
        list.add(OPT_MODE);
        list.add(READ_MODE);
        list.add(OPT_BACKUP);
        list.add(quoteString(hdbPath));
        list.add(OPT_ALL);

        return (String[]) list.toArray(new String[list.size()]);
    }

    /***********************************************************
     *
     *  文字列のダブルクオート
     *  
     *      アクセス制御: private
     *  
     *      引数: str 文字列
     *      戻り値: String
     *          ダブルクオートした文字列
     *      属性: Stateless
     *  
     *  
     **********************************************************/
    private String quoteString(String str) {

        //  OSが Unix 系の場合(w32以外)
        if (OSInformation.isUnix())
            return str;

        // On non-Unix systems the value is wrapped in literal double quotes, so abc becomes "abc";
        // Unix gets it unchanged.
        return DOUBLE_QUOTES + str + DOUBLE_QUOTES;
    }

    /*******************************************************************
     *
     *  addFileToZip
     *
     *      ファイルをZIPファイルに書き込む
     *
     *      [引数] zip : ZipOutputStream
     *             file: ファイル名
     *      [戻り値] なし
     *
     ******************************************************************/
    private void addFileToZip(ZipOutputStream zip, File file)
        throws IOException {
        // Fixed buffer of BUF_SIZE (1024) bytes; each read copies at most that much into the
        // current entry.
        byte buf[] = new byte[HcmdsdbConsts.BUF_SIZE];
        BufferedInputStream in = null;

        int len = HcmdsdbConsts.BUF_SIZE;

        _log.putStart("addFileToZip", "KAPM05400-I");

        // If the file is missing, FileInputStream throws before putNextEntry, so no entry is
        // started for it and the caller's catch deletes the archive.
        try {
            in = new BufferedInputStream(
                                new FileInputStream(file));

            zip.putNextEntry(new ZipEntry(file.getName()));

            // read returns -1 only at end of file. A 2500-byte file is copied as 1024, 1024 and
            // 452 bytes.
            while ((len = in.read(buf, 0, HcmdsdbConsts.BUF_SIZE))
                    != HcmdsdbConsts.EOF) {
                zip.write(buf, 0, len);
            }

            // Finishes this entry before the caller starts the next one with putNextEntry.
            zip.closeEntry();

        } catch (IOException e) {
            throw e;
        } finally {

            // The input stream is closed on both the success path and the failure path.
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
                throw e;
            }

            _log.putEnd("addFileToZip", "KAPM05401-I");
        }

    }
}
