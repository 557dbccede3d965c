/*
 * Concrete EJBObject servant that sends every call through reflection to an InvocationTarget.
 * _MethodPtrs is filled once, when the class is initialized, and each static wrapper calls the
 * target's invoke with a fixed entry of it and an argument array. The instance methods pass in the
 * _target field, which is set by the constructor and can be swapped with target(InvocationTarget).
 * Each wrapper unwraps InvocationTargetException and rethrows the cause as its declared checked
 * exception, or else as CORBA UNKNOWN.
 */
package com.mivotro.ejb.javax.ejb;

import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import org.omg.CORBA.UNKNOWN;

public class EJBObjectPOAInvokeHandler extends EJBObjectPOA
{
	
	private InvocationTarget _target;
	private static Method _MethodPtrs[];
	
	/**
	 * Entries must stay in this order: getHandle at 0 through isIdentical at 4, matching the
	 * indexes the wrappers use. A missing method aborts class initialization with an Error.
	 */
	private static void initMethodPointers()
	{
		try
		{
			_MethodPtrs = new Method[]
			{
				EJBObject.class.getDeclaredMethod("getHandle",new Class[]
				{
				}), EJBObject.class.getDeclaredMethod("getEJBHome",new Class[]
				{
				}), EJBObject.class.getDeclaredMethod("getPrimaryKey",new Class[]
				{
				}), EJBObject.class.getDeclaredMethod("remove",new Class[]
				{
				}), EJBObject.class.getDeclaredMethod("isIdentical",new Class[]
				{
					EJBObject.class
				})
			};
		}
		catch(Exception ex)
		{
			throw new Error(ex.getMessage());
		}
	}
	
	public EJBObjectPOAInvokeHandler(InvocationTarget target)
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
	
	public static Handle getHandle(InvocationTarget _target) throws RemoteException
	{
		Object args[] = new Object[0];
		try
		{
			return (Handle)_target.invoke(_MethodPtrs[0], args);
		}
		catch(InvocationTargetException ex)
		{
			// A cause that is not a RemoteException is reduced to UNKNOWN with only its message,
			// so its type and stack are lost.
			Throwable targetEx = ex.getTargetException();
			if(targetEx instanceof RemoteException)
				throw (RemoteException)targetEx;
			else
				throw new UNKNOWN(targetEx.getMessage());
		}
	}
	
	public static EJBHome getEJBHome(InvocationTarget _target) throws RemoteException
	{
		Object args[] = new Object[0];
		try
		{
			return (EJBHome)_target.invoke(_MethodPtrs[1], args);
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
	
	public static Object getPrimaryKey(InvocationTarget _target) throws RemoteException
	{
		Object args[] = new Object[0];
		try
		{
			return (Object)_target.invoke(_MethodPtrs[2], args);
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
	
	public static void remove(InvocationTarget _target) throws RemoteException, RemoveException
	{
		Object args[] = new Object[0];
		try
		{
			_target.invoke(_MethodPtrs[3], args);
			return;
		}
		catch(InvocationTargetException ex)
		{
			Throwable targetEx = ex.getTargetException();
			// RemoveException is checked before RemoteException so it keeps its type and
			// EJBObjectPOA can send it as a user exception.
			if(targetEx instanceof RemoveException)
				throw (RemoveException)targetEx;
			else if(targetEx instanceof RemoteException)
				throw (RemoteException)targetEx;
			else
				throw new UNKNOWN(targetEx.getMessage());
		}
	}
	
	public static boolean isIdentical(InvocationTarget _target, EJBObject arg0) throws RemoteException
	{
		Object args[] =
		{
			arg0
		};
		try
		{
			// The reflective result comes back boxed and is unboxed here.
			Boolean result = (Boolean)_target.invoke(_MethodPtrs[4], args);
			return result.booleanValue();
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
	
	public Handle getHandle() throws RemoteException
	{
		return getHandle(_target);
	}
	
	public EJBHome getEJBHome() throws RemoteException
	{
		return getEJBHome(_target);
	}
	
	public Object getPrimaryKey() throws RemoteException
	{
		return getPrimaryKey(_target);
	}
	
	public void remove() throws RemoteException, RemoveException
	{
		remove(_target);
	}
	
	/**
	 * Like the other instance methods, this reads _target at call time, so a target set later
	 * takes effect on the next call.
	 */
	public boolean isIdentical(EJBObject arg0) throws RemoteException
	{
		return isIdentical(_target, arg0);
	}
	
	static
	{
		initMethodPointers();
	}
	
}
