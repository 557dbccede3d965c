/*
 * Stores application events as instances of the TNB_ApplicationEvent class in a CIM repository and
 * reads them back, through the CIMClient given at construction. Add, modify, delete and existence
 * checks first turn an hcmdsEvent into a CIM instance with changeEventToCIMInstance, then act on
 * that instance or its object path. searchEvent enumerates every event instance, filters them in
 * memory and converts the matches back with changeCIMInstanceToEvent; getActionURL instead walks
 * from a software feature to its associated license info. Every public method except close logs on
 * entry and again in its finally block, and rewraps CIMHeldRepositoryException as
 * hcmdsDBHeldException and CIMException as hcmdsDBException. The only per-object state is the
 * client, which close releases.
 */
package com.elbelio.truenorth.HiCommand.Base.event;

import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClass;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMHeldRepositoryException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMValue;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;

public class hcmdsEventRepository {
    /**
     * One logger is shared by all instances, and it is created with the license manager's name, so
     * this class's messages are recorded under that name.
     */
    private static EventLogger _logger = new EventLogger("hcmdsLicenseEventManager");

    //
    //プロパティ名
    //
    public static final String CLASS_APPEVENT				= "TNB_ApplicationEvent";
    /**
     * Association class that getActionURL follows from a TNB_SoftwareFeature instance to the
     * instance holding the URL.
     */
    public static final String CLASS_SF_LICENSE_INFO	= "TNB_SoftwareFeatureLicenseInfo";
    public static final String ATT_CCNAME   			= "CreationClassName";
    public static final String ATT_APPNAME				= "ApplicationName";
    public static final String ATT_SERVICENAME		    = "ServiceName";
    public static final String ATT_EVTYPE 				= "EventType";
    public static final String ATT_EVCODE     			= "EventCode";
    public static final String ATT_ORDER      			= "Order";
    public static final String ATT_ACTURL     			= "ActionURL";
    public static final String ATT_DISINFO    			= "DisplayInfo";
    public static final String ATT_STATUS     			= "Status";
    public static final String ATT_RSCODE     			= "ResourceCode";
    public static final String ATT_RSURL				= "ResourceURL";
    public static final String ATT_ICONCODE				= "IconCode";
    public static final String ATT_NAME					= "Name";
    public static final String ATT_URL					= "URL";
    /**
     * These two are passed as the role and result-role arguments of the associators call, so the
     * software feature fills the Antecedent role and the returned instance fills the Dependent
     * role.
     */
    public static final String ATT_ANTECEDENT			= "Antecedent";
    public static final String ATT_DEPENDENT			= "Dependent";

    //
    //DB 接続
    //
    private CIMClient _client = null;

    /**
     * The client is kept as given and every repository call goes through it; close on this object
     * closes it.
     */
    public hcmdsEventRepository(CIMClient c){_client = c;}


