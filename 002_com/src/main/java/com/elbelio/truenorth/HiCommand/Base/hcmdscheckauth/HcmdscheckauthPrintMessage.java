/*
 * Maps hcmdscheckauth message ids, plus the keys type and server, to a second numeric string, kept
 * apart from the catalog in HcmdscheckauthMesseages. Its values do not follow that catalog:
 * KAPM15003-I has 10 there and 20 here.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth;

public class HcmdscheckauthPrintMessage {
    
	/**
	 * Rows have two columns and no text, unlike the three-column catalog. Being static and
	 * package-private, one array serves all instances and the rest of this package.
	 */
	static final Object[][] contents = {
		{"KAPM15003-I", "20"},
		{"KAPM15004-I", "10"},
		{"KAPM15005-E", "10"},
		{"KAPM15006-I", "20"},
		{"KAPM15007-I", "20"},
		{"KAPM15008-E", "20"},
		{"KAPM15010-I", "20"},
		{"KAPM15011-I", "20"},
		{"KAPM15012-E", "20"},
		{"KAPM15013-E", "20"},
		{"KAPM15014-E", "20"},
		{"KAPM15018-E", "10"},
		{"KAPM15019-E", "10"},
		{"KAPM15020-E", "10"},
		{"KAPM15021-E", "10"},
		{"KAPM15022-W", "20"},
		{"KAPM15023-W", "20"},
		{"KAPM15033-E", "10"},
		{"KAPM15034-E", "10"},
		{"KAPM15036-E", "10"},
		{"KAPM15037-E", "10"},
		{"KAPM15039-I", "10"},
		{"KAPM15040-E", "10"},
		{"KAPM15041-E", "10"},
		{"KAPM15042-E", "10"},
		{"KAPM15043-E", "10"},
		{"KAPM15044-E", "10"},
		{"KAPM15045-E", "10"},
		{"KAPM15046-E", "10"},
		{"KAPM15050-E", "20"},
		{"KAPM15051-E", "20"},
		{"KAPM15052-E", "20"},
		{"KAPM15053-E", "20"},
		{"KAPM15055-E", "20"},
		{"KAPM15056-E", "20"},
		{"KAPM15057-E", "20"},
		{"KAPM15080-E", "10"},
		{"KAPM15081-E", "10"},
		{"KAPM15082-E", "10"},
		{"KAPM15083-E", "10"},
		{"KAPM15084-E", "20"},
		{"KAPM15086-E", "10"},
		{"KAPM15087-E", "10"},
		{"type",  "20"},
		{"server", "20"},
	};

	/**
	 * This is not an override, since the class extends only Object. Being protected limits direct
	 * calls to this package and subclasses, and it returns the array itself.
	 */
	protected Object[][] getContents() {
		return contents;
	}
}
