package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.sql.Connection;
import java.sql.SQLException;

import javax.resource.ResourceException;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.LocalTransactionException;

/**
 * Implements the LocalTransaction interface to manage the local transaction of
 * the underlying EIS.
 */
public class LocalTransactionImpl implements LocalTransaction {

  /**
   * The <code>ManagedConnectionImpl</code> to which this transaction manager
   * belongs.
   */
  protected ManagedConnectionImpl managedConnectionImpl;

  /**
   * The logger.
   */
  protected Logger logger;


  /**
   * The constructor.
   * 
   * @param managedConnectionImpl
   *            The current managed connection.
   */
  LocalTransactionImpl(ManagedConnectionImpl managedConnectionImpl) {

    // The logger is taken from the managed connection once, so this object logs wherever its
    // connection logs.
    this.managedConnectionImpl = managedConnectionImpl;
    logger = managedConnectionImpl.getLogger();
  }


  /**
   * Defines the beginning of a local transaction.
   * 
   * @exception ResourceException
   *                Failed to set the auto-commit mode to <code>false</code> in
   *                <code>Connection</code>.
   */
  public void begin() throws ResourceException {

    // Record the start of the function.
    if (logger.INFORMATION_ENABLED) {
      // Information traces mark entry and exit. The exit trace is skipped on every path that
      // throws.
      logger.trace(28, this, "begin", 20, 100);
    }

    // Record a performance measurement log.
    CprfTime prfTime = null;
    // prfTime stays null unless performance tracing is on at entry. The exit and exception traces
    // use -29599, one above this enter code.
    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
      prfTime = CprfWrapper.putTraceEnter((short) -29600);
    }

    // Holding the managed connection's lock makes the status check and the status change one step
    // with respect to commit and rollback, which lock the same object.
    synchronized (managedConnectionImpl) {
      // Avoid processing executed on the destroyed instance.
      managedConnectionImpl.checkIfDestroyed();

      // Obtain the transaction status. If the transaction status is not
      // "transaction has not started", throw an exception.
      int transactionStatus = managedConnectionImpl
          .getTransactionStatus();
      // Only status 0 may begin. A second begin without a commit or rollback fails here instead of
      // nesting.
      if (transactionStatus != 0) {
        LocalTransactionException e = new LocalTransactionException(
            MessageUtil.getMsg("KDJE50012-E")
                + " transactionStatus="
                + String.valueOf(transactionStatus));

        // Even a call in the wrong state is logged and reported to the connection event listeners
        // before the exception is thrown.
        if (logger.ERROR_ENABLED) {
          logger.log(45, this, "begin", 0, "KDJE50002-E", e);
        }

        // If an error occurs, notify all the connection event listeners of
        // the exception.
        managedConnectionImpl.getConnectionEventManager()
            .exceptionOccurred();

        // Record a performance measurement log.
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
          CprfWrapper.putTraceException((short) -29599, prfTime, e);
        }

        // The performance trace was already closed as an exception above, so it is not also closed
        // with an exit trace.
        throw e;
      }

      // Obtain the connection handle.
      Connection conHandle = managedConnectionImpl.getConnectionHandle();

      // Start a new transaction.
      try {
        // setAutoCommit(false) opens the transaction. Status moves to 3 only after it succeeds, so
        // a failure leaves status 0 and begin passes its check again.
        if (logger.DEBUG_ENABLED) {
          logger.trace(57, this, "begin", 30, 102,
              conHandle, "setAutoCommit", new Object[] { "autoCommit=false" });
        }

        // Start the transaction. Set the auto-commit mode to "false".
        conHandle.setAutoCommit(false);

        if (logger.DEBUG_ENABLED) {
          logger.trace(60, this, "begin", 30, 103,
              conHandle, "setAutoCommit");
        }

        // Set the transaction management to "in transaction".
        managedConnectionImpl.setTransactionStatus(3);
      } catch (SQLException se) {
        if (logger.ERROR_ENABLED) {
          logger.log(64, this, "begin", 0, se);
        }

        // If an error occurs, notify all connection event listeners of the
        // exception.
        managedConnectionImpl.getConnectionEventManager()
            .exceptionOccurred();

        LocalTransactionException e = new LocalTransactionException(
            MessageUtil.getMsg("KDJE50023-E") + " cause="
                + String.valueOf(se));
        // The SQLException is attached both as the JCA linked exception and as the standard cause,
        // so either API can reach it.
        e.setLinkedException(se);
        e.initCause(se);

        if (logger.ERROR_ENABLED) {
          logger.log(71, this, "begin", 0, "KDJE50002-E", e);
        }

        // Record a performance measurement log.
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
          CprfWrapper.putTraceException((short) -29599, prfTime, e);
        }