    /**
     * Scans all TNB_SoftwareFeature instances for one whose Name equals ppType, then takes the
     * first license-info associator of that feature and returns its URL property. The result is
     * null when that associator has no URL. A null ppType never matches, because the comparison is
     * name.equals(ppType), so it ends in KAPM00210-E.
     */
    public String getActionURL(String ppType)throws hcmdsDBHeldException, hcmdsDBException{
        Enumeration enu;
        CIMInstance inst        = null;
        CIMInstance softFeature = null;
        _logger.put( "getActionURL", "KAPM00200-I" ,null);
        //
        //プロダクト製品種別のインスタンスを取得
        //
        try {
            CIMObjectPath featurePath    = new CIMObjectPath("TNB_SoftwareFeature");

            // The server is asked for every feature, and the match is made client side; the loop
            // breaks at the first match.
            enu = _client.enumerateInstances(featurePath, false, false, false, false, null);
            String name = null;
            while ( enu.hasMoreElements() ) {
            	inst = (CIMInstance)enu.nextElement();
            	name = getProperty( inst, ATT_NAME );
                if ( name != null && name.equals(ppType) ) {
                    softFeature = inst;
                break;

                }
                // Each non-matching instance clears softFeature, so when the enumeration runs out
                // without a match the null check below raises KAPM00210-E.
                softFeature = null;
            }
            if(softFeature == null){
                _logger.putException("getActionURL", "KAPM00210-E",new String[] {ppType});
                throw new hcmdsDBException( _logger.getMessageWithID("KAPM00210-E",new String[] {ppType}));
            }
           	// Only the first associated instance is read, and any further ones are ignored; if
           	// there is none, inst stays null and KAPM00211-E is thrown.
           	enu = _client.associators(softFeature.getObjectPath(), CLASS_SF_LICENSE_INFO, null, ATT_ANTECEDENT, ATT_DEPENDENT , false , false , null );
            inst = null;
            if ( enu.hasMoreElements() ) {
                inst = (CIMInstance)enu.nextElement();
            }
            if(inst == null){
                _logger.putException("getActionURL", "KAPM00211-E",new String[] {ppType});
                throw new hcmdsDBException( _logger.getMessageWithID("KAPM00211-E",new String[] {ppType}));
            }
        }
        catch (CIMHeldRepositoryException e) {
            _logger.putException("getActionURL", "KAPM00204-E", e);
            throw new hcmdsDBHeldException( _logger.getMessageWithID("KAPM00204-E"),e);

        }
        catch (CIMException e) {
            _logger.putException("getActionURL", "KAPM00205-E",e);
            throw new hcmdsDBException( _logger.getMessageWithID("KAPM00205-E") ,e);

        }
        finally {
            _logger.put("getActionURL", "KAPM00201-I" ,null);
        }

        // This is reached only after both lookups succeeded and the finally block has logged the
        // exit.
        return getProperty( inst, ATT_URL );
    }
    /**
     * The cast accepts only hcmdsApplicationEvent; any other hcmdsEvent subtype raises
     * ClassCastException, which neither catch block wraps.
     */
    public void addEvent(hcmdsEvent event) throws hcmdsDBHeldException, hcmdsDBException{
         _logger.put( "addEvent", "KAPM00200-I" ,null);
        try {
            hcmdsApplicationEvent ev = (hcmdsApplicationEvent)event;
            CIMInstance inst   = changeEventToCIMInstance(ev);
            CIMObjectPath path = inst.getObjectPath();
            // The path passed to createInstance is the one derived from the freshly built
            // instance, so the stored instance is addressed by the values set during conversion.
            _client.createInstance(path,inst);
        }
        catch (CIMHeldRepositoryException e) {
            _logger.putException("addEvent", "KAPM00204-E", e);
            throw new hcmdsDBHeldException(_logger.getMessageWithID("KAPM00204-E"), e);

        }
        catch (CIMException e) {
            _logger.putException("addEvent", "KAPM00205-E",e);
            throw new hcmdsDBException( _logger.getMessageWithID("KAPM00205-E") , e);
        }
        finally {
            _logger.put("addEvent", "KAPM00201-I"  ,null);
        }
    }
    /**
     * Rebuilds the whole instance from the event and writes it with setInstance. Event fields that
     * are null are never set on the built instance, because setProperty skips null values.
     */
    public void modifyEvent(hcmdsEvent event) throws hcmdsDBHeldException, hcmdsDBException{
         _logger.put( "modifyEvent", "KAPM00200-I" ,null);
        try {
            hcmdsApplicationEvent ev = (hcmdsApplicationEvent)event;
            CIMInstance inst   = changeEventToCIMInstance(ev);
            CIMObjectPath path = inst.getObjectPath();
            _client.setInstance(path,inst);
        }
        catch (CIMHeldRepositoryException e) {
            _logger.putException("modifyEvent", "KAPM00204-E", e);
            throw new hcmdsDBHeldException(_logger.getMessageWithID("KAPM00204-E"), e);

        }
        catch (CIMException e) {
             _logger.putException("modifyEvent", "KAPM00205-E",e);
             throw new hcmdsDBException(_logger.getMessageWithID("KAPM00205-E") , e);

        }
        finally {
            _logger.put("modifyEvent", "KAPM00201-I" ,null);

        }
    }
    /**
     * A full instance is built only to obtain its object path; deleteInstance receives nothing but
     * that path.
     */
    public void deleteEvent(hcmdsEvent event) throws hcmdsDBHeldException, hcmdsDBException{
         _logger.put( "deleteEvent1", "KAPM00200-I" ,null);
        try {
            hcmdsApplicationEvent ev = (hcmdsApplicationEvent)event;
            CIMInstance inst   = changeEventToCIMInstance(ev);
            CIMObjectPath path = inst.getObjectPath();
            _client.deleteInstance(path);
        }
        catch (CIMHeldRepositoryException e) {
            _logger.putException("deleteEvent1", "KAPM00204-E", e);
            throw new hcmdsDBHeldException(_logger.getMessageWithID("KAPM00204-E"), e);
        }
        catch (CIMException e) {
            _logger.putException("deleteEvent1", "KAPM00205-E",e);
            throw new hcmdsDBException(_logger.getMessageWithID("KAPM00205-E") , e);
        }
        finally {
            _logger.put("deleteEvent1", "KAPM00201-I" ,null);
        }
    }
    /**
     * Deletes by template rather than by path: each argument that is non-null is set on an empty
     * TNB_ApplicationEvent instance, which is handed to deleteAllInstance. The call is rejected
     * only when all three arguments are null.
     */
    public void deleteEvent(String eventType,String appName,String eventCode) throws hcmdsDBHeldException, hcmdsDBException{
        _logger.put( "deleteEvent2", "KAPM00200-I" ,null);
        try {
            if(eventType == null
            && appName   == null
            && eventCode == null){
                _logger.putException("deleteEvent2", "KAPM00212-E",new String[] {eventType,appName,eventCode});
                throw new hcmdsDBException( _logger.getMessageWithID("KAPM00212-E" ,new String[] {eventType,appName,eventCode}));
            }
            CIMObjectPath path = new CIMObjectPath( CLASS_APPEVENT );
            CIMClass delC  = _client.getClass(path);
            CIMInstance delInst = delC.newInstance();

            setProperty(delInst ,ATT_APPNAME ,appName);
            setProperty(delInst ,ATT_EVTYPE  ,eventType);
            setProperty(delInst ,ATT_EVCODE  ,eventCode);
            _client.deleteAllInstance(delInst);
        }
        catch (CIMHeldRepositoryException e) {
            _logger.putException("deleteEvent2", "KAPM00204-E", e);
            throw new hcmdsDBHeldException(_logger.getMessageWithID("KAPM00204-E"), e);
        }
        catch (CIMException e) {
            _logger.putException("deleteEvent2", "KAPM00205-E",e);
            throw new hcmdsDBException(_logger.getMessageWithID("KAPM00205-E") , e);
        }
        finally {
            _logger.put("deleteEvent2", "KAPM00201-I" ,null);
        }

    }
    /**
     * Returns null rather than an empty array when nothing matches, and otherwise returns the
     * matching events ordered by hcmdsEventComparator. A matched instance lacking ApplicationName,
     * EventType or EventCode makes changeCIMInstanceToEvent throw, which aborts the whole search.
     */
    public hcmdsEvent[] searchEvent(String eventType,String appName,String eventCode) throws hcmdsDBHeldException, hcmdsDBException{
         _logger.put( "searchEvent", "KAPM00200-I" ,null);
        Enumeration enu;
        CIMInstance inst = null;

        try {
            CIMObjectPath apPath    = new CIMObjectPath(hcmdsEventRepository.CLASS_APPEVENT);
            enu = _client.enumerateInstances(apPath, false, false, false, false, null);
            ArrayList list = new ArrayList(10);
            String appName1   = null;
            String eventType1 = null;
            String eventCode1 = null;
            while ( enu.hasMoreElements() ) {
                inst = (CIMInstance)enu.nextElement();
                 appName1   = getProperty(inst,ATT_APPNAME);
                 // A criterion only excludes an instance when both the argument and the stored
                 // property are non-null and differ. For example, searching appName "A" still
                 // matches an instance with no ApplicationName, and a null argument matches
                 // everything.
                 if(appName != null && appName1 != null){
                     if(!appName.equals(appName1))
                         continue;
                 }
                 eventType1 = getProperty(inst,ATT_EVTYPE);
                 if(eventType != null && eventType1 != null){
                     if(!eventType.equals(eventType1))
                         continue;
                 }
                 eventCode1 = getProperty(inst,ATT_EVCODE);
                 if(eventCode != null && eventCode1 != null){
                     if(!eventCode.equals(eventCode1))
                         continue;
                 }
                 list.add(changeCIMInstanceToEvent(inst));
             }
             if(list.size() == 0)
                 return null;

             // The TreeSet performs the sort by passing every collected event through
             // hcmdsEventComparator before the events are copied into the array.
             TreeSet set = new TreeSet(new hcmdsEventComparator());
             set.addAll(list);
             Iterator it = set.iterator();
             hcmdsEvent[] loopEvent = new hcmdsEvent[list.size()];
             int i = 0;
            while (it.hasNext()) {
                loopEvent[i] = (hcmdsEvent)it.next();
                i++;
            }
            return loopEvent;
        }
        catch (CIMHeldRepositoryException e) {
            _logger.putException("searchEvent", "KAPM00204-E", e);
            throw new hcmdsDBHeldException( _logger.getMessageWithID("KAPM00204-E")  , e);
        }
        catch (CIMException e) {
            _logger.putException("searchEvent", "KAPM00205-E",e);
            throw new hcmdsDBException( _logger.getMessageWithID("KAPM00205-E") , e);
        }
        finally {
            _logger.put("searchEvent", "KAPM00201-I"  ,null);
        }
    }
    /**
     * Converts the event, then compares the object name of its path with that of each stored
     * TNB_ApplicationEvent instance. It returns true at the first equal name, and returns false
     * after a full scan finds none.
     */
    public boolean existEvent(hcmdsEvent event) throws hcmdsDBHeldException, hcmdsDBException{
        _logger.put( "existEvent", "KAPM00200-I" ,null);
        boolean rst = false;
        try{
            hcmdsApplicationEvent ev = (hcmdsApplicationEvent)event;
            CIMInstance ori = changeEventToCIMInstance(ev);
            CIMObjectPath inspectPath = new CIMObjectPath(CLASS_APPEVENT);
            Enumeration enu = _client.enumerateInstances(inspectPath, false, false, false, false, null);
            CIMInstance loopTarget = null;
            while ( enu.hasMoreElements() ) {
                loopTarget = (CIMInstance)enu.nextElement();
                if(loopTarget.getObjectPath().getObjectName().equals(ori.getObjectPath().getObjectName()))
                    return true;
            }
        }
        catch (CIMHeldRepositoryException e) {
            _logger.putException("existEvent", "KAPM00204-E", e);
            throw new hcmdsDBHeldException(_logger.getMessageWithID("KAPM00204-E"), e);
        }
        catch (CIMException e) {
            _logger.putException("existEvent", "KAPM00205-E",e);
            throw new hcmdsDBException(_logger.getMessageWithID("KAPM00205-E") , e);
        }
        finally {
            _logger.put("existEvent", "KAPM00201-I"  ,null);
        }

        return rst;
    }
    public void close(){
        // With a null client this does nothing.
        if(_client != null)_client.close();
    }

