/*
 * Rebuilds the product database in three phases that can be resumed: export the data of the
 * installed products through Hcmdsdbmove, remake the schema from copied XML definition files, then
 * import the data back. execute drives all phases and records the last finished phase in a
 * properties status file under the var home tmp directory, so a run after a failure skips work
 * already done. With -auto it first stops the services and may start the database, and at the end
 * it stops the services again. The _dbMode field is set in execute before hcmdsdbremake reads it.
 * The _prmFiles field is filled by copyParameterFiles and then used by the setup step and by
 * deleteParameterFiles, so the copy has to run first. Each failure maps to its own process exit
 * code.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbclustersetup2;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandLine;
import com.elbelio.truenorth.HiCommand.Base.Common.HBaseException;
import com.elbelio.truenorth.HiCommand.Base.Common.HBaseService;
import com.elbelio.truenorth.HiCommand.Base.Common.HcmdsPPData;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;
import com.elbelio.truenorth.HiCommand.Base.Common.OSInformation;
import com.elbelio.truenorth.HiCommand.Base.Hcmdsdbmove.Hcmdsdbmove;
import com.elbelio.truenorth.HiCommand.Base.Hcmdsdbremake.XMLFileFilter;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.ClusterParametersNotFoundException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.ClusterParametersNullException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.ClusterPropertiesFileNotFoundException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBAccesser;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBCommand;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBEnvironmentSetup;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBGetClusterProperties;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBProperties;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBstatus;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.NotSethcmdshomeException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.hcmdsEnvironmentSetupException;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbmode.hcmdsdbmode;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.GetSys;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.HDBAccessor;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.HcmdsDBSetup;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file.InstallOrder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * クラスタ環境構築コマンド(hcmdsdbclustersetup)
 *
 */
public class Hcmdsdbclustersetup {
    /**
     * Passed to the ClustersetupLogger so that every log entry written by this command carries
     * this class name.
     */
    private static final String CLASS_NAME =
       "Hcmdsdbclustersetup";
    /**
     * ロガーインスタンス
     */
    private static ClustersetupLogger _log =
     new ClustersetupLogger(CLASS_NAME);

    /**
     * DB起動の中断
     */
    private static final int STATE_DB_INTERRUPT = 233;

    /**
     * DBサブシステムが存在しない
     */
    private static final int STATE_DBSYS_NOT_EXIST = 234;

    /**
     * DBが未初期化
     */
    private static final int STATE_DB_NOT_INITIALIZE = 235;

    /**
     * DBまたはサービスが停止していない
     */
    private static final int STATE_DB_OR_SRV_NOT_STOP = 238;

    /**
     * DB未起動
     */
    private static final int STATE_DB_NOT_START = 239;

    /**
     * 内部エラー
     */
    private static final int STATE_INTERNAL_ERROR = 255;

    /**
     * テーブル・インデックス定義ファイルのパス
     */
    private String[] _prmFiles = null;

    /**
     * hcmdsdbmodeが返したHCS動作モード
     *
     * HCS_OTHER_MODE  0
     * HCS_SINGLE_HOST 1
     * HCS_HA_CLUSTER  2
     * HCS_CLUSTER_OFFLINE 3
     * -1 未取得
     */
    private int _dbMode = -1;

    /**
     *  メイン処理
     * @param args  Hcmdsdbclustersetupへのパラメータ
     */
    public static void main(String[] args) {
        // The int returned by execute becomes the process exit code: 0 on success, and a value
        // from 233 to 255 for each kind of failure.
        System.exit(new Hcmdsdbclustersetup().execute(args));
    }

