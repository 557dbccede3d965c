/*
 * Lists the operations on one pooled connection: transaction control, row reads and writes on a
 * table, and table creation, dropping and change. close, rollback, unLockTable and endTransaction
 * declare no checked exception, so they can run in cleanup code without a catch. Most data and
 * table operations declare RepositoryHeldException beside RepositoryException.
 */
package com.elbelio.truenorth.HiCommand.Base.Repository;

import java.sql.Connection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The access to the repository tables through one pooled connection, which RepositoryFactory
 * implements: rows are passed as CIMInHashVectortable of column name and value.
 */
public interface RepositoryAccesser
{
    void setIncreadConParam(int incNum);

    Connection getConnection() throws RepositoryException;

    void close();

    /**
     * In RepositoryFactory2 this closes every connection of the shared pool, so it affects all
     * factories, not only the caller.
     */
    void release() throws RepositoryException;

    /**
     * Declares RepositoryHeldException as well, like commit and the data operations.
     */
    void setAutoCommit(boolean bln) throws RepositoryException, RepositoryHeldException;

    void commit() throws RepositoryException, RepositoryHeldException;

    /**
     * Declares no checked exception, so failures are not reported to the caller.
     */
    void rollback();

    void lockTable() throws RepositoryException;

    void unLockTable();

    void setTransaction() throws RepositoryException;

    void endTransaction();

    /**
     * Column names and values come in insertion order, which fixes the order of the columns in the
     * statement.
     */
    void createInstance(String strTblName, CIMInHashVectortable colVals)
        throws RepositoryException, RepositoryHeldException;

    int deleteInstance(String strTblName, CIMInHashVectortable colVals)
        throws RepositoryException, RepositoryHeldException;

    int deleteInstance(String strTblName) throws RepositoryException, RepositoryHeldException;

    void deleteAssocAllInstance(String strTblName, CIMInHashVectortable colVals, String condSQL)
        throws RepositoryException, RepositoryHeldException;

    int setInstance(String strTblName, CIMInHashVectortable setColVals, CIMInHashVectortable colVals)
        throws RepositoryException, RepositoryHeldException;

    int setInstance(String strTblName, String condSQL, CIMInHashVectortable colVals)
        throws RepositoryException, RepositoryHeldException;

    int setInstance(String strTblName, CIMInHashVectortable colVals)
        throws RepositoryException, RepositoryHeldException;

    /**
     * The column list decides which columns each returned row carries.
     */
    Enumeration getInstance(String strTblName, CIMInHashVectortable colVals, Vector VecCols)
        throws RepositoryException, RepositoryHeldException;

    Enumeration getInstance(String strTblName, Vector VecCols)
        throws RepositoryException, RepositoryHeldException;

    /**
     * Takes an association table and an endpoint table, like the join of CIMInSelectAssocImpl.
     */
    Enumeration getInstance(String strAssoc, String strTblName, String filterKey,
            CIMInHashVectortable colVals, Vector VecCols)
        throws RepositoryException, RepositoryHeldException;

    Enumeration getOrderByInstance(String strTblName, CIMInHashVectortable colVals, Vector VecCols,
            String strCol)
        throws RepositoryException, RepositoryHeldException;

    void createTable(String strTblName, CIMInHashVectortable colVals)
        throws RepositoryException, RepositoryHeldException;

    void dropTable(String strTblName) throws RepositoryException, RepositoryHeldException;

    void alterTable(String strTblName, int command, String payload)
        throws RepositoryException, RepositoryHeldException;
}