    /**
     * Fetches the class definition from the repository on each call, creates a blank instance and
     * copies the event's fields into it. CreationClassName is always the event class, and both
     * ApplicationName and ServiceName take the application type.
     */
    private CIMInstance changeEventToCIMInstance(hcmdsApplicationEvent ev) throws CIMException{
        _logger.put( "changeEventToCIMInstance", "KAPM00200-I" ,null);
        CIMInstance rst;
        try{
            CIMObjectPath path = new CIMObjectPath( CLASS_APPEVENT );
            CIMClass cla       = _client.getClass(path);
            rst                = cla.newInstance();

            setProperty( rst, ATT_CCNAME,   CLASS_APPEVENT );
            setProperty( rst, ATT_APPNAME   ,ev.getApplicationType() );
            setProperty( rst, ATT_SERVICENAME,ev.getApplicationType() );
            setProperty( rst, ATT_EVTYPE    ,ev.getEventType() );
            setProperty( rst, ATT_EVCODE    ,ev.getEventCode() );
            // Order is stored as an Integer, which is the type getIntegerProperty casts to when
            // the value is read back.
            setIntegerProperty(   rst, ATT_ORDER     ,ev.getOrder());
            setProperty( rst, ATT_ACTURL    ,ev.getActionURL() );
            setProperty( rst, ATT_DISINFO   ,ev.getDisplayInfo() );
            setProperty( rst, ATT_STATUS    ,ev.getStatus() );
            setProperty( rst, ATT_RSCODE    ,ev.getResourceCode() );
            setProperty( rst, ATT_RSURL     ,ev.getResourceURL() );
            setProperty( rst, ATT_ICONCODE  ,ev.getIconCode() );
        }finally{
            _logger.put("changeEventToCIMInstance", "KAPM00201-I"  ,null);
        }
        return rst;
    }
    /**
     * ApplicationName, EventType and EventCode are mandatory, and their absence raises
     * KAPM00213-E. Order is also mandatory, through getIntegerProperty. The remaining string
     * fields simply become null when missing.
     */
    private hcmdsApplicationEvent changeCIMInstanceToEvent(CIMInstance inst) throws hcmdsDBException,CIMException{
        _logger.put( "changeCIMInstanceToEvent", "KAPM00200-I" ,null);
        hcmdsApplicationEvent rst;
        try{
            String appType   = getProperty(inst,ATT_APPNAME);
            String eventType = getProperty(inst,ATT_EVTYPE);
            String eventId   = getProperty(inst,ATT_EVCODE);
            if(appType == null || eventType == null || eventId == null){
                _logger.putException("changeCIMInstanceToEvent", "KAPM00213-E" ,new String[] {appType,eventType,eventId});
                throw new hcmdsDBException( _logger.getMessageWithID("KAPM00213-E",new String[] {appType,eventType,eventId}));
            }
            rst = new hcmdsApplicationEvent(eventType,appType,eventId);

            rst.setOrder(getIntegerProperty(inst, ATT_ORDER));
            rst.setActionURL(getProperty(inst,ATT_ACTURL));
            rst.setDisplayInfo(getProperty(inst,ATT_DISINFO));
            rst.setStatus(getProperty(inst,ATT_STATUS));
            rst.setResourceCode(getProperty(inst,ATT_RSCODE));
            rst.setResourceURL(getProperty(inst,ATT_RSURL));
            rst.setIconCode(getProperty(inst,ATT_ICONCODE));
        }finally{
            _logger.put("changeCIMInstanceToEvent", "KAPM00201-I"  ,null);
        }
        return rst;
    }

