/*
 * Holds one process-wide RadiusLogger in a static field. Until setLogger replaces it, a logger
 * that discards every message is used, and RadiusPacketHandler.send reads the current one at the
 * start of each call.
 */
package com.elbelio.truenorth.HiCommand.Base.radius;

public class RadiusContext {
    // default RadiusLogger
    private static RadiusLogger radlogger = new RadiusLogger() {

        public void put(String classname, String methodname, String messageId, Object[] params) {
        }


        public void putException(String classname, String methodname, String messageId, Object[] params, Throwable cause) {
        }
    };


    public static void setLogger(RadiusLogger logger) {
        radlogger = logger;
    }


    public static RadiusLogger getLogger() {
        return radlogger;
    }
}
