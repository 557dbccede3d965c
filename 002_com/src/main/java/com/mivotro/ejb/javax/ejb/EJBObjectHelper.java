/*
 * Converts CORBA object references into javax.ejb.EJBObject and moves them through CORBA streams
 * and Any values. Every narrow, bind, read and extract call ends in the private two-argument
 * narrow. That method keeps an existing EJBObject or else builds an _EJBObject_Stub over the
 * reference's delegate. id() supplies the repository id used for the _is_a test, for bind by name
 * and for the cached TypeCode.
 */
package com.mivotro.ejb.javax.ejb;

import com.mivotro.vbroker.CORBA.BindOptions;

import javax.ejb.EJBObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.stub.javax.ejb._EJBObject_Stub;

public final class EJBObjectHelper
{
	
	public EJBObjectHelper()
	{
	}
	
	/**
	 * Checked form: a reference that is not already an EJBObject must answer _is_a(id()) with
	 * true, or BAD_PARAM is thrown.
	 */
	public static EJBObject narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj, false);
	}
	
	/**
	 * Wraps any non-null reference in a stub without asking the remote side, so a wrong interface
	 * only shows up on later calls.
	 */
	public static EJBObject unchecked_narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj, true);
	}
	
	private static EJBObject narrow(org.omg.CORBA.Object obj, boolean uncheck)
	{
		if(obj == null)
			return null;
		if(obj instanceof EJBObject)
			return (EJBObject)obj;
		if(!uncheck && !obj._is_a(id()))
		{
			throw new BAD_PARAM();
		} else
		{
			// The stub takes over the delegate of obj, which must be an ObjectImpl, so both point
			// at the same remote object.
			ObjectImpl obji = (ObjectImpl)obj;
			_EJBObject_Stub st = new _EJBObject_Stub();
			st._set_delegate(obji._get_delegate());
			return st;
		}
	}
	
	public static EJBObject bind(org.omg.CORBA.ORB orb)
	{
		return bind(orb, null, null, null);
	}
	
	public static EJBObject bind(org.omg.CORBA.ORB orb, String marker)
	{
		return bind(orb, marker, null, null);
	}
	
	public static EJBObject bind(org.omg.CORBA.ORB orb, String marker, String oadAddr, BindOptions options)
	{
		// Only the com.mivotro.vbroker ORB offers bind. Other ORBs get BAD_PARAM.
		if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
		{
			throw new BAD_PARAM();
		} else
		{
			com.mivotro.vbroker.CORBA.ORB vbroker_orb = (com.mivotro.vbroker.CORBA.ORB)orb;
			// The reference was requested by id(), so it is narrowed without an _is_a round trip.
			return narrow(vbroker_orb.bind(id(), marker, oadAddr, options), true);
		}
	}
	
	public static EJBObject bind(org.omg.CORBA.ORB orb, String repository_id, byte key[])
	{
		return bind(orb, repository_id, key, null, null);
	}
	
	public static EJBObject bind(org.omg.CORBA.ORB orb, String clas, byte key[], String oadAddr, BindOptions options)
	{
		if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
		{
			throw new BAD_PARAM();
		} else
		{
			com.mivotro.vbroker.CORBA.ORB vbroker_orb = (com.mivotro.vbroker.CORBA.ORB)orb;
			return narrow(vbroker_orb.bind(clas, key, oadAddr, options), true);
		}
	}
	
	public Object read_Object(org.omg.CORBA.portable.InputStream input)
	{
		return (Object)read(input);
	}
	
	public void write_Object(org.omg.CORBA.portable.OutputStream output, Object object)
	{
		if(!(object instanceof EJBObject))
		{
			throw new BAD_PARAM();
		} else
		{
			write(output, (EJBObject)object);
			return;
		}
	}
	
	public String get_id()
	{
		return id();
	}
	
	public TypeCode get_type()
	{
		return type();
	}
	
	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}
	
	public static EJBObject read(org.omg.CORBA.portable.InputStream input)
	{
		// Narrowed unchecked, whereas extract uses the checked form on what the Any holds.
		return narrow(input.read_Object(javax.ejb.EJBObject.class), true);
	}
	
	public static void write(org.omg.CORBA.portable.OutputStream _out, EJBObject s)
	{
		_out.write_Object((org.omg.CORBA.Object)s);
	}
	
	public static void insert(Any a, EJBObject s)
	{
		a.insert_Object((org.omg.CORBA.Object)s, type());
	}
	
	public static EJBObject extract(Any a)
	{
		return narrow(a.extract_Object());
	}
	
	private static TypeCode _type;
	
	/**
	 * Created on first use from the default ORB; the inner null test under the lock stops a second
	 * thread that also saw null from building another.
	 */
	public static TypeCode type()
	{
		if(_type == null)
			synchronized (TypeCode.class)
			{
				if(_type == null)
					_type = _orb().create_interface_tc(id(), "EJBObject");
			}
		return _type;
	}
	
	public static String id()
	{
		return "RMI:javax.ejb.EJBObject:0000000000000000";
	}
	
	private static boolean _initializing = false;
	
}
