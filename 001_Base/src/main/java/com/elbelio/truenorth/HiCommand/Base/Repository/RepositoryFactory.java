/*
 * Runs table-level SQL through one pooled JDBC connection per instance, on behalf of callers of
 * RepositoryAccesser. A shared static pool and logger are created by the first factory call, and
 * every instance built by getRepositoryAccesser takes its own connection into con. Each data or
 * table method follows the same path: reject null inputs, copy the column values to text with
 * encodeValue, hand con and the copies to a statement builder, log its query, run start(), and
 * close the builder in a finally block. Select methods copy every row into an in-memory table
 * before returning. SQL error codes -920 and -917 become RepositoryHeldException and all other
 * codes become RepositoryException. setAutoCommit, commit and rollback act on the same con, and
 * close returns it.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is the implemetation of the interface RepositoryAccesser
 */

public class RepositoryFactory implements RepositoryAccesser {

    /**
     * Message prefixes for the RepositoryException thrown from the default branch of each error
     * switch. The data and table methods append the table name, so a failed delete on table T1
     * reports ERR_DELETE_INSTANCE + "T1".
     */
    private final String ERR_DELETE_INSTANCE = "RepositoryFactory.deleteInstance() table name :";
    private final String ERR_CREATE_INSTANCE = "RepositoryFactory.createInstance() table name :";

    private final String ERR_GET_INSTANCE = "RepositoryFactory.getInstance() table name :";
    private final String ERR_GET_ORDERBY_INSTANCE = "RepositoryFactory.getOrderByInstance() table name :";
    private final String ERR_SET_INSTANCE = "RepositoryFactory.setInstance() table name :";

    /**
     * setAutoCommit appends the requested mode to this prefix, so a failed call with false ends in
     * "mode:false".
     */
    private final String ERR_SET_AUTOCOMMIT = "RepositoryFactory.setAutoCommit() mode:";

    private final String ERR_LOCK_TABLE = "RepositoryFactory.lockTable()";
    private final String ERR_CREATE_TABLE = "RepositoryFactory.createTable() table name :";
    private final String ERR_DROP_TABLE = "RepositoryFactory.dropTable() table name :";
    private final String ERR_ALTER_TABLE = "RepositoryFactory.alterTable() table name :";
    /**
     * Protected, so a subclass can reuse it. getConnection uses it as the whole message and keeps
     * only the pool's SQLException as the cause.
     */
    protected final String ERR_GET_CONNECTION = "RepositoryFactory.getConnection()";
    private final String ERR_COMMIT = "RepositoryFactory.commit()";
    private final String CALL_INSERTIMPL_START = "CIMInInsertImpl.start";
    private final String CALL_DELETEIMPL_START = "CIMInDeleteImpl.start";
    private final String CALL_UPDATEIMPL_START = "CIMInUpdateImpl.start";
    private final String CALL_SELECTIMPL_START = "CIMInSelectImpl.start";
    private final String CALL_SELECTORDERBYIMPL_START = "CIMInSelectOrderByImpl.start";
    private final String CALL_CREATETABLEIMPL_START = "CIMInCreateTableImpl.start";
    private final String CALL_DROPTABLEIMPL_START = "CIMInDropTableImpl.start";
    private final String CALL_ALTERTABLEIMPL_START = "CIMInAlterTableImpl.start";
    /**
     * Message of every RepositoryHeldException thrown here, used whenever the SQL error code is
     * -920 or -917.
     */
    private final String ERR_DB_HOLD = "The RD area of HBase is blocked.";

    /**
     * Shared by every instance and created only by the first run of the private constructor. Later
     * calls with another URL, user or size reuse the existing pool and ignore those arguments.
     */
    protected static CIMInConnectionPool _conPool;
    /**
     * The connection this instance runs all its statements and transaction calls on. It is taken
     * from the pool at construction and set to null by a successful close.
     */
    protected Connection con;

    /**
     * Static logger, created by the first run of the private constructor and shared by all later
     * instances.
     */
    protected static LogOutPut log;

    /**
     * Does nothing: con stays null, and neither log nor the pool is created here. Only the
     * getRepositoryAccesser factories yield an instance that holds a connection.
     */
    public RepositoryFactory() throws RepositoryException {

    }


    /**
     * Sets up the shared logger and pool on first use, then takes one connection from the pool for
     * this instance. A pool failure is turned into a specific exception chosen by the exact text
     * of its message.
     */
    private RepositoryFactory(String strURL, String strUser, String strPasswd, int maxConNum) throws RepositoryException {

        // Checked first so the logger is made only once across all instances; the outCall just
        // below needs it.
        if (log == null) {
            log = new LogOutPut("RepositoryFactory");
        }
        log.outCall("RepositoryFactory");

        try {
            // Only the first construction builds the pool, so maxConNum matters only then. Any
            // later call gets a connection from the pool that already exists.
            if (_conPool == null) {
                _conPool = new CIMInConnectionPool(strURL, strUser, strPasswd, maxConNum);
            }
            // Every instance takes its own connection, even when the pool already existed, so each
            // one needs its own close.
            con = (CIMInConnection) _conPool.get();

        } catch (CIMInConnectionPoolException cipe) {

            // The failure is always logged with the same message id before the specific exception
            // type is chosen.
            log.outException("RepositoryFactory",
                             "KAPM02035-E",
                             "A CIMInConnectionPoolException occurred.");
            String msg = cipe.getMessage();

            // Matching uses exact string equality. A message with any extra or different text
            // falls through to the generic RepositoryException at the end.
            if (msg.equals("Can not be found database.")) {

                throw new DBNotFoundException(cipe.getMessage(), cipe.getSQLException());

            } else if (msg.equals("Your user name and password are not defined.")) {
                throw new CIMInvalidUserPassException(cipe.getMessage(), cipe.getSQLException());
            } else if (msg.equals("Host name is invalid.")) {
                throw new CIMInvalidHostNameException(cipe.getMessage(), cipe.getSQLException());
            } else if (msg.equals("No suitable driver.")) {
                throw new CIMInvalidDriverNameException(cipe.getMessage(), cipe.getSQLException());
            } else if (msg.equals("Cannot connect to InterClient")) {
                throw new ClientNotInvokeException(cipe.getMessage(), cipe.getSQLException());
            } else if (msg.equals("Cannot connect to InterBase. Description = ")) {

                throw new CIMBaseNotInvokeException(cipe.getMessage(), cipe.getSQLException());

            } else if (msg.equals("A ClassNotFoundException occurred.")) {

                // This branch passes on only the message text, with no SQLException, unlike the
                // other branches.
                throw new CIMClassNotFoundException(cipe.getMessage());

            } else {
                // Fallback for any message not matched above; it keeps the pool's message and
                // chains its SQLException.
                throw new RepositoryException(cipe.getMessage(),
                                              cipe.getSQLException());
            }

        }

    }


