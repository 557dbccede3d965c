/*
 * Parses the hcmdsprmset command line and turns the accepted options into a Properties object for
 * HcmdsPrmSet. The constructor passes the arguments to the CommandArgument base class, registers
 * the five supported options and calls parseOption. It then calls checkOption, which records which
 * options are present in static flags and rejects disallowed combinations. Finally it copies the
 * host, port and sslport values under the hsso.* keys and marks print and nolog under their own
 * names; OptionProperties returns the result.
 */
package com.elbelio.truenorth.HiCommand.Base.HcmdsPrmSet;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandArgument;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;

import java.io.IOException;
import java.util.Properties;

public class HcmdsPrmSetArg extends CommandArgument {
    
    private static final String CLASS_NAME = "HcmdsPrmSetArg";
    private static HcmdsPrmSetLogger logger = new HcmdsPrmSetLogger( CLASS_NAME );
    
    /**
     * These flags are static and shared by all instances; each checkOption call overwrites all
     * five before the constructor reads them.
     */
    private static boolean optPrint    = false;
    private static boolean optHost     = false;
    private static boolean optPort     = false;
    private static boolean optSslPort  = false;
    private static boolean optNolog    = false;
    
    /**
     * Holds only the keys copied in the constructor; a key is absent when its option was not
     * given.
     */
    private Properties prop   = new Properties();
    
    private Object[] msgbox          = new Object[1];
    
    /**
     * Parses and checks the command line arguments.
     * 
     * @param cmdLineArgs
     * @throws InvalidOptionException
     * @throws Exception
     */
    public HcmdsPrmSetArg(String[] cmdLineArgs) throws InvalidOptionException, Exception {
        
        super( cmdLineArgs  );
        String	METHOD_NAME = "HcmdsPrmSetArg";
        
        logger.putStart( METHOD_NAME, "KAPM04029-I" );
        
        try{
            // The supported options are registered before parseOption is called.
            setSupportOption();
            boolean err;
            err = parseOption();
            // A false result from parseOption is reported as an invalid option.
            if( err == false) {
                throw new InvalidOptionException( METHOD_NAME );
            }
            
            // checkOption must run before the copies below, because it sets the flags they test.
            checkOption( cmdLineArgs );
            
            if( optHost == true ){
                // checkOption has already rejected host, port or sslport given without a value, so
                // val is non-null here, as setProperty requires.
                String val = (String)(_optionAndValue.get(HcmdsPrmSetConsts.HOST));
                prop.setProperty(HcmdsPrmSetConsts.HSSOHOSTNAME, val);
                msgbox[0] = HcmdsPrmSetConsts.HOST;
                logger.put( METHOD_NAME, "KAPM04049-I", msgbox );
            }
            
            if( optPort == true ){
                String val = (String)(_optionAndValue.get(HcmdsPrmSetConsts.PORT));
                prop.setProperty(HcmdsPrmSetConsts.HSSOHOSTPORT, val);
                msgbox[0] = HcmdsPrmSetConsts.PORT;
                logger.put( METHOD_NAME, "KAPM04049-I", msgbox );
            }
            
            if( optSslPort == true ){
                String val = (String)(_optionAndValue.get(HcmdsPrmSetConsts.SSLPORT));
                prop.setProperty(HcmdsPrmSetConsts.HSSOSSLPORT, val);
                msgbox[0] = HcmdsPrmSetConsts.SSLPORT;
                logger.put( METHOD_NAME, "KAPM04049-I", msgbox );
            }
            
            if( optPrint == true ){
                // print and nolog take no value, so the option name itself is stored as a marker
                // that the option was given.
                prop.setProperty(HcmdsPrmSetConsts.PRINT, HcmdsPrmSetConsts.PRINT);
                msgbox[0] = HcmdsPrmSetConsts.PRINT;
                logger.put( METHOD_NAME, "KAPM04049-I", msgbox );
            }
            
            if( optNolog == true ){
                prop.setProperty(HcmdsPrmSetConsts.NOLOG, HcmdsPrmSetConsts.NOLOG);
                msgbox[0] = HcmdsPrmSetConsts.NOLOG;
                logger.put( METHOD_NAME, "KAPM04049-I", msgbox );
            }
            
        } catch( InvalidOptionException e ) {
            // Both handlers rethrow the exception unchanged, and the finally block logs the end
            // either way.
            throw e;
        } catch( Exception e ) {
            throw e;
        } finally {
            logger.putEnd( METHOD_NAME, "KAPM04045-I" );
        }
        
    }
    
