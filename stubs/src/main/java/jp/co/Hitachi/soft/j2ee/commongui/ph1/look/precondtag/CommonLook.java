/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the look CommonLook, which HicCommonLook extends;
 * it sets no class names.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.look.precondtag;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.LookBase;

public class CommonLook extends LookBase {
}
