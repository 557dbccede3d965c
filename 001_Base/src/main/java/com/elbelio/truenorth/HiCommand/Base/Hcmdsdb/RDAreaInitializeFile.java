/*
 * Answers lookups over the loaded comma-separated initialization lines; the lines come through
 * InitializeFile's _iniFile, getFields and getAllFields. A product of "ALL" selects every line
 * through getAllFields; any other product is matched against the first token or passed to
 * getFields. getRDAreaFiles2 maps a field-4 value to the field-5 value at the same index, which is
 * how HcmdsdbFmkfs finds physical file paths.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdb;

import com.elbelio.truenorth.HiCommand.Base.Common.InitializeFile;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class RDAreaInitializeFile extends InitializeFile {

    /**
     * The product value that selects every line instead of filtering by product.
     */
    private static final String ALL_PRRODUCT = "ALL";
    private static final String CREATE = "CREATE";


    /**
     * Returns the second token of each line whose third token is "CREATE" and whose first token
     * equals product, unless product is "ALL"; no matches give an empty array.
     */
    public String[] getRDAreaNames(final String product) {
        ArrayList RDAreaVec = new ArrayList();
        for (int i = 0; i < _iniFile.length; i++) {
            StringTokenizer st = null;
            // Each line: product,RD area,definition type,...
            st = new StringTokenizer(_iniFile[i], ",");
            // Lines with fewer than three tokens are ignored.
            if (st.countTokens() >= 3) {
                String strProduct = st.nextToken();
                String strRDArea = st.nextToken();
                String strUserDef = st.nextToken();
                if (product != null && product.equals(ALL_PRRODUCT)) {
                    if (strUserDef.equals(CREATE)) {
                        RDAreaVec.add(strRDArea);
                    }
                } else {
                    // A null product never matches here, so it yields an empty array.
                    if (strProduct.equals(product)) {
                        if (strUserDef.equals(CREATE)) {
                            RDAreaVec.add(strRDArea);
                        }
                    }
                }
            }
        }
        return (String[]) RDAreaVec.toArray(new String[RDAreaVec.size()]);
    }

    /**
     * Appends the last segment of field 4, including its leading "/", to field 5, so a field 4 of
     * "x/y/f1" and a field 5 of "/data" give "/data/f1".
     */
    public String[] getUserRDAreas(final String product) {
        String[] rdAreas = null;
        String[] rdNames = null;

        if (product != null && product.equals(ALL_PRRODUCT)) {
            rdAreas = getAllFields(4);
            rdNames = getAllFields(5);
        } else {
            rdAreas = getFields(product, 4);
            rdNames = getFields(product, 5);
        }

        if (rdAreas != null && rdNames != null) {
            // Append the last path element of column 4 to column 5
            String[] fileNames = new String[rdNames.length];
            for (int i = 0; i < rdNames.length; i++) {
                // Pairs the two arrays by index; a field-4 value with no "/" makes lastIndexOf
                // return -1, and substring then throws.
                fileNames[i] = rdNames[i].concat(rdAreas[i].substring(rdAreas[i]
                        .lastIndexOf("/")));
            }
            return fileNames;
        } else {
            return null;
        }
    }

    public String[] getRDAreaFiles(final String product) {
        if (product != null && product.equals(ALL_PRRODUCT)) {
            return getAllFields(5);
        } else {
            return getFields(product, 5);
        }
    }

    /**
     * Linear search that returns field 5 for the first line whose field 4 equals arg exactly; a
     * null arg or no match returns null.
     */
    public String getRDAreaFiles2(final String arg) {
        if (arg == null) {
            return null;
        }
        String[] rdAreas = null;
        String[] rdNames = null;
        rdAreas = getAllFields(4);
        rdNames = getAllFields(5);
        for (int i = 0; i < rdAreas.length; i++) {
            if (arg.equals(rdAreas[i])) {
                return rdNames[i];
            }
        }
        return null;
    }

    /**
     * Returns any single field, for all lines or for the given product, using the same "ALL" rule
     * as the other lookups.
     */
    public String[] getRDAreaFilesColumn(final String product, int columnNo) {
        if (product != null && product.equals(ALL_PRRODUCT)) {
            return getAllFields(columnNo);
        } else {
            return getFields(product, columnNo);
        }
    }
}
