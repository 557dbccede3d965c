/*
 * Set-display Look that keeps every parent setting; its constructor only calls super().
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.setresolver;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.setresolver.SetResolverLook;

/**
 * セット表示専用のLookクラス
 */
public class HicSetResolverLook extends SetResolverLook {
  public HicSetResolverLook() {
    super();
  }
}
