/*
 * Handles license events for the one product type fixed at construction, using "license" as the
 * event type and the product type as the application name. Each operation gets a CIMClient from
 * the base class, wraps it in an hcmdsEventRepository, and closes the client in finally whether
 * the call succeeds or throws. newInstance builds an event in memory from fixed defaults plus the
 * action URL looked up for the product type, and does not store it. get and delete address stored
 * events by type, product type and the caller's event code. A null event code is rejected with
 * hcmdsEventException before any client is obtained.
 */
package com.elbelio.truenorth.HiCommand.Base.event;

import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;

public class hcmdsLicenseEventManager extends hcmdsEventManager{
    private static EventLogger _logger = new EventLogger("hcmdsLicenseEventManager");

    //
    //	ライセンスで変化する引数をことにしておく
    //
    private String _ppType     = null;

    //
    //  ライセンス設定情報
    //
    public static final String LICENSE_EVENT_TYPE_DEF  = "license";

    /**
     * Order given to every event built by newInstance; unlike the other defaults it is private.
     */
    private static final int LICENSE_ORDER_DEF     = 0;

    public static final String LICENSE_STATUS_DEF      = "alert";
    public static final String LICENSE_DISINFO_DEF     = "";
    public static final String LICENSE_ICONCODE_DEF    = "license_warn_icon";
    public static final String LICENSE_RSCODE_DEF      = "license_warn_message";
    public static final String LICENSE_RSURL_DEF       = "com.elbelio.truenorth.HiCommand.Base.event.LicenseEventResource";

	/**
	 * host and user go to the base class; ppType serves both as the event's application type and
	 * as the feature Name searched by getActionURL.
	 */
	public hcmdsLicenseEventManager(String host,String user,String ppType)throws hcmdsDBnotUpException,hcmdsDBHeldException,hcmdsEventAuthenticationException,hcmdsDBException,hcmdsEventException{
		super(host,user);
        _ppType = ppType;
	}
    public hcmdsEvent newInstance(String eventCode) throws hcmdsDBHeldException, hcmdsDBException, hcmdsEventException{
        _logger.put( "newInstance", "KAPM00200-I" ,null);
        CIMClient client = null;
        hcmdsApplicationEvent newEvent;

        try {
            if(eventCode == null){
                _logger.putException("newInstance", "KAPM00217-E");
                throw new hcmdsEventException( _logger.getMessageWithID("KAPM00217-E"));
            }
            newEvent = new hcmdsApplicationEvent(LICENSE_EVENT_TYPE_DEF,_ppType,eventCode);
            newEvent.setOrder(LICENSE_ORDER_DEF);
            client = getCIMClient();
            hcmdsEventRepository repository = new hcmdsEventRepository(client);
            // This is the only repository access in newInstance; if no feature is named ppType or
            // the feature has no linked license info, hcmdsDBException propagates and no event is
            // returned.
            newEvent.setActionURL(repository.getActionURL(_ppType));
            newEvent.setDisplayInfo(LICENSE_DISINFO_DEF);
            newEvent.setStatus(LICENSE_STATUS_DEF);
            newEvent.setIconCode(LICENSE_ICONCODE_DEF);
            newEvent.setResourceCode(LICENSE_RSCODE_DEF);
            newEvent.setResourceURL(LICENSE_RSURL_DEF);
        }
        finally {
            // Runs on both the normal and the exceptional path, so the client obtained above is
            // always handed back to the base class.
            closeCIMClient(client);
            _logger.put("newInstance", "KAPM00201-I" ,null);
        }
        return newEvent;
    }
    public hcmdsEvent get(String eventCode) throws hcmdsDBHeldException, hcmdsDBException, hcmdsEventException{
       _logger.put( "get", "KAPM00200-I" ,null);
        CIMClient client = null;
        hcmdsEvent[] events = null;

        try {
            if(eventCode == null){
                _logger.putException("get", "KAPM00217-E");
                throw new hcmdsEventException( _logger.getMessageWithID("KAPM00217-E"));
            }
            client = getCIMClient();
            hcmdsEventRepository repository = new hcmdsEventRepository(client);
            // searchEvent gives null when nothing matches, and get passes that on as null. Because
            // the type and code are never null here, only ApplicationName can be skipped, and only
            // when ppType is null or the stored property is missing.
            events = repository.searchEvent(LICENSE_EVENT_TYPE_DEF,_ppType,eventCode);
            if(events == null)
                return null;
            // For example, two stored events with code "X", one for this product and one with no
            // ApplicationName, both pass the filter and trigger KAPM00214-E.
            if(events.length>1){
                _logger.putException("get", "KAPM00214-E",new String[] {_ppType,LICENSE_EVENT_TYPE_DEF,eventCode});
                throw new hcmdsDBException( _logger.getMessageWithID("KAPM00214-E", new String[] {_ppType,LICENSE_EVENT_TYPE_DEF,eventCode}));
            }
        }
        finally {
            closeCIMClient(client);
            _logger.put("get", "KAPM00201-I" ,null);
        }
        // events has exactly one element here, since searchEvent never returns an empty array.
        return events[0];
    }
    public void delete(String eventCode) throws hcmdsDBHeldException, hcmdsDBException, hcmdsEventException{
        _logger.put( "delete2", "KAPM00200-I" ,null);
        CIMClient client = null;

        try {
            if(eventCode == null){
                _logger.putException("delete2", "KAPM00217-E");
                throw new hcmdsEventException( _logger.getMessageWithID("KAPM00217-E"));
            }
            client = getCIMClient();
            hcmdsEventRepository repository = new hcmdsEventRepository(client);
            // The type constant and eventCode are both non-null at this point, so deleteEvent's
            // all-null rejection can't trigger.
            repository.deleteEvent(LICENSE_EVENT_TYPE_DEF,_ppType,eventCode);
        }
        finally {
            closeCIMClient(client);
            _logger.put("delete2", "KAPM00201-I" ,null);

        }
    }

 }
