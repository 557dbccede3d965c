/*
 * Caches class metadata read from the repository tables TNB_ClassMetaInfo and TNB_PropertyMetaInfo
 * in one static Hashtable, keyed by class name and shared by every instance. The first constructor
 * to find the map null loads every class row: getLoadMetaInit calls getClassKeys(), which builds a
 * CIMInClassTable per row and has setProperties fill in its properties. registerClass later adds
 * or replaces a single class through getClassKeys(String). Lookups only read the cache and never
 * query the repository. Each loading method maps RepositoryHeldException to
 * CIMHeldRepositoryException and any other RepositoryException to a general CIMException, logging
 * KAPM02014-E first.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class CIMInClassStore performs operations on the class Store
 * 
 */
public class CIMInClassStore
{
    /**
     * Shared cache from class name to CIMInClassTable. It is null until a constructor's load
     * starts, and it is set back to null when that load fails.
     */
    private static Hashtable                         _tableMeta;
    /**
     * Accessor for this instance's queries; the full load and registerClass both read through it.
     */
    private RepositoryAccesser                       _repAcc;
    /**
     * Logger shared by all instances, created by the first constructor that finds it null and used
     * by every method below.
     */
    private static LogOutPut                         _log;
    
    /**
     * Table holding one row per class; getClassKeys reads the class columns below from it.
     */
    public static final String                       TNB_CLASSES                  = "TNB_ClassMetaInfo";
    /**
     * Table holding one row per property, filtered by ClassName and ordered by Q_Order in
     * setProperties.
     */
    public static final String                       TNB_CLASSATTRIBUTE           = "TNB_PropertyMetaInfo";
    
    /**
     * Column used both to select class rows by name and to filter property rows by their owning
     * class.
     */
    public static final String                       HCMDSCLASSNAME               = "ClassName";

    public static final String                       HCMDSSUPERCLASS              = "SuperClass";

    /**
     * The value of this column is read into isWeak and passed as the third CIMInClassTable
     * constructor argument.
     */
    public static final String                       HCMDSISASSOC                 = "Q_isAssociation";

    /**
     * Holds the column name Q_isAbstract, whose value becomes the fourth constructor argument.
     */
    public static final String                       HCMDSISCONCRETE              = "Q_isAbstract";

    public static final String                       HCMDSVERSION                 = "Q_Version";

    public static final String                       HCMDSREVISION                = "Q_Revision";
    
    /**
     * Table name column; it is not checked for null, so a class may be cached with a null table
     * name.
     */
    public static final String                       HCMDSTABLENAME               = "Q_TableName";
    
    public static final String                       HCMDSISAUTHORIZED            = "Q_isAuthorized";

    /**
     * Class-level column; HCMDSISWEAKPROP holds the same column name but is read from the property
     * table.
     */
    public static final String                       HCMDSISWEAK                  = "Q_isWeak";
    
    public static final String                       HCMDSNAME                    = "PropertyName";

    public static final String                       HCMDSTYPE                    = "DataType";
    
    /**
     * Maximum length column, stored as text and parsed to an int in setProperties.
     */
    public static final String                       HCMDSSIZE                    = "Q_MaxLen";
    
    public static final String                       HCMDSISKEY                   = "Q_Key";
    
    public static final String                       HCMDSREQUIRED                = "Q_Required";
    
    /**
     * Default value column; unlike the other property columns, a null here is accepted.
     */
    public static final String                       HCMDSNULLVALUE               = "Q_NullValue";
    
    public static final String                       HCMDSISWEAKPROP              = "Q_isWeak";
    
    /**
     * Order column, used to sort the property rows; its value is selected but not stored.
     */
    public static final String                       HCMDSNO                      = "Q_Order";
    
    public static final String                       HCMDSTABLEATTRIBUTENAME      = "Q_TableAttributeName";
    
    /**
     * Fixed column values, all the strings "false", "01" or empty.
     */
    public static final String                       VALUEISCONCRETE              = "false";
    
