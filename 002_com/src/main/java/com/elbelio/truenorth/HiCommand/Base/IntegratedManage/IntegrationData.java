/*
 * Unchangeable pair of product name and service name, read from a TNB_ApplicationList instance and
 * written by the servlet as one Application element.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

/**
 * 登録済みの認証定義情報の一件（製品名とサービス名）。
 */
public class IntegrationData {

    private String _applicationName;
    private String _serviceName;

    public IntegrationData(String applicationName, String serviceName) {
        _applicationName = applicationName;
        _serviceName = serviceName;
    }

    public String getApplicationName() {
        return _applicationName;
    }

    public String getServiceName() {
        return _serviceName;
    }
}
