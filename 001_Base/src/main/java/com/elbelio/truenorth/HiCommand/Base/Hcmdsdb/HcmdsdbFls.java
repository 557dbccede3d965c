/*
 * Runs the pdfls utility from the base path with a queue name, returns its exit code and logs its
 * output. Both public entry points build the same two-element command and call CommandExecute.
 * They differ only in the static nologFlag, which PrintErrorMessage reads to decide whether a
 * failure is also echoed to stderr. Being static, the flag is shared by all callers in the JVM.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdb;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;

import java.io.IOException;

//
//  Title       : HcmdsdbFls
//  Description : ページリスト表示
//
public class HcmdsdbFls {

    //  クラス名
    private static final String CLASS_NAME  = "HcmdsdbFls";

    //  戻り値
    protected static final int COMPLETE     =  0;   //  正常終了
    protected static final int FAILED       = 255;  //  異常終了

    //  コマンド
    private static final String PD_FLS      = "/HDB/bin/pdfls";

    //  ロガー
    private static HcmdsdbLogger _log 
        = new HcmdsdbLogger(CLASS_NAME);

    //----------------------------------------------------------------
    //  フラグ
    //----------------------------------------------------------------
    private static boolean      nologFlag   = false; // エラ出力制御フラグ

    /***********************************************************
     *
     *  pdfls の 実行
     *  
     *      アクセス制御: public
     *  
     *      引数: basePath   ベースパス
     *            queueName  キューネーム
     *  
     *      戻り値:  int
     *  
     *      属性:    static
     *  
     *  
     **********************************************************/
    public static int executePDfls(String basePath, String queueName) 
        throws IOException {
        String[] cmd    = null;

        _log.putStart("executePDfls", "KAPM05400-I");

        try {
            // Set explicitly so that this call prints failure messages to stderr.
            nologFlag   = false;
            cmd         = new String[2];
            // With base /opt/hcmds and queue Q, the command is /opt/hcmds/HDB/bin/pdfls Q.
            cmd[0]      = (basePath + PD_FLS);
            cmd[1]      = queueName;
            return CommandExecute("pdfls", cmd);
        } finally {
            _log.putEnd("executePDfls", "KAPM05401-I");
        }
    }

    /***********************************************************
     *
     *  pdfls の 実行(nolog)
     *  
     *      アクセス制御: public
     *  
     *      引数: basePath   ベースパス
     *            queueName  キューネーム
     *  
     *      戻り値:  int
     *  
     *      属性:    static
     *  
     *  
     **********************************************************/
    public static int executePDflsNolog(String basePath, String queueName) 
        throws IOException {
        String[] cmd    = null;

        _log.putStart("executePDfls", "KAPM05400-I");

        try {
            // Only the stderr echo is suppressed; every log entry written by CommandExecute is
            // still written.
            nologFlag   = true;
            cmd         = new String[2];
            cmd[0]      = (basePath + PD_FLS);
            cmd[1]      = queueName;
            return CommandExecute("pdfls", cmd);
        } finally {
            // Cleared in finally so that later callers print errors again, even when this call
            // ends abruptly.
            nologFlag = false;
            _log.putEnd("executePDfls", "KAPM05401-I");
        }
    }

    /***********************************************************
     *
     *  CommandExecute
     *  
     *      アクセス制御: protected
     *  
     *      引数: String name  コマンド名
     *            String[] cmd コマンドライン
     *                          0) pdcmd ファイル
     *                          1) 引数
     *      戻り値: int
     *  
     *  
     **********************************************************/
    protected static int CommandExecute(String name, String[] cmd) {

        // Stays -1 if the command cannot be run; otherwise it holds the process exit status.
        int    result   = -1;
        String[] temp           =   null;
        String[] stdOutString   =   null;
        String[] stdErrString   =   null;

        _log.putStart("CommandExecute", "KAPM05400-I");

        try {
            //  メッセージ出力
            temp = new String[2];
            temp[0] = name;
            temp[1] = "";
            _log.put("CommandExecute", "KAPM05542-I", temp);

            ExternalCommand ext = new ExternalCommand(cmd);
            result = ext.execute();

            //  　失敗の場合
            if (result != 0) {
                //  エラーログ
                temp = new String[2];
                temp[0] = name;
                temp[1] = "" + ext.getExitCode();
                // On failure the exit code is logged and, unless nologFlag is set, printed. Then
                // every stderr line and every stdout line is logged separately under KAPM05568-E.
                _log.put("CommandExecute", "ER  ", "KAPM05551-E", temp);
                PrintErrorMessage(
                    _log.getMessageWithID("KAPM05551-E", temp));

                temp = new String[2];
                temp[0] = name;
                stdErrString = ext.getStdErrStringArray();
                // temp is reused across iterations; only its second element changes for each line,
                // and the first stays the command name.
                for (int i = 0; i < stdErrString.length; i++) {
                    temp[1] = stdErrString[i];
                    _log.put("CommandExecute", "ER  ", "KAPM05568-E", temp);
                }
                stdOutString = ext.getStdOutStringArray();
                for (int i = 0; i < stdOutString.length; i++) {
                    temp[1] = stdOutString[i];
                    _log.put("CommandExecute", "ER  ", "KAPM05568-E", temp);
                }

                return result;
            }

            //  成功の場合

            //  成功ログの出力
            temp = new String[2];
            temp[0] = name;
            temp[1] = "";
            // On success the code logs only the completion entry and each stdout line under
            // KAPM05549-I; stderr is not logged.
            _log.put("CommandExecute", "KAPM05543-I", temp);

            //  標準出力データの出力
            temp = new String[2];
            temp[0] = name;
            stdOutString = ext.getStdOutStringArray();
            for (int i = 0; i < stdOutString.length; i++) {
                temp[1] = stdOutString[i];
                _log.put("CommandExecute", "    ", "KAPM05549-I", temp);
            }

            return result;
        } catch (IOException e) {
            // An IOException is logged but never printed to stderr, whatever nologFlag holds. The
            // returned result is -1 when the command could not be run.
            temp = new String[2];
            temp[0] = name;
            temp[1] = "";
            _log.putException("CommandExecute", "KAPM05569-E", temp, e);
            return result;
        } finally {

            _log.putEnd("CommandExecute", "KAPM05401-I");

        }
    }

    /***********************************************************
     *
     *  エラーメッセージ出力
     *  
     *      アクセス制御: public static void
     *  
     *      引数: errMessage    エラーメッセージ
     *      戻り値: なし
     *  
     *      属性: Stateful
     *  
     **********************************************************/
    public static void PrintErrorMessage(String errMessage) {
        // Reads the shared static flag, so whether anything is printed depends on which
        // executePDfls variant set it.
        if (!nologFlag) {
            System.err.println(errMessage);
        }
    }
}
