/*
 * Server-side skeleton for EJBHome that turns incoming CORBA requests into calls on the
 * EJBHomeOperations methods a subclass supplies. _invoke looks up the operation name in _methods
 * to get a {group, case} pair, then hands the case number to the static _invoke. That method reads
 * arguments from the request stream, makes the call and writes the result, or a RemoveException,
 * into a reply from the ResponseHandler. _this returns the servant's activated reference, narrowed
 * through EJBHomeHelper.
 */
package com.mivotro.ejb.javax.ejb;

import java.rmi.RemoteException;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.UnknownException;
import org.omg.PortableServer.POA;

public abstract class EJBHomePOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, EJBHomeOperations
{
	
	public EJBHome _this()
	{
		return EJBHomeHelper.narrow(super._this_object());
	}
	
	public EJBHome _this(org.omg.CORBA.ORB orb)
	{
		return EJBHomeHelper.narrow(super._this_object(orb));
	}
	
	/**
	 * Reports the single repository id for every POA and object key; both arguments are ignored.
	 */
	public String[] _all_interfaces(POA poa, byte key[])
	{
		return __ids;
	}
	
	private static String __ids[] =
	{
		"RMI:javax.ejb.EJBHome:0000000000000000"
	};
	/**
	 * Operation name to {group, case}; for example "remove__javax_ejb_Handle" gives {0, 3}, which
	 * reaches case 3 of the static _invoke. The two remove entries carry their parameter type in
	 * the name, so each overload gets its own case.
	 */
	private static Dictionary _methods = new Hashtable();
	
	static
	{
		_methods.put("_get_EJBMetaData", new int[]
		{
			0, 0
		});
		_methods.put("_get_homeHandle", new int[]
		{
			0, 1
		});
		_methods.put("remove__java_lang_Object", new int[]
		{
			0, 2
		});
		_methods.put("remove__javax_ejb_Handle", new int[]
		{
			0, 3
		});
	}
	
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		int method[] = (int[])_methods.get(opName);
		// Unknown names and any group other than 0 both end in BAD_OPERATION.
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
	
	public static org.omg.CORBA.portable.OutputStream _invoke(EJBHomeOperations $this, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream _output = null;
		try
		{
			switch (method)
			{
			case 0:
			{
				// The metadata is written as a value type, so it must be Serializable; a failed
				// cast lands in the Throwable catch and becomes UnknownException.
				javax.ejb.EJBMetaData _result = $this.getEJBMetaData();
				_output = handler.createReply();
				((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value((java.io.Serializable)_result);
				return _output;
			}
			
			case 1:
			{
				javax.ejb.HomeHandle _result = $this.getHomeHandle();
				_output = handler.createReply();
				// Here a ClassCastException becomes BAD_PARAM rather than UnknownException.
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
			
			case 2:
			{
				try
				{
					// The argument arrives as a CORBA any and Util.readAny turns it back into a
					// Java object.
					$this.remove(Util.readAny(_input));
					return handler.createReply();
				}
				catch(RemoteException _ex)
				{
					// Rethrown into the outer Throwable catch, which wraps it in UnknownException.
					throw _ex;
				}
				catch(RemoveException _ex)
				{
					// RemoveException goes back as a user exception: first the repository id
					// string, then the exception as a value.
					_output = handler.createExceptionReply();
					_output.write_string("IDL:javax/ejb/RemoveEx:1.0");
					((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_ex);
					return _output;
				}
			}
			
			case 3:
			{
				try
				{
					javax.ejb.Handle _arg0_ = null;
					try
					{
						Object _obj_arg0_ = ((org.omg.CORBA_2_3.portable.InputStream)_input).read_abstract_interface();
						// A remote reference is narrowed to Handle and a Handle sent by value is
						// cast. Anything else raises MARSHAL, which leaves unchanged because it is
						// a SystemException.
						if(_obj_arg0_ instanceof org.omg.CORBA.portable.ObjectImpl)
						{
							_arg0_ = (javax.ejb.Handle)javax.rmi.PortableRemoteObject.narrow(_obj_arg0_, javax.ejb.Handle.class);
						}
						else if(_obj_arg0_ instanceof javax.ejb.Handle)
						{
							_arg0_ = (javax.ejb.Handle)_obj_arg0_;
						}
						else
						{
							throw new MARSHAL();
						}
					}
					catch(ClassCastException e)
					{
						throw new BAD_PARAM();
					}
					$this.remove(_arg0_);
					return handler.createReply();
				}
				catch(RemoteException _ex)
				{
					throw _ex;
				}
				catch(RemoveException _ex)
				{
					_output = handler.createExceptionReply();
					_output.write_string("IDL:javax/ejb/RemoveEx:1.0");
					((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_ex);
					return _output;
				}
			}
			}
		}
		catch(SystemException ex)
		{
			// CORBA system exceptions pass through as they are; every other Throwable becomes
			// UnknownException.
			throw ex;
		}
		catch(Throwable ex)
		{
			throw new UnknownException(ex);
		}
		throw new BAD_OPERATION();
	}
	
}
