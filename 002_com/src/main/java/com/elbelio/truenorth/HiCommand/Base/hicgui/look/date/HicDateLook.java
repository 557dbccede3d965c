package com.elbelio.truenorth.HiCommand.Base.hicgui.look.date;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.date.DateLook;

/**
 * Look日付インタフェースクラス（GUI仕様用）
 */
public class HicDateLook extends DateLook {
}
