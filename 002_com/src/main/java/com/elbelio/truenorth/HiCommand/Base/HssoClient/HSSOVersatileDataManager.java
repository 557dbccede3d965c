package com.elbelio.truenorth.HiCommand.Base.HssoClient;

import com.elbelio.truenorth.HiCommand.Base.Hsso.HbaseAuthenticationModule;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

/**
 * An HSSOVersatileDataManager object is an object that is used to manage a Versatile Data
 * via HSSO. This object cannot be created by a new operator.
 * Use the getInstance method to acquire an HSSOVersatileDataManager object.
 */
public class HSSOVersatileDataManager {

    /**
     * CIM class that holds the stored records; each record is one value, or one part of a value
     * split by setVersatileDataToDB.
     */
    static final String CLASS_VERSATILE_DATA = "HSSO_VersatileData";

    static final String ASSOC_SF_DATA = "HSSO_SoftwareFeatureVersatileData";

    //HSSO_VersatileData attribute name
    static final String ATT_DATA_KEY = "Name";
    static final String ATT_USER_ID = "UserID";
    static final String ATT_APP_NAME = "ApplicationName";
    static final String ATT_DATA_VALUE = "VersatileData";
    static final String ATT_SEQUENCE_VALUE = "Sequence";
    static final String ATT_FIN_VALUE = "Fin";

    static final String ATT_ANTECEDENT = "Antecedent";
    static final String ATT_DEPENDENT = "Dependent";

    static final String DELIMITER = " : ";

    // the message of error
    private static final String NULL_SPECIFIED = "Null is specified for the argument.";
    private static final String ARG_KEY = " (key)";
    private static final String ARG_VALUE = " (value)";
    private static final String ARG_SESSION_ID = " (sessionID)";
    private static final String ARG_USER_ID = " (userID)";
    private static final String ARG_APP_NAME = " (appName)";

    /**
     * Maximum characters per stored record. For example, a 4500-character value is written as
     * three records: 2000, 2000 and 500 characters.
     */
    private static final int DELIMITER_NUMBER = 2000;

    /**
     * Single shared instance; the constructor is private, so getInstance is the only way to obtain
     * it.
     */
    private static HSSOVersatileDataManager _manager = new HSSOVersatileDataManager();
    /**
     * Maps a session ID to a HashMap whose keys come from makeDataKey and whose values are whole,
     * unsplit strings.
     */
    private HashMap _versatileData = new HashMap();

    private HSSOVersatileDataManager() {
    }

    /**
     * Acquires HSSO Versatile Data Manager objects.
     * @return HSSO Versatile Data Manager objects
     */
    public static HSSOVersatileDataManager getInstance() {
        return _manager;
    }

