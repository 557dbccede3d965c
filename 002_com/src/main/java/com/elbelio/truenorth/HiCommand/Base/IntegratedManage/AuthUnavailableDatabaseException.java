/*
 * Checked exception raised when the database behind the repository is not running.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

/**
 * データベースが起動していない
 */
public class AuthUnavailableDatabaseException extends Exception {
    public AuthUnavailableDatabaseException(String message) {
        super(message);
    }
}
