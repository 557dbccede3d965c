/*
 * Helps CIMClient validate its arguments and move data between CIM objects and repository rows.
 * Instances and object paths become name-to-text tables through getPairs, and column text becomes
 * typed CIMValues through getCIMValue. A class definition is written as one TNB_ClassMetaInfo row
 * plus one TNB_PropertyMetaInfo row per property through insertAttribute. Qualifiers override the
 * defaults of CIMInClassStore, which is the same logic getCreateData uses for the table's column
 * types. The private getType, getSize and text helpers are shared by both paths, so a property
 * with a missing or unknown type fails either path with the same exception.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import com.elbelio.truenorth.HiCommand.Base.database.HDB.HcmdsIBtoHiRDB;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The checks and conversions of CIMClient: parameters, instances to column/value pairs and back,
 * and class definitions to metadata rows and table columns.
 */
public class CIMInClientUtil
{
    private static final String[] PROTOCOLS = { "CIM-XML", "CIM-RMI" };

    private static LogOutPut _log = new LogOutPut("CIMInClientUtil");

    public boolean isNull(Object obj)
    {
        return obj == null;
    }

    /**
     * @return true when the path names a class
     */
    public boolean isObjectPath(CIMObjectPath path)
    {
        return isString(path.getClassName());
    }

    /**
     * @return true when the instance names its class
     */
    public boolean isInstance(CIMInstance inst)
    {
        return isString(inst.getClassName());
    }

    /**
     * @return true when the class has a name
     */
    public boolean isClass(CIMClass klass)
    {
        return isString(klass.getName());
    }

    /**
     * @return true for a string that is not empty
     */
    public boolean isString(String str)
    {
        return str != null && str.length() > 0;
    }

    /**
     * @return true when no element is null or empty
     */
    public boolean isStringArray(String[] array)
    {
        // An empty array passes, while one null or empty element fails the whole array.
        for (int i = 0; i < array.length; i++)
        {
            if (!isString(array[i]))
                return false;
        }
        return true;
    }

    /**
     * @return true for the name of a CIM protocol, CIM-XML or CIM-RMI
     */
    public boolean isProtocol(String protocol)
    {
        for (int i = 0; i < PROTOCOLS.length; i++)
        {
            // Ignores letter case, so "cim-xml" is accepted; a null protocol matches nothing and
            // returns false.
            if (PROTOCOLS[i].equalsIgnoreCase(protocol))
                return true;
        }
        return false;
    }

    /**
     * @return false when the new values would change a key of the instance named by the path
     */
    public boolean isChangeableInstance(CIMObjectPath path, CIMInHashVectortable newValues)
    {
        // Only the key columns of the path are compared. Non-key columns in newValues are never
        // looked at.
        CIMInHashVectortable keys = getIdPairs(path);
        Enumeration names = keys.keys();
        while (names.hasMoreElements())
        {
            String name = (String) names.nextElement();
            Object oldValue = keys.get(name);
            Object newValue = newValues.get(name);
            // A key absent from newValues counts as unchanged, and two nulls count as equal. For
            // example, path key Name="a" with a new Name of "b" returns false, while leaving Name
            // out returns true.
            if (newValues.containsKey(name) && ((oldValue == null) ? newValue != null : !oldValue.equals(newValue)))
                return false;
        }
        return true;
    }

    /**
     * The same check for setInstance, whose values hold every listed property.
     */
    public boolean isChangeableInstance(CIMObjectPath path, CIMInHashVectortable newValues, int mode)
    {
        // mode is accepted for the setInstance call shape and does not affect the result.
        return isChangeableInstance(path, newValues);
    }

    /**
     * @return every property of the instance as column name and value text (null for no value)
     */
    public CIMInHashVectortable getPropertyPairs(CIMInstance inst)
    {
        return getPairs(inst.getProperties());
    }

    /**
     * @return the keys of the path as column name and value text, the condition of its row
     */
    public CIMInHashVectortable getIdPairs(CIMObjectPath path)
    {
        return getPairs(path.getKeys());
    }

    private CIMInHashVectortable getPairs(Vector props)
    {
        CIMInHashVectortable pairs = new CIMInHashVectortable();
        for (int i = 0; i < props.size(); i++)
        {
            CIMProperty prop = (CIMProperty) props.get(i);
            CIMValue value = prop.getValue();
            // A missing value and a value flagged as null both store null. Anything else stores
            // its toString, so an SINT32 value 80 stores "80".
            pairs.put(prop.getName(), (value == null || value.isNullValue()) ? null : value.getValue().toString());
        }
        return pairs;
    }

    @SuppressWarnings("unchecked")
    public Vector getVector(String[] array)
    {
        Vector vec = new Vector();
        for (int i = 0; i < array.length; i++)
        {
            vec.add(array[i]);
        }
        return vec;
    }

