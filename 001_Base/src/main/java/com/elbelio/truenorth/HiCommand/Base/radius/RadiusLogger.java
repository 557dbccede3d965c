/*
 * Receives log events by class, method, message id and parameters; putException also takes a
 * cause, which send passes as null for timeouts and format errors.
 */
package com.elbelio.truenorth.HiCommand.Base.radius;

public interface RadiusLogger {
    public void put(String classname, String methodname, String messageId, Object[] params);


    public void putException(String classname, String methodname, String messageId, Object[] params, Throwable cause);
}