    /**
     * Checks the combination of the given options.
     * @param args
     * @throws InvalidOptionException
     * @throws IOException
     */
    public void checkOption( String[] args ) throws InvalidOptionException, IOException {
        
        String	METHOD_NAME = "checkOption";
        logger.putStart( METHOD_NAME, "KAPM04029-I" );
        try{
            // containsKey records that an option was given even without a value; get returning
            // null is how a missing value is detected below.
            optPrint   = _optionAndValue.containsKey(HcmdsPrmSetConsts.PRINT);
            optHost    = _optionAndValue.containsKey(HcmdsPrmSetConsts.HOST);
            optPort    = _optionAndValue.containsKey(HcmdsPrmSetConsts.PORT);
            optSslPort = _optionAndValue.containsKey(HcmdsPrmSetConsts.SSLPORT);
            optNolog   = _optionAndValue.containsKey(HcmdsPrmSetConsts.NOLOG);
            // print, optionally with nolog; neither takes a value
            if( optPrint == true && optHost == false && 
                    optPort == false && optSslPort == false ) {
                // Example: print alone, or print with nolog, passes; print given a value, or nolog
                // given a value, is rejected.
                if((String)_optionAndValue.get(HcmdsPrmSetConsts.PRINT) != null) {
                	throw new InvalidOptionException( METHOD_NAME );
                } else if(optNolog == true &&  (String)_optionAndValue.get(HcmdsPrmSetConsts.NOLOG) != null) {
                    throw new InvalidOptionException( METHOD_NAME );
                }
                
            // host and port, optionally with sslport and nolog
            } else if( optHost == true && optPort == true && optPrint == false  ){
                
                // host and port require a value
                if((String)_optionAndValue.get(HcmdsPrmSetConsts.HOST) == null ||
                    (String)_optionAndValue.get(HcmdsPrmSetConsts.PORT) == null) {
                    // Example: host h1 port 23015 passes; host h1 alone fails the outer test, and
                    // host given without a value is rejected here.
                    throw new InvalidOptionException( METHOD_NAME );
                    
                // sslport requires a value
                } else if( optSslPort == true && (String)_optionAndValue.
                        get(HcmdsPrmSetConsts.SSLPORT) == null ) {
                    throw new InvalidOptionException( METHOD_NAME );
                    
                // nolog takes no value
                } else if( optNolog == true && (String)_optionAndValue.get(HcmdsPrmSetConsts.NOLOG) != null ) {
                    throw new InvalidOptionException( METHOD_NAME );
                    
                }
                
            } else {
                // Everything else is rejected, including no options at all, nolog alone, print
                // with only sslport, sslport without host and port, and print mixed with host or
                // port.
                throw new InvalidOptionException( METHOD_NAME );
            }
            
        } finally {
            logger.putEnd( METHOD_NAME, "KAPM04045-I" );
        }
    }
    
    /**
     * Registers the supported options.
     */
    public void setSupportOption() {
        
        logger.putStart("setSupportOption", "KAPM04029-I");
        try{
            // The same HcmdsPrmSetConsts names are later used as keys into _optionAndValue.
            _supportOptions.add(HcmdsPrmSetConsts.PRINT);
            _supportOptions.add(HcmdsPrmSetConsts.HOST);
            _supportOptions.add(HcmdsPrmSetConsts.PORT);
            _supportOptions.add(HcmdsPrmSetConsts.SSLPORT);
            _supportOptions.add(HcmdsPrmSetConsts.NOLOG);
        } finally {
            logger.putEnd("setSupportOption", "KAPM04045-I");
        }

    }
    
    /**
     * Returns the parsed options.
     * 
     * @return		Properties holding the given options
     */
    public Properties OptionProperties() {
        // Returns the Properties object itself, so changes made through it, such as by
        // AccessHssoconf.checkOptionValue, are seen by every holder.
        return prop;
    }
}
