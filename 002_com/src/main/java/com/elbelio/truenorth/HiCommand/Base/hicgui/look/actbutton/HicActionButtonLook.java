/*
 * Action-button look that replaces the parent's image and anchor style names with the v50 and v51
 * names.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.actbutton;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.actbutton.ActionButtonLook;

public class HicActionButtonLook extends ActionButtonLook {

	public HicActionButtonLook() {
		super();
		setAction_button_image("v50-action-button-image");
		setAction_button_IMG("v51-action-button-image-anchor");
	}

}
