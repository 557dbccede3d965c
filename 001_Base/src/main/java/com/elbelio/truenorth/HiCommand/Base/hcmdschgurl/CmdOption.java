package com.elbelio.truenorth.HiCommand.Base.hcmdschgurl;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 *  The class to analyze a command's option.  
 *  <BR><BR>
 *  <U><B>Options</B></U>
 *  <BR>    i) existing command option
 *  <BR>        -print
 * <BR>        /print
 *  <BR>
 *  <BR>                    Prints each registered URL and its product names on one line.
 *  <BR>
 *  <BR>        -list
 * <BR>         /list
 * <BR>
 *  <BR>                    Prints the setting URL at the list format.
 *  <BR>
 *  <BR>        -change FromURL ToURL
 * <BR>         /change FromURL ToURL
 * <BR>
 *  <BR>                    Changes FromURL in ToURL.
 *  <BR>  [(-)change]
 * <BR> [(/)change]
 *  <BR>    option for changing URL of the software resource.
 *  <BR>    Usage : -change FromURL ToURL
 * <BR>            /change FromURL ToURL
 *  <BR>                  FromURL : Before-the-change URL of the software resource. 
 *  <BR>                  ToURL : After-the-change URL of the software resource. 
 * <BR> ii) TrueNorth base original command option
 *  <BR>        change URL [(-)type ProductName]
 * <BR>         change URL [(/)type ProductName]
 *  <BR>  [(-)type]
 * <BR> [(/)type]
 *  <BR>    Changes the base URL of the specified product (ProductName) to URL.
 *  <BR>    Usage : change URL [(-)type ProductName]
 * <BR>           change URL [(/)type ProductName]
 *  <BR>                  URL         : The specified URL of the software resource
 *  <BR>                  ProductName : ProductName changed URL 
 */
public class CmdOption {
    /**
     * A class name
     */
    private static final String CLASS_NAME = "CmdOption";

    /**
     * Options of the command
     */
    private HashMap _options = new HashMap();

    
    /**
     * Constructor
     * @throws IllegalOptionException   The option specified by a command is invalid.
     */
    public CmdOption(String optDelim, String[] args) throws IllegalOptionException {
        // All parsing happens here, so a CmdOption that was constructed always holds a valid
        // OPTION value.
        checkOption(optDelim, args);
    }
    