    /**
     * this method is the implemetation of the method getRepositoryAccesser defined in RepositoryAccesser interface
     * @param strURL      URL of JDBC or system ODBC treated by repository :
     * @param strUser     user name of the database
     * @param strPasswd   password of the database.
     * @return RepositoryAccesser
     */
    public static RepositoryAccesser getRepositoryAccesser(String strURL,
            String strUser,
            String strPasswd) throws RepositoryException {
        // Asks for a pool size of 1. If the pool already exists, that number is ignored and the
        // existing pool is reused.
        return new RepositoryFactory(strURL, strUser, strPasswd, 1);
    }


    /**
     * this method is the implemetation of the method getRepositoryAccesser defined in RepositoryAccesser interface
     * @param strURL      URL of JDBC or system ODBC treated by repository :
     * @param strUser     user name of the database
     * @param strPasswd   password of the database.
     * @param maxConNum   maximum number of connections in the pool.
     * @return RepositoryAccesser
     */
    public static RepositoryAccesser getRepositoryAccesser(String strURL,
            String strUser,
            String strPasswd,
            int maxConNum) throws RepositoryException {
        // Each call yields a new instance with its own connection, all drawn from the one shared
        // pool.
        return new RepositoryFactory(strURL, strUser, strPasswd, maxConNum);
    }


    /**
     * this method is the implemetation of the method setIncreadConParam defined in RepositoryAccesser interface
     * @param incNum Number added, when there are less connection in the connection pool.
     * @return void
     */

    public void setIncreadConParam(int incNum) {

        log.outCall("setIncreadConParam");

        // Delegates to the shared static pool, so the setting affects every instance, not just
        // this one.
        _conPool.setIncreadConParam(incNum);
    }


    /**
     * this method is the implemetation of the method getConnection defined in RepositoryAccesser interface
     * @return    Connection
     */
    public Connection getConnection()
        throws RepositoryException {

        log.outCall("getConnection");

        try {
            // Hands out a further pooled connection that is separate from con. The statement
            // methods of this class never use it, so its transactions are independent of commit
            // and rollback here.
            return _conPool.get();
        } catch (CIMInConnectionPoolException e) {
            log.outException("getConnection", "KAPM02035-E", "A CIMInConnectionPoolException occurred.");
            // Only the fixed ERR_GET_CONNECTION text is kept; the pool's own message is dropped,
            // while its SQLException is chained as the cause.
            throw new RepositoryException(ERR_GET_CONNECTION, e.getSQLException());

        }

    }


    /**
     * this method is the implemetation of the method finalize defined in RepositoryAccesser interface
     * @return void
     */

    public void finalize() {

        // As an override of Object.finalize, the JVM may call this before reclaiming the object.
        // It closes con only if close was never called successfully.
        log.outCall("finalize");
        if (con != null) {
            close();
        }

    }


    /**
     * this method is the implemetation of the method close defined in RepositoryAccesser interface
     * @return void
     */

    public void close() {
        log.outCall("close");

        // The null check makes repeat calls harmless, because a successful close leaves con null.
        if (con != null) {
            try {
                con.close();
                // Reached only if close succeeded. On SQLException con stays set, the error is
                // logged with its stack trace, and nothing is thrown to the caller.
                con = null;
            } catch (SQLException sqle) {
                log.outException("close",
                                 "KAPM02053-E",
                                 "SQLException occurred. Description = "
                                 + sqle.getMessage() + " <ERRORCODE = " + sqle.getErrorCode() + ">");
                log.stackTrace(sqle);
            }
        }
    }


    /**
     * this method is the implemetation of the method release defined in RepositoryAccesser interface
     * @return void
     */
    public void release() throws RepositoryException {
    }


    /**
     * this method is the implemetation of the method setAutoCommit defined in RepositoryAccesser interface
     * @param bln autocommit mode true:commit automatic or false:commit not automatic
     * @return void
     */

    public void setAutoCommit(boolean bln) throws
        RepositoryException, RepositoryHeldException {

        log.outCall("setAutoCommit");

        try {
            // Applies to con only, so it governs the statements this instance runs, not
            // connections handed out by getConnection.
            con.setAutoCommit(bln);

        } catch (SQLException sqle) {
            log.outException("setAutoCommit",
                             "KAPM02053-E",
                             "SQLException occurred. Description = "
                             + sqle.getMessage() + " <ErrorCode = " + sqle.getErrorCode() + ">");
            // Codes -920 and -917 become RepositoryHeldException with ERR_DB_HOLD. Any other code
            // becomes RepositoryException whose message ends in the mode, for example
            // ERR_SET_AUTOCOMMIT + "false".
            int errcode = sqle.getErrorCode();
            switch (errcode) {
            case -920: // About HBase(RD) area blocked
            case -917:
                throw new RepositoryHeldException(ERR_DB_HOLD, sqle);
            default:
                throw new RepositoryException(ERR_SET_AUTOCOMMIT + bln, sqle);
            }

        }
    }


