/*
 * Parses and validates the `sslsetup` command line on top of `CommandArgument`. The constructor
 * registers the supported option names `setup` and `file`, parses the arguments, and then applies
 * `checkOption`. That method requires `setup` with no value and, if `file` is given, a non-empty
 * value.
 */
package com.elbelio.truenorth.HiCommand.Base.HcmdsSslsetup;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandArgument;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;

import java.io.IOException;

public class HcmdsSslsetupArgument extends CommandArgument {


    private static final String cName = "HcmdsSslsetupArgument";

    // Logger
    private static HcmdsSslsetupLogger logger =
        new HcmdsSslsetupLogger(cName);

    static final String OPT_SETUP = "setup";
    static final String OPT_FILE  = "file";

    /**
     * `setSupportOption` runs before `parseOption`, so the names are registered when parsing
     * starts. A false result from parsing throws `InvalidOptionException`.
     */
    public HcmdsSslsetupArgument(String args[]) throws InvalidOptionException, IOException
    {
    	super(args);
        try{
        	logger.putStart(cName,"KAPM06260-I");
     	    setSupportOption();
     	    boolean flag = parseOption();

            if (!flag) throw new InvalidOptionException();
            checkOption(args);
        }finally{
        	logger.putEnd(cName,"KAPM06261-I");
        }
    }

	public void checkOption(String args[]) throws InvalidOptionException
    {
        boolean setup   = false;
        boolean file    = false;
        String  fvalue  = null;

        try{
        	logger.putStart("checkOption","KAPM06260-I");
        	setup   = _optionAndValue.containsKey(OPT_SETUP);
        	file    = _optionAndValue.containsKey(OPT_FILE);

        	// the setup option is required and takes no value
        	if((!setup || getOptionValue(OPT_SETUP) != null)
        			&& (!setup || getOptionValue(OPT_SETUP).length() != 0)) {
        		throw new InvalidOptionException();
        	}
        	// `file` is optional, but when given its value must be non-empty.
        	if(file){
        		fvalue = getOptionValue(OPT_FILE);
        		if ( fvalue == null || fvalue.length() == 0 ){
        			throw new InvalidOptionException();
        		}
        	}
        }finally{
        	logger.putEnd("checkOption","KAPM06261-I");
        }
    }
	/**
     * Set options specified by application
     *
     */
    public void setSupportOption()
    {
    	logger.putStart("setSupportOption","KAPM06260-I");
    	try {
    		// These are the only two names added to the supported set.
    		_supportOptions.add(OPT_SETUP);
    		_supportOptions.add(OPT_FILE);
    	}finally{
    		logger.putEnd("setSupportOption","KAPM06261-I");
    	}
    }

}
