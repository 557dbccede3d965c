/*
 * Supplies the message table for the recovery logger. Each row holds a message ID, a level digit
 * string and an English text whose {0} and {1} placeholders are filled from the caller's argument
 * array. The last letter of the ID marks the kind: I, W or E. getContents returns the shared
 * static array itself, not a copy.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbrecover;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

public class HcmdsdbrecoverMessages extends HbaseLogBundle
{

    public java.lang.Object[][] getContents()
    {
        return contents;
    }
    
    /**
     * There are 33 rows, one for each ID from KAPM06661 to KAPM06693 with no gaps. KAPM06683-E,
     * KAPM06684-I, KAPM06685-E and KAPM06693-W hold only placeholders, so the caller's arguments
     * make up the whole text; for example {"/HDB/conf/sysfint", stderr} prints as
     * "/HDB/conf/sysfint":"stderr". KAPM06672-E and KAPM06692-W have the same text and differ only
     * in kind and level.
     */
    static final Object[][] contents =
    {
        { "KAPM06661-I", "30", "The method has started." },
        { "KAPM06662-I", "30", "The method has finished." },
        { "KAPM06663-I", "10", "Processing ended normally." },
        { "KAPM06664-I", "20", "Execution of the command {0} has finished normally." },
        { "KAPM06665-I", "10", "The DBMS has started." },
        { "KAPM06666-I", "10", "The DBMS has stopped." },
        { "KAPM06667-I", "10", "{0} processing has started." },
        { "KAPM06668-I", "10", "{0} processing has finished." },
        { "KAPM06669-E", "10", "An argument contains a null value." },
        { "KAPM06670-E", "10", "An exception occurred." },
        { "KAPM06671-E", "10", "The specified value is invalid. (value = {0})" },
        { "KAPM06672-E", "10", "Execution of the command {0} has failed." },
        { "KAPM06673-E", "10", "The DBMS did not start." },
        { "KAPM06674-E", "10", "The DBMS did not stop." },
        { "KAPM06675-E", "10", "The DBMS has not been set up." },
        { "KAPM06676-E", "10", "The database of the specified product has not been set up." },
        { "KAPM06677-E", "10", "HiRDB cannot be stopped because a Suite product is connected to HiRDB." },
        { "KAPM06678-E", "10", "The DBMS has not started." },
        { "KAPM06679-E", "10", "The value of hcmds.home cannot be acquired." },
        { "KAPM06680-E", "10", "Memory is insufficient." },
        { "KAPM06681-E", "10", "The DBMS environment already exists." },
        { "KAPM06682-W", "20", "The specified file system area \"{0}\" already existed, so it was deleted." },
        { "KAPM06683-E", "10", "\"{0}\":\"{1}\"" },
        { "KAPM06684-I", "20", "\"{0}\":\"{1}\"" },
        { "KAPM06685-E", "10", "\"{0}\"" },
        { "KAPM06686-W", "20", "An RD area is damaged." },
        { "KAPM06687-I", "30", "Re-creation of an RD area has succeeded." },
        { "KAPM06688-E", "10", "Re-creation of an RD area has failed." },
        { "KAPM06689-E", "10", "Processing has terminated abnormally. (processing name = {0})" },
        { "KAPM06690-E", "10", "The file hcmdsdbsetRDArea.ini does not exist." },
        { "KAPM06691-E", "10", "An error occurred during file I/O processing." },
        { "KAPM06692-W", "20", "Execution of the command {0} has failed." },
        { "KAPM06693-W", "20", "\"{0}\":\"{1}\"" }
    };
}