    /**
     * this method is the implemetation of the method commit defined in RepositoryAccesser interface
     * @return void
     */

    public void commit() throws RepositoryException, RepositoryHeldException {
        log.outCall("commit");

        try {
            // Commits on con, covering whatever create, set, delete or table calls this instance
            // ran since the last commit or rollback while auto-commit is off.
            con.commit();

        } catch (SQLException sqle) {
            log.outException("commit",
                             "KAPM02053-E",
                             "SQLException occurred. Description = "
                             + sqle.getMessage() + " <ErrorCode = " + sqle.getErrorCode() + ">");

            // Same mapping as setAutoCommit: -920 and -917 give RepositoryHeldException, and any
            // other code gives RepositoryException with the fixed ERR_COMMIT text.
            int errcode = sqle.getErrorCode();
            switch (errcode) {
            case -920: // About HBase(RD) area blocked
            case -917:
                throw new RepositoryHeldException(ERR_DB_HOLD, sqle);
            default:
                throw new RepositoryException(ERR_COMMIT, sqle);
            }
        }
    }


    /**
     * this method is the implemetation of the method rollback defined in RepositoryAccesser interface
     * @return void
     */

    public void rollback() {
        log.outCall("rollback");

        try {
            // Skipped when con is null, as it is after a successful close.
            if (con != null) {
                con.rollback();
            }
        } catch (SQLException sqle) {
            // Failures are only logged. rollback never throws, so callers can use it inside their
            // own error handling without a nested try.
            log.outException("rollback",
                             "KAPM02053-E",
                             "SQLException occurred. Description = " + sqle.getMessage() + " <ErrorCode = " + sqle.getErrorCode() + ">");
        }
    }


    /**
     * this method is the implemetation of the method lockTable defined in RepositoryAccesser interface
     * @return void
     */

    public void lockTable() throws RepositoryException {

    }


    /**
     * this method is the implemetation of the method unLockTable defined in RepositoryAccesser interface
     * @return void
     */

    public void unLockTable() {
    }


    /**
     * this method is the implemetation of the method setTransaction defined in RepositoryAccesser interface
     * @return void
     */

    public void setTransaction() throws RepositoryException {

    }


    /**
     * this method is the implemetation of the method endTransaction defined in RepositoryAccesser interface
     * @return void
     */

    public void endTransaction() {

    }


    /**
     * this method is the implemetation of the method createInstance defined in RepositoryAccesser interface
     * @param strTblName      table name :
     * @param colVals         The list indicating column name and the column value to be  defined.
     * @return    void
     */
    public void createInstance(String strTblName,
                               CIMInHashVectortable colVals)
        throws RepositoryException, RepositoryHeldException {
        log.outCall("createInstance");
        // Declared outside the try so the finally block can close it whether start() succeeds or
        // fails.
        CIMInInsertImpl cImp = null;
        String err = null;
        try {
            // Only null is rejected. An empty table name or an empty column table passes and
            // reaches the builder as is.
            if ((paramCheck(strTblName) == false) || (paramCheck(colVals) == false)) {
                err = "The parameter is null.";
                log.outException("createInstance", "KAPM02017-E", err);
                throw new InvalidSQLException(err);
            }

            // The builder gets con and a new copy of colVals from encodeValue with every value as
            // a String; the caller's table is not changed.
            cImp = new CIMInInsertImpl(con, strTblName, encodeValue(colVals));
            // The query text is logged before execution, and the catch block logs it again
            // alongside the error code.
            log.outDebug("createInstance", " SQL :" + cImp.getQuery());
            cImp.start();
        } catch (SQLException sce) {
            log.outException("createInstance",
                             "KAPM02053-E",
                             "SQLException occurred. Description = " + sce.getMessage() + " SQL :" + cImp.getQuery() + " <ErrorCode = " + sce.getErrorCode() + ">");
            // Codes -920 and -917 map to RepositoryHeldException. Any other code maps to
            // RepositoryException naming the table, for example ERR_CREATE_INSTANCE + "T1".
            int errcode = sce.getErrorCode();
            switch (errcode) {
            case -920: // About HBase(RD) area blocked
            case -917:
                throw new RepositoryHeldException(ERR_DB_HOLD, sce);
            default:
                throw new RepositoryException(ERR_CREATE_INSTANCE + strTblName, sce);
            }
        } finally {
            // Runs on success and failure alike, closing the builder once it has been built.
            if (cImp != null) {
                cImp.close();
                cImp = null;
            }

        }
    }


    /**
     * this method is the implemetation of the method deleteInstance defined in RepositoryAccesser interface
     * @param strTblName      table name :
     * @param colVals         The list indicating column name and the column value.
     * @return    int          number of data deleted
     */
    public int deleteInstance(String strTblName,
                              CIMInHashVectortable colVals)
        throws RepositoryException, RepositoryHeldException {
        // Log entries for this overload use the name deleteInstance1, which tells it apart from
        // the name-only overload.
        log.outCall("deleteInstance1");
        CIMInDeleteImpl cImp = null;
        String err = null;
        try {
            // Both the table name and the condition table must be non-null.
            if ((paramCheck(strTblName) == false) || (paramCheck(colVals) == false)) {
                err = "The parameter is null.";
                log.outException("deleteInstance1", "KAPM02017-E", err);
                throw new InvalidSQLException(err);
            }
            // Condition values are copied to text through encodeValue before the builder gets
            // them.
            cImp = new CIMInDeleteImpl(con, strTblName, encodeValue(colVals));
            log.outDebug("deleteInstance1", " SQL :" + cImp.getQuery());
            // The count returned is whatever start() reports, passed straight to the caller; the
            // finally block still closes the builder before the caller receives it.
            return cImp.start();
        } catch (SQLException sce) {
            log.outException("deleteInstance1",
                             "KAPM02053-E",
                             "SQLException occurred. Description = " + sce.getMessage() + " SQL :" + cImp.getQuery() + " <ErrorCode = " + sce.getErrorCode() + ">");
            int errcode = sce.getErrorCode();
            switch (errcode) {
            case -920: // About HBase(RD) area blocked
            case -917:
                throw new RepositoryHeldException(ERR_DB_HOLD, sce);
            default:
                // The table name is appended to the delete prefix, matching the other delete
                // overloads.
                throw new RepositoryException(ERR_DELETE_INSTANCE + strTblName, sce);
            }
        } finally {
            if (cImp != null) {
                cImp.close();
                cImp = null;
            }
        }
    }


