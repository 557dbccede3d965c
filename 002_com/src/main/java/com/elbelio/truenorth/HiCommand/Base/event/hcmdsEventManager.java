/*
 * Manages stored event records through a CIM repository client. Construction logs in with an HSSO
 * context built from the given id and file, opens a test client, then logs out and closes that
 * client. Each add, modify, delete and search call opens its own client from the stored context
 * with getCIMClient, wraps it in an hcmdsEventRepository and closes it in a finally block through
 * closeCIMClient. HSSO and CIM failures are logged under a message ID and rethrown as hcmds
 * exceptions carrying the same ID's message text. Every method except newInstance brackets its
 * work with KAPM00200-I and KAPM00201-I log entries.
 */
package com.elbelio.truenorth.HiCommand.Base.event;

import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOHeldRepositoryException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSORepositoryUnavailableException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMHeldRepositoryException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMUnavailableDatabaseException;

import java.io.IOException;

public class hcmdsEventManager
{
  /**
   * Static, so every instance writes through one logger; each call passes the method label first,
   * which is how entry, exit and error lines are told apart.
   */
  private static EventLogger _logger = new EventLogger("hcmdsEventManager");
  /**
   * Assigned by the constructor and read by getCIMClient whenever a later operation builds a
   * client.
   */
  protected HSSOContext _context = null;

  /**
   * Opening a client after login checks that the repository can be reached; each failure type maps
   * to its own exception, so callers can tell a database that is not up (KAPM00203-E) from a held
   * one (KAPM00204-E) from a failed login (KAPM00209-E, or KAPM00208-E for I/O).
   */
  public hcmdsEventManager(String id, String file)
    throws hcmdsDBnotUpException, hcmdsDBHeldException, hcmdsEventAuthenticationException, hcmdsDBException, hcmdsEventException
  {
    _logger.put("hcmdsEventManager", "KAPM00200-I", null);
    CIMClient client = null;
    try {
      this._context = new HSSOContext(id, file, null);
      this._context.login();

      client = new CIMClient(this._context);
    } catch (HSSORepositoryUnavailableException e) {
      _logger.putException("hcmdsEventManager", "KAPM00203-E", e);

      throw new hcmdsDBnotUpException(_logger.getMessageWithID("KAPM00203-E"), e);
    }
    catch (HSSOHeldRepositoryException e) {
      _logger.putException("hcmdsEventManager", "KAPM00204-E", e);

      throw new hcmdsDBHeldException(_logger.getMessageWithID("KAPM00204-E"), e);
    }
    catch (HSSOException e) {
      _logger.putException("hcmdsEventManager", "KAPM00209-E", e);

      throw new hcmdsEventAuthenticationException(_logger.getMessageWithID("KAPM00209-E"), e);
    }
    catch (IOException e) {
      _logger.putException("hcmdsEventManager", "KAPM00208-E", e);

      throw new hcmdsEventAuthenticationException(_logger.getMessageWithID("KAPM00208-E"), e);
    }
    catch (CIMUnavailableDatabaseException e) {
      _logger.putException("hcmdsEventManager", "KAPM00203-E", e);

      throw new hcmdsDBnotUpException(_logger.getMessageWithID("KAPM00203-E"), e);
    }
    catch (CIMHeldRepositoryException e) {
      _logger.putException("hcmdsEventManager", "KAPM00204-E", e);

      throw new hcmdsDBHeldException(_logger.getMessageWithID("KAPM00204-E"), e);
    }
    catch (CIMException e) {
      _logger.putException("hcmdsEventManager", "KAPM00205-E", e);

      throw new hcmdsDBException(_logger.getMessageWithID("KAPM00205-E"), e);
    }
    finally {
      // _context is assigned before login, so logout also runs when login itself throws; it is
      // skipped only when the HSSOContext constructor fails.
      if (this._context != null) {
        this._context.logout();
      }
      // client stays null unless the CIMClient constructor returned, so a failed open is never
      // closed.
      if(client != null){
    	  client.close();
      }
      _logger.put("hcmdsEventManager", "KAPM00201-I", null);
    }
  }

  /**
   * Builds the event in memory only; nothing reaches the repository until add is called. The event
   * constructor takes the event type before the application type, the reverse of this method's
   * parameters.
   */
  public hcmdsEvent newInstance(String applicationType, String eventType, String eventCode)
  {
    return new hcmdsApplicationEvent(eventType, applicationType, eventCode);
  }

