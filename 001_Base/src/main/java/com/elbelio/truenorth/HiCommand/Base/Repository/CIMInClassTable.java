/*
 * Stores one class's metadata row and its property rows, keyed by property name, while keeping the
 * order in which properties were put. getKeys and getCollumns follow that order. Each property row
 * is a seven-slot array read back through column(), so an unknown name gives null, 0 or false
 * rather than an error. The isInclude methods check paths, instances and name lists against the
 * known property names.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The metadata of one class as CIMInClassStore reads it: the TNB_ClassMetaInfo row and, in
 * Q_Order, the TNB_PropertyMetaInfo rows of its properties (columns).
 */
public class CIMInClassTable
{
    private String _className;

    private String _superClass;

    private boolean _isAssoc;

    private boolean _isAbstract;

    private String _version;

    private String _revision;

    private String _tableName;

    private boolean _isAuthorized;

    private boolean _isWeak;

    /** property names in Q_Order */
    private Vector _collumns = new Vector();

    /** property name to its row: type, size, key, required, null value, weak, table attribute name */
    private Hashtable _props = new Hashtable();

    public CIMInClassTable()
    {
    }

    /**
     * @param isAssoc    the Q_isAssociation value
     * @param isAbstract the Q_isAbstract value
     */
    public CIMInClassTable(String className, String superClass, boolean isAssoc, boolean isAbstract,
            String version, String revision, String tableName, boolean isAuthorized, boolean isWeak)
    {
        _className = className;
        _superClass = superClass;
        _isAssoc = isAssoc;
        _isAbstract = isAbstract;
        _version = version;
        _revision = revision;
        _tableName = tableName;
        _isAuthorized = isAuthorized;
        _isWeak = isWeak;
    }

    /**
     * Adds a property after those already put.
     */
    @SuppressWarnings("unchecked")
    public void put(String name, String type, int size, Boolean isKey, String required,
            String nullValue, Boolean isWeak, String tableAttributeName)
    {
        // A repeated name keeps its first position in _collumns, but its row is replaced by the
        // newer values.
        if (!_props.containsKey(name))
            _collumns.add(name);
        // Slot order is 0 type, 1 size, 2 isKey, 3 required, 4 null value, 5 isWeak, 6 table
        // attribute name, and the accessors below read these fixed indexes.
        _props.put(name, new Object[] { type, Integer.valueOf(size), isKey, required, nullValue, isWeak,
                tableAttributeName });
    }

    public String getClassName()
    {
        return _className;
    }

    public String getTableName()
    {
        return _tableName;
    }

    public String getSuperClass()
    {
        return _superClass;
    }

    public String getVersion()
    {
        return _version;
    }

    public String getRevision()
    {
        return _revision;
    }

    public boolean isAssocClass()
    {
        return _isAssoc;
    }

    /**
     * @return the Q_isAbstract value: true for an abstract class, which has no table
     */
    public boolean isConcreteClass()
    {
        return _isAbstract;
    }

    public boolean isWeak()
    {
        return _isWeak;
    }

    public boolean isAuthorized()
    {
        return _isAuthorized;
    }

    /**
     * @return the names of the key properties, in Q_Order
     */
    @SuppressWarnings("unchecked")
    public Vector getKeys()
    {
        // Walks _collumns rather than _props, so the keys come back in put order and not in hash
        // order.
        Vector keys = new Vector();
        for (int i = 0; i < _collumns.size(); i++)
        {
            if (isKey((String) _collumns.get(i)))
                keys.add(_collumns.get(i));
        }
        return keys;
    }

    /**
     * @return the names of all properties, hcmdsID included, in Q_Order
     */
    @SuppressWarnings("unchecked")
    public Vector getCollumns()
    {
        // A copy, so callers cannot reorder or add columns behind put.
        return new Vector(_collumns);
    }

    private Object column(String name, int n)
    {
        Object[] row = (Object[]) _props.get(name);
        // Covers every accessor's unknown-name case: a name that was never put returns null here.
        return (row == null) ? null : row[n];
    }

    public String getType(String name)
    {
        return (String) column(name, 0);
    }

    public int getSize(String name)
    {
        Integer size = (Integer) column(name, 1);
        // An unknown name, or a size slot left null, reads as 0.
        return (size == null) ? 0 : size.intValue();
    }

    public boolean isKey(String name)
    {
        // Only Boolean.TRUE counts; a null isKey passed to put reads as not a key.
        return Boolean.TRUE.equals(column(name, 2));
    }

    public boolean getRequired(String name)
    {
        // Boolean.valueOf is true only for "true" in any letter case, so "yes", null, or an
        // unknown name all give false.
        return Boolean.valueOf((String) column(name, 3)).booleanValue();
    }

    public String getNullValue(String name)
    {
        return (String) column(name, 4);
    }

    public boolean isWeak(String name)
    {
        return Boolean.TRUE.equals(column(name, 5));
    }

    public String getTableAttributeName(String name)
    {
        return (String) column(name, 6);
    }

    /**
     * @return true when every key of the path is a key property of this class
     */
    public boolean isIncludeKey(CIMObjectPath path)
    {
        // A path with no keys passes, and so does a path whose keys are all key columns. One key
        // naming a non-key or unknown property fails it.
        Vector keys = path.getKeys();
        for (int i = 0; i < keys.size(); i++)
        {
            if (!isKey(((CIMProperty) keys.get(i)).getName()))
                return false;
        }
        return true;
    }

    /**
     * @return true when every property of the instance is a property of this class
     */
    public boolean isIncludeProperty(CIMInstance inst)
    {
        // An instance with no properties passes.
        Vector props = inst.getProperties();
        for (int i = 0; i < props.size(); i++)
        {
            if (!isIncludeProperty(((CIMProperty) props.get(i)).getName()))
                return false;
        }
        return true;
    }

    /**
     * @return true when every name is a property of this class
     */
    public boolean isIncludeProperty(String[] names)
    {
        // An empty array returns true; a null element fails through the null check of the
        // single-name overload.
        for (int i = 0; i < names.length; i++)
        {
            if (!isIncludeProperty(names[i]))
                return false;
        }
        return true;
    }

    /**
     * @return true when the name is a property of this class
     */
    public boolean isIncludeProperty(String name)
    {
        // Checks membership only in _props; the order list is not consulted.
        return name != null && _props.containsKey(name);
    }
}
