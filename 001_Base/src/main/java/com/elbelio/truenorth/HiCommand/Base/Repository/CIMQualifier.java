/*
 * The name is fixed at construction. The value stays null until setValue, and CIMProperty.isKey
 * reads the value of the KEY qualifier.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

/**
 * A named value attached to a class or property (KEY, MAXLEN, TABLENAME, ABSTRACT, ...).
 */
public class CIMQualifier
{
    private String _name;

    private CIMValue _value;

    public CIMQualifier(String name)
    {
        _name = name;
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
}