    /**
     * Check the option of the commmand
     * @throws IllegalOptionException   The option specified by a command is invalid.
     */
    public void checkOption(String optDelim, String[] args) throws IllegalOptionException {
        // Each keyword must match exactly with the platform delimiter in front, so on a "-"
        // platform "/print" is rejected. The comparison is also case-sensitive.
        if(args.length == 1 && args[0].equals(optDelim +HcmdschgurlProperty.PRINT)){
            _options.put(HcmdschgurlProperty.OPTION, HcmdschgurlProperty.PRINT);
        } else if(args.length == 1 && args[0].equals(optDelim +HcmdschgurlProperty.LIST)){
            _options.put(HcmdschgurlProperty.OPTION, HcmdschgurlProperty.LIST);
        } else if(args.length == 3 && args[0].equals(optDelim +HcmdschgurlProperty.CHANGE)){
            // A value that starts with the delimiter counts as a misplaced option. This check runs
            // before the URL checks, so "-change -list x" reports an invalid option, not a bad
            // URL.
            if (isOption(optDelim, args[1]) || isOption(optDelim, args[2])){
                throw new IllegalOptionException(Log.out.getWithID("KAPM06115-E"));
            } else if(!isValidURL(args[1])){
                String[] msgArgs = {args[1]};
                System.out.println(Log.out.getWithID("KAPM06112-E", msgArgs));
                Log.out.putMsg(CLASS_NAME, "checkOption", "KAPM06112-E", msgArgs);
                throw new IllegalOptionException(Log.out.getWithID("KAPM06112-E", msgArgs));
            } else if(!isValidURL(args[2])){
                String[] msgArgs = {args[2]};
                System.out.println(Log.out.getWithID("KAPM06113-E", msgArgs));
                Log.out.putMsg(CLASS_NAME, "checkOption", "KAPM06113-E", msgArgs);
                throw new IllegalOptionException(Log.out.getWithID("KAPM06113-E", msgArgs));
            } else if (args[1].equals(args[2])){
                System.out.println(Log.out.getWithID("KAPM06122-W"));
                Log.out.putMsg(CLASS_NAME, "checkOption", "KAPM06122-W");
                throw new IllegalOptionException(Log.out.getWithID("KAPM06122-W"));
            } else {
                _options.put(HcmdschgurlProperty.OPTION, HcmdschgurlProperty.CHANGE);
                _options.put(HcmdschgurlProperty.FROM, args[1]);
                _options.put(HcmdschgurlProperty.TO, args[2]);
            }
        } else if(hasChangeAndType(optDelim, args)){
            // Here args[0] and args[2] are known to be keywords, so args[1] and args[3] hold the
            // values.
            if (isOption(optDelim, args[1]) || isOption(optDelim, args[3])){
                throw new IllegalOptionException(Log.out.getWithID("KAPM06115-E"));
            }
            String targetURL = null;
            String productName = null;

            // The value after change is the URL and the value after type is the product name.
            if(args[0].equals(optDelim +HcmdschgurlProperty.CHANGE) && args[2].equals(optDelim +HcmdschgurlProperty.TYPE)){
                targetURL = args[1];
                productName = args[3];
            } else {
                targetURL = args[3];
                productName = args[1];
            }
        
            // Only the URL is checked here. The product name is not validated at this point.
            if(!isValidURL(targetURL)){
                String[] msgArgs =  {targetURL};
                Log.out.putMsg(CLASS_NAME, "checkOption", "KAPM06113-E", msgArgs);
                String errMsg = Log.out.getWithID("KAPM06113-E", msgArgs);
                System.out.println(errMsg);
                throw new IllegalOptionException(errMsg);
            }
            // OPTION is set to TYPE rather than CHANGE, which sends main to the change-by-product
            // path.
            _options.put(HcmdschgurlProperty.OPTION, HcmdschgurlProperty.TYPE);
            _options.put(HcmdschgurlProperty.TO, targetURL);
            _options.put(HcmdschgurlProperty.TYPE, productName);
        } else {
            // Every other shape, including no arguments or five arguments, is rejected.
            throw new IllegalOptionException(Log.out.getWithID("KAPM06115-E"));
        }
    }

    /**
     * Get a value  from the command option.
     * @param key   The keyword of the command option which is specified by a command
     * @return  The value specified by the command option corresponding to the keyword.
     */
    public String getValue(String key){
        // Returns null for keys the parsed form did not set, for example FROM after a type
        // command.
        return (String)_options.get(key);
    }

    
    /**
     * 
     * @param optDelim
     * @param args
     * @return true:Com have a option and type command false:Com don't have a option and type command
     */
    protected boolean hasChangeAndType(String optDelim, String[] args){
        // True only for exactly four arguments whose first and third are the change and type
        // keywords, in either order.
        if(args == null || args.length != 4){
            return false;
        }
        if(args[0] != null && args[2] != null && 
           args[0].equals(optDelim +HcmdschgurlProperty.CHANGE) && 
           args[2].equals(optDelim +HcmdschgurlProperty.TYPE)){
            return true;
        }else if( args[0] != null && args[2] != null && 
                args[0].equals(optDelim +HcmdschgurlProperty.TYPE) && 
                args[2].equals(optDelim +HcmdschgurlProperty.CHANGE)){
            return true;
        }
        return false;
    }
    
    /**
     * 
     * @param optDelim
     * @param val
     * @return true:val is option ,false:val is not option
     */
    protected boolean isOption(String optDelim, String val){
        // A null delimiter or a null value never counts as an option.
        if (optDelim == null || val == null) {
            return false;
        }
        return val.startsWith(optDelim);
    }
    
    /**
     * 
     * @param url
     * @return true:URL is valid format, false:URL is invalid format
     */
    private boolean isValidURL(String url) {
        try {
            new URL(url);
        } catch (MalformedURLException me) {
            return false;
        }
        return true;   
    }
}
