/*
 * Checked exception that carries a message, a cause, or both, and passes each straight to
 * Exception.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdschgheap;

public class WebCommandExecuteException extends Exception {

    public WebCommandExecuteException(String msg){
        super(msg);
    }

    public WebCommandExecuteException(String msg, Throwable cause){
        super(msg, cause);
    }

    public WebCommandExecuteException(Throwable cause){
        super(cause);
    }
}