    /**
     * Hcmdsdbclustersetup処理の実行
     * @param args Hcmdsdbclustersetupへのパラメータ
     * @return コマンドの正常終了,異常終了を表すステータス
     */
    public int execute(final String[] args) {
        //開始ログ
        _log.putStart("execute", "KAPM06550-I");

        // The whole run is inside one try so that the catch clauses below can turn each checked
        // exception type into its own exit code. The finally writes the end log entry on every
        // path, including the early returns.
        try {
            // Option parsing can throw InvalidOptionException. The first catch clause handles it
            // by printing the usage text and returning 254.
            ClustersetupArgs clusterArgs = new ClustersetupArgs(args);

            //「-auto」指定有無チェック
            boolean isAuto = clusterArgs.isSetOption("auto");

            // HCS_HOME環境変数を取得
            String hcmdsHome = System.getProperty("hcmds.home");
            // A missing or empty hcmds.home ends the run through NotSethcmdshomeException, which
            // is mapped to exit code 255.
            if ((hcmdsHome == null) || (hcmdsHome.length() == 0)) {
                throw new NotSethcmdshomeException(hcmdsHome);
            }

            //HCS_VARHOME環境変数の取得
            String hcmdsVarHome = System.getProperty("hcmds.varhome");
            // Only a null var home falls back to the home directory. A value that is set is used
            // as given.
            if (hcmdsVarHome == null) {
                hcmdsVarHome = hcmdsHome;
            }

            // The status file lets a rerun resume. setStatus writes it after export, after remake
            // and after import, getStatus reads it, and it is deleted once every phase has
            // finished.
            File tmpFile =
            new File(new StringBuffer()
            .append(hcmdsVarHome).append("/tmp/")
             .append("clustersetup_status").toString());

            //HDB情報をクリアする。
            HDBEnvironmentSetup hdbEnv = new HDBEnvironmentSetup();
            hdbEnv.clearHDBInfo();

            HDBCommand hdbEnvCmd = new HDBCommand();
            HDBstatus hdbstat = new HDBstatus();

            boolean isStandby = false;

            // Cluster mode is chosen only by the createcluster option. The cluster properties are
            // read only in this mode, so the cluster exception handlers, which return 248 or 247,
            // apply to this branch.
            boolean isClustermode = clusterArgs.isSetOption("createcluster");

            if (isClustermode) {
                //クラスタ設定を取得する。
                HDBGetClusterProperties clusterProp =
                                               new HDBGetClusterProperties();
                //モード取得
                String cluster = clusterProp.getClusterMode();

                // Any mode string other than "standby" is treated as the active side. On the
                // active side the import phase is kept.
                if (cluster.equals("standby")) {
                    //スタンバイモードなら
                    isStandby = true;
                }
            }

            // Defaults to starting the database. It is changed only in -auto runs and is read only
            // inside the -auto service block below.
            boolean dbstartflg = true;

            //auto指定時、HCS動作モードによりDB起動の要否を決める
            if (isAuto) {
                // In -auto runs the HCS mode decides whether the database is started: modes 1 and
                // 2 start it, modes 0 and 3 do not. Any other result, including a failed query,
                // returns 255 before any service is stopped.
                switch (hcmdsdbmode(hcmdsHome)) {
                    case 0:
                        dbstartflg = false;
                        break;
                    case 1:
                        dbstartflg = true;
                        break;
                    case 2:
                        dbstartflg = true;
                        break;
                    case 3:
                        // OFFLINEモードではDBを起動しない
                        dbstartflg = false;
                        break;
                    //動作モードを取得できなかった場合は内部エラー
                    default:
                        System.err.println(_log.getMessageWithID("KAPM06182-E"));
                        _log.putException("execute", "KAPM06182-E");
                        return STATE_INTERNAL_ERROR; // 255
                } //end of option auto
            }

            // Picks the phases from the saved status. No status means all three phases run.
            // "done_export" means remake and import run. "done_remake" means only import runs.
            // Example: a run that failed during remake left "done_export", so the rerun goes
            // straight to remake. After this choice, a standby node in cluster mode always drops
            // the import phase.
            String oldStatus = getStatus(tmpFile);
            boolean doExport = false;
            boolean doRemake = false;
            boolean doImport = false;

            //状態ファイルが存在しない場合は
            //Exportを行い，その後Remakeを行い，最後にInportを行う。
            if (oldStatus == null) {
                doExport = true;
                doRemake = true;
                doImport = true;
            } else if (oldStatus.equals("done_export") ) {
                //状態ファイルにExport済のフラグが立っている場合は
                //Export済として，Exportを飛ばし，Remakeから動作する。
                doRemake = true;
                doImport = true;
            } else if (oldStatus.equals("done_remake") ) {
                //状態ファイルにRemake済のフラグが立っている場合は
                //Export，Remakeを飛ばし，Inportから動作する。
                doImport = true;
            }

            //スタンバイ側ではImportを行わない
            if (isClustermode && isStandby) {
                //モードがスタンバイモードなら
                doImport = false;
            }

            // HCS動作モードを取得する。
            _dbMode = hcmdsdbmode(hcmdsHome);

            // OFFLINEモードの場合はExportを行わない。
            if (_dbMode == 3) {
                // The mode is asked for again and kept in _dbMode, because hcmdsdbremake reads
                // that field. In OFFLINE mode (3) the export is dropped even on a fresh run, so
                // only remake and import remain.
                doExport = false;
            }

            // The same service object is used twice: once to stop the services before the phases
            // and once to stop them after all phases succeed.
            HBaseService baseService = new HBaseService();

            if (isAuto) {
                System.out.println(_log.getMessageWithID("KAPM06902-I"));
                _log.put("execute", "KAPM06902-I");

                System.out.println(_log.getMessageWithID("KAPM06906-I"));
                _log.put("execute", "KAPM06906-I");

                // サービスの停止
                switch (baseService.stopService()) {
                // stopService result 0 means the services stopped. 1 returns 238, and every other
                // value returns 255. The database is then started only when the mode chosen above
                // requires it.
                case 0:
                    //成功
                    System.out.println(
                                _log.getMessageWithID("KAPM06907-I"));
                    _log.put("execute", "KAPM06907-I");
                    System.out.println(
                                _log.getMessageWithID("KAPM06903-I"));
                    _log.put("execute", "KAPM06903-I");

                    // DB起動
                    if (dbstartflg) {
                        System.out.println(
                                _log.getMessageWithID("KAPM06904-I"));
                        _log.put("execute", "KAPM06904-I");
                        // The startDataBase result is mapped to an exit code. 0 continues, 8
                        // returns 233, 12 returns 239 and 16 returns 234. 254 is accepted only
                        // when the status is "done_export", because the remake phase that runs
                        // next recreates the schema; otherwise it returns 235. Any other value
                        // returns 255.
                        switch (baseService.startDataBase()) {
                        case 0:  // DBが起動できた
                            System.out.println(
                             _log.getMessageWithID("KAPM06905-I"));
                            _log.put("execute", "KAPM06905-I");
                            break;
                        case 8:
                            System.err.println(
                              _log.getMessageWithID("KAPM06179-E"));
                            _log.putException("execute", "KAPM06179-E");
                            return STATE_DB_INTERRUPT; // 233
                        case 12:
                            System.err.println(
                                _log.getMessageWithID("KAPM06910-E"));
                            _log.putException("execute", "KAPM06910-E");
                            return STATE_DB_NOT_START; // 239
                        case 16:
                            System.err.println(
                                _log.getMessageWithID("KAPM06180-E"));
                            _log.putException("execute", "KAPM06180-E");
                            return STATE_DBSYS_NOT_EXIST; // 234
                        case 254:
                            // 254 - DB未初期化
                            if ("done_export".equals(oldStatus)) {
                                // This break only leaves the inner switch. Control then reaches
                                // the outer break and goes on to the phases.
                                break;
                            } else {
                                System.err.println(_log.getMessageWithID(
                                                         "KAPM06914-E"));
                              _log.putException("execute", "KAPM06914-E");
                                return STATE_DB_NOT_INITIALIZE; //235
                            }
                        case 255:
                            System.err.println(
                                               _log.getMessageWithID(
                                                              "KAPM06182-E"
                                                                     ));
                            _log.putException("execute", "KAPM06182-E");
                                                       return
                                                          STATE_INTERNAL_ERROR;
                        default:
                            System.err.println(
                                               _log.getMessageWithID(
                                                              "KAPM06182-E"
                                                                     ));
                            _log.putException("execute", "KAPM06182-E");
                                                       return
                                                          STATE_INTERNAL_ERROR;
                        }
                    } //  end of dbstartflg
                    // Leaves the stopService switch after the services stopped and, when required,
                    // the database started.
                    break;
                case 1:
                    //停止に失敗した場合はメッセージ表示
                    System.err.println(_log.getMessageWithID("KAPM06913-E"));
                    _log.putException("execute", "KAPM06913-E");
                    return STATE_DB_OR_SRV_NOT_STOP; // 238
                case 255:
                default:
                    System.err.println(_log.getMessageWithID("KAPM06182-E"));
                    _log.putException("execute", "KAPM06182-E");
                                                 return STATE_INTERNAL_ERROR;
                }
            }
            //OFFLINE状態でない時
            if (doExport) {
                try {
                    // The database is started only if it is not already running. A start failure
                    // becomes an IOException carrying the command's stderr, which the outer
                    // handler turns into exit code 255.
                    if (!hdbstat.isHDBstart()) { //DB起動
                        hdbEnvCmd.startHDB(null);
                    }
                } catch (Exception e) {
                    _log.putException("execute", "KAPM06599-E", e);
                    throw new
                    IOException(hdbEnvCmd.getStdErr()); //想定外エラー
                }

                // getInstalledPP also stores the full product parameter vector in
                // Hcmdsdbmove._hcmdsInstalledPP, so it must run before main_loop. The iterator
                // walks the product names in that vector's order.
                List productList = getInstalledPP(hcmdsHome);
                Iterator installpp =
                productList.iterator(); // インストールされたPP群を保持

                // The export call and the import call below pass the same product iterator and the
                // same exportpath option to main_loop. They differ only in this flag, false here
                // and true for import.
                boolean impormode = false;
                // インスタンス作成
                String exportpath = clusterArgs.getOptionValue("exportpath");
                Hcmdsdbmove hcmdsdbmove = new Hcmdsdbmove();
                try {
                    hcmdsdbmove.main_loop(installpp, impormode, exportpath);
                    // The status is written only after main_loop returns normally. A failed export
                    // keeps the old status, so a rerun repeats the export. Any exception from
                    // main_loop returns 251.
                    setStatus(tmpFile, "done_export");
                    _log.putException("execute", "KAPM06584-I");
                    System.out.println(_log.getMessageWithID("KAPM06584-I"));
                } catch (Exception e) {
                    _log.putException("execute", "KAPM06587-E", e);
                    System.err.println(_log.getMessageWithID("KAPM06587-E"));
                    return 251;
                }
            }

            // The database is started before remake unless the mode is OFFLINE (3). In that mode
            // hcmdsdbremake also skips the schema drop.
            if (doRemake) {
                //DBが未起動の場合、DBを起動する。
                try {
                    //OFFLINE状態でない時
                    if ((_dbMode != 3)
                        && (!hdbstat.isHDBstart())
                    ) {
                        hdbEnvCmd.startHDB(null);
                    }
                } catch (Exception e) {
                    _log.putException("execute", "KAPM06599-E", e);
                    throw new
                    IOException(hdbEnvCmd.getStdErr()); //想定外エラー
                }

                //clustersetup時，dborig指定はなし
                String databasePath = clusterArgs.getOptionValue("databasepath");
                String dbOrig = null;

                //動作形態を格納
                String defFilepath;

                // The string "CLUSTER" or "SET" is passed as the fourth argument of hcmdsdbremake,
                // and the database path as the third. hcmdsdbremake hands the string on to
                // HcmdsDBSetup.setup as its setup type.
                if (isClustermode) {
                    defFilepath = "CLUSTER";
                } else {
                    defFilepath = "SET";
                }
                // A nonzero result returns 249 without changing the status. The rerun therefore
                // runs remake again and can reuse any definition copies that were left behind.
                if (hcmdsdbremake(hcmdsHome,
                                  hcmdsVarHome,
                                  databasePath,
                                  defFilepath) != 0) {
                    //エラーの場合メッセージ表示
                    _log.putException("execute", "KAPM06588-E");
                    System.err.println(_log.getMessageWithID("KAPM06588-E"));
                    return 249;
                }
                // After "done_remake" is saved, a rerun goes straight to import.
                setStatus(tmpFile, "done_remake");
                _log.putException("execute", "KAPM06585-I");
                System.out.println(_log.getMessageWithID("KAPM06585-I"));
            }

            // Import starts the database if needed. It then checks that every dynamically
            // registered product has exported data under the export path before any data is
            // loaded.
            if (doImport) {
                try {
                    if (!hdbstat.isHDBstart()) { //DB起動
                        hdbEnvCmd.startHDB(null);
                    }
                } catch (Exception e) {
                    _log.putException("execute", "KAPM06599-E", e);
                    throw new
                    IOException(hdbEnvCmd.getStdErr()); //想定外エラー
                }

                List productList = getInstalledPP(hcmdsHome);
                Iterator installpp =
                productList.iterator(); // インストールされたPP群を保持

                boolean impormode = true;
                String exportpath = clusterArgs.getOptionValue("exportpath");
                File dirs = new File(exportpath);

                // 動的登録PPのデータが全て存在するかどうかをチェック
                if ( ! HcmdsPPData.isAllPPDataExist(dirs) ) {
                    // Exportしていないファイルを持つPPの名称群を取得
                    String[] noexportPP =
                               HcmdsPPData.getNoDataPPName(dirs);

                    StringBuffer buff = new StringBuffer();
                    // Builds one message parameter that lists the products with missing data, each
                    // one quoted. Example: products A and B give the text  "A" "B". The run then
                    // returns 250 without importing anything.
                    for ( int i = 0; i < noexportPP.length; i++ ) {
                        buff.append(" \"");
                        buff.append(noexportPP[i]);
                        buff.append("\"");
                    }

                    // エラーとする
                    String[] tmpParam = { buff.toString() };
                    _log.putException("execute", "KAPM06592-E", tmpParam);
                    System.err.println(
                                    _log.getMessageWithID("KAPM06592-E",
                                                          tmpParam));
                    return 250;
                }

                Hcmdsdbmove hcmdsdbmove = new Hcmdsdbmove();

                try {
                    // On success "done_import" is written. getStatus does not recognise that
                    // value, and the file is deleted right after. An import failure also returns
                    // 250, so the exit code alone does not tell a failed import from missing
                    // export data.
                    hcmdsdbmove.main_loop(installpp, impormode, exportpath);
                    setStatus(tmpFile, "done_import");
                    _log.putException("execute", "KAPM06586-I");
                    System.out.println(_log.getMessageWithID("KAPM06586-I"));
                } catch (Exception e) {
                    _log.putException("execute", "KAPM06589-E", e);
                    System.err.println(_log.getMessageWithID("KAPM06589-E"));
                    return 250;
                }
            } //end of doImport

            // ステータスファイルの削除
            if (tmpFile.exists()) {
                // The result of delete is not checked. A status file that is left behind still
                // holding "done_import" reads as null in getStatus, so the next run does all three
                // phases.
                tmpFile.delete();
            }
            //autoの時サービスを停止する
            if (isAuto) {
                System.out.println(_log.getMessageWithID("KAPM06902-I"));
                _log.put("execute", "KAPM06902-I");

                System.out.println(_log.getMessageWithID("KAPM06906-I"));
                _log.put("execute", "KAPM06906-I");

                // In -auto runs the services are stopped again after the phases. The results map
                // as before: 0 continues, 1 returns 238, and anything else returns 255.
                switch (baseService.stopService()) {
                case 0:
                    //成功
                    System.out.println(_log.getMessageWithID("KAPM06907-I"));
                    _log.put("execute", "KAPM06907-I");
                    System.out.println(_log.getMessageWithID("KAPM06903-I"));
                    _log.put("execute", "KAPM06903-I");
                    break;
                case 1:
                    //停止に失敗した場合はメッセージ表示
                    System.err.println(_log.getMessageWithID("KAPM06913-E"));
                    _log.putException("execute", "KAPM06913-E");
                    return STATE_DB_OR_SRV_NOT_STOP; // 238
                case 255:
                default:
                    System.err.println(_log.getMessageWithID("KAPM06182-E"));
                    _log.putException("execute", "KAPM06182-E");
                    return STATE_INTERNAL_ERROR;
                }
            }
            //すべてに成功
            _log.putException("execute", "KAPM06590-I");
            // Reached only when every selected phase succeeded and, in -auto runs, the final
            // service stop succeeded.
            System.out.println(_log.getMessageWithID("KAPM06590-I"));
            return 0;
        } catch (InvalidOptionException e) {
            // Invalid options print the exception message on stderr and the usage text on stdout,
            // then return 254.
            System.err.println(e.getMessage());
            System.out.println(getUsage());
            return 254;
        } catch (hcmdsEnvironmentSetupException e) {
            // The more specific exceptions are caught before IOException and Exception, so each
            // keeps its own code. Environment setup errors, a missing home and any other failure
            // all end with 255.
            _log.putException("execute", "KAPM06580-E", e);
            System.err.println(_log.getMessageWithID("KAPM06580-E"));
            return 255;
        } catch (ClusterParametersNotFoundException e) {
            // The two cluster parameter errors share exit code 248. A missing cluster properties
            // file returns 247.
            _log.putException("execute", "KAPM06576-E", e);
            System.err.println(_log.getMessageWithID("KAPM06576-E"));
            return 248;
        } catch (ClusterParametersNullException e) {
            _log.putException("execute", "KAPM06577-E", e);
            System.err.println(_log.getMessageWithID("KAPM06577-E"));
            return 248;
        } catch (ClusterPropertiesFileNotFoundException e) {
            _log.putException("execute", "KAPM06578-E", e);
            System.err.println(_log.getMessageWithID("KAPM06578-E"));
            return 247;
        } catch (NotSethcmdshomeException e) {
            _log.putException("execute", "KAPM06579-E", e);
            System.err.println(_log.getMessageWithID("KAPM06579-E"));
            return 255;
        } catch (IOException e) {
            _log.putException("execute", "KAPM06599-E", e);
            System.err.println(_log.getMessageWithID("KAPM06599-E"));
            return 255;
        } catch (Exception e) {
            _log.putException("execute", "KAPM06599-E", e);
            System.err.println(_log.getMessageWithID("KAPM06599-E"));
            return 255;
        } finally {
            _log.putEnd("execute", "KAPM06551-I");
        }
    }

