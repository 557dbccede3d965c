/*
 * Writes the records of the database upgrade under the component name hcmdsdbvup through one
 * message manager shared by every instance, each instance tagging its records with the object name
 * given. The putHcmdsdbvupException methods log first and then wrap the logged text with its ID;
 * only the Throwable form keeps a cause.
 */
package com.elbelio.truenorth.HiCommand.Base.dbvup;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The logger of hcmdsdbvup (messages in HcmdsdbvupMessages); also makes the exceptions that
 * carry a logged message.
 */
public class HcmdsdbvupLog extends HbaseLog {
	/**
	 * Built once at class loading, with the bundle always in en_US whatever the default locale.
	 */
	static HbaseMessageManager logger = HbaseMessageManager.createInstance("hcmdsdbvup", "hcmdsdbvup",
		ResourceBundle.getBundle(HcmdsdbvupMessages.class.getName(), new Locale("en", "US")));

	public HcmdsdbvupLog(String objectName) {
		super(logger, new HcmdsdbvupMessages(), objectName);
	}

	/**
	 * Logs the message and returns an exception whose message is its text.
	 */
	public HcmdsdbvupException putHcmdsdbvupException(String method, String id) {
		return new HcmdsdbvupException(id, putException(method, id));
	}

	public HcmdsdbvupException putHcmdsdbvupException(String method, String id, Object[] args) {
		return new HcmdsdbvupException(id, putException(method, id, args));
	}

	public HcmdsdbvupException putHcmdsdbvupException(String method, String id, Throwable cause) {
		return new HcmdsdbvupException(id, putException(method, id, cause), cause);
	}
}
