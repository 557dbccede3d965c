/*
 * Unchecked exception for an attribute name, value kind or address text that cannot become a
 * RadiusAttribute, so callers need not declare it.
 */
package com.elbelio.truenorth.HiCommand.Base.radius.attr;

public class UnsupportedAttributeException extends RuntimeException {
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.RuntimeException#RuntimeException()
     */
    public UnsupportedAttributeException() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.RuntimeException#RuntimeException(java.lang.String,
     *      java.lang.Throwable)
     */
    public UnsupportedAttributeException(String message, Throwable cause) {
        super(message, cause);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.RuntimeException#RuntimeException(java.lang.String)
     */
    public UnsupportedAttributeException(String message) {
        super(message);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.RuntimeException#RuntimeException(java.lang.Throwable)
     */
    public UnsupportedAttributeException(Throwable cause) {
        // Wraps the NumberFormatException from RadiusDictionary.getAttributeType for an unknown
        // name, and the UnknownHostException for unresolvable address text in create.
        super(cause);
    }
}
