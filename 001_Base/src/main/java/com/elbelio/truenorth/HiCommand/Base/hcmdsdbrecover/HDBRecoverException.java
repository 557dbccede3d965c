/*
 * Checked exception thrown by the database recovery code; the four constructors pass a message, a
 * cause, both, or neither on to Exception.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbrecover;

public class HDBRecoverException extends Exception{

    public HDBRecoverException()
    {
        
    }
    
    public HDBRecoverException(String message)
    {
        super(message);
     
    }
    
    public HDBRecoverException(Throwable cause)
    {
        super(cause);
    }
    
    public HDBRecoverException(String message,Throwable cause)
    {
        super(message,cause);
    }
    
}
