/*
 * Static helpers over repository instances: getPropertyValue unwraps property, value holder and
 * Java value in turn, and isCimInstanceOf climbs the class hierarchy through the client.
 */
package com.elbelio.truenorth.HiCommand.Base.RepositoryUtil;

import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMProperty;

/**
 * Reading instances of the repository.
 */
public class Repository {

    /**
     * @return the value of the property (String, Integer, Long or Boolean), or null when the
     *         instance has no such property or no value
     */
    public static Object getPropertyValue(CIMInstance instance, String name) {
        CIMProperty property = instance.getProperty(name);
        // A missing property and a property without a value both map to null, so callers cannot
        // tell them apart.
        if (property == null || property.getValue() == null) {
            return null;
        }
        return property.getValue().getValue();
    }

    /**
     * @return true when the instance is of the class or of a class derived from it
     */
    public static boolean isCimInstanceOf(CIMClient client, CIMInstance instance, String className)
            throws CIMException {
        String name = instance.getClassName();
        // Each step costs one getClass call on the client, and a CIMException from it propagates;
        // the climb stops at a class with a null or empty superclass. Names compare
        // case-sensitively.
        while (name != null && name.length() > 0) {
            if (name.equals(className)) {
                return true;
            }
            name = client.getClass(new CIMObjectPath(name)).getSuperClass();
        }
        return false;
    }
}
