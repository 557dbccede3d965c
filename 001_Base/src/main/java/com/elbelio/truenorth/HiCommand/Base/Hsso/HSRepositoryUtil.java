/*
 * Static helpers read and write CIM property values as strings or ints. getCIMClient opens a
 * repository connection with the internal HSSO context and turns each failure into an
 * HSSOServletException whose code names the kind of failure. HSRepository0500 opens one client per
 * enumeration and uses getProperty for each attribute it reads.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMHeldRepositoryException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMProperty;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMUnavailableDatabaseException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMValue;

import java.math.BigDecimal;

/**
 * Repository access of the HSSO server: property values of CIM instances and a CIMClient as the
 * internal user.
 */
public class HSRepositoryUtil
{
    private static final String cName = "HSRepositoryUtil";

    /**
     * @return the value as a string, or null when the instance has no such property or no value
     */
    public static String getProperty(CIMInstance instance, String name)
    {
        CIMProperty property = instance.getProperty(name);
        // Any of the three layers can be null (the property, its CIMValue or the wrapped value),
        // and each gives null instead of an exception.
        if (property == null || property.getValue() == null || property.getValue().getValue() == null)
            return null;
        return property.getValue().getValue().toString();
    }

    /**
     * @return the value as a number, 0 when there is none
     */
    public static int getIntegerProperty(CIMInstance instance, String name)
    {
        String value = getProperty(instance, name);
        // BigDecimal accepts decimals and exponents, and intValue drops the fraction, so "12.9"
        // gives 12; a non-numeric string throws NumberFormatException.
        return (value == null || value.length() == 0) ? 0 : new BigDecimal(value).intValue();
    }

    public static void setProperty(CIMInstance instance, String name, Object value)
    {
        instance.setProperty(name, new CIMValue(value));
    }

    /**
     * @return a client of the repository; the caller closes it
     * @throws HSSOServletException 707 when the database has stopped, 712 when the repository is
     *         held, 500 on any other failure
     */
    public CIMClient getCIMClient() throws HSSOServletException
    {
        HssoLogger.out.putAll(cName, "getCIMClient", "KAPM01083-I");
        try {
            return new CIMClient(HbaseAuthenticationModule.getInternalHSSOContxt());
        } catch (CIMUnavailableDatabaseException e) {
            HssoLogger.out.putException(cName, "getCIMClient", "KAPM01167-E", e);
            throw new HSSOServletException("707", HssoLogger.out.get("KAPM01167-E"));
        } catch (CIMHeldRepositoryException e) {
            HssoLogger.out.putException(cName, "getCIMClient", "KAPM01168-E", e);
            throw new HSSOServletException("712", HssoLogger.out.get("KAPM01168-E"));
        } catch (Exception e) {
            HssoLogger.out.putException(cName, "getCIMClient", "KAPM01066-E", e);
            throw new HSSOServletException("500", HssoLogger.out.get("KAPM01066-E"));
        }
    }
}
