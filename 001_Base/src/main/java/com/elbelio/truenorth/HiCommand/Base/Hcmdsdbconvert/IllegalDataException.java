/*
 * Checked exception that only carries a message; main_exec prints it unless nolog is set and
 * returns 255.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

public class IllegalDataException extends Exception {
    /**
     * コンストラクタ
     * 
     * @param message メッセージ
     */
    public IllegalDataException(String message) {
        super(message);
    }
}
