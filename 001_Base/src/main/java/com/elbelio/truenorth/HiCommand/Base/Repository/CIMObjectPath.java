/*
 * Holds a class name and a copied list of key properties. toString writes the path text from the
 * keys' current values, in list order, and that text is what gets compared and stored. A class
 * path has an empty key list.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.util.Vector;

/**
 * The path of a class (its name) or of an instance (the class name and the key properties). Its
 * text is stored in the hcmdsID column of each instance and in the role columns of associations,
 * and CIMInHcmdsIdUtil reads the class back from it: the class name alone, or
 * ClassName.Key1="v1",Key2="v2" with the keys in class order, '\' and '"' in a value escaped
 * with '\', and a key without value written as Key=null.
 */
public class CIMObjectPath
{
    private String _className;

    private Vector _keys;

    /**
     * @param className the class name
     * @throws CIMException for a null or empty class name
     */
    public CIMObjectPath(String className) throws CIMException
    {
        // Java requires this() to come first, so the check runs after the fields are set. A null
        // or empty name is rejected, and the empty key list makes a class path.
        this(className, new Vector());
        if (className == null || className.length() == 0)
            throw new CIMException("Invalid parameter is passed to a method.", className);
    }

    /**
     * @param className the class name
     * @param keys      the key properties (CIMProperty)
     */
    @SuppressWarnings("unchecked")
    public CIMObjectPath(String className, Vector keys)
    {
        _className = className;
        // A shallow copy: later adds to the caller's Vector do not change the path, but the
        // CIMProperty objects are shared.
        _keys = new Vector(keys);
    }

    public String getObjectName()
    {
        return toString();
    }

    public String getClassName()
    {
        return _className;
    }

    /**
     * @return a new Vector of the key properties (CIMProperty)
     */
    @SuppressWarnings("unchecked")
    public Vector getKeys()
    {
        return new Vector(_keys);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer(_className);
        for (int i = 0; i < _keys.size(); i++)
        {
            CIMProperty key = (CIMProperty) _keys.get(i);
            // The first key follows '.', the others follow ','.
            sb.append(i == 0 ? '.' : ',').append(key.getName()).append('=');
            // A key without a CIMValue and a CIMValue holding null both print as null, without
            // quotes.
            Object value = (key.getValue() == null) ? null : key.getValue().getValue();
            if (value == null)
            {
                sb.append("null");
                continue;
            }
            // For example class Disk with key Name set to a"b gives Disk.Name="a\"b".
            sb.append('"').append(escape(value.toString())).append('"');
        }
        return sb.toString();
    }

    /**
     * @return the text of a key value as the path writes it between its quotes
     */
    static String escape(String text)
    {
        // Backslashes are doubled first; otherwise the backslashes added before quotes would be
        // doubled as well. For example a\"b becomes a\\\"b.
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
