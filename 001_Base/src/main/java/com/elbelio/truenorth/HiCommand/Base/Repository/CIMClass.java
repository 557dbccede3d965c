/*
 * Holds a class definition: its name, superclass, properties in column order, and named
 * qualifiers. Property and qualifier getters return new Vectors that share the element objects, so
 * reordering a result leaves the class alone, but changing a returned property does change it.
 * newInstance builds a CIMInstance from the class name and a copy() of each property. isAbstract
 * and getQualifier both go through the static findQualifier lookup, which CIMInClientUtil-style
 * callers can also reach from within the package.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The definition of a class: its name, superclass, properties (in column order) and qualifiers
 * (ASSOCIATION, ABSTRACT, TABLENAME, VERSION, REVISION, WEAK, AUTHORIZED).
 */
public class CIMClass
{
    private String _name;

    private String _superClass;

    /**
     * Kept in insertion order; that order becomes the property index that
     * CIMInClientUtil.insertAttribute writes, so adding properties in a different order changes
     * the stored column order.
     */
    private Vector _properties = new Vector();

    private Vector _qualifiers = new Vector();

    public CIMClass()
    {
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getSuperClass()
    {
        return _superClass;
    }

    public void setSuperClass(String superClass)
    {
        _superClass = superClass;
    }

    @SuppressWarnings("unchecked")
    public void addProperty(CIMProperty property)
    {
        _properties.add(property);
    }

    /**
     * @return a new Vector of the properties; changing it does not change the class
     */
    @SuppressWarnings("unchecked")
    public Vector getProperties()
    {
        return new Vector(_properties);
    }

    @SuppressWarnings("unchecked")
    public void setProperties(Vector properties)
    {
        _properties = new Vector(properties);
    }

    @SuppressWarnings("unchecked")
    public void addQualifier(CIMQualifier qualifier)
    {
        _qualifiers.add(qualifier);
    }

    /**
     * @return the qualifier of that name, or null
     */
    public CIMQualifier getQualifier(String name)
    {
        return findQualifier(_qualifiers, name);
    }

    /**
     * @return a new Vector of the qualifiers
     */
    @SuppressWarnings("unchecked")
    public Vector getQualifiers()
    {
        return new Vector(_qualifiers);
    }

    /**
     * @return true when one of the properties is a key
     */
    public boolean isKeyed()
    {
        for (int i = 0; i < _properties.size(); i++)
        {
            // Scans every property; an empty class, or one where no property is a key, returns
            // false.
            if (((CIMProperty) _properties.get(i)).isKey())
                return true;
        }
        return false;
    }

    /**
     * @return true when the ABSTRACT qualifier is true
     */
    public boolean isAbstract()
    {
        CIMQualifier q = getQualifier("ABSTRACT");
        // Comparing with CIMValue.TRUE means a missing qualifier, a null value, or any value other
        // than that constant counts as not abstract.
        return q != null && CIMValue.TRUE.equals(q.getValue());
    }

    /**
     * @return an instance of this class whose properties are copies of the class's, holding their
     *         default values
     */
    public CIMInstance newInstance()
    {
        CIMInstance inst = new CIMInstance(_name);
        for (int i = 0; i < _properties.size(); i++)
        {
            // Each property goes in through copy(), so the defaults of the new instance do not
            // share property objects with the class.
            inst.addProperty(((CIMProperty) _properties.get(i)).copy());
        }
        return inst;
    }

    /**
     * Matches names exactly and with case, and returns the first match when names repeat; a
     * qualifier with a null name throws NullPointerException before any later one is checked.
     */
    static CIMQualifier findQualifier(Vector qualifiers, String name)
    {
        Enumeration e = qualifiers.elements();
        while (e.hasMoreElements())
        {
            CIMQualifier q = (CIMQualifier) e.nextElement();
            if (q.getName().equals(name))
                return q;
        }
        return null;
    }
}
