/*
 * Builds one message manager for the Frame component, with its bundle fixed to en_US, and one
 * FrameMessages level at class loading; every FrameLogger shares both and differs only in the
 * class name it writes.
 */
package com.elbelio.truenorth.HiCommand.Base.frame.common;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Log output of the frame (the frame servlets and their helpers), with the messages of
 * FrameMessages.
 */
public class FrameLogger extends HbaseLog {

    private static HbaseMessageManager logger = null;
    private static LogLevel logLevel = null;

    static {
        logger = HbaseMessageManager.createInstance("Frame", "Frame",
                ResourceBundle.getBundle(FrameMessages.class.getName(), new Locale("en", "US")));
        // FrameMessages serves as the LogLevel too.
        logLevel = new FrameMessages();
    }

    /**
     * @param className the name of the class that writes the messages
     */
    public FrameLogger(String className) {
        super(logger, logLevel, className);
    }
}
