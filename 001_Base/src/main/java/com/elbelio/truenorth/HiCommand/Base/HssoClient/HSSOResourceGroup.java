/*
 * Value holder for a resource group. The protected constructor sets the ID, name and description.
 * The application type stays null until ResponseMessage, in the same package, writes the protected
 * field directly.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

/**
 * A resource group that an HSSO user may use, with the application it belongs to.
 */
public class HSSOResourceGroup
{
    protected String _id;
    protected String _name;
    protected String _description;
    protected String _applicationType = null;

    protected HSSOResourceGroup(String id, String name, String description)
    {
        _id = id;
        _name = name;
        _description = description;
    }

    public String getId()
    {
        return _id;
    }

    public String getName()
    {
        return _name;
    }

    public String getDescription()
    {
        return _description;
    }

    public String getApplicationType()
    {
        return _applicationType;
    }
}
