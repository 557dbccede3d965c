package com.elbelio.truenorth.HiCommand.Base.dbvup;

/**
 * 
 * HcmdsdbvupにおけるRD area閉塞の際の例外.
 * 
 */
public class HcmdsdbvupHeldRepositoryException extends HcmdsdbvupException {
	/**
	 * HcmdsdbvupHeldRepositoryExceptionのコンストラクタ.
	 * 
	 * @param joblockId メッセージID
	 * @param msg メッセージ
	 */
	public HcmdsdbvupHeldRepositoryException(String joblockId, String msg) {
		// This is a subclass of HcmdsdbvupException, so handlers for the base type also catch it.
		// joblockId is the message ID, for example "KAPM06049-E".
		super(joblockId, msg);
	}

	/**
	 * HcmdsdbvupHeldRepositoryExceptionのコンストラクタ.
	 * 
	 * @param joblockId メッセージID
	 * @param msg メッセージ
	 * @param cause 原因
	 */
	public HcmdsdbvupHeldRepositoryException(String joblockId, String msg, Throwable cause) {
		super(joblockId, msg, cause);
	}

}
