package com.elbelio.truenorth.HiCommand.Base.Repository;

import com.elbelio.truenorth.HiCommand.Base.Hsso.HbaseAuthenticationModule;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOAuthenticationException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOSubject;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HcmdsIBtoHiRDB;
import com.elbelio.truenorth.HiCommand.Base.dbvup.HDBdbvup.HDBdbvup;
import com.elbelio.truenorth.HiCommand.Base.dbvup.HcmdsdbvupException;
import com.elbelio.truenorth.HiCommand.Base.dbvup.HcmdsdbvupHeldRepositoryException;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * <CODE>CIMClient</CODE> provides the methods used to access the
 * repository.
 */

public class CIMClient implements CIMOMHandle {
    /**
     * Accessor owned by this client, set by `initCIMClient`. Every database method depends on it,
     * so none of them may be called unless a constructor has finished, and `close()` ends its use.
     */
    private RepositoryAccesser repFac;
    /**
     * Static, so one logger serves all clients; it is created lazily by whichever constructor runs
     * first.
     */
    private static LogOutPut log;
    /**
     * Static class metadata store shared by every client. It is built only when still null, from
     * the accessor of the first client that initialises, and it answers both the class-to-table
     * lookups and the column, key and type lookups.
     */
    private static CIMInClassStore _tableMeta;
    /**
     * Per-instance helper used for argument checks, for turning instances and paths into
     * column/value maps, and for converting column values back into `CIMValue`s.
     */
    private CIMInClientUtil _cimUtil;

    /**
     * Creates a client for the given context.
     *
     * @param context an <CODE>HSSOContext</CODE> must be set.
     */
    public CIMClient(HSSOContext context) throws CIMUnavailableDatabaseException,
                             CIMHeldRepositoryException,
                             CIMException {
        // The logger is static, so later constructors reuse the one made here instead of creating
        // another.
        if (this.log == null) {
            this.log = new LogOutPut("CIMClient");
        }
        // Each constructor logs its call under its own name, so log lines show which constructor
        // ran.
        log.outCall("CIMClient1");
        // Built before the `try` because the argument checks inside it depend on this helper.
        _cimUtil = new CIMInClientUtil();
        try {
            // The upgrade runs before any argument check, so a call with a null context still
            // attempts the database upgrade and can fail with an upgrade-related exception first.
            upgradeDataBase();

            // The context is only tested for null; nothing else in this constructor reads it.
            if (_cimUtil.isNull(context)) {
                log.outException("CIMClient1", "KAPM02017-E", "The parameter is null.");
                throw new CIMException("Invalid parameter is passed to a method.", (Object) null);
            }

            // Database credentials come from the initialisation configuration, not from the
            // caller, so every client connects with the same account.
            CIMInReadInitConf conf = new CIMInReadInitConf();
            String user = conf.getHiRDBUser();
            String password = conf.getHiRDBPassword();
            String url = conf.getHiRDBURL();

            // A missing user, password or URL stops construction before any connection is
            // attempted.
            if (_cimUtil.isNull(user)
                || _cimUtil.isNull(password)
                || _cimUtil.isNull(url)) {
                log.outException("CIMClient1", "KAPM02029-E",
                        "The initialize parameter is invalid.");
                throw new CIMException("General CIMException.",
                                       "The initialize parameter is invalid.");
            }
            // Uses the overload that takes no pool sizes, so the accessor is built with whatever
            // defaults the factory applies.
            initCIMClient(user, password, url);
        } catch (CIMUnavailableDatabaseException e) {
            log.outException("CIMClient1", "KAPM02070-E",
                    "A CIMUnavailableDatabaseException occurred." +
                    " Detailed message of exception = " +
                    e.getMessage());
            throw e;
        } catch (CIMHeldRepositoryException e) {
            log.outException("CIMClient1", "KAPM02080-E",
                    "A CIMHeldRepositoryException has occurred." +
                     " Exception message =" + e.getMessage());
            throw e;
        } catch (CIMException e) {
            log.outException("CIMClient1", "KAPM02055-E",
                    "CIMException occurred." +
                    " Description = " + e.getMessage());
            throw e;
        }
    }

    /**
     * Creates a client for the given context with explicit connection pool settings.
     *
     * @param context an <CODE>HSSOContext</CODE> must be set.
     * @param initSize initial number of connections in the pool.
     * @param ins number of connections added when the pool grows.
     */

    public CIMClient(HSSOContext context, int initSize, int ins)
                             throws CIMUnavailableDatabaseException,
                             CIMHeldRepositoryException,
                             CIMException {
        // Same flow as the context constructor; the only difference is that the caller's pool
        // sizes are used.
        if (this.log == null) {
            this.log = new LogOutPut("CIMClient");
        }
        log.outCall("CIMClient2");
        _cimUtil = new CIMInClientUtil();
        try {
            // As in the other constructors, the upgrade comes first and any failure aborts
            // construction before arguments are checked.
            upgradeDataBase();

            // The context is only tested for null here as well.
            if (_cimUtil.isNull(context)) {
                log.outException("CIMClient2", "KAPM02017-E", "The parameter is null.");
                throw new CIMException("Invalid parameter is passed to a method.", (Object) null);
            }

            CIMInReadInitConf conf = new CIMInReadInitConf();
            String user = conf.getHiRDBUser();
            String password = conf.getHiRDBPassword();
            String url = conf.getHiRDBURL();

            if ((_cimUtil.isNull(user)) || (_cimUtil.isNull(password))
                || (_cimUtil.isNull(url))) {
                log.outException("CIMClient2", "KAPM02029-E",
                        "The initialize parameter is invalid.");
                throw new CIMException("General CIMException.",
                                       "The initialize parameter is invalid.");
            }
            // `initSize` and `ins` are handed to the accessor factory as given; this constructor
            // does no range check, so zero or negative values reach the factory unchanged.
            initCIMClient(user, password, url, initSize, ins);
        } catch (CIMHeldRepositoryException e) {
            log.outException("CIMClient2", "KAPM02080-E",
                    "A CIMHeldRepositoryException has occurred." +
                    " Exception message =" + e.getMessage());
            throw e;
        } catch (CIMUnavailableDatabaseException e) {
            log.outException("CIMClient2", "KAPM02070-E",
                    "A CIMUnavailableDatabaseException occurred." +
                    " Detailed message of exception = " +
                    e.getMessage());
            throw e;
        } catch (CIMException e) {
            log.outException("CIMClient2", "KAPM02055-E",
                    "CIMException occurred." +
                    " Description = " + e.getMessage());
            throw e;
        }
    }

    /**
     * Creates a client for the given namespace, subject and protocol.
     * Connection pool settings are read from the configuration; if they
     * cannot be parsed, 5 initial and 3 incremental connections are used.
     */

    public CIMClient(CIMNameSpace namespace, HSSOSubject sub, String provider)
                             throws CIMUnavailableDatabaseException,
                             CIMHeldRepositoryException,
                             CIMException {
        // Shared lazy logger setup, as in every constructor.
        if (this.log == null) {
            this.log = new LogOutPut("CIMClient");
        }
        log.outCall("CIMClient3");
        _cimUtil = new CIMInClientUtil();

        try {
            // The upgrade runs before the namespace, subject and protocol are checked.
            upgradeDataBase();

            // All three arguments must be non-null. After that, only `provider` is checked
            // further; `namespace` and `sub` are not used otherwise.
            if ((_cimUtil.isNull(namespace))
                || (_cimUtil.isNull(sub))
                || (_cimUtil.isNull(provider))) {
                log.outException("CIMClient3", "KAPM02017-E", "The parameter is null.");
                throw new CIMException("Invalid parameter is passed to a method.", (Object) null);
            }
            // The provider string must be one that `isProtocol` accepts. The thrown exception
            // carries the rejected value.
            if (!_cimUtil.isProtocol(provider)) {
                log.outException("CIMClient3", "KAPM02018-E", "The parameter is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", provider);
            }

            // Credentials come from configuration, just as in the context constructors.
            CIMInReadInitConf conf = new CIMInReadInitConf();
            String user = conf.getHiRDBUser();
            String password = conf.getHiRDBPassword();
            String url = conf.getHiRDBURL();

            if ((_cimUtil.isNull(user)) || (_cimUtil.isNull(password))
                || (_cimUtil.isNull(url))) {
                log.outException("CIMClient3", "KAPM02029-E",
                        "The initialize parameter is invalid.");
                throw new CIMException("General CIMException.",
                                       "The initialize parameter is invalid.");
            }

            // Pool sizes also come from configuration, as strings that are parsed below.
            String temp = conf.getHiRDBInitConnection();
            String temp2 = conf.getHiRDBIncrementConnection();
            int initSize = 0;
            int ins = 0;
            // Both values are parsed inside one `try`. If either fails, both are reset. Example:
            // initial "10" and increment "x" first set `initSize` to 10, then the failure on "x"
            // resets the pair to 5 and 3. A null string also fails, because
            // `Integer.parseInt(null)` throws `NumberFormatException`.
            try {
                initSize = Integer.parseInt(temp, 10);
                ins = Integer.parseInt(temp2, 10);
            } catch (NumberFormatException err) {
                // Fallback pool sizes are used whenever either configured value is missing or not
                // a base-10 integer.
                initSize = 5;
                ins = 3;
            }

           initCIMClient(user, password, url, initSize, ins);
        } catch (CIMHeldRepositoryException e) {
            log.outException("CIMClient3", "KAPM02080-E",
                    "A CIMHeldRepositoryException has occurred." +
                    " Exception message =" + e.getMessage());
            throw e;
        } catch (CIMUnavailableDatabaseException e) {
            log.outException("CIMClient3", "KAPM02070-E",
                    "A CIMUnavailableDatabaseException occurred." +
                    " Detailed message of exception = " +
                    e.getMessage());
            throw e;
        } catch (CIMException e) {
            log.outException("CIMClient3", "KAPM02055-E",
                    "CIMException occurred." +
                    " Description = " + e.getMessage());
            throw e;
        }
    }

    /**
     * Creates a client after authenticating the given user.
     *
     * @param userID the user ID.
     * @param pass the password.
     */
    public CIMClient(final String userID, final String pass) throws CIMUnavailableDatabaseException,
                                                          CIMHeldRepositoryException,
                                                          CIMException,
                                                          HSSOAuthenticationException,
                                                          HSSOException {
        // Lazy logger setup, as in the other constructors.
        if (this.log == null) {
            this.log = new LogOutPut("CIMClient");
        }
        log.outCall("CIMClient4");
        _cimUtil = new CIMInClientUtil();
        try {
            // The upgrade runs before authentication, so a failed login still happens after the
            // upgrade attempt.
            upgradeDataBase();

            // The authentication module is initialised before `authenticate` is called.
            // Authentication errors leave construction before any database connection is opened.
            HbaseAuthenticationModule hsso = new HbaseAuthenticationModule();
            hsso.initialize();
            // A fresh state map is passed to `authenticate`; this constructor does not read it
            // afterwards.
            java.util.Map state = new HashMap();
            // The catches below name only CIM exception types, so the authentication exceptions
            // declared on this constructor propagate from here without the constructor's own log
            // lines.
            hsso.authenticate(userID, pass, state);

            // After authentication the database account still comes from configuration; the user
            // ID and password given by the caller are used only for the login check.
            CIMInReadInitConf conf = new CIMInReadInitConf();
            String user = conf.getHiRDBUser();
            String password = conf.getHiRDBPassword();
            String url = conf.getHiRDBURL();

            if ((_cimUtil.isNull(user)) || (_cimUtil.isNull(password))
                    || (_cimUtil.isNull(url))) {
                log.outException("CIMClient4", "KAPM02029-E",
                        "The initialize parameter is invalid.");
                throw new CIMException("General CIMException.",
                                       "The initialize parameter is invalid.");
            }

            // Pool sizes are parsed the same way as in the namespace constructor, falling back to
            // 5 and 3 on any parse failure.
            String temp = conf.getHiRDBInitConnection();
            String temp2 = conf.getHiRDBIncrementConnection();
            int initSize = 0;
            int ins = 0;
            try {
                initSize = Integer.parseInt(temp, 10);
                ins = Integer.parseInt(temp2, 10);
            } catch (NumberFormatException err) {
                initSize = 5;
                ins = 3;
            }
            // The accessor is opened with the parsed or fallback pool sizes.
            initCIMClient(user, password, url, initSize, ins);
        } catch (CIMHeldRepositoryException e) {
            log.outException("CIMClient4", "KAPM02080-E",
                    "A CIMHeldRepositoryException has occurred." +
                    " Exception message =" + e.getMessage());
            throw e;
        } catch (CIMUnavailableDatabaseException e) {
            log.outException("CIMClient4", "KAPM02070-E",
                    "A CIMUnavailableDatabaseException occurred." +
                    " Detailed message of exception = " +
                    e.getMessage());
            throw e;
        } catch (CIMException e) {
            log.outException("CIMClient4", "KAPM02055-E",
                    "CIMException occurred." +
                    " Description = " + e.getMessage());
            throw e;
        }
    }

