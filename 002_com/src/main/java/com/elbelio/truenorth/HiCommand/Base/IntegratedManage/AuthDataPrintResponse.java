/*
 * Carries the result code of a Print request together with the registered products, which the
 * servlet writes out as Application elements.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import java.util.ArrayList;

/**
 * 表示要求の処理結果。登録済みの製品（IntegrationData）の一覧を持つ。
 */
public class AuthDataPrintResponse extends AuthDataResponse {

    private ArrayList _registIntegData = null;

    public ArrayList getRegistIntegData() {
        return _registIntegData;
    }

    public void setRegistIntegData(ArrayList registIntegData) {
        _registIntegData = registIntegData;
    }
}
