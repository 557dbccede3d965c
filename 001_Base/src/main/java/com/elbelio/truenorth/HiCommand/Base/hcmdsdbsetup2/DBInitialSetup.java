package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2;

import com.elbelio.truenorth.HiCommand.Base.Common.ExternalCommand;
import com.elbelio.truenorth.HiCommand.Base.Common.OSInformation;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbmode.hcmdsdbmode;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file.RepositoryPath;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file.SetupModeFile;

import java.util.LinkedList;
import java.util.List;

/**
 * This class is used to initial setup or initial unsetup DB Area.
 *
 */
public class DBInitialSetup {

    /**
     * Name passed to the logger; it is also the label used for entry and exit log lines.
     */
    private static final String                CLASS_NAME = "DBInitialSetup";

    /**
     * Mode values for createArguments. They are compared case-sensitively there, so "set" does not
     * match TYPE_SET.
     */
    public static final String                         TYPE_CLUSTER  = "CLUSTER";
    public static final String                         TYPE_SET      = "SET";
    public static final String                         TYPE_UNSET    = "UNSET";

    /**
     * These are appended directly to basePath, so basePath should not end with a separator.
     */
    private static final String                        INITSETUP_WIN = "/bin/hcmdsdbinitsetup.bat";
    private static final String                     INITSETUP_UNIX = "/bin/hcmdsdbinitsetup";

    /**
     * Windows options start with a slash and Unix options with a dash. The OS check picks one set
     * per call.
     */
    private static final String                         OPT_SETUP_WIN = "/setup";
    private static final String                      OPT_SETUP_UNIX  = "-setup";
    private static final String                       OPT_UNSETUP_WIN = "/unsetup";
    private static final String                     OPT_UNSETUP_UNIX  = "-unsetup";
    private static final String                    OPT_CLUSTER_WIN = "/cluster";
    private static final String                      OPT_CLUSTER_UNIX  = "-cluster";
    private static final String                       OPT_NOLOG_WIN   = "/nolog";
    private static final String                     OPT_NOLOG_UNIX    = "-nolog";

    static DBSetupLogger              _log = new DBSetupLogger(CLASS_NAME);

    /**
     * Call hcmdsdbinitsetup command for create HiRDB related resources.
     * If setup mode is done, invoke mode command.
     * If it is failed, do initial unsetup not to create partial resources.
     *
     * @param basePath The BASE installation path.
     * @param RepositoryPath The database area path.
     * @param mode          Option string for mode.
     * @return result   The result code of the executed command; 255 if an exception occurred.
     */
    public static int initialSetup(String basePath, String RepositoryPath, String mode) {

        _log.putStart("initialSetup", "KAPM06301-I");

        int result = DBSetupConst.FAILED;
        String RepositoryPathTag = "";
        RepositoryPathTag = RepositoryPath;
        try {
            // If setup mode is done, invoke mode command.
            if (new SetupModeFile(basePath).exist() ) {
                // The mode command receives basePath and the no-log option only. RepositoryPath
                // and mode are not passed to it.
                String[] argArray = new String[]{basePath, OSInformation.isUnix() ? OPT_NOLOG_UNIX : OPT_NOLOG_WIN};
                result = hcmdsdbmode.main_exec( argArray );
                // Map the mode command results to setup results.
                switch( result ) {
                    // The mode command's codes are remapped: 1 becomes 10, 2 becomes 11 and 3
                    // becomes 2. Any other code is returned as it is.
                    case 1:
                        result = 10;
                        break;
                    case 2:
                        result = 11;
                        break;
                    case 3:
                        result = 2;
                        break;
                    default:
                        break;
                }
                // Returning here skips hcmdsdbinitsetup and the repository path file. The finally
                // block still logs the end.
                return result;
            }

            // Set option by OS.
            String[] command = createArguments(basePath, RepositoryPathTag, mode);
            // Call hcmdsdbinitsetup command.
            ExternalCommand executer = new ExternalCommand(command);
            executer.execute();

            // Only the first stdout line is read as the result code. Empty output or a non-numeric
            // line throws, and the catch turns that into FAILED (255).
            result = Integer.parseInt(executer.getStdOutStringArray()[0]);

            // If setup, create repository path file.
            if (0 <= result && result < 3) {
                // Codes 0, 1 and 2 count as success. Only then is the area path recorded for later
                // runs.
                RepositoryPath path = new RepositoryPath(basePath);
                path.setRepositoryPath(RepositoryPathTag);
            }
            // If command failed, set option is UNSET.
            else {
                // Set option by OS.
                command = createArguments(basePath, RepositoryPathTag, TYPE_UNSET);
                // Call hcmdsdbinitsetup command.
                executer = new ExternalCommand(command);
                // The rollback's output is not parsed. The caller gets the setup's failure code,
                // not the unsetup's.
                executer.execute();
            }
        }
        catch (Exception e) {
            _log.putException("initialSetup", "KAPM06309-E", e);
            // Any exception, including one from the rollback, yields 255.
            result = DBSetupConst.FAILED;
        }
        finally {
            _log.putEnd("initialSetup", "KAPM06302-I");
        }
        return result;
    }