    /**
     * @param type the DataType of the column: String, Integer, Long or Boolean
     * @param obj  the text of the column, or null
     * @return the value of that type; no value for null, or for "" in a column that is not a String
     */
    public CIMValue getCIMValue(String type, Object obj) throws CIMException
    {
        // The type name is checked before the value is read, so an unknown type fails even when
        // obj is null.
        CIMDataType dataType = new CIMDataType(type);
        if (dataType.getType() == CIMDataType.INVALID)
        {
            _log.outException("getCIMValue", "KAPM02030-E", CIMClientMessages.KAPM02030E);
            throw new CIMException("General CIMException.", type);
        }
        String text = (obj == null) ? null : obj.toString();
        // A String column keeps "" as a real empty value, but in an Integer, Long or Boolean
        // column "" is read as no value.
        if (text == null || (text.length() == 0 && dataType.getType() != CIMDataType.STRING))
            return new CIMValue(null, dataType);
        try
        {
            switch (dataType.getType())
            {
            case CIMDataType.SINT32:
                // trim lets column text such as " 42 " parse to 42.
                return new CIMValue(Integer.valueOf(text.trim()), dataType);
            case CIMDataType.SINT64:
                return new CIMValue(Long.valueOf(text.trim()), dataType);
            case CIMDataType.BOOLEAN:
                // Boolean.valueOf never throws: "true" in any case gives true, and any other text
                // gives false.
                return new CIMValue(Boolean.valueOf(text.trim()), dataType);
            default:
                return new CIMValue(text, dataType);
            }
        }
        catch (NumberFormatException e)
        {
            _log.outException("getCIMValue", "KAPM02054-E", CIMClientMessages.KAPM02054E + e.getMessage());
            throw new CIMException("General CIMException.", e);
        }
    }

    /**
     * @return the hcmdsID property, a String column holding the object path text of the row
     */
    public CIMProperty getHcmdsIdProperty()
    {
        CIMProperty prop = new CIMProperty(CIMInClassStore.HCMDSID, new CIMValue());
        // The type is set to STRING so this column goes through getType and getCreateData like any
        // other String property.
        prop.setType(new CIMDataType(CIMDataType.STRING));
        return prop;
    }

    /**
     * @return a class with the same name, superclass, qualifiers and properties
     */
    public CIMClass cloneClass(CIMClass klass)
    {
        CIMClass clone = new CIMClass();
        clone.setName(klass.getName());
        clone.setSuperClass(klass.getSuperClass());
        // The clone gets its own Vectors, but the property and qualifier objects are the same ones
        // the original holds.
        clone.setProperties(klass.getProperties());
        Vector qualifiers = klass.getQualifiers();
        for (int i = 0; i < qualifiers.size(); i++)
        {
            clone.addQualifier((CIMQualifier) qualifiers.get(i));
        }
        return clone;
    }

    /**
     * @return the condition ClassName = the class name
     */
    public CIMInHashVectortable getTableHash(String className)
    {
        CIMInHashVectortable hash = new CIMInHashVectortable();
        hash.put(CIMInClassStore.HCMDSCLASSNAME, className);
        return hash;
    }

