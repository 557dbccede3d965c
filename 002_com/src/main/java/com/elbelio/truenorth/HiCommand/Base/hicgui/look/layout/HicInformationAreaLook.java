/*
 * Information area Look that adds nothing to the parent; its constructor only calls super().
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.layout;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.layout.InformationAreaLook;

public class HicInformationAreaLook extends InformationAreaLook {
    // constructor
    public HicInformationAreaLook() {
        super();
    }
}
