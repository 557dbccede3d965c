/*
 * Passes each XAResource call unchanged to the driver's resource, returning its results and
 * letting its XAExceptions through as they are; only isSameRM alters an argument, by unwrapping
 * another XAResourceImpl.
 */
package com.elbelio.software.ejb.connector.jdbc;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * The XAResource of an XA managed connection for the transaction manager: the driver's, handed
 * on; two of them are of the same resource manager when the driver's are.
 */
public class XAResourceImpl implements XAResource
{
    /**
     * The driver's resource, which every method calls; isSameRM also reads this field from other
     * instances.
     */
    protected XAResource xaResource;

    protected ManagedConnectionImpl managedConnectionImpl;

    XAResourceImpl(XAResource xaResource, ManagedConnectionImpl managedConnectionImpl)
    {
        this.xaResource = xaResource;
        this.managedConnectionImpl = managedConnectionImpl;
    }

    public void start(Xid xid, int flags) throws XAException
    {
        xaResource.start(xid, flags);
    }

    public void end(Xid xid, int flags) throws XAException
    {
        xaResource.end(xid, flags);
    }

    public int prepare(Xid xid) throws XAException
    {
        return xaResource.prepare(xid);
    }

    public void commit(Xid xid, boolean onePhase) throws XAException
    {
        xaResource.commit(xid, onePhase);
    }

    public void rollback(Xid xid) throws XAException
    {
        xaResource.rollback(xid);
    }

    public void forget(Xid xid) throws XAException
    {
        xaResource.forget(xid);
    }

    public Xid[] recover(int flag) throws XAException
    {
        return xaResource.recover(flag);
    }

    public int getTransactionTimeout() throws XAException
    {
        return xaResource.getTransactionTimeout();
    }

    public boolean setTransactionTimeout(int seconds) throws XAException
    {
        return xaResource.setTransactionTimeout(seconds);
    }

    public boolean isSameRM(XAResource other) throws XAException
    {
        // The driver is given its own object rather than the wrapper. For wrappers over driver
        // resources A and B the call is A.isSameRM(B); a resource of any other kind reaches the
        // driver as it is.
        return xaResource.isSameRM((other instanceof XAResourceImpl)
                                   ? ((XAResourceImpl)other).xaResource : other);
    }
}
