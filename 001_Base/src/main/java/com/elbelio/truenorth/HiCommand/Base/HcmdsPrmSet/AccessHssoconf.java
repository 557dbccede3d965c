/*
 * Reads, validates and rewrites the hsso.conf properties file in the conf directory under the
 * hcmds.home system property. The constructor fixes the file path and default settings.
 * readHssoFile loads the file, and getPrintMsg turns the loaded Properties into display lines for
 * the print option. writeHssoFile first runs checkOptionValue, which validates the host, port and
 * SSL port through the three static check methods and writes the normalized values back; proxySet
 * then fills in the proxy keys before the whole set is stored. Reads and writes each retry on I/O
 * errors, up to retryNum attempts with a sleepmTime pause between them.
 */
package com.elbelio.truenorth.HiCommand.Base.HcmdsPrmSet;

import com.elbelio.truenorth.HiCommand.Base.Common.InvalidValueException;
import com.elbelio.truenorth.HiCommand.Base.Common.SyntaxChecker;
import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class AccessHssoconf extends hcmdsProperties {
    
    // labels used in the print output
    private static final String HOSTNAME    = "HostName" ;
    /**
     * Together with the padding in getPrintMsg, each label plus its separator is 14 characters
     * (HostName plus six spaces, PortNumber plus four, SSLPortNumber plus one), so the colons line
     * up in the printed output.
     */
    private static final String PORTNUMBER  = "PortNumber";
    private static final String SSLPORTNUMBER = "SSLPortNumber";
    
    // hsso.conf keys
    private static final String HSSOHOSTNAME = "hsso.hostname"; 
    /**
     * These key strings must match the HcmdsPrmSetConsts keys, because HcmdsPrmSetArg fills the
     * Properties passed to writeHssoFile using those constants.
     */
    private static final String HSSOHOSTPORT = "hsso.hostport";
    private static final String HSSOSSLPORT = "hsso.sslport";
    private static final String HSSOSSL = "hsso.ssl";
    private static final String HSSOCONF = "hsso.conf";
    
    // hsso.conf proxy keys
    private static final String HSSOPROXYPORT = "hsso.proxyport";
    /**
     * Used only by proxySet, which makes sure each of these keys is present in the stored file.
     */
    private static final String HSSOPROXYUSER = "hsso.proxyuser";
    private static final String HSSOPROXYNAME = "hsso.proxyname";
    private static final String HSSOPROXYPASS = "hsso.proxypass";

    // defaults
    private static String	d_hostname	= "127.0.0.1";
    /**
     * Copied into the m_ fields by the constructor; when no sslport option is given, d_sslport and
     * d_ssl are the values writeHssoFile stores.
     */
    private static String	d_hostport	= "23015";
    private static String	d_sslport  	= "23016";
    private static String	d_ssl    	= "false";
    /**
     * Both reads and writes make at most 3 attempts with 500 ms pauses, so there are at most two
     * pauses (about one second) before the last error is rethrown.
     */
    private static int retryNum = 3;
    private static int sleepmTime = 500;
    
    /**
     * Per-instance values that checkOptionValue overwrites with validated input and that
     * writeHssoFile logs after a successful store.
     */
    private String	m_hostname = d_hostname;
    private String	m_hostport = d_hostport;
    private String	m_sslport  = d_sslport;
    private String	m_ssl      = d_ssl;
    
    /**
     * Target of both reads and writes, fixed once in the constructor.
     */
    private File 	m_hssofile;
    
    private static final String CLASS_NAME = "AccessHssoconf";
    private static HcmdsPrmSetLogger logger = new HcmdsPrmSetLogger(CLASS_NAME);
    
    /**
     * Constructor. Resolves hsso.conf under the conf directory of hcmds.home.
     * 
     * @throws SecurityException
     * @throws NullPointerException
     * @throws IllegalArgumentException
     */
    public AccessHssoconf() throws SecurityException, NullPointerException, IllegalArgumentException {
        logger.putStart(CLASS_NAME, "KAPM04029-I");
        
        m_hostname = d_hostname;
        m_hostport = d_hostport;
        m_sslport  = d_sslport;
        m_ssl      = d_ssl;
        
        // If hcmds.home is unset this is null, and File then treats the parent as absent, giving
        // the relative path conf/hsso.conf.
        String hcmdshome = System.getProperty("hcmds.home");        
        File conf = new File(hcmdshome, "conf");
        this.m_hssofile = new File(conf, HSSOCONF);
        
        logger.putEnd(CLASS_NAME, "KAPM04045-I");
        
    }
    
    /**
     * Reads hsso.conf into a Properties object, retrying on I/O errors.
     * @return Properties	the settings read from hsso.conf
     * @throws FileNotFoundException
     * @throws IOException
     * @throws SecurityException
     */
    public Properties readHssoFile() throws FileNotFoundException, IOException, SecurityException, Exception {
        String	METHOD_NAME = "readHssoFile";
        logger.putStart(METHOD_NAME, "KAPM04029-I");
        
        FileInputStream fis = null;
        Properties props = new Properties();
        
        try{
            // A failed attempt is retried, including a missing file, because FileNotFoundException
            // is an IOException; only the final failure is rethrown to the handlers below.
            for(int i = 0; i < retryNum; i++) {
                try {
                    fis = new FileInputStream(m_hssofile);
                    props.load(fis);
                    break;
                } catch (IOException e) {
                    if (i + 1 >= retryNum) {
                        throw e;
                    }
                    try {
                        // An interrupt during the pause is ignored, and the next attempt starts at
                        // once.
                        Thread.sleep(sleepmTime);
                    } catch (InterruptedException ex) {
                    }
                }
            }
            
            logger.putEnd(METHOD_NAME, "KAPM04045-I");
            return props;
            
        } catch (FileNotFoundException e) {
            // FileNotFoundException must be caught before IOException; each handler only logs its
            // own message ID and rethrows the same exception.
            logger.putException(METHOD_NAME, "KAPM04058-E");
            throw e;
        } catch (SecurityException e) {
            logger.putException(METHOD_NAME, "KAPM04056-E");
            throw e;
        } catch (IOException e) {
            logger.putException(METHOD_NAME, "KAPM04055-E");
            throw e;
        } catch (Exception e) {
            logger.putException(METHOD_NAME, "KAPM04048-E");
            throw e;
        } finally {
            try {
                // fis holds the stream of the last attempt, so that is the one closed here; a
                // failure to close is logged and not rethrown.
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                logger.putException(METHOD_NAME, "KAPM04055-E");
            }
        }
        
    }
    
	/**
	 * Checks the host name value.
	 *
	 * @param value      host name
	 * @return           the validated host name
	 * @throws InvalidValueException
	 */
    private static String checkHostName( String value) throws InvalidValueException {
	    String	METHOD_NAME = "checkHostName";
        logger.putStart(METHOD_NAME, "KAPM04029-I");
	    // Null and empty names skip both checks and reach the common rejection below.
	    if (value != null && value.length() != 0) {
	        if ( SyntaxChecker.isUrl("http://" + value) ) {
                logger.put(METHOD_NAME ,"KAPM04054-I") ;
                // At most 64 characters are accepted; a longer name logs KAPM04059-E and then
                // falls through to the same InvalidValueException as a malformed one.
                if(value.length() < 65) {
                    logger.putEnd(METHOD_NAME, "KAPM04045-I");
	                return value;
	            }
                else {
                    logger.putException(METHOD_NAME, "KAPM04059-E");
	            }
	        }
	    } 
        logger.put(METHOD_NAME ,"KAPM04038-E") ;
        throw new InvalidValueException(METHOD_NAME);
	    
	}
	
	/**
	 * Checks the port number value (1 to 65535).
	 * 
	 * @param port       port number
	 * @return           the normalized port number
	 * @throws InvalidValueException
	 */
	private static String checkHostPort(String port) throws InvalidValueException, NumberFormatException {
	    String	METHOD_NAME = "checkHostPort";
        logger.putStart(METHOD_NAME, "KAPM04029-I");
        int numPort = 0;
        
	    if(port != null && port.length() >= 1) {
		    // Non-numeric text throws NumberFormatException here, which checkOptionValue turns
		    // into InvalidValueException.
		    numPort = Integer.parseInt(port);
	        if(numPort >= 1 && numPort <= 65535 ){
	            logger.putEnd(METHOD_NAME, "KAPM04045-I");
	            // Returning the parsed number normalizes the text, so 0080 is stored as 80.
	            return Integer.toString(numPort);
	        }
	    }
	    logger.put(METHOD_NAME, "KAPM04040-E");
	    throw new InvalidValueException(METHOD_NAME);
	    
	}
	
	/**
	 * Checks the SSL port number value (1 to 65535, different from the port number).
	 * 
	 * @param sslport    SSL port number
	 * @param port       port number
	 * @return           the normalized SSL port number, or null if none was given
	 * @throws InvalidValueException
	 */
	private static String checkSSLPort(String sslport, String port) throws InvalidValueException, NumberFormatException {
	    String METHOD_NAME = "checkSSLPort";
	    logger.putStart(METHOD_NAME, "KAPM04029-I");
	    int numSSLPort = 0;
	    int numPort = 0;
	    
	    // A missing SSL port is not an error, since null tells checkOptionValue to keep the
	    // current SSL settings; an empty string, however, fails the length test below and is
	    // rejected.
	    if(sslport == null) {
	        logger.putEnd(METHOD_NAME, "KAPM04045-I");
	        return null;
	    }
		
	    // port is the value already normalized by checkHostPort, which never returns null, so this
	    // test passes whenever checkOptionValue is the caller.
	    if(port != null && port.length() >= 1){
	        if(sslport.length() >= 1 ){
	            numSSLPort = Integer.parseInt(sslport);
		        numPort = Integer.parseInt(port);
		        
		        // Example: sslport 23016 with port 23015 returns 23016, while sslport 23015 with
		        // port 23015, or sslport 70000, is rejected.
		        if((numSSLPort >= 1 && numSSLPort <= 65535) && numSSLPort != numPort) {
		            logger.putEnd(METHOD_NAME, "KAPM04045-I");
		            return Integer.toString(numSSLPort);
		        }
			}
		}
	    logger.put(METHOD_NAME, "KAPM04042-E");
	    throw new InvalidValueException(METHOD_NAME);
	    
	}
	    
	/**
	 * Builds the output lines of the print option.
	 * 
	 * @return           the output lines; the SSL line is null unless SSL is enabled
	 */
	public String[] getPrintMsg(Properties props) {
	    String	METHOD_NAME = "getPrintMsg";
        logger.putStart(METHOD_NAME, "KAPM04029-I");
        
	    String[] msg = null; 
	    // There are always three slots (host, port and SSL), so callers must skip null entries.
	    msg = new String[3];
		
		StringBuffer hostName = new StringBuffer(64);
		hostName.append( HOSTNAME );
		hostName.append( "      : " );
		// A missing key still gives the label, as HostName followed by the separator and nothing
		// after it.
		if( props.getProperty( HSSOHOSTNAME ) != null) {
		    hostName.append( (String)props.getProperty( HSSOHOSTNAME ) );
		    msg[0] = hostName.toString();
		}  else {
		    msg[0] = hostName.toString();
		}
		
		StringBuffer portNumber = new StringBuffer(32);
		portNumber.append( PORTNUMBER );
		portNumber.append( "    : " );
		if( props.getProperty( HSSOHOSTPORT ) != null) {
		    portNumber.append( props.getProperty( HSSOHOSTPORT ) );
		    msg[1] = portNumber.toString();
		} else {
		    msg[1] = portNumber.toString();
		}
		
		// The SSL line appears only when both keys exist and hsso.ssl is exactly the string true;
		// otherwise msg[2] stays null.
		if( props.getProperty( HSSOSSLPORT ) != null && props.getProperty( HSSOSSL ) != null ) {
		    if(props.getProperty( HSSOSSL ).equals("true")) {
		        // The capacity is only a starting size, and the StringBuffer grows if the text is
		        // longer.
		        int len = props.getProperty( HSSOSSLPORT ).length() + 14;
		        StringBuffer sslPort = new StringBuffer(len);
			    sslPort.append( SSLPORTNUMBER );
			    sslPort.append( " : " );
			    sslPort.append( props.getProperty( HSSOSSLPORT ) );
		        msg[2] = sslPort.toString();
	        }
		}
		
		logger.putEnd(METHOD_NAME, "KAPM04045-I");
		return msg;
	    
	}
	
	/**
	 * Validates the given settings and writes them to hsso.conf, retrying on I/O errors.
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws SecurityException
	 */
	public void writeHssoFile(Properties props) throws InvalidValueException, FileNotFoundException, IOException, SecurityException, Exception {
		String	METHOD_NAME = "writeHssoFile";
	    logger.putStart(METHOD_NAME, "KAPM04029-I");
	    
		FileOutputStream fos = null;
		// Validation runs outside the try, so invalid input never opens the file, and an
		// InvalidValueException reaches the caller without passing through the I/O handlers below.
		Properties props2 = checkOptionValue(props);
		
		try{
			for( int i = 0; i < retryNum; i++ ) {
			    try {
			        // Opening the stream truncates hsso.conf, and store then writes only the keys
			        // in props2, so any key not in props2 is gone from the file afterwards.
			        fos = new FileOutputStream(m_hssofile);
					
					// make sure the proxy keys are present
					props2 = proxySet(props2);
					props2.store(fos, null);
					Object[] msgbox = new Object[1];
					msgbox[0] = m_hostname;
			    	logger.put(METHOD_NAME, "KAPM04037-I", msgbox);
			    	// msgbox is reused for each message; the logged fields were set by
			    	// checkOptionValue, so m_sslport shows the default when no SSL port was given.
			    	msgbox[0] = m_hostport;
			    	logger.put(METHOD_NAME, "KAPM04039-I", msgbox);
					msgbox[0] = m_sslport;
			    	logger.put(METHOD_NAME, "KAPM04041-I", msgbox);
					break ;
			    } catch (IOException e) {
			    	// As in readHssoFile, there are three attempts with 500 ms pauses, and only
			    	// the last IOException is rethrown.
			    	if( i + 1 >= retryNum ) {
			    	    throw e;
			    	}
					try {
						Thread.sleep( sleepmTime );
					}	catch (InterruptedException ex) {
					}
				}
			}
			
	        logger.putEnd(METHOD_NAME ,"KAPM04045-I");
			
		} catch (FileNotFoundException e) {
		    logger.putException(METHOD_NAME, "KAPM04058-E");
	        throw e;
		} catch (SecurityException e) {
		    logger.putException(METHOD_NAME, "KAPM04056-E");
	        throw e;
		} catch (IOException e) {
		    logger.putException(METHOD_NAME, "KAPM04055-E");
	        throw e;
		} catch (Exception e) {
		    logger.putException(METHOD_NAME, "KAPM04048-E");
		    throw e;
        } finally {
            try {
		        if (fos != null) {
	                fos.close();
	            }
    		} catch (IOException e) {
    			logger.putException(METHOD_NAME, "KAPM04055-E");
    		}
	    }
		
	}
	
	/**
	 * Sets hsso.proxyport/hsso.proxyuser/hsso.proxyname/hsso.proxypass,
	 * using an empty string for each one that is missing.
	 * 
	 * @param props
	 * @return props
	 */
	protected Properties proxySet(Properties props) {
	    String	METHOD_NAME = "checkOptionValue";
        logger.putStart(METHOD_NAME, "KAPM04029-I");
		
		// Existing proxy values are kept and only missing keys become empty strings, so the stored
		// file always lists all four keys.
		String temporary1 = props.getProperty(HSSOPROXYPORT);
		String temporary2 = props.getProperty(HSSOPROXYUSER);
		String temporary3 = props.getProperty(HSSOPROXYNAME);
		String temporary4 = props.getProperty(HSSOPROXYPASS);
		if(temporary1 == null) temporary1 = "";
		if(temporary2 == null) temporary2 = "";
		if(temporary3 == null) temporary3 = "";
		if(temporary4 == null) temporary4 = "";

		props.setProperty(HSSOPROXYPORT, temporary1);
		props.setProperty(HSSOPROXYUSER, temporary2);
		props.setProperty(HSSOPROXYNAME, temporary3);
		props.setProperty(HSSOPROXYPASS, temporary4);
		
        logger.putEnd(METHOD_NAME, "KAPM04045-I");
		
		return props;
		
	}
	
	/**
	 * Validates the host name, port and SSL port and stores the normalized values.
	 * 
	 * @param props
	 * @throws InvalidValueException
	 */
	protected Properties checkOptionValue(Properties props) throws InvalidValueException {
	    String	METHOD_NAME = "checkOptionValue";
        logger.putStart(METHOD_NAME, "KAPM04029-I");
		
		// props2 is the same object as props, so the normalized values set below also change the
		// caller's Properties.
		Properties props2 = props;
		
		try{
		    String host = props2.getProperty( HSSOHOSTNAME );
    		String hostport = props2.getProperty( HSSOHOSTPORT );
    		String sslportst = props2.getProperty( HSSOSSLPORT );
    		Object[] msgbox = {host, hostport, sslportst};
            logger.put(METHOD_NAME, "KAPM04031-I", msgbox);
    		String temporary = null;
    		
    		// The port must be checked first, because checkSSLPort compares against the port that
    		// checkHostPort returns.
    		temporary = checkHostName(  host      );
    		host = temporary;
    		temporary = checkHostPort(  hostport      );
    		hostport = temporary;
    		temporary = checkSSLPort(  sslportst, hostport  );
    		sslportst = temporary;
    		if( host != null ) {
    		    m_hostname = host;
    		} else {
    		    throw new InvalidValueException(METHOD_NAME);
    		}
    		if( hostport != null ){
    		    m_hostport = hostport;
    		} else {
    		    throw new InvalidValueException(METHOD_NAME);
    		}
    		// Giving an SSL port turns SSL on; without one, m_sslport and m_ssl keep their current
    		// values, which for a new instance are 23016 and false.
    		if( sslportst != null ){
    			m_sslport = sslportst;
    			m_ssl = "true";
    		}
    		
    		// All four keys are always set: for example, host h1, port 80 and no sslport on a new
    		// instance give hsso.hostname=h1, hsso.hostport=80, hsso.sslport=23016 and
    		// hsso.ssl=false.
    		props2.setProperty( HSSOHOSTNAME, m_hostname );
    		props2.setProperty( HSSOHOSTPORT, m_hostport );
    		props2.setProperty( HSSOSSLPORT, m_sslport );
    		props2.setProperty( HSSOSSL, m_ssl );
    		
    		logger.putEnd(METHOD_NAME, "KAPM04045-I");
		} catch (NumberFormatException e) {
		    // A non-numeric port or SSL port is reported as InvalidValueException, so callers see
		    // a single exception type for bad values.
		    logger.putException(METHOD_NAME, "KAPM04060-E");
		    throw new InvalidValueException(METHOD_NAME);
		} catch (InvalidValueException e) {
		    logger.putException(METHOD_NAME, "KAPM04047-E");
    		throw e;
		}
		
		return props2;
	    
	}

}