    /**
     * this method is the implemetation of the method deleteInstance defined in RepositoryAccesser interface
     * @param strTblName      table name :
     * @return    int      number of data deleted
     */

    public int deleteInstance(String strTblName)
        throws RepositoryException, RepositoryHeldException {
        // Log entries for this overload use the name deleteInstance2.
        log.outCall("deleteInstance2");
        CIMInDeleteImpl cImp = null;
        String err = null;
        try {
            // Only the table name is required, because no condition table is involved.
            if (paramCheck(strTblName) == false) {
                err = "The parameter is null.";
                log.outException("deleteInstance2", "KAPM02017-E", err);
                throw new InvalidSQLException(err);
            }
            // The name-only builder constructor is used, so no condition values are supplied to
            // the statement.
            cImp = new CIMInDeleteImpl(con, strTblName);
            log.outDebug("deleteInstance2", " SQL :" + cImp.getQuery());
            // Returns the count from start(), as in the conditional overload.
            return cImp.start();
        } catch (SQLException sce) {
            log.outException("deleteInstance2",
                             "KAPM02053-E",
                             "SQLException occurred. Description = " + sce.getMessage() + " SQL :" + cImp.getQuery() + " <ErrorCode = " + sce.getErrorCode() + ">");
            int errcode = sce.getErrorCode();
            switch (errcode) {
            case -920: // About HBase(RD) area blocked
            case -917:
                throw new RepositoryHeldException(ERR_DB_HOLD, sce);
            default:
                throw new RepositoryException(ERR_DELETE_INSTANCE + strTblName, sce);
            }
        } finally {
            if (cImp != null) {
                cImp.close();
                cImp = null;
            }
        }
    }


    /**
     * this method is the implemetation of the method deleteInstance defined in RepositoryAccesser interface
     * @param strTblName      table name to be rise with query :
     * @param colVals         The list indicating column name and the column value.
     * @param condSQL         like search column name.
     * @return void
     */
    public void deleteAssocAllInstance(String strTblName,
                                       CIMInHashVectortable colVals,
                                       String condSQL)
        throws RepositoryException, RepositoryHeldException {
        // Log entries for this method appear under the name deleteAllInstance, not
        // deleteAssocAllInstance.
        log.outCall("deleteAllInstance");
        CIMInAssocDeleteImpl cImp = null;
        String err = null;
        try {
            // condSQL is not null-checked. It is handed to the builder unchanged and never passes
            // through either encoder.
            if ((paramCheck(strTblName) == false) || (paramCheck(colVals) == false)) {
                err = "The parameter is null.";
                log.outException("deleteAllInstance", "KAPM02017-E", err);
                throw new InvalidSQLException(err);
            }
            // Values are first copied to text, then their LIKE wildcards are escaped. For example,
            // a value a_b%c reaches the builder as a@_b@%c.
            CIMInHashVectortable tmpColVals = encodeValue(colVals);
            tmpColVals = encodeLikeValue(tmpColVals);
            // The builder gets the doubly encoded copy, so the caller's colVals is left as it was.
            cImp = new CIMInAssocDeleteImpl(con, strTblName, tmpColVals, condSQL);
            log.outDebug("deleteAllInstance", " SQL :" + cImp.getQuery());
            cImp.start();
        } catch (SQLException sce) {
            log.outException("deleteAllInstance",
                             "KAPM02053-E",
                             "SQLException occurred. Description = " + sce.getMessage() + " SQL :" + cImp.getQuery() + " <ErrorCode = " + sce.getErrorCode() + ">");
            int errcode = sce.getErrorCode();
            switch (errcode) {
            case -920: // About HBase(RD) area blocked
            case -917:
                throw new RepositoryHeldException(ERR_DB_HOLD, sce);
            default:
                // The default branch reuses the delete prefix ERR_DELETE_INSTANCE followed by the
                // table name.
                throw new RepositoryException(ERR_DELETE_INSTANCE + strTblName, sce);
            }
        } finally {
            if (cImp != null) {
                cImp.close();
                cImp = null;
            }
        }
    }


    /**
     * this method is the implemetation of the method setInstance defined in RepositoryAccesser interface
     * @param strTblName      table name :
     * @param setColVals      data to be updated  Specify the column name and
     *  the column value with pair.
     * @param colVals         The list indicating column name and the column value.
     * @return    int    number of data updated
     */
    public int setInstance(String strTblName,
                           CIMInHashVectortable setColVals,
                           CIMInHashVectortable colVals)
        throws RepositoryException, RepositoryHeldException {

        log.outCall("setInstance1");
        CIMInUpdateImpl cImp = null;
        String err = null;
        try {
            // All three inputs must be non-null. The javadoc describes setColVals as the new
            // values and colVals as the conditions.
            if ((paramCheck(strTblName) == false) ||
                (paramCheck(colVals) == false) || (paramCheck(setColVals) == false)) {
                err = "The parameter is null.";
                log.outException("setInstance1", "KAPM02017-E", err);
                throw new InvalidSQLException(err);
            }

            // Each table is copied through encodeValue separately, and the new values come before
            // the conditions in the builder's arguments.
            cImp = new CIMInUpdateImpl(con, strTblName, encodeValue(setColVals), encodeValue(colVals));
            log.outDebug("setInstance1", " SQL :" + cImp.getQuery());
            // Returns the count from start(); the finally block closes the builder first.
            return cImp.start();
        } catch (SQLException sce) {
            log.outException("setInstance1",
                             "KAPM02053-E",
                             "SQLException occurred. Description = " + sce.getMessage() + " SQL :" + cImp.getQuery() + " <ErrorCode = " + sce.getErrorCode() + ">");
            int errcode = sce.getErrorCode();
            switch (errcode) {
            case -920: // About HBase(RD) area blocked
            case -917:
                throw new RepositoryHeldException(ERR_DB_HOLD, sce);
            default:
                throw new RepositoryException(ERR_SET_INSTANCE + strTblName, sce);
            }
        } finally {
            if (cImp != null) {
                cImp.close();
                cImp = null;
            }

        }
    }