    /**
     * HCS動作モードを返す
     * @param hcshome HCS環境変数
     * @return hcmdsdbmodeが返すHCS動作モード
     */
    int hcmdsdbmode(final String hcshome) {
        _log.putStart("hcmdsdbmode", "KAPM06550-I");

        try {
            // Builds the argument array for hcmdsdbmode: the home directory, then the no-log
            // switch, "/nolog" on Windows and "-nolog" elsewhere. The result of main_exec is
            // returned unchanged. Callers accept only 0 to 3 as modes.
            String args[] = new String[2];
            String nolog;
            nolog = "-nolog";
            if (OSInformation.isWindows()) {
                nolog = "/nolog";
            }

            args[0] = hcshome;
            args[1] = nolog;

            return hcmdsdbmode.main_exec(args);

        } finally {
            _log.putEnd("hcmdsdbmode", "KAPM06551-I");
        }
    }

    /**
     * データベースの作成と整備を行う。
     * @param hcmdsHome       HCS_HOME環境変数
     * @param hcmdsVarHome    HCS_VAR_HOME環境変数
     * @param defFilepath     データベースのパス
     * @param clusfilepath    動作形態を表す文字列
     * @return 0     正常終了
     *         0以外 異常終了
     */
    int hcmdsdbremake(final String hcmdsHome,
                      final String hcmdsVarHome,
                      final String defFilepath,
                      final String clusfilepath) {

        // Set when definition files saved by an earlier run are found. It lets mode 0 go on, and
        // it makes the method skip the drop and unsetup steps, using the saved files for setup
        // only.
        boolean xmlflag = false;

        // Mode 0 prints an error but still continues if XML files remain in
        // varhome/tmp/Hcmdsdbclustersetup. This happens when an earlier remake failed after the
        // copy, because deleteParameterFiles runs only after a successful setup. With no saved
        // files the method returns 253.
        if (_dbMode == 0) {
            //エラーの場合メッセージ表示
            String messageId = "KAPM05592-E";
            String message = _log.getMessageWithID(messageId);
            _log.putException("hcmdsdbremake", messageId);
            System.err.println(message);
            //退避済みのxmlファイルが無ければリターンコードを253
            //ClusterSetup2のディレクトリ検索
            File parafile =
            new File(new StringBuffer().append(hcmdsVarHome)
                                       .append("/tmp").toString(),
                    "Hcmdsdbclustersetup");

            // ディレクトリ存在チェック
            if (parafile.exists()) {
                // パラメタファイル一覧を取得
                String[] paras = parafile.list(new XMLFileFilter());
                if ((paras != null) && (paras.length > 0)) {
                    xmlflag = true;
                }
            }
            if (!xmlflag) {
                return 253;
            }
        } else if ((_dbMode < 0) || (3 < _dbMode)) {
            // Any mode outside 0 to 3, including the initial -1, is an internal error and returns
            // 255.
            String[] tmp = { "hcmdsdbmode" };
            String messageId = "KAPM05591-E";
            String message = _log.getMessageWithID(messageId, tmp);
            _log.putException("hcmdsdbremake", messageId, tmp);
            System.err.println(message);
            return STATE_INTERNAL_ERROR; // 255
        }

        // Each step logs its own failure. Any exception here leaves the copied definition files in
        // place and returns 255, so a later run finds them through copyParameterFiles.
        try {
            // テーブル・インデックス定義ファイルのコピーを作成
            copyParameterFiles(hcmdsHome, hcmdsVarHome);

            // インストールされているPPの名前を取得
            String[] appNames =
                new InstallOrder(hcmdsHome).getProductNames();

            // テーブルとインデックスをdrop
            if (!xmlflag) {
                //OFFLINEモードの場合はDBへ接続できないためdropしない。
                if (_dbMode != 3) {
                    // Dropping schemas needs a database connection, so OFFLINE mode skips the
                    // drop. The per-product unsetup still runs.
                    dropSchemaSQL(appNames);
                }
                // プロダクト単位のunsetup
                hcmdsdbunsetup(hcmdsHome, appNames);
            }
            // テーブルの作成
            hcmdsdbsetup(hcmdsHome,
                          _prmFiles,
                          defFilepath,
                          defFilepath,
                          true,
                          clusfilepath);
            // テーブルとインデックスの定義ファイルを削除
            deleteParameterFiles(hcmdsVarHome);

        } catch (Exception ex) {
            // ログ出力は各処理内で行う
            return STATE_INTERNAL_ERROR; // 255
        }

        return 0;
    }

