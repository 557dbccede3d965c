/*
 * Concrete EJBHome servant that forwards each call through reflection to an InvocationTarget. The
 * static initializer fills _MethodPtrs, and each static wrapper passes one fixed entry of it and
 * its arguments to the target's invoke. The instance methods supply the _target field, which the
 * constructor sets and target(InvocationTarget) can replace between calls. An exception thrown by
 * the called method is rethrown as the declared RemoteException or RemoveException, or else as
 * CORBA UNKNOWN.
 */
package com.mivotro.ejb.javax.ejb;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

import org.omg.CORBA.UNKNOWN;

public class EJBHomePOAInvokeHandler extends EJBHomePOA
{
	
	private InvocationTarget _target;
	private static Method _MethodPtrs[];
	
	/**
	 * Order matters: the wrappers read entries 0 to 3 by position, and the two remove overloads
	 * are told apart by their parameter types. Any failed lookup becomes an Error, so the class
	 * cannot be initialized.
	 */
	private static void initMethodPointers()
	{
		try
		{
			_MethodPtrs = new Method[]
			{
				EJBHome.class.getDeclaredMethod("getEJBMetaData",new Class[]
				{
				}), EJBHome.class.getDeclaredMethod("getHomeHandle",new Class[]
				{
				}), EJBHome.class.getDeclaredMethod("remove",new Class[]
				{
					Object.class
				}), EJBHome.class.getDeclaredMethod("remove",new Class[]
				{
					Handle.class
				})
			};
		}
		catch(Exception ex)
		{
			throw new Error(ex.getMessage());
		}
	}
	
	public EJBHomePOAInvokeHandler(InvocationTarget target)
	{
		_target = target;
	}
	
	public InvocationTarget target()
	{
		return _target;
	}
	
	public void target(InvocationTarget invTarg)
	{
		_target = invTarg;
	}
	
	public static EJBMetaData getEJBMetaData(InvocationTarget _target) throws RemoteException
	{
		Object args[] = new Object[0];
		try
		{
			return (EJBMetaData)_target.invoke(_MethodPtrs[0], args);
		}
		catch(InvocationTargetException ex)
		{
			// Only RemoteException keeps its type; any other cause becomes UNKNOWN carrying just
			// its message.
			Throwable targetEx = ex.getTargetException();
			if(targetEx instanceof RemoteException)
				throw (RemoteException)targetEx;
			else
				throw new UNKNOWN(targetEx.getMessage());
		}
	}
	
	public static HomeHandle getHomeHandle(InvocationTarget _target) throws RemoteException
	{
		Object args[] = new Object[0];
		try
		{
			return (HomeHandle)_target.invoke(_MethodPtrs[1], args);
		}
		catch(InvocationTargetException ex)
		{
			Throwable targetEx = ex.getTargetException();
			if(targetEx instanceof RemoteException)
				throw (RemoteException)targetEx;
			else
				throw new UNKNOWN(targetEx.getMessage());
		}
	}
	
	public static void remove(InvocationTarget _target, Object arg0) throws RemoteException, RemoveException
	{
		Object args[] =
		{
			arg0
		};
		try
		{
			_target.invoke(_MethodPtrs[2], args);
			return;
		}
		catch(InvocationTargetException ex)
		{
			Throwable targetEx = ex.getTargetException();
			// RemoveException is tested first so it reaches EJBHomePOA._invoke, which turns it
			// into a user-exception reply.
			if(targetEx instanceof RemoveException)
				throw (RemoveException)targetEx;
			else if(targetEx instanceof RemoteException)
				throw (RemoteException)targetEx;
			else
				throw new UNKNOWN(targetEx.getMessage());
		}
	}
	
	public static void remove(InvocationTarget _target, Handle arg0) throws RemoteException, RemoveException
	{
		Object args[] =
		{
			arg0
		};
		try
		{
			_target.invoke(_MethodPtrs[3], args);
			return;
		}
		catch(InvocationTargetException ex)
		{
			Throwable targetEx = ex.getTargetException();
			if(targetEx instanceof RemoveException)
				throw (RemoveException)targetEx;
			else if(targetEx instanceof RemoteException)
				throw (RemoteException)targetEx;
			else
				throw new UNKNOWN(targetEx.getMessage());
		}
	}
	
	public EJBMetaData getEJBMetaData() throws RemoteException
	{
		return getEJBMetaData(_target);
	}
	
	public HomeHandle getHomeHandle() throws RemoteException
	{
		return getHomeHandle(_target);
	}
	
	public void remove(Object arg0) throws RemoteException, RemoveException
	{
		remove(_target, arg0);
	}
	
	public void remove(Handle arg0) throws RemoteException, RemoveException
	{
		remove(_target, arg0);
	}
	
	static
	{
		initMethodPointers();
	}
	
}