    public static final String                       VALUEVERSION                 = "01";
    
    public static final String                       VALUEREVISION                = "01";

    public static final String                       VALUEISAUTHORIZED            = "false";

    public static final String                       VALUEISWEEK                  = "false";
    
    public static final String                       VALUETABLEATTRIBUTENAME      = "";
    
    public static final String                       VALUEREQUIRED                = "false";
    
    public static final String                       VALUEISWEEKPROP              = "false";

    public static final String                       HCMDSID                      = "hcmdsID";
        
    /**
     * Database type names, paired with the Java class names and sizes below.
     */
    public static final String                       VARCHAR                      =  "mvarchar";
    public static final String                       NUMERIC                      =  "numeric";

    // Classes
    public static final String                       STRING                       =  "String";
    public static final String                       INTEGER                      =  "Integer";
    public static final String                       LONG                         =  "Long";
    public static final String                       BOOLEAN                      =  "Boolean";

    // SIZE
    public static final int                          STRING_SIZE                  =  0X800;
    /**
     * The constant above is hexadecimal 0X800, that is 2048.
     */
    public static final int                          INTEGER_SIZE                 =  5;
    public static final int                          LONG_SIZE                    = 10;
    public static final int                          BOOLEAN_SIZE                 =  5;

    /**
     * Constructor of CIMInClassStore
     * 
     * @param accesser
     *            RepositoryAccesser
     * @throws CIMException
     *             Application data error has occurred
     */
    @SuppressWarnings("unchecked")
    public CIMInClassStore(RepositoryAccesser accesser)
            throws CIMException
    {
        // Kept even when this instance does not perform the load, because registerClass queries
        // through it later.
        _repAcc = accesser;
        // The logger must exist before the load, since every method logs on entry.
        if (_log == null)
        {
            _log = new LogOutPut("CIMInClassStore");
        }
        _log.outCall("CIMInClassStore");
        // Only the first instance to find the map null loads every class. Later instances reuse
        // whatever the map holds; a failed load clears the map so the next instance loads again.
        synchronized (CIMInClassStore.class)
        {
            // Only an instance that sees a null map loads; later instances share the filled map.
            if (_tableMeta == null)
            {
                // Created before the load because getClassKeys() puts each class directly into
                // this map.
                _tableMeta = new Hashtable();
                // The lock is on the class, and getLoadMetaInit also locks this instance, so the
                // load holds both locks.
                boolean loaded = false;
                try
                {
                    // Any exception from the load leaves the constructor after the finally block
                    // has reset the map.
                    getLoadMetaInit();
                    loaded = true;
                }
                finally
                {
                    if (!loaded)
                    {
                        _tableMeta = null;
                    }
                }
            }
        }
    }

    /**
     * Method to initialize the Mata information for the classes
     * 
     * @throws CIMException
     *             CIMException is thrown
     */
    private synchronized void getLoadMetaInit()
            throws CIMException
    {
        // Delegates to the full-table load; no classes are read here.
        _log.outCall("getLoadMetaInit");
        getClassKeys();
    }

    /**
     * Returns the CIMInClassTable object for the Class type of the name specified
     * 
     * @param className
     *            Name of the Class
     * 
     * @return CIMInClassTable - A metadata about the class
     * @throws CIMException
     *             CIMException is thrown
     */
    public CIMInClassTable getCIMClassType(String className)
            throws CIMException
    {
        // Reads only the cache; a class added to the repository after the load is found only once
        // registerClass has run for it.
        _log.outCall("getCIMClassType");
        // The map is null when no load has succeeded, and that is treated the same as an unknown
        // class.
        if (_tableMeta != null)
        {
            CIMInClassTable cimInClassTable = (CIMInClassTable) _tableMeta
                    .get(className);
            if (cimInClassTable != null)
                return cimInClassTable;
        }
        // Reached for both a null map and an absent name; it logs KAPM02015-E with the name
        // appended, then throws.
        _log.outException("getCIMClassType", "KAPM02015-E",
                CIMClientMessages.KAPM02015E + className);

        throw new CIMException("Invalid class specified.", className);

    }