    /**
     * 指定した定義ファイルからスキーマを作成する。
     * @param   hcmdsHome     HCS_HOME環境変数
     * @param   prmFiles      テーブル・インデックス定義ファイルのパス
     * @param   defFilepath   データベースのパス
     * @param   clusfilepath  データベースのパス
     * @param   createSystem      システムテーブルを作成するか否か
     * @param   setuptype     動作形態を表す文字列
     *                     "SET"              = 自動セットアップ
     *                     "CLUSTER"          = ClusterSetup
     * @throws Exception 全ての例外を再スローする。
     */
    void hcmdsdbsetup(final String hcmdsHome,
                      final String[] prmFiles,
                      final String defFilepath,
                      final String clusfilepath,
                      final boolean createSystem,
                      final String setuptype) throws Exception {

        // hcmdsdbremake passes the database path as both path arguments and the mode string as
        // setuptype.
        String[] msgParam = new String[] { "hcmdsdbsetup" };

        _log.putStart("hcmdsdbsetup", "KAPM05584-I");
        System.out.println(_log.getMessageWithID("KAPM05584-I"));

        try {
            HcmdsDBSetup hcmdsdbsetup = new HcmdsDBSetup();

            // スキーマの作成
            int exitcode = hcmdsdbsetup.setup(hcmdsHome,
                                                prmFiles,
                                                defFilepath,
                                                clusfilepath,
                                                createSystem,
                                                setuptype);

            // hcmdsdbsetupの終了コードが0以外は例外とする。
            if (exitcode != 0) {
                // A nonzero exit code becomes an IOException whose message is that code. It is
                // logged under KAPM05591-E and rethrown unchanged, so hcmdsdbremake returns 255.
                throw new IOException(String.valueOf(exitcode));
            }

            _log.putEnd("hcmdsdbsetup", "KAPM05585-I");
            System.out.println(_log.getMessageWithID("KAPM05585-I"));

        } catch (Exception ex) {
            _log.putException("hcmdsdbsetup", "KAPM05591-E", msgParam, ex);
            System.err.println(_log.getMessageWithID("KAPM05591-E", msgParam));
            throw ex;
        }
    }

