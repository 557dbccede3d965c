/*
 * Holds a class name and an ordered list of properties. setProperty updates a property in place or
 * appends a new one. The key properties, those whose KEY qualifier is true, form the object path.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.util.Vector;

/**
 * An instance of a class: the class name and its properties. Its object path is built from the
 * class name and the key properties.
 */
public class CIMInstance
{
    private String _className;

    /**
     * Ordered CIMProperty entries. Names stay unique only through setProperty: addProperty does
     * not check, and getProperty returns the first match.
     */
    private Vector _properties = new Vector();

    public CIMInstance(String className)
    {
        _className = className;
    }

    public String getClassName()
    {
        return _className;
    }

    /**
     * @return a new Vector of the properties, in class order
     */
    @SuppressWarnings("unchecked")
    public Vector getProperties()
    {
        // The Vector is new, but the properties in it are the same objects, so changing a returned
        // property's value changes this instance.
        return new Vector(_properties);
    }

    /**
     * @return the property of that name, or null
     */
    public CIMProperty getProperty(String name)
    {
        // Linear search by exact, case-sensitive name.
        for (int i = 0; i < _properties.size(); i++)
        {
            CIMProperty prop = (CIMProperty) _properties.get(i);
            if (prop.getName().equals(name))
                return prop;
        }
        return null;
    }

    /**
     * Sets the value of the property; a name that the instance does not have is added as a new
     * property, which CIMClient then rejects as not belonging to the class.
     */
    public void setProperty(String name, CIMValue value)
    {
        CIMProperty prop = getProperty(name);
        if (prop == null)
            addProperty(new CIMProperty(name, value));
        else
            prop.setValue(value);
    }

    /**
     * Package-private. It appends without checking for an existing name.
     */
    @SuppressWarnings("unchecked")
    void addProperty(CIMProperty property)
    {
        _properties.add(property);
    }

    /**
     * @return the key properties, in class order
     */
    @SuppressWarnings("unchecked")
    public Vector getKeyValuePairs()
    {
        Vector keys = new Vector();
        for (int i = 0; i < _properties.size(); i++)
        {
            CIMProperty prop = (CIMProperty) _properties.get(i);
            // A property counts as a key only when its KEY qualifier holds true.
            if (prop.isKey())
                keys.add(prop);
        }
        return keys;
    }

    /**
     * The path holds these same property objects, so its text follows later value changes. With no
     * key properties it is a class path.
     */
    public CIMObjectPath getObjectPath()
    {
        return new CIMObjectPath(_className, getKeyValuePairs());
    }
}