    /**
     * Acquires Versatile Data that corresponds to a key argument.
     * If the data is not cached for the session, it is read from the database and cached.
     * @param key key of Versatile Data
     * @param sessionID session ID
     * @param userID facility User ID
     * @param appName feature name
     * @return Versatile Data
     * @throws HSSOServerException in the case of an internal error in HSSO, or null is specified for the argument
     * @throws IOException in the case of a conmmunication error between clients and servers
     */
    public synchronized String getVersatileData(String key, String sessionID,
                                   String userID, String appName)
                                   throws HSSOServerException , IOException {
        if (key == null) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_KEY);
        }
        if (sessionID == null) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_SESSION_ID);
        }
        if (userID == null) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_USER_ID);
        }
        if (appName == null) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_APP_NAME);
        }

        String versatileData = null;
        // A miss at either level (no map for the session, or no entry in it) falls back to the
        // database. A value the database does not have is not cached, so every later call for it
        // queries again.
        HashMap userData = (HashMap)_versatileData.get(sessionID);
        if (userData == null) {
            versatileData = getVersatileDataFromDB(
                                key, userID, appName);
            if (versatileData != null) {
                // toDB is false because the value was just read from the database and must not be
                // written back.
                setVersatileData(key, versatileData, sessionID,
                                 userID, appName, false);
            }
        } else {
            versatileData = (String)userData.
                get(makeDataKey(key, userID, appName));
            if (versatileData == null) {
                versatileData = getVersatileDataFromDB(
                                key, userID, appName);
                if (versatileData != null) {
                    setVersatileData(key, versatileData, sessionID,
                                     userID, appName, false);
                }
            }
        }
        return versatileData;
    }
    /**
     * Saves Versatile Data that is corresponding to a key argument.
     * @param key key of Versatile Data
     * @param vdata Versatile Data
     * @param sessionID session ID
     * @param userID faclity User ID
     * @param appName feature name
     * @throws HSSOServerException in the case of an internal error in HSSO, or null is specified for the argument.
     * @throws IOException in the case of a communication error between clints and servers.
     */
    public synchronized void setVersatileData(String key, String vdata,
                                              String sessionID,
                                              String userID, String appName)
                                              throws HSSOServerException , IOException {
        setVersatileData(key, vdata, sessionID, userID, appName, true);
    }

    /**
     * Saves Versatile Data that is corresponding to a key argument.
     * @param key key of Versatile Data
     * @param vdata Versatile Data
     * @param sessionID session ID
     * @param userID faclity User ID
     * @param appName feature name
     * @param toDB whether to save in the database
     * @throws HSSOServerException in the case of an internal error in HSSO, or null is specified for the argument.
     * @throws IOException in the case of a communication error between clints and servers.
     */
    public synchronized void setVersatileData(String key, String vdata,
                                              String sessionID,
                                              String userID, String appName,
                                              boolean toDB)
                                              throws HSSOServerException , IOException {
        if (key == null) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_KEY);
        }
        if (vdata == null) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_VALUE);
        }
        if (sessionID == null) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_SESSION_ID);
        }
        if (userID == null) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_USER_ID);
        }
        if (appName == null) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_APP_NAME);
        }

        HashMap userData = null;
        // A session's map is created on its first write and reused after that.
        if (_versatileData.containsKey(sessionID)) {
            userData = (HashMap)_versatileData.get(sessionID);
        } else {
            userData = new HashMap();
        }
        // The cache is updated before the database write, so if that write throws, this session
        // still sees vdata.
        userData.put(makeDataKey(key, userID, appName), vdata);
        _versatileData.put(sessionID, userData);

        if (toDB) {
            //set in the database
            setVersatileDataToDB(key, vdata, userID, appName);
        }
    }

    /**
     * Deletes Versatile Data.
     * @param key key of Versatile Data
     * @param sessionID session ID
     * @param userID facility User ID
     * @param appName feature name
     * @throws HSSOServerException in the case of an internal error in HSSO, or null is specified for the argument.
     */
    public synchronized void deleteVersatileData(String key, String sessionID,
                                    String userID, String appName)
                                    throws HSSOServerException , IOException {
        if (key == null) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_KEY);
        }
        if (sessionID == null) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_SESSION_ID);
        }
        if (userID == null) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_USER_ID);
        }
        if (appName == null) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_APP_NAME);
        }

        // Only this session's cache entry is removed. Other sessions that cached the same key,
        // user and application keep their copy.
        HashMap userData = (HashMap)_versatileData.get(sessionID);
        if (userData != null) {
            userData.remove(makeDataKey(key, userID, appName));
        }

        //delete in the database
        deleteVersatileDataFromDB(key, userID, appName);
    }

    /**
     * Deletes Versatile Data of a user from the database.
     * @param userID User ID
     * @throws HSSOServerException in the case of an internal error in HSSO, or null is specified for the argument.
     * @throws IOException in the case of a communication error between clients and servers.
     */
    public void deleteVersatileDataByUserID(String userID)
        throws HSSOServerException , IOException {

        if (userID == null) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_USER_ID);
        }

        CIMClient client = null;
        try {
            HSSOContext ctx = HbaseAuthenticationModule.getInternalHSSOContxt();
            client = new CIMClient(ctx);
            CIMObjectPath op = new CIMObjectPath(CLASS_VERSATILE_DATA);

            // Only UserID is set on this template before deleteAllInstance. Session caches are not
            // touched.
            CIMInstance cim = client.getClass(op).newInstance();
            setProperty(cim, ATT_USER_ID, userID);
            client.deleteAllInstance(cim);

        } catch (CIMException ce) {
            throw new HSSOServerException(ce.getMessage());
        } catch (HSSOException he) {
            throw new HSSOServerException(he.getMessage());
        } finally {
            if (client != null) {
                client.close();
                client = null;
            }
        }
    }

    /**
     * Deletes Versatile Data of a feature from the database.
     * @param appName feature name
     * @throws HSSOServerException in the case of an internal error in HSSO, or null is specified for the argument.
     * @throws IOException in the case of a communication error between client and server
     */
    public void deleteVersatileDataByAppName(String appName)
        throws HSSOServerException , IOException {

        if (appName == null) {
            throw new HSSOServerException(NULL_SPECIFIED + ARG_APP_NAME);
        }

        CIMClient client = null;
        try {
            HSSOContext ctx = HbaseAuthenticationModule.getInternalHSSOContxt();
            client = new CIMClient(ctx);
            CIMObjectPath op = new CIMObjectPath(CLASS_VERSATILE_DATA);

            // Only ApplicationName is set on this template before deleteAllInstance. Session
            // caches are not touched.
            CIMInstance cim = client.getClass(op).newInstance();
            setProperty(cim, ATT_APP_NAME, appName);
            client.deleteAllInstance(cim);

        } catch (CIMException ce) {
            throw new HSSOServerException(ce.getMessage());
        } catch (HSSOException he) {
            throw new HSSOServerException(he.getMessage());
        } finally {
            if (client != null) {
                client.close();
                client = null;
            }
        }
    }

    /**
     * Generates a data key.
     */
    private String makeDataKey(String key, String userID, String appName) {
        // Builds the cache key as key, userID and appName joined by DELIMITER, e.g. "k", "u", "a"
        // gives "k : u : a".
        StringBuffer sb = new StringBuffer();
        sb.append(key);
        sb.append(DELIMITER);
        sb.append(userID);
        sb.append(DELIMITER);
        sb.append(appName);
        return sb.toString();
    }

    /**
     * Acquires Versatile Data that is corresponding to a key argument from the database.
     * @throws HSSOServerException in the case of an internal error in HSSO.
     * @throws IOException in the case of a communication error between clients and servers.
     */
    private String getVersatileDataFromDB(String key,
                                          String userID, String appName)
                                          throws HSSOServerException , IOException {
        CIMClient client = null;
        try {
            HSSOContext ctx = HbaseAuthenticationModule.getInternalHSSOContxt();
            client = new CIMClient(ctx);
            CIMObjectPath op = new CIMObjectPath(CLASS_VERSATILE_DATA);
            // All instances of the class are enumerated, and matching on key, user and application
            // is done here on the client.
            Enumeration en = client.enumerateInstances(op, false,
                                                       false, false, false,
                                                       null);

            ArrayList array = new ArrayList();
            int finSeq = -1;
            int found = 0;
            while (en.hasMoreElements()) {
                CIMInstance cim = (CIMInstance)en.nextElement();
                String dataKey = getProperty(cim, ATT_DATA_KEY);
                if (dataKey != null && dataKey.equals(key)) {
                    String dataUserID = getProperty(cim, ATT_USER_ID);
                    if (dataUserID != null && dataUserID.equals(userID)) {
                        String dataAppName = getProperty(cim, ATT_APP_NAME);
                        if (dataAppName != null && dataAppName.equals(appName)) {
                            String seq = getProperty(cim, ATT_SEQUENCE_VALUE);
                            // A record with no Sequence value holds the whole value and is
                            // returned at once.
                            if (seq == null || seq.equals("")) {
                                //Unsplit data
                                return getProperty(cim, ATT_DATA_VALUE);
                            } else {
                                //Data split into sequenced parts
                                int idx = Integer.parseInt(seq);
                                while (array.size() <= idx) {
                                    array.add(null);
                                }
                                array.set(idx, cim);
                                found++;
                                String fin = getProperty(cim, ATT_FIN_VALUE);
                                // Fin "1" marks the last part; the scan stops once every part up
                                // to it has been read.
                                if (fin.equals("1")) {
                                    finSeq = idx;
                                }
                                if (finSeq >= 0 && found == finSeq + 1) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // No matching record gives null, which the callers treat as absent.
            if (array.size() == 0) {
                return null;
            } else {
                StringBuffer sb = new StringBuffer();
                // Joins the parts in list order to rebuild the original string.
                for (Iterator ite = array.iterator(); ite.hasNext(); ) {
                    CIMInstance cim = (CIMInstance)ite.next();
                    sb.append(getProperty(cim, ATT_DATA_VALUE));
                }
                return sb.toString();
            }
        } catch (CIMException ce) {
            throw new HSSOServerException(ce.getMessage());
        } catch (HSSOException he) {
            throw new HSSOServerException(he.getMessage());
        } finally {
            if (client != null) {
                client.close();
                client = null;
            }
        }
    }

    /** Saves Versatile Data that is corresponding to a key argument in the database.
     *@param key key for Versatile Data
     *@param vdata Versatile Data
     *@param userID faclity User ID
     *@param appName feature name
     *@throws HSSOServerException in the case of an internal error in HSSO.
     *@throws IOException in the case of a communication error between clints and servers.
     */
    private void setVersatileDataToDB(String key, String vdata,
                                      String userID, String appName)
                                      throws HSSOServerException , IOException {
        CIMClient client = null;
        try {
            HSSOContext ctx = HbaseAuthenticationModule.getInternalHSSOContxt();
            client = new CIMClient(ctx);

            CIMObjectPath op = new CIMObjectPath(CLASS_VERSATILE_DATA);
            CIMInstance cim = client.getClass(op).newInstance();

            //Deletes saved data.
            deleteVersatileDataFromDB(key, userID, appName);

            setProperty(cim, ATT_DATA_KEY, key);
            setProperty(cim, ATT_USER_ID, userID);
            setProperty(cim, ATT_APP_NAME, appName);

            // An empty vdata skips the loop, so the deletion above is the only effect and a later
            // read returns null.
            String value = null;
            int count = 0;
            String finValue = "0";
            // Each pass writes one record through the same instance, overwriting its value,
            // Sequence and Fin. Sequence counts from 0, and only the last part gets Fin "1". For a
            // value of exactly 4000 characters, i = 2000 takes the else branch, giving two parts.
            for (int i = 0;i < vdata.length();i += DELIMITER_NUMBER) {

                if (i + DELIMITER_NUMBER < vdata.length()) {
                    value = vdata.substring(i, i + DELIMITER_NUMBER);
                } else {
                    value = vdata.substring(i);
                    finValue = "1";
                }

                setProperty(cim, ATT_DATA_VALUE, value);
                setProperty(cim, ATT_SEQUENCE_VALUE, String.valueOf(count));
                setProperty(cim, ATT_FIN_VALUE, finValue);

                client.createInstance(cim.getObjectPath(), cim);
                count++;
            }

        } catch (CIMException ce) {
            throw new HSSOServerException(ce.getMessage());
        } catch (HSSOException he) {
            throw new HSSOServerException(he.getMessage());
        } finally {
            if (client != null) {
                client.close();
                client = null;
            }
        }
    }

    /**
     * Deletes the OBjectPath that is corresponding to Versatile Data from the database.
     * @throws HSSOServerException in the case of an internal error in HSSO.
     * @throws IOException in the case of a communication error between clients and servers.
     */
    private void deleteVersatileDataFromDB(String key,
                                           String userID, String appName)
                                           throws HSSOServerException , IOException {
        CIMClient client = null;
        try {
            HSSOContext ctx = HbaseAuthenticationModule.getInternalHSSOContxt();
            client = new CIMClient(ctx);
            CIMObjectPath op = new CIMObjectPath(CLASS_VERSATILE_DATA);

            CIMInstance cim = client.getClass(op).newInstance();
            setProperty(cim, ATT_DATA_KEY, key);
            setProperty(cim, ATT_USER_ID, userID);
            setProperty(cim, ATT_APP_NAME, appName);
            // The template carries key, user and application together. Properties with null values
            // are never set, because setProperty skips them.
            client.deleteAllInstance(cim);

        } catch (CIMException ce) {
            throw new HSSOServerException(ce.getMessage());
        } catch (HSSOException he) {
            throw new HSSOServerException(he.getMessage());
        } finally {
            if (client != null) {
                client.close();
                client = null;
            }
        }
    }

    /**
     * Any missing link in the chain (property, value or inner value) gives null instead of an
     * exception.
     */
    private String getProperty(CIMInstance cim, String property) {
        try {
            return cim.getProperty(property).getValue().getValue().toString();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * A null instance, name or value is silently skipped, and the property stays unset.
     */
    private void setProperty(CIMInstance cim, String property, String value)
        throws CIMException {
        if (cim != null && property != null && value != null) {
            cim.setProperty(property, new CIMValue(value));
        }
    }

    /**
     * Returns true on the first element whose object name equals cim's. This consumes the
     * enumeration up to that point, or completely when there is no match.
     */
    private boolean isDuplicated(Enumeration source, CIMInstance cim) {
        if (source == null || cim == null) {
            return false;
        }
        CIMObjectPath op1 = null;
        CIMObjectPath op2 = null;
        while (source.hasMoreElements()) {
            CIMInstance tmp
                = (CIMInstance)source.nextElement();
            op1 = tmp.getObjectPath();
            op2 = cim.getObjectPath();
            String obName1 = op1.getObjectName();
            String obName2 = op2.getObjectName();
            if (obName1 != null && obName1.equals(obName2)) {
                return true;
            }
        }
        return false;
    }
}