    /**
     * unsetupを実行する。
     * @param hcshome     HCS_HOME環境変数
     * @param appNames    指定されたPP名の配列
     * @throws Exception hcmdsdbsetupがエラーを返した時に
     */
    void hcmdsdbunsetup(final String hcshome,
                        final String[] appNames) throws Exception {

        String[] msgParam = new String[] {"hcmdsdbsetup"};

        _log.putStart("hcmdsdbunsetup", "KAPM05582-I");

        // hcmdsdbsetupを開始する。
        System.out.println(_log.getMessageWithID("KAPM05582-I"));

        try {
            HcmdsDBSetup hcmdsDBSetupCommand = new HcmdsDBSetup();
            int exitcode = hcmdsDBSetupCommand.unsetup(hcshome, appNames);

            // The unsetup result 254 is accepted along with 0. Any other code is thrown as an
            // IOException carrying the code and is logged before it is rethrown.
            if ((exitcode != 0)     //全てunsetup
                && (exitcode != 254)) { //未セットアップがあった場合
                throw new IOException(String.valueOf(exitcode));
            }

            _log.putEnd("hcmdsdbunsetup", "KAPM05583-I");
            System.out.println(_log.getMessageWithID("KAPM05583-I"));

        } catch (Exception ex) {
            _log.putException("hcmdsdbunsetup", "KAPM05591-E", msgParam, ex);
            System.err.println(_log.getMessageWithID("KAPM05591-E", msgParam));
            throw ex;
        }
        return;
    }

