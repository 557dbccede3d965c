/*
 * Maps a message ID to the level that trace and syslog thresholds are compared against.
 */
package com.elbelio.truenorth.HiCommand.Base.Logger;

/**
 * Gives the trace level at which a message ID is written.
 */
public interface LogLevel {
	int getLevel(String id);
}