  /**
   * Rejects a null event and refuses to add one that already exists, raising
   * hcmdsDuplecateEventException with application type, event type and code in the message.
   */
  public void add(hcmdsEvent event)
    throws hcmdsDuplecateEventException, hcmdsDBHeldException, hcmdsDBException, hcmdsEventException
  {
    _logger.put("add", "KAPM00200-I", null);
    CIMClient client = null;
    try {
      // The null check sits inside try so the finally block still logs the exit entry;
      // closeCIMClient ignores the null client.
      if (event == null) {
        _logger.putException("add", "KAPM00217-E");
        throw new hcmdsEventException(_logger.getMessageWithID("KAPM00217-E"));
      }
      client = getCIMClient();
      hcmdsEventRepository repository = new hcmdsEventRepository(client);

      // The existence check and the write are two separate repository calls made on the same
      // client.
      if (repository.existEvent(event)) {
        _logger.putException("add", "KAPM00206-E", new String[] { event.getApplicationType(), event.getEventType(), event.getEventCode() });

        throw new hcmdsDuplecateEventException(_logger.getMessageWithID("KAPM00206-E", new String[] { event.getApplicationType(), event.getEventType(), event.getEventCode() }));
      }
      repository.addEvent(event);
    } finally {
      closeCIMClient(client);

      _logger.put("add", "KAPM00201-I", null);
    }
  }

  /**
   * Mirror of add: modify requires the event to exist already and raises
   * hcmdsNotFoundEventException (KAPM00207-E) when it does not.
   */
  public void modify(hcmdsEvent event)
    throws hcmdsNotFoundEventException, hcmdsDBHeldException, hcmdsDBException, hcmdsEventException
  {
    _logger.put("modify", "KAPM00200-I", null);
    CIMClient client = null;
    try {
      if (event == null) {
        _logger.putException("modify", "KAPM00217-E");
        throw new hcmdsEventException(_logger.getMessageWithID("KAPM00217-E"));
      }
      client = getCIMClient();
      hcmdsEventRepository repository = new hcmdsEventRepository(client);

      if (!repository.existEvent(event)) {
        _logger.putException("modify", "KAPM00207-E", new String[] { event.getApplicationType(), event.getEventType(), event.getEventCode() });

        throw new hcmdsNotFoundEventException(_logger.getMessageWithID("KAPM00207-E", new String[] { event.getApplicationType(), event.getEventType(), event.getEventCode() }));
      }
      repository.modifyEvent(event);
    } finally {
      closeCIMClient(client);

      _logger.put("modify", "KAPM00201-I", null);
    }
  }

  /**
   * Unlike modify, deleting an event that is not stored is not an error; the call simply does
   * nothing.
   */
  public void delete(hcmdsEvent event) throws hcmdsDBHeldException, hcmdsDBException, hcmdsEventException
  {
    _logger.put("delete1", "KAPM00200-I", null);
    CIMClient client = null;
    try {
      if (event == null) {
        _logger.putException("delete1", "KAPM00217-E");
        throw new hcmdsEventException(_logger.getMessageWithID("KAPM00217-E"));
      }
      client = getCIMClient();
      hcmdsEventRepository repository = new hcmdsEventRepository(client);

      if (repository.existEvent(event)) {
        repository.deleteEvent(event);
      }
    }
    finally {
      closeCIMClient(client);

      _logger.put("delete1", "KAPM00201-I", null);
    }
  }

  /**
   * Deletes by event type alone; null is passed for the application type and event code, leaving
   * the repository to decide how null fields match.
   */
  public void delete(String eventType) throws hcmdsDBHeldException, hcmdsDBException, hcmdsEventException
  {
    _logger.put("delete2", "KAPM00200-I", null);
    CIMClient client = null;
    try {
      if (eventType == null) {
        _logger.putException("delete2", "KAPM00217-E");
        throw new hcmdsEventException(_logger.getMessageWithID("KAPM00217-E"));
      }
      client = getCIMClient();
      hcmdsEventRepository repository = new hcmdsEventRepository(client);

      // The repository takes event type first, then application type, then code, which differs
      // from the order of this class's parameters.
      repository.deleteEvent(eventType, null, null);
    }
    finally {
      closeCIMClient(client);

      _logger.put("delete2", "KAPM00201-I", null);
    }
  }

  /**
   * Deletes every event with the given application and event type; both must be non-null or
   * KAPM00217-E is raised before any client is opened.
   */
  public void delete(String applicationType, String eventType) throws hcmdsDBHeldException, hcmdsDBException, hcmdsEventException
  {
    _logger.put("delete3", "KAPM00200-I", null);
    CIMClient client = null;
    try {
      if ((applicationType == null) || (eventType == null)) {
        _logger.putException("delete3", "KAPM00217-E");
        throw new hcmdsEventException(_logger.getMessageWithID("KAPM00217-E"));
      }
      client = getCIMClient();
      hcmdsEventRepository repository = new hcmdsEventRepository(client);
      repository.deleteEvent(eventType, applicationType, null);
    }
    finally {
      closeCIMClient(client);

      _logger.put("delete3", "KAPM00201-I", null);
    }
  }