    /**
     * this method is the implemetation of the method setInstance defined in RepositoryAccesser interface
     * @param strTblName      table name :
     * @param condSQL         condition of updating any data
     * @param colVals         The list indicating column name and the column value.First data should be
     *  the column name and seconds data is column value.
     * @return    int    number of data updated
     */
    public int setInstance(String strTblName,
                           String condSQL,
                           CIMInHashVectortable colVals)
        throws RepositoryException, RepositoryHeldException {

        log.outCall("setInstance2");
        CIMInUpdateImpl cImp = null;
        String err = null;
        try {
            // condSQL is required here, unlike in deleteAssocAllInstance where it is not checked.
            if ((paramCheck(strTblName) == false) ||
                (paramCheck(colVals) == false) || (paramCheck(condSQL) == false)) {
                err = "The parameter is null.";
                log.outException("setInstance2", "KAPM02017-E", err);
                throw new InvalidSQLException(err);
            }
            // condSQL goes to the builder as given, and only colVals passes through encodeValue.
            cImp = new CIMInUpdateImpl(con, strTblName, condSQL, encodeValue(colVals));
            log.outDebug("setInstance2", " SQL :" + cImp.getQuery());
            return cImp.start();
        } catch (SQLException sce) {
            log.outException("setInstance2",
                             "KAPM02053-E",
                             "SQLException occurred. Description = " + sce.getMessage() + " SQL :" + cImp.getQuery() + " <ErrorCode = " + sce.getErrorCode() + ">");
            int errcode = sce.getErrorCode();
            switch (errcode) {
            case -920: // About HBase(RD) area blocked
            case -917:
                throw new RepositoryHeldException(ERR_DB_HOLD, sce);
            default:
                throw new RepositoryException(ERR_SET_INSTANCE + strTblName, sce);
            }
        } finally {
            // The builder is closed on every path once it exists.
            if (cImp != null) {
                cImp.close();
            }
        }
    }


    /**
     * this method is the implemetation of the method setInstance defined in RepositoryAccesser interface
     * @param strTblName      table name :
     * @param colVals         The list indicating column name and the column value.First data should be
     *  the column name and seconds data is column value.
     * @return    int    number of data updated
     */

    public int setInstance(String strTblName,
                           CIMInHashVectortable colVals)
        throws RepositoryException, RepositoryHeldException {

        log.outCall("setInstance3");
        CIMInUpdateImpl cImp = null;
        String err = null;
        try {
            // Only the table name and one column table are required by this overload.
            if ((paramCheck(strTblName) == false) || (paramCheck(colVals) == false)) {
                err = "The parameter is null.";
                log.outException("setInstance3", "KAPM02017-E", err);
                throw new InvalidSQLException(err);
            }
            // The builder gets a single encoded table and no separate condition.
            cImp = new CIMInUpdateImpl(con, strTblName, encodeValue(colVals));
            log.outDebug("setInstance3", " SQL :" + cImp.getQuery());
            // The count comes from start(), as in the other setInstance overloads.
            return cImp.start();
        } catch (SQLException sce) {
            log.outException("setInstance3",
                             "KAPM02053-E",
                             "SQLException occurred. Description = " + sce.getMessage() + " SQL :" + cImp.getQuery() + " <ErrorCode = " + sce.getErrorCode() + ">");
            int errcode = sce.getErrorCode();
            switch (errcode) {
            case -920: // About HBase(RD) area blocked
            case -917:
                throw new RepositoryHeldException(ERR_DB_HOLD, sce);
            default:
                throw new RepositoryException(ERR_SET_INSTANCE + strTblName, sce);
            }
        } finally {
            if (cImp != null) {
                cImp.close();
                cImp = null;
            }
        }
    }


    /**
     * this method is the implemetation of the method getInstance defined in RepositoryAccesser interface
     * @param strTblName      table name :
     * @param colVals         The list indicating column name and the column value.
     * @param VecCols         column name of table that is taken result of query .
     * @return    Enumaration containing the data returned  from the call.Set instance of CIMInHashVectortable is contained in Enumeration.</BR>
     *          key    column name<BR>
     *          value  column value<BR>
     */

