package com.elbelio.truenorth.HiCommand.Base.hcmdsunlockaccount;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandArgument;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;

import java.io.IOException;

/**
 * This class analyzes the command line argument of the hcmdsunlockaccount command.
 * This class extends the CommandArgument class.
 */
public class HcmdsunlockaccountArgs extends CommandArgument {

    /** Class name */
    private static final String CLASS_NAME = "HcmdsunlockaccountArgs";

    /** Logger */
    private static HcmdsunlockaccountLogger logger = new HcmdsunlockaccountLogger(CLASS_NAME);

    /**
     * Constructor of the HcmdsunlockaccountArgs class.<BR>
     * <BR>
     *
     * @param args Command line argument
     * @throws InvalidOptionException if the command option is invalid
     * @throws IOException if an I/O exception occurs
     */
    public HcmdsunlockaccountArgs(String[] args) throws InvalidOptionException, IOException {
        // The superclass constructor runs before this class registers its options.
        super(args);

        String methodName = CLASS_NAME;
        logger.putStart(methodName, "KAPM15100-I");

        try {
            // Add supported option category to strage area.
            setSupportOption();

            // Check mandatory special options
            if (!parseSpecialOption()) {
                String errmsg = logger.getMessageWithID("KAPM15111-E");
                logger.putException(methodName, "KAPM15111-E");
                throw new InvalidOptionException(errmsg);
            }

            // Check if all mandatory options are set.
            checkOption(args);
        } finally {
            logger.putEnd(methodName, "KAPM15101-I");
        }
    }

    /**
     * Checks if all mandatory options are set.<BR>
     * <BR>
     *
     * @param args Command line argument
     * @throws InvalidOptionException if the specified option name or value is invalid
     * @throws IOException if an I/O exception occurs
     */
    public void checkOption(String[] args) throws InvalidOptionException, IOException {

        String methodName = "checkOption";
        logger.putStart(methodName, "KAPM15100-I");

        try {
            // The literal keys match USER and PASS in HcmdsunlockaccountConst, which execute uses
            // to read the values.
            boolean uflag = _optionAndValue.containsKey("user");
            boolean pflag = _optionAndValue.containsKey("pass");

            // Check if mandatory options are omitted.
            if (!uflag || !pflag) {
                String errmsg = logger.getMessageWithID("KAPM15111-E");
                logger.putException(methodName, "KAPM15111-E");
                throw new InvalidOptionException(errmsg);
            }

            // Check if the option value is set.
            if (getOptionValue("user") == null || getOptionValue("user").length() == 0) {
                logger.putException(methodName, "KAPM15112-E");
                throw new InvalidOptionException(logger.getMessageWithID("KAPM15111-E"));
            }
            if (getOptionValue("pass") == null || getOptionValue("pass").length() == 0) {
                logger.putException(methodName, "KAPM15112-E");
                throw new InvalidOptionException(logger.getMessageWithID("KAPM15111-E"));
            }

        } finally {
            logger.putEnd(methodName, "KAPM15101-I");
        }
    }

    /**
     * Adds the supported support option to the supported options storage area.<BR>
     * <BR>
     */
    public void setSupportOption() {

        logger.putStart("setSupportOption", "KAPM15100-I");

        try {
            // Supported options
            _supportOptions.add("user");
            _supportOptions.add("pass");

            // Mandatory Options
            _specialOptions.add("user");
            _specialOptions.add("pass");

        } finally {
            logger.putEnd("setSupportOption", "KAPM15101-I");
        }
    }

}