    //
    //  プロパティーをセットする
    //
    private void setProperty(CIMInstance nev, String propName, String value)
    throws CIMException {
    	// Skipping null leaves the property as newInstance created it rather than writing a null
    	// value.
    	if ( value != null )
    		   nev.setProperty( propName , new CIMValue( value ) );
    }

    private void setIntegerProperty(CIMInstance nev, String propName, int value)
    throws CIMException {
        // An int can't be null, so this always writes the property; an order of 0 is stored as 0.
        nev.setProperty( propName , new CIMValue( new Integer(value) ) );
    }


    //
    //  指定したプロパティーの値を取得する
    //
    private String getProperty(CIMInstance inst, String propName){
        _logger.put( "getProperty", "KAPM00200-I" ,null);
        try {
             // A missing property, a missing value or a null inner value each raise
             // NullPointerException, which is caught, logged with the property name and turned
             // into null. Non-string values come back via toString, so an Integer 3 would read as
             // "3".
             return inst.getProperty( propName ).getValue().getValue().toString();
        }catch(NullPointerException ne){
           _logger.put("getProperty", "KAPM00202-W" ,new String[] {propName});
           return null;
        }
        finally {
            _logger.put("getProperty", "KAPM00201-I"  ,null);
        }

    }

    private int getIntegerProperty(CIMInstance inst,String propName) throws hcmdsDBException{
        _logger.put( "getIntegerProperty", "KAPM00200-I" ,null);
        int rst = 0;
        try {
           // Unlike getProperty, a missing value here is an error: the NullPointerException
           // becomes an hcmdsDBException with KAPM00215-E. A stored value that is not an Integer
           // raises ClassCastException, which is not caught.
           return ((Integer) inst.getProperty( propName ).getValue().getValue()).intValue();
        }catch(NullPointerException ne){
           _logger.putException("getIntegerProperty", "KAPM00215-E" ,new String[] {propName});
           throw new hcmdsDBException( _logger.getMessageWithID("KAPM00215-E",new String[] {propName}));
        }
        finally {
            _logger.put("getIntegerProperty", "KAPM00201-I"  ,null);
        }
    }
 }
