/*
 * Carries only a message text; any underlying cause is not kept with it.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdschgurl;

/**
 *  Data extracted from the repository (CIMProperty or CIMInstance) is illegal.
 */
public class IllegalDataException extends Exception {
    public IllegalDataException(String message){
        super(message);
    }
}
