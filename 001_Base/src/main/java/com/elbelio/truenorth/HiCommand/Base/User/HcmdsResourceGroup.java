/*
 * Mutable holder with no equals or hashCode of its own, so two groups compare by identity; clone
 * is the only way the class copies itself.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * A resource group of one application: its ID (unique key, e.g. HBase_RG_ALL), name and
 * description.
 */
public class HcmdsResourceGroup implements HcmdsManagedObject
{
    private HcmdsApplication application = null;
    private String id = null;
    private String name = null;
    private String description = null;

    public HcmdsResourceGroup()
    {
    }

    public HcmdsResourceGroup(HcmdsApplication application, String id)
    {
        this.application = application;
        this.id = id;
    }

    public HcmdsApplication getApplication()
    {
        return application;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setApplication(HcmdsApplication application)
    {
        this.application = application;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * A copy with the same application object, ID, name and description.
     */
    public Object clone()
    {
        // Built through the constructor instead of Object.clone, so the class needs no Cloneable
        // and nothing throws CloneNotSupportedException; the application object is shared, so
        // retyping it changes both groups.
        HcmdsResourceGroup clone = new HcmdsResourceGroup(application, id);
        clone.setName(name);
        clone.setDescription(description);
        return clone;
    }
}
