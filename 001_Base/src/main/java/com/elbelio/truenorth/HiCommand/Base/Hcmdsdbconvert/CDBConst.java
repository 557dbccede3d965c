/*
 * Shared name constants: HBase selects the database properties for connections, and TNB_ClassMeta
 * and TNB_PropMeta name the two metadata tables that are always read first.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

public class CDBConst
{
	public final static String HDvM = "DeviceManager";
	public final static String HTnM = "TuningManager";
	public final static String HBase = "HiCommandBase";
	public final static String TNB_ClassMeta = "TNB_ClassMetaInfo";
	public final static String TNB_PropMeta = "TNB_PropertyMetaInfo";
}
