/*
 * Keeps column/value pairs on a LinkedHashMap, so the statements built from it list columns and
 * bind parameters in insertion order.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
 * Column names and their values, in the order they were put: the statements are built in that
 * order. Unlike Hashtable it takes null values (a column set to null).
 */
public class CIMInHashVectortable
{
    private final LinkedHashMap _table = new LinkedHashMap();

    /**
     * Putting an existing key again replaces its value but keeps its first position.
     */
    @SuppressWarnings("unchecked")
    public void put(String key, Object value)
    {
        _table.put(key, value);
    }

    public Object get(String key)
    {
        return _table.get(key);
    }

    /**
     * The enumeration walks the live key set, so the table must not be changed while it is read.
     */
    @SuppressWarnings("unchecked")
    public Enumeration keys()
    {
        return Collections.enumeration(_table.keySet());
    }

    public boolean containsKey(String key)
    {
        return _table.containsKey(key);
    }
}
