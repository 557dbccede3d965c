/*
 * Holds the status codes, HiRDB command paths and static helpers shared by RDArea recovery. It
 * resolves the install root from the hcmds.home system property on each call rather than caching
 * it. It starts and stops HiRDB only when HDBstatus reports the opposite state, and a start also
 * checks that the HiCommandAdmin connection works. It copies files either through NIO channels or
 * with "/bin/cp -p" on Unix. It reads per-product columns from the RDArea initialization file
 * located through SystemRDArea. All fields and methods are static, so subclasses call them
 * directly.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbrecover;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;
import com.elbelio.truenorth.HiCommand.Base.Common.OSInformation;
import com.elbelio.truenorth.HiCommand.Base.Hcmdsdb.RDAreaInitializeFile;
import com.elbelio.truenorth.HiCommand.Base.Hcmdsdb.SystemRDArea;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBCommand;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBstatus;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.NotSethcmdshomeException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.hcmdsEnvironmentSetupException;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.HDBAccessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

// アクセス::public
public class HDBRecover{

    private static final String cName = "HDBRecover";
    /**
     * Static logger tagged with this class name and shared by the static helpers.
     */
    static HcmdsdbrecoverLogger logger = new HcmdsdbrecoverLogger(cName);

    // ****** HDBRecover クラス数値 静的定義 ******
    static final int COMPLETE = 0;
    static final int STANDBYMODE = 1;
    static final int NOTCLOSE = 2;
    /**
     * NOTSETUP (254) and FAILED (255) are also the values dbstart treats as failure when they come
     * back from HDBAccessor.execute.
     */
    static final int NOTSETUP = 254;
    static final int FAILED = 255;
    static final int HDB_1 = 1;
    static final int HDB_4 = 4;
    /**
     * These relative paths are appended to the install root by getTargetPath, so they begin with
     * "/".
     */
    static final String HDB_CONF_PATH = "/HDB/conf";
    static final String HDB_BIN_PATH = "/HDB/bin";

    // ****** HiRDB パス静的定義 ******
    static final String HiRDB_START = "pdstart";
    static final String HiRDB_STOP = "pdstop";
    static final String HiRDB_PDMOD = "pdmod";
    static final String HiRDB_HOLD = "pdhold";
    static final String HiRDB_SYSFINT = "sysfint";
    static final String HiRDB_SYSFINTRST = "sysfint_rst";
    static final String HiRDB_PD_FLS = "pdfls";
    static final String HiRDB_PD_LS = "pdls";
    static final String HiRDB_PD_HOLD = "pdhold";
    static final String HiRDB_PD_RELS = "pdrels";

    static final String HCMDS_DBSTAT = "hcmdsdbstatus";
    static final String SYSFINT_PATH = HDB_CONF_PATH + "/" + HiRDB_SYSFINT;
    static final String SYSFINTRST_PATH = HDB_CONF_PATH + "/" + HiRDB_SYSFINTRST;
    /**
     * Resolved under the install root; for example, with hcmds.home set to "/base",
     * getTargetPath(PD_FLS) gives "/base/HDB/bin/pdfls".
     */
    static final String PD_FLS = HDB_BIN_PATH + "/" + HiRDB_PD_FLS;
    static final String PD_LS = HDB_BIN_PATH + "/" + HiRDB_PD_LS;
    static final String PD_HOLD = HDB_BIN_PATH + "/" + HiRDB_PD_HOLD;
    static final String PD_RELS = HDB_BIN_PATH + "/" + HiRDB_PD_RELS;
    static final String PD_MOD = HDB_BIN_PATH + "/" + HiRDB_PDMOD;

    static final String DEF_SYSFINT = "def_sysfint";
    static final String DEF_SYSFINT_PATH = HDB_CONF_PATH + "/" + DEF_SYSFINT;
    static final String DEF_SYSFINTRST = "def_sysfint_rst";
    static final String DEF_SYSFINTRST_PATH = HDB_CONF_PATH + "/" + DEF_SYSFINTRST;

    /**
     * These suffixes are added by setExtensionBat and setExtension only on systems that are not
     * Unix.
     */
    static final String WIN_SUFFIX_BAT = ".bat";
    static final String WIN_SUFFIX_EXE = ".exe";
    static final String SOL_OPTION = "/bin/sh";
    static final String DOUBLE_QUOTES = "\"";
    static final String YEN_QUOTES = "\\\"";
    static final int DBSTAT_START = 0;

    public HDBRecover() {
    }

    //---メソッド---------------------------------------------------------------------------
    //
    //【機能】
    //  hcmds.home取得処理
    //【引数】
    //  なし
    //【戻り値】
    //  String          hcmds.homeの値
    //【例外】
    //  NotSethcmdshomeException
    //-------------------------------------------------------------------------------------
    static public String getInstallPath() throws NotSethcmdshomeException {
        //hcmds.home取得し、内容チェックもする
        String ins = System.getProperty("hcmds.home");

        // A property that is missing or empty raises NotSethcmdshomeException with KAPM06679-E.
        // Every path helper below depends on this check.
        if (ins==null || ins.length()==0) {
            throw new NotSethcmdshomeException(logger.getMessage("KAPM06679-E"));
        }
        return ins;
    }

    //---メソッド---------------------------------------------------------------------------
    // 【機能】
    //    HiRDB起動処理
    // 【引数】
    //    なし
    // 【戻り値】
    //    なし
    // 【例外】
    //    hcmdsEnvironmentSetupException
    //    NotSethcmdshomeException
    //    HDBRecoverException
    //-------------------------------------------------------------------------------------
    static public void dbstart() throws hcmdsEnvironmentSetupException,NotSethcmdshomeException,
                                                                                    HDBRecoverException {
        String methodName = "dbstart";
        logger.putStart(methodName,"KAPM06661-I");     //開始

        // ****** ローカル 変数定義 ******
        String[] columnprodName = new String[2];

        // ****** hcmdsdbstatus確認処理 ******
        HDBstatus st = null;

        columnprodName[0] = "hcmdsdbstatus";
        columnprodName[1] = "";
        try {
            // Constructing HDBstatus reads the current database state. An IOException there is
            // logged as KAPM06689-E and wrapped.
            st = new HDBstatus();
        }catch(IOException e){
            logger.putException(methodName,"KAPM06689-E",columnprodName);
            throw new HDBRecoverException(e);
        }
        logger.put(methodName,"KAPM06664-I",columnprodName);

        // If HiRDB is already running, both the start and the connection check are skipped.
        if (st.isHDBstart() == false) {                   // HiRDB未稼動状態のときは稼動する

            // ****** pdstartコマンド実行 ******
            HDBCommand cmd = new HDBCommand();

            try{
                // Stdout is always logged. Stderr is logged as an error only when it is non-empty,
                // and a non-zero return throws KAPM06673-E.
                int ret = cmd.startHDB(null);      // pdstartコマンド実行も行う
            columnprodName[0] = HiRDB_START;
            columnprodName[1] = cmd.getStdOut();

            logger.put(methodName,"KAPM06684-I",columnprodName);
            columnprodName[1] = cmd.getStdErr();
            if(columnprodName[1]!= null && !columnprodName[1].equals("")){
                logger.putException(methodName,"KAPM06683-E",columnprodName);
            }
            if (ret != 0) {
                logger.putException(methodName,"KAPM06673-E");
                throw new HDBRecoverException(logger.getMessageWithID("KAPM06673-E"));
            }

            // ****** HiCommandAdmin接続確認の実行 ******
            int conCode = HDBAccessor.execute(null,"HiCommandAdmin");

            // Only NOTSETUP (254) and FAILED (255) count as a failed connection; any other code is
            // accepted.
            switch(conCode) {
                case NOTSETUP:
                case FAILED:
                                   columnprodName[0] = "HDBAccessor.execute";
                                   columnprodName[1] = "";
                                   logger.putException(methodName, "KAPM06689-E",columnprodName);
                                   throw new HDBRecoverException(logger.getMessageWithID("KAPM06689-E",columnprodName));
                default: ;
            }
            logger.put(methodName,"KAPM06665-I");
            }catch (Exception e){
                // Every exception from the start sequence, including the HDBRecoverExceptions
                // thrown above, is rewrapped into a new HDBRecoverException with the same message.
                throw new HDBRecoverException(e.getMessage(),e);
            }
        }
        logger.putEnd(methodName,"KAPM06662-I");
    } // dbstart()

    //---メソッド---------------------------------------------------------------------------
    // 【機能】
    //    HiRDB終了処理
    // 【引数】
    //    なし
    // 【戻り値】
    //    なし
    // 【例外】
    //    hcmdsEnvironmentSetupException
    //    NotSethcmdshomeException
    //    HDBRecoverException
    //-------------------------------------------------------------------------------------
    static public void dbstop() throws hcmdsEnvironmentSetupException,NotSethcmdshomeException,HDBRecoverException {
        String methodName = "dbstop";
        logger.putStart(methodName,"KAPM06661-I");     //開始
        // ****** ローカル 変数定義 ******
        int iRet = FAILED;               // 通常処理時のコード

        String[] columnprodName = new String[2];

        // ****** hcmdsdbstatus確認処理 ******
        HDBstatus st = null;

        // The status check mirrors dbstart: a read failure is logged as KAPM06689-E and wrapped.
        columnprodName[0] = "hcmdsdbstatus";
        columnprodName[1] = "";
        try {
            st = new HDBstatus();
        }catch(IOException e){
            logger.putException(methodName,"KAPM06689-E",columnprodName);
            throw new HDBRecoverException(e);
        }
        logger.put(methodName,"KAPM06664-I",columnprodName);
        // HiRDB is stopped only when HDBstatus does not already report it stopped; otherwise the
        // method just logs its end.
        if (st.isHDBstop() == false) {   //HiRDB動作中の時だけ停止する

            // ****** pdstopコマンド実行 ******
            HDBCommand cmd = new HDBCommand();

            try{
                // As in dbstart, stderr is logged only when non-empty, and a non-zero return
                // throws KAPM06674-E.
                int ret = cmd.stopHDB(null);
            iRet = ret;
            columnprodName[0] = HiRDB_STOP;
            columnprodName[1] = cmd.getStdOut();
            logger.put(methodName,"KAPM06684-I",columnprodName);
            columnprodName[1] = cmd.getStdErr();
            if(columnprodName[1] != null && !columnprodName[1].equals("")){
                logger.putException(methodName,"KAPM06683-E",columnprodName);
            }
            if (iRet != 0) {
                logger.putException(methodName, "KAPM06674-E");
                throw new HDBRecoverException(logger.getMessageWithID("KAPM06674-E"));
            }               // pdstopが0を返却しなかった場合
            logger.put(methodName,"KAPM06666-I");
            }catch (Exception e){
                // Every exception from the stop sequence is rewrapped into a new
                // HDBRecoverException with the same message.
                throw new HDBRecoverException(e.getMessage(),e);
            }
        }
        logger.putEnd(methodName,"KAPM06662-I");
    } // dbstop()

    //---メソッド---------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------
    //【機能】
    //    2ファイルの読み込み,書き込みのうえでのコピー
    //【引数】
    //    String sFile 　コピー元パス
    //    String DFile 　コピー先パス
    //【戻り値】
    //    処理成否
    //--------------------------------------------------------------------------------------------
    static public boolean hcmdsFileCopy(String sFile,String DFile) {
        logger.putStart("hcmdsFileCopy","KAPM06661-I");
        FileChannel inC = null;
        FileChannel ouC = null;

        try {
            // Copies inC.size() bytes, starting at position 0, into the destination, which is
            // created or truncated. The streams are closed through their channels.
            inC = new FileInputStream(sFile).getChannel();
            ouC = new FileOutputStream(DFile).getChannel();
            ouC.transferFrom(inC,0,inC.size());
        } catch(Exception e) {
            // Any exception makes the copy report false. The finally block still closes the
            // channels and logs the end.
            return false;
        } finally {
            try {
                if (inC != null) {
                    inC.close();
                    inC = null;
                }

                if (ouC != null) {
                    ouC.close();
                    ouC = null;
                }
            } catch(IOException e) {
            }
            logger.putEnd("hcmdsFileCopy","KAPM06662-I");
        }
        return true;
    }


    //---メソッド---------------------------------------------------------------------------------
    // 【機能】
    //    2ファイルの読み込み,書き込みのうえでのコピー(UNIX専用)
    // 【引数】
    //    String sFile  コピー元パス
    //    String DFile  コピー先パス
    // 【戻り値】
    //    処理成否
    //--------------------------------------------------------------------------------------------
    static public boolean hcmdsFileCopyUNIX(String sFile,String DFile) {
        logger.putStart("hcmdsFileCopyUNIX","KAPM06661-I");
        String[] columnprodName = new String[2];          // ログ出力用配列定義
        int iRet = FAILED;                // 通常処理時のコード

        try {
            // Returns false on systems that are not Unix before any command runs; the finally
            // block still logs the end.
            if (!OSInformation.isUnix()) return false;
            // The -p option makes cp keep the source's mode and timestamps.
            String[] cpArgs = {"/bin/cp","-p",null,null};
            cpArgs[2] = new File(sFile).getPath();
            cpArgs[3] = new File(DFile).getPath();
            columnprodName[0] = cpArgs[0];
            logger.put("hcmdsFileCopyUNIX","KAPM06667-I",columnprodName);
            ExternalCommand cmd = new ExternalCommand(cpArgs);
            iRet = cmd.execute();
            // A non-zero exit from cp gives false without logging its stderr. Only a failure to
            // launch the command is logged.
            if (iRet != 0){
                return false;
            }
            return true;
        } catch(IllegalStateException e){
            columnprodName[1] = "";
            logger.putException("hcmdsFileCopyUNIX", "KAPM06672-E", columnprodName);
            return false;
        } catch(IOException e){
            columnprodName[1] = "";
            logger.putException("hcmdsFileCopyUNIX", "KAPM06672-E", columnprodName);
            return false;
        } finally {
            logger.putEnd("hcmdsFileCopyUNIX","KAPM06662-I");
        }
    }

    //---メソッド---------------------------------------------------------------------
    //
    //【機能】
    //    コピー先ディレクトリを作成のうえでのファイルコピー
    //【引数】
    //    String sFile 　コピー元
    //    String DPath 　コピー先のパス
    //    String DFile 　コピー先のファイル名
    //【戻り値】
    //    処理成否
    //--------------------------------------------------------------------------------------------
    static public boolean hcmdsFileCopy(String sFile,String DPath,String DFile) {
        logger.putStart("hcmdsFileCopy","KAPM06661-I");
        File oriFile =  new File(sFile);
        File targetPath =  new File(DPath);
        // Creates any missing parent directories; the result is not checked, so a directory that
        // already exists is fine.
        targetPath.mkdirs();

        File opFile = new File(targetPath,DFile);

        // Unix uses "cp -p" and other systems use the channel copy; either way the destination is
        // DPath/DFile.
        if (OSInformation.isUnix()) {
            if(!hcmdsFileCopyUNIX(sFile,opFile.getPath())){
                // An early false return skips the end-of-method log entry.
                return false;
            }
        } else {
            if(!hcmdsFileCopy(sFile,opFile.getPath())) {
                return false;
            }
        }
        logger.putEnd("hcmdsFileCopy","KAPM06662-I");
        return true;
    }

    //--------------------------------------------------------------------------------------------
    //【機能】
    //    リアルエリアのフルパス取得
    //【引数】
    //    String prodName　　製品名
    //【戻り値】
    //    リアルエリアのフルパス
    //【例外】
    //    FileNotFoundException
    //    NotSethcmdshomeException
    //--------------------------------------------------------------------------------------------
     static public String[] getProductRDAreaPath(String prodName)
                                        throws FileNotFoundException, NotSethcmdshomeException {
         // Column 5 of the RDArea file entries for the product.
         return getProductRDAreaValues(prodName,5);
    }

    //--------------------------------------------------------------------------------------------
    //【機能】
    //    HiRDB製品ファイルのフルパス取得
    //【引数】
    //    String prodName　　製品名
    //【戻り値】
    //    HiRDBファイルのフルパス
    //【例外】
    //    FileNotFoundException
    //    NotSethcmdshomeException
    //--------------------------------------------------------------------------------------------
     static public String[] getProductHiRDBFilePath(String prodName)
                                        throws FileNotFoundException, NotSethcmdshomeException {
         // Column 4 of the RDArea file entries for the product.
         return getProductRDAreaValues(prodName,4);
    }

    //--------------------------------------------------------------------------------------------
    //【機能】
    //    リアルエリア名取得
    //【引数】
    //    String prodName　　製品名
    //【戻り値】
    //    リアルエリア名
    //【例外】
    //    FileNotFoundException
    //    NotSethcmdshomeException
    //--------------------------------------------------------------------------------------------
    static public String[] getProductRDAreaName(String prodName)
                                        throws FileNotFoundException, NotSethcmdshomeException {

       String[] rtnPath = null;
       // Column 2 of the RDArea file entries for the product; a null result is passed through
       // unchanged.
       rtnPath = getProductRDAreaValues(prodName,2);
       if(rtnPath == null) return null;
       return rtnPath;
    }

    //--------------------------------------------------------------------------------------------
    //【機能】
    //    [getProductRDAreaPath]共通部分
    //    RDAreaFileから製品に該当する指定カラムの値を取得
    //【引数】
    //    String prodName　　製品名
    //    int column         項目
    //【戻り値】
    //    String[]：リアルエリア情報(該当なしの場合null)
    //【例外】
    //    FileNotFoundException
    //    NotSethcmdshomeException
    //--------------------------------------------------------------------------------------------
    private static String[] getProductRDAreaValues(String prodName,int column)
                                throws NotSethcmdshomeException, FileNotFoundException{
        logger.putStart("getProductRDAreaValues","KAPM06661-I");

        // ******  ローカル 変数定義 ******
        RDAreaInitializeFile rdf = null;
        String[] rdfArray = null;
        // Resolved outside the try block, so NotSethcmdshomeException reaches the caller as it is
        // instead of being turned into FileNotFoundException.
        String instPath = getInstallPath();

        // ****** RDAreaFileの取得 ******
        try {
            rdf = new RDAreaInitializeFile();
            SystemRDArea dirPath = new SystemRDArea(instPath);
            String rawDB = dirPath.getRDAreaFile();
            // Loads the RDArea file whose location SystemRDArea derives from the install path,
            // then selects the given column for the product's entries.
            rdf.load(rawDB);
            rdfArray = rdf.getRDAreaFilesColumn(prodName,column);
            // An empty result is normalized to null, so callers need to test only for null.
            if (rdfArray == null || rdfArray.length == 0) {
                rdfArray = null;
            }
        } catch (Exception e){
            // Any failure while locating, loading or reading becomes FileNotFoundException with
            // KAPM06670-E. HDBRDAreaRecover maps that exception to NOTSETUP.
            throw new FileNotFoundException(logger.getMessageWithID("KAPM06670-E"));
        } finally {
            logger.putEnd("getProductRDAreaValues","KAPM06662-I");
        }
        return rdfArray;
    }

    static public File getTargetPath(String target) throws NotSethcmdshomeException {
        // Resolves the relative target under hcmds.home; for example, "/base" plus
        // "/HDB/bin/pdmod" gives "/base/HDB/bin/pdmod".
        return new File(getInstallPath(),target);
    }

    static public String setExtensionBat(String str) {
        // On Unix the name is returned unchanged; elsewhere ".bat" is appended, so "pdstart"
        // becomes "pdstart.bat".
        if (OSInformation.isUnix()){
            return str;
        } else {
            return  str + WIN_SUFFIX_BAT;
        }
    }

    static public String setExtension(String str) {
        // On Unix the name is returned unchanged; elsewhere ".exe" is appended, so "pdls" becomes
        // "pdls.exe".
        if (OSInformation.isUnix()){
            return str;
        } else {
            return  str + WIN_SUFFIX_EXE;
        }
    }

} //endclass
