/*
 * Holds the message table for the EncodeData loggers, whose entries are looked up by ID, such as
 * KAPM09065-E, when EncodeDataFile and EncodeDataRecord log or build exception text.
 */
package com.elbelio.truenorth.HiCommand.Base.EncodeData;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * <PRE>
 * <STRONG>classモジュール情報</STRONG>
 *----------------------------------------------------------------
 * <EM>モジュール情報</EM>
 * メッセージ管理クラス<BR>
 *----------------------------------------------------------------
 * <EM>注意事項および制限事項</EM>
 * <BR>
 *
 * </PRE>
 **/

public class EncodeDataMessages extends HbaseLogBundle {

	/**
	 * ログ用メッセージ配列の取得を行う。
	 *
	 */
	public Object[][] getContents() {
		// Returns the shared static array itself, so every caller sees the same rows.
		return contents;
	}

	// Messages array
	static final Object[][] contents = {
		{"KAPM09060-I", "30", "The method has started."},
   		{"KAPM09061-I", "30", "The method has finished."},
   		{"KAPM09062-E", "10", "An internal error occurred."},
   		{"KAPM09063-E", "30", "An exception occurred."},
   		{"KAPM09064-E", "10", "No registered information exists."},
   		{"KAPM09065-E", "10", "The file format is invalid."},
   		{"KAPM09066-E", "10", "An error occurred during file I/O processing."},
   		{"KAPM09067-E", "10", "A server has not been registered."},
   		{"KAPM09068-E", "10", "An attempt to read a file has failed."},
   		{"KAPM09069-E", "10", "An attempt to output a file has failed."},
   		{"KAPM09070-E", "10", "An argument contains a null value."}
	};
}