        throw e;
      }
    }

    // Output log for monitoring resource adapters.
    if (logger.WARNING_ENABLED) {
      // This is reached only when the transaction started, and the lock has already been released.
      logger.log(82, this, "begin", 10, "KDJE50005-I",
          new Object[] { "managedConnectionImpl=", managedConnectionImpl });
    }

    // Record a performance measurement log.
    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
      CprfWrapper.putTraceExit((short) -29599, prfTime);
    }

    // Record the completion of the function.
    if (logger.INFORMATION_ENABLED) {
      logger.trace(90, this, "begin", 20, 101);
    }
  }


  /**
   * Commits a local transaction.
   * 
   * @exception ResourceException
   *                Failed to commit the transaction in <code>Connection</code>.
   */
  public void commit() throws ResourceException {

    // Record the start of the function.
    if (logger.INFORMATION_ENABLED) {
      logger.trace(94, this, "commit", 20, 100);
    }

    // Record a performance measurement log.
    CprfTime prfTime = null;
    // Commit traces use -29598 on enter and -29597 on exit or exception.
    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
      prfTime = CprfWrapper.putTraceEnter((short) -29598);
    }

    synchronized (managedConnectionImpl) {
      // Avoid processing executed on the destroyed instance.
      managedConnectionImpl.checkIfDestroyed();

      // Obtain the transaction status. If the transaction status is not
      // "in transaction", throw an exception.
      int transactionStatus = managedConnectionImpl
          .getTransactionStatus();
      // Commit requires status 3, so committing without a begin, or committing twice, fails.
      if (transactionStatus != 3) {
        LocalTransactionException e = new LocalTransactionException(
            MessageUtil.getMsg("KDJE50012-E")
                + " transactionStatus="
                + String.valueOf(transactionStatus));

        if (logger.ERROR_ENABLED) {
          logger.log(111, this, "commit", 0, "KDJE50002-E", e);
        }

        // If an error occurs, notify all connection event listeners of the
        // exception.
        managedConnectionImpl.getConnectionEventManager()
            .exceptionOccurred();

        // Record a performance measurement log.
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
          CprfWrapper.putTraceException((short) -29597, prfTime, e);
        }

        throw e;
      }

      // Obtain the connection handle.
      Connection conHandle = managedConnectionImpl.getConnectionHandle();

      // Commit the transaction.
      try {
        // The order is commit, restore auto-commit, reset status to 0, then close the handle. If
        // commit or setAutoCommit throws, status stays 3 and the handle stays open, so rollback is
        // still accepted.
        if (logger.DEBUG_ENABLED) {
          logger.trace(123, this, "commit", 30, 102,
              conHandle, "commit");
        }

        // Commit the transaction.
        conHandle.commit();

        if (logger.DEBUG_ENABLED) {
          logger.trace(125, this, "commit", 30, 103,
              conHandle, "commit");
        }

        if (logger.DEBUG_ENABLED) {
          logger.trace(127, this, "commit", 30, 102,
              conHandle, "setAutoCommit", new Object[] { "autoCommit=true" });
        }

        // Set the transaction manager to "not in transaction".
        conHandle.setAutoCommit(true);

        if (logger.DEBUG_ENABLED) {
          logger.trace(130, this, "commit", 30, 103,
              conHandle, "setAutoCommit");
        }

        // Status 0 lets the next begin on this connection pass its check.
        managedConnectionImpl.setTransactionStatus(0);

        // Close the current connection and notify all connection event
        // listeners of the close of the connection.
        managedConnectionImpl.closeConnectionHandle(false);

        // Notify the connection event manager that the execution of the
        // transaction has been successfully completed, so that a previously
        // recorded slight exception is discarded.
        managedConnectionImpl.getConnectionEventManager().
          cancelPreviousSlightException();
      } catch (SQLException se) {
        if (logger.ERROR_ENABLED) {
          logger.log(137, this, "commit", 0, se);
        }

        // If an error occurs, notify all connection event listeners of the
        // exception.
        managedConnectionImpl.getConnectionEventManager()
            .exceptionOccurred();

        // Each operation has its own failure message code, while the wrong-status message is
        // shared by all three.
        LocalTransactionException e = new LocalTransactionException(
            MessageUtil.getMsg("KDJE50024-E") + " cause="
                + String.valueOf(se));
        e.setLinkedException(se);
        e.initCause(se);

        if (logger.ERROR_ENABLED) {
          logger.log(144, this, "commit", 0, "KDJE50002-E", e);
        }

        // Record a performance measurement log.
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
          CprfWrapper.putTraceException((short) -29597, prfTime, e);
        }

        throw e;
      }
    }

    // Output log for monitoring resource adapters.
    if (logger.WARNING_ENABLED) {
      logger.log(155, this, "commit", 10, "KDJE50006-I",
          new Object[] { "managedConnectionImpl=", managedConnectionImpl });
    }

    // Record a performance measurement log.
    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
      CprfWrapper.putTraceExit((short) -29597, prfTime);
    }

    // Record the completion of the function.
    if (logger.INFORMATION_ENABLED) {
      logger.trace(163, this, "commit", 20, 101);
    }
  }


  /**
   * Rolls back the local transaction.
   * 
   * @exception ResourceException
   *                Failed to roll back the transaction in <code>Connection</code>.
   */
  public void rollback() throws ResourceException {

    // Record the start of the function.
    if (logger.INFORMATION_ENABLED) {
      logger.trace(167, this, "rollback", 20, 100);
    }

    // Record a performance measurement log.
    CprfTime prfTime = null;
    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
      // Rollback traces use -29596 on enter and -29595 on exit or exception.
      prfTime = CprfWrapper.putTraceEnter((short) -29596);
    }

    synchronized (managedConnectionImpl) {
      // Avoid processing executed on the destroyed instance.
      managedConnectionImpl.checkIfDestroyed();

      // Obtain the transaction status. If the transaction status is not
      // "in transaction", throw an exception.
      int transactionStatus = managedConnectionImpl
          .getTransactionStatus();
      // Rollback also needs status 3, so calling it outside a transaction is an error rather than
      // a no-op.
      if (transactionStatus != 3) {
        LocalTransactionException e = new LocalTransactionException(
            MessageUtil.getMsg("KDJE50012-E")
                + " transactionStatus="
                + String.valueOf(transactionStatus));

        if (logger.ERROR_ENABLED) {
          logger.log(184, this, "rollback", 0, "KDJE50002-E", e);
        }

        // If an error occurs, notify all connection event listeners of the
        // exception.
        managedConnectionImpl.getConnectionEventManager()
            .exceptionOccurred();

        // Record a performance measurement log.
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
          CprfWrapper.putTraceException((short) -29595, prfTime, e);
        }

        throw e;
      }

      // Obtain the connection handle.
      Connection conHandle = managedConnectionImpl.getConnectionHandle();

      // Roll back the transaction.
      try {
        // This follows the same order as commit. A failed rollback or setAutoCommit leaves status
        // 3 and the handle open.
        if (logger.DEBUG_ENABLED) {
          logger.trace(196, this, "rollback", 30, 102,
              conHandle, "rollback");
        }

        // Roll back the transaction.
        conHandle.rollback();

        if (logger.DEBUG_ENABLED) {
          logger.trace(198, this, "rollback", 30, 103,
              conHandle, "rollback");
        }

        if (logger.DEBUG_ENABLED) {
          logger.trace(200, this, "rollback", 30, 102,
              conHandle, "setAutoCommit", new Object[] { "autoCommit=true" });
        }

        // Set the transaction manager to "not in transaction".
        conHandle.setAutoCommit(true);

        if (logger.DEBUG_ENABLED) {
          logger.trace(203, this, "rollback", 30, 103,
              conHandle, "setAutoCommit");
        }

        // Status 0 lets a new begin on this connection pass its check.
        managedConnectionImpl.setTransactionStatus(0);

        // Close the current connection and notify all connection event
        // listeners of the close of the connection.
        managedConnectionImpl.closeConnectionHandle(false);

        // Notify the connection event manager that the transaction has been
        // rolled back successfully, so that a previously recorded slight
        // exception is discarded.
        managedConnectionImpl.getConnectionEventManager().
          cancelPreviousSlightException();
      } catch (SQLException se) {
        if (logger.ERROR_ENABLED) {
          logger.log(210, this, "rollback", 0, se);
        }

        // If an error occurs, notify all connection event listeners of the
        // exception.
        managedConnectionImpl.getConnectionEventManager()
            .exceptionOccurred();

        LocalTransactionException e = new LocalTransactionException(
            MessageUtil.getMsg("KDJE50025-E") + " cause="
                + String.valueOf(se));
        e.setLinkedException(se);
        e.initCause(se);

        if (logger.ERROR_ENABLED) {
          logger.log(217, this, "rollback", 0, "KDJE50002-E", e);
        }

        // Record a performance measurement log.
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
          CprfWrapper.putTraceException((short) -29595, prfTime, e);
        }

        throw e;
      }
    }

    // Output log for monitoring resource adapters.
    if (logger.WARNING_ENABLED) {
      logger.log(228, this, "rollback", 10, "KDJE50007-I",
          new Object[] { "managedConnectionImpl=", managedConnectionImpl });
    }

    // Record a performance measurement log.
    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
      CprfWrapper.putTraceExit((short) -29595, prfTime);
    }

    // Record the completion of the function.
    if (logger.INFORMATION_ENABLED) {
      logger.trace(236, this, "rollback", 20, 101);
    }
  }
}
