/*
 * Raised when a cluster settings key is blank; HDBGetClusterProperties passes the key's name as
 * the message.
 */
package com.elbelio.truenorth.HiCommand.Base.database.HDB;

/**
 * A key of the cluster settings has no value.
 */
public class ClusterParametersNullException extends Exception {
	public ClusterParametersNullException(String message) {
		super(message);
	}
}
