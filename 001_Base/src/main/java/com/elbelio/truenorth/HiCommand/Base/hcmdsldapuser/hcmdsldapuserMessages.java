/*
 * Defines the message table for the command: each row pairs a message ID with a level value and
 * its English text, which the logger looks up by ID.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsldapuser;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * <p>
 * hcmdsldapuserコマンドのメッセージのためのロギング・レベルクラスです。
 * </p>
 * <p>
 * このクラスは、hcmdsldapuserコマンドで表示する、
 * メッセージとそのロギング・レベルを定義します。
 * </p>
 */
public class hcmdsldapuserMessages extends HbaseLogBundle {

    /**
     * IDs here must match the strings passed to logger.put, putException and getMessageWithID; the
     * method start, method end and exception entries use level 30, and all others use 10.
     */
    static final Object[][] contents = {
            { "KAPM05250-I", "10", "Registration of the information-search user has finished." },
            { "KAPM05251-I", "10", "Deletion of the information-search user has finished." },
            { "KAPM05252-E", "10", "An option is invalid." },
            { "KAPM05253-E", "10", "The specified option contains an invalid character." },
            { "KAPM05254-W", "10", "The user information storage file does not exist." },
            { "KAPM05255-E", "10", "An internal error occurred." },
            { "KAPM05256-E", "10", "A fatal error occurred." },
            { "KAPM05257-E", "10", "Log initialization has failed." },
            { "KAPM05258-I", "10", "The command has started." },
            { "KAPM05259-I", "10", "The command has ended." },
            { "KAPM05260-I", "30", "The method has started." },
            { "KAPM05261-I", "30", "The method has ended." },
            { "KAPM05262-E", "30", "An exception occurred." },
            { "KAPM05263-W", "10", "No registered information exists." },
            { "KAPM05264-E", "10", "The file format is invalid." },
            { "KAPM05265-E", "10", "An error occurred during file I/O processing." },
            { "KAPM05266-W", "10", "A server has not been registered." }
           };

    /**
     * メッセージIDとロギング・レベル、メッセージの定義を返します。
     * 
     * @return メッセージ定義
     */
    public Object[][] getContents() {
        // Returns the shared static array itself, so a caller that modifies it changes the table
        // for every logger.
        return contents;
    }
}
