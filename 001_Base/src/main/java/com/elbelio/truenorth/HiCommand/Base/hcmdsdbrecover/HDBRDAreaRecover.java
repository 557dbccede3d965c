/*
 * Reinitializes the RDAreas of one product in HiRDB. It checks the operating mode and reads the
 * product's RDArea paths, names and HiRDB file names. It runs pdfls on each path, and if any check
 * fails it remakes the areas through HcmdsdbFmkfs. It then starts the database, holds each area
 * with pdhold, and runs pdmod on a generated control file of "initialize rdarea" statements.
 * Finally it releases each area with pdrels and stops the database. _basePath is set at the start
 * of RDAreaInitialize and is read later by writeCtrlFile, so that method depends on the base path
 * having been stored first.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbrecover;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;
import com.elbelio.truenorth.HiCommand.Base.Hcmdsdb.HcmdsdbFmkfs;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.HcmdsFileIOException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.ParamFormException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBEnvironmentSetup;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.NotSethcmdshomeException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.hcmdsEnvironmentSetupException;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbmode.hcmdsdbmode;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup.hcmdsGetSys;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup.hcmdssetFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;

/**
 * Subclass of HDBRecover, so the static helpers (install path, DB start/stop, RDArea file lookups,
 * target paths) and the status codes are used without qualification.
 */
public class HDBRDAreaRecover extends HDBRecover {

    private static final String cName = "HDBRDAreaRecover";
    /**
     * Static logger shared by all instances, tagged with this class name for every message it
     * writes.
     */
    static HcmdsdbrecoverLogger logger = new HcmdsdbrecoverLogger(cName);
    private static final int DBSTAT_START = 0;

    // ****** HDBRDAreaRecover オブジェクト 変数定義 ******
    private String _varPath = null;
    private String _masterRDArea = null;
    private String _backupFile = null;
    private String _hdbBackup = null;
    private String _productRDArea = null;
    private String _basePath = null;

    /**
     * Set to true by the pdfls loop when any RDArea path fails its check; it is what triggers the
     * remake batch. It is not cleared anywhere in this class.
     */
    private boolean bRDAreaRemakeFlag = false;
    // エラーフラグ
    private boolean bCmdErrFlag = false;

    /**
     * Full path of the control file, taken from _basePath plus CTL_FILE_PATH, and passed to pdmod
     * as the argument of -a.
     */
    private String _ctrlFile = null;
    /**
     * Folded into CTL_SEG, so that constant reads "        initial 100 segments".
     */
    private static final int HDB_SEGMENTS = 100;
    private static final String CTL_FILE_PATH = "/conf/hcmdsdbrecover.ctl";
    /**
     * Prefix that writeCtrlFile writes before each RDArea name; its trailing space separates
     * keyword and name.
     */
    private static final String CTL_INIRD = "initialize rdarea ";
    private static final String CTL_RECONST ="    with reconstruction";
    private static final String CTL_FNAME = "    file name ";
    private static final String CTL_SEG = "        initial "+HDB_SEGMENTS+" segments";

    public HDBRDAreaRecover() {
    }

