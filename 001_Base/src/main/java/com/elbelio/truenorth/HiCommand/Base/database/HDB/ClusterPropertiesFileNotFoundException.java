/*
 * Raised when the cluster settings file cannot be read; HDBGetClusterProperties passes the file's
 * path as the message.
 */
package com.elbelio.truenorth.HiCommand.Base.database.HDB;

/**
 * The cluster settings file was not found.
 */
public class ClusterPropertiesFileNotFoundException extends Exception {
	public ClusterPropertiesFileNotFoundException(String message) {
		super(message);
	}
}