    /**
     * This method will retrieve the class name for the name passed.
     * If everything is successful the weak indicator, the superclass, table mapping
     * and list of the properties is retrieved
     * 
     * @param className
     *            Name of the class to be registered
     * 
     * @throws CIMException
     *             CIMException is thrown
     */
    @SuppressWarnings("unchecked")
    void registerClass(String className)
            throws CIMException
    {
        // Common method to insert the Class Meta information to be registered
        CIMInClassTable cimInTable = getClassKeys(className);
        // Hashtable put replaces any entry already held under this name. If getClassKeys throws,
        // the map is left unchanged.
        _tableMeta.put(className, cimInTable);
    }

    /**
     * This method will retrieve the class name for the name passed. if everything is
     * successful the weak indicator, the superclass, table mapping and
     * list of the properties is retrieved
     * 
     * @param className
     *            Name of the class to register
     * 
     * @return the CIMInClassTable Object for the Class name
     * @throws CIMException
     *             CIMException is thrown
     */
    @SuppressWarnings("unchecked")
    private synchronized CIMInClassTable getClassKeys(String className)
            throws CIMException, CIMHeldRepositoryException
    {
        // Looks up one class row by name, builds its table from the eight class columns and adds
        // its properties. It throws when no row matches.
        _log.outCall("getClassKeys");
        try
        {
            // Placeholder only; it is replaced by the object built below or left behind by a
            // throw.
            CIMInClassTable cimInClassTable = new CIMInClassTable();
            CIMInHashVectortable criteria= new CIMInHashVectortable();
            criteria.put(CIMInClassStore.HCMDSCLASSNAME, className);
            Vector selects = new Vector();
            selects.add(CIMInClassStore.HCMDSISASSOC);
            selects.add(CIMInClassStore.HCMDSSUPERCLASS);
            selects.add(CIMInClassStore.HCMDSISCONCRETE);
            selects.add(CIMInClassStore.HCMDSVERSION);
            selects.add(CIMInClassStore.HCMDSREVISION);
            selects.add(CIMInClassStore.HCMDSTABLENAME);
            selects.add(CIMInClassStore.HCMDSISAUTHORIZED);
            selects.add(CIMInClassStore.HCMDSISWEAK);
            Enumeration enumQ = _repAcc.getInstance(CIMInClassStore.TNB_CLASSES, criteria,
                    selects);
            // Only the first matching row is used; any further rows for the same name are ignored.
            if (enumQ.hasMoreElements())
            {
                CIMInHashVectortable inhash = (CIMInHashVectortable)enumQ.nextElement();
                String isWeak = (String) inhash.get(CIMInClassStore.HCMDSISASSOC);
                String superClass = (String) inhash.get(CIMInClassStore.HCMDSSUPERCLASS);
                String isAbstraCt = (String) inhash.get(CIMInClassStore.HCMDSISCONCRETE);
                String isAuthorized = (String) inhash.get(CIMInClassStore.HCMDSISAUTHORIZED);
                String version = (String) inhash.get(CIMInClassStore.HCMDSVERSION);
                String revision = (String) inhash.get(CIMInClassStore.HCMDSREVISION);
                String tableName = (String) inhash.get(CIMInClassStore.HCMDSTABLENAME);
                String isWeakProp = (String) inhash.get(CIMInClassStore.HCMDSISWEAK);

                // Superclass and table name may be null; any of the other six class columns being
                // null rejects the class.
                if (isWeak == null || isAbstraCt == null || isAuthorized == null
                        || version == null || revision == null
                        || isWeakProp == null)
                {
                    _log.outException("getClassKeys", "KAPM02014-E",
                            CIMClientMessages.KAPM02014E + className);
    
                    throw new CIMException("General CIMException.", className);
                }

                // It is an assoication class
                Boolean isWeakBool = new Boolean(isWeak);
                // It is an abstract class
                Boolean isConCreteBool = new Boolean(isAbstraCt);
                // It is an Authorized class
                Boolean isAuthorizedBool = new Boolean(isAuthorized);
                // It is a weak class
                Boolean isWeakPropBool = new Boolean(isWeakProp);

                // Boolean(String) is true only for "true" in any letter case, so "TRUE" gives true
                // while "1" or "yes" give false.
                cimInClassTable = new CIMInClassTable(className, superClass,
                        isWeakBool.booleanValue(), isConCreteBool.booleanValue(), version,
                        revision, tableName, isAuthorizedBool.booleanValue(),
                        isWeakPropBool.booleanValue());
                // Properties are added before the table is returned, so a failure there means no
                // entry is cached.
                setProperties(cimInClassTable);
            }
            else
            {
                // No row matched the name, so the class is reported with KAPM02014-E as well.
                _log.outException("getClassKeys", "KAPM02014-E",
                        CIMClientMessages.KAPM02014E + className);

                throw new CIMException("General CIMException.", className);
            }
            return cimInClassTable;
        }
        catch (RepositoryHeldException e)
        {
            // Checked before the general RepositoryException handler, so a held repository gets
            // its own exception type with a fixed message and the SQL exception as cause.
            _log.outException("getClassKeys", "KAPM02014-E",
                    CIMClientMessages.KAPM02014E + className);
            
            CIMHeldRepositoryException cimEx = new CIMHeldRepositoryException(CIMHeldRepositoryException.CIM_ERR_DB_HOLD, e.getSQLException());
            throw cimEx;
        }
        catch (RepositoryException e)
        {
            _log.outException("getClassKeys", "KAPM02014-E",
                    CIMClientMessages.KAPM02014E + className);

            // Unlike the held case, the cause passed on is only the SQL exception and no class
            // name.
            throw new CIMException("General CIMException.", e.getSQLException());
        }

    }