    //---メソッド---------------------------------------------------------------------
    //
    //【機能】
    //  リアルエリア情報の回復処理
    //【引数】
    //  String prodName    製品名("HiScan","HiCommand Device Manager"等)
    //【戻り値】
    //  int                正常コード
    //                      HDBRecover.COMPLETE       ... "復旧処理完了時の正常コード"
    //                      HDBRecover.STANDBYMODE    ... "standby モードにて起動された場合の正常コード"
    //                      HDBRecover.NOTSETUP       ... "DBが構築されてない場合にリターンされる"
    //                      HDBRecover.FAILED         ... "引数不正・動作モード判定失敗時の異常コード"
    //【例外】
    //  NotSethcmdshomeException
    //  hcmdsEnvironmentSetupException
    //  HDBRecoverException
    //
    //----------------------------------------------------------------------------------
    public int RDAreaInitialize( String prodName )
                                                throws NotSethcmdshomeException, hcmdsEnvironmentSetupException,HDBRecoverException {
        String cMethod = "RDAreaInitialize";
        logger.putStart(cMethod,"KAPM06661-I");
        // ****** ローカル 変数定義 ******
        int iCode = HDBRecover.FAILED;     // 通常処理時のコード
        int iCnt = 0;

        // These hold the three columns read for the product: varPath holds HiRDB file paths
        // (column 4, later cut to the last segment), varPath1 holds RDArea paths (column 5), and
        // varPath2 holds RDArea names (column 2).
        String[] varPath = null;
        String[] varPath1 = null;
        String[] varPath2 = null;
        // Two-slot parameter array reused for every log call: slot 0 names the command, and slot 1
        // holds its stderr or an empty string.
        String[] columnprodName = new String[2];

        // ****** 引数チェック ******
        if (prodName == null || prodName.length() == 0) {
            columnprodName[0] = "";
            columnprodName[1] = "";
            // An empty name logs {"", ""} and a null name logs {"null", ""}, so the two cases can
            // be told apart in the log.
            if(prodName == null) columnprodName[0] = "null";
            logger.putException("HDBRDAreaRecover",cMethod,"KAPM06671-E",columnprodName);
            return HDBRecover.FAILED;
        }

        // ****** インスタンス変数に基準パスを保存 ******
        _basePath = getInstallPath();

        // ****** システムプロパティ消去 ******
        HDBEnvironmentSetup hdbes = new HDBEnvironmentSetup();
        hdbes.clearHDBInfo();

        // ****** HiRDB動作モードチェック ******
        String[] iniArgs = {null,null};
        iniArgs[0] = _basePath;
        // The option prefix follows the platform separator: "-nolog" where the separator is "/",
        // and "/nolog" otherwise.
        if (File.separator.equals("/"))
            iniArgs[1] = "-nolog";
        else
            iniArgs[1] = "/nolog";

        // Mode 1 or 2 falls through to recovery. Any value other than 0 to 3 returns FAILED before
        // any RDArea is touched.
        switch (hcmdsdbmode.main_exec(iniArgs)) {
            case 0 :
                return HDBRecover.NOTSETUP;    //HiRDBが構築されていない
            case 1 :
            case 2 :
                break;
            case 3 :
                return HDBRecover.STANDBYMODE; //現用系でなかった
            default : return HDBRecover.FAILED;
        }

        // ****** myProductフォルダのRDAreaFile から該当するリアルエリア情報を取得 ******
        try {
            // Each call reloads the RDArea file. Any failure inside it arrives as
            // FileNotFoundException, which is mapped to NOTSETUP below.
            varPath1 = getProductRDAreaPath(prodName);
            varPath2 = getProductRDAreaName(prodName);
            varPath = getProductHiRDBFilePath(prodName);

            // A null result means the product has no entry in the RDArea file.
            if (varPath1 == null || varPath1.length == 0 ) {
                return HDBRecover.NOTSETUP;    //returnされたのはDB未構築時
            }
            // checkArray throws ParamFormException for a null or empty array or element. That
            // exception is caught below and also yields NOTSETUP.
            checkArray(varPath1);  // null,0長文字以外でないかチェック
            checkArray(varPath2);  // nullかどうか、0長文字かどうかで不正引数処理する
            checkArray(varPath);

            // ****** RDAreaディレクトリ複数数　バラメータチェック ******
            if(varPath1.length != varPath2.length) {
                  // The path and name lists must have equal length so that they correspond entry
                  // for entry.
                  throw new ParamFormException();
            }

            // ****** HiRDBファイルパスの末尾要素のみを残す ******
            for(int i=0;i<varPath.length;i++){
                // Tokenizing on "/" overwrites varPath[i] with each token in turn, so only the
                // last one survives; for example, "/data/area/file01" becomes "file01". A value
                // with no "/" is left unchanged.
                StringTokenizer st = new StringTokenizer(varPath[i],"/");
                while ( st.hasMoreElements() ) {
                       varPath[i] = st.nextToken();
                }
            }
        } catch(FileNotFoundException e) {
            return HDBRecover.NOTSETUP;
        } catch(ParamFormException e) {          //RDareaディレクトリ数とバラメータ個数の不一致
            // This covers both a count mismatch and any null or empty entry rejected by
            // checkArray.
            return HDBRecover.NOTSETUP;
        }

        // ****** リアルエリア無し判定 ******
        String[] pdflsArg = { getTargetPath(HDBRecover.PD_FLS).getPath(),
                              null };
        // null     リアルエリアパス名

        for( int i=0; i<varPath1.length; i++ ){
            // Runs "pdfls <RDArea path>" for each path in order.
            pdflsArg[1] = varPath1[i];
            columnprodName[0] = HDBRecover.HiRDB_PD_FLS;
            logger.put(cMethod,"KAPM06667-I",columnprodName);
            ExternalCommand cmd = new ExternalCommand(pdflsArg);
            int iRet;

            try {
                // A failure to launch the command is logged as KAPM06672-E and wrapped, which
                // aborts the whole recovery.
                iRet = cmd.execute();
            } catch(IllegalStateException e) {
                // KAPM06672-E ... 指定された外部コマンド(これ以降"説明"と記す)の実行に失敗しました
                columnprodName[1] = "";
                logger.putException(cMethod, "KAPM06672-E", columnprodName);
                throw new HDBRecoverException(e);
            } catch(IOException e) {
                // KAPM06672-E ... 指定された外部コマンド(これ以降"説明"と記す)の実行に失敗しました
                columnprodName[1] = "";
                logger.putException(cMethod, "KAPM06672-E", columnprodName);
                throw new HDBRecoverException(e);
            }
            // The first non-zero exit sets the remake flag and breaks out of the loop, so later
            // paths are not checked. The remake below runs once either way.
            if (iRet != 0){                      //正常終了以外の場合
                columnprodName[1] = "";
                logger.put(cMethod, "KAPM06692-W", columnprodName);
                columnprodName[1] = cmd.getStdErrString();
                logger.put(cMethod, "KAPM06693-W", columnprodName);
                bRDAreaRemakeFlag = true;
                break;
            }
        }

        // ****** RDArea 再作成バッチ起動 ******
        if(bRDAreaRemakeFlag){
            try {
                // Passes the product's parameter map, derived from the system parameter map under
                // _basePath, to the remake. A thrown exception and a non-zero return code both end
                // in HDBRecoverException.
                iCode = HcmdsdbFmkfs.recoverRDArea(hcmdssetFile.getPPMap(prodName,hcmdsGetSys.getParameterMap(_basePath)),_basePath,prodName);
            } catch(Exception e) {
                logger.putException(cMethod, "KAPM06688-E");
                logger.putStackTrace(cMethod, e);
                throw new HDBRecoverException(e);
            }
            if(iCode != 0){
                logger.putException(cMethod, "KAPM06688-E");
                throw new HDBRecoverException(logger.getMessageWithID("KAPM06688-E"));
            }else {
                logger.put(cMethod, "KAPM06687-I");
            }
        }

        // ****** リアルエリアの起動 ******
        dbstart();

            // Argument layout is {pdhold path, "-r", <RDArea name>, "-c"}; slot 2 is refilled on
            // each pass of the loop below.
            String[] pdminArg = new String[4];

            // ****** pdhold 閉塞 ******
            pdminArg[0] = getTargetPath(HDBRecover.PD_HOLD).getPath();
            pdminArg[1] = "-r";
            pdminArg[3] = "-c";

        // Holds each RDArea by name. A non-zero exit only logs two warnings and does not stop the
        // loop.
        for(int i = 0;i<varPath2.length;i++) {
            pdminArg[2] = varPath2[i];    // リアルエリア名
            columnprodName[0] = "/HDB/bin/pdhold";
            logger.put(cMethod,"KAPM06667-I",columnprodName);

            ExternalCommand cmd = new ExternalCommand(pdminArg);
            int iRet;

            try {
                iRet = cmd.execute();
            } catch(IllegalStateException e) {
                // KAPM06672-E ... 指定された外部コマンド(これ以降"説明"と記す)の実行に失敗しました
                columnprodName[1] = "";
                logger.putException(cMethod, "KAPM06672-E", columnprodName);
                throw new HDBRecoverException(e);
            } catch(IOException e) {
                // KAPM06672-E ... 指定された外部コマンド(これ以降"説明"と記す)の実行に失敗しました
                columnprodName[1] = "";
                logger.putException(cMethod, "KAPM06672-E", columnprodName);
                throw new HDBRecoverException(e);
            }
            if (iRet != 0){
                columnprodName[1] = "";
                logger.put(cMethod, "KAPM06692-W", columnprodName);
                columnprodName[1] = cmd.getStdErrString();
                logger.put(cMethod, "KAPM06693-W", columnprodName);
            }
        }

        // ****** コントロールファイル作成 ******
        File ctl = new File(_basePath,CTL_FILE_PATH);
        // Any control file left from an earlier run is removed before a new one is written.
        _ctrlFile = ctl.getPath();
        ctl.delete();

        try {
            // Only the names in varPath2 shape the file's content.
            writeCtrlFile(varPath2,varPath1,varPath);
        } catch (HcmdsFileIOException e){
            throw new HDBRecoverException(e);
        } catch (ParamFormException e) {
            throw new HDBRecoverException(e);
        }

        // ****** コントロールファイルの実行 ******
        String[] pdmodArg={ getTargetPath(HDBRecover.PD_MOD).getPath(),
                            null, null
                          };
        // This builds the command "pdmod -a <control file>".
        pdmodArg[1] = "-a";
        pdmodArg[2] = _ctrlFile;

        columnprodName[0] = "/HDB/bin/pdmod";
        logger.put(cMethod,"KAPM06667-I",columnprodName);
        ExternalCommand cmd = new ExternalCommand(pdmodArg);
        int iRet;
        try {
            iRet = cmd.execute();
        } catch(IllegalStateException e) {
            columnprodName[1] = "";
            logger.putException(cMethod, "KAPM06672-E", columnprodName);
            throw new HDBRecoverException(e);
        } catch(IOException e) {
            columnprodName[1] = "";
            logger.putException(cMethod, "KAPM06672-E", columnprodName);
            throw new HDBRecoverException(e);
        } finally {
            // The finally block deletes the control file whether pdmod returned or threw.
            ctl.delete();
        }
        // pdmodの結果が0或いは4でないときエラーとする。
        if (iRet != 0 && iRet != 4){
            columnprodName[1] = "";
            logger.put(cMethod, "KAPM06672-E", columnprodName);
            columnprodName[1] = cmd.getStdErrString();
            logger.put(cMethod, "KAPM06683-E", columnprodName);
            // By this point slot 1 of columnprodName holds pdmod's stderr, so the thrown message
            // carries it.
            throw new HDBRecoverException(logger.getMessageWithID("KAPM06672-E",columnprodName));
        }

        // Argument layout is {pdrels path, "-r", <RDArea name>, "-o"}.
        String[] pdROLArg = new String[4];

        // ****** pdrels -o 閉塞解除 ******
        pdROLArg[0] = getTargetPath(HDBRecover.PD_RELS).getPath();
        pdROLArg[1] = "-r";
        pdROLArg[3] = "-o";
        // Counts pdrels failures, so that a release is attempted for every RDArea before any error
        // is thrown.
        int errCnt = 0;

        columnprodName[0] = "/HDB/bin/pdrels";


        for(int i = 0;i<varPath2.length;i++) {
            pdROLArg[2] = varPath2[i];    // リアルエリア名
            logger.put(cMethod,"KAPM06667-I",columnprodName);
            ExternalCommand cmd2 = new ExternalCommand(pdROLArg);

            int iRetrl;
            try {
                iRetrl = cmd2.execute();
            } catch(IllegalStateException e) {
                // KAPM06672-E ... 指定された外部コマンド(これ以降"説明"と記す)の実行に失敗しました
                columnprodName[1] = "";
                logger.putException(cMethod, "KAPM06672-E", columnprodName);
                throw new HDBRecoverException(e);
            } catch(IOException e) {
                // KAPM06672-E ... 指定された外部コマンド(これ以降"説明"と記す)の実行に失敗しました
                columnprodName[1] = "";
                logger.putException(cMethod, "KAPM06672-E", columnprodName);
                throw new HDBRecoverException(e);
            }
            // pdrelsの戻り値が0或いは1でないときエラーとする。
            if(iRetrl != 0 && iRetrl != 1){
                columnprodName[1] = "";
                logger.put(cMethod, "KAPM06672-E", columnprodName);
                columnprodName[1] = cmd2.getStdErrString();
                logger.put(cMethod, "KAPM06683-E", columnprodName);
                // A failed release is counted and the loop moves on. Exit code 1 is accepted along
                // with 0.
                errCnt++;
            }
        }

        if (errCnt != 0){
            // Thrown once after the loop. Slot 1 of the message parameters holds the stderr of the
            // last failing pdrels.
            throw new HDBRecoverException(logger.getMessageWithID("KAPM06672-E",columnprodName));
        }

        // ****** リアルエリアの停止 ******
        dbstop();

        // ****** 回復処理完了 ******
        logger.putEnd(cMethod,"KAPM06662-I");
        // Reached only after the remake (when needed), hold, pdmod, release and stop have all
        // succeeded.
        return HDBRecover.COMPLETE;
    }

//---メソッド---------------------------------------------------------------------------------
//
//【機能】
//    RDArea初期化用のコントロールファイルを作成
//【引数】
//    String[] prodName  リアルエリア名
//    String[] varPath1  リアルエリアパス(未使用)
//    String[] varPath2  HiRDBファイル名(未使用)
//
//【戻り値】
//    なし
//--------------------------------------------------------------------------------------------
    public void writeCtrlFile(String[] prodName,String[] varPath1,String[] varPath2)
                                        throws HcmdsFileIOException, ParamFormException {
        // Writes to _basePath plus CTL_FILE_PATH, so _basePath must already be set. Each name adds
        // two lines; for example, {"RD_A","RD_B"} gives "initialize rdarea RD_A", ";", "initialize
        // rdarea RD_B", ";".
        String cMethod = "writeCtrlFile";
        logger.putStart(cMethod,"KAPM06661-I");

        // ****** ローカル 変数定義 ******
        File targetPath = new File(_basePath,CTL_FILE_PATH);

        // ****** コントロールファイルの作成 ******
        BufferedWriter dos = null;
        try {
            // FileOutputStream creates the file or truncates an existing one. The writer uses the
            // platform default charset.
            dos = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetPath.getPath())));
            for(int j=0;j<prodName.length;j++){     //ここで一行ずつコントロールファイルを作成
                    dos.write(CTL_INIRD);
                    dos.write(prodName[j]);        // リアルエリア名
                    // Lines end with "\n" on every platform.
                    dos.write("\n");
                    dos.write(";\n");
            }
        } catch (IOException e) {
            // I/O errors are logged with KAPM06691-E and rethrown as HcmdsFileIOException carrying
            // that message.
            logger.putException(cMethod, "KAPM06691-E",e);
            throw new HcmdsFileIOException(logger.getMessage("KAPM06691-E"));
        } finally {
            if (dos != null) {
                try {
                    // The flush and close in the finally block can also throw
                    // HcmdsFileIOException. If they do, that exception replaces any exception from
                    // the write loop.
                    dos.flush();
                    dos.close();
                    dos = null;
                } catch (IOException e) {
                    logger.putException(cMethod, "KAPM06691-E",e);
                    throw new HcmdsFileIOException(logger.getMessage("KAPM06691-E"));
                }
            }
        }

        logger.putEnd(cMethod,"KAPM06662-I");
    }

    /**
     * Rejects a null or empty array, or any null or empty element; for example, {"a", ""} throws
     * ParamFormException.
     */
    private void checkArray(String[] array) throws ParamFormException{
        if(array == null || array.length == 0){
            throw new ParamFormException();
        }
        for(int k=0;k<array.length;k++){
            if(array[k] == null || array[k].length() == 0){
                throw new ParamFormException();
            }
        }
    }
} //endclass
