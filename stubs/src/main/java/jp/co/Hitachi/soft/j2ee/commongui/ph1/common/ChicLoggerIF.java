/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the logger interface that an application hands to ChicInit.init; each call names the
 * class, the method, a message key of the logger's bundle and the message's arguments.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.common;

public interface ChicLoggerIF {

    void printStartMethod(String className, String methodName, String key, Object[] msg);

    void printEndMethod(String className, String methodName, String key, Object[] msg);

    void printMsg(String className, String methodName, String key, Object[] msg);

    void printTraceMsg(String className, String methodName, String key, Object[] msg);

    void printWarning(String className, String methodName, String key, Object[] msg);

    void printException(String className, String methodName, String key, Object[] msg, Exception e);

    void printSystemLog(String className, String methodName, String key, Object[] msg, Exception e);
}
