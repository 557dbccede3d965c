/*
 * A server-side subclass of HSSOResourceGroup that can set the inherited _applicationType field,
 * which its three-argument constructor leaves unset.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOResourceGroup;

/**
 * A resource group that the server hands to the client.
 */
public class HSResourceGroup extends HSSOResourceGroup
{
    public HSResourceGroup(String id, String name, String description)
    {
        super(id, name, description);
    }

    public void setApplicationType(String applicationType)
    {
        _applicationType = applicationType;
    }
}
