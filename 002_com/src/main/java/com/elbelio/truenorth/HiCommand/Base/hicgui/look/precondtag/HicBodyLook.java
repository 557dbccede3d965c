/*
 * BODY tag Look that keeps every parent default; its constructor only calls super().
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.precondtag;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.precondtag.BodyLook;

/**
 * BODYタグ用 Lookインタフェースクラス（GUI仕様用）
 */
public class HicBodyLook extends BodyLook {
	/**
	 *  コンストラクタ
	 */
	public HicBodyLook() {
		super();
		// デフォルトのとおりです。
	}
}
