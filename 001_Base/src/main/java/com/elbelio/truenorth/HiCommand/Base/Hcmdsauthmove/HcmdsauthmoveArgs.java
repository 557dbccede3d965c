/*
 * Checks the hcmdsauthmove command line on top of CommandArgument. The constructor registers the
 * four options before parseOption runs, then applies the rules of checkOption. Each rule that
 * fails logs its message and throws an InvalidOptionException whose text is the message with its
 * id.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandArgument;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;

/**
 * Parses and checks the command line of hcmdsauthmove:
 * {-import | -export} -datapath DirectoryName [-auto]
 */
public class HcmdsauthmoveArgs extends CommandArgument {
    private static final String CLASS_NAME = "HcmdsauthmoveArgs";

    private AuthmoveLog _authmLog = new AuthmoveLog(CLASS_NAME);

    static final String OPT_IMPORT   = "import";
    static final String OPT_EXPORT   = "export";
    static final String OPT_DATAPATH = "datapath";
    static final String OPT_AUTO     = "auto";

    public HcmdsauthmoveArgs(String[] args) throws InvalidOptionException {
        super(args);
        setSupportOption();
        // A parse failure is reported with the same id as giving both -import and -export.
        if (!parseOption()) {
            throw invalid("KAPM05802-E", null);
        }
        checkOption(args);
    }

    public void checkOption(String[] sysArgs) throws InvalidOptionException {
        // exactly one of import and export, and a directory
        if (isSetOption(OPT_IMPORT) && isSetOption(OPT_EXPORT)) {
            throw invalid("KAPM05802-E", null);
        }
        // Neither mode, or no -datapath, gives KAPM05803-E, so "-import -auto" alone is rejected
        // here.
        if (!(isSetOption(OPT_IMPORT) || isSetOption(OPT_EXPORT)) || !isSetOption(OPT_DATAPATH)) {
            throw invalid("KAPM05803-E", null);
        }
        String dataPath = getOptionValue(OPT_DATAPATH);
        // A -datapath with no value, or an empty one, fails with KAPM05804-E naming datapath.
        if (dataPath == null || dataPath.length() == 0) {
            throw invalid("KAPM05804-E", new String[] { OPT_DATAPATH });
        }
        // the other options take no value
        String[] flags = { OPT_IMPORT, OPT_EXPORT, OPT_AUTO };
        for (int i = 0; i < flags.length; i++) {
            // A flag given a value fails with KAPM05804-E naming that flag.
            if (getOptionValue(flags[i]) != null) {
                throw invalid("KAPM05804-E", new String[] { flags[i] });
            }
        }
    }

    public void setSupportOption() {
        _supportOptions.add(OPT_IMPORT);
        _supportOptions.add(OPT_EXPORT);
        _supportOptions.add(OPT_DATAPATH);
        _supportOptions.add(OPT_AUTO);
    }

    private InvalidOptionException invalid(String id, String[] params) {
        // The failure is logged here, so callers only have to throw the returned exception.
        _authmLog.putException("checkOption", id, params);
        return new InvalidOptionException(_authmLog.getMessageWithID(id, params));
    }
}
