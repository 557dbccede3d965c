/*
 * Stand-in for the vendor GUI tag library (jp.co.Hitachi.soft.j2ee.commongui.ph1, not served by any
 * registry): the base of the models that a tag handler fills in updateDataModel and then writes.
 */
package jp.co.Hitachi.soft.j2ee.commongui.ph1.common;

public abstract class DataModelBase {
}
