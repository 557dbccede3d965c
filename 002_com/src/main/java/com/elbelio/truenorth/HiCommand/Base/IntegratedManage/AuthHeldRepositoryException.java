/*
 * Raised when the repository is held; a catch of AuthRepositoryException also catches it.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

/**
 * リポジトリが閉塞されている
 */
public class AuthHeldRepositoryException extends AuthRepositoryException {
    public AuthHeldRepositoryException(String message) {
        super(message);
    }
}
