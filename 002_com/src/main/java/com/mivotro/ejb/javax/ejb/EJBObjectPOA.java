/*
 * Server-side skeleton for EJBObject that dispatches CORBA requests to the EJBObjectOperations
 * methods of a subclass. _invoke maps the operation name through _methods to a case number and
 * passes it to the static _invoke. There each case reads its argument, if any, calls the method
 * and marshals the result into a reply from the ResponseHandler. A RemoveException becomes a
 * user-exception reply; other non-CORBA failures become UnknownException.
 */
package com.mivotro.ejb.javax.ejb;

import java.rmi.RemoteException;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.ejb.EJBObject;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.UnknownException;
import org.omg.PortableServer.POA;

public abstract class EJBObjectPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, EJBObjectOperations
{
	
	public EJBObject _this()
	{
		return EJBObjectHelper.narrow(super._this_object());
	}
	
	public EJBObject _this(org.omg.CORBA.ORB orb)
	{
		return EJBObjectHelper.narrow(super._this_object(orb));
	}
	
	public String[] _all_interfaces(POA poa, byte key[])
	{
		return __ids;
	}
	
	private static String __ids[] =
	{
		"RMI:javax.ejb.EJBObject:0000000000000000"
	};
	/**
	 * Operation name to {group, case}; for example "isIdentical" gives {0, 4}, which runs case 4
	 * of the static _invoke. remove has only one overload here, so its name has no type suffix.
	 */
	private static Dictionary _methods = new Hashtable();
	
	static
	{
		_methods.put("_get_handle", new int[]
		{
			0, 0
		});
		_methods.put("_get_EJBHome", new int[]
		{
			0, 1
		});
		_methods.put("_get_primaryKey", new int[]
		{
			0, 2
		});
		_methods.put("remove", new int[]
		{
			0, 3
		});
		_methods.put("isIdentical", new int[]
		{
			0, 4
		});
	}
	
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		int method[] = (int[])_methods.get(opName);
		// A name missing from _methods, or a group other than 0, ends in BAD_OPERATION.
		if(method == null)
		{
			throw new BAD_OPERATION();
		} else
		{
			switch (method[0])
			{
			case 0:
				return _invoke(this, method[1], _input, handler);
			}
		}
		throw new BAD_OPERATION();
	}
	
	public static org.omg.CORBA.portable.OutputStream _invoke(EJBObjectOperations $this, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream _output = null;
		try
		{
			switch (method)
			{
			case 0:
			{
				javax.ejb.Handle _result = $this.getHandle();
				_output = handler.createReply();
				// A ClassCastException while writing the handle becomes BAD_PARAM instead of
				// UnknownException.
				try
				{
					((org.omg.CORBA_2_3.portable.OutputStream)_output).write_abstract_interface(_result);
				}
				catch(ClassCastException e)
				{
					throw new BAD_PARAM();
				}
				return _output;
			}
			
			case 1:
			{
				javax.ejb.EJBHome _result = $this.getEJBHome();
				_output = handler.createReply();
				// The home is written as a plain object reference, so it must be a CORBA object or
				// the cast fails and becomes UnknownException.
				_output.write_Object((org.omg.CORBA.Object)_result);
				return _output;
			}
			
			case 2:
			{
				Object _result = $this.getPrimaryKey();
				_output = handler.createReply();
				// The primary key can be any Java object, so it is sent as a CORBA any.
				Util.writeAny(_output, _result);
				return _output;
			}
			
			case 3:
			{
				try
				{
					$this.remove();
					return handler.createReply();
				}
				catch(RemoteException _ex)
				{
					throw _ex;
				}
				catch(RemoveException _ex)
				{
					// Reply carries the repository id string and then the RemoveException as a
					// value.
					_output = handler.createExceptionReply();
					_output.write_string("IDL:javax/ejb/RemoveEx:1.0");
					((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_ex);
					return _output;
				}
			}
			
			case 4:
			{
				// The compared object arrives as a reference and is narrowed to EJBObject before
				// the call.
				javax.ejb.EJBObject _arg0_ = (javax.ejb.EJBObject)javax.rmi.PortableRemoteObject.narrow(_input.read_Object(javax.ejb.EJBObject.class), javax.ejb.EJBObject.class);
				boolean _result = $this.isIdentical(_arg0_);
				_output = handler.createReply();
				_output.write_boolean(_result);
				return _output;
			}
			}
		}
		catch(SystemException ex)
		{
			// System exceptions pass unchanged; any other Throwable, including a RemoteException,
			// is wrapped in UnknownException.
			throw ex;
		}
		catch(Throwable ex)
		{
			throw new UnknownException(ex);
		}
		throw new BAD_OPERATION();
	}
	
}
