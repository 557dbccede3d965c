package com.elbelio.truenorth.HiCommand.Base.hcmdschgurl;

import com.elbelio.truenorth.HiCommand.Base.Common.HBaseDeleteFile;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.IntegratedManage.AuthDataCheck;
import com.elbelio.truenorth.HiCommand.Base.IntegratedManage.IntegratedManage;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMProperty;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMValue;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  The class for performing operations on the URL.  
 *  <BR><BR>
 *  <U><B>Operations</B></U>
 *  <BR>    i) URL classification printing
 *  <BR>    ii) URL change of software resource
 *  <BR><BR>
 */
public class OperationURL{
    /**
     * A class name
     */
    private static final String CLASS_NAME = "OperationURL";

    /**
     * Repository client
     */
    private CIMClient _repository;

    /**
     * Constructor
     * @throws RepositoryConnectionException   An attempt to connect to the repository has failed.
     */
    public OperationURL() throws RepositoryConnectionException{
        // Any failure while building the repository client is reported as
        // RepositoryConnectionException, keeping only its message.
        try {
            //// === hcmdschgurl: CIM communication api -- BEGIN
            HSSOContext ctx = new HSSOContext("id", "pass", "app");
            _repository = new CIMClient(ctx);
            //// === hcmdschgurl: CIM communication api -- END
        } catch (Exception e) {
            throw new RepositoryConnectionException(e.getMessage());
        }
    }


    /**
     * Prints the registered URLs together with the names of the software resources using them.
     * @param option    The option(print or list)of the command
     * @throws IllegalOptionException   The Illegal option
     * @throws IllegalDataException Data(CIMProperty or CIMInstance) which extract from repository is illegal
     */
    public void print(String option) throws IllegalDataException, IllegalOptionException{
        Log.out.putBegin(CLASS_NAME, "print", "KAPM06109-I");
        try {
            Hashtable resources = new Hashtable();
            String key = null;
            String name = null;
            String baseURL = null;
            boolean isNotData = true;
            
            Hashtable urlTable = getURLTable();
            
            //It's similar to SQL statement such as : select distinct BaseURL, Name from urlTable
            Enumeration enum1 = urlTable.keys();
            CIMInstance element = null;
            while(enum1.hasMoreElements()){
                element = (CIMInstance)enum1.nextElement();
                // A service without a BaseURL property aborts the whole listing with KAPM06118-E.
                CIMProperty prop = element.getProperty(HcmdschgurlProperty.BASE_URL);
                if(prop == null){
                    String[] msgArgs = { element.getClassName() };
                    throw new IllegalDataException(Log.out.getWithID("KAPM06118-E" , msgArgs));
                }
                CIMValue value = prop.getValue();
                baseURL = (String)value.getValue();
                
                // Null or empty URLs are skipped and do not count as data.
                if(baseURL != null && baseURL.length() > 0){
                    isNotData = false;
                    name = (String)urlTable.get(element);
                    
                    ArrayList names = null;
                    // The put below matters only for a new list; for an existing list it stores
                    // the same list again.
                    if(resources.containsKey(baseURL)){
                        names = (ArrayList)resources.get(baseURL);
                        names.add(name);
                    } else {
                        names = new ArrayList();
                        names.add(name);
                    }
                    resources.put(baseURL, names);
                }
            }
            
            //Same as SQL statement, we can get distinct BaseURL and assemble Name as its element value
            Enumeration enumKey = resources.keys();
            // Hashtable key order is unspecified, so URLs are printed in no fixed order.
            while(enumKey.hasMoreElements()){
                key = (String)enumKey.nextElement();
                ArrayList names = (ArrayList)resources.get(key);
                // The option is checked per URL, so an unknown option throws only if at least one
                // URL exists. The print form puts a URL and its names on one line; the list form
                // puts the URL first and then each name indented by two spaces.
                if(option.equals(HcmdschgurlProperty.PRINT)){
                    System.out.print(key);
                    for(int i = 0; i < names.size(); i++){
                        System.out.print(" "+names.get(i));
                    }
                    System.out.println("");
                }else if(option.equals(HcmdschgurlProperty.LIST)){
                    System.out.println(key);
                    for(int i = 0; i < names.size(); i++){
                        System.out.println("  "+names.get(i));
                    }
                }else{
                    throw new IllegalOptionException(Log.out.getWithID("KAPM06115-E"));
                }
            }
            
            // Shown when no service had a non-empty BaseURL.
            if(isNotData){
                System.out.println(Log.out.getWithID("KAPM06120-I"));
                Log.out.putMsg(CLASS_NAME, "print", "KAPM06120-I");
            }
        } finally {
            // The repository is closed on every exit path, including when an exception is thrown.
            _repository.close();
            Log.out.putEnd(CLASS_NAME, "print", "KAPM06110-I");
        }
    }

    
    /**
     * We may modify the software service url, such as:   Old---https://IP1:Port1/  New---https://IP2:Port2/ 
     * @param fromURL    The  old URL string which we need to change
     * @param toURL    The  new URL string
     * @throws IllegalDataException Data(CIMProperty or CIMInstance) which extract from repository is illegal
     * @throws DataNotFoundException The specified URL does not exist in the class
     */
    public void change(String fromURL, String toURL) throws IllegalDataException, DataNotFoundException{
        Log.out.putBegin(CLASS_NAME, "change", "KAPM06107-I");
        try {
            String baseURL = null;
            boolean isNotData = true;
            CIMProperty prop = null;
            CIMValue value = null;
            
            Hashtable urlTable = getURLTable();
            Enumeration enum1 = urlTable.keys();
            CIMInstance element = null;
            while(enum1.hasMoreElements()){
                element = (CIMInstance)enum1.nextElement();
                prop = element.getProperty(HcmdschgurlProperty.BASE_URL);
                if(prop == null){
                    String[] msgArgs = { element.getClassName() };
                    throw new IllegalDataException(Log.out.getWithID("KAPM06118-E" , msgArgs));
                }
                value = prop.getValue();
                baseURL = (String)value.getValue();
                // A null BaseURL is skipped silently, while a missing property aborts.
                if(baseURL == null){
                    continue;
                }
                // This is an exact string match, and every service with that URL is updated, not
                // just the first. Each setProperty is written at once, so a CIMException partway
                // through leaves the earlier services already changed.
                if(baseURL.equals(fromURL)){
                    isNotData = false;
                    //// === hcmdschgurl: CIM communication api -- BEGIN
                    _repository.setProperty( element.getObjectPath(), HcmdschgurlProperty.BASE_URL, new CIMValue(toURL));
                    //// === hcmdschgurl: CIM communication api -- END
                }
            }
            
            if(isNotData){
                // Carries fromURL so that main can show it in KAPM06119-W.
                throw new DataNotFoundException(fromURL);
            }
            
            String[] msgArgs2 = {fromURL, toURL};
            System.out.println(Log.out.getWithID("KAPM06111-I" , msgArgs2));
            Log.out.putMsg(CLASS_NAME, "change", "KAPM06111-I" , msgArgs2);
        } catch (CIMException e) {
            // A CIMException from setProperty is reported as IllegalDataException.
            throw new IllegalDataException(e.getMessage());
        } finally {
            _repository.close();
            Log.out.putEnd(CLASS_NAME, "change", "KAPM06108-I");
        }
    }
    
