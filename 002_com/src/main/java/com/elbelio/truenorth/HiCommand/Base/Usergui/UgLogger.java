/*
 * Binds the user management package's USUserLogger to a servlet class; the delete and lock
 * servlets each keep one as a static field.
 */
package com.elbelio.truenorth.HiCommand.Base.Usergui;

import com.elbelio.truenorth.HiCommand.Base.User.USUserLogger;

//=============================================================================================================
//
// The logger of the user management screens: the log and the messages of the user management package.
//
//=============================================================================================================

public class UgLogger extends USUserLogger {

    public UgLogger(Class cls) {
        super(cls);
    }
}
