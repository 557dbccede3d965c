/*
 * Hands out 1, 2, 3 and so on, one per call; the lock keeps two threads from getting the same
 * number.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

/**
 * A number unique in this process, for ids and window names.
 */
public class SyncWinNum {
	private static long _num = 0;

	public static synchronized String getSyncWinNum() {
		return String.valueOf(++_num);
	}
}
