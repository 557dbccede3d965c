/*
 * Checked exception for repository access failures; AuthHeldRepositoryException is a narrower form
 * of it.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

/**
 * リポジトリアクセスエラー
 */
public class AuthRepositoryException extends Exception {
    public AuthRepositoryException(String message) {
        super(message);
    }
}
