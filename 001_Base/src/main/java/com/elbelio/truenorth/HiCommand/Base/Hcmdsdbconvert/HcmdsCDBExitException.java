/*
 * Exception that carries a message together with a numeric return code, which getReturnCode
 * exposes.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

public class HcmdsCDBExitException extends Exception{

	private int _returnCode = 0;

	public HcmdsCDBExitException( String message, int rc ){
		super( message );
		_returnCode = rc;
	}

	public int getReturnCode(){
		return _returnCode;
	}

}