    /**
     * This method will initialize the respository when the CIM initializes
     * For every class being registered, it will gather the Meta information
     * 
     * @throws CIMException
     *             CIMException is thrown
     */
    @SuppressWarnings("unchecked")
    private synchronized void getClassKeys()
            throws CIMException, CIMHeldRepositoryException
    {
        // Reads every row of the class table and caches each class as it is built, so the map
        // fills one class at a time.
        _log.outCall("getClassKeys");
        // Starts as null so a failure before the first row logs the class name as null; later
        // failures log the last name read.
        String className = null;
        try
        {
            CIMInClassTable cimInClassTable = new CIMInClassTable();
            Vector selects = new Vector();
            selects.add(CIMInClassStore.HCMDSCLASSNAME);
            selects.add(CIMInClassStore.HCMDSISASSOC);
            selects.add(CIMInClassStore.HCMDSSUPERCLASS);
            selects.add(CIMInClassStore.HCMDSISCONCRETE);
            selects.add(CIMInClassStore.HCMDSVERSION);
            selects.add(CIMInClassStore.HCMDSREVISION);
            selects.add(CIMInClassStore.HCMDSTABLENAME);
            selects.add(CIMInClassStore.HCMDSISAUTHORIZED);
            selects.add(CIMInClassStore.HCMDSISWEAK);
            // No criteria are given, so every class row is returned.
            Enumeration enumQ = _repAcc.getInstance(CIMInClassStore.TNB_CLASSES ,
                    selects);
            while (enumQ.hasMoreElements())
            {
                CIMInHashVectortable inhash = (CIMInHashVectortable)enumQ.nextElement();
                className = (String) inhash.get(CIMInClassStore.HCMDSCLASSNAME);
                String isWeak = (String) inhash.get(CIMInClassStore.HCMDSISASSOC);
                String superClass = (String) inhash.get(CIMInClassStore.HCMDSSUPERCLASS);
                String isAbstract = (String) inhash.get(CIMInClassStore.HCMDSISCONCRETE);
                String isAuthorized = (String) inhash.get(CIMInClassStore.HCMDSISAUTHORIZED);
                String version = (String) inhash.get(CIMInClassStore.HCMDSVERSION);
                String revision = (String) inhash.get(CIMInClassStore.HCMDSREVISION);
                String tableName = (String) inhash.get(CIMInClassStore.HCMDSTABLENAME);
                String isWeakProp = (String) inhash.get(CIMInClassStore.HCMDSISWEAK);

                // The same null rule as the single-class lookup, applied per row; one bad row
                // aborts the whole load.
                if (isWeak == null || isAbstract == null || isAuthorized == null
                        || version == null || revision == null
                        || isWeakProp == null)
                {
                    _log.outException("getClassKeys", "KAPM02014-E",
                            CIMClientMessages.KAPM02014E + className);

                    throw new CIMException("General CIMException.", className);
                }

                // It is an association class
                Boolean isWeakBool = new Boolean(isWeak);
                // It is an abstract class
                Boolean isConCreteBool = new Boolean(isAbstract);
                // It is an Authorized class
                Boolean isAuthorizedBool = new Boolean(isAuthorized);
                // It is a weak class
                Boolean isWeakPropBool = new Boolean(isWeakProp);

                // Each row gets a fresh table object; the one created before the loop is never
                // stored.
                cimInClassTable = new CIMInClassTable(className, superClass,
                        isWeakBool.booleanValue(), isConCreteBool.booleanValue(), version,
                        revision, tableName, isAuthorizedBool.booleanValue(),
                        isWeakPropBool.booleanValue());
                setProperties(cimInClassTable);
                // Put only after its properties are loaded. Two rows with the same name leave the
                // later one in the map.
                _tableMeta.put(className, cimInClassTable);
            }
        }
        catch (RepositoryHeldException e)
        {
            _log.outException("getClassKeys", "KAPM02014-E",
                    CIMClientMessages.KAPM02014E + className);
           
            CIMHeldRepositoryException cimEx = new CIMHeldRepositoryException(CIMHeldRepositoryException.CIM_ERR_DB_HOLD, e.getSQLException());
            throw cimEx;
        }
        catch (RepositoryException e)
        {
            _log.outException("getClassKeys", "KAPM02014-E",
                    CIMClientMessages.KAPM02014E + className);
            
            throw new CIMException("General CIMException.", e.getSQLException());
        }
    }

