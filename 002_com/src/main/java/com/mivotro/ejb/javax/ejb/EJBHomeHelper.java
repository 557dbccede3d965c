/*
 * Converts CORBA object references into javax.ejb.EJBHome and moves them through CORBA streams and
 * Any values. The public narrow, bind, read and extract methods all end in the private
 * two-argument narrow. That method returns an existing EJBHome as it is, or else wraps the
 * reference's delegate in a new _EJBHome_Stub. The repository id from id() drives the _is_a check,
 * bind and the lazily built TypeCode.
 */
package com.mivotro.ejb.javax.ejb;

import com.mivotro.vbroker.CORBA.BindOptions;

import javax.ejb.EJBHome;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.stub.javax.ejb._EJBHome_Stub;

public final class EJBHomeHelper
{
	
	public EJBHomeHelper()
	{
	}
	
	/**
	 * Checked form: unless obj already implements EJBHome, the remote object is asked with _is_a
	 * whether it supports id(), and BAD_PARAM is thrown when it does not.
	 */
	public static EJBHome narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj, false);
	}
	
	/**
	 * Skips the _is_a test, so any non-null reference is wrapped in a stub whatever interface it
	 * really has.
	 */
	public static EJBHome unchecked_narrow(org.omg.CORBA.Object obj)
	{
		return narrow(obj, true);
	}
	
	private static EJBHome narrow(org.omg.CORBA.Object obj, boolean uncheck)
	{
		if(obj == null)
			return null;
		if(obj instanceof EJBHome)
			return (EJBHome)obj;
		if(!uncheck && !obj._is_a(id()))
		{
			throw new BAD_PARAM();
		} else
		{
			// The cast needs obj to be an ObjectImpl; the new stub shares its delegate, so calls
			// on the stub reach the same remote object.
			ObjectImpl obji = (ObjectImpl)obj;
			_EJBHome_Stub st = new _EJBHome_Stub();
			st._set_delegate(obji._get_delegate());
			return st;
		}
	}
	
	public static EJBHome bind(org.omg.CORBA.ORB orb)
	{
		return bind(orb, null, null, null);
	}
	
	public static EJBHome bind(org.omg.CORBA.ORB orb, String marker)
	{
		return bind(orb, marker, null, null);
	}
	
	public static EJBHome bind(org.omg.CORBA.ORB orb, String marker, String oadAddr, BindOptions options)
	{
		// Binding works only on a com.mivotro.vbroker.CORBA.ORB. Any other ORB gets BAD_PARAM.
		if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
		{
			throw new BAD_PARAM();
		} else
		{
			com.mivotro.vbroker.CORBA.ORB vbroker_orb = (com.mivotro.vbroker.CORBA.ORB)orb;
			// Narrowed unchecked because the reference was bound by id(), so no _is_a round trip
			// is made.
			return narrow(vbroker_orb.bind(id(), marker, oadAddr, options), true);
		}
	}
	
	public static EJBHome bind(org.omg.CORBA.ORB orb, String repository_id, byte key[])
	{
		return bind(orb, repository_id, key, null, null);
	}
	
	public static EJBHome bind(org.omg.CORBA.ORB orb, String clas, byte key[], String oadAddr, BindOptions options)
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
		if(!(object instanceof EJBHome))
		{
			throw new BAD_PARAM();
		} else
		{
			write(output, (EJBHome)object);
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
	
	/**
	 * Unchecked, unlike extract, which runs the _is_a test on the reference taken out of the Any.
	 */
	public static EJBHome read(org.omg.CORBA.portable.InputStream input)
	{
		return narrow(input.read_Object(javax.ejb.EJBHome.class), true);
	}
	
	public static void write(org.omg.CORBA.portable.OutputStream _out, EJBHome s)
	{
		_out.write_Object((org.omg.CORBA.Object)s);
	}
	
	public static void insert(Any a, EJBHome s)
	{
		a.insert_Object((org.omg.CORBA.Object)s, type());
	}
	
	public static EJBHome extract(Any a)
	{
		return narrow(a.extract_Object());
	}
	
	private static TypeCode _type;
	
	/**
	 * Built on first call from the default ORB; the second null test inside the lock stops two
	 * threads that both saw null from each creating one.
	 */
	public static TypeCode type()
	{
		if(_type == null)
			synchronized (TypeCode.class)
			{
				if(_type == null)
					_type = _orb().create_interface_tc(id(), "EJBHome");
			}
		return _type;
	}
	
	public static String id()
	{
		return "RMI:javax.ejb.EJBHome:0000000000000000";
	}
	
	private static boolean _initializing = false;
	
}