    /**
     * Inserts the TNB_ClassMetaInfo row of the class and a TNB_PropertyMetaInfo row per property,
     * from their qualifiers, with the defaults of CIMInClassStore where a qualifier is missing.
     * 
     * @return the number of rows inserted
     */
    public int insertAttribute(RepositoryAccesser acc, CIMClass klass) throws CIMException, RepositoryException
    {
        String className = klass.getName();
        CIMInHashVectortable row = new CIMInHashVectortable();
        row.put(CIMInClassStore.HCMDSCLASSNAME, className);
        row.put(CIMInClassStore.HCMDSSUPERCLASS, klass.getSuperClass());
        // Each text call takes the qualifier's value when present, else the literal or
        // CIMInClassStore default. For example, a class without ASSOCIATION is stored as "false".
        row.put(CIMInClassStore.HCMDSISASSOC, text(klass.getQualifier("ASSOCIATION"), "false"));
        // The ABSTRACT qualifier fills the isConcrete column, the column that
        // CIMInClassTable.isConcreteClass reads back as the abstract flag.
        row.put(CIMInClassStore.HCMDSISCONCRETE, text(klass.getQualifier("ABSTRACT"), CIMInClassStore.VALUEISCONCRETE));
        row.put(CIMInClassStore.HCMDSVERSION, text(klass.getQualifier("VERSION"), CIMInClassStore.VALUEVERSION));
        row.put(CIMInClassStore.HCMDSREVISION, text(klass.getQualifier("REVISION"), CIMInClassStore.VALUEREVISION));
        // The name CIMClient.createClass creates the table under.
        row.put(CIMInClassStore.HCMDSTABLENAME,
                text(klass.getQualifier("TABLENAME"), HcmdsIBtoHiRDB.changeTableName(className)));
        row.put(CIMInClassStore.HCMDSISAUTHORIZED,
                text(klass.getQualifier("AUTHORIZED"), CIMInClassStore.VALUEISAUTHORIZED));
        row.put(CIMInClassStore.HCMDSISWEAK, text(klass.getQualifier("WEAK"), CIMInClassStore.VALUEISWEEK));
        // The class row is written before its property rows.
        acc.createInstance(CIMInClassStore.TNB_CLASSES, row);

        Vector props = klass.getProperties();
        for (int i = 0; i < props.size(); i++)
        {
            CIMProperty prop = (CIMProperty) props.get(i);
            String type = getType(prop);
            row = new CIMInHashVectortable();
            row.put(CIMInClassStore.HCMDSCLASSNAME, className);
            row.put(CIMInClassStore.HCMDSNAME, prop.getName());
            row.put(CIMInClassStore.HCMDSTYPE, type);
            // getSize is given the already validated type, so MAXLEN overrides the type's own
            // size.
            row.put(CIMInClassStore.HCMDSSIZE, getSize(prop, type));
            row.put(CIMInClassStore.HCMDSISKEY, String.valueOf(prop.isKey()));
            row.put(CIMInClassStore.HCMDSREQUIRED, text(prop.getQualifier("REQUIRED"), CIMInClassStore.VALUEREQUIRED));
            // With no NULLVALUE qualifier the column is stored as null; there is no
            // CIMInClassStore default.
            row.put(CIMInClassStore.HCMDSNULLVALUE, text(prop.getQualifier("NULLVALUE"), null));
            row.put(CIMInClassStore.HCMDSISWEAKPROP, text(prop.getQualifier("WEAK"), CIMInClassStore.VALUEISWEEKPROP));
            // The property's index in the class, starting at 0, records the column order.
            row.put(CIMInClassStore.HCMDSNO, String.valueOf(i));
            row.put(CIMInClassStore.HCMDSTABLEATTRIBUTENAME,
                    text(prop.getQualifier("TABLEATTRIBUTENAME"), CIMInClassStore.VALUETABLEATTRIBUTENAME));
            acc.createInstance(CIMInClassStore.TNB_CLASSATTRIBUTE, row);
        }
        // Counts the rows this method attempted, one class row plus one per property, not values
        // returned by createInstance. An exception part way leaves the rows already inserted.
        return props.size() + 1;
    }

    /**
     * Deletes the metadata rows of the class.
     * 
     * @return the number of rows deleted
     */
    public int deleteAttribute(RepositoryAccesser acc, String className) throws RepositoryException
    {
        // Property rows are deleted before the class row, and the two counts are summed. Each call
        // gets its own new ClassName condition table.
        return acc.deleteInstance(CIMInClassStore.TNB_CLASSATTRIBUTE, getTableHash(className))
                + acc.deleteInstance(CIMInClassStore.TNB_CLASSES, getTableHash(className));
    }

    /**
     * @return the columns of the class's table: property name and the DBMS type of its DataType
     *         and size
     */
    public CIMInHashVectortable getCreateData(CIMClass klass) throws CIMException
    {
        CIMInHashVectortable columns = new CIMInHashVectortable();
        Vector props = klass.getProperties();
        for (int i = 0; i < props.size(); i++)
        {
            CIMProperty prop = (CIMProperty) props.get(i);
            String type = getType(prop);
            // The same type and size rules as insertAttribute apply, so the table columns agree
            // with the stored metadata.
            columns.put(prop.getName(), HcmdsIBtoHiRDB.changeDataType(type, getSize(prop, type)));
        }
        return columns;
    }

    private String getType(CIMProperty prop) throws CIMException
    {
        // toString is null for any type code other than the four stored ones, so a missing type
        // and an unknown type fail the same way.
        String type = (prop.getType() == null) ? null : prop.getType().toString();
        if (type == null)
        {
            _log.outException("getType", "KAPM02030-E", CIMClientMessages.KAPM02030E);
            throw new CIMException("Invalid parameter is passed to a method.", prop.getName());
        }
        return type;
    }

    /**
     * @return the MAXLEN qualifier, else the size of the type
     */
    private String getSize(CIMProperty prop, String type)
    {
        // A type other than Integer, Long or Boolean takes STRING_SIZE; getType has already ruled
        // out types outside the four.
        int size = CIMInClassStore.INTEGER.equals(type) ? CIMInClassStore.INTEGER_SIZE
                : CIMInClassStore.LONG.equals(type) ? CIMInClassStore.LONG_SIZE
                : CIMInClassStore.BOOLEAN.equals(type) ? CIMInClassStore.BOOLEAN_SIZE : CIMInClassStore.STRING_SIZE;
        return text(prop.getQualifier("MAXLEN"), String.valueOf(size));
    }

    /**
     * @return the text of the qualifier's value, else the default
     */
    private String text(CIMQualifier qualifier, String defaultValue)
    {
        // A qualifier with no value, or a null value, falls back to the default, just as a missing
        // qualifier does.
        if (qualifier == null || qualifier.getValue() == null || qualifier.getValue().isNullValue())
            return defaultValue;
        return qualifier.getValue().getValue().toString();
    }
}
