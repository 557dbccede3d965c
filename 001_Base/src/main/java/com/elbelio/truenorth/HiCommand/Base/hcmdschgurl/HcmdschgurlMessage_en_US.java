package com.elbelio.truenorth.HiCommand.Base.hcmdschgurl;

import java.util.ListResourceBundle;

/**
 *  A message of this class is written in English.
 *  <BR><BR>
 *  Each a data of this class to be put into the array consists of set. 
 *  A element of Key and a element of Value are set as set.
 *  <BR>
 *  <BR>    Key : A message ID.<BR>
 *  <BR>    Value : A message.
 *  <BR><BR><HR>
 *  <PRE>[KAPMxxxxx-0]</PRE>
 *  <BR>
 *  <BR>    xxxxx: a part for showing a message.<BR>
 *  <BR>    0: A kind of a message.<BR>
 *     "E" : An error message<BR>
 *     "W" : An warning message<BR>
 *     "I" : An information message<BR>
 */
public class HcmdschgurlMessage_en_US extends ListResourceBundle {
    
    /**
     * To acquire a message
     */
    public Object[][] getContents() {
        // Returns the shared static array. Each row is {message ID, text}, and the ID's last
        // letter (E, W or I) gives the severity. {0} and {1} are filled from the argument array
        // passed with the ID. The IDs must stay unique and must match the IDs the command classes
        // use.
        return contents;
    }
    
    /**
     * Message
     */
    static final Object[][] contents = {
        /*** Information -- On the CUI command*/
        {"KAPM06107-I","The changing of the URL started."},
        {"KAPM06108-I","The changing of the URL ended."},
        {"KAPM06109-I","The printing of the URL started."},
        {"KAPM06110-I","The printing of the URL ended."},
        {"KAPM06111-I","The URL was changed from \"{0}\" to \"{1}\"."},
        /*** Error -- On the CUI command*/
        {"KAPM06112-E","The specified URL before the change is invalid. URL = \"{0}\""},
        {"KAPM06113-E","The specified URL after the change is invalid. URL = \"{0}\""},
        {"KAPM06114-E","An attempt to connect to the database has failed."},
        {"KAPM06115-E","An option is invalid."},
        {"KAPM06116-E","CIMException occurred. Description = \"{0}\""},
        {"KAPM06117-E","An unexpected error occurred. Description = \"{0}\""},
        {"KAPM06118-E","The BaseURL column does not exist in the class. class name = \"{0}\""},
        /*** Warning -- On the CUI command*/
        {"KAPM06119-W","The specified URL does not exist in the class. URL = \"{0}\""},
        /*** Information -- On the other modules*/
        {"KAPM06120-I","The URL is not registered."},
        /*** Error -- On the other modules*/
        {"KAPM06121-E","IllegalDataException occurred. Description = \"{0}\""},
        /*** Warning -- On the CUI command*/
        {"KAPM06122-W","The specified URL before the change and after the change are same."},
        /*** Warning -- On the CUI command*/
        {"KAPM06123-W","The program product specified by the type option is invalid."},
        /*** Error -- On the CUI command*/
        {"KAPM06165-E","An attempt to delete the file has failed. (file = \"{0}\")"},
        /*** Error and Information -- On the CUI command*/
        {"KAPM06166-E","An attempt to register the authentication data has failed."},
        {"KAPM06167-I","The file exists."},
        {"KAPM06168-I","The file does not exist."},
        /*** Error -- On the CUI command*/
        {"KAPM06169-E","An attempt to log in as an internal user has failed."}
    };
}
