/*
 * Carries only its message; no cause or message ID is kept with it.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdschgurl;

/**
 *  The specified URL does not exist in the repository; the message is the URL.
 */
public class DataNotFoundException extends Exception {
    public DataNotFoundException(String message){
        super(message);
    }
}
