/*
 * Keeps a ChicLoggerIF per thread; threads created after setLogger inherit their creator's logger,
 * and getLogger returns null where none was set.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.common.logger;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.common.ChicLoggerIF;

/**
 * これはLogger
 * を入れるHolderです.
 * スレッド毎の保存をサポートします．
 */
public class HicLoggerHolder {

	private static ThreadLocal m_tls_logger = new InheritableThreadLocal();

	public static void setLogger( ChicLoggerIF chicLoggerIF ){
		m_tls_logger.set( chicLoggerIF );
	}

	public static ChicLoggerIF getLogger(){
		return (ChicLoggerIF)m_tls_logger.get();
	}

}