    /**
     * 各PPのスキーマをdrop文で削除する。
     * @param appNames PP名の配列
     * @throws HBaseException SQL実行時のエラー
     */
    void dropSchemaSQL(final String[] appNames)
                       throws HBaseException {

        HDBAccesser accesser = null;

        //開始ログ
        _log.putStart("dropSchemaSQL", "KAPM06550-I");

        try {
            // 各PPのスキーマ名を取得
            for (int i = 0; i < appNames.length; i++) {

                //PPのDB接続情報を取得する。
                HDBProperties pro = new HDBProperties(appNames[i]);

                // drop文の作成
                StringBuffer buf = new StringBuffer();
                // Builds one statement for each product from that product's DB user name. Example:
                // user ABC gives DROP SCHEMA AUTHORIZATION "ABC".
                buf.append("DROP SCHEMA AUTHORIZATION \"");
                buf.append(pro.getUser()).append("\"");
                String dropSchemaSQL = buf.toString();

                final int DROP_ACCESSER_ENTRYCOUNT = 20;

                // Connection attempts are made at most 20 times, and HDBAccessor.wait3Second() is
                // called after each SQLException. accesser is reset first so that, if all attempts
                // fail, the null check below sees the failure.
                for (int j = 0; j < DROP_ACCESSER_ENTRYCOUNT; j++) {
                    //HDBAccesserを作成する。リトライは最大20回行う
                    try {
                        accesser = null;
                        accesser = new HDBAccesser(pro);
                        //コネクションを取得出来たら抜ける
                        break;
                    } catch (SQLException sqlEx) {
                        HDBAccessor.wait3Second();
                    }
                }
                // HDBAccesserの生成で異常終了ならばエラーとする
                if (accesser == null) {
                    // All connection attempts failed. The HBaseException thrown here is caught by
                    // the outer handler below and thrown again with the KAPM06599-E message.
                    String[] msgParam = new String[] { "HDBAccesser", "null" };
                    _log.put("dropSchemaSQL", "KAPM05599-E", msgParam);
                    String message = _log.getMessageWithID("KAPM06599-E");
                    throw new HBaseException(message);
                }
                try {
                    //スキーマの削除を実行する。
                    accesser.execUpdate(dropSchemaSQL);
                } catch (SQLException sqlEx) {
                    // エラーコード-656以外はエラーとする
                    if (sqlEx.getErrorCode() != -656) {
                        // Error code -656 is tolerated and the next product is processed. Any
                        // other SQL error stops the loop. The outer handler replaces this
                        // exception too, so every failure reaches the caller as an HBaseException
                        // with the KAPM06599-E message.
                        _log.putException("dropSchemaSQL", "KAPM05596-E", sqlEx);
                        String message = _log.getMessageWithID("KAPM05596-E");
                        System.err.println(message);
                        throw new HBaseException(message);
                    }
                }
                //HDBAccesserを閉じる。
                accesser.close();
                // The accesser is closed and cleared after each product. The finally block
                // therefore closes a connection only when a failure left one open.
                accesser = null;
            } //end of for各ppのSchemaに対して

        } catch (Exception ex) {
            //想定外エラー
            _log.putException("dropSchemaSQL", "KAPM06599-E", ex);
            String message = _log.getMessageWithID("KAPM06599-E");

            System.err.println(message);
            throw new HBaseException(message);
        } finally {
            if (accesser != null) {
                // ここまで来るのは予期しないエラー
                accesser.close();
                accesser = null;
            }
            _log.putEnd("dropSchemaSQL", "KAPM06551-I");
        }
    }

