/*
 * Checked exception that carries only a message, for authentication definition management errors.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

/**
 * 認証定義情報の管理エラー
 */
public class AuthManagementException extends Exception {
    public AuthManagementException(String message) {
        super(message);
    }
}
