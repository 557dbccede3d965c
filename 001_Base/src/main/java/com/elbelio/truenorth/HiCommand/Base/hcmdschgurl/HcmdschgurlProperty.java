package com.elbelio.truenorth.HiCommand.Base.hcmdschgurl;

/**
 * This class is for defining at a name of the resource to use in this program.
 */
public class HcmdschgurlProperty {
    /**
     * Options - print
     */
    public static final String PRINT = "print"; 
    /**
     * Options - list
     */
    public static final String LIST = "list";
    /**
     * Options - change
     */
    public static final String CHANGE = "change";
    /**
     * Options - option
     */
    public static final String OPTION = "option";
    /**
     * Options - from
     */
    public static final String FROM = "from";
    /**
     * Options - to
     */
    public static final String TO = "to";
    /**
     * Options - type
     */
    public static final String TYPE = "type";
    
    
    /**
     * Repository - TNB_Service
     */
    public static final String TNB_SERVICE = "TNB_Service";
    /**
     * Repository - TNB_SoftwareFeature
     */
    public static final String TNB_SOFT_FEATURE = "TNB_SoftwareFeature";
    /**
     * Repository - TNB_SoftwareFeatureServiceImpl
     */
    public static final String TNB_SOFT_FEATURE_SERVICE_IMPLE = "TNB_SoftwareFeatureServiceImpl";
    /**
     * Repository - Antecedent
     */
    public static final String ANTECEDENT = "Antecedent";
    /**
     * Repository - Dependent
     */
    public static final String DEPENDENT = "Dependent";
    /**
     * Repository - Name
     */
    public static final String NAME = "Name";
    /**
     * Repository - ElementName
     */
    public static final String ELEMENT_NAME = "ElementName";
    /**
     * Repository - BaseURL
     */
    public static final String BASE_URL = "BaseURL";
    
}
