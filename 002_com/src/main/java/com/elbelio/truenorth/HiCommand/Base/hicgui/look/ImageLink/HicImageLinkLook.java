/*
 * Image-link look that sets its image style to a:hover after the parent defaults.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.ImageLink;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.ImageLink.ImageLinkLook;

public class HicImageLinkLook extends ImageLinkLook  {

	public HicImageLinkLook() {
		super();
		setImageLink_image("a:hover");
	}

}
