/*
 * Holds the one message manager through which the server-side HSSO classes log and look up message
 * texts; the private constructor prevents instances.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;

/**
 * The trace log of the HSSO server side (modules, repository, servlet) with the messages of
 * HssoMessages; each call names the class and method.
 */
public class HssoLogger
{
    public static final HbaseMessageManager out = HbaseMessageManager.createInstance("HSSO", "HSSO", new HssoMessages());

    private HssoLogger()
    {
    }
}
