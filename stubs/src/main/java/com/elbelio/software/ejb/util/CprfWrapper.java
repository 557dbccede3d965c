/*
 * Stand-in for the application server's performance tracer (the server is not part of this
 * project). No tracer runs here: tracing is off, and nothing is recorded.
 */
package com.elbelio.software.ejb.util;

import com.elbelio.software.ejb.prf.CprfTime;

public class CprfWrapper {

    public static final boolean PRF_ENABLED = false;

    public static boolean isLevelB(int level) {
        return false;
    }

    public static CprfTime putTraceEnter(short eventId) {
        return null;
    }

    public static void putTraceExit(short eventId, CprfTime enterTime) {
    }

    public static void putTraceException(short eventId, CprfTime enterTime, Throwable throwable) {
    }
}
