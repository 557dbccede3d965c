/*
 * Wraps a list of license field strings and reads each field by a fixed position, with PPID first
 * and SerialNumber last. Every named getter passes its index constant to get(int), which casts the
 * element at that position to String.
 */
package com.elbelio.truenorth.HiCommand.Base.License;

import java.util.List;

public class hcmdsLicense{
	
	/*private variable--------------------------*/
	private List _licenseInfo = null;
	
	/*key information  ------------------------*/
	private static final int  PPID_NUM = 0;
	private static final int  DEVICENUMBER_NUM = 1;
	private static final int  LICENSETYPE_NUM = 2;
	private static final int  DEVICETYPE_NUM = 3;
	private static final int  RESERV_NUM = 4;
	private static final int  CAPACITY_NUM = 5;
	private static final int  EXPIRATIONDATE_NUM = 6;
	private static final int  SERIALNUMBER_NUM = 7;

	
	
	// _licenseInfo member list
	//
	//  0.PPID
	//  1.DeviceNumber
	//  2.LicenseType
	//  3.DeviceType
	//  4.Reserv
	//  5.Capacity
	//  6.ExpirationDate
	//  7.SerialNumber
	//
	
	

	/******************************************************************************
	 *	@methodName		hcmdsLicense
	 *	@methodOverview Constructor
	 *  @returnType		None
	 *	@arguments		licenseInfo  ArrayList 
	 *	@exception      None
	 *****************************************************************************/
	public hcmdsLicense(List licenseInfo) {
		// Stores the caller's list reference without copying it, so later changes to that list
		// show through the getters.
		_licenseInfo = licenseInfo;
	}	
	
	public String get(int index) {
		String ret = null;

	        // Throws IndexOutOfBoundsException when the list has fewer elements than the index
	        // (for example, a 7-element list asked for SERIALNUMBER_NUM 7), and ClassCastException
	        // when the element is not a String.
	        ret = (String) _licenseInfo.get(index);
		return ret;
	}

	public String getPPID() {
		return get(PPID_NUM);
	}
	
	public String getDeviceNumber() {
		return get(DEVICENUMBER_NUM);
	}
	
	public String getLicenseType() {
		return get(LICENSETYPE_NUM);
	}
	
	public String getDeviceType() {
		return get(DEVICETYPE_NUM);
	}

	public String getReserv() {
		return get(RESERV_NUM);
	}

	public String getCapacity() {
		return get(CAPACITY_NUM);
	}

	public String getExpirationDate() {
		return get(EXPIRATIONDATE_NUM);
	}

	public String getSerialNumber() {
		return get(SERIALNUMBER_NUM);
	}
}
