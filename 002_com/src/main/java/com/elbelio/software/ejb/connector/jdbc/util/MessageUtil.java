/*
 * Keeps a fixed table of message IDs and texts, loaded once into a map when the class initialises.
 * getMsg looks an ID up and formats its text with MessageFormat; when the table has no such row it
 * returns the bare ID.
 */
package com.elbelio.software.ejb.connector.jdbc.util;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The messages of the JDBC resource adapter: rows {id, text}; a message reads "id text", with
 * {n} replaced by the n-th parameter.
 */
public class MessageUtil {

    /**
     * Each text is a MessageFormat pattern, so a single quote in a new text must be doubled to
     * show. If an ID were listed twice, the later row would win, since the map keeps the last put.
     */
    private static final String[][] MESSAGES = {
        { "KDJE50000-E", "An error occurred in the resource adapter. {0}" },
        { "KDJE50002-E", "The resource adapter throws an exception." },
        { "KDJE50005-I", "A local transaction began." },
        { "KDJE50006-I", "A local transaction was committed." },
        { "KDJE50007-I", "A local transaction was rolled back." },
        { "KDJE50008-I", "A managed connection was created." },
        { "KDJE50009-I", "A managed connection was cleaned up." },
        { "KDJE50010-I", "A managed connection was destroyed." },
        { "KDJE50012-E", "The transaction state does not allow this operation." },
        { "KDJE50013-E", "The user name and password differ from those of the managed connection." },
        { "KDJE50014-E", "The connection does not support XA transactions." },
        { "KDJE50015-E", "Failed to get the XAResource of the connection." },
        { "KDJE50016-E", "Failed to close the connection handle." },
        { "KDJE50017-E", "Failed to close the physical connection." },
        { "KDJE50018-E", "Failed to get a connection handle from the physical connection." },
        { "KDJE50019-E", "No user name or password is given for the connection." },
        { "KDJE50020-E", "Failed to connect to the database." },
        { "KDJE50021-E", "Failed to load the driver class." },
        { "KDJE50022-E", "Failed to set a property of the driver. driverObject={0}, setterMethodName={1}, propertyValue={2}, cause={3}" },
        { "KDJE50023-E", "Failed to begin the local transaction." },
        { "KDJE50024-E", "Failed to commit the local transaction." },
        { "KDJE50025-E", "Failed to roll back the local transaction." },
        { "KDJE50037-E", "The managed connection has already been destroyed." },
        { "KDJE50038-E", "Failed to turn auto-commit on." },
        { "KDJE50041-E", "PreparedStatementPoolSize must be from 0 to {0}; the value is ignored (default {1})." },
        { "KDJE50042-E", "CallableStatementPoolSize must be from 0 to {0}; the value is ignored (default {1})." },
        { "KDJE50043-E", "The statement pool sizes add up to more than {0}; the defaults {1} and {2} are used." },
        { "KDJE50056-E", "Failed to clear the warnings of the connection handle." },
        { "KDJE50057-E", "Failed to destroy the statement pool." },
        { "KDJE50058-E", "The transaction support does not fit the type of the connection." },
        { "KDJE50059-W", "The driver {0} has no setter for the property {1}; the value {2} is not set." },
        { "KDJE50061-W", "Both a Subject and a ConnectionRequestInfo were given; the credential of the Subject is used." },
        { "KDJE50063-I", "The transaction was committed because the last connection handle was closed." },
        { "KDJE50066-I", "A transaction left open was rolled back at cleanup." },
        { "KDJE50070-I", "The connection ID changed from {0} to {1}." },
        { "KDJE50071-W", "Failed to get the connection ID; no more IDs are made for this connection." },
        { "KDJE50079-W", "The login timeout must be positive; {0} milliseconds is used." },
    };

    /**
     * Filled only by the static block and only read afterwards.
     */
    private static final Map<String, String> TEXTS = new HashMap<String, String>();

    static {
        for (String[] row : MESSAGES) {
            TEXTS.put(row[0], row[1]);
        }
    }

    public static String getMsg(String id) {
        // With no parameters, any placeholder stays as written: the first row gives "KDJE50000-E
        // An error occurred in the resource adapter. {0}".
        return getMsg(id, new Object[0]);
    }

    public static String getMsg(String id, Object[] params) {
        String text = TEXTS.get(id);
        // For example, "KDJE50070-I" with parameters "a" and "b" gives "KDJE50070-I The connection
        // ID changed from a to b.". Parameters beyond the highest placeholder are ignored. Numbers
        // are formatted for the default locale, so 30000 given to KDJE50079-W may show as
        // "30,000". An unknown ID gives just the ID.
        return (text == null) ? id : id + " " + MessageFormat.format(text, params);
    }
}
