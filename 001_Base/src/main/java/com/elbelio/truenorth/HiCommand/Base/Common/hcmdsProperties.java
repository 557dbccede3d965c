/*
 * Caches one Properties object per configuration file name, loaded from the conf directory under a
 * home. The home comes from sethome or, failing that, from the hcmds.home system property. For
 * init.conf, user.conf in the same directory is loaded into a new object that falls back to the
 * init.conf values, so user.conf entries win. Loading errors are swallowed, and the caller gets
 * whatever was read, which may be nothing. sethome changes the home and empties the cache so that
 * later calls reload.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

public class hcmdsProperties extends Properties {

    private static Hashtable m_conf = null;
    private static String m_path    = null;

    public static synchronized hcmdsProperties getInstance(String fname){

        hcmdsProperties result = null;

        if (m_conf == null) {
            m_conf = new Hashtable();
        }
        result = (hcmdsProperties) m_conf.get(fname);

        if( result != null ){

            return result;
        }

        result = new hcmdsProperties();

        String home        = null;
        FileInputStream fi =  null;
        FileInputStream ufi = null;

        home =  (m_path != null)
                ?
                (m_path)
                :
                (System.getProperty(HBaseConst.BASE_HOME));

        // The instance is cached before loading, so a missing home or file leaves an empty
        // instance. Later calls return that instance without retrying until sethome clears the
        // cache.
        m_conf.put(fname, result);


        if( home == null )
        {
            return result;
        }


        try{
            result.put(HBaseConst.BASE_HOME, home);

            File confDir =  new File(home, "conf");
            File confFile = new File(confDir, fname);
            result.load((fi =  new FileInputStream(confFile)));
            File uconfig = new File(confDir, "user.conf");

            // init.conf の場合は user.conf の設定で上書きする
            if (uconfig.exists() && fname.equals("init.conf")) {
                ufi  = new FileInputStream(uconfig);
                // getProperty looks in user.conf first and falls back to init.conf through the
                // defaults chain. Hashtable get sees only the user.conf keys.
                result = new hcmdsProperties(result);
                result.load(ufi);
                m_conf.put(fname, result);
            }
        }
        catch(FileNotFoundException E){}
        catch(IOException           E){}
        catch(Exception             E){}
        finally                      {
            try {
                if( fi != null ){
                    fi.close();
                    fi = null;
                }
            }
            catch(IOException E){}
            try {
                if( ufi != null ){
                    ufi.close();
                    ufi = null;
                }
            }
            catch(IOException E){}
        }

        return result;
    }

    public static synchronized hcmdsProperties getServerInstance(){
        return getInstance("init.conf");
    }

    public static hcmdsProperties getClientInstance(){
        return getInstance("hsso.conf");
    }

    public static String getKeyStorePath(){
        hcmdsProperties prop =  null;
        String keystorePath =  null;
        String home         =  null;
        File confDir =  null;
        File confFile =  null;
        prop =  hcmdsProperties.getClientInstance();

        keystorePath =  prop.getProperty("hsso.keystore");
        // An hsso.keystore entry in hsso.conf wins. Otherwise the path is HssoKeyStore in the
        // home's conf directory; with no home, File ignores the null parent, so the path is
        // relative, conf then HssoKeyStore.
        if(keystorePath != null){
            return keystorePath;
        }
        home =  (hcmdsProperties.m_path != null)
                ?
                (hcmdsProperties.m_path)
                :
                (System.getProperty(HBaseConst.BASE_HOME));
        confDir =  new File(home, "conf");
        confFile =  new File(confDir, "HssoKeyStore");
        return  confFile.toString();
    }

    protected hcmdsProperties(){}
    private hcmdsProperties(Properties def){super(def);}


    public    static synchronized void sethome(String home){
        // Instances already handed out keep their old values. Only later getInstance calls see the
        // new home.
        m_path =  home;
        if(m_conf != null){
            m_conf.clear();
        }
    }
}
