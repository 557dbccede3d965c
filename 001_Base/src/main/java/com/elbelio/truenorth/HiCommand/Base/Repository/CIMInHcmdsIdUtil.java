/*
 * Splits an object path text at its first dot: what comes before is the class name, and any dot at
 * all marks an instance path.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

/**
 * Reads the text of a CIMObjectPath as stored in hcmdsID and in the role columns: the class name,
 * then, for an instance, '.' and the keys.
 */
public class CIMInHcmdsIdUtil
{
    /**
     * @param hcmdsId the text of an object path
     * @return the class name it names
     */
    public static String getTableName(String hcmdsId)
    {
        // For example Disk.Name="a" gives Disk, and Disk alone gives Disk. A null text throws
        // NullPointerException.
        int dot = hcmdsId.indexOf('.');
        return (dot < 0) ? hcmdsId : hcmdsId.substring(0, dot);
    }

    /**
     * @param hcmdsId the text of an object path
     * @return true for the path of an instance, false for the path of a class
     */
    public static boolean isHasKeys(String hcmdsId)
    {
        // Any dot counts, wherever it is.
        return hcmdsId.indexOf('.') >= 0;
    }
}
