package com.elbelio.truenorth.HiCommand.Base.Common;

/**
 * プロダクトの動作に必要な環境が存在しない場合にスローされる例外
 */
public class IllegalEnvironmentException extends Exception {
    /**
     * コンストラクタです。
     * @param message エラーメッセージ
     */
    public IllegalEnvironmentException(String message) {
        // Checked exception, so callers must catch or declare it. The message and cause go
        // unchanged to Exception.
        super(message);
    }
    
    /**
     * コンストラクタです。
     * @param message エラーメッセージ
     * @param cause エラー原因
     */
    public IllegalEnvironmentException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * コンストラクタです。
     * @param cause エラー原因
     */
    public IllegalEnvironmentException(Throwable cause) {
        super(cause);
    }
}