    /**
     * Upgrades the database using <CODE>HDBdbvup</CODE>.
     *
     * @throws CIMUnavailableDatabaseException
     * @throws CIMHeldRepositoryException
     * @throws CIMException
     */
    private void upgradeDataBase() throws CIMUnavailableDatabaseException,
                                          CIMHeldRepositoryException,
                                          CIMException {
        // Kept outside the `try` so that `finally` can tell whether the upgrade object was created
        // before closing it.
        HDBdbvup bdbvup = null;
        try {
            // If the constructor throws, `bdbvup` stays null and the `finally` block skips
            // `close()`.
            bdbvup = new HDBdbvup();
            bdbvup.execute();
        } catch (HcmdsdbvupHeldRepositoryException e) {
            throw new CIMHeldRepositoryException(e.getMessage());
        } catch (HcmdsdbvupException e) {
            String message = e.getMessage();
            // Only a message exactly equal to this text becomes `CIMUnavailableDatabaseException`.
            // A null or different message falls through to the generic failure, and the original
            // message is then not carried along.
            if (message != null
                && message.equals("Database is not running.")) {
                throw new CIMUnavailableDatabaseException(message);
            }
            // The generic failure uses a fixed text, so callers cannot see the upgrade's own
            // message.
            throw new CIMException(
                    "An attempt to upgrade the database has failed.");
        } finally {
            // The upgrade object is closed on success and on every failure path, as long as it was
            // constructed.
            if (bdbvup != null) {
                bdbvup.close();
            }
        }
    }

    /**
     * Connects to the repository with a connection pool and loads the class
     * metadata if it has not been loaded yet.
     *
     * @param user the database user.
     * @param password the database password.
     * @param url the database URL.
     * @param initConnections initial number of pooled connections.
     * @param incrementConnections number of connections added when the pool grows.
     */

    private void initCIMClient(String user, String password, String url,
                               int initConnections, int incrementConnections)
                     throws CIMUnavailableDatabaseException,
                     CIMHeldRepositoryException,
                     CIMException {
        // Obtains a pooled accessor, switches it to manual commit, and loads the shared metadata
        // store inside a transaction that is rolled back at the end because nothing is written.
        log.outCall("initCIMClient");

        try {
            // Assigns the field directly. If this call throws on the first construction, `repFac`
            // stays null and the `finally` block skips its cleanup.
            repFac = RepositoryFactory2.getRepositoryAccesser(url, user, password,
                                    initConnections, incrementConnections);
            // A transaction must be open before the metadata store reads its tables through this
            // accessor.
            repFac.setTransaction();
            // With auto-commit off, nothing done through this accessor becomes permanent until a
            // method calls `commit()` explicitly.
            repFac.setAutoCommit(false);
            // The static store is built once per JVM from the first accessor. Later clients reuse
            // it even when they connect with different pool sizes.
            if (_tableMeta == null) {
                _tableMeta = new CIMInClassStore(repFac);
            }
        } catch (CIMClassNotFoundException e) {
            log.outException("initCIMClient", "KAPM02056-E",
                    "A CIMClassNotFoundException occurred.");
            throw new CIMException("General CIMException.", e);
        } catch (RepositoryHeldException e) {
            log.outException("initCIMClient", "KAPM02016-E",
                    "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            log.outException("initCIMClient", "KAPM02016-E",
                    "A RepositoryException occurred.");
            String message = e.getMessage();
            // Only the exact text "HiRDB is not running." maps to
            // `CIMUnavailableDatabaseException`; any other text is reported as a configuration
            // problem with the SQL cause attached.
            if (message.equals("HiRDB is not running.")) {
                throw new CIMUnavailableDatabaseException(message, e.getSQLException());
            } else {
                throw new CIMRepositoryException("The repository is configured incorrectly.", e.getSQLException());
            }
        } catch (CIMHeldRepositoryException e) {
            throw e;
        } catch (CIMException e) {
            log.outException("initCIMClient", "KAPM02055-E",
                    "CIMException occurred." +
                    " Description = " + e.getMessage());
            throw e;
        } finally {
            // Ends the initialisation transaction by rolling back, since metadata loading only
            // reads. The accessor stays open for later calls.
            if (repFac != null) {
                repFac.rollback();
                repFac.endTransaction();
            }
        }
    }

    /**
     * Connects to the repository and loads the class metadata if it has not
     * been loaded yet.
     *
     * @param user the database user.
     * @param password the database password.
     * @param url the database URL.
     */

