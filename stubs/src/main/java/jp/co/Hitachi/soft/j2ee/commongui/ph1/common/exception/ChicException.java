/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the checked exception of a tag handler's model update.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.common.exception;

public class ChicException extends Exception {

    public ChicException(String message) {
        super(message);
    }
}
