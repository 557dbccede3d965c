/*
 * Wraps one object with an optional CIMDataType. Equality and hashing look only at the object, so
 * the type never affects comparison.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

/**
 * The value of a property or qualifier: an Object (String, Integer, Long or Boolean), or none.
 * Two values are equal when their objects are.
 */
public class CIMValue
{
    /**
     * Shared constants. Since the type is ignored, new CIMValue(Boolean.TRUE) equals TRUE.
     */
    public static final CIMValue TRUE = new CIMValue(Boolean.TRUE, new CIMDataType(CIMDataType.BOOLEAN));

    public static final CIMValue FALSE = new CIMValue(Boolean.FALSE, new CIMDataType(CIMDataType.BOOLEAN));

    private Object _value;

    private CIMDataType _type;

    /**
     * A null value.
     */
    public CIMValue()
    {
    }

    public CIMValue(Object value)
    {
        _value = value;
    }

    public CIMValue(Object value, CIMDataType type)
    {
        _value = value;
        _type = type;
    }

    public Object getValue()
    {
        return _value;
    }

    public boolean isNullValue()
    {
        return _value == null;
    }

    /**
     * Two values that both hold null are equal.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof CIMValue))
            return false;
        Object other = ((CIMValue) obj)._value;
        return (_value == null) ? other == null : _value.equals(other);
    }

    public int hashCode()
    {
        // Agrees with equals: 0 for null, otherwise the object's hash.
        return (_value == null) ? 0 : _value.hashCode();
    }

    public String toString()
    {
        // A null value prints as the text null.
        return String.valueOf(_value);
    }
}
