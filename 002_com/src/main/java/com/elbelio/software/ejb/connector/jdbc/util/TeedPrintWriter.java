/*
 * Forwards all driver output through an inner Writer whose target can be swapped at any time,
 * while the PrintWriter the driver holds never changes.
 */
package com.elbelio.software.ejb.connector.jdbc.util;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * The log writer handed to the driver once, when it is made. It passes what the driver writes on
 * to the application server's log writer of the moment (ManagedConnectionFactory.setLogWriter),
 * so a later change of that writer reaches the driver too; with none set, the text is dropped.
 */
public class TeedPrintWriter extends PrintWriter {

    public TeedPrintWriter() {
        super(new ServerWriter());
    }

    /**
     * The cast holds because the constructor always wraps a ServerWriter in out.
     */
    public void setServerPrintWriter(PrintWriter serverPrintWriter) {
        ((ServerWriter) out).server = serverPrintWriter;
    }

    private static class ServerWriter extends Writer {

        /**
         * Volatile, so a writer set on one thread is seen by driver threads writing on others.
         */
        private volatile PrintWriter server;

        public void write(char[] buffer, int offset, int length) {
            // Read once, so a concurrent change cannot slip between the check and the write.
            PrintWriter target = server;
            if (target != null) {
                target.write(buffer, offset, length);
            }
        }

        public void flush() {
            PrintWriter target = server;
            if (target != null) {
                target.flush();
            }
        }

        /** The server's writer is not the driver's to close. */
        public void close() {
        }
    }
}
