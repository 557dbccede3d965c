/*
 * Builds the same form as Object's default toString, but through the identity hash, so an
 * overridden hashCode is never called either.
 */
package com.elbelio.software.ejb.connector.jdbc.util;

/**
 * Text of objects for logs and messages.
 */
public class StringUtil {

    /**
     * The class name and identity hash of an object, or "null". A driver object's own toString is
     * not called: it may reach the database or show connection settings.
     */
    public static String toString(Object object) {
        return (object == null) ? "null"
                : object.getClass().getName() + '@'
                        + Integer.toHexString(System.identityHashCode(object));
    }
}
