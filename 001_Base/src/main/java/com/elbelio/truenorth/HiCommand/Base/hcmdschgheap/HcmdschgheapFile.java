/*
 * Supplies heap values from two sources: the current settings parsed from the container's
 * usrconf.cfg, and the preset values for Large, Medium and Small. The presets are held as
 * properties in conf/init.conf, with optional overrides in conf/user.conf. The class extends
 * Properties and loads those files into itself on every getConfValue call. The loaded table is
 * therefore state shared between calls, and later loads add to or overwrite earlier keys.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdschgheap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class HcmdschgheapFile extends Properties {

    private static final String CLASS_NAME = "HcmdschgheapFile";
    private static HcmdschgheapLogger _log = new HcmdschgheapLogger( CLASS_NAME );
    private String _basePath = null;
    private File _initConf = null;
    private File _userConf = null;
    private File _usrConfCfg = null;

    /**
     * Only records the file locations and reads nothing, so a missing file surfaces later as a
     * null result.
     */
    public HcmdschgheapFile(String basePath) {
    	String METHOD_NAME = "HcmdschgheapFile";
     	_log.putStart(METHOD_NAME, "KAPM05670-I");
        try {
		   _basePath = basePath;
		   _initConf = new File( basePath + "/conf/init.conf" );
   		   _userConf = new File( basePath + "/conf/user.conf" );
		   _usrConfCfg = new File(basePath + HcmdschgheapConst.FILE_USER_CONF_CFG);
		} finally {
        	_log.putEnd(METHOD_NAME,"KAPM05671-I");
		}
    }

    /**
     * Scans usrconf.cfg line by line and keeps the text after the Xms and Xmx prefixes with the
     * last character dropped; for example, the line add.jvm.arg=-Xmx1024m stores 1024 under mx. If
     * a prefix appears more than once, the last line wins, and an absent prefix leaves its key out
     * of the map. Returns null when the file cannot be opened or read.
     */
    public Map readHeapSizes() {

    	String METHOD_NAME = "readHeapSize";
     	_log.putStart(METHOD_NAME, "KAPM05670-I");
   		BufferedReader in = null;
        try {
		   	Map<String,String> map = new HashMap<String,String>();
   			in = new BufferedReader(new FileReader(_usrConfCfg));
   			int lineNumber = 0;
   			String line = null;
   			while (in.ready())
   			{
   				line = in.readLine();
    			if (line.startsWith(HcmdschgheapConst.HEAP_COSMI_MS)) {
    				map.put (HcmdschgheapConst.KEY_MS,
    							line.substring( HcmdschgheapConst.HEAP_COSMI_MS.length(),(line.length() - 1)));
				} else if (line.startsWith(HcmdschgheapConst.HEAP_COSMI_MX)) {
    				map.put (HcmdschgheapConst.KEY_MX,
    							line.substring( HcmdschgheapConst.HEAP_COSMI_MX.length(),(line.length() - 1)));
				}
   				lineNumber++;
   			}
 			return map;
        }catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
	      	if (in != null){
		      	try {
					in.close();
				} catch (IOException e) {}
		    }
        	_log.putEnd(METHOD_NAME,"KAPM05671-I");
		}
    }

    public String getLargeMs() {
        return getConfValue( HcmdschgheapConst.HEAP_LARGE_MS );
    }

    public String getLargeMx() {
        return getConfValue( HcmdschgheapConst.HEAP_LARGE_MX );
    }

    public String getMediumMs() {
        return getConfValue( HcmdschgheapConst.HEAP_MEDIUM_MS );
    }

    public String getMediumMx() {
        return getConfValue( HcmdschgheapConst.HEAP_MEDIUM_MX );
    }

    public String getSmallMs() {
        return getConfValue( HcmdschgheapConst.HEAP_SMALL_MS );
    }

    public String getSmallMx() {
        return getConfValue( HcmdschgheapConst.HEAP_SMALL_MX );
    }

    /**
     * Starts from the init.conf value, and user.conf is consulted only when that value is
     * non-empty, so a key absent from init.conf stays null even if user.conf defines it. A missing
     * init.conf or a read error gives null.
     */
    public String getConfValue(String key) {

	    String METHOD_NAME = "getConfValue";
	    String value = null;
	    _log.putStart(METHOD_NAME, "KAPM05670-I");
        try {

			if ( key != null && _initConf != null ) {
  	     	    load( new FileInputStream( _initConf ));
	            value = getProperty( key );
            }
	        // A non-empty value from user.conf overrides the one from init.conf
	        if ( value != null && !value.equals("")
	                && _userConf != null && _userConf.exists() ) {
	            // Loading into the same table keeps the init.conf keys that user.conf does not
	            // redefine, so getProperty falls back to them.
	            load( new FileInputStream( _userConf ));
				String tempValue = getProperty( key );
            	if ( tempValue != null && !tempValue.equals("") ) {
                	value = getProperty( key );
				}
			}
	        return value;
        }catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
        	_log.putEnd(METHOD_NAME,"KAPM05671-I");
        }
    }
}