    /**
     * Changes the base URL of the software resources whose name matches the given product name.
     * @param toURL    The new URL string
     * @param appName  The full product name
     * @throws IllegalDataException Data(CIMProperty or CIMInstance) which extract from repository is illegal
     * @throws ProductNotFoundException No software resource has the specified product name
     */
    public void changeByAppName(String toURL, String appName) throws DataNotFoundException, IllegalDataException, ProductNotFoundException{
        Log.out.putBegin(CLASS_NAME, "changeByAppName", "KAPM06107-I");
        try {
            String name = null;
            String baseURL = null;
            CIMProperty property = null;
            CIMValue value = null;
            boolean isFind = false;
            
            Hashtable urlTable = getURLTable();
            
            Enumeration enum1 = urlTable.keys();
            CIMInstance element = null;
            while(enum1.hasMoreElements()){
                element = (CIMInstance)enum1.nextElement();
                // Matches on the service's own Name property, not on the display name stored in
                // the table.
                property = element.getProperty(HcmdschgurlProperty.NAME);
                value = property.getValue();
                name = (String)value.getValue();
                
                // Every service whose Name matches is updated.
                if(name != null && name.equals(appName)){
                    property = element.getProperty(HcmdschgurlProperty.BASE_URL);
                    if(property == null){
                        String[] msgArgs = { element.getClassName() };
                        throw new IllegalDataException(Log.out.getWithID("KAPM06118-E" , msgArgs));
                    }
                    value = property.getValue();
                    baseURL = (String)value.getValue();
                    //// === hcmdschgurl: CIM communication api -- BEGIN
                    _repository.setProperty( element.getObjectPath(), HcmdschgurlProperty.BASE_URL, new CIMValue(toURL));
                        //// === hcmdschgurl: CIM communication api -- END
                    isFind = true;
                }
            }
            
            if(!isFind){
                throw new ProductNotFoundException(appName);
            }
            
            // baseURL holds the old value of the last service matched, so when there are several
            // matches the message shows only one old URL.
            String[] msgArgs2 = {baseURL, toURL};
            System.out.println(Log.out.getWithID("KAPM06111-I" , msgArgs2));
            Log.out.putMsg(CLASS_NAME, "changeByAppName", "KAPM06111-I" , msgArgs2);
        } catch (CIMException e) {
            throw new IllegalDataException(e.getMessage());
        } finally {
            Log.out.putEnd(CLASS_NAME, "changeByAppName", "KAPM06108-I");
        }
    }
    
    
    /**
     * To get off software resource URL from repository  
     * @throws IllegalDataException Data(CIMProperty or CIMInstance) which extract from repository is illegal
     */
    private Hashtable getURLTable() throws IllegalDataException{
        // Keys are TNB_Service instances and values are the display names of their features.
        try {
            Hashtable urlTable = new Hashtable();
            //// === hcmdschgurl: CIM communication api -- BEGIN
            //get all TNB_SoftwareFeature instance
            //get TNB_Service of TNB_SoftwareFeature
            CIMObjectPath path = new CIMObjectPath(HcmdschgurlProperty.TNB_SOFT_FEATURE);
            Enumeration enum1 = _repository.enumerateInstances(path, false, false, false, false, null);
            //// === hcmdschgurl: CIM communication api -- END
            while(enum1.hasMoreElements()){
                CIMInstance feature = (CIMInstance)enum1.nextElement();
                addServiceInstance(feature, urlTable);
            }
            return urlTable;
        } catch (CIMException e) {
            throw new IllegalDataException(e.getMessage());
        }
    }

    
    /**
     * To get off software resource URL from repository and put them into the HashTable object
     * @param feature   CIMInstance of TNB_SoftwareFeature
     * @param urlTable  when getting software resource URL from repositories, we put them into the HashTable object
     * @throws IllegalDataException Data(CIMProperty or CIMInstance) which extract from repository is illegal
     */
    private void addServiceInstance(CIMInstance feature, Hashtable urlTable) throws IllegalDataException{
        try {
            String name = null;
            //// === hcmdschgurl: CIM communication api -- BEGIN
            CIMObjectPath objPath = feature.getObjectPath();
            // Follows TNB_SoftwareFeatureServiceImpl from the feature in the Antecedent role to
            // its services in the Dependent role.
            Enumeration enum2 = _repository.associators(objPath, 
                                               HcmdschgurlProperty.TNB_SOFT_FEATURE_SERVICE_IMPLE,
                                               null, 
                                               HcmdschgurlProperty.ANTECEDENT,
                                               HcmdschgurlProperty.DEPENDENT, false, false, null);

            //// === hcmdschgurl: CIM communication api -- END
            while(enum2.hasMoreElements()){
               CIMInstance service = (CIMInstance)enum2.nextElement();
               // ElementName is preferred, and Name is used only when ElementName is null. The
               // name depends only on the feature, so every service of one feature gets the same
               // name.
               name = (String)feature.getProperty(HcmdschgurlProperty.ELEMENT_NAME).getValue().getValue();
               if(name == null){
                   name = (String)feature.getProperty(HcmdschgurlProperty.NAME).getValue().getValue();
               }
               
               urlTable.put(service, name);
            }
        } catch (CIMException e) {
            throw new IllegalDataException(e.getMessage());
        }
    }

    public void authDataUpdate() throws AuthdataIntegrationException {
        // This method reuses the print start and end message IDs.
        Log.out.putBegin(CLASS_NAME,"authDataUpdate","KAPM06109-I");            
        try{
            IntegratedManage integratedManage = new IntegratedManage();
            integratedManage.updateAuthData();
        } catch (Exception e) {
            // On any update failure the auth data file is deleted before reporting. If the delete
            // also fails, that error is reported in place of the original one.
            String filename = AuthDataCheck.getAuthDataFile();
            try {
                HBaseDeleteFile.delfile(filename);
            } catch (Exception fe) {
                throw new AuthdataIntegrationException(fe.getMessage());
            }
            throw new AuthdataIntegrationException(e.getMessage());
        }finally{                
            Log.out.putEnd(CLASS_NAME,"authDataUpdate","KAPM06110-I");                
        }
    }
    
    
}
