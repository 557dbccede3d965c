/*
 * General-purpose tag Look that keeps every parent default; its constructor only calls super().
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.precondtag;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.precondtag.CommonLook;

/**
 * 汎用タグ用 Lookインタフェースクラス（GUI仕様用）
 */
public class HicCommonLook extends CommonLook {
	/**
	 *  コンストラクタ
	 */
	public HicCommonLook() {
		super();
		// デフォルトのとおりです。
	}
}
