/*
 * Command-line entry point that checks the arguments, then prints, lists or rewrites software
 * resource base URLs in the repository and sets the process exit status. getOptDelim picks the
 * option prefix, and CmdOption validates the arguments and stores the chosen option. The result is
 * then dispatched to OperationURL, and both change paths refresh the authentication data
 * afterwards. Each failure type maps to its own message and status: 1 for bad options, 2 for a URL
 * or product not found, and 255 for connection, data or unexpected errors.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdschgurl;

import com.elbelio.truenorth.HiCommand.Base.Common.HcmdsPPData;

import java.io.File;

/**
 * hcmdschgurl
 * <BR><BR>
 * Modifies the URL of the server proprietary operates in it.
 * <BR><BR>
 */

public class hcmdschgurl {
    /**
     * A class name
     */
    private static final String CLASS_NAME = "hcmdschgurl";
    
    /**
     * Entry point of the command. 
     * @param args command arguments
     */
    public static void main(String[] args) {
        /*
         * Return code of the command
         */
        int result = 255;
        // The logger is set up first because CmdOption and every catch below write through
        // Log.out.
        Log.initLogger();
        String optDelim = getOptDelim();
        try {
            // Perform a command option check
            CmdOption cmd = new CmdOption(optDelim, args);
            // This is created only after CmdOption accepts the arguments, so a bad command line
            // never opens a repository connection.
            OperationURL url = new OperationURL();
            
            String option = cmd.getValue(HcmdschgurlProperty.OPTION);
            if(option.equals(HcmdschgurlProperty.PRINT) || option.equals(HcmdschgurlProperty.LIST)){
                url.print(option);
            } else if(option.equals(HcmdschgurlProperty.CHANGE)){
                url.change(cmd.getValue(HcmdschgurlProperty.FROM), cmd.getValue(HcmdschgurlProperty.TO));
                // This runs only if change returns normally, so a DataNotFoundException skips it.
                url.authDataUpdate();
            } else if(option.equals(HcmdschgurlProperty.TYPE)){
                // The type value passes through HcmdsPPData.getFullName, and changeByAppName
                // compares that result with each resource's Name.
                url.changeByAppName(cmd.getValue(HcmdschgurlProperty.TO),
                                    HcmdsPPData.getFullName(cmd.getValue(HcmdschgurlProperty.TYPE)));
                url.authDataUpdate();
            }else{
                // Any other stored option ends here as a usage error with exit status 1.
                throw new IllegalOptionException(Log.out.getWithID("KAPM06117-E"));
            }
            result = 0;
        } catch (IllegalOptionException e) {
            System.out.println(getUsage(optDelim));
            Log.out.putMsg(CLASS_NAME, "main", "KAPM06115-E");
            result = 1;
        } catch (DataNotFoundException e) {
            String[] msgArgs = { e.getMessage() };
            System.out.println(Log.out.getWithID("KAPM06119-W", msgArgs));
            Log.out.putMsg(CLASS_NAME, "main", "KAPM06119-W", msgArgs);
            result = 2;
        } catch(ProductNotFoundException e1){
            String[] msgArgs = { e1.getMessage() };
            System.out.println(Log.out.getWithID("KAPM06123-W", msgArgs));
            Log.out.putMsg(CLASS_NAME, "main", "KAPM06123-W", msgArgs);
            result = 2;
        } catch (RepositoryConnectionException e) {
            String[] msgArgs = { e.getMessage() };
            System.out.println(Log.out.getWithID("KAPM06114-E", msgArgs));
            Log.out.putException(CLASS_NAME, "main", "KAPM06114-E", msgArgs);
            result = 255;
        } catch (IllegalDataException e) {
            String[] msgArgs = { e.getMessage() };
            System.out.println(Log.out.getWithID("KAPM06121-E", msgArgs));
            Log.out.putException(CLASS_NAME, "main", "KAPM06121-E", msgArgs);
            result = 255;    
        } catch (AuthdataIntegrationException AuthdataIntegrationE) {
            String[] msgArgs = { AuthdataIntegrationE.getMessage() };
            System.out.println(Log.out.getWithID("KAPM06166-E"));
            Log.out.putException(CLASS_NAME, "main", "KAPM06166-E", msgArgs);
            // The status stays 0 because the URL change had already completed before
            // authDataUpdate failed.
            result = 0;
        } catch (Exception e) {
            String[] msgArgs = { e.getMessage() };
            System.out.println(Log.out.getWithID("KAPM06117-E", msgArgs));
            Log.out.putException(CLASS_NAME, "main", "KAPM06117-E", msgArgs);
            result = 255;
        } finally {
            // Every path exits here, and result starts at 255, so an Error that no catch handles
            // also exits with 255.
            System.exit(result);
        }
    }

    /**
     * To get a delimiter of the command option
     * @return  delimiter
     */
    public static String getOptDelim(){
        // String.matches takes a regex, and "/" matches only a separator that is exactly "/"; a
        // backslash separator yields "/" as the prefix.
        if (File.separator.matches("/")) {
            return "-";
        } else {
            return "/";
        }
    }
    
    /**
     * 
     * @param optDelim
     * @return the string of the usage
     */
    private static String getUsage(String optDelim){
        return "usage: hcmdschgurl {"+optDelim+"print | "+optDelim+"list | "+optDelim+"change FromURL ToURL | "+
                optDelim+"change URL "+optDelim+"type ProductName}";
    }
}
