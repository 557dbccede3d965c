/*
 * Command-line entry point that either prints the hsso.conf settings or writes new host, port and
 * optional SSL port settings into it. execute parses the arguments with HcmdsPrmSetArg, reads the
 * resulting option Properties and hands them to AccessHssoconf: readHssoFile plus getPrintMsg for
 * the print option, or writeHssoFile when host and port are given. Every path returns
 * HcmdsPrmSetConsts.SUCCESS or FAIL, which main passes to System.exit. The nolog option clears a
 * static flag that silences the console status and error messages, but not the printed settings.
 */
package com.elbelio.truenorth.HiCommand.Base.HcmdsPrmSet;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandLine;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidValueException;

import java.util.Properties;

public class HcmdsPrmSet {
    
    private static final String CLASS_NAME = "HcmdsPrmSet";    
    private static HcmdsPrmSetLogger logger = new HcmdsPrmSetLogger(CLASS_NAME);
    /**
     * This flag is static and is only ever set to false, so once nolog is seen it stays false for
     * any later execute call in the same JVM.
     */
    private static boolean NOLOGFLG = true;
    
    /**
     * Holds the joined command line for the KAPM04036-E entry; the local msgbox declared later in
     * execute shadows this field.
     */
    private Object[] msgbox = new Object[1];
    
    /**
     * Main method.
     * @param args command line arguments
     */
    public static void main(String[] args) {
        String	METHOD_NAME = "main";
        logger.putStart(METHOD_NAME, "KAPM04029-I");
        int res = 0;
        HcmdsPrmSet hcmdsprmset = new HcmdsPrmSet();
        res = hcmdsprmset.execute(args);
        logger.putEnd(METHOD_NAME, "KAPM04045-I");
        // The process exits with 0 on success and 255 on failure.
        System.exit(res);
    }

    /**
     * Runs the command.
     * @param args command line arguments
     * @return exit code
     */
    public int execute(String[] args) {
        
        logger.putStart("execute", "KAPM04029-I");
        
        // command line text for the log
        StringBuffer argbf = new StringBuffer(30);
        // Each argument is followed by one space, so the arguments a and b become "a b " in the
        // log.
        for( int idx = 0; idx < args.length; idx++ ) {
            argbf.append( args[idx]+" "  );
        }
        String cmdLine = argbf.toString();
        msgbox[0] = cmdLine;
        
        try {
            HcmdsPrmSetArg arg = null;
            try {
                arg = new HcmdsPrmSetArg(args);
            } catch (InvalidOptionException e) {
                // A bad option set prints the error and the usage even when nolog was given,
                // because NOLOGFLG has not been updated yet.
                logger.putException("execute", "KAPM04036-E", msgbox );
                
                System.err.println( logger.getMessageWithID( "KAPM04052-E" ));
                System.out.println( getUsage() );
                return HcmdsPrmSetConsts.FAIL;
            }
            
            // Values are stored under the hsso.* keys and flags under print and nolog, as
            // HcmdsPrmSetArg stores them.
            Properties props = arg.OptionProperties();
            String optbox1 = props.getProperty( HcmdsPrmSetConsts.PRINT ); 
            String optbox2 = props.getProperty( HcmdsPrmSetConsts.NOLOG );
            String optbox3 = props.getProperty( HcmdsPrmSetConsts.HSSOHOSTNAME );
            String optbox4 = props.getProperty( HcmdsPrmSetConsts.HSSOHOSTPORT);
            String optbox5 = props.getProperty( HcmdsPrmSetConsts.HSSOSSLPORT);
            
            Object[] msgbox = {optbox1, optbox2, optbox3, optbox4, optbox5};
            logger.put("execute", "KAPM04030-I", msgbox);
    
            // Created before the branches, so the print and write paths use the same hsso.conf
            // path.
            AccessHssoconf hssoconf = new AccessHssoconf();
            
            // nolog suppresses console messages
            if( optbox2 != null ) {
                NOLOGFLG = false;
            }
            
            // print the current hsso.conf settings
            if( optbox1 != null ) {
                String print_buff[] = null;
                
                try{
                    Properties proper = hssoconf.readHssoFile();
    
                    print_buff = hssoconf.getPrintMsg(proper);
            
                    // Null lines are skipped, such as the SSL line when SSL is off.
                    for(int i = 0; i < print_buff.length; i++){
                        if(print_buff[i] != null) System.out.println(print_buff[i]);
                    }
                    
                    logger.put("execute", "KAPM04050-I");
                    return HcmdsPrmSetConsts.SUCCESS;
                } catch (Exception e) {
                    logger.putException("execute", "KAPM04034-E", e);
                    // After a read failure, control falls through to the generic KAPM04051-E
                    // message and FAIL below.
                    if(NOLOGFLG) System.err.println( logger.getMessageWithID( "KAPM04034-E" ));
                }
                
            } else if( optbox3 != null && optbox4 != null ) {
            // write the given settings to hsso.conf
                try {
                    // Invalid values are reported apart from I/O and other errors, so the user
                    // sees KAPM04061-E rather than KAPM04035-E.
                    hssoconf.writeHssoFile(props);
                    if(NOLOGFLG) System.out.println( logger.getMessageWithID( "KAPM04050-I" ));
                    logger.put("execute", "KAPM04050-I");
                    return HcmdsPrmSetConsts.SUCCESS;
                } catch (InvalidValueException e) {
                    logger.putException("execute", "KAPM04061-E", e);
                    if(NOLOGFLG) System.err.println( logger.getMessageWithID( "KAPM04061-E" ));
                } catch( Exception e ) {
                    logger.putException("execute", "KAPM04035-E", e);
                    if(NOLOGFLG) System.err.println( logger.getMessageWithID( "KAPM04035-E" ));
                }
            }
            // Reached after any failure caught above, or when neither branch applied.
            if(NOLOGFLG) System.err.println( logger.getMessageWithID( "KAPM04051-E" ) );
            return HcmdsPrmSetConsts.FAIL;
            
        } catch (Exception e) { // "KAPM04048-E" 
            // Catches failures outside the branches, such as exceptions other than
            // InvalidOptionException from HcmdsPrmSetArg, or a failure in the AccessHssoconf
            // constructor.
            logger.putException("execute", "KAPM04048-E", e);
            if(NOLOGFLG) System.err.println( logger.getMessageWithID( "KAPM04051-E" ));
            return HcmdsPrmSetConsts.FAIL;
        } finally {
            // Runs on every return path, so the end entry is logged even after early returns.
            logger.putEnd("execute", "KAPM04045-I");
        }
        
    }
    
