/*
 * Stores string values per user and application, both in an in-memory cache and as
 * HSSO_VersatileData instances in the CIM repository. The single instance maps each session ID to
 * a map whose keys join key, user ID and application name with " : ". Reads try the cache first,
 * fall back to the repository, and cache what they find without writing it back. Writes and
 * deletes update the cache and, unless told otherwise, the repository, while the bulk deletes by
 * user or application go to the repository only. Each repository step opens its own CIMClient,
 * closes it in a finally block, and converts CIM and HSSO exceptions into HSSOServerException.
 */
package com.elbelio.truenorth.HiCommand.Base.HssoClient;

import com.elbelio.truenorth.HiCommand.Base.Hsso.HbaseAuthenticationModule;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMValue;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;

public class HSSOVersatileDataManager {
    /**
     * Repository class holding one entry per key, user and application; the ATT_ constants are its
     * property names.
     */
    final static String CLASS_VERSATILE_DATA = "HSSO_VersatileData";
    final static String ASSOC_SF_DATA = "HSSO_SoftwareFeatureVersatileData";
    final static String ATT_DATA_KEY = "Name";
    final static String ATT_USER_ID = "UserID";
    final static String ATT_APP_NAME = "ApplicationName";
    final static String ATT_DATA_VALUE = "VersatileData";
    final static String ATT_ANTECEDENT = "Antecedent";
    final static String ATT_DEPENDENT = "Dependent";

    /**
     * Joins the three parts of a cache key: "theme", "u1" and "Base" become "theme : u1 : Base".
     */
    final static String DELIMITER = " : ";

    private final static String NULL_SPECIFIED = "Null is specified for the argument.";
    private final static String ARG_KEY = " (key)";
    private final static String ARG_VALUE = " (value)";
    private final static String ARG_SESSION_ID = " (sessionID)";
    private final static String ARG_USER_ID = " (userID)";
    private final static String ARG_APP_NAME = " (appName)";

    /**
     * Created eagerly; with the private constructor, getInstance is the only way to reach it.
     */
    private static HSSOVersatileDataManager _manager = 
                        new HSSOVersatileDataManager();

    // session ID -> (data key -> value)
    private HashMap _versatileData = null;

    private HSSOVersatileDataManager() {
        // The outer map is created once and never replaced. Inner maps are added per session by
        // setVersatileData and are never removed by this class.
        _versatileData = new HashMap();
    }

