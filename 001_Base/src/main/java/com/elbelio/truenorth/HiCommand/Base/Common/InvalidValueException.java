package com.elbelio.truenorth.HiCommand.Base.Common;

/**
 * 有効範囲外の値を示す例外。
 */
public class InvalidValueException extends Exception {
    /**
     * コンストラクタ
     * @param msg エラーメッセージ
     */
    public InvalidValueException(String msg) {
        // Checked exception for out-of-range values. Callers must catch or declare it.
        super(msg);
    }

    /**
     * コンストラクタ
     * @param msg エラーメッセージ
     * @param cause エラー原因
     */
    public InvalidValueException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * コンストラクタ
     * @param cause エラー原因
     */
    public InvalidValueException(Throwable cause) {
        super(cause);
    }
}