    public Enumeration getInstance(String strTblName,
                                   CIMInHashVectortable colVals,
                                   Vector VecCols)
        throws RepositoryException, RepositoryHeldException {
        log.outCall("getInstance1");
        CIMInSelectImpl cImp = null;
        String err = null;
        try {
            // VecCols lists the columns to read back; it and colVals must both be non-null along
            // with the table name.
            if ((paramCheck(strTblName) == false) || (paramCheck(VecCols) == false) ||
                (paramCheck(colVals) == false)) {
                err = "The parameter is null.";
                log.outException("getInstance1", "KAPM02017-E", err);
                throw new InvalidSQLException(err);
            }
            // Only colVals is encoded, while VecCols is passed as given and later also drives the
            // row copy.
            cImp = new CIMInSelectImpl(con, strTblName, encodeValue(colVals), VecCols);
            log.outDebug("getInstance1", " SQL :" + cImp.getQuery());
            cImp.start();
            // The result set is taken from the builder after start() and fully read before the
            // finally block closes the builder.
            ResultSet rs = cImp.getResult();
            // Every row is copied into a new table keyed by the names in VecCols, each looked up
            // by column label. For example, VecCols [NAME, ID] and two rows give an Enumeration of
            // two tables, each with the keys NAME and ID.
            int iCol = VecCols.size();
            Vector rslt = new Vector();
            while (rs.next()) {
                CIMInHashVectortable tmpVec = new CIMInHashVectortable();
                for (int i = 0; i < iCol; i++) {
                    // The cast requires every element of VecCols to be a String. A name the result
                    // set does not have raises SQLException, which the catch block maps like any
                    // other SQL error.
                    String value = rs.getString((String) VecCols.get(i));
                    tmpVec.put((String) VecCols.get(i), value);
                }
                rslt.add(tmpVec);
            }
            // An empty result gives an empty Enumeration rather than null. The Vector holds
            // copies, so the Enumeration stays usable after the builder is closed.
            return rslt.elements();
        } catch (SQLException sce) {
            log.outException("getInstance1",
                             "KAPM02053-E",
                             "SQLException occurred. Description = " + sce.getMessage() + " SQL :" + cImp.getQuery() + " <ErrorCode = " + sce.getErrorCode() + ">");
            int errcode = sce.getErrorCode();
            switch (errcode) {
            case -920: // About HBase(RD) area blocked
            case -917:
                throw new RepositoryHeldException(ERR_DB_HOLD, sce);
            default:
                throw new RepositoryException(ERR_GET_INSTANCE + strTblName, sce);
            }
        } finally {
            if (cImp != null) {
                cImp.close();
                cImp = null;
            }
        }
    }


    /**
     * this method is the implemetation of the method getInstance defined in RepositoryAccesser interface
     * @param strTblName      tabele name
     * @param VecCols         column name of table that is taken result of query .
     * @return    Enumaration containing the data returned from the call. Set instance of CIMInHashVectortable is contained in Enumeration.</BR>
     *          key    column name<BR>
     *          value  column value<BR>
     */
    public Enumeration getInstance(String strTblName,
                                   Vector VecCols)
        throws RepositoryException, RepositoryHeldException {
        log.outCall("getInstance2");
        CIMInSelectImpl cImp = null;
        String err = null;
        try {
            // With no condition table, only the table name and the column list must be non-null.
            if ((paramCheck(strTblName) == false) || (paramCheck(VecCols) == false)) {
                err = "The parameter is null.";
                log.outException("getInstance2", "KAPM02017-E", err);
                throw new InvalidSQLException(err);
            }
            // The builder gets only the table name and the columns to read, with no encoded
            // values.
            cImp = new CIMInSelectImpl(con, strTblName, VecCols);
            log.outDebug("getInstance2", " SQL :" + cImp.getQuery());
            cImp.start();
            ResultSet rs = cImp.getResult();
            int iCol = VecCols.size();
            Vector rslt = new Vector();
            // Same row copy as the conditional getInstance: one new table per row, keyed by the
            // VecCols names.
            while (rs.next()) {
                CIMInHashVectortable tmpVec = new CIMInHashVectortable();
                for (int i = 0; i < iCol; i++) {
                    String value = rs.getString((String) VecCols.get(i));
                    tmpVec.put((String) VecCols.get(i), value);
                }
                rslt.add(tmpVec);
            }
            // Returns an Enumeration over in-memory copies, which is empty when no row matched.
            return rslt.elements();
        } catch (SQLException sce) {
            log.outException("getInstance2",
                             "KAPM02053-E",
                             "SQLException occurred. Description = " + sce.getMessage() + " SQL :" + cImp.getQuery() + " <ErrorCode = " + sce.getErrorCode() + ">");
            int errcode = sce.getErrorCode();
            switch (errcode) {
            case -920: // About HBase(RD) area blocked
            case -917:
                throw new RepositoryHeldException(ERR_DB_HOLD, sce);
            default:
                throw new RepositoryException(ERR_GET_INSTANCE + strTblName, sce);
            }
        } finally {
            if (cImp != null) {
                cImp.close();
                cImp = null;
            }
        }
    }


    /**
     * Runs an association select that takes two table names, a filter key, encoded conditions and
     * the columns to read, and returns rows copied the same way as the other getInstance
     * overloads.
     */
    public Enumeration getInstance(String strAssoc,
                                   String strTblName,
                                   String filterKey,
                                   CIMInHashVectortable colVals,
                                   Vector VecCols)
        throws RepositoryException, RepositoryHeldException {
        log.outCall("getInstance3");
        CIMInSelectAssocImpl cImp = null;
        String err = null;
        try {
            // All five inputs must be non-null; any null one gives the same parameter error.
            if ((paramCheck(strAssoc) == false) || (paramCheck(strTblName) == false) ||
                (paramCheck(filterKey) == false) || (paramCheck(colVals) == false) ||
                (paramCheck(VecCols) == false)) {
                err = "The parameter is null.";
                log.outException("getInstance3", "KAPM02017-E", err);
                throw new InvalidSQLException(err);
            }
            // Only colVals passes through encodeValue; strAssoc, strTblName and filterKey go to
            // the builder as given.
            cImp = new CIMInSelectAssocImpl(con, strAssoc, strTblName, filterKey, encodeValue(colVals), VecCols);

            log.outDebug("getInstance3", " SQL :" + cImp.getQuery());
            cImp.start();
            ResultSet rs = cImp.getResult();
            int iCol = VecCols.size();
            Vector rslt = new Vector();
            // Rows are copied by the names in VecCols, exactly as in the other select methods.
            while (rs.next()) {
                CIMInHashVectortable tmpVec = new CIMInHashVectortable();
                for (int i = 0; i < iCol; i++) {
                    String value = rs.getString((String) VecCols.get(i));
                    tmpVec.put((String) VecCols.get(i), value);
                }
                rslt.add(tmpVec);
            }
            return rslt.elements();
        } catch (SQLException sce) {
            log.outException("getInstance3",
                             "KAPM02053-E",
                             "SQLException occurred. Description = " + sce.getMessage() + " SQL :" + cImp.getQuery() + " <ErrorCode = " + sce.getErrorCode() + ">");
            int errcode = sce.getErrorCode();
            switch (errcode) {
            case -920: // About HBase(RD) area blocked
            case -917:
                throw new RepositoryHeldException(ERR_DB_HOLD, sce);
            default:
                // Error messages name strTblName, not strAssoc.
                throw new RepositoryException(ERR_GET_INSTANCE + strTblName, sce);
            }
        } finally {
            if (cImp != null) {
                cImp.close();
                cImp = null;
            }
        }
    }


