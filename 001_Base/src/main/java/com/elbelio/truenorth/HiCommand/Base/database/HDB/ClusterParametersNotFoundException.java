/*
 * Raised when the cluster settings lack a key; HDBGetClusterProperties passes the key's name as
 * the message.
 */
package com.elbelio.truenorth.HiCommand.Base.database.HDB;

/**
 * A key of the cluster settings was not found.
 */
public class ClusterParametersNotFoundException extends Exception {
	public ClusterParametersNotFoundException(String message) {
		super(message);
	}
}
