/*
 * Carries the numeric result of a request, which the servlet writes as the Result attribute; it is
 * 0 unless set.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

/**
 * 認証定義情報の要求の処理結果。
 * 0 成功、1 削除済み、252 リポジトリ閉塞、253 認証エラー、254 DB停止、255 失敗。
 */
public class AuthDataResponse {

    private int _result = 0;

    public AuthDataResponse() {
    }

    public AuthDataResponse(int result) {
        _result = result;
    }

    public int getResult() {
        return _result;
    }

    public void setResult(int result) {
        _result = result;
    }
}