    /**
     * Call hcmdsdbinitsetup command for remove HiRDB related resources.
     *
     * @param basePath The BASE installation path.
     * @return result   Return 0 if succeeded; 255, failed.
     */
    public static int initialUnsetup(String basePath) {


        _log.putStart("initialUnsetup", "KAPM06301-I");

        int result = DBSetupConst.FAILED;
        try {
            // Set option by OS.
            String[] command = createArguments(basePath, TYPE_UNSET, TYPE_UNSET);

            // Call hcmdsdbinitsetup command.
            ExternalCommand executer = new ExternalCommand(command);
            // With mode UNSET, createArguments ignores the type argument, so passing TYPE_UNSET as
            // the type adds nothing to the command line.
            executer.execute();

            // Every non-zero code, even 1 or 2 (which initialSetup treats as success), is
            // collapsed to FAILED.
            result = Integer.parseInt(executer.getStdOutStringArray()[0]);
            if (result != 0) {
                result = DBSetupConst.FAILED;
            }
        }
        catch (Exception e) {
            _log.putException("initialUnsetup", "KAPM06309-E", e);
            result = DBSetupConst.FAILED;
        }
        finally {
            _log.putEnd("initialUnsetup", "KAPM06302-I");
        }
        return result;
    }

    /**
     * Create hcmdsdbinitsetup command arguments .
     *
     * @param basePath The BASE installation path.
     * @param type          The database area path.
     * @param mode          Option string for mode.
     * @return result   The command line arguments.
     */
    static String[] createArguments(String basePath, String type, String mode) {

        _log.putStart("createArguments", "KAPM06301-I");

        try {
            // A null mode takes the unsetup branch, which never appends the type argument.
            List argList = new LinkedList();
            // UNSET
            if (mode == null || mode.equals(TYPE_UNSET)) {
                if (OSInformation.isUnix()) {
                    // On Unix the script is run through /bin/sh. Windows runs the quoted .bat path
                    // directly.
                    argList.add(DBSetupConst.BINSH);
                    argList.add(basePath + INITSETUP_UNIX);
                    argList.add(OPT_UNSETUP_UNIX);
                }
                else {
                    argList.add("\"" + basePath + INITSETUP_WIN + "\"");
                    argList.add(OPT_UNSETUP_WIN);
                }
            }

            // SET or CLUSTER
            else {
                if (OSInformation.isUnix()) {
                    argList.add(DBSetupConst.BINSH);
                    argList.add(basePath + INITSETUP_UNIX);
                    if (mode != null && mode.equals(TYPE_SET)) {
                        argList.add(OPT_SETUP_UNIX);
                    }
                    else if (mode != null && mode.equals(TYPE_CLUSTER)) {
                        argList.add(OPT_CLUSTER_UNIX);
                    }
                    else {
                        // A mode other than SET or CLUSTER, such as lowercase "set", gets the
                        // unsetup option here. It is still followed by type.
                        argList.add(OPT_UNSETUP_UNIX);
                    }
                    argList.add(type);
                }
                else {
                    argList.add("\"" + basePath + INITSETUP_WIN + "\"");
                    if (mode != null && mode.equals(TYPE_SET)) {
                        argList.add(OPT_SETUP_WIN);
                    }
                    else if (mode != null && mode.equals(TYPE_CLUSTER)) {
                        argList.add(OPT_CLUSTER_WIN);
                    }
                    else {
                        argList.add(OPT_UNSETUP_WIN);
                    }
                    argList.add(type);
                }
            }

            // Example, Unix with SET: {"/bin/sh", basePath + "/bin/hcmdsdbinitsetup", "-setup",
            // type}.
            String[] resultArray = new String[argList.size()];
            resultArray = (String[])argList.toArray(resultArray);
            return resultArray;
        }
        finally {
            // The end log is written even when building the list throws.
            _log.putEnd("createArguments", "KAPM06302-I");
        }
    }
}
