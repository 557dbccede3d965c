/*
 * Parses and validates the command line of the database setup tool. The constructor passes the raw
 * arguments to the inherited parser, registers the ten accepted option names, runs the parse, and
 * then applies the combination rules in checkOption. Any failure surfaces as
 * InvalidOptionException thrown from the constructor, so no partly checked object is returned. The
 * option name constants are package-visible, and values are read back by those keys through the
 * inherited isSetOption and getOptionValue.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandArgument;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;

import java.io.IOException;

/**
 * It is a class which analyzes an argument of hcmdsdbsetup.
 *
 */
public class DBSetupArgument extends CommandArgument {

    private static final String  CLASS_NAME = "DBSetupArgument";

    static DBSetupLogger   _log     = new DBSetupLogger(CLASS_NAME);

    static final String    BASEPATH         = "basepath";
    static final String    SETUP            = "setup";
    static final String    UNSETUP          = "unsetup";
    static final String    SETHBASE         = "sethbase";
    static final String    PRMFILE          = "prmfile";
    static final String    AREAPATH         = "areapath";
    static final String    HBASEPATH        = "hbasepath";
    static final String    CLUSTER          = "cluster";
    static final String    TYPE             = "type";
    static final String    NOLOG            = "nolog";

    /**
     * Constructor.
     * The argument of a specification is analyzed.
     */
    DBSetupArgument(String[] args) throws IOException, InvalidOptionException {

        super(args);

        _log.putStart(CLASS_NAME, "KAPM06301-I");

        // setSupportOption runs before parseOption, so the inherited _supportOptions list is
        // already filled when parsing starts.
        try {
            // Setup support option.
            setSupportOption();

            // A command is analyzed.
            boolean isSuccessParsed = parseOption();
            // A false result from parseOption is reported with the same combination error,
            // KAPM06307-E, that checkOption raises for every rule it enforces.
            if (!isSuccessParsed) {
                throw new InvalidOptionException(_log.getMessageWithID("KAPM06307-E"));
            }

            // Check option.
            checkOption(args);
        }
        finally {
            // Being in finally, the end trace is written even when parsing or checking throws.
            _log.putEnd(CLASS_NAME, "KAPM06302-I");
        }
    }

    /**
     * Check option.
     */
    public void checkOption(String[] args) throws IOException, InvalidOptionException {

        _log.putStart("checkOption", "KAPM06301-I");

        // Rules are checked in this order: exactly one of setup and unsetup; setup also needs both
        // prmfile and areapath, and unsetup needs type; then any of prmfile, areapath, hbasepath
        // or type that is present must carry a non-null, non-empty value. For example, setup with
        // prmfile=a.ini but no areapath fails at the third check, and unsetup with type= given
        // empty passes the third check but fails the last one.
        try {
            // check option existence.
            boolean isSetSetOption    = isSetOption(DBSetupArgument.SETUP);
            boolean isSetUnsetOption  = isSetOption(DBSetupArgument.UNSETUP);
            // If setup and unsetup are notified together.
            if (isSetSetOption && isSetUnsetOption) {
                throw new InvalidOptionException(_log.getMessage("KAPM06307-E"));
            }

            // Neither setup nor unsetup is specified.
            if (!isSetSetOption && !isSetUnsetOption) {
                throw new InvalidOptionException(_log.getMessage("KAPM06307-E"));
            }

            // setup requires prmfile and areapath; unsetup requires type.
            if ((isSetSetOption && !isSetOption(DBSetupArgument.PRMFILE)) || (isSetSetOption && !isSetOption(DBSetupArgument.AREAPATH))
                || (isSetUnsetOption && !isSetOption(DBSetupArgument.TYPE))) {
                throw new InvalidOptionException(_log.getMessage("KAPM06307-E"));
            }

            // /prmfile=param_file Parameter file name
            if (isSetOption(DBSetupArgument.PRMFILE)) {
                String prmfile = getOptionValue(DBSetupArgument.PRMFILE);
                if (prmfile == null || prmfile.equals("")) {
                    throw new InvalidOptionException(_log.getMessage("KAPM06307-E"));
                }
            }
            // /areapath=uil-dir  System definition entry file output destination directory name
            if (isSetOption(DBSetupArgument.AREAPATH)) {
                String areapath = getOptionValue(DBSetupArgument.AREAPATH);
                if (areapath == null || areapath.equals("")) {
                    throw new InvalidOptionException(_log.getMessage("KAPM06307-E"));
                }
            }

            // /hbasepath=dir
            if (isSetOption(DBSetupArgument.HBASEPATH)) {
                String hbasepath = getOptionValue(DBSetupArgument.HBASEPATH);
                if (hbasepath == null || hbasepath.equals("")) {
                    throw new InvalidOptionException(_log.getMessage("KAPM06307-E"));
                }
            }
            // /type={CLUSTER | SET | UNSET}
            if (isSetOption(DBSetupArgument.TYPE)) {
                // Only emptiness of the type value is checked here; it is not compared with
                // CLUSTER, SET or UNSET.
                String hbasepath = getOptionValue(DBSetupArgument.TYPE);
                if (hbasepath == null || hbasepath.equals("")) {
                    throw new InvalidOptionException(_log.getMessage("KAPM06307-E"));
                }
            }

        } finally {
            _log.putEnd("checkOption", "KAPM06302-I");
        }
    }

    /**
     * Register support option.
     */
    public void setSupportOption() {

        _log.putStart("setSupportOption", "KAPM06301-I");

        // basepath, sethbase, cluster and nolog are accepted here, but checkOption places no rule
        // on them.
        _supportOptions.add(DBSetupArgument.BASEPATH);
        _supportOptions.add(DBSetupArgument.SETUP);
        _supportOptions.add(DBSetupArgument.UNSETUP);
        _supportOptions.add(DBSetupArgument.SETHBASE);
        _supportOptions.add(DBSetupArgument.PRMFILE);
        _supportOptions.add(DBSetupArgument.AREAPATH);
        _supportOptions.add(DBSetupArgument.HBASEPATH);
        _supportOptions.add(CLUSTER);
        _supportOptions.add(DBSetupArgument.TYPE);
        _supportOptions.add(DBSetupArgument.NOLOG);

        _log.putEnd("setSupportOption", "KAPM06302-I");
    }

}
