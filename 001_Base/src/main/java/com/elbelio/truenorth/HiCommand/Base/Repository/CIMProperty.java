/*
 * Holds a name and a replaceable value, plus a type, an origin class and qualifiers that are set
 * separately after construction. isKey reads the KEY qualifier, and copy gives an independent
 * holder so an instance can set values without touching its class's property.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.util.Vector;

/**
 * A named value of a class or instance, with its type, the class it comes from and its
 * qualifiers. A property whose KEY qualifier is true is a key of its class.
 */
public class CIMProperty
{
    private String _name;

    private CIMValue _value;

    /**
     * Null until setType; the constructor leaves it unset.
     */
    private CIMDataType _type;

    private String _originClass;

    /**
     * Qualifiers are only appended, so a name added twice is kept twice.
     */
    private Vector _qualifiers = new Vector();

    public CIMProperty(String name, CIMValue value)
    {
        _name = name;
        _value = value;
    }

    public String getName()
    {
        return _name;
    }

    public CIMValue getValue()
    {
        return _value;
    }

    public void setValue(CIMValue value)
    {
        _value = value;
    }

    public CIMDataType getType()
    {
        return _type;
    }

    public void setType(CIMDataType type)
    {
        _type = type;
    }

    public void setOriginClass(String originClass)
    {
        _originClass = originClass;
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
        return CIMClass.findQualifier(_qualifiers, name);
    }

    public boolean isKey()
    {
        CIMQualifier key = getQualifier("KEY");
        // Only a KEY qualifier whose value holds Boolean.TRUE makes a key. A missing qualifier, a
        // null value or FALSE does not. Calling equals on TRUE keeps a null value from throwing.
        return key != null && CIMValue.TRUE.equals(key.getValue());
    }

    /**
     * A copy with the same name, value, type, origin and qualifiers, whose value can be set without
     * changing this one.
     */
    @SuppressWarnings("unchecked")
    CIMProperty copy()
    {
        // The value object is shared, but setValue on the copy only replaces the copy's reference.
        CIMProperty prop = new CIMProperty(_name, _value);
        prop._type = _type;
        prop._originClass = _originClass;
        // The CIMQualifier objects themselves are shared with the original, not copied.
        prop._qualifiers.addAll(_qualifiers);
        return prop;
    }
}
