/*
 * Implementers supply a numeric sort key for a fixed display order.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * A right that is shown in a fixed order; RightComparator sorts rights by getOrder, smallest first.
 */
public interface HcmdsRight
{
    int getOrder();
}