    /**
     * this method is the implemetation of the method getOrderByInstance defined in RepositoryAccesser interface
     * @param strTblName      table name :
     * @param colVals         The list indicating column name and the column value.
     * @param VecCols         column name of table that is taken result of query .
     * @param strCol          order by column name
     * @return    Enumaration containing the data returned from the call. Set instance of CIMInHashVectortable is contained in Enumeration.</BR>
     *          key    column name<BR>
     *          value  column value<BR>
     */
    public Enumeration getOrderByInstance(String strTblName,
                                          CIMInHashVectortable colVals,
                                          Vector VecCols,
                                          String strCol)
        throws RepositoryException, RepositoryHeldException {
        log.outCall("getOrderByInstance");
        CIMInSelectOrderByImpl cImp = null;
        String err = null;
        try {
            // strCol, the ordering column, is not null-checked and goes to the builder as given.
            if ((paramCheck(strTblName) == false) || (paramCheck(VecCols) == false) ||
                (paramCheck(colVals) == false)) {
                err = "The parameter is null.";
                log.outException("getOrderByInstance", "KAPM02017-E", err);
                throw new InvalidSQLException(err);
            }
            cImp = new CIMInSelectOrderByImpl(con, strTblName, encodeValue(colVals), VecCols, strCol);

            log.outDebug("getOrderByInstance", " SQL :" + cImp.getQuery());
            cImp.start();
            ResultSet rs = cImp.getResult();
            int iCol = VecCols.size();
            Vector rslt = new Vector();
            CIMInHashVectortable tmpVec = new CIMInHashVectortable();
            while (rs.next()) {
                // A fresh table per row keeps each Vector entry separate; filling one shared table
                // would make every entry the last row.
                tmpVec = new CIMInHashVectortable();
                for (int i = 0; i < iCol; i++) {
                    String value = rs.getString((String) VecCols.get(i));
                    tmpVec.put((String) VecCols.get(i), value);
                }
                rslt.add(tmpVec);
            }
            // The order of the Enumeration is the order in which rows came back from the result
            // set.
            return rslt.elements();
        } catch (SQLException sce) {
            log.outException("getOrderByInstance",
                             "KAPM02053-E",
                             "SQLException occurred. Description = " + sce.getMessage() + " SQL :" + cImp.getQuery() + " <ErrorCode = " + sce.getErrorCode() + ">");
            int errcode = sce.getErrorCode();
            switch (errcode) {
            case -920: // About HBase(RD) area blocked
            case -917:
                throw new RepositoryHeldException(ERR_DB_HOLD, sce);
            default:
                // Uses the order-by prefix, so its errors are told apart from plain getInstance
                // errors.
                throw new RepositoryException(ERR_GET_ORDERBY_INSTANCE + strTblName, sce);
            }
        } finally {
            if (cImp != null) {
                cImp.close();
                cImp = null;
            }
        }
    }


    /**
     * this method is the implemetation of the method createTable defined in RepositoryAccesser interface
     * @param strTblName      table name :
     * @param colVals         The list indicating column name and the column value. First data should be
     *  the column name and seconds data is column value.
     * @return void
     */
    public void createTable(String strTblName,
                            CIMInHashVectortable colVals)
        throws RepositoryException, RepositoryHeldException {
        log.outCall("createTable");
        CIMInCreateTableImpl cImp = null;
        String err = null;
        try {
            // Table name and column table are required; an empty column table is not rejected
            // here.
            if ((paramCheck(strTblName) == false) || (paramCheck(colVals) == false)) {
                err = "The parameter is null.";
                log.outException("createTable", "KAPM02017-E", err);
                throw new InvalidSQLException(err);
            }
            // colVals is copied through encodeValue, so its values reach the builder as Strings.
            cImp = new CIMInCreateTableImpl(con, strTblName, encodeValue(colVals));
            log.outDebug("createTable", " SQL :" + cImp.getQuery());
            cImp.start();
        } catch (SQLException sce) {
            log.outException("createTable",
                             "KAPM02053-E",
                             "SQLException occurred. Description = " + sce.getMessage() + " SQL :" + cImp.getQuery() + " <ErrorCode = " + sce.getErrorCode() + ">");
            int errcode = sce.getErrorCode();
            switch (errcode) {
            case -920: // About HBase(RD) area blocked
            case -917:
                throw new RepositoryHeldException(ERR_DB_HOLD, sce);
            default:
                throw new RepositoryException(ERR_CREATE_TABLE + strTblName, sce);
            }
        } finally {
            if (cImp != null) {
                cImp.close();
                cImp = null;
            }
        }
    }