    /**
     * 定義ファイルを一時的にコピーする。
     * <p> 1.$HCS_VARHOME/tmp/Hcmdsdbclustersetupに*.xmlファイルがあれば
     * それを使用する。無ければ$HCS_HOME/database/workから*.xmlファイルを取得し
     * $HCS_VARHOME/tmp/Hcmdsdbclustersetup配下にコピーする。
     * <p> 2.コピー先のファイルパスを_prmFilesに格納する。
     *  @param hcshome  HCS_HOME環境変数
     *  @param tmpdir   HCS_VARHOME環境変数
     *  @throws FileNotFoundException 定義ファイルが見つからない
     *                                または存在しない
     *  @throws IOException           入出力エラー
     *                                (コピーのファイル生成失敗)
     */
    void copyParameterFiles(final String hcshome,
                            final String tmpdir)
                            throws FileNotFoundException, IOException {
        // エラー時には共通のメッセージを使用
        String[] msgParam = new String[] { "parameter definition files" };

        _log.putStart("copyParameterFiles", "KAPM06550-I");

        try {
            //ClusterSetup2のディレクトリ生成
            File parafile =
            new File(new StringBuffer().append(tmpdir)
                                       .append("/tmp").toString(),
                    "Hcmdsdbclustersetup");

            // ディレクトリ存在チェック
            if (!parafile.exists()) {
                // The result of mkdirs is not checked. If the directory still does not exist, list
                // returns null and the code goes on to copy from database/work.
                parafile.mkdirs();
            }

            // パラメタファイル一覧を取得
            String[] paras = parafile.list(new XMLFileFilter());

            // XML files found in the temporary directory are reused as they are. Nothing is copied
            // from database/work in that case, so files saved by an earlier failed run keep
            // priority.
            if ((paras != null) && (paras.length != 0)) {
                // 退避済みのファイルを使用する
                _prmFiles = new String[paras.length];
                for (int i = 0; i < paras.length; i++) {
                    _prmFiles[i] = new StringBuffer().append(parafile)
                                                   .append(File.separator)
                                                   .append(paras[i])
                                                   .toString();
                }
                return;
            }

            // 無いので退避
            // database/workのディレクトリ生成
            File dbwork =
            new File(new StringBuffer().append(hcshome)
                                       .append("/database/work")
                                       .toString());

            // パラメタファイル一覧を取得
            paras = dbwork.list(new XMLFileFilter());

            // No XML files in database/work, or a directory that cannot be listed, raises
            // FileNotFoundException with that directory's path. It is logged under KAPM05593-E and
            // rethrown.
            if ((paras == null) || (paras.length == 0)) {
                throw new FileNotFoundException(dbwork.toString());
            }

            // ファイルをコピー    コピー元ディレクトリ
            String[] sources = new String[paras.length];

            // コピー先ファイル, テーブル・インデックス定義ファイルパス
            _prmFiles = new String[paras.length];

            for (int i = 0; i < paras.length; i++) {
                sources[i] = new StringBuffer().append(dbwork)
                                               .append(File.separator)
                                               .append(paras[i])
                                               .toString();
                _prmFiles[i] = new StringBuffer().append(parafile)
                                               .append(File.separator)
                                               .append(paras[i])
                                               .toString();
                // コピーを実行
                copyFile(sources[i], _prmFiles[i]);
            }
            System.out.println(_log.getMessageWithID("KAPM05588-I"));

            // On the copy path the end log is written twice, here with KAPM05588-I and again in
            // the finally block.
            _log.putEnd("copyParameterFiles", "KAPM05588-I");

        } catch (FileNotFoundException ex) {
            _log.putException("copyParameterFiles", "KAPM05593-E", msgParam);
            System.err.println(_log.getMessageWithID("KAPM05593-E", msgParam));
            throw ex;

        } catch (IOException ex) {
            //コピー処理の入出力エラー
            _log.putException("copyParameterFiles", "KAPM05594-E", msgParam);
            System.err.println(_log.getMessageWithID("KAPM05594-E", msgParam));
            throw ex;

        } finally {
            _log.putEnd("copyParameterFiles", "KAPM06551-I");
        }
    }

    /**
     * ファイルのコピーを行う。
     * <p> 1.srcFileからdestFileにファイルのコピーを行う。
     *  @param srcFile コピー元のファイル
     *  @param destFile コピー先のファイル
     *  @throws IOException 入出力エラー(コピーのファイル生成失敗)
     */
    void copyFile(final String srcFile, final String destFile)
                  throws FileNotFoundException, IOException {

        FileChannel src = null;
        FileChannel dest = null;

        _log.putStart("copyFile", "KAPM06550-I");

        try {

            //入力用ストリームを取得し入力用チャンネルインスタンスを生成
            src = new FileInputStream(srcFile).getChannel();
            //出力用ストリームを取得し出力用チャンネルインスタンスを生成
            dest = new FileOutputStream(destFile).getChannel();
            // The whole source is copied in one call from position 0 with the source's size as the
            // count. FileOutputStream truncates any existing destination first.
            dest.transferFrom(src, 0, src.size());
        } finally {
            // Each channel is closed on its own, so a failure opening the destination still closes
            // the source.
            if (src != null) {
                src.close();
                src = null;
            }
            if (dest != null) {
                dest.close();
                dest = null;
            }
            _log.putEnd("copyFile", "KAPM06551-I");
        }
    }