    /**
     *  Usage
     * @return usage
     */
    private String getUsage() {
                	    
        StringBuffer usage = null;
        String delimiter = CommandLine.getDelimiter();
		
        // The computed capacity is only a starting size, and the buffer grows if the text is
        // longer.
        usage = new StringBuffer(36 + delimiter.length() + delimiter.length() + HcmdsPrmSetConsts.PRINT.length() +
            	delimiter.length() + HcmdsPrmSetConsts.HOST.length() + HcmdsPrmSetConsts.HOSTNAME.length() +
				3 + delimiter.length() + HcmdsPrmSetConsts.PORT.length() + 
				HcmdsPrmSetConsts.PORTNUMBER.length() + 2 + delimiter.length() +
				HcmdsPrmSetConsts.SSLPORT.length() + HcmdsPrmSetConsts.SSLPORTNUMBER.length() + 2);  // add sslport
        
        // The text reads usage: hcmdsprmset{, then the delimiter-prefixed print option and a bar,
        // then host HostName port PortNumber, then the optional sslport SSLPortNumber in brackets.
        usage.append( "usage: hcmdsprmset" + "{ " );
        usage.append( delimiter );
        usage.append( HcmdsPrmSetConsts.PRINT );
        usage.append( " | " );
        // hcmdsprmset host HostName port PortNumber
        usage.append( delimiter );
        usage.append(HcmdsPrmSetConsts.HOST);  // host option
        usage.append(" ");
        usage.append(HcmdsPrmSetConsts.HOSTNAME);
        usage.append(" ");
        usage.append(delimiter);
        usage.append(HcmdsPrmSetConsts.PORT);  // port option
        usage.append(" ");
        usage.append(HcmdsPrmSetConsts.PORTNUMBER);
        usage.append(" [ ");
        usage.append(delimiter); // sslport
        usage.append(HcmdsPrmSetConsts.SSLPORT);  // sslport option
        usage.append(" ");
        usage.append(HcmdsPrmSetConsts.SSLPORTNUMBER);
        usage.append(" ]}");
        
        return usage.toString();
        
    }

}
