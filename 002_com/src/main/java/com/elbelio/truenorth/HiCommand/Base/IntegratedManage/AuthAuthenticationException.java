/*
 * A checked exception carrying only a message, with no cause.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

/**
 * 認証エラー
 */
public class AuthAuthenticationException extends Exception {
    public AuthAuthenticationException(String message) {
        super(message);
    }
}
