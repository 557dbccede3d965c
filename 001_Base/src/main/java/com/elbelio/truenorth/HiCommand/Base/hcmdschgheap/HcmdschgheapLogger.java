/*
 * Logger type for the heap tool. All instances share one message manager, built once from the
 * HcmdschgheapMesseages bundle for the en_US locale, and one HcmdschgheapMesseages object as their
 * level source; they differ only in the item name each class passes.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdschgheap;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLog;
import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseMessageManager;
import com.elbelio.truenorth.HiCommand.Base.Logger.LogLevel;

import java.util.Locale;
import java.util.ResourceBundle;

public class HcmdschgheapLogger extends HbaseLog {
	
    private static HbaseMessageManager logger = null;
    private static LogLevel logLevel = null;
    
    static {
        logger = HbaseMessageManager.createInstance( "Hcmdschgheap", "Hcmdschgheap", 
                ResourceBundle.getBundle( "com.elbelio.truenorth.HiCommand.Base.hcmdschgheap.HcmdschgheapMesseages", 
                new Locale( "en", "US" ) ) );
        logLevel = new HcmdschgheapMesseages();
    }
    
    public HcmdschgheapLogger( String itemName ){
     	super( logger, logLevel, itemName );
    }
}