  /**
   * Passes null for every criterion to fetch all events; the return inside try still runs the
   * finally block, so the client is closed before the caller gets the array.
   */
  public hcmdsEvent[] search() throws hcmdsDBHeldException, hcmdsDBException, hcmdsEventException {
    _logger.put("search1", "KAPM00200-I", null);
    CIMClient client = null;

    hcmdsEvent[] events = null;
    try {
      client = getCIMClient();
      hcmdsEventRepository repository = new hcmdsEventRepository(client);

      events = repository.searchEvent(null, null, null); return events;
    }
    finally
    {
      closeCIMClient(client);

      _logger.put("search1", "KAPM00201-I", null);
    }
  }

  /**
   * Returns whatever the repository yields for the event type, including null, without checking
   * it.
   */
  public hcmdsEvent[] search(String eventType) throws hcmdsDBHeldException, hcmdsDBException, hcmdsEventException {
    _logger.put("search2", "KAPM00200-I", null);
    CIMClient client = null;

    hcmdsEvent[] events = null;
    try {
      if (eventType == null) {
        _logger.putException("search2", "KAPM00217-E");
        throw new hcmdsEventException(_logger.getMessageWithID("KAPM00217-E"));
      }
      client = getCIMClient();
      hcmdsEventRepository repository = new hcmdsEventRepository(client);

      events = repository.searchEvent(eventType, null, null);
    } finally {
      closeCIMClient(client);

      _logger.put("search2", "KAPM00201-I", null);
    }

    return events;
  }

  public hcmdsEvent[] search(String applicationType, String eventType) throws hcmdsDBHeldException, hcmdsDBException, hcmdsEventException {
    _logger.put("search3", "KAPM00200-I", null);
    CIMClient client = null;

    hcmdsEvent[] events = null;
    try {
      if ((applicationType == null) || (eventType == null)) {
        _logger.putException("search3", "KAPM00217-E");
        throw new hcmdsEventException(_logger.getMessageWithID("KAPM00217-E"));
      }
      client = getCIMClient();
      hcmdsEventRepository repository = new hcmdsEventRepository(client);

      events = repository.searchEvent(eventType, applicationType, null);
    } finally {
      closeCIMClient(client);

      _logger.put("search3", "KAPM00201-I", null);
    }

    return events;
  }

  /**
   * Looks up one event by its full key. A null repository result is returned as null; more than
   * one match is treated as a database inconsistency. For example, two stored events for ("app",
   * "type", "code") raise hcmdsDBException with KAPM00214-E naming those three values.
   */
  public hcmdsEvent search(String applicationType, String eventType, String eventCode) throws hcmdsDBHeldException, hcmdsDBException, hcmdsEventException
  {
    _logger.put("search4", "KAPM00200-I", null);
    CIMClient client = null;

    hcmdsEvent[] events = null;
    try {
      if ((applicationType == null) || (eventType == null) || (eventCode == null)) {
        _logger.putException("search4", "KAPM00217-E");
        throw new hcmdsEventException(_logger.getMessageWithID("KAPM00217-E"));
      }
      client = getCIMClient();
      hcmdsEventRepository repository = new hcmdsEventRepository(client);

      events = repository.searchEvent(eventType, applicationType, eventCode);
      if (events == null) {
        // Returning here still runs the finally block, so the client is closed and the exit entry
        // logged.
        return null;
      }

      if (events.length > 1) {
        _logger.putException("search4", "KAPM00214-E", new String[] { applicationType, eventType, eventCode });

        throw new hcmdsDBException(_logger.getMessageWithID("KAPM00214-E", new String[] { applicationType, eventType, eventCode }));
      }
    }
    finally {
      closeCIMClient(client);

      _logger.put("search4", "KAPM00201-I", null);
    }

    // Reached only when the array is non-null and holds at most one element.
    return events[0];
  }

  /**
   * The caller owns the returned client and must release it, as every operation here does through
   * closeCIMClient in a finally block. A held repository is caught before the general CIMException
   * so it maps to hcmdsDBHeldException rather than hcmdsDBException.
   */
  public CIMClient getCIMClient() throws hcmdsDBHeldException, hcmdsDBException {
    _logger.put("getCIMClient", "KAPM00200-I", null);
    CIMClient client = null;
    try {
      client = new CIMClient(this._context);
      return client;
    } catch (CIMHeldRepositoryException e) {
      _logger.putException("getCIMClient", "KAPM00204-E", e);

      throw new hcmdsDBHeldException(_logger.getMessageWithID("KAPM00204-E"), e);
    }
    catch (CIMException e) {
      _logger.putException("getCIMClient", "KAPM00205-E", e);

      throw new hcmdsDBException(_logger.getMessageWithID("KAPM00205-E"), e);
    }
    finally {
      _logger.put("getCIMClient", "KAPM00201-I", null);
    }
  }

  /**
   * Accepts null so callers can pass a client variable that was never assigned when validation or
   * getCIMClient threw first.
   */
  public void closeCIMClient(CIMClient client)
  {
    _logger.put("closeCIMClient", "KAPM00200-I", null);
    try {
      if (client != null)
        client.close();
    }
    finally {
      _logger.put("closeCIMClient", "KAPM00201-I", null);
    }
  }
}
