/*
 * Maps between the numeric type codes and the four DataType names the repository stores. The
 * String constructor and toString are inverses for those four, and any other code has no name. For
 * example, "Long" becomes 7, and 7 turns back into "Long".
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

/**
 * The type of a property or value, numbered as in the DMTF CIM model (8 string, 9 boolean). The
 * repository keeps four of them, under the names that TNB_PropertyMetaInfo.DataType holds.
 */
public class CIMDataType
{
    public static final int SINT32 = 5;

    public static final int SINT64 = 7;

    public static final int STRING = 8;

    public static final int BOOLEAN = 9;

    /** -1: a type name that the repository does not keep */
    public static final int INVALID = -1;

    private int _type;

    public CIMDataType(int type)
    {
        _type = type;
    }

    /**
     * @param type a DataType name of the repository: String, Integer, Long or Boolean
     */
    public CIMDataType(String type)
    {
        // The first name that matches wins. A null or unknown name matches none of them and leaves
        // INVALID, which CIMInClientUtil.getCIMValue rejects.
        _type = CIMInClassStore.STRING.equals(type) ? STRING
                : CIMInClassStore.INTEGER.equals(type) ? SINT32
                : CIMInClassStore.LONG.equals(type) ? SINT64
                : CIMInClassStore.BOOLEAN.equals(type) ? BOOLEAN : INVALID;
    }

    public int getType()
    {
        return _type;
    }

    /**
     * @return the repository's DataType name of this type, or null for another type
     */
    public String toString()
    {
        // A code given through the int constructor that is none of the four, such as 6 or INVALID,
        // falls to default and gives null, and CIMInClientUtil.getType then treats the property as
        // invalid.
        switch (_type)
        {
        case STRING:
            return CIMInClassStore.STRING;
        case SINT32:
            return CIMInClassStore.INTEGER;
        case SINT64:
            return CIMInClassStore.LONG;
        case BOOLEAN:
            return CIMInClassStore.BOOLEAN;
        default:
            return null;
        }
    }
}
