/*
 * Creates RD area file systems from a nested map of definitions: it resolves each area's physical
 * file through an RDAreaInitializeFile, checks the file with HcmdsdbFls, and runs pdfmkfs when
 * that check fails. createRDArea and recoverRDArea walk the same RDAREA1..RDAREAn entries and
 * their ExpandRDArea1..n groups. recoverRDArea differs in two ways: it skips entries whose file
 * cannot be resolved, and it checks files without logging. CreateFileSystem builds the pdfmkfs
 * argument list, and CommandExecute runs it through ExternalCommand and logs its output. Each step
 * returns COMPLETE (0) or a non-zero code, and the first failure stops the walk.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdb;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.FileHandler;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.GetSys;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class HcmdsdbFmkfs {

    //
    // Constant Area.
    //
    private static final String CLASS_NAME = "HcmdsdbFmkfs";

    /**
     * COMPLETE is the success code for every method here, and the callers treat any other value as
     * failure.
     */
    protected static final int COMPLETE = 0;
    /**
     * FAILED is 255, used for the method's own failures, while CommandExecute passes through the
     * command's own non-zero code.
     */
    protected static final int FAILED = 0xff;

    /**
     * Joined with a 1-based index to form the keys "RDAREA1", "RDAREA2" and so on in the
     * definition map.
     */
    private static final String RDAREA = "RDAREA";
    /**
     * Name of the parameter group, read through GetSys.getPrmMap, that holds the definition of an
     * area's base file.
     */
    private static final String CREATE_RDAREA = "CreateRDArea";

    // Parameter keys of an RD area file definition
    private static final String RDAREA_FILE_NAME = "SYS_FILE_NAME";
    private static final String RDAREA_FILE_SIZE = "sys_filesys_size";
    private static final String RDAREA_MAX_FILE = "sys_max_file_count";
    private static final String RDAREA_INCREMENT = "sys_max_increment_filesys_count";
    private static final String RDAREA_TYPE = "sys_filesys_type";
    private static final String SYS_INIT_USE = "sys_init_use";

    /**
     * One static logger shared by all methods; each method brackets its work with putStart and
     * putEnd.
     */
    private static HcmdsdbLogger _log = new HcmdsdbLogger(CLASS_NAME);


    /**
     * Creates the file systems of the RD areas described in the given map.
     * 
     * @param rdAreaMap
     *            RD area definitions
     * @param install_path
     *            installation directory
     * @param Flg_Path
     *            not used
     * @return 0 on success, 255 on failure
     * @throws FileNotFoundException
     * @throws SecurityException
     * @throws IOException
     * @throws Exception
     */
    public static int createRDArea(HashMap rdAreaMap, String install_path,
            String Flg_Path) throws FileNotFoundException, SecurityException,
            IOException, Exception {

        _log.putStart("createRDArea", "KAPM05400-I");
        int apiRtn;
        int ret = COMPLETE;

        try {

            // RDAREA_CNT must be a decimal string; if it is missing or not numeric, parseInt
            // throws and the catch below turns that into FAILED.
            int rdareaCnt = Integer
                    .parseInt((String) rdAreaMap.get("RDAREA_CNT"));

            RDAreaInitializeFile ifile = new RDAreaInitializeFile();
            String fileName = new SystemRDArea().getRDAreaFile();
            // The mapping file named by SystemRDArea must be loaded before any getRDAreaFiles2
            // lookup, because those lookups search the loaded lines.
            ifile.load(fileName);

            // Indexes are 1-based, so an RDAREA_CNT of 3 visits RDAREA1, RDAREA2 and RDAREA3; a
            // missing entry leaves rdar null and ends in FAILED.
            for (int i = 1; i <= rdareaCnt; i++) {
                String key;
                key = RDAREA + Integer.toString(i);
                HashMap rdar = (HashMap) rdAreaMap.get(key);

                String symbol = (String) rdar.get("RD_NAME");

                // Number of ExpandRDArea groups handled after the base file; 0 skips the inner
                // loop entirely.
                int rdcnt = Integer.parseInt((String) rdar.get("EXPAND_CNT"));

                HashMap FilePar = (HashMap) GetSys.getPrmMap(rdar,
                        CREATE_RDAREA);

                String filename = (String) FilePar.get("RD_FILE_NAME");
                String file_size = (String) FilePar.get(RDAREA_FILE_SIZE);
                String max_count = (String) FilePar.get(RDAREA_MAX_FILE);
                String sys_file_name = (String) FilePar.get(RDAREA_FILE_NAME);

                String file_max_increment = (String) FilePar
                        .get(RDAREA_INCREMENT);
                String file_type = (String) FilePar.get(RDAREA_TYPE);
                String sysUse = (String) FilePar.get(SYS_INIT_USE);

                // Look up the physical file of the RD area
                String temp = null;
                // The lookup key is the area name, the system file name and the file name joined
                // by "/", so "RD01", "sys1" and "f1" give "RD01/sys1/f1", which must equal field 4
                // of a mapping line exactly.
                temp = symbol + "/" + sys_file_name + "/" + filename;
                // getRDAreaFiles2 returns null when nothing matches; no null check follows here,
                // so the substring call below throws and the area ends as FAILED.
                String rdArea = ifile.getRDAreaFiles2(temp);

                // Keeps the text before the last "/", so "/db/area/f1" gives "/db/area"; mkdirs
                // then creates any missing parent directories before pdfmkfs writes the file.
                String strpath = (String) rdArea.substring(0, rdArea
                        .lastIndexOf("/"));
                File arealeKey = new File(strpath);
                arealeKey.mkdirs();

                apiRtn = HcmdsdbFls.executePDfls(install_path, rdArea);

                // Recreate the file system when it cannot be listed
                if (apiRtn != COMPLETE) {
                    // Any existing file is deleted first, so pdfmkfs always creates the file
                    // system from scratch.
                    FileHandler.delFile(rdArea);
                    // createfilesystem
                    apiRtn = CreateFileSystem(install_path, file_size,
                            max_count, file_max_increment, rdArea, file_type,
                            sysUse);

                    if (apiRtn != COMPLETE) {
                        ret = FAILED;
                        // This break leaves the outer loop directly, so the area's expansion
                        // groups are not processed.
                        break;
                    }
                }
                // Expansion groups ExpandRDArea1..EXPAND_CNT use the same lookup key scheme as the
                // base file.
                for (int j = 1; j <= (rdcnt); j++) {
                    FilePar = (HashMap) GetSys.getPrmMap(rdar,
                            ("ExpandRDArea" + Integer.toString(j)));

                    filename = (String) FilePar.get("RD_FILE_NAME");
                    file_size = (String) FilePar.get(RDAREA_FILE_SIZE);
                    max_count = (String) FilePar.get(RDAREA_MAX_FILE);
                    sys_file_name = (String) FilePar.get(RDAREA_FILE_NAME);
                    file_max_increment = (String) FilePar.get(RDAREA_INCREMENT);
                    file_type = (String) FilePar.get(RDAREA_TYPE);
                    // A missing or empty type falls back to "DB" only for expansion files; the
                    // base file's type is passed on as read, even when null.
                    if ((file_type == null) || (file_type.equals(""))) {
                        file_type = "DB";
                    }
                    sysUse = (String) FilePar.get(SYS_INIT_USE);
                    temp = null;
                    temp = symbol + "/" + sys_file_name + "/" + filename;

                    rdArea = ifile.getRDAreaFiles2(temp);

                    apiRtn = HcmdsdbFls.executePDfls(install_path, rdArea);

                    if (apiRtn != COMPLETE) {
                        FileHandler.delFile(rdArea);
                        apiRtn = CreateFileSystem(install_path, file_size,
                                max_count, file_max_increment, rdArea,
                                file_type, sysUse);
                        if (apiRtn != COMPLETE) {
                            ret = FAILED;
                            // This break leaves only the inner loop; the check below then stops
                            // the outer loop as well.
                            break;
                        }
                    }
                }
                if (ret == FAILED) {
                    break;
                }
            }
        } catch (Exception ex) {
            // Any exception inside the try, such as a parse error, a missing map entry or an
            // unmatched lookup, is reported as FAILED rather than thrown.
            ret = FAILED;
        } finally {
            _log.putEnd("createRDArea", "KAPM05401-I");
        }
        return ret;
    }

    /**
     * Builds and runs a pdfmkfs command; "-i" is added before the file name only when initUse is
     * "TRUE", and "-e" with the increment is added when initUse is "TRUE" and the type is "SYS",
     * or when initUse is not "TRUE" and the type is not "SYS".
     */
    public static int CreateFileSystem(String install_path, String size,
            String count, String incre_size, String filename, String type,
            String initUse) {
        String de_commnad[] = null;
        int ret = COMPLETE;

        _log.putStart("CreateFileSystem", "KAPM05400-I");
        try {
            // A null initUse or type throws here, and the catch turns that into FAILED.
            if (initUse.equals("TRUE")){
                if (type.equals("SYS")){
                    // A "/" separator selects the Unix binary under HDB/bin; any other separator
                    // selects pdfmkfs.exe under HDB/BIN.
                    if (File.separator.equals("/")) {
                        de_commnad = new String[] {
                                install_path + "/HDB/bin/" + "pdfmkfs",
                                "-n", size, "-l", count, "-k", type, 
                                "-e", incre_size,
                                "-i", filename, };
                    } else {
                        de_commnad = new String[] {
                                install_path + "/HDB/BIN/" + "pdfmkfs.exe",
                                "-n", size, "-l", count, "-k", type, 
                                "-e", incre_size,
                                "-i", filename, };
                    }

                } else {
                    if (File.separator.equals("/")) {
                        de_commnad = new String[] {
                                install_path + "/HDB/bin/" + "pdfmkfs",
                                "-n", size, "-l", count, "-k", type,
                                "-i", filename, };
                    } else {
                        de_commnad = new String[] {
                                install_path + "/HDB/BIN/" + "pdfmkfs.exe",
                                "-n", size, "-l", count, "-k", type,
                                "-i", filename, };
                    }
                }
            }else{
                if (type.equals("SYS")){
                    if (File.separator.equals("/")) {
                        de_commnad = new String[] {
                                install_path + "/HDB/bin/" + "pdfmkfs",
                                "-n", size, "-l", count, "-k", type, 
                                filename, };
                    } else {
                        de_commnad = new String[] {
                                install_path + "/HDB/BIN/" + "pdfmkfs.exe",
                                "-n", size, "-l", count, "-k", type, 
                                filename, };
                    }

                }else{
                     if (File.separator.equals("/")) {
                            de_commnad = new String[] {
                                    install_path + "/HDB/bin/" + "pdfmkfs",
                                    "-n", size, "-l", count, "-k", type, 
                                    "-e", incre_size,
                                    filename, };
                        } else {
                            de_commnad = new String[] {
                                    install_path + "/HDB/BIN/" + "pdfmkfs.exe",
                                    "-n", size, "-l", count, "-k", type, 
                                    "-e", incre_size,
                                    filename, };
                        }
                    }
            }

            // "pdfmkfs" is only the label used in log messages; ret is whatever CommandExecute
            // returns.
            ret = CommandExecute("pdfmkfs", de_commnad);
            if (ret != COMPLETE) {
                // Returning from inside the try still runs the finally block, so the end of the
                // method is always logged.
                return ret;
            }

        } catch (Exception e) {
            ret = FAILED;
        } finally {
            _log.putEnd("CreateFileSystem", "KAPM05401-I");
        }

        return ret;
    }

    /**
     * Runs argv as an external command and returns the value from execute(); that value is -1 only
     * when an IOException occurs first.
     */
    protected static int CommandExecute(String des_command, String[] argv) {

        int retCode = (-1);
        String messagePrm[] = new String[2];

        _log.putStart("CommandExecute", "KAPM05400-I");
        try {

            messagePrm[0] = des_command;
            messagePrm[1] = "";
            _log.put("CommandExecute", "KAPM05542-I", messagePrm);
            ExternalCommand pdfls_command;
            pdfls_command = new ExternalCommand(argv);
            // Any non-zero result counts as failure; the log records getExitCode's value alongside
            // the command label.
            if ((retCode = pdfls_command.execute()) != COMPLETE) {
                messagePrm[0] = des_command;
                messagePrm[1] = new StringBuffer("").append(
                        pdfls_command.getExitCode()).toString();
                _log.put("CommandExecute", "ER  ", "KAPM05551-E",
                        messagePrm);
                _log.putException("CommandExecute",
                        "KAPM05545-E");
                // The same error is also printed to standard error, so it is visible outside the
                // log.
                PrintErrorMessage(_log.getMessageWithID(
                        "KAPM05545-E", messagePrm));
                messagePrm[0] = des_command;
                String messageArray[];
                messageArray = pdfls_command.getStdErrStringArray();
                // Each standard-error line and then each standard-output line is logged as its own
                // error entry; messagePrm is reused, with only its second slot changed.
                for (int lop = 0; lop < messageArray.length; lop++) {
                    messagePrm[1] = messageArray[lop];
                    _log.put("CommandExecute", "ER  ", "KAPM05568-E",
                            messagePrm);
                }
                messageArray = pdfls_command.getStdOutStringArray();
                for (int lop = 0; lop < messageArray.length; lop++) {
                    messagePrm[1] = messageArray[lop];
                    _log.put("CommandExecute", "ER  ", "KAPM05568-E",
                            messagePrm);
                }
                return retCode;
            }
            messagePrm[0] = des_command;
            messagePrm[1] = "";
            _log.put("CommandExecute", "KAPM05543-I", messagePrm);
            messagePrm[0] = des_command;
            String messageArray[];
            messageArray = pdfls_command.getStdOutStringArray();
            // On success, each line of standard output is logged as an informational entry.
            for (int lop = 0; lop < messageArray.length; lop++) {
                messagePrm[1] = messageArray[lop];
                _log.put("CommandExecute", "    ", "KAPM05549-I",
                        messagePrm);
            }

        } catch (IOException ex) {
            messagePrm[0] = des_command;
            messagePrm[1] = "";
            _log.putException("CommandExecute", "KAPM05569-E",
                    messagePrm, ex);
            return retCode;
        } finally {
            _log.putEnd("CommandExecute", "KAPM05401-I");
        }

        return retCode;
    }

    /**
     * Same walk as createRDArea, but a key that resolves to null or empty is skipped rather than
     * failing, and the check runs without logging.
     */
    public static int recoverRDArea(HashMap rdAreaMap, String install_path,
            String Flg_Path) throws FileNotFoundException, SecurityException,
            IOException, Exception {

        _log.putStart("recoverRDArea", "KAPM05400-I");
        int apiRtn;
        int ret = COMPLETE;

        try {

            int rdareaCnt = Integer
                    .parseInt((String) rdAreaMap.get("RDAREA_CNT"));

            RDAreaInitializeFile ifile = new RDAreaInitializeFile();
            String fileName = new SystemRDArea().getRDAreaFile();
            ifile.load(fileName);

            for (int i = 1; i <= rdareaCnt; i++) {
                String key;
                key = RDAREA + Integer.toString(i);
                HashMap rdar = (HashMap) rdAreaMap.get(key);

                String symbol = (String) rdar.get("RD_NAME");

                int rdcnt = Integer.parseInt((String) rdar.get("EXPAND_CNT"));

                HashMap FilePar = (HashMap) GetSys.getPrmMap(rdar,
                        CREATE_RDAREA);

                String filename = (String) FilePar.get("RD_FILE_NAME");
                String file_size = (String) FilePar.get(RDAREA_FILE_SIZE);
                String max_count = (String) FilePar.get(RDAREA_MAX_FILE);
                String sys_file_name = (String) FilePar.get(RDAREA_FILE_NAME);

                String file_max_increment = (String) FilePar
                        .get(RDAREA_INCREMENT);
                String file_type = (String) FilePar.get(RDAREA_TYPE);
                String sysUse = (String) FilePar.get(SYS_INIT_USE);

                // Look up the physical file of the RD area
                String temp = null;
                temp = symbol + "/" + sys_file_name + "/" + filename;
                String rdArea = ifile.getRDAreaFiles2(temp);

                // When the base file is skipped, the expansion loop below still runs for this
                // area.
                if ((rdArea != null) && (rdArea.length() != 0)) {
                    String strpath = (String) rdArea.substring(0, rdArea
                            .lastIndexOf("/"));
                    File arealeKey = new File(strpath);
                    arealeKey.mkdirs();

                    apiRtn = HcmdsdbFls.executePDflsNolog(install_path,
                            rdArea);

                    // Recreate the file system when it cannot be listed
                    if (apiRtn != COMPLETE) {
                        FileHandler.delFile(rdArea);
                        // createfilesystem
                        apiRtn = CreateFileSystem(install_path, file_size,
                                max_count, file_max_increment, rdArea,
                                file_type, sysUse);

                        if (apiRtn != COMPLETE) {
                            ret = FAILED;
                            break;
                        }
                    }
                }
                for (int j = 1; j <= (rdcnt); j++) {
                    FilePar = (HashMap) GetSys.getPrmMap(rdar,
                            ("ExpandRDArea" + Integer.toString(j)));

                    filename = (String) FilePar.get("RD_FILE_NAME");
                    file_size = (String) FilePar.get(RDAREA_FILE_SIZE);
                    max_count = (String) FilePar.get(RDAREA_MAX_FILE);
                    sys_file_name = (String) FilePar.get(RDAREA_FILE_NAME);
                    file_max_increment = (String) FilePar.get(RDAREA_INCREMENT);
                    file_type = (String) FilePar.get(RDAREA_TYPE);
                    if ((file_type == null) || (file_type.equals(""))) {
                        file_type = "DB";
                    }
                    sysUse = (String) FilePar.get(SYS_INIT_USE);
                    temp = null;
                    temp = symbol + "/" + sys_file_name + "/" + filename;

                    rdArea = ifile.getRDAreaFiles2(temp);

                    // Expansion files that do not resolve are skipped without affecting ret.
                    if ((rdArea != null) && (rdArea.length() != 0)) {
                        apiRtn = HcmdsdbFls.executePDflsNolog(install_path,
                                rdArea);

                        if (apiRtn != COMPLETE) {
                            FileHandler.delFile(rdArea);
                            apiRtn = CreateFileSystem(install_path, file_size,
                                    max_count, file_max_increment, rdArea,
                                    file_type, sysUse);
                            if (apiRtn != COMPLETE) {
                                ret = FAILED;
                                break;
                            }
                        }
                    }
                }
                if (ret == FAILED) {
                    break;
                }
            }
        } catch (Exception ex) {
            ret = FAILED;
        } finally {
            _log.putEnd("recoverRDArea", "KAPM05401-I");
        }
        return ret;
    }

    /**
     * Writes the message as one line to standard error.
     */
    public static void PrintErrorMessage(String msg) {

        System.err.println(msg);

    }

}
