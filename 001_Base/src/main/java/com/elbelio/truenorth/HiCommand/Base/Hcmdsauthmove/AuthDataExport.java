/*
 * Unloads one database table into a CSV file by running the external pdrorg utility. The
 * constructor derives two paths in the given directory from one base name: the CSV output and a
 * pdrorg control file. exec writes the control file, which holds a single unload line naming the
 * CSV, then builds the platform-specific command line and runs it through ExternalCommand. It then
 * deletes the control file and returns pdrorg's exit value without judging it. getStdErrString
 * reads from the command object that exec creates, so it works only after exec has run.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;
import com.elbelio.truenorth.HiCommand.Base.Common.HBaseDeleteFile;
import com.elbelio.truenorth.HiCommand.Base.Common.OSInformation;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 *  このクラスはpdrorgを用いてテーブルのデータをエクスポートする。
 *  exec()するとcsvファイルが生成される。
 *  
 * 
 */
public class AuthDataExport {
	/* クラス名 */
    private static final String className = "AuthDataExport";
    
    /* ログ用クラス */
    private AuthmoveLog _authmLog = new AuthmoveLog(className);
    
    /* 出力先のcsvファイル */
    private File _csvFile = null;
    
    /* pdrorgctrlファイル */
    private File _ctrlFile = null;
    
    /* RD上のエクスポート対象の物理テーブル名 */
    private String _tableName = null;

    /* pdrorgのラッパークラス */
    private ExternalCommand _pdrorg = null;
    
    /**
     * コンストラクタ
     * @param fileName csvファイル名
     * @param tableName RD上の物理テーブル
     * @param directory csvファイルの格納先ディレクトリ
     */
    public AuthDataExport(String fileName, String tableName, String directory) {
        _tableName = tableName;
        StringBuffer strbuf = new StringBuffer();
        strbuf.append(fileName).append(".csv");
        // For example, fileName "user" and directory "/tmp/x" give /tmp/x/user.csv and, below,
        // /tmp/x/user_pdrorgctr.txt.
        _csvFile = new File(directory, strbuf.toString());
        
        strbuf = new StringBuffer();
        strbuf.append(fileName).append("_pdrorgctr.txt");
        _ctrlFile = new File(directory, strbuf.toString());
    }
    
    /**
     * RDのエクスポート処理を実行する。
     * @return int pdrorgの戻り値
     * @throws IOException pdrorgctrlファイルの作成に失敗した場合に発生します。
     */
    public int exec() throws IOException {
        _authmLog.putStart("exec", "KAPM05800-I");
        int ret = -1;
        try {
            /* pdrorgコントロールファイルの作成 */
            createCSVControleFile();
            
            /* pdrorgのための変数取得 */
            String fs = File.separator;
            // Base directory of the pdrorg executable. If the property is unset,
            // StringBuffer.append writes the text "null" into the path.
            String hcmdsHome = System.getProperty("hcmds.home");
            final int POS_EXEC = 0;
            final int POS_OPT_k = 1;
            final int POS_IN_ACTION = 2;
            final int POS_OPT_W = 3;
            final int POS_IN_TYPE = 4;
            final int POS_OPT_t = 5;
            final int POS_TABLE = 6;
            final int POS_CTRLFILE = 7;
            final int POS_DUMMY = 8;
            // The array length is POS_DUMMY (8), so indexes 0 through 7 are all filled, giving:
            // executable -k unld -W extdat -t table controlfile.
            String[] execParams = new String[POS_DUMMY];
            execParams[POS_OPT_k] = "-k";
            execParams[POS_IN_ACTION] = "unld";
            execParams[POS_IN_TYPE] = "extdat";
            execParams[POS_OPT_W] = "-W";
            execParams[POS_OPT_t] = "-t";
            
            /* パラメータの設定 */
            if (OSInformation.isWindows()) {
                // On Windows the executable path and the control file are wrapped in double quotes
                // so paths with spaces stay single arguments, and the table name is wrapped in
                // backslash-escaped quotes so literal quote characters survive Windows argument
                // parsing. Elsewhere the directory is lowercase bin and only the table name is
                // quoted.
                execParams[POS_EXEC] = new StringBuffer().append("\"").append(hcmdsHome).append(fs)
                .append("HDB").append(fs).append("BIN").append(fs).append("pdrorg.exe").append("\"").toString();
                execParams[POS_TABLE] = new StringBuffer().append("\\\"").append(_tableName).append("\\\"").toString();
                execParams[POS_CTRLFILE] = new StringBuffer().append("\"").append(_ctrlFile.toString()).append("\"").toString();
            } else {
                execParams[POS_EXEC] = new StringBuffer().append(hcmdsHome).append(fs).append("HDB")
                .append(fs).append("bin").append(fs).append("pdrorg").toString();
                execParams[POS_TABLE] = new StringBuffer().append("\"").append(_tableName).append("\"").toString();
                execParams[POS_CTRLFILE] = _ctrlFile.toString();
            }
            
            /* pdrorgの実行 */
            _pdrorg = new ExternalCommand(execParams);
            // The exit value is returned as it is; the caller decides whether it means success and
            // can read stderr through getStdErrString.
            ret = _pdrorg.execute();
            
            /* pdrorgコントロールファイルの削除 */
            deleteCSVControleFile();
        } finally{
            // Deleting the control file is not in this finally block, so if createCSVControleFile
            // or execute throws, the control file is left in the directory.
            _authmLog.putEnd("exec", "KAPM05801-I");
        }
        return ret;
    }
    
    /**
     * エラーメッセージを返す。
     * @return String エラーメッセージ
     */
    public String getStdErrString() {
        // _pdrorg is null until exec reaches the command creation, so calling this earlier throws
        // NullPointerException.
        return _pdrorg.getStdErrString();
    }
    
    
    /**
     * pdrorgのコントロールファイルを作成する。
     * @throws IOException pdrorgctrlファイルの作成に失敗した場合に発生します。
     */
    private void createCSVControleFile() throws IOException {
        _authmLog.putStart("createCSVControleFile", "KAPM05800-I");
        try{
            BufferedWriter bos = null;
            String csvLine = null;
            // A fixed "\n" is written on every platform, not the system line separator.
            String newLine = "\n";
            
            /* コントロールファイルへ出力先csvファイルを書き込み */
            bos = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(_ctrlFile.toString()), "UTF-8"));
            // Writes a single line of the form: unload "/dir/user.csv", encoded as UTF-8. The
            // quotes keep a CSV path containing spaces intact.
            csvLine = new StringBuffer().append("unload").append(" \"").append(_csvFile.toString()).append("\"").append(newLine).toString();
            bos.write(csvLine, 0, csvLine.length());
            /* 終了処理 */
            bos.flush();
            bos.close();
        } finally{
            _authmLog.putEnd("createCSVControleFile", "KAPM05801-I");
        }
    }
    
    /**
     * pdrorgのコントロールファイルを削除する。
     */
    private void deleteCSVControleFile() {
        _authmLog.putStart("deleteCSVControleFile", "KAPM05800-I");
        try {
            // Any exception is swallowed, so a failed delete leaves the control file behind
            // without affecting exec's result.
            HBaseDeleteFile.delfile(_ctrlFile.toString());
        } catch (Exception e) {
            // 削除に失敗しても継続
        } finally{
            _authmLog.putEnd("deleteCSVControleFile", "KAPM05801-I");
        }
    }
}