    /**
     * Gets the ClassAttributes for the Specified class
     * 
     * @param cimInClassTable
     *            CIMInClassTable
     * @throws CIMException
     *             CIMException is thrown
     */
    @SuppressWarnings("unchecked")
    private void setProperties(CIMInClassTable cimInClassTable)
            throws CIMException, CIMHeldRepositoryException
    {
        // Fills a class table with its properties, one per row of the property table whose
        // ClassName matches, in Q_Order order.
        _log.outCall("setProperties");
        // Set before the try so the catch blocks can log it; it stays null only if reading the
        // name itself fails.
        String className = null;
        try
        {
            className = cimInClassTable.getClassName();
            Vector vecKey = new Vector();
            Vector selects = new Vector();
            selects.add(CIMInClassStore.HCMDSNAME);
            selects.add(CIMInClassStore.HCMDSTYPE);
            selects.add(CIMInClassStore.HCMDSSIZE);
            selects.add(CIMInClassStore.HCMDSISKEY);
            selects.add(CIMInClassStore.HCMDSREQUIRED);
            selects.add(CIMInClassStore.HCMDSNULLVALUE);
            selects.add(CIMInClassStore.HCMDSISWEAKPROP);
            selects.add(CIMInClassStore.HCMDSTABLEATTRIBUTENAME);
            selects.add(CIMInClassStore.HCMDSNO);
            CIMInHashVectortable conditions = new CIMInHashVectortable();
            conditions.put(CIMInClassStore.HCMDSCLASSNAME, className);
            // Ordering by Q_Order makes the put calls below run in that order.
            Enumeration orderByEnum = _repAcc.getOrderByInstance(CIMInClassStore.TNB_CLASSATTRIBUTE,
                    conditions, selects, CIMInClassStore.HCMDSNO);
            while (orderByEnum.hasMoreElements())
            {
                String isKey = null;
                String isWeakProp = null;
                String propertyName = null;
                String dataType = null;
                String size = null;
                String isRequired = null;
                String defaultvalue = null;
                String tableAttributeName = null;

                CIMInHashVectortable inhashVect = (CIMInHashVectortable)orderByEnum.nextElement();
                // Each assignment runs only while all earlier columns were non-null, so the first
                // null column stops the chain and rejects the class.
                if ((propertyName = (String) inhashVect
                        .get(CIMInClassStore.HCMDSNAME)) == null
                        || (dataType = (String) inhashVect.get(CIMInClassStore.HCMDSTYPE)) == null
                        || (size = (String) inhashVect.get(CIMInClassStore.HCMDSSIZE)) == null
                        || (isKey = (String) inhashVect.get(CIMInClassStore.HCMDSISKEY)) == null
                        || (isRequired = (String) inhashVect.get(CIMInClassStore.HCMDSREQUIRED)) == null
                        || (isWeakProp = (String) inhashVect.get(CIMInClassStore.HCMDSISWEAKPROP)) == null
                        || (tableAttributeName = (String) inhashVect.get(CIMInClassStore.HCMDSTABLEATTRIBUTENAME)) == null)
                {
                    _log.outException("setProperties", "KAPM02014-E",
                            CIMClientMessages.KAPM02014E + className);
                    throw new CIMException("General CIMException.", className);
                }
                // Read outside the null check, so a property may carry a null default value.
                defaultvalue = (String) inhashVect.get(CIMInClassStore.HCMDSNULLVALUE);

                // It is an a Key Class
                Boolean isKeyBool = new Boolean(isKey);

                // A size of "2048" becomes 2048; a non-numeric size throws NumberFormatException,
                // which neither catch below handles, so it reaches the caller unchanged.
                int isSize = Integer.parseInt(size); 
                Boolean isWeakPropBool = new Boolean(isWeakProp);
                // Key and weak flags are converted to Boolean, but the required flag is passed as
                // its raw string.
                cimInClassTable.put(propertyName, dataType, isSize, isKeyBool,
                        isRequired, defaultvalue, isWeakPropBool, tableAttributeName);
            }
        }
        catch (RepositoryHeldException e)
        {
            // Handled as in getClassKeys, so a held repository while reading properties also
            // surfaces as CIMHeldRepositoryException.
            _log.outException("setProperties", "KAPM02014-E",
                    CIMClientMessages.KAPM02014E + className);
         
            CIMHeldRepositoryException cimEx = new CIMHeldRepositoryException(CIMHeldRepositoryException.CIM_ERR_DB_HOLD, e.getSQLException());
            throw cimEx;
        }
        catch (RepositoryException e)
        {
            _log.outException("setProperties", "KAPM02014-E",
                    CIMClientMessages.KAPM02014E + className);

            throw new CIMException("General CIMException.", e.getSQLException());
        }
    }

    /**
     * Returns the names of all the registered classes.
     * 
     * @return the Enumeration of class names for all the registered classes
     */
    public Enumeration getClassNames()
    {
        _log.outCall("getClassNames");
        // Relies on a successful load having set the map; the enumeration reads the live keys of
        // the shared Hashtable.
        return _tableMeta.keys();
    }

    /**
     * Get table name
     * 
     * @param className
     *            Name of the class
     * @return the table name of the class, or null if the class is not registered
     */
    public String getTableName(String className)
    {
        // Returns null both for an unknown class and for a cached class whose table name column
        // was null, so callers cannot tell the two apart.
        CIMInClassTable classTab = (CIMInClassTable) _tableMeta.get(className);
        if (classTab == null)
            return null;
        else
            return classTab.getTableName();
    }

}
