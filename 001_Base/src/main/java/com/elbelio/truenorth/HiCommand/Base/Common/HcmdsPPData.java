/*
 * Maps product short names to the full names in HBaseConst. It also finds which products
 * registered in this install lack a data folder in an export directory. The home comes from
 * hcmdsProperties, InstallOrder reads the registered products from it, and each one is looked up
 * as a subdirectory of the given directory.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.file.InstallOrder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
        // The match ignores case, so "hdvm" gives the same full name as "HDvM".
        for (int i = 0; i < FULL_NAMES.length; i++) {
            if (FULL_NAMES[i][0].equalsIgnoreCase(productName)) {
                return FULL_NAMES[i][1];
            }
        }
        return productName;
    }

    /**
     * @param dir the directory of the exported data (hcmdsdbclustersetup -exportpath)
     * @return whether each product that hcmdsdbsetup registered in this home has its data there
     */
    public static boolean isAllPPDataExist(File dir) throws IOException {
        // With no product registered the list is empty and the answer is true.
        return getNoDataPPName(dir).length == 0;
    }

    /**
     * @param dir the directory of the exported data
     * @return the products registered by hcmdsdbsetup (conf/hcmdsdbsetOrder.ini) that have no
     *         data folder &lt;dir&gt;/&lt;product&gt; (see Hcmdsdbmove)
     */
    public static String[] getNoDataPPName(File dir) throws IOException {
        String home = hcmdsProperties.getServerInstance().getProperty("hcmds.home");
        String[] products = new InstallOrder(home).getProductNames();
        List<String> noData = new ArrayList<String>();
        for (int i = 0; i < products.length; i++) {
            // A plain file with the product's name counts as missing data.
            if (!new File(dir, products[i]).isDirectory()) {
                noData.add(products[i]);
            }
        }
        // The names keep the order InstallOrder gave them.
        return noData.toArray(new String[noData.size()]);
    }
}