    public static HSSOVersatileDataManager getInstance() {
        return _manager;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Retrieves the versatile data corresponding to the specified key for
     * the target user and application.
     *<p>
     * The data cached for the session is returned; when it is not cached,
     * it is read from the repository and cached.
     * <!-- /JA -->
     *
     * @param key Key
     * @param sessionID Session ID
     * @param userID User ID
     * @param appName Application name
     * @return                Versatile data, or null if none exists
     *
     * @throws HSSOServerException
     *                        Null is specified for an argument, or
     *                        server-side error occurred
     * @throws IOException    Communication failure occurred
     */
    public synchronized String getVersatileData(String key, String sessionID, String userID, String appName)
        throws HSSOServerException, IOException {

        // All four arguments are checked before the cache is touched; a null gives
        // HSSOServerException naming the argument, not an illegal-argument exception.
        if( key == null ) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_KEY);
        }
        if( sessionID == null ) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_SESSION_ID);
        }
        if( userID == null ) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_USER_ID);
        }
        if( appName == null ) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_APP_NAME);
        }

        String value = null;
        // When the session has no map, the read goes to the repository, and a value found there is
        // cached with saveDB false so it is not written back.
        HashMap map = (HashMap)_versatileData.get(sessionID);
        if( map == null ) {
            value = getVersatileDataFromDB(key, userID, appName);
            if( value != null ) {
                // Calling the synchronized setter from here re-enters this object's lock, which
                // Java allows for the same thread.
                setVersatileData(key, value, sessionID, userID, appName, false);
                }
        } else {
            // A cache miss for an existing session also falls through to the repository. A value
            // missing in both places is returned as null and nothing is cached.
            value = (String)map.get(makeDataKey(key, userID, appName));
            if( value == null ) {
                value = getVersatileDataFromDB(key, userID, appName);
                if( value != null ) {
                    setVersatileData(key, value, sessionID, userID, appName, false);
                }
            }
        }

        return value;
    }

    /**<!-- JA:HsClt_messagePart -->
     * Sets the versatile data corresponding to the specified key for
     * the target user and application, and saves it to the repository.
     * <!-- /JA -->
     *
     * @param key Key
     * @param value Value
     * @param sessionID Session ID
     * @param userID User ID
     * @param appName Application name
     * @throws HSSOServerException 
     *                      Null is specified for an argument, or
     *                      server-side error occurred
     * @throws IOException 
     *                      Communication failure occurred
     *
     */
    public synchronized void setVersatileData(String key, String value, String sessionID, String userID, String appName)
        throws HSSOServerException, IOException {

        // This public form always writes to the repository as well.
        setVersatileData(key, value, sessionID, userID, appName, true);
    }

    public synchronized void setVersatileData(String key, String value, String sessionID, String userID, String appName, boolean saveDB)
        throws HSSOServerException, IOException {

        if( key == null ) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_KEY);
        }
        // Unlike reads, value is checked too, since both the cache and the repository store it.
        if( value == null ) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_VALUE);
        }
        if( sessionID == null ) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_SESSION_ID);
        }
        if( userID == null ) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_USER_ID);
        }
        if( appName == null ) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_APP_NAME);
        }

        HashMap map = null;
        // The session's map is reused when present; otherwise a new map is stored under the
        // session ID below, so the first write for a session creates its entry.
        if( _versatileData.containsKey(sessionID) ) {
            map = (HashMap)_versatileData.get(sessionID);
        } else {
            map = new HashMap();
        }
        // A second write with the same key, user and application replaces the cached value.
        map.put(makeDataKey(key, userID, appName) , value);

        _versatileData.put(sessionID, map);

        // The cache is updated before the repository, so if the repository write throws, the new
        // value stays cached for this session.
        if( saveDB ) {
            setVersatileDataToDB(key, value, userID, appName);
        }
    }

    /**<!-- JA:HsClt_messagePart -->
     * Deletes the versatile data corresponding to the specified key for 
     * the target user and application from the session cache and the
     * repository.
     * <!-- /JA -->
     *
     * @param key Key
     * @param sessionID Session ID
     * @param userID User ID
     * @param appName Application name
     *
     * @throws HSSOServerException
     *                        Null is specified for an argument, or
     *                        server-side error occurred
     * @throws IOException    Communication failure occurred
     */
    public synchronized void deleteVersatileData(String key, String sessionID, String userID, String appName)
        throws HSSOServerException, IOException {

        if( key == null ) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_KEY);
        }
        if( sessionID == null ) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_SESSION_ID);
        }
        if( userID == null ) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_USER_ID);
        }
        if( appName == null ) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_APP_NAME);
        }


        // A session with no cached map is not an error; the repository delete runs regardless.
        HashMap map = (HashMap)_versatileData.get(sessionID);
        if( map != null ) {
            map.remove(makeDataKey(key, userID, appName));
        }

        // Only this session's cache is cleared; copies cached under other session IDs keep the old
        // value.
        deleteVersatileDataFromDB(key, userID, appName);
    }

    /**<!-- JA:HsClt_messagePart -->
     * Deletes all versatile data of the specified user from the repository.
     * <!-- /JA -->
     *
     * @param userID User ID
     *
     * @throws HSSOServerException
     *                        Null is specified for the argument, or
     *                        server-side error occurred
     * @throws IOException    Communication failure occurred
     *
     */
    public void deleteVersatileDataByUserID(String userID)
        throws HSSOServerException, IOException {

        if( userID == null ) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_USER_ID);
        }


        // Works only on the repository; values already cached for the user in any session are left
        // in place.
        CIMClient cimClient = null;
        try {
            cimClient = new CIMClient(
                        HbaseAuthenticationModule.getInternalHSSOContxt());

            CIMObjectPath opath = new CIMObjectPath(CLASS_VERSATILE_DATA);
            // A fresh instance of the class with only UserID set is handed to deleteAllInstance.
            CIMInstance instance = cimClient.getClass(opath).newInstance();

            setProperty(instance, ATT_USER_ID, userID);

            cimClient.deleteAllInstance(instance);
        } catch ( CIMException e ) {
            throw new HSSOServerException( e.getMessage() );
        } catch ( HSSOException e ) {
            throw new HSSOServerException( e.getMessage() );
        } finally {
            // The client is closed on every path, including after an exception has been converted.
            if( cimClient != null ) {
                cimClient.close();
                    cimClient = null;
            }
        }
    }

    /**<!-- JA:HsClt_messagePart -->
     * Deletes all versatile data corresponding to the application name
     * specified in the argument from the repository.
     * <!-- /JA -->
     *
     * @param appName Application name
     *
     * @throws HSSOServerException
     *                        Null is specified for the argument, or
     *                        server-side error occurred
     * @throws IOException    Communication failure occurred
     *
     */
    public void deleteVersatileDataByAppName(String appName)
        throws HSSOServerException, IOException {

        if( appName == null ) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_APP_NAME);
        }

        CIMClient cimClient = null;
        try {
            cimClient = new CIMClient(
                        HbaseAuthenticationModule.getInternalHSSOContxt());

            CIMObjectPath opath = new CIMObjectPath(CLASS_VERSATILE_DATA);
            CIMInstance instance = cimClient.getClass(opath).newInstance();

            // Same pattern as the user-ID delete, with only ApplicationName set; cached entries
            // are not touched.
            setProperty(instance, ATT_APP_NAME, appName);

            cimClient.deleteAllInstance(instance);
        } catch ( CIMException e ) {
            throw new HSSOServerException( e.getMessage() );
        } catch ( HSSOException e ) {
            throw new HSSOServerException( e.getMessage() );
        } finally {
            if( cimClient != null ) {
                cimClient.close();
                cimClient = null;
            }
        }
    }

    /*-----------------------------------------------------------*/
    /*             Private Method                                */
    /*-----------------------------------------------------------*/
    private String makeDataKey(String key, String userID, String appName) {

        // The order is always key, user, application, so puts, gets and removes build identical
        // keys.
        StringBuffer dataKey = new StringBuffer();
        dataKey.append(key);
        dataKey.append(DELIMITER);
        dataKey.append(userID);
        dataKey.append(DELIMITER);
        dataKey.append(appName);

        return dataKey.toString();
    }

    private String getVersatileDataFromDB(String key, String userID, String appName)
        throws HSSOServerException, IOException {

        CIMClient cimClient = null;
        try {
            cimClient = new CIMClient(
                        HbaseAuthenticationModule.getInternalHSSOContxt());
            // Enumerates all instances of the class and filters them here on Name, UserID and
            // ApplicationName in turn.
            Enumeration em = cimClient.enumerateInstances(
                                new CIMObjectPath(CLASS_VERSATILE_DATA),
                                    false, false, false, false, null);

            while( em.hasMoreElements() ) {
                CIMInstance instance = (CIMInstance)em.nextElement();
                String name = getProperty(instance, ATT_DATA_KEY);
                // Instances lacking any of the three properties are skipped rather than treated as
                // matches.
                if( name == null )      continue;
                if( !name.equals(key) ) continue;

                String uID = getProperty(instance, ATT_USER_ID);
                if( uID == null )      continue;
                if( !uID.equals(userID) ) continue;

                String aName = getProperty(instance, ATT_APP_NAME);
                if( aName == null )      continue;
                if( !aName.equals(appName) ) continue;

                // The first full match wins; its value is null if the VersatileData property is
                // missing.
                String value = getProperty(instance, ATT_DATA_VALUE);
                return value;
            }
            return null;
        } catch ( CIMException e ) {
            throw new HSSOServerException( e.getMessage() );
        } catch ( HSSOException e ) {
            throw new HSSOServerException( e.getMessage() );
        } finally {
            if( cimClient != null ) {
                cimClient.close();
                cimClient = null;
            }
        }
    }

    private void setVersatileDataToDB(String key, String value, String userID, String appName)
        throws HSSOServerException, IOException {

        CIMClient cimClient = null;
        try {
            cimClient = new CIMClient(
                    HbaseAuthenticationModule.getInternalHSSOContxt());

            CIMObjectPath opath = new CIMObjectPath(CLASS_VERSATILE_DATA);
            CIMInstance instance = cimClient.getClass(opath).newInstance();

            // setProperty skips null values, but the public callers have already rejected nulls,
            // so all four properties are set.
            setProperty(instance, ATT_DATA_KEY, key);
            setProperty(instance, ATT_USER_ID, userID);
            setProperty(instance, ATT_APP_NAME, appName);
            setProperty(instance, ATT_DATA_VALUE, value);

            // update an existing instance, otherwise create a new one
            Enumeration em = cimClient.enumerateInstances(
                                        opath, false, false, false, false, null);
            // An existing instance with the same object name is overwritten with setInstance;
            // otherwise createInstance adds a new one.
            if( isDuplicated(em, instance) ) {
                cimClient.setInstance(instance.getObjectPath(), instance);
            } else {
                cimClient.createInstance(instance.getObjectPath(), instance);
            }
        } catch ( CIMException e ) {
            throw new HSSOServerException( e.getMessage() );
        } catch ( HSSOException e ) {
            throw new HSSOServerException( e.getMessage() );
        } finally {
            if( cimClient != null ) {
                cimClient.close();
                cimClient = null;
            }
        }
    }

    private void deleteVersatileDataFromDB(String key, String userID, String appName)
        throws HSSOServerException, IOException {

        CIMClient cimClient = null;
        try {
            cimClient = new CIMClient(
                        HbaseAuthenticationModule.getInternalHSSOContxt());

            CIMObjectPath opath = new CIMObjectPath(CLASS_VERSATILE_DATA);
            CIMInstance instance = cimClient.getClass(opath).newInstance();

            setProperty(instance, ATT_DATA_KEY, key);
            setProperty(instance, ATT_USER_ID, userID);
            setProperty(instance, ATT_APP_NAME, appName);

            cimClient.deleteAllInstance(instance);
        } catch ( CIMException e ) {
            throw new HSSOServerException( e.getMessage() );
        } catch ( HSSOException e ) {
            throw new HSSOServerException( e.getMessage() );
        } finally {
            if( cimClient != null ) {
                cimClient.close();
                cimClient = null;
            }
        }
    }

    private String getProperty(CIMInstance instance, String key){

        try{
            // A missing link anywhere in the chain (no property, no value, or a null inner value)
            // raises NullPointerException, which becomes a null result.
            return instance.getProperty(key).getValue().getValue().toString();
        } catch (NullPointerException e) {
        }
        return null;
    }

    private void setProperty(CIMInstance instance, String key, String value) throws CIMException {

        // A null instance, name or value makes this a no-op rather than an error.
        if( (instance != null) &&
                (key != null) &&
                (value != null) ) {

            CIMValue cv = new CIMValue(value);
            instance.setProperty(key, cv);
        }
    }

    /**
     * Compares the object name of the given instance with those of all
     * enumerated instances, and returns true if the same name exists.
     * Otherwise, returns false.
     *
     * @param set   Enumerated instances of the class
     * @param node  Instance to be checked whether the same is present or not
     * @return boolean  Returns true if the same object name is present
     */
    private boolean isDuplicated(Enumeration set, CIMInstance node){

        // Null arguments give false, which setVersatileDataToDB treats as a new instance to
        // create.
        if( (set != null) && (node != null) ) {
            String domainID = null;
            String nodeID   = null;
            String nodeName = null;

            while (set.hasMoreElements()) {
                // The enumeration is consumed as it is read, so a single call exhausts it.
                String CIMInstID = 
                        ((CIMInstance)set.nextElement()).getObjectPath().getObjectName();
                String nodeInstID = node.getObjectPath().getObjectName();
                // Enumerated instances without an object name cannot match and are skipped.
                if( CIMInstID == null ) continue;
                if( CIMInstID.equals(nodeInstID) ) {
                    return true;
                }
            }
        }

        return false;
    }

}
