/*
 * Message table for the heap tool, served as a resource bundle through HbaseLogBundle's
 * getContents. Each row holds a message ID, a level string and the text; the start and end entries
 * use 20 and the rest use 10.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdschgheap;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

public class HcmdschgheapMesseages extends HbaseLogBundle {
    
    /**
     * The {0} placeholders take the argument array passed with the ID, as printHeapSize does when
     * it passes the preset name with KAPM05678-I.
     */
    static final Object[][] contents = {

		{ "KAPM05670-I", "20", "The method has started."},
		{ "KAPM05671-I", "20", "The method has ended."},
		/* 10 */
		{ "KAPM05672-I", "10", "The memory size was changed successfully."},
		{ "KAPM05673-E", "10", "An attempt to change the memory size has failed."},
		{ "KAPM05674-E", "10", "A fatal error occurred during processing."},
		{ "KAPM05675-E", "10", "The service is running."},
		{ "KAPM05676-E", "10", "In a Windows x32 environment, the memory size cannot be changed to Large."},
		{ "KAPM05677-E", "10", "The parameter is invalid."},
		{ "KAPM05678-I", "10", "The current memory size is {0}."},
		{ "KAPM05679-E", "10", "The current memory size is unknown."},
		{ "KAPM05680-E", "10", "An option is invalid."},
		{ "KAPM05681-E", "10", "An entered argument is invalid."},
		{ "KAPM05682-E", "10", "The specified options are insufficient."},
		{ "KAPM05683-E", "10", "The value specified for an option is invalid. (option = {0})"},
		{ "KAPM05684-E", "10", "The specified value is invalid. (value = {0})"},
		{ "KAPM05685-E", "10", "The hcmds.home value cannot be acquired."},
		{ "KAPM05686-E", "10", "An attempt to load the file has failed. (file = {0})"},
		{ "KAPM05687-I", "10", "Processing ended normally."},
		{ "KAPM05688-E", "10", "Execution of the hcmdsweb command has failed."},
		{ "KAPM05689-E", "10", "Execution of the hcmdsweb2 command has failed."},
		{ "KAPM05690-E", "10", "In Windows x86 version, you cannot specify Large."},
		{ "KAPM05691-E", "10", "Command execution failed because services were running."},
		{ "KAPM05699-E", "10", "An exception occurred."}
		
	};

    /**
     * Returns the shared static array itself rather than a copy, so callers must not modify it.
     */
    protected Object[][] getContents(){
        return contents;
    }
}