    /**
     * 退避した定義ファイルを削除する。
     * <p> 1.一時的に$HCS_VARHOME/tmp以下にコピーした定義ファイルを削除する。
     *  @param tmpdir   HCS_VARHOME環境変数
     *  @throws IOException           ディレクトリの削除に失敗した。
     */
    void deleteParameterFiles(final String tmpdir)
                              throws IOException {

        _log.putStart("deleteParameterFiles", "KAPM06550-I");

        try {
            //ClusterSetup2のディレクトリ生成
            File parafile =
                 new File(new StringBuffer().append(tmpdir)
                                            .append("/tmp").toString(),
                    "Hcmdsdbclustersetup");

            // ディレクトリ存在チェック
            if (parafile.exists()) {
                // ファイル削除
                for (int i = 0; i < _prmFiles.length; i++) {
                    // The results of the single-file deletes are not checked. Only the directory
                    // delete is checked, and it fails if the directory still holds any file.
                    File target = new File(_prmFiles[i]);
                    target.delete();
                }
                // If the temporary directory cannot be removed, the method logs KAPM05595-E with
                // the path and throws an IOException. hcmdsdbremake then returns 255.
                if (!parafile.delete()) {
                    String[] msgParam = new String[]
                        { parafile.toString() };
                    String message =
                           _log.getMessageWithID("KAPM05595-E",
                                                 msgParam);
                    _log.putException("deleteParameterFiles",
                                      "KAPM05595-E", msgParam);
                    System.err.println(message);
                    throw new IOException(message); // エラー
                }
            }
            // The completion message is also printed when the directory never existed.
            System.out.println(_log.getMessageWithID("KAPM05589-I"));
            _log.putEnd("deleteParameterFiles", "KAPM05589-I");

        } finally {
            _log.putEnd("deleteParameterFiles", "KAPM06551-I");
        }
    }

    /**
     * Hcmdsdbclustersetup処理のUsage文の取得
     * @return Usage文
     */
    private String getUsage() {
        // Each option in the usage text starts on a new line using the platform delimiter from
        // CommandLine. Example: the text starts with "usage: hcmdsdbclustersetup {", and
        // createcluster is on the next line.
        String nextLine = CommandLine.getDelimiter();

        StringBuffer buffer = new StringBuffer();
        buffer.append("usage: hcmdsdbclustersetup {");
        buffer.append(nextLine);
         buffer.append("createcluster");
        buffer.append(" | ");
        buffer.append(nextLine);
         buffer.append("removecluster");
        buffer.append("} ");
        buffer.append(nextLine);
         buffer.append("databasepath");
        buffer.append(" DatabaseDirectory ");
        buffer.append(nextLine);
         buffer.append("exportpath");
        buffer.append(" ExportDirectory");

        buffer.append(" [");
        buffer.append(nextLine);
         buffer.append("auto");
        buffer.append("] ");

        return buffer.toString();
    }

    /**
     * 状態ファイルを読み込み現在状態を取得する。
     * 以前実行したhcmdsdbclustersetupの状態を確認し、
     * どの処理まで完了しているかを知る。
     * @param file 状態ファイル
     * @return 状態
     * @exception IOException 状態ファイルが読み込めない場合
     */
    private String getStatus(final File file) throws
    IOException {
        _log.putStart("getStatus", "KAPM06550-I");

        try {
            //状態ファイルが存在しない場合はnullを返す。
            if (!file.exists()) {
                return null;
            }

            // Only the command.status property is read. Values other than done_export and
            // done_remake, including done_import, give null, which means a full run.
            Properties props = new Properties();
            props.load(new FileInputStream(file));
            String status = props.getProperty("command.status");

            if (status == null) {
                return null;
            } else if (status.equals("done_export")
              || status.equals("done_remake")
              ) {
                return status;
            }
            return null;
        } catch (IOException ex) {
            String[] msgParam = new String[]
                { file.toString() };
            _log.putException("getStatus",
                              "KAPM06582-E", msgParam, ex);
            throw ex;
        } finally {
            _log.putEnd("getStatus", "KAPM06551-I");
        }
    }

    /**
     * 状態ファイルを出力し状態を書き込む。
     * hcmdsdbclustersetupがどの処理まで完了しているかを残す。
     * @param file 状態ファイル
     * @param status 状態
     * @exception IOException 状態ファイルが書き込めない場合
     */
    private void setStatus(final File file,
                           final String status) throws
    IOException {
        _log.putStart("setStatus", "KAPM06550-I");

        FileOutputStream stream = null;

        try {
            // The file is overwritten with one command.status property each time, so only the
            // latest phase is kept.
            stream = new FileOutputStream(file);
            Properties props = new Properties();
            props.setProperty("command.status", status);
            props.store(stream, null);
        } catch (IOException ex) {
            String[] msgParam = new String[]
                { file.toString() };
            _log.putException("setStatus",
                              "KAPM06583-E", msgParam, ex);
            throw ex;
        } finally {
            // The stream is closed in finally. An IOException from close goes to the caller, like
            // a write failure.
            if (stream != null) {
                stream.close();
            }
            _log.putEnd("setStatus", "KAPM06551-I");
        }

        return;
    }

    /**
     * インストールされたProductPackageの名前を取得する。
     * @param hcshome HCS_HOME環境変数
     * @return インストールされたProductPackageの名前のリスト
     */
    private List getInstalledPP(final String hcshome) {

        _log.putStart("getInstalledPP", "KAPM06550-I");
        Vector parameters = null;

        try {
            try {
                // A failure to read the product parameters is logged here and not thrown.
                parameters = GetSys.getParameterMap(hcshome);
            } catch (Exception ex) {
                _log.putException("getInstalledPP", "KAPM06599-E", ex);
            }

            // The vector is shared through a static field of Hcmdsdbmove. Both main_loop calls in
            // execute come after this assignment.
            Hcmdsdbmove._hcmdsInstalledPP = parameters;

            // リスト作成用オブジェクト
            List installPP = new LinkedList();

            // リストを作成
            for (Enumeration enum1 = parameters.elements();
                    enum1.hasMoreElements();) {
                // 要素はHashMap
                HashMap element = (HashMap) enum1.nextElement();

                // Each element is a HashMap whose APPLICATION entry holds one product name. The
                // names are added in the vector's order.
                installPP.add((String) element.get("APPLICATION"));
            } // end of Enumeration

            return installPP;
        } finally {
            _log.putEnd("getInstalledPP", "KAPM06551-I");
        }
    }
}