    private void initCIMClient(String user, String password, String url)
                             throws CIMUnavailableDatabaseException,
                             CIMHeldRepositoryException,
                             CIMException {
        // Same steps as the pooled overload, but the accessor is requested without pool sizes.
        log.outCall("initCIMClient2");

        try {
            // If this throws on the first construction, `repFac` stays null and `finally` skips
            // the rollback.
            repFac = RepositoryFactory2.getRepositoryAccesser(url, user, password);
            repFac.setTransaction();
            repFac.setAutoCommit(false);
            if (_tableMeta == null) {
                // The accessor is passed cast to `RepositoryFactory`. A factory result of any
                // other type would fail with `ClassCastException`, which none of the catches below
                // names.
                _tableMeta = new CIMInClassStore((RepositoryFactory) repFac);
            }
        } catch (CIMClassNotFoundException e) {
            log.outException("initCIMClient2", "KAPM02056-E",
                    "A CIMClassNotFoundException occurred.");
            throw new CIMException("General CIMException.", e);
        } catch (RepositoryHeldException e) {
            log.outException("initCIMClient2", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            log.outException("initCIMClient2", "KAPM02016-E",
                             "A RepositoryException occurred.");
            String message = e.getMessage();
            if (message.equals("HiRDB is not running.")) {
                throw new CIMUnavailableDatabaseException(message, e.getSQLException());
            } else {
                throw new CIMRepositoryException("The repository is configured incorrectly.", e.getSQLException());
            }
        } catch (CIMHeldRepositoryException e) {
            throw e;
        } catch (CIMException e) {
            log.outException("initCIMClient2", "KAPM02055-E",
                             "CIMException occurred." +
                             " Description = " + e.getMessage());
            throw e;
        } finally {
            // Rolls back and ends the read-only initialisation transaction, leaving the accessor
            // open.
            if (repFac != null) {
                repFac.rollback();
                repFac.endTransaction();
            }
        }
    }

    /**
     * Closes the repository access.
     */
    public void close() {
        // The held accessor is closed. The shared metadata store and logger stay, so other clients
        // keep working.
        log.outCall("close");

        // Requires a successfully constructed client, because `repFac` is only set by
        // `initCIMClient`.
        repFac.close();
    }

    /**
     * Adds an instance to the table of its class.
     * <code>CIMException</code> is thrown when an instance with the same key
     * already exists or the parameters are invalid.
     *
     * @param obpth the object path of the instance to add.
     * @param inst the instance to add.
     * @return the object path of the added instance.
     * @exception CIMException
     * @exception CIMHeldRepositoryException
     */

    public CIMObjectPath createInstance(CIMObjectPath obpth, CIMInstance inst)
                             throws CIMException,
                             CIMHeldRepositoryException {
        // Checks the arguments, rejects a duplicate key, inserts one row carrying the path as its
        // ID column, and commits. All of this runs in one transaction.
        log.outCall("createInstance");
        try {
            // The transaction is opened before validation, so even argument errors go through the
            // rollback in the catch and the `endTransaction` in `finally`.
            repFac.setTransaction();

            // Both the path and the instance must be non-null before any other check runs.
            if ((_cimUtil.isNull(obpth)) || (_cimUtil.isNull(inst))) {
                log.outException("createInstance", "KAPM02017-E", "The parameter is null.");
                throw new CIMException("Invalid parameter is passed to a method.", (Object) null);
            }

            // The path must pass the helper's structural check before it is turned into a string
            // and parsed.
            if (!_cimUtil.isObjectPath(obpth)) {
                log.outException("createInstance", "KAPM02041-E",
                        "The CIMObjectPath is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }

            // The class name is taken from the path's string form. Despite its name, `tableName`
            // holds the class name; `tableName2` below is the physical table.
            String strObObj = obpth.toString();
            String tableName = CIMInHcmdsIdUtil.getTableName(strObObj);
            // Metadata lookup for the class named in the path; its keys and columns decide every
            // later check.
            CIMInClassTable meta = _tableMeta.getCIMClassType(tableName);

            // Every key property named in the path must be a key of this class.
            if (!meta.isIncludeKey(obpth)) {
                log.outException("createInstance", "KAPM02025-E",
                        "The CIMObjectPath contains an invalid property.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }

            // The instance must pass the helper's check, and every property it carries must be a
            // column of the class.
            if ((!_cimUtil.isInstance(inst))
                || (!meta.isIncludeProperty(inst))) {
                log.outException("createInstance", "KAPM02040-E",
                        "The CIMInstance is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", inst);
            }

            // The instance's class must be exactly the class named by the path, so an instance
            // cannot be stored under another class's table.
            String className = inst.getClassName();
            if (!className.equals(tableName)) {
                log.outException("createInstance", "KAPM02018-E", "The parameter is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", inst);
            }

            // Column/value pairs are built from the instance's properties.
            CIMInHashVectortable hashData = _cimUtil.getPropertyPairs(inst);
            String hcmdsIdKey = obpth.toString();
            // The full path string is stored in the `hcmdsID` column. Read methods skip this
            // column when they fill instances.
            hashData.put("hcmdsID", hcmdsIdKey);

            // The duplicate probe queries the class's key columns, using the key/value pairs
            // parsed from the path as the condition.
            Vector currentKeys = meta.getKeys();
            CIMInHashVectortable key = _cimUtil.getIdPairs(obpth);
            String tableName2 = _tableMeta.getTableName(tableName);
            // Any returned row means an instance with the same key values already exists.
            Enumeration id = repFac.getInstance(tableName2, key, currentKeys);

            // A duplicate is thrown as a `CIMException`, so the catch below rolls back the
            // transaction before rethrowing.
            if (id.hasMoreElements()) {
                log.outException("createInstance", "KAPM02020-E", "Duplicate data exists.");
                throw new CIMException("CIMElement already exists.", inst);
            }
            // The insert runs in the same transaction as the duplicate probe, and nothing is
            // permanent until the commit on the next line.
            repFac.createInstance(tableName2, hashData);

            // Commit happens only after the insert succeeds; every failure path after
            // `setTransaction` rolls back instead, except the held-repository path.
            repFac.commit();
            // The returned path is rebuilt from the class name and the instance's own key pairs,
            // not copied from the caller's path.
            return new CIMObjectPath(tableName, inst.getKeyValuePairs());
        } catch (CIMException e) {
            repFac.rollback();
            log.outException("createInstance", "KAPM02055-E",
                    "CIMException occurred." +
                    " Description = " + e.getMessage());
            throw e;
        } catch (CIMInDeadLockException e) {
            repFac.rollback();
            log.outWarn("createInstance", "KAPM02039-W", "A CIMInDeadLockException occurred.");
            throw new CIMProviderException("General CIMProviderException.", e.getSQLException());
        } catch (RepositoryHeldException e) {
            log.outException("createInstance", "KAPM02016-E",
                    "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            repFac.rollback();
            log.outException("createInstance", "KAPM02016-E",
                    "A RepositoryException occurred.");
            throw new CIMException("General CIMException.", e.getSQLException());
        } catch (Exception e) {
            repFac.rollback();
            log.outException("createInstance", "KAPM02054-E",
                    "Exception occurred. Description = " +
                    e.getMessage());
            throw new CIMException("General CIMException.", e);
        } finally {
            // Runs on every path, after the commit or rollback in the body or catch.
            repFac.endTransaction();
        }
    }

    /**
     * Returns the instance designated by the object path.
     *
     * @param obpth the object path of the instance.
     * @param includeQualifiers not used.
     * @param includeClassOrigin not used.
     * @param localOnly not used.
     * @param propertyList the properties to read. When null, all properties
     *                     are read; when empty, an instance without values is returned.
     */

    public CIMInstance getInstance(CIMObjectPath obpth,
                                   boolean includeQualifiers,
                                   boolean includeClassOrigin,
                                   boolean localOnly,
                                   String[] propertyList)
           throws CIMException,
           CIMHeldRepositoryException {
        // Reads one row by the path's keys and copies the requested columns into a fresh instance
        // of the class. The transaction is always rolled back in `finally` because nothing is
        // written.
        log.outCall("getInstance");
        try {
            // The transaction is opened before validation, so argument errors also reach the
            // rollback in `finally`.
            repFac.setTransaction();
            if (_cimUtil.isNull(obpth)) {
                log.outException("getInstance", "KAPM02017-E", "The parameter is null.");
                throw new CIMException("Invalid parameter is passed to a method.", (Object) null);
            }

            if (!_cimUtil.isObjectPath(obpth)) {
                log.outException("getInstance", "KAPM02041-E",
                        "The CIMObjectPath is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }

            String strObObj = obpth.toString();
            String tableName = CIMInHcmdsIdUtil.getTableName(strObObj);
            CIMInClassTable meta = _tableMeta.getCIMClassType(tableName);
            // The empty instance comes from the class definition built by `getClass`, so it
            // already has every non-ID property of the class before any column is read.
            CIMInstance inst = null;
            inst = getCIMInstance(tableName);

            String prop[] = null;
            int i = 0;

            // A null property list means all columns of the class, `hcmdsID` included. That column
            // is read and then skipped when the instance is filled below.
            if (_cimUtil.isNull(propertyList)) {
                Vector property = meta.getCollumns();
                int size = property.size();
                prop = new String[size];
                for (i = 0; i < size; i++) {
                    String pro = (String)property.get(i);
                    prop[i] = pro;
                }
            } else {
                // An empty list returns the template instance at once, before the key check and
                // without any query.
                if (propertyList.length == 0) {
                    return inst;
                }
                // Every requested name must be a column of the class; one unknown name rejects the
                // whole call.
                if (!meta.isIncludeProperty(propertyList)) {
                    log.outException("getInstance", "KAPM02042-E",
                            "The name of property is invalid.");
                    throw new CIMException("Invalid parameter is passed to a method.", propertyList);
                }
                // The caller's array is used directly as the column list.
                prop = propertyList;
            }
            // The key check comes after the property checks, so an invalid property is reported
            // first.
            if (!meta.isIncludeKey(obpth)) {
                log.outException("getInstance", "KAPM02025-E",
                        "The CIMObjectPath contains an invalid property.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }
            // The query condition is built from the key/value pairs in the path, and the selected
            // columns from the chosen names.
            CIMInHashVectortable key = _cimUtil.getIdPairs(obpth);
            Vector property = _cimUtil.getVector(prop);
            String tableName2 = _tableMeta.getTableName(tableName);
            // Each returned element is one row, as a column-name-to-value table.
            Enumeration id = repFac.getInstance(tableName2, key, property);

            // No row means the path does not match a stored instance.
            if (!id.hasMoreElements()) {
                log.outException("getInstance", "KAPM02012-E",
                        "Search data doesn't exist.");
                throw new CIMException("CIMElement cannot be found.", obpth);
            }

            // Only the first row is copied into the instance.
            CIMInHashVectortable hash = (CIMInHashVectortable)id.nextElement();
            String gpl = "";
            Enumeration keys = hash.keys();
            // Each column value is converted to a `CIMValue` using the type the metadata records
            // for that column.
            while (keys.hasMoreElements()) {
                String columnName = (String)keys.nextElement();
                // The ID column holds the path string and is not a property of the instance, so it
                // is skipped.
                if (!columnName.equals("hcmdsID")) {
                    Object obj = hash.get(columnName);
                    inst.setProperty(columnName,
                            _cimUtil.getCIMValue(meta.getType(columnName), obj));
                }
            }

            // A second row means the key does not identify one instance. The error is raised after
            // the first row was copied, so the partly filled instance is discarded.
            if (id.hasMoreElements()) {
                log.outException("getInstance", "KAPM02020-E", "Duplicate data exists.");
                throw new CIMException("General CIMException.",
                                       "Duplicate data exists.");
            }
            return inst;
        } catch (CIMException e) {
            log.outException("getInstance", "KAPM02055-E",
                    "CIMException occurred." +
                    " Description = " + e.getMessage());
            throw e;
        } catch (CIMInDeadLockException e) {
            log.outWarn("getInstance", "KAPM02039-W", "A CIMInDeadLockException occurred.");
            throw new CIMProviderException("General CIMProviderException.", e.getSQLException());
        } catch (RepositoryHeldException e) {
            log.outException("getInstance", "KAPM02016-E",
                    "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            log.outException("getInstance", "KAPM02016-E",
                    "A RepositoryException occurred.");
            throw new CIMException("General CIMException.", e.getSQLException());
        } finally {
            // Read-only, so every path, including a successful return, ends with a rollback before
            // the transaction is ended.
            repFac.rollback();
            repFac.endTransaction();
        }
    }

    /**
     * Updates all non-ID properties of the instance designated by the object path.
     *
     * @param obpth the object path of the instance to update.
     * @param inst the instance holding the new values.
     */

    public void setInstance(CIMObjectPath obpth, CIMInstance inst)
                             throws CIMException,
                             CIMHeldRepositoryException {
        // Lists every non-ID column of the class and hands off to the four-argument `setInstance`,
        // which does all other checks and opens its own transaction.
        log.outCall("setInstance1");
        try {
            // Tests `obpth` for null in both operands, so a null instance passes here and is
            // rejected by the delegate instead.
            if ((_cimUtil.isNull(obpth)) || (_cimUtil.isNull(obpth))) {
                log.outException("setInstance1", "KAPM02017-E", "The parameter is null.");
                throw new CIMException("Invalid parameter is passed to a method.", (Object) null);
            }

            if (!_cimUtil.isObjectPath(obpth)) {
                log.outException("setInstance1", "KAPM02041-E",
                        "The CIMObjectPath is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }

            // The class is taken from the path to find which columns exist.
            String strObObj = obpth.toString();
            String tableName = CIMInHcmdsIdUtil.getTableName(strObObj);
            CIMInClassTable meta = _tableMeta.getCIMClassType(tableName);
            // The update list starts from every metadata column of the class.
            Vector includeCollumn = meta.getCollumns();
            Enumeration enumuration = includeCollumn.elements();
            Vector vec = new Vector();

            // `hcmdsID` is left out so that the stored path string is never overwritten by a
            // whole-instance update.
            while (enumuration.hasMoreElements()) {
                String value = (String)enumuration.nextElement();
                if (!value.equals("hcmdsID")) {
                    vec.add(value);
                }
            }

            // The remaining names are copied into an array, because the delegate takes `String[]`.
            String[] arrayStr = new String[vec.size()];
            vec.copyInto(arrayStr);
            // `localOnly` is passed as false; the delegate does not read it.
            setInstance(obpth, inst, false, arrayStr);
        } catch (CIMException e) {
            log.outException("setInstance1", "KAPM02055-E",
                             "CIMException occurred." +
                             " Description = " + e.getMessage());
            throw e;
        }
    }

    /**
     * Updates the listed properties of the instance designated by the object path.
     * <code>CIMException</code> is thrown when the update would change a key
     * property or the instance does not exist.
     *
     * @param obpth the object path of the instance to update.
     * @param inst the instance holding the new values.
     * @param localOnly not used.
     * @param propertyList the properties to update.
     */

    public void setInstance(CIMObjectPath obpth, CIMInstance inst,
                            boolean localOnly, String propertyList[])
                             throws CIMException,
                             CIMHeldRepositoryException {
        // Updates the listed columns of the row found by the path's keys, refusing changes to key
        // properties. Commits only when at least one row was updated.
        log.outCall("setInstance2");
        try {
            // The transaction is opened before validation, so every failure below rolls back and
            // ends it.
            repFac.setTransaction();
            if ((_cimUtil.isNull(obpth)) || (_cimUtil.isNull(inst))
                || (_cimUtil.isNull(propertyList))) {
                log.outException("setInstance2", "KAPM02017-E", "The parameter is null.");
                throw new CIMException("Invalid parameter is passed to a method.", (Object) null);
            }

            if (!_cimUtil.isObjectPath(obpth)) {
                log.outException("setInstance2", "KAPM02041-E",
                        "The CIMObjectPath is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }

            String strObObj = obpth.toString();
            String tableName = CIMInHcmdsIdUtil.getTableName(strObObj);
            CIMInClassTable meta = _tableMeta.getCIMClassType(tableName);

            if (!meta.isIncludeKey(obpth)) {
                log.outException("setInstance2", "KAPM02025-E",
                        "The CIMObjectPath contains an invalid property.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }

            if ((!_cimUtil.isInstance(inst))
                || (!meta.isIncludeProperty(inst))) {
                log.outException("setInstance2", "KAPM02040-E",
                        "The CIMInstance is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", inst);
            }

            // The property list must pass the helper's string-array check, and each name must be a
            // column of the class.
            if ((!_cimUtil.isStringArray(propertyList)) ||
                (!meta.isIncludeProperty(propertyList))) {
                log.outException("setInstance2", "KAPM02042-E",
                        "The name of property is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", propertyList);
            }

            // The path's key pairs become the update condition.
            CIMInHashVectortable key = _cimUtil.getIdPairs(obpth);
            CIMInHashVectortable hiRDBInstance = _cimUtil.getPropertyPairs(inst);
            CIMInHashVectortable updatepro = new CIMInHashVectortable();
            // For each listed name, the value is taken from the instance's property pairs.
            // Example: list {"Size"} with instance Size=10 gives an update map {"Size": "10"},
            // assuming the helper renders that value as "10".
            for (int i = 0; i < propertyList.length; i++) {
                String name = propertyList[i];
                String value = (String)hiRDBInstance.get(name);
                updatepro.put(name, value);
            }
            // The helper compares the update map with the key values in the path and rejects an
            // update that would change a key property.
            if (!_cimUtil.isChangeableInstance(obpth, updatepro, 1)) {
                log.outException("setInstance2", "KAPM02027-E",
                        "The key property could not be changed.");
                throw new CIMException("Invalid parameter is passed to a method.", inst);
            }

            // The class name is mapped to its physical table only after all checks pass.
            String tableName2 = _tableMeta.getTableName(tableName);
            // The accessor returns the number of rows updated.
            int update = repFac.setInstance(tableName2, updatepro, key);

            // Zero updated rows means the path matches no stored instance; the resulting
            // `CIMException` is rolled back by the catch below.
            if (update == 0) {
                log.outException("setInstance2", "KAPM02010-E",
                        "Update data doesn't exist.");
                throw new CIMException("CIMElement cannot be found.", obpth);
            }
            // Commit happens only after at least one row was updated.
            repFac.commit();
        } catch (CIMException e) {
            repFac.rollback();
            log.outException("setInstance2", "KAPM02055-E",
                    "CIMException occurred." +
                    " Description = " + e.getMessage());
            throw e;
        } catch (CIMInDeadLockException e) {
            repFac.rollback();
            log.outWarn("setInstance2", "KAPM02039-W", "A CIMInDeadLockException occurred.");
            throw new CIMProviderException("General CIMProviderException.", e.getSQLException());
        } catch (RepositoryHeldException e) {
            log.outException("setInstance2", "KAPM02016-E",
                    "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            repFac.rollback();
            log.outException("setInstance2", "KAPM02016-E",
                    "A RepositoryException occurred.");
            throw new CIMException("General CIMException.", e.getSQLException());
        } catch (Exception e) {
            repFac.rollback();
            log.outException("setInstance2", "KAPM02054-E",
                    "Exception occurred. Description = " +
                    e.getMessage());
            throw new CIMException("General CIMException.", e);
        } finally {
            repFac.endTransaction();
        }
    }

    /**
     * Deletes the instance designated by the object path from the repository.
     * <code>CIMException</code> is thrown when the instance does not exist.
     *
     * @param obpth the object path of the instance to delete.
     * @exception CIMException
     * @exception CIMHeldRepositoryException
     */

    public void deleteInstance(CIMObjectPath obpth)
                             throws CIMException,
                             CIMHeldRepositoryException {
        // Deletes the row or rows matching the path's key pairs and commits. A match count of zero
        // is reported as not found.
        log.outCall("deleteInstance");
        try {
            // The transaction is opened before validation, as in the other write methods.
            repFac.setTransaction();
            if (_cimUtil.isNull(obpth)) {
                log.outException("deleteInstance", "KAPM02017-E", "The parameter is null.");
                throw new CIMException("Invalid parameter is passed to a method.", (Object) null);
            }

            if (!_cimUtil.isObjectPath(obpth)) {
                log.outException("deleteInstance", "KAPM02041-E",
                        "The CIMObjectPath is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }

            String strObObj = obpth.toString();
            String tableName = CIMInHcmdsIdUtil.getTableName(strObObj);
            CIMInClassTable meta = _tableMeta.getCIMClassType(tableName);

            // The path's key properties must all be keys of the class, or nothing is deleted.
            if (!meta.isIncludeKey(obpth)) {
                log.outException("deleteInstance", "KAPM02025-E",
                        "The CIMObjectPath contains an invalid property.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }

            // The delete condition is built only from the key pairs parsed from the path.
            CIMInHashVectortable key = _cimUtil.getIdPairs(obpth);
            String tableName2 = _tableMeta.getTableName(tableName);
            // The accessor returns the number of deleted rows.
            int delete = repFac.deleteInstance(tableName2, key);

            // Zero deleted rows raises not found, which the catch turns into a rollback.
            if (delete == 0) {
                log.outException("deleteInstance", "KAPM02011-E",
                        "Delete data doesn't exist.");
                throw new CIMException("CIMElement cannot be found.", obpth);
            }

            // Committed only after a non-zero delete count.
            repFac.commit();
        } catch (CIMException e) {
            repFac.rollback();
            log.outException("deleteInstance", "KAPM02055-E",
                             "CIMException occurred." +
                             " Description = " + e.getMessage());
            throw e;
        } catch (CIMInDeadLockException e) {
            repFac.rollback();
            log.outWarn("deleteInstance", "KAPM02039-W", "A CIMInDeadLockException occurred.");
            throw new CIMProviderException("General CIMProviderException.", e.getSQLException());
        } catch (RepositoryHeldException e) {
            log.outException("deleteInstance", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            repFac.rollback();
            log.outException("deleteInstance", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMException("General CIMException.", e.getSQLException());
        } catch (Exception e) {
            repFac.rollback();
            log.outException("deleteInstance", "KAPM02054-E",
                             "Exception occurred. Description = " +
                             e.getMessage());
            throw new CIMException("General CIMException.", e);
        } finally {
            repFac.endTransaction();
        }
    }

    /**
     * Deletes the rows of the instance's class table that match the instance's non-null key values
     * and returns how many were deleted. It validates nothing itself, so a null instance or a
     * non-string key value fails inside the `try` and is wrapped as `CIMException` after a
     * rollback.
     */
    public int deleteAllInstance(CIMInstance inst)
                             throws CIMException,
                             CIMHeldRepositoryException {
        log.outCall("deleteAllInstance");
        // Declared outside the `try` so that the count can be returned after `finally` has ended
        // the transaction.
        int delete = 0;
        try {
            repFac.setTransaction();
            // The condition map is built from the instance's key properties, not from an object
            // path.
            CIMInHashVectortable key = new CIMInHashVectortable();
            Vector qualifiersV = inst.getKeyValuePairs();
            // Each key value is cast to `String`, so a key of another type throws
            // `ClassCastException`, which the general catch wraps.
            for (int i = 0; i < qualifiersV.size(); i++) {
                CIMProperty prop = (CIMProperty)qualifiersV.get(i);
                String name = prop.getName();
                CIMValue value = (CIMValue)prop.getValue();
                Object valueObj = value.getValue();
                // Keys with a null value are left out of the condition map, so fewer conditions
                // are passed to the accessor. The match is then wider than the full key.
                if (valueObj != null) {
                    key.put(name, (String)valueObj);
                }
            }
            // The table is looked up from the instance's own class name.
            String tableName2 = _tableMeta.getTableName(inst.getClassName());
            // A count of zero is returned normally here; unlike `deleteInstance`, it is not
            // treated as an error.
            delete = repFac.deleteInstance(tableName2, key);
            repFac.commit();
        } catch (CIMInDeadLockException e) {
            repFac.rollback();
            log.outWarn("deleteAllInstance", "KAPM02039-W", "A CIMInDeadLockException occurred.");
            throw new CIMProviderException("General CIMProviderException.", e.getSQLException());
        } catch (RepositoryHeldException e) {
            log.outException("deleteAllInstance", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            repFac.rollback();
            log.outException("deleteAllInstance", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMException("General CIMException.", e.getSQLException());
        } catch (Exception e) {
            repFac.rollback();
            log.outException("deleteAllInstance", "KAPM02054-E",
                             "Exception occurred. Description = " +
                             e.getMessage());
            throw new CIMException("General CIMException.", e);
        } finally {
            repFac.endTransaction();
        }
        // Reached only when no exception was thrown, after `finally` has ended the transaction.
        return delete;
    }

    /**
     * Deletes rows of the association table linked to the instance, passing its non-null key
     * values and the name of the reference property to the accessor. Then it commits.
     */
    public void deleteAssocAllInstance(CIMInstance inst, String association, String reference)
                                                         throws CIMException,
                             CIMHeldRepositoryException {
        // Log lines from this method appear under the name `deleteAllInstance`, so log searches
        // should use that name.
        log.outCall("deleteAllInstance");
        try {
            // As in `deleteAllInstance`, nothing is validated before the `try`, so null arguments
            // surface as wrapped `CIMException`s after a rollback.
            repFac.setTransaction();
            CIMInHashVectortable key = new CIMInHashVectortable();
            Vector qualifiersV = inst.getKeyValuePairs();
            for (int i = 0; i < qualifiersV.size(); i++) {
                CIMProperty prop = (CIMProperty)qualifiersV.get(i);
                String name = prop.getName();
                CIMValue value = (CIMValue)prop.getValue();
                Object valueObj = value.getValue();
                if (valueObj != null) {
                    key.put(name, (String)valueObj);
                }
            }
            // The table is looked up from the association class name, not from the instance's
            // class.
            String tableName2 = _tableMeta.getTableName(association);
            // The accessor does the matching through the `reference` column. No count is returned
            // or checked, so deleting nothing is not an error.
            repFac.deleteAssocAllInstance(tableName2, key, reference);
            repFac.commit();
        } catch (CIMInDeadLockException e) {
            repFac.rollback();
            log.outWarn("deleteAllInstance", "KAPM02039-W", "A CIMInDeadLockException occurred.");
            throw new CIMProviderException("General CIMProviderException.", e.getSQLException());
        } catch (RepositoryHeldException e) {
            log.outException("deleteAllInstance", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            repFac.rollback();
            log.outException("deleteAllInstance", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMException("General CIMException.", e.getSQLException());
        } catch (Exception e) {
            repFac.rollback();
            log.outException("deleteAllInstance", "KAPM02054-E",
                             "Exception occurred. Description = " +
                             e.getMessage());
            throw new CIMException("General CIMException.", e);
        } finally {
            repFac.endTransaction();
        }
    }

    /**
     * Returns all instances of the class designated by the object path.
     *
     * @param obpth the object path specifying the class name.
     * @return the instances of the class.
     */

    public Enumeration enumerateInstances(CIMObjectPath obpth, boolean deep,
                                          boolean localOnly,
                                          boolean includeQualifiers,
                                          boolean includeClassOrigin,
                                          String[] foo)
                             throws CIMException,
                             CIMHeldRepositoryException {
        // Reads every row of the class table and turns each one into an instance built from the
        // class definition. The boolean flags and the property array are not read.
        log.outCall("enumerateInstances");
        try {
            // Opened before validation, and always rolled back in `finally` because nothing is
            // written.
            repFac.setTransaction();
            if (_cimUtil.isNull(obpth)) {
                log.outException("enumerateInstances", "KAPM02017-E", "The parameter is null.");
                throw new CIMException("Invalid parameter is passed to a method.", (Object) null);
            }

            if (!_cimUtil.isObjectPath(obpth)) {
                log.outException("enumerateInstances", "KAPM02041-E",
                        "The CIMObjectPath is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }

            String strObObj = obpth.toString();
            String tableName = CIMInHcmdsIdUtil.getTableName(strObObj);
            CIMInClassTable meta = _tableMeta.getCIMClassType(tableName);

            // All metadata columns are selected, `hcmdsID` included; that column is skipped when
            // instances are filled.
            Vector property = meta.getCollumns();
            String tableName2 = _tableMeta.getTableName(tableName);
            CIMClass classInf = null;
            // The two-argument overload is called without a condition map, so all rows of the
            // table are read.
            Enumeration id = repFac.getInstance(tableName2, property);
            CIMInstance inst = null;
            Vector allInst = new Vector();
            String columnName;
            // The class definition is fetched once and reused as the template for every row.
            classInf = this.getClass(new CIMObjectPath(tableName));

            // The whole result is collected into a `Vector` in memory before it is returned, so
            // the returned `Enumeration` does not depend on the transaction that `finally` ends.
            while (id.hasMoreElements()) {
                // A new instance per row, so rows do not share property objects.
                inst = classInf.newInstance();
                CIMInHashVectortable hash = (CIMInHashVectortable)id.
                                            nextElement();
                Enumeration keys = hash.keys();
                while (keys.hasMoreElements()) {
                    columnName = (String)keys.nextElement();
                    // The stored path column is skipped, just as in `getInstance`.
                    if (!columnName.equals("hcmdsID")) {
                        inst.setProperty(columnName,
                                _cimUtil.getCIMValue(meta.getType(columnName),
                                                     hash.get(columnName)));
                    }
                }
                allInst.add(inst);
            }

            // An empty table yields an empty `Enumeration`, not an exception.
            return allInst.elements();
        } catch (CIMException e) {
            log.outException("enumerateInstances", "KAPM02055-E",
                             "CIMException occurred." +
                             " Description = " + e.getMessage());
            throw e;
        } catch (CIMInDeadLockException e) {
            log.outWarn("enumerateInstances", "KAPM02039-W", "A CIMInDeadLockException occurred.");
            throw new CIMProviderException("General CIMProviderException.", e.getSQLException());
        } catch (RepositoryHeldException e) {
            log.outException("enumerateInstances", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            log.outException("enumerateInstances", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMException("General CIMException.", e.getSQLException());
        } finally {
            // The read-only transaction is rolled back and ended even after a successful return.
            repFac.rollback();
            repFac.endTransaction();
        }
    }

    /**
     * Returns the object paths of all instances of the designated class.
     *
     * @param obpth the object path specifying the class name.
     * @return the object paths of the instances.
     */

    public Enumeration enumerateInstanceNames(CIMObjectPath obpth)
                             throws CIMException,
                             CIMHeldRepositoryException {
        // Builds on `enumerateInstances`, which handles validation and the transaction, and keeps
        // only the object paths.
        log.outCall("enumerateInstanceNames");
        try {
            // The flags passed here are not read by `enumerateInstances`.
            Enumeration allInst = this.enumerateInstances(obpth, false, false,
                                                          true, false, null);
            Vector names = new Vector();
            while (allInst.hasMoreElements()) {
                CIMInstance inst = (CIMInstance)allInst.nextElement();
                CIMObjectPath op = inst.getObjectPath();
                // Instances whose `getObjectPath()` returns null are left out, so the result can
                // be shorter than the number of rows.
                if (!_cimUtil.isNull(op)) {
                    names.add(op);
                }
            }
            return names.elements();
        } catch (CIMException e) {
            log.outException("enumerateInstanceNames", "KAPM02055-E",
                             "CIMException occurred." +
                             " Description = " + e.getMessage());
            throw e;
        }
    }

    /**
     * Returns the value of one property of the instance designated by the object path.
     *
     * @param obpth the object path of the instance.
     * @param propertyName the name of the property.
     */

    public CIMValue getProperty(CIMObjectPath obpth, String propertyName)
                             throws CIMException,
                             CIMHeldRepositoryException {
        // Reads one column of the row found by the path's keys and returns it as a `CIMValue` of
        // the type the metadata records. It fails when no row or more than one row matches.
        log.outCall("getProperty");
        try {
            repFac.setTransaction();
            if ((_cimUtil.isNull(obpth)) || (_cimUtil.isNull(propertyName))) {
                log.outException("getProperty", "KAPM02017-E", "The parameter is null.");
                throw new CIMException("Invalid parameter is passed to a method.", (Object) null);
            }
            if (!_cimUtil.isObjectPath(obpth)) {
                log.outException("getProperty", "KAPM02041-E",
                        "The CIMObjectPath is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }

            String strObObj = obpth.toString();
            String tableName = CIMInHcmdsIdUtil.getTableName(strObObj);
            CIMInClassTable meta = _tableMeta.getCIMClassType(tableName);
            // The name is wrapped in a one-element array because `isIncludeProperty` is called
            // with an array here.
            String propName[] = new String[1];
            propName[0] = propertyName;

            if (!meta.isIncludeKey(obpth)) {
                log.outException("getProperty", "KAPM02025-E",
                        "The CIMObjectPath contains an invalid property.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }
            // An unknown property name is rejected, with the path attached to the exception.
            if (!meta.isIncludeProperty(propName)) {
                log.outException("getProperty", "KAPM02042-E",
                        "The name of property is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }
            // Only the requested column is selected, with the path's key pairs as the condition.
            CIMInHashVectortable key = _cimUtil.getIdPairs(obpth);
            Vector pro = new Vector();
            pro.add(propertyName);
            String tableName2 = _tableMeta.getTableName(tableName);
            // At most the first row is read; a second row triggers the duplicate check below.
            Enumeration id = repFac.getInstance(tableName2, key, pro);
            if (!id.hasMoreElements()) {
                log.outException("getProperty", "KAPM02012-E",
                        "Search data doesn't exist.");
                throw new CIMException("CIMElement cannot be found.", obpth);
            }

            // The raw column value is converted using the column's metadata type.
            CIMInHashVectortable hash = (CIMInHashVectortable)id.nextElement();
            Object valueObj = hash.get(propertyName);
            CIMValue value = _cimUtil.getCIMValue(meta.getType(propertyName),
                                                  valueObj);
            // The duplicate check runs after conversion, so a conversion failure is reported
            // before a duplicate.
            if (id.hasMoreElements()) {
                log.outException("getProperty", "KAPM02020-E",
                        "Duplicate data exists.");
                throw new CIMException("General CIMException.",
                                       "Duplicate data exists.");
            }
            return value;
        } catch (CIMException e) {
            log.outException("getProperty", "KAPM02055-E",
                    "CIMException occurred." +
                    " Description = " + e.getMessage());
            throw e;
        } catch (CIMInDeadLockException e) {
            log.outWarn("getProperty", "KAPM02039-W", "A CIMInDeadLockException occurred.");
            throw new CIMProviderException("General CIMProviderException.", e.getSQLException());
        } catch (RepositoryHeldException e) {
            log.outException("getProperty", "KAPM02016-E",
                    "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            log.outException("getProperty", "KAPM02016-E",
                    "A RepositoryException occurred.");
            throw new CIMException("General CIMException.", e.getSQLException());
        } finally {
            // Read-only, so the transaction is always rolled back before it is ended.
            repFac.rollback();
            repFac.endTransaction();
        }
    }

    /**
     * Sets one property of the designated instance to a null value.
     *
     * @param obpth the object path of the instance.
     * @param propertyName the name of the property.
     */

    public void setProperty(CIMObjectPath obpth, String propertyName)
                             throws CIMException,
                             CIMHeldRepositoryException {
        // Delegates to the three-argument `setProperty` with a freshly constructed `CIMValue`.
        // That method takes its clearing branch only when the value reports `isNullValue()`.
        log.outCall("setProperty1");
        try {
            // The delegate opens and ends its own transaction, so this method does no transaction
            // handling.
            CIMValue newValue = new CIMValue();
            setProperty(obpth, propertyName, newValue);
        } catch (CIMException e) {
            log.outException("setProperty1", "KAPM02055-E",
                    "CIMException occurred." +
                    " Description = " + e.getMessage());
            throw e;
        }
    }

    /**
     * Updates one property of the designated instance.
     * A null value clears the column.
     *
     * @param obpth the object path of the instance.
     * @param propertyName the name of the property.
     * @param newValue the new value of the property.
     */

    public void setProperty(CIMObjectPath obpth, String propertyName,
                            CIMValue newValue)
                             throws CIMException,
                             CIMHeldRepositoryException {
        // Writes one column of the row matched by the path's keys, refusing to change a key
        // property. A null value goes through a separate accessor call that is given only the
        // column name.
        log.outCall("setProperty2");
        try {
            // Opened before validation, so any failure below is rolled back by a catch and ended
            // in `finally`.
            repFac.setTransaction();
            if ((_cimUtil.isNull(obpth)) || (_cimUtil.isNull(propertyName))
                    || (_cimUtil.isNull(newValue))) {
                log.outException("setProperty2", "KAPM02017-E", "The parameter is null.");
                throw new CIMException("Invalid parameter is passed to a method.", (Object) null);
            }

            if (!_cimUtil.isObjectPath(obpth)) {
                log.outException("setProperty2", "KAPM02041-E",
                        "The CIMObjectPath is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }

            String strObObj = obpth.toString();
            String tableName = CIMInHcmdsIdUtil.getTableName(strObObj);
            CIMInClassTable meta = _tableMeta.getCIMClassType(tableName);
            String propName[] = new String[1];
            propName[0] = propertyName;

            if (!meta.isIncludeKey(obpth)) {
                log.outException("setProperty2", "KAPM02025-E",
                        "The CIMObjectPath contains an invalid property.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }

            if (!meta.isIncludeProperty(propName)) {
                log.outException("setProperty2", "KAPM02042-E",
                        "The name of property is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }

            // The path's key pairs form the update condition in both branches below.
            CIMInHashVectortable key = _cimUtil.getIdPairs(obpth);
            CIMInHashVectortable newData = new CIMInHashVectortable();

            String tableName2;
            int i;
            // The branch is decided by the value's `isNullValue()`, not by a Java null check; a
            // Java null was already rejected above.
            if (!newValue.isNullValue()) {
                // The value is stored as its `toString()` form. Example: an integer 42 becomes the
                // map entry name → "42".
                newData.put(propertyName, newValue.getValue().toString());

                // The two-argument `isChangeableInstance` compares this entry with the path's keys
                // and rejects the update if it would change a key.
                if (!_cimUtil.isChangeableInstance(obpth, newData)) {
                    log.outException("setProperty2", "KAPM02027-E",
                            "The key property could not be changed.");
                    throw new CIMException("Invalid parameter is passed to a method.", propertyName);
                }
                tableName2 = _tableMeta.getTableName(tableName);
                // The returned update count is checked below.
                i = repFac.setInstance(tableName2, newData, key);
            } else {
                // The empty string is used only for the key-change check; the accessor call below
                // receives the column name and not this map.
                newData.put(propertyName, "");
                if (!_cimUtil.isChangeableInstance(obpth, newData)) {
                    log.outException("setProperty2", "KAPM02027-E",
                            "The key property could not be changed.");
                    throw new CIMException("Invalid parameter is passed to a method.", propertyName);
                }
                tableName2 = _tableMeta.getTableName(tableName);
                // This overload takes just the column name and the key condition, leaving the
                // column contents to the accessor.
                i = repFac.setInstance(tableName2, propertyName, key);
            }

            // Zero updated rows means the path matches no instance; the exception is rolled back
            // in the catch.
            if (i == 0) {
                log.outException("setProperty2", "KAPM02010-E",
                                 "Update data doesn't exist.");
                throw new CIMException("CIMElement cannot be found.", obpth);
            }
            repFac.commit();
        } catch (CIMException e) {
            repFac.rollback();
            log.outException("setProperty2", "KAPM02055-E",
                             "CIMException occurred." +
                             " Description = " + e.getMessage());
            throw e;
        } catch (CIMInDeadLockException e) {
            repFac.rollback();
            log.outWarn("setProperty2", "KAPM02039-W", "A CIMInDeadLockException occurred.");
            throw new CIMProviderException("General CIMProviderException.", e.getSQLException());
        } catch (RepositoryHeldException e) {
            log.outException("setProperty2", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            repFac.rollback();
            log.outException("setProperty2", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMException("General CIMException.", e.getSQLException());
        } catch (Exception e) {
            repFac.rollback();
            log.outException("setProperty2", "KAPM02054-E",
                             "Exception occurred. Description = " +
                             e.getMessage());
            throw new CIMException("General CIMException.", e);
        } finally {
            repFac.endTransaction();
        }
    }

    /**
     * An unsupported method.
     *
     * @exception CIMException
     */
    public Enumeration execQuery(CIMObjectPath obpth, String query,
                                 String ql) throws CIMException {
        // Always throws, so callers must not rely on query support from this client.
        throw new CIMException("The action is not supported.");
    }

    /**
     * An unsupported method.
     *
     * @exception CIMException
     */
    public Enumeration associators(CIMObjectPath objectName) throws CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * Returns the objects associated with the designated object through the
     * association class.
     *
     * @param objectName the object whose associated objects are searched.
     * @param assocClass the association class.
     * @param resultClass not used.
     * @param role the property of the association referring to the designated object.
     * @param resultRole the property of the association referring to the associated objects.
     * @exception CIMException
     */
    public Enumeration associators(CIMObjectPath objectName, String assocClass,

                                   String resultClass, String role,
                                   String resultRole, boolean includeQualifiers,
                                   boolean includeClassOrigin,
                                   String[] propertyList)
                         throws CIMException,
                         CIMHeldRepositoryException {
        // Finds association rows whose `role` column holds this object's path, then resolves the
        // other end named in `resultRole`. Class-only ends are added as `CIMClass` objects, and
        // keyed ends are added as instances read through one query per end class.
        log.outCall("associators");
        try {
            repFac.setTransaction();
            // `objectName`, `assocClass`, `role` and `resultRole` must be non-null; `resultClass`
            // and the flags are not checked or used.
            if (_cimUtil.isNull(objectName) || _cimUtil.isNull(assocClass) ||
                _cimUtil.isNull(role) || _cimUtil.isNull(resultRole)) {
                log.outException("associators",
                                 "KAPM02017-E", "The parameter is null.");
                throw new CIMException(
                        "Invalid parameter is passed to a method.", (Object) null);
            }
            if (!_cimUtil.isObjectPath(objectName)) {
                log.outException("associators",
                                 "KAPM02041-E", "The CIMObjectPath is invalid.");
                throw new CIMException(
                        "Invalid parameter is passed to a method.", objectName);
            }

            // All three names must also pass the helper's string check. The exception carries an
            // empty string, not the offending name.
            if (!this._cimUtil.isString(assocClass) ||
                !this._cimUtil.isString(role) ||
                !this._cimUtil.isString(resultRole)) {
                log.outException("associators", "KAPM02018-E",
                        "The parameter is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", "");
            }
            String assocString = null;
            Vector searchKeys = null;

            // Metadata of the association class.
            CIMInClassTable classStore_assoc = this._tableMeta.
                    getCIMClassType(assocClass);

            // Both role names must be properties of the association class before any query is run.
            if (!classStore_assoc.isIncludeProperty(role)) {
                log.outException("associators",
                                 "KAPM02042-E", "The name of property is invalid.");
                throw new CIMException(
                        "Invalid parameter is passed to a method.", role);
            }

            if (!classStore_assoc.isIncludeProperty(resultRole)) {
                log.outException("associators",
                                 "KAPM02042-E", "The name of property is invalid.");
                throw new CIMException(
                        "Invalid parameter is passed to a method.", resultRole);
            }
            // Table name of the association class.
            String tableName2 = this._tableMeta.getTableName(assocClass);

            assocString = objectName.toString();

            // Search the association rows referring to the designated object.
            CIMInHashVectortable searchKeysMap = new CIMInHashVectortable();
            // The condition matches rows whose `role` column equals the full path string of the
            // object, which is how association rows store their references.
            searchKeysMap.put(role, assocString);
            // All association columns are read, so the `resultRole` value is available for each
            // row.
            searchKeys = classStore_assoc.getCollumns();

            // First query: the association rows that point at the object.
            Enumeration assocInstances = this.repFac.getInstance(tableName2,
                    searchKeysMap, searchKeys);

            // Classes of the associated objects, keyed by class name.
            CIMInHashVectortable classTable = new CIMInHashVectortable();
            // Collects the final result. It can hold both `CIMClass` objects, for ends without
            // keys, and instances, from the second phase.
            Vector arrayClass = new Vector();
            while (assocInstances.hasMoreElements()) {
                CIMInHashVectortable mapProperty = (
                        CIMInHashVectortable)assocInstances.
                        nextElement();
                // The `resultRole` column holds the path string of the other end; the class name
                // is derived from it.
                String endKey = (String)mapProperty.get(resultRole);

                String className = CIMInHcmdsIdUtil.getTableName(endKey);

                // An end path without keys refers to a class rather than an instance, so its class
                // definition is added directly, once per such row.
                if (!CIMInHcmdsIdUtil.isHasKeys(endKey)) {
                    CIMClass cls = this.getClass(new CIMObjectPath(
                            className));
                    arrayClass.add(cls);
                } else {
                    // Keyed ends only record their class once, so each end class is queried a
                    // single time below. Example: three rows pointing at two instances of one
                    // class and one of another give two entries and two queries.
                    if ((CIMClass)classTable.get(className) == null) {
                        classTable.put(className,
                                       this.getClass(new CIMObjectPath(className)));
                    }
                }
            }

            // Second phase: one query per distinct end class recorded above.
            Enumeration e = classTable.keys();

            while (e.hasMoreElements()) {
                String keys = (String)e.nextElement();
                CIMInClassTable meta = this._tableMeta.getCIMClassType(keys);
                Vector property = meta.getCollumns();
                String tableName = this._tableMeta.getTableName(keys);
                // The five-argument `getInstance` gets the association table, the end class's
                // table, the `resultRole` column and the same role condition, so the rows come
                // back already linked through the association.
                Enumeration id = this.repFac.getInstance(tableName2, tableName,
                        resultRole, searchKeysMap, property);

                // The end class's definition, fetched in the first phase, serves as the template
                // for each returned row.
                CIMClass classInf = (CIMClass)classTable.get(keys);
                while (id.hasMoreElements()) {
                    CIMInstance inst = classInf.newInstance();
                    CIMInHashVectortable hash = (CIMInHashVectortable)
                                                id.nextElement();
                    Enumeration keys2 = hash.keys();
                    while (keys2.hasMoreElements()) {
                        String columnName = (String)keys2.nextElement();
                        if (!columnName.equals("hcmdsID")) {
                            inst.setProperty(columnName,
                                             this._cimUtil.getCIMValue(meta.getType(columnName),
                                    hash.get(columnName)));
                        }
                    }
                    // Each filled instance joins any class objects added in the first phase.
                    arrayClass.add(inst);
                }
            }
            // The result is fully built in memory, so it stays usable after `finally` ends the
            // transaction.
            return arrayClass.elements();
        } catch (CIMException e) {
            log.outException("associators",
                             "KAPM02055-E", "CIMException occurred. " +
                             "Description = " + e.getMessage());
            throw e;
        } catch (CIMInDeadLockException e) {
            log.outWarn("associators",
                        "KAPM02039-W", "A CIMInDeadLockException occurred.");
            throw new CIMProviderException("General CIMProviderException.", e.getSQLException());
        } catch (RepositoryHeldException e) {
            log.outException("associators", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            log.outException("associators", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMException("General CIMException.", e.getSQLException());
        } finally {
            // Read-only, so the transaction is always rolled back before it is ended.
            repFac.rollback();
            repFac.endTransaction();
        }
    }

    /**
     * An unsupported method.
     *
     * @exception CIMException
     */

    public Enumeration associatorNames(CIMObjectPath objectName) throws CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * Returns the object paths of the objects associated with the designated
     * object through the association class.
     *
     * @param objectName the object whose associated objects are searched.
     * @param assocClass the association class.
     * @param resultClass not used.
     * @param role the property of the association referring to the designated object.
     * @param resultRole the property of the association referring to the associated objects.
     * @return the object paths of the associated objects.
     */
    public Enumeration associatorNames(CIMObjectPath objectName,
                                       String assocClass, String resultClass,
                                       String role,
                                       String resultRole)
                         throws CIMException,
                         CIMHeldRepositoryException {
        // Runs the same two-phase lookup as `associators`, but adds object paths for keyed ends.
        log.outCall("associatorNames");
        try {
            repFac.setTransaction();
            if (_cimUtil.isNull(objectName) || _cimUtil.isNull(assocClass) ||
                _cimUtil.isNull(role) || _cimUtil.isNull(resultRole)) {
                log.outException("associatorNames",
                                 "KAPM02017-E", "The parameter is null.");
                throw new CIMException(
                        "Invalid parameter is passed to a method.", (Object) null);
            }
            if (!_cimUtil.isObjectPath(objectName)) {
                log.outException("associatorNames",
                                 "KAPM02041-E", "The CIMObjectPath is invalid.");
                throw new CIMException(
                        "Invalid parameter is passed to a method.", objectName);
            }

            if (!this._cimUtil.isString(assocClass) ||
                !this._cimUtil.isString(role) ||
                !this._cimUtil.isString(resultRole)) {
                log.outException("associatorNames", "KAPM02018-E",
                        "The parameter is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", "");
            }

            String assocString = null;
            Vector searchKeys = null;

            // Metadata of the association class.
            CIMInClassTable classStore_assoc = this._tableMeta.
                    getCIMClassType(assocClass);

            if (!classStore_assoc.isIncludeProperty(role)) {
                log.outException("associatorNames",
                                 "KAPM02042-E", "The name of property is invalid.");
                throw new CIMException(
                        "Invalid parameter is passed to a method.", role);
            }
            if (!classStore_assoc.isIncludeProperty(resultRole)) {
                log.outException("associatorNames",
                                 "KAPM02042-E", "The name of property is invalid.");
                throw new CIMException(
                        "Invalid parameter is passed to a method.", resultRole);
            }

            // Table name of the association class.
            String tableName2 = this._tableMeta.getTableName(assocClass);

            assocString = objectName.toString();

            // Search the association rows referring to the designated object.
            CIMInHashVectortable searchKeysMap = new CIMInHashVectortable();
            searchKeysMap.put(role, assocString);
            searchKeys = classStore_assoc.getCollumns();

            Enumeration assocInstances = this.repFac.getInstance(tableName2,
                    searchKeysMap, searchKeys);

            // Classes of the associated objects, keyed by class name.
            CIMInHashVectortable classTable = new CIMInHashVectortable();
            Vector arrayClass = new Vector();

            // Classifies each referenced end exactly as `associators` does: class-only ends
            // immediately, keyed ends grouped by class for the second phase.
            while (assocInstances.hasMoreElements()) {
                CIMInHashVectortable mapProperty = (
                        CIMInHashVectortable)assocInstances.
                        nextElement();
                String endKey = (String)mapProperty.get(resultRole);

                String className = CIMInHcmdsIdUtil.getTableName(endKey);

                // Ends without keys add the `CIMClass` object itself, so the result can contain
                // class objects mixed with object paths.
                if (!CIMInHcmdsIdUtil.isHasKeys(endKey)) {
                    CIMClass cls = this.getClass(new CIMObjectPath(
                            className));
                    arrayClass.add(cls);
                } else {
                    if ((CIMClass)classTable.get(className) == null) {
                        classTable.put(className,
                                       this.getClass(new CIMObjectPath(className)));
                    }
                }
            }

            Enumeration e = classTable.keys();

            while (e.hasMoreElements()) {
                String keys = (String)e.nextElement();
                CIMInClassTable meta = this._tableMeta.getCIMClassType(keys);
                Vector property = meta.getCollumns();
                String tableName = this._tableMeta.getTableName(keys);

                Enumeration id = this.repFac.getInstance(tableName2, tableName,
                        resultRole, searchKeysMap, property);

                CIMClass classInf = (CIMClass)classTable.get(keys);
                while (id.hasMoreElements()) {
                    CIMInstance inst = classInf.newInstance();
                    CIMInHashVectortable hash = (CIMInHashVectortable)
                                                id.nextElement();
                    Enumeration keys2 = hash.keys();
                    while (keys2.hasMoreElements()) {
                        String columnName = (String)keys2.nextElement();
                        if (!columnName.equals("hcmdsID")) {
                            inst.setProperty(columnName,
                                             this._cimUtil.getCIMValue(meta.getType(columnName),
                                    hash.get(columnName)));
                        }
                    }
                    // Each instance is filled completely before its path is taken, since the path
                    // is produced by the instance from its property values.
                    arrayClass.add(inst.getObjectPath());
                }
            }
            // Built in memory, so the returned `Enumeration` survives the rollback in `finally`.
            return arrayClass.elements();
        } catch (CIMException e) {
            log.outException("associatorNames",
                             "KAPM02055-E", "CIMException occurred. " +
                             "Description = " + e.getMessage());
            throw e;
        } catch (CIMInDeadLockException e) {
            log.outWarn("associatorNames",
                        "KAPM02039-W", "A CIMInDeadLockException occurred.");
            throw new CIMProviderException("General CIMProviderException.", e.getSQLException());
        } catch (RepositoryHeldException e) {
            log.outException("associatorNames", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            log.outException("associatorNames", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMException("General CIMException.", e.getSQLException());
        } finally {
            repFac.rollback();
            repFac.endTransaction();
        }
    }

    /**
     * Returns the object paths of all registered classes.
     *
     * @param obpth not used.
     * @param fool not used.
     * @return the object paths of the classes.
     * @exception CIMException
     */

    public Enumeration enumerateClassNames(CIMObjectPath obpth,
                                           boolean fool) throws CIMException {
        // Lists class names from the shared in-memory metadata store, without a database query or
        // transaction. The path and flag are not read.
        log.outCall("enumerateClassNames");
        try {
            Vector column = new Vector();
            column.add("ClassName");
            Vector allClassName = new Vector();
            // Each name is wrapped as a class-only object path, which `getClass` accepts as input.
            Enumeration id = _tableMeta.getClassNames();
            while (id.hasMoreElements()) {
                String className = (String)id.nextElement();
                allClassName.add(new CIMObjectPath(className));
            }
            return allClassName.elements();
        } catch (CIMException e) {
            log.outException("enumerateClassNames", "KAPM02055-E",
                             "CIMException occurred." +
                             " Description = " + e.getMessage());
            throw e;
        }
    }

    /**
     * Returns the definition of the class designated by the object path,
     * with qualifiers for the key, length, null value, requirement, weakness
     * and table attribute name of each property.
     *
     * @param obpth object path of the class.
     * @param includeQualifiers not used.
     * @param includeClassOrigin not used.
     * @param localOnly not used.
     * @param property not used.
     * @return the class definition.
     */

    public CIMClass getClass(CIMObjectPath obpth, boolean includeQualifiers,
                             boolean includeClassOrigin, boolean localOnly,
                             String[] property)
                             throws CIMException {
        // Builds a `CIMClass` from the metadata store alone, without a database query. It adds one
        // property per non-ID column with its type, default value and six qualifiers, then
        // class-level qualifiers.
        log.outCall("getClass1");
        try {
            if (_cimUtil.isNull(obpth)) {
                log.outException("getClass1", "KAPM02017-E", "The parameter is null.");
                throw new CIMException("Invalid parameter is passed to a method.", (Object) null);
            }
            if (!_cimUtil.isObjectPath(obpth)) {
                log.outException("getClass1", "KAPM02041-E",
                        "The CIMObjectPath is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }

            String strObObj = obpth.toString();
            // The class name comes from the path's string form, as in the instance methods.
            String tableName = CIMInHcmdsIdUtil.getTableName(strObObj);
            CIMInClassTable meta = _tableMeta.getCIMClassType(tableName);
            Vector value = new Vector();
            Vector collumns = meta.getCollumns();
            Enumeration propName = collumns.elements();
            CIMClass classInf = new CIMClass();
            // Properties follow the order of the metadata column list.
            while (propName.hasMoreElements()) {
                String name = (String)propName.nextElement();
                // The ID column that holds each row's path is never exposed as a class property.
                if (name.equals("hcmdsID")) {
                    continue;
                }
                // Each attribute is read separately from the metadata and copied into a property
                // qualifier below.
                boolean key = meta.isKey(name);
                int len = meta.getSize(name);
                boolean required = meta.getRequired(name);
                boolean weak = meta.isWeak(name);
                String tableAttributeName = meta.getTableAttributeName(name);
                String type = meta.getType(name);
                String nullValue = meta.getNullValue(name);
                // The property's default value is the metadata null value converted to the column
                // type.
                CIMValue cv = _cimUtil.getCIMValue(type, nullValue);
                CIMProperty propInf = new CIMProperty(name, cv);
                // The origin class is set to this class for every property, including ones listed
                // for a superclass.
                propInf.setOriginClass(tableName);

                propInf.setType(new CIMDataType(type));

                // Key qualifier
                CIMQualifier keyQualifier = new CIMQualifier("KEY");
                keyQualifier.setValue(new CIMValue(new Boolean(key)));
                propInf.addQualifier(keyQualifier);

                // Maximum length qualifier
                CIMQualifier lengthQualifier = new CIMQualifier("MAXLEN");
                lengthQualifier.setValue(new CIMValue(new Integer(len)));
                propInf.addQualifier(lengthQualifier);

                // Null value qualifier
                CIMQualifier nullQualifier = new CIMQualifier("NULLVALUE");
                nullQualifier.setValue(new CIMValue(nullValue));
                propInf.addQualifier(nullQualifier);

                // Required qualifier
                CIMQualifier requiredQualifier = new CIMQualifier("REQUIRED");
                requiredQualifier.setValue(new CIMValue(new Boolean(required)));
                propInf.addQualifier(requiredQualifier);

                // Weak qualifier
                CIMQualifier weakQualifier = new CIMQualifier("WEAK");
                weakQualifier.setValue(new CIMValue(new Boolean(weak)));
                propInf.addQualifier(weakQualifier);

                // Table attribute name qualifier
                CIMQualifier tableAttributeNameQualifier = new CIMQualifier(
                        "TABLEATTRIBUTENAME");
                tableAttributeNameQualifier.setValue(new CIMValue(tableAttributeName));
                propInf.addQualifier(tableAttributeNameQualifier);

                classInf.addProperty(propInf);
            }
            // The name is set after the properties are added and comes from the path, not from the
            // metadata.
            classInf.setName(tableName);

            // A superclass is only set when the metadata records one.
            String parentClass = meta.getSuperClass();
            if (parentClass != null) {
                classInf.setSuperClass(parentClass);
            }

            // The class-level qualifiers are given explicit data type codes, passed to
            // `CIMDataType` as they stand.
            CIMQualifier associationQualifier = new CIMQualifier("ASSOCIATION");
            associationQualifier.setValue(new CIMValue(new Boolean(meta.
                    isAssocClass()), new CIMDataType(9)));
            classInf.addQualifier(associationQualifier);

            // `ABSTRACT` carries the value of `meta.isConcreteClass()`, and `TABLENAME` below is
            // added only when that same call returns false.
            CIMQualifier abstractQualifier = new CIMQualifier("ABSTRACT");
            abstractQualifier.setValue(new CIMValue(new Boolean(meta.
                    isConcreteClass()), new CIMDataType(9)));
            classInf.addQualifier(abstractQualifier);

            // Depends on the same `isConcreteClass()` result used for the `ABSTRACT` qualifier.
            if (meta.isConcreteClass() == false) {
                CIMQualifier tableQualifier = new CIMQualifier("TABLENAME");
                tableQualifier.setValue(new CIMValue(meta.getTableName(),
                        new CIMDataType(8)));
                classInf.addQualifier(tableQualifier);
            }

            // Version and revision are copied as given by the metadata.
            CIMQualifier versionQualifier = new CIMQualifier("VERSION");
            versionQualifier.setValue(new CIMValue(meta.getVersion(),
                    new CIMDataType(8)));
            classInf.addQualifier(versionQualifier);

            CIMQualifier revisionQualifier = new CIMQualifier("REVISION");
            revisionQualifier.setValue(new CIMValue(meta.getRevision(),
                    new CIMDataType(8)));
            classInf.addQualifier(revisionQualifier);

            // Class-level `WEAK` comes from `meta.isWeak()` with no argument, unlike the
            // per-property `isWeak(name)` above.
            CIMQualifier weakQualifier = new CIMQualifier("WEAK");
            weakQualifier.setValue(new CIMValue(new Boolean(meta.isWeak()),
                    new CIMDataType(9)));
            classInf.addQualifier(weakQualifier);

            // Class-level `AUTHORIZED` is copied from the metadata as well.
            CIMQualifier aquthorizedQualifier = new CIMQualifier("AUTHORIZED");
            aquthorizedQualifier.setValue(new CIMValue(
                    new Boolean(meta.isAuthorized()),
                    new CIMDataType(9)));
            classInf.addQualifier(aquthorizedQualifier);

            // A fresh `CIMClass` is built on every call, so callers can change it without
            // affecting other callers.
            return classInf;
        } catch (CIMException e) {
            log.outException("getClass1", "KAPM02055-E",
                             "CIMException occurred." +
                             " Description = " + e.getMessage());
            throw e;
        }
    }

    /**
     * Returns the definition of the class designated by the object path.
     *
     * @param obpth object path of the class.
     * @return the class definition.
     * @exception CIMException
     */
    public CIMClass getClass(CIMObjectPath obpth) throws CIMException {
        // Convenience form used throughout this client to get a class definition from a path. Only
        // `includeClassOrigin` is true, and `getClass1` ignores all the flags.
        log.outCall("getClass2");
        try {
            // Errors from the full form are logged a second time here before being rethrown.
            return this.getClass(obpth, false, true, false, null);
        } catch (CIMException e) {
            log.outException("getClass2", "KAPM02055-E",
                             "CIMException occurred." +
                             " Description = " + e.getMessage());
            throw e;
        }
    }

    /**
     * Registers the class definition in the repository and, for a
     * non-abstract class, creates its table.
     *
     * @param obpth the object path of the class.
     * @param klass class definition.
     *
     * @exception CIMException
     * @exception CIMHeldRepositoryException
     */

    public void createClass(CIMObjectPath obpth, CIMClass klass)
                             throws CIMException,
                             CIMHeldRepositoryException {
        // Writes the class's metadata rows and commits them. Then, for a non-abstract class, it
        // creates the physical table. If table creation fails, the metadata rows are deleted
        // again.
        log.outCall("createClass");
        try {
            // Opened before validation, so argument errors are rolled back and ended like other
            // failures.
            repFac.setTransaction();
            if ((_cimUtil.isNull(obpth)) || (_cimUtil.isNull(klass))) {
                log.outException("createClass", "KAPM02017-E", "The parameter is null.");
                throw new CIMException("Invalid parameter is passed to a method.", (Object) null);
            }

            if (!_cimUtil.isObjectPath(obpth)) {
                log.outException("createClass", "KAPM02041-E",
                        "The CIMObjectPath is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }
            if (!_cimUtil.isClass(klass)) {
                log.outException("createClass", "KAPM02045-E",
                        "The CIMClass is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", klass);
            }
            // Only abstract classes may be defined without a key property.
            if ((!klass.isKeyed()) && (!klass.isAbstract())) {
                log.outException("createClass", "KAPM02031-E",
                        "The CIMClass is invalid." +
                        " A KEY property is required.");
                throw new CIMException("Invalid parameter is passed to a method.", klass);
            }

            // The class name is taken from the path, not from `klass`.
            String strObObj = obpth.toString();
            String tableName = CIMInHcmdsIdUtil.getTableName(strObObj);

            // The ID property is inserted at position 0, so it becomes the first column of the
            // metadata and of the table.
            Vector vec = klass.getProperties();
            vec.add(0, this._cimUtil.getHcmdsIdProperty());

            // The clone, with the ID property added, is what gets written to metadata and used to
            // build the table definition.
            CIMClass clone = this._cimUtil.cloneClass(klass);
            clone.setProperties(vec);

            // The existence probe selects only the `ClassName` column of the class metadata table.
            Vector column = new Vector();
            column.add("ClassName");
            // Check whether the class is already registered.
            CIMInHashVectortable classNAmeTable = this._cimUtil.getTableHash(
                    tableName);
            // The condition comes from the helper's table hash for the class name.
            Enumeration id = repFac.getInstance(
                    "TNB_ClassMetaInfo", classNAmeTable,
                    column);

            // An existing registration raises the duplicate error before anything is written.
            if (id.hasMoreElements()) {
                log.outException("createClass", "KAPM02020-E",
                        "Duplicate data exists.");
                throw new CIMException("CIMElement already exists.", klass);
            }
            // Writes the class and property metadata for the clone inside the open transaction.
            _cimUtil.insertAttribute(repFac, clone);
            // The class metadata is committed here, before the table is created below. A failure
            // in createTable therefore removes the rows written by insertAttribute again with
            // deleteAttribute, in a commit of its own.
            repFac.commit();

            // Abstract classes get metadata only and no table.
            if (!klass.isAbstract()) {
                CIMInHashVectortable hashTable = this._cimUtil.getCreateData(clone);
                // The name may be changed for the database. Any change is logged as a warning with
                // both the old and the new name.
                String tableNameForDbms = HcmdsIBtoHiRDB.changeTableName(tableName);
                if (!tableName.equals(tableNameForDbms)) {
                    String[] msgArgs = {tableName, tableNameForDbms};
                    log.outWarn("createClass", "KAPM02074-W", MessageFormat.format(
                            "The table name registered into DBMS is changed. Before=\"{0}\" After=\"{1}\"",
                            msgArgs));
                }
                // A `TABLENAME` qualifier on the class overrides the converted name. A
                // `NullPointerException` anywhere in reading it keeps the converted name.
                try {
                    CIMQualifier tnq = (CIMQualifier)klass.getQualifier("TABLENAME");
                    String name = (String)tnq.getValue().getValue();
                    if (name != null) {
                        tableNameForDbms = name;
                    }
                } catch (NullPointerException e) {
                    // No TABLENAME qualifier: keep the converted name.
                }

                // Creates the table from the column definitions the helper derives from the clone.
                try {
                    this.repFac.createTable(tableNameForDbms, hashTable);
                } catch (Exception err) {
                    // Compensation for the metadata committed earlier: roll back, delete the
                    // class's metadata rows, commit that deletion, then rethrow the original
                    // error.
                    repFac.rollback();
                    _cimUtil.deleteAttribute(repFac, tableName);
                    repFac.commit();
                    throw err;
                }
            }
            // Commits any remaining work after table creation.
            this.repFac.commit();

            // After both commits, the new class name is registered through a freshly built class
            // store.
            CIMInClassStore tableTemp = new CIMInClassStore(this.repFac);
            tableTemp.registerClass(tableName);
        } catch (CIMException e) {
            repFac.rollback();
            log.outException("createClass", "KAPM02055-E",
                             "CIMException occurred." +
                             " Description = " + e.getMessage());
            throw e;
        } catch (CIMInDeadLockException e) {
            repFac.rollback();
            log.outWarn("createClass", "KAPM02039-W", "A CIMInDeadLockException occurred.");
            throw new CIMProviderException("General CIMProviderException.", e.getSQLException());
        } catch (RepositoryHeldException e) {
            log.outException("createClass", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            repFac.rollback();
            log.outException("createClass", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMException("General CIMException.", e.getSQLException());
        } catch (Exception e) {
            repFac.rollback();
            log.outException("createClass", "KAPM02054-E",
                             "Exception occurred. Description = " +
                             e.getMessage());
            throw new CIMException("General CIMException.", e);
        } finally {
            repFac.endTransaction();
        }
    }

    /**
     * Deletes the class definition and, for a non-concrete class, its table.
     * <code>CIMException</code> is thrown when the class has instances or
     * subclasses, or does not exist.
     *
     * @param obpth object path of the class.
     */

    public void deleteClass(CIMObjectPath obpth) throws CIMException,
                             CIMHeldRepositoryException {
        // Refuses to delete a class that still has rows or subclasses. Otherwise it deletes its
        // metadata, commits, and then drops the table when the class is not concrete according to
        // the metadata.
        log.outCall("deleteClass");
        try {
            repFac.setTransaction();
            if (_cimUtil.isNull(obpth)) {
                log.outException("deleteClass", "KAPM02017-E", "The parameter is null.");
                throw new CIMException("Invalid parameter is passed to a method.", (Object) null);
            }
            if (!_cimUtil.isObjectPath(obpth)) {
                log.outException("deleteClass", "KAPM02041-E",
                        "The CIMObjectPath is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", obpth);
            }

            String strObObj = obpth.toString();
            String tableName = CIMInHcmdsIdUtil.getTableName(strObObj);
            // Selecting only `hcmdsID` is enough to learn whether the class table has any rows.
            Vector key = new Vector();
            key.add("hcmdsID");
            String tableName2 = _tableMeta.getTableName(tableName);
            Enumeration id = repFac.getInstance(tableName2, key);

            // Any stored instance blocks the delete.
            if (id.hasMoreElements()) {
                log.outException("deleteClass", "KAPM02032-E",
                        "The CIMClass could not be deleted, " +
                        "because it contains instances.");
                throw new CIMException("CIMClass has instances.",
                                       tableName);
            }

            // The same vector is reused to select `ClassName` for the subclass search.
            key.clear();
            key.add("ClassName");
            CIMInHashVectortable sKey = new CIMInHashVectortable();
            // Finds metadata rows whose superclass is this class.
            sKey.put("SuperClass", tableName);
            id = repFac.getInstance("TNB_ClassMetaInfo", sKey,
                                    key);

            CIMInHashVectortable hash = new CIMInHashVectortable();
            // A row naming the class itself is tolerated; any other class name means a subclass
            // exists and stops the delete.
            while (id.hasMoreElements()) {
                hash = (CIMInHashVectortable)id.nextElement();
                String cName = (String)hash.get("ClassName");
                if (!cName.equals(tableName)) {
                    log.outException("deleteClass", "KAPM02033-E",
                            "The CIMClass could not be deleted, " +
                            "because it contains subclasses.");
                    throw new CIMException("CIMClass has subclasses.", cName);
                }
            }
            // Ends the read-only checks before the metadata delete begins.
            repFac.rollback();
            // The helper returns how many metadata rows it deleted.
            int delete = this._cimUtil.deleteAttribute(repFac, tableName);
            if (delete == 0) {
                log.outException("deleteClass", "KAPM02011-E",
                        "Delete data doesn't exist.");
                throw new CIMException("CIMElement cannot be found.",
                                       "Cannot find " + tableName + " in " +
                                       "TNB_ClassMetaInfo" +
                                       " or " +
                                       "TNB_PropertyMetaInfo");
            }
            // The metadata delete is committed before the table drop, so a drop failure leaves the
            // metadata already removed.
            repFac.commit();
            // Reads the shared in-memory store, which still answers for the class after its
            // metadata rows were deleted. Concrete classes return here without a drop.
            if (_tableMeta.getCIMClassType(tableName).isConcreteClass()) {
                return;
            }

            // The physical table name is also taken from the in-memory store.
            String table = _tableMeta.getTableName(tableName);
            repFac.dropTable(table);
            repFac.commit();
        } catch (CIMException e) {
            repFac.rollback();
            log.outException("deleteClass", "KAPM02055-E",
                             "CIMException occurred." +
                             " Description = " + e.getMessage());
            throw e;
        } catch (CIMInDeadLockException e) {
            repFac.rollback();
            log.outWarn("deleteClass", "KAPM02039-W", "A CIMInDeadLockException occurred.");
            throw new CIMProviderException("General CIMProviderException.", e.getSQLException());
        } catch (RepositoryHeldException e) {
            log.outException("deleteClass", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            repFac.rollback();
            log.outException("deleteClass", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMException("General CIMException.", e.getSQLException());
        } catch (Exception e) {
            repFac.rollback();
            log.outException("deleteClass", "KAPM02054-E",
                             "Exception occurred. Description = " +
                             e.getMessage());
            throw new CIMException("General CIMException.", e);
        } finally {
            repFac.endTransaction();
        }
    }

    /**
     * An unsupported method.
     *
     * @exception CIMException
     */

    public void setClass(CIMObjectPath objectName, CIMClass newClass)
                             throws CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * Fetches every class name from the metadata store, then builds each full definition with
     * `getClass`. `objectName` is passed along but not used by the name listing.
     */
    public Enumeration enumerateClasses(CIMObjectPath objectName)
                             throws CIMException {
        log.outCall("enumerateClasses1");
        try {
            // The flag passed here is not read by `enumerateClassNames`.
            Enumeration enumeration = this.enumerateClassNames(objectName,
                    true);
            Vector allClass = new Vector();

            while (enumeration.hasMoreElements()) {
                // One `getClass` call per name. Any class whose definition fails to build aborts
                // the whole listing.
                CIMClass cc = this.getClass((CIMObjectPath)enumeration.
                                            nextElement());
                allClass.add(cc);
            }
            return allClass.elements();
        } catch (CIMException e) {
            log.outException("enumerateClasses1", "KAPM02055-E",
                             "CIMException occurred." +
                             " Description = " + e.getMessage());
            throw e;
        }
    }

    /**
     * Ignores all four flags and returns the same result as the one-argument form.
     */
    public Enumeration enumerateClasses(CIMObjectPath objectName, boolean fool,
                                        boolean foolOne,
                                        boolean isLocalOnly_2,
                                        boolean isIncludeQualifiers)
                             throws CIMException {
        log.outCall("enumerateClasses2");
        try {
            // Errors are logged by the one-argument form, then logged again here before being
            // rethrown.
            return enumerateClasses(objectName);
        } catch (CIMException e) {
            log.outException("enumerateClasses2", "KAPM02055-E",
                             "CIMException occurred." +
                             " Description = " + e.getMessage());
            throw e;
        }
    }

    /**
     * An unsupported method.
     *
     * @exception CIMException
     */
    public Enumeration references(CIMObjectPath objectName) throws CIMException {
        // Always throws; the six-argument `references` below is the supported form.
        throw new CIMException("The action is not supported.");
    }

    /**
     * Returns the association instances of `resultClass` whose `role` column holds this object's
     * path. Each instance is filled with all association columns except the ID column.
     */
    public Enumeration references(CIMObjectPath objectName,
                                  String resultClass, String role,
                                  boolean fool, boolean foolOne,
                                  String[] foolTwo) throws CIMException,
                             CIMHeldRepositoryException {
        log.outCall("references");
        try {
            // Opened before validation, and always rolled back in `finally` because nothing is
            // written.
            repFac.setTransaction();
            if (_cimUtil.isNull(objectName) || _cimUtil.isNull(resultClass) ||
                _cimUtil.isNull(role)) {
                log.outException("references",
                                 "KAPM02017-E", "The parameter is null.");
                throw new CIMException(
                        "Invalid parameter is passed to a method.", (Object) null);
            }
            if (!_cimUtil.isObjectPath(objectName)) {
                log.outException("references",
                                 "KAPM02041-E", "The CIMObjectPath is invalid.");
                throw new CIMException(
                        "Invalid parameter is passed to a method.", objectName);
            }

            // Both names must pass the helper's string check; the exception carries an empty
            // string, not the offending name.
            if (!this._cimUtil.isString(resultClass) ||
                !this._cimUtil.isString(role)) {
                log.outException("references", "KAPM02018-E",
                        "The parameter is invalid.");
                throw new CIMException("Invalid parameter is passed to a method.", "");
            }
            String assocString = null;
            Vector searchKeys = null;

            String strObObj = objectName.toString();
            String tableName = CIMInHcmdsIdUtil.getTableName(strObObj);
            CIMInClassTable classStore = this._tableMeta.getCIMClassType(
                    tableName);
            // Metadata of the association class.
            CIMInClassTable classStore_assoc = this._tableMeta.
                    getCIMClassType(resultClass);

            // `role` must be a property of the association class before querying.
            if (!classStore_assoc.isIncludeProperty(role)) {
                log.outException("references",
                                 "KAPM02042-E", "The name of property is invalid.");
                throw new CIMException(
                        "Invalid parameter is passed to a method.", role);
            }

            assocString = objectName.toString();

            // The condition matches the full path string of the object in the `role` column.
            CIMInHashVectortable searchKeysMap = new CIMInHashVectortable();
            searchKeysMap.put(role, assocString);
            searchKeys = classStore_assoc.getCollumns();

            // Search the association rows referring to the designated object.
            String tableName2 = this._tableMeta.getTableName(resultClass);
            // One query returns every matching association row with all its columns.
            Enumeration assocInstances = this.repFac.getInstance(tableName2,
                    searchKeysMap, searchKeys);

            Vector reference = new Vector();
            String columnName;
            // The association class definition is fetched once and used as the template for each
            // row.
            CIMClass classInf = this.getClass(new CIMObjectPath(resultClass));

            while (assocInstances.hasMoreElements()) {
                // Column types come from the association's metadata, since the rows belong to the
                // association table.
                CIMInstance inst = classInf.newInstance();
                CIMInHashVectortable hash = (CIMInHashVectortable)
                                            assocInstances.
                                            nextElement();
                Enumeration keys = hash.keys();
                while (keys.hasMoreElements()) {
                    columnName = (String)keys.nextElement();
                    if (!columnName.equals("hcmdsID")) {
                        // The ID column is skipped, as in the other readers.
                        inst.setProperty(columnName,
                                         this._cimUtil.getCIMValue(classStore_assoc.getType(columnName),
                                hash.get(columnName)));
                    }

                }
                reference.add(inst);
            }
            // No matching rows give an empty `Enumeration`.
            return reference.elements();
        } catch (CIMException e) {
            log.outException("references", "KAPM02055-E",
                             "CIMException occurred. " +
                             "Description = " + e.getMessage());
            throw e;
        } catch (CIMInDeadLockException e) {
            log.outWarn("references",
                        "KAPM02039-W", "A CIMInDeadLockException occurred.");
            throw new CIMProviderException("General CIMProviderException.", e.getSQLException());
        } catch (RepositoryHeldException e) {
            log.outException("references", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            log.outException("references", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMException("General CIMException.", e.getSQLException());
        } finally {
            // Rolls back the read-only transaction, even after success.
            repFac.rollback();
            repFac.endTransaction();
        }
    }

    /**
     * Maps each association instance from `references` to its object path. Validation, transaction
     * handling and logging all happen inside `references`.
     */
    public Enumeration referenceNames(CIMObjectPath objectName,
                                      String resultClass,
                                      String role) throws CIMException,
                             CIMHeldRepositoryException {
        log.outCall("referenceNames");

        // The flags passed here are not read by `references`.
        Enumeration enumeration = this.references(objectName, resultClass, role,
                true,
                false, null);
        Vector instance = new Vector();
        // Every element from `references` is a `CIMInstance`, so the cast cannot fail here.
        while (enumeration.hasMoreElements()) {
            CIMInstance inst = (CIMInstance)enumeration.nextElement();
            instance.add(inst.getObjectPath());
        }

        return instance.elements();
    }

    /**
     * Returns the table name and the column names of the given class.
     *
     * @param className the class name.
     * @return an ArrayList whose element 0 is the table name and whose
     *         element 1 is the list of column names.
     * @exception CIMException
     */
    public ArrayList getTableData(String className) throws CIMException {
        // Answers from the in-memory metadata store without a database query. It returns the
        // physical table name and the table attribute name of every metadata column, in metadata
        // order.
        log.outCall("getTableData");
        try {
            // `className` is mapped to its physical table name first.
            String tableName = _tableMeta.getTableName(className);
            CIMInClassTable meta = _tableMeta.getCIMClassType(className);
            Vector column = meta.getCollumns();
            ArrayList collumnArray = new ArrayList();
            // The list keeps metadata order. Example: columns hcmdsID, Name give a list with two
            // entries holding the attribute names of those two columns.
            for (int i = 0; i < column.size(); i++) {
                String columnName = (String)column.get(i);
                collumnArray.add(i, meta.getTableAttributeName(columnName));
            }

            // Position 0 holds the table name and position 1 the column list, so callers read the
            // result by index.
            ArrayList tableArray = new ArrayList();
            tableArray.add(0, tableName);
            tableArray.add(1, collumnArray);

            return tableArray;

        } catch (CIMException e) {
            log.outException("getTableData", "KAPM02055-E",
                             "CIMException occurred. Description = " + e.getMessage());
            throw e;
        }
    }

    /**
     * An unsupported method.
     */

    public CIMValue invokeMethod(CIMObjectPath path, String methodName,
                                 Vector inParams, Vector outParams)
                                 throws CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * An unsupported method.
     */

    public void addCIMListener(CIMListener listener) throws
            CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * An unsupported method.
     */

    public void removeCIMListener(CIMListener listener) throws
            CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * An unsupported method.
     */
    public String encryptData(String str) throws CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * An unsupported method.
     */

    public BatchResult performBatchOperations(BatchHandle bh) throws
            CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * An unsupported method.
     *
     * @exception CIMException
     */
    public CIMInstance getIndicationHandler(CIMListener listener) throws
            CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * An unsupported method.
     *
     * @exception CIMException
     */
    public void createQualifierType(CIMObjectPath objectName,
                                    CIMQualifierType q) throws CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * An unsupported method.
     *
     * @exception CIMException
     */
    public void deleteQualifierType(CIMObjectPath objectName) throws
            CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * An unsupported method.
     *
     * @exception CIMException
     */
    public CIMQualifierType getQualifierType(CIMObjectPath objectName) throws
            CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * An unsupported method.
     *
     * @exception CIMException
     */
    public void setQualifierType(CIMObjectPath objectName, CIMQualifierType q) throws
            CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * An unsupported method.
     *
     * @exception CIMException
     */
    public Enumeration enumQualifierTypes(CIMObjectPath objectName) throws
            CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * An unsupported method.
     *
     * @exception CIMException
     */
    public void createNameSpace(CIMNameSpace ns) throws CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * An unsupported method.
     *
     * @exception CIMException
     */
    public void deleteNameSpace(CIMNameSpace ns) throws CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * An unsupported method.
     *
     * @exception CIMException
     */
    public Enumeration enumNameSpace(CIMObjectPath objectName, boolean deep) throws
            CIMException {
        throw new CIMException("The action is not supported.");
    }

    /**
     * Returns the JDBC connection used by the repository access.
     *
     * @exception CIMException
     */
    public Connection getConnection() throws CIMException,
                             CIMHeldRepositoryException {
        // Hands out the accessor's current JDBC connection. A caller that takes it is expected to
        // give it back through `releaseConnection`.
        log.outCall("getConnection");
        try {
            // Unlike most methods, this one opens no transaction.
            return repFac.getConnection();
        } catch (RepositoryHeldException e) {
            log.outException("getConnection", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            log.outException("getConnection", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMException("General CIMException.", e);
        }
    }

    /**
     * Releases the JDBC connection used by the repository access.
     *
     * @exception CIMException
     */
    public void releaseConnection() throws CIMException,
                             CIMHeldRepositoryException {
        // Asks the accessor to release the connection it is holding.
        log.outCall("releaseConnection");
        try {
            // No transaction is opened or ended around the release.
            repFac.release();
        } catch (RepositoryHeldException e) {
            log.outException("releaseConnection", "KAPM02016-E",
                             "A RepositoryException occurred.");
            throw new CIMHeldRepositoryException("The RD area of HBase is blocked.", e.getSQLException());
        } catch (RepositoryException e) {
            // The detail text is kept only in the log, through `MessageFormat`.
            String[] msgArgs = {e.getMessage()};
            log.outException("releaseConnection", "KAPM02016-E",
                             MessageFormat.format(
                    "A RepositoryException occurred. (details = \"{0}\")", msgArgs));
            // The thrown exception has a fixed message with no cause attached, so the details are
            // found only in the log.
            throw new CIMException("An attempt to release the JDBC connection has failed.");
        }
    }

    /**
     * Creates an empty instance of the given class.
     *
     * @param tableName the class name.
     * @return a new instance of the class.
     */
    private CIMInstance getCIMInstance(String tableName) throws CIMException {
        // Builds the empty template through the public `getClass`, so its properties carry the
        // metadata default values.
        return getClass(new CIMObjectPath(tableName)).newInstance();
    }

    /**
     * Returns the table name registered for the given class name.
     *
     * @param tableName the class name.
     * @return the table name.
     */
    public String getTableName(String tableName)
    {
        // The parameter holds a class name; the result is the physical table the metadata store
        // maps it to.
        return _tableMeta.getTableName(tableName);
    }
}
