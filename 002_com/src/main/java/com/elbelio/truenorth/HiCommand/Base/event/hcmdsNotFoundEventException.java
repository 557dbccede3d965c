/*
 * Subclass of hcmdsEventException that only forwards a message and optional cause.
 */
package com.elbelio.truenorth.HiCommand.Base.event;

public class hcmdsNotFoundEventException extends hcmdsEventException{
    public hcmdsNotFoundEventException(String mes){
        super(mes);
    }
    public hcmdsNotFoundEventException(String mes,Throwable t){
        super(mes,t);
    }
}
