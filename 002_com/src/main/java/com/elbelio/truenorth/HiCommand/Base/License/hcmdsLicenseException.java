/*
 * Checked exception for license failures, with an optional underlying cause.
 */
package com.elbelio.truenorth.HiCommand.Base.License;

public class hcmdsLicenseException extends Exception{
	public hcmdsLicenseException(String s){
		super(s);
	}
	public hcmdsLicenseException(String s, Throwable throwable){
		super(s, throwable);
	}
}
