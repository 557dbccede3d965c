/*
 * Message table for the hcmdsprmset command, supplied to the HbaseLogBundle logging base class
 * through getContents. Each row pairs a message ID with a numeric string and an English text.
 * Texts with placeholders such as {0} take their values by position from the arguments a caller
 * passes when it logs that ID, so a caller must supply as many arguments as the chosen text has
 * placeholders.
 */
package com.elbelio.truenorth.HiCommand.Base.HcmdsPrmSet;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * Holds no state of its own; all content comes from the static table below.
 */
public class HcmdsPrmSetMesseages extends HbaseLogBundle {

    /**
     * Each row has exactly three entries in a fixed order: ID, numeric string, text. KAPM04030-I
     * takes five arguments ({0} to {4}) while KAPM04031-I takes three, so a caller choosing
     * between them must match the count. Adding a message means adding a row with a new ID in the
     * same three-part shape.
     */
    static final Object contents[][] = {
        {
            "KAPM04029-I", "30", "The specified method has started."
        }, {
        "KAPM04030-I", "30", "Parameters have been sent. (parameters = {0}, {1}, {2}, {3}, {4})"
         }, {
        "KAPM04031-I", "30", "Parameters have been sent. (parameters = {0}, {1}, {2})"
        }, {
        "KAPM04032-I", "30", "The file hsso.conf was found."
    }, {
        "KAPM04033-W", "10", "The file hsso.conf was not found."
    }, {
        "KAPM04034-E", "10", "An attempt to read the file hsso.conf has failed."
    }, {
        "KAPM04035-E", "10", "An attempt to write to the file hsso.conf has failed."
    }, {
        "KAPM04036-E", "10", "The specified command line input is invalid. (input data = {0})"
    }, {
        "KAPM04037-I", "30", "The host name was set. (host name = {0})"
    }, {
        "KAPM04038-E", "10", "The specified host name is invalid."
    }, {
        "KAPM04039-I", "30", "The port number was set. (port number = {0})"
    }, {
        "KAPM04040-E", "10", "The specified port number is invalid."
    }, {
        "KAPM04041-I", "30", "The SSL port number was set. (SSL port number = {0})"
    }, {
        "KAPM04042-E", "10", "The specified SSL port number is invalid."
    }, {
        "KAPM04043-I", "30", "The file hsso.conf was created successfully."
    }, {
        "KAPM04044-W", "10", "An attempt to create the file hsso.conf has failed."
    }, {
        "KAPM04045-I", "30", "The specified method ended."
    }, {
        "KAPM04046-E", "10", "An InvalidOptionException occurred."
    }, {
        "KAPM04047-E", "20", "An InvalidValueException occurred."
    }, {
        "KAPM04048-E", "20", "An unexpected exception occurred."
    }, {
        "KAPM04049-I", "30", "A parameter has been sent. (parameter = {0})"
    }, {
        "KAPM04050-I", "10", "The command hcmdsprmset ended successfully."
    }, {
        "KAPM04051-E", "10", "The command hcmdsprmset has failed."
    }, {
        "KAPM04052-E", "10", "An option is invalid."
    }, {
        "KAPM04053-I", "30", "The format of an IPv6 address was confirmed."
    }, {
        "KAPM04054-I", "30", "The format of a URL was confirmed."
    }, {
        "KAPM04055-E", "20", "An IOException occurred."
    }, {
        "KAPM04056-E", "20", "A SecurityException occurred."
    }, {
        "KAPM04057-E", "20", "A NullPointerException occurred."
    }, {
        "KAPM04058-E", "20", "A FileNotFoundException occurred."
    },
    {
        "KAPM04059-E", "10", "The specified host name is too long."
    },
    {
        "KAPM04060-E", "20", "A NumberFormatException occurred."
    },
    {
        "KAPM04061-E", "10", "The value specified for an option is invalid."
    }
    ,
        {
            "KAPM04062-W", "10", "The default file is made, because hsso.conf file is not in a prescribed place."
    }

    };

	/**
	 * Returns the shared static array itself rather than a copy, so a change made to a row through
	 * this reference is seen by every later lookup.
	 */
	protected Object[][] getContents(){
		return contents;
	}
}
