/*
 * Registers the custom looks for the tab layout tag under key "1" for parent tabs and "2" for
 * sub-tabs. Before each start tag it passes the fixed "/custom/common" URL base to the base
 * handler.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.taglib.tab;

import com.elbelio.truenorth.HiCommand.Base.hicgui.look.tab.HicSubtabLayoutLook;
import com.elbelio.truenorth.HiCommand.Base.hicgui.look.tab.HicTabLayoutLook;

import javax.servlet.jsp.JspException;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.taglib.tab.TabLayoutHandler;

public class HicTabLayoutHandler extends TabLayoutHandler {

	/**
	 * @TabLayoutTag(タブレイアウトタグ)に対して使用するＬｏｏｋ＆Ｆｅｅｌにわたすコンテキストです。
	 */
	private String urlBase = "/custom/common";
	
	/**
	 * コンストラクタ
	 */
	public HicTabLayoutHandler(){
		
		super();
			
		// 親タブには HICOMMANDのLook and Feel を使用します。
		HicTabLayoutLook htll = new HicTabLayoutLook();
		// Each look is stored under a string key; the keys "1" and "2" are the only levels this
		// handler sets.
		setLookInstance("1", htll);
		
		// 子Tab(サブタブ)には　HICOMMANDのLook and Feel を使用します。
		HicSubtabLayoutLook hstl = new HicSubtabLayoutLook();
		setLookInstance("2", hstl);
		
	}
	
	
	/**
	 * Look&Feel クラスに属性値を設定し、superクラスを呼び出します。
	 */
	public int doStartTag() throws JspException {
		
		// Look&Feel クラスに属性値を設定します。
		setUrlBase(urlBase);

		// Superクラスの呼び出し。
		return super.doStartTag();
	
	}
	
	/**
	 * superクラスを呼び出します。<br>
	 */
	public int doEndTag() throws JspException {

		return super.doEndTag();
	}
}
