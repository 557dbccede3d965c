/*
 * Reads the product configuration files (*.conf) for the dashboard from the common folder under
 * the hcmds.home system property. They supply launch URLs, tooltips, display names, theme
 * settings, and the installed and ordered application lists. The constructor loads the caller's
 * own file and themeset.conf once and keeps both, while the other lookups reread the requested
 * application's file on each call. Files read through load have StorageServiceManager keys renamed
 * to StorageServicesManager. A file that is missing or unreadable is logged as a warning and
 * treated as absent, so the getters return null or a default.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.taglib.dashboard;

import com.elbelio.truenorth.HiCommand.Base.hicgui.common.logger.HicLoggerHolder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class HicDashboardPropertyReader {

    /**
     * This always ends with /common/, so file names are appended directly with no separator in
     * between.
     */
    private String confDir;

    private final String themesetConf = "themeset.conf";

    /**
     * Loaded once from <ownApId>.conf; if that file could not be read it is null, and then
     * getToolTip and getDisplayName return null.
     */
    private Properties dashboardProp;
    /**
     * Null when themeset.conf cannot be read; getThemeNum then falls back to the Theme value in
     * the caller's own file.
     */
    private Properties themesetProp;

    private final String classname = "HicDashboardPropertyReader";

    public HicDashboardPropertyReader(String ownApId){
        confDir = new StringBuffer().append(System.getProperty("hcmds.home")).append("/common/").toString();
        dashboardProp = load(confDir, new StringBuffer().append(ownApId).append(".conf").toString());
        themesetProp = load(confDir,themesetConf);
    }

    /**
     * Rereads <appid>.conf on every call and returns its LaunchURL. A missing file, a missing key,
     * an empty value or the literal text null all give null.
     */
    public String getLaunchUrl(String appid){
        final String key = "LaunchURL";
        Properties prop = new Properties();
        prop = load(confDir,new StringBuffer().append(appid).append(".conf").toString());
        
        if(prop == null){
            return null;
        }
        
        String value = prop.getProperty(key);

        if(value != null){
            if(value.equals("null") || value.length() == 0){
                value = null;
            }
        }
        
        return value;
    }

    /**
     * Looks up <appid>.ToolTip in the owner's file loaded at construction; for appid Foo the key
     * is Foo.ToolTip. An empty value is returned as null.
     */
    public String getToolTip(String appid){
        final String key = new StringBuffer().append(appid).append(".ToolTip").toString();
        if(dashboardProp == null){
            return null;
        }

        String value = dashboardProp.getProperty(key);

        if(value != null){
            if(value.length() == 0){
                value = null;
            }
        }
        return value;
    }

    /**
     * Works like getToolTip, but for the key <appid>.DisplayName.
     */
    public String getDisplayName(String appid){
        final String key = new StringBuffer().append(appid).append(".DisplayName").toString();
        if(dashboardProp == null){
            return null;
        }

        String value = dashboardProp.getProperty(key);

        if(value != null ){
            if(value.length() == 0){
                value = null;
            }
        }
        return value;
    }

    /**
     * Returns the Themeset value from <appid>.conf, which is reread on every call. It returns the
     * default a when the file, the key or the value is missing or empty.
     */
    public String getThemeSet(String appid){
        final String key = "Themeset";
        final String defaultValue = "a";
        Properties prop = new Properties();
        prop = load(confDir,new StringBuffer().append(appid).append(".conf").toString());

        if(prop == null){
            return defaultValue;
        }
        
        String value = prop.getProperty(key);

        if(value != null){
            if(value == null || value.length() == 0){
                value = defaultValue;
            }
        } else{
            value = defaultValue;
        }
        return value;
    }

    /**
     * Builds the key <appid>.<themeset>.theme (appid Foo with themeset a gives Foo.a.theme) and
     * reads it from themeset.conf. If that file is absent, or the key is missing or empty, it
     * returns the Theme value from ownAppId's own file, which can itself be null.
     */
    public String getThemeNum(String ownAppId,String appid,String themeset){
        final String key = new StringBuffer().append(appid).append(".").append(themeset).append(".theme").toString();
        if(themesetProp == null){
            return getPPConfThemeNum(ownAppId);
        }

        String value = themesetProp.getProperty(key);

        if(value != null){
            if(value == null || value.length() == 0){
                value = getPPConfThemeNum(ownAppId);
            }
        } else {
            value = getPPConfThemeNum(ownAppId);
        }

        return value;
    }

    /**
     * Reads Theme from <appid>.conf on every call; a missing file, a missing key or an empty value
     * gives null.
     */
    private String getPPConfThemeNum(String appid){
        final String key = "Theme";

        Properties prop = new Properties();
        prop = load(confDir,new StringBuffer().append(appid).append(".conf").toString());
        
        if(prop == null){
            return null;
        }

        String value = prop.getProperty(key);

        if(value != null){
            if(value == null || value.length() == 0){
                value = null;
            }
        } else{
            value = null;
        }
        return value;
    }


    /**
     * Returns application names in the order their key prefixes first appear in <ownAppType>.conf,
     * with each name listed once. Lines Foo.DisplayName=x, Foo.ToolTip=y, Bar.DisplayName=z give
     * [Foo, Bar]. The file is opened directly rather than through load, so corrctHSSMFilepath is
     * not applied to it. A missing or unreadable file logs a warning and returns the names
     * gathered so far, which is empty if there are none.
     */
    public List getAppTypesOrderedList(String ownAppType){

        final String methodname = "getAppTypesOrderedList";

        char delim = '.';
        char comment = '#';
        String lineDelim = "###";
        String fileName = new StringBuffer().append(ownAppType).append(".conf").toString();
        String dashboardConfPath = new StringBuffer().append(confDir).append(fileName).toString();

            File aFile = new File(dashboardConfPath.replace('/', File.separatorChar));

            List appNameList2 = new ArrayList();

            try (FileReader fReader = new FileReader(aFile);
                 BufferedReader bufReader = new BufferedReader(fReader)) {

                // Tracks the names already added, so each name keeps the position of its first
                // line.
                HashMap dupCheckMap = new HashMap();

                String line = null;
                while( (line = bufReader.readLine()) != null ){


                    line = line.trim();

                    // Reading stops at a trimmed line equal to ### in any letter case, and the
                    // list built so far is returned at once.
                    if( line.equalsIgnoreCase(lineDelim) == true){
                            return appNameList2;
                    }

                    // Lines starting with # are comments, and blank lines fall through to the dot
                    // check below.
                    if(line.indexOf(comment) == 0){
                            continue;
                    }

                    int pos = line.indexOf(delim);

                    // Only lines with a dot after at least one character count; a line with no
                    // dot, or one that starts with a dot, is skipped.
                    if(pos > 0){
                        String appName = line.substring(0,pos);

                                    // The singular spelling is mapped before the duplicate check,
                                    // so lines using either spelling produce one entry.
                                    if(appName.equals("StorageServiceManager")){
                                        appName = "StorageServicesManager";
                                    }

                        if( dupCheckMap.containsKey(appName) == false){
                            appNameList2.add(appName);
                            dupCheckMap.put(appName,appName);

                        }
                    } else {
                            continue;
                        }
                }
            } catch(FileNotFoundException e){
                    HicLoggerHolder.getLogger().printWarning(classname,methodname,"KEHG07501-W", new String[]{fileName,dashboardConfPath,e.toString() });
            } catch (IOException e) {
                    HicLoggerHolder.getLogger().printWarning(classname,methodname,"KEHG07501-W", new String[]{fileName,dashboardConfPath,e.toString() });
            }

            return appNameList2;
    }

    /**
     * Lists the names of files in confDir that end in .conf, leaves out themeset.conf, strips the
     * extension, and merges the two StorageServiceManager spellings through
     * deleteDuplicateHSSMFiles. The result keeps whatever order File.list returns, and File.list
     * promises no particular order.
     */
    public String[] getInstalledAppNames(){
        File file = new File(confDir);
        String[] appnames = file.list(new FilenameFilter() {
           public boolean accept(File dir, String name) {

               if (!name.endsWith(".conf")) {
                  return false;
               }

               if(name.equals("themeset.conf")){
                   return false;
               }

               return true;
            }
        }
        );

        for(int i = 0; i < appnames.length; i++){
            appnames[i] = appnames[i].replaceFirst(".conf",""); //strip the .conf extension
        }

        String retAppnames[] = deleteDuplicateHSSMFiles(appnames);

        return retAppnames;
    }



    /**
     * Resolves the path with corrctHSSMFilepath, loads the file as properties and renames keys
     * before returning it. If the file is missing or cannot be read, it logs a warning with the
     * file name and absolute path and returns null, and every caller checks for that null.
     */
    private Properties load(String aPath,String filename){
            final String methodname = "load";

            String filePath = corrctHSSMFilepath(aPath, filename);
            // Slashes become the platform separator so that the path built with / also works on
            // Windows.
            File aFile = new File(filePath.replace('/', File.separatorChar));

            try (FileInputStream fileInStream = new FileInputStream(aFile);
                 BufferedInputStream bufInStream = new BufferedInputStream(fileInStream)) {
                    Properties prop = new Properties();
                    prop.load(bufInStream);

                    correctHSSMProperties(prop);

                    return prop;
            } catch (FileNotFoundException e) {
                    HicLoggerHolder.getLogger().printWarning(classname,methodname,"KEHG07501-W", new String[]{filename,aFile.getAbsolutePath(),e.toString() });
            } catch (IOException e) {
                    HicLoggerHolder.getLogger().printWarning(classname,methodname,"KEHG07501-W", new String[]{filename,aFile.getAbsolutePath(),e.toString() });
            }
            return null;
    }

    /**
     * Each key that starts with StorageServiceManager gets that prefix replaced with
     * StorageServicesManager and keeps its value; for example, StorageServiceManager.ToolTip
     * becomes StorageServicesManager.ToolTip.
     */
    private void correctHSSMProperties( Properties prop ) throws IOException{

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
           PrintStream ps = new PrintStream(baos);
                prop.list(ps);
                Enumeration e = prop.keys();


                while(e.hasMoreElements()) {
            String oldKey = (String)e.nextElement();

                        if( oldKey.startsWith("StorageServiceManager") ) {

                                String oldValue = prop.getProperty(oldKey);

                                String newKey = oldKey.replaceFirst("StorageServiceManager","StorageServicesManager");
                                prop.remove( oldKey );
                                prop.setProperty(newKey, oldValue);

                        }
                }

    }

    /**
     * If both spellings are present, the singular one is dropped and the array becomes one
     * shorter. Otherwise the length stays the same and any singular entry is replaced. For
     * example, [A, StorageServiceManager] gives [A, StorageServicesManager], and [A,
     * StorageServicesManager, StorageServiceManager] gives [A, StorageServicesManager].
     */
    private String[] deleteDuplicateHSSMFiles( String[] appnames ){

                boolean HSSM_Name = false;
                boolean HSSM_TypoName = false;


                for(int i = 0; i < appnames.length; i++){
                        if( appnames[i].equals("StorageServicesManager") ){
                                HSSM_Name = true;
                        } else if ( appnames[i].equals("StorageServiceManager") ){
                                HSSM_TypoName = true;
                        }
                }

                if(HSSM_Name && HSSM_TypoName){
                        //case 1 : deleting typo file
                        int newLength = appnames.length-1;
                        int newArrayCount = 0;

                        // Filled in order while the singular entry is skipped, so the other names
                        // keep their relative order.
                        String[] correctAppnames = new String[newLength];

                        for(int i = 0; i < appnames.length; i++){
                                if( !appnames[i].equals("StorageServiceManager") ){
                                        correctAppnames[newArrayCount] = appnames[i];
                                        newArrayCount++;
                                }
                        }
                        return correctAppnames;

                } else {
                        //case 2 : revising name to correct name
                        String[] correctAppnames = new String[appnames.length];

                        for(int i = 0; i < appnames.length; i++){
                                if( appnames[i].equals("StorageServiceManager") ){
                                        correctAppnames[i] = "StorageServicesManager";
                                } else {
                                        correctAppnames[i] = appnames[i];
                                }
                        }

                        return correctAppnames;
                }

    }

    /*
     * When StorageServicesManager.conf is requested but only the misspelled
     * StorageServiceManager.conf exists, the misspelled file's path is returned instead.
     */
    private String corrctHSSMFilepath(String aPath,  String filename ){

                File HSSsM = new File( aPath, "StorageServicesManager.conf");
                File HSSM = new File( aPath, "StorageServiceManager.conf");

                String retpath;

                // The redirect happens only when the plural name is requested, the plural file is
                // missing and the singular file exists. The returned path joins aPath and the name
                // without a separator, so aPath must end with one, as confDir does.
                if( filename.equals("StorageServicesManager.conf") && !HSSsM.exists() && HSSM.exists() ){
                        //typoファイルしかない場合
                       retpath = new StringBuffer().append(aPath).append("StorageServiceManager").append(".conf").toString();
                } else {
                        retpath = new StringBuffer().append(aPath).append(filename).toString();
                }

                return retpath;
    }


}
