/*
 * Keeps a second, smaller table that pairs some hcmdscheckauth message IDs, plus the plain keys
 * "type" and "server", with a numeric string. It exposes that table through getContents. The table
 * has no message texts, so the wording for these IDs lives only in HcmdscheckauthMesseages.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth;

/**
 * Extends nothing, so its getContents overrides no base method and has no link to HbaseLogBundle;
 * code must reach this table directly.
 */
public class HcmdscheckauthPrintMessage {
    /**
     * Rows have two elements: a key and "10" or "20". For the same ID the number can differ from
     * HcmdscheckauthMesseages. For example, KAPM15003-I is "20" here but "10" there, and
     * KAPM15084-E is "20" here but "10" there. The two tables must therefore be edited separately.
     * "type" and "server" are the last two rows and do not follow the KAPM ID form.
     */
    static final Object[][] contents = { { "KAPM15003-I", "20" }, 
                                         { "KAPM15004-I", "10" }, 
                                         { "KAPM15005-E", "10" },
                                         { "KAPM15006-I", "20" }, 
                                         { "KAPM15007-I", "20" }, 
                                         { "KAPM15008-E", "20" },
                                         { "KAPM15010-I", "20" },
                                         { "KAPM15011-I", "20" },
                                         { "KAPM15012-E", "20" },
                                         { "KAPM15013-E", "20" },
                                         { "KAPM15014-E", "20" },
                                         { "KAPM15018-E", "10" },
                                         { "KAPM15019-E", "10" },
                                         { "KAPM15020-E", "10" },
                                         { "KAPM15021-E", "10" },
                                         { "KAPM15022-W", "20" }, 
                                         { "KAPM15023-W", "20" }, 
                                         { "KAPM15033-E", "10" },
                                         { "KAPM15034-E", "10" },
                                         { "KAPM15036-E", "10" },
                                         { "KAPM15037-E", "10" },
                                         { "KAPM15039-I", "10" },
                                         { "KAPM15040-E", "10" },
                                         { "KAPM15041-E", "10" },
                                         { "KAPM15042-E", "10" },
                                         { "KAPM15043-E", "10" },
                                         { "KAPM15044-E", "10" },
                                         { "KAPM15045-E", "10" },
                                         { "KAPM15046-E", "10" },
                                         { "KAPM15050-E", "20" },
                                         { "KAPM15051-E", "20" },
                                         { "KAPM15052-E", "20" },
                                         { "KAPM15053-E", "20" },
                                         { "KAPM15055-E", "20" },                                
                                         { "KAPM15080-E", "10" },
                                         { "KAPM15081-E", "10" },
                                         { "KAPM15082-E", "10" },
                                         { "KAPM15083-E", "10" },
                                         { "KAPM15084-E", "20"},
                                         { "type", "20" },
                                         { "server", "20"} };
    
    protected Object[][] getContents() {
        return contents;
    }
}