    /**
     * this method is the implemetation of the method dropTable defined in RepositoryAccesser interface
     * @param strTblName      table name :
     * @return void
     */
    public void dropTable(String strTblName)
        throws RepositoryException, RepositoryHeldException {
        log.outCall("dropTable");
        CIMInDropTableImpl cImp = null;
        String err = null;
        try {
            // Only the table name is checked before the builder is made.
            if ((paramCheck(strTblName) == false)) {
                err = "The parameter is null.";
                log.outException("dropTable", "KAPM02017-E", err);
                throw new InvalidSQLException(err);
            }
            // The builder gets just the connection and the table name.
            cImp = new CIMInDropTableImpl(con, strTblName);
            log.outDebug("dropTable", " SQL :" + cImp.getQuery());
            cImp.start();
        } catch (SQLException sce) {
            log.outException("dropTable",
                             "KAPM02053-E",
                             "SQLException occurred. Description = " + sce.getMessage() + " SQL :" + cImp.getQuery() + " <ErrorCode = " + sce.getErrorCode() + ">");
            int errcode = sce.getErrorCode();
            switch (errcode) {
            case -920: // About HBase(RD) area blocked
            case -917:
                throw new RepositoryHeldException(ERR_DB_HOLD, sce);
            default:
                // The drop prefix is followed by the table name that failed.
                throw new RepositoryException(ERR_DROP_TABLE + strTblName, sce);
            }
        } finally {
            if (cImp != null) {
                cImp.close();
                cImp = null;
            }
        }
    }


    /**
     * this method is the implemetation of the method alterTable defined in RepositoryAccesser interface
     * @param strTblName      table name
     * @param command         SQL command
     * @param payload         SQL Columns format (ALTER xxx payload)
     * @return void
     */
    public void alterTable(String strTblName, int command, String payload)
        throws RepositoryException, RepositoryHeldException {
        log.outCall("alterTable");
        CIMInAlterTableImpl cImp = null;
        String err = null;
        try {
            // command is an int and is not checked here. It and payload are passed to the builder
            // unchanged, and payload is never encoded.
            if ((paramCheck(strTblName) == false) || (paramCheck(payload) == false)) {
                err = "The parameter is null.";
                log.outException("alterTable", "KAPM02017-E", err);
                throw new InvalidSQLException(err);
            }
            // Only strTblName and payload are null-checked before this point.
            cImp = new CIMInAlterTableImpl(con, strTblName, command, payload);
            log.outDebug("alterTable", " SQL :" + cImp.getQuery());
            cImp.start();
        } catch (SQLException sce) {
            log.outException("alterTable",
                             "KAPM02053-E",
                             "SQLException occurred. Description = " + sce.getMessage() + " SQL :" + cImp.getQuery() + " <ErrorCode = " + sce.getErrorCode() + ">");
            int errcode = sce.getErrorCode();
            switch (errcode) {
            case -920: // About HBase(RD) area blocked
            case -917:
                throw new RepositoryHeldException(ERR_DB_HOLD, sce);
            default:
                // The alter prefix is followed by the table name, whatever the command value was.
                throw new RepositoryException(ERR_ALTER_TABLE + strTblName, sce);
            }
        } finally {
            if (cImp != null) {
                cImp.close();
                cImp = null;
            }
        }
    }


    /**
     * Null is the only input rejected, so an empty String, Vector or table passes.
     */
    private boolean paramCheck(Object obj) {

        if (obj == null) {
            return false;
        } else {
            return true;
        }

    }


    // Gives every value as text; the statements bind the values as parameters, so quotes stay as they are.
    private CIMInHashVectortable encodeValue(CIMInHashVectortable condition) {
        // Builds a new table from condition, leaving the input untouched. Non-String values become
        // their toString text, so an Integer 5 becomes "5".
        Enumeration enum0 = condition.keys();
        CIMInHashVectortable target = new CIMInHashVectortable();

        while (enum0.hasMoreElements()) {
            // A fresh buffer per column keeps text from one value from running into the next.
            StringBuffer sb = new StringBuffer(1024);
            String columnName = (String) enum0.nextElement();
            Object obj = condition.get(columnName);
            String columnValue = null;
            // A null value stays null and is put into the copy as null, and an empty string is
            // also put unchanged.
            if (obj == null) {
                columnValue = (String) obj;
            } else if (obj instanceof String) {
                columnValue = (String) obj;
            } else {
                columnValue = obj.toString();
            }
            if (columnValue == null || columnValue.equals("")) {
                target.put(columnName, columnValue);
            } else {
                // The loop emits exactly one character for each input character, so the output has
                // the same length as the input.
                char[] value = columnValue.toCharArray();
                for (int n = 0; n < value.length; n++) {
                    if (value[n] == '\'') {
                        sb.append("'");
                    } else {
                        sb.append(value[n]);
                    }
                }
                target.put(columnName, sb.toString());
            }
        }

        return target;
    }


    // Escapes the LIKE wildcards '%' and '_' and the escape character '@' with '@'.
    private CIMInHashVectortable encodeLikeValue(CIMInHashVectortable condition) {
        // Called in deleteAssocAllInstance on the output of encodeValue, and returns yet another
        // new table.
        Enumeration enum0 = condition.keys();
        CIMInHashVectortable target = new CIMInHashVectortable();

        while (enum0.hasMoreElements()) {
            StringBuffer sb = new StringBuffer(1024);
            String columnName = (String) enum0.nextElement();
            Object obj = condition.get(columnName);
            String columnValue = null;
            if (obj == null) {
                columnValue = (String) obj;
            } else if (obj instanceof String) {
                columnValue = (String) obj;
            } else {
                columnValue = obj.toString();
            }
            // Null and empty values are passed through without escaping.
            if (columnValue == null || columnValue.equals("")) {
                target.put(columnName, columnValue);
            } else {
                char[] value = columnValue.toCharArray();
                for (int n = 0; n < value.length; n++) {
                    // Each of the three characters gets an '@' in front, including '@' itself, so
                    // the result can be read back unambiguously. For example, input 50%_@x becomes
                    // 50@%@_@@x.
                    if (value[n] == '%') {
                        sb.append("@%");
                    } else if (value[n] == '_') {
                        sb.append("@_");
                    } else if (value[n] == '@') {
                        sb.append("@@");
                    } else {
                        sb.append(value[n]);
                    }
                }
                target.put(columnName, sb.toString());
            }
        }
        // Keys are the same as in the input table; only the non-empty values differ.
        return target;
    }

}
