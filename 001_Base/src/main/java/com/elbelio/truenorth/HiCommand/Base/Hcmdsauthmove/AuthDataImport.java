/*
 * Loads a database table from a CSV file with pdload, replacing the rows the table held. The
 * constructor derives the CSV, column and control file names from one base name. exec checks that
 * the first two exist, writes the control file naming them, runs pdload with -d on the table and
 * that file, and then deletes the control file.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;
import com.elbelio.truenorth.HiCommand.Base.Common.HBaseDeleteFile;
import com.elbelio.truenorth.HiCommand.Base.Common.OSInformation;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 *  このクラスはpdloadを用いてテーブルのデータをインポートする(AuthDataExportの逆)。
 *  exec()するとcsvファイルの行がテーブルの行と置き換わる。
 */
public class AuthDataImport {
    /* クラス名 */
    private static final String className = "AuthDataImport";

    /* ログ用クラス */
    private AuthmoveLog _authmLog = new AuthmoveLog(className);

    /* 入力元のcsvファイル */
    private File _csvFile = null;

    /* csvファイルの列を並べたファイル */
    private File _columnFile = null;

    /* pdloadコントロールファイル */
    private File _ctrlFile = null;

    /* RD上のインポート対象の物理テーブル名 */
    private String _tableName = null;

    /* pdloadのラッパークラス */
    private ExternalCommand _pdload = null;

    /**
     * コンストラクタ
     * @param fileName csvファイル名 (d/user.csv, d/user_columnctr.txt, d/user_pdloadctr.txt)
     * @param tableName RD上の物理テーブル
     * @param directory csvファイルの格納先ディレクトリ
     */
    public AuthDataImport(String fileName, String tableName, String directory) {
        // Nothing is checked here; missing files show up only in exec.
        _tableName = tableName;
        _csvFile = new File(directory, fileName + ".csv");
        _columnFile = new File(directory, fileName + "_columnctr.txt");
        _ctrlFile = new File(directory, fileName + "_pdloadctr.txt");
    }

    /**
     * RDのインポート処理を実行する: pdload -d "table" ctrlfile
     * @return int pdloadの戻り値
     * @throws FileNotFoundException csvファイルまたは列のファイルがない場合
     * @throws IOException pdloadctrlファイルの作成に失敗した場合
     */
    public int exec() throws FileNotFoundException, IOException {
        _authmLog.putStart("exec", "KAPM05800-I");
        int ret = -1;
        try {
            // Both inputs are checked before the control file is written, so a missing one leaves
            // no control file behind.
            if (!_csvFile.isFile()) {
                throw new FileNotFoundException(_csvFile.toString());
            }
            if (!_columnFile.isFile()) {
                throw new FileNotFoundException(_columnFile.toString());
            }
            // The control file must exist before pdload starts, because it is pdload's last
            // argument.
            createControlFile();

            String fs = File.separator;
            // The tool lies under the hcmds.home system property: HDB/BIN/pdload.exe on Windows,
            // HDB/bin/pdload elsewhere.
            String hcmdsHome = System.getProperty("hcmds.home");
            String[] execParams = new String[4];
            // -d: the rows of the table are replaced by those of the file
            execParams[1] = "-d";
            // On Windows each argument carries its own double quotes, and those around the table
            // name are preceded by backslashes; elsewhere only the table name is quoted.
            if (OSInformation.isWindows()) {
                execParams[0] = "\"" + hcmdsHome + fs + "HDB" + fs + "BIN" + fs + "pdload.exe" + "\"";
                execParams[2] = "\\\"" + _tableName + "\\\"";
                execParams[3] = "\"" + _ctrlFile.toString() + "\"";
            } else {
                execParams[0] = hcmdsHome + fs + "HDB" + fs + "bin" + fs + "pdload";
                execParams[2] = "\"" + _tableName + "\"";
                execParams[3] = _ctrlFile.toString();
            }

            _pdload = new ExternalCommand(execParams);
            // pdload's exit code is returned as it is; exec does not judge it.
            ret = _pdload.execute();

            // The control file is removed whatever pdload returned.
            deleteControlFile();
        } finally {
            // The end message is logged even when a check or pdload fails.
            _authmLog.putEnd("exec", "KAPM05801-I");
        }
        return ret;
    }

    /**
     * エラーメッセージを返す。exec()の後に呼ぶ。
     * @return String エラーメッセージ
     */
    public String getStdErrString() {
        return _pdload.getStdErrString();
    }

    /**
     * pdloadのコントロールファイル(source行とcolumn行)を作成する。
     */
    private void createControlFile() throws IOException {
        // The file is written in UTF-8 and closed in the finally block even if a write fails.
        BufferedWriter bos = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(_ctrlFile), "UTF-8"));
        try {
            // Paths are written as File.toString gives them, so a relative directory puts relative
            // paths in the file.
            bos.write("source " + _csvFile.toString() + "\n");
            bos.write("column " + _columnFile.toString() + "\n");
        } finally {
            bos.close();
        }
    }

    /**
     * pdloadのコントロールファイルを削除する。削除に失敗しても継続。
     */
    private void deleteControlFile() {
        try {
            // delfile treats a file that is already gone as deleted.
            HBaseDeleteFile.delfile(_ctrlFile.toString());
        } catch (Exception e) {
            // 削除に失敗しても継続
        }
    }
}
