package com.elbelio.truenorth.HiCommand.Base.Common;

/**
 * The products (PP) of the suite by their short names.
 */
public class HcmdsPPData {

    /**
     * Short name and full name (the name a product's service is registered under) of each product.
     */
    private static final String[][] FULL_NAMES = {
        { "HDvM", HBaseConst.HDvM }, { "HTnM", HBaseConst.HTnM }, { "HPvM", HBaseConst.HPvM },
        { "HPRM", HBaseConst.HPRM }, { "HDLM", HBaseConst.HDLM }, { "HRpM", HBaseConst.HRpM },
        { "HTSM", HBaseConst.HTSM }, { "HGLAM", HBaseConst.HGLAM }, { "HNASM", HBaseConst.HNASM },
        { "SNM", HBaseConst.SNM }, { "HRPMGR", HBaseConst.HRPMGR }, { "ELEM", HBaseConst.ELEM } };

    /**
     * @param productName a product's short name (HDvM) or full name (DeviceManager)
     * @return the product's full name; a name that is no short name is returned as it is
     */
    public static String getFullName(String productName) {
        for (int i = 0; i < FULL_NAMES.length; i++) {
            if (FULL_NAMES[i][0].equalsIgnoreCase(productName)) {
                return FULL_NAMES[i][1];
            }
        }
        return productName;
    }
}
