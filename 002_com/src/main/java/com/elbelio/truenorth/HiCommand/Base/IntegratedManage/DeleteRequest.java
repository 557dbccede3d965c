/*
 * Reuses UploadRequest's XML writing with the Event set to Delete, so the same Application
 * elements, with any definitions, are sent.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

/**
 * Delete request to the IntegratedManage server: the Application elements of the products whose
 * definitions are to be deleted. <BR>
 * <PRE>
 * &lt;Request Event="Delete" hssotoken="..." Version="..."&gt;
 * &lt;Application Name="app" Service="svc"&gt;
 * &lt;/Application&gt;
 * &lt;/Request&gt;
 * </PRE>
 */
public class DeleteRequest extends UploadRequest {

    public DeleteRequest(String token) {
        super(token, "Delete");
    }
}
