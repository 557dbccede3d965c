/*
 * Joins Comparator ordering with a validate check for the same values.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.common.comparator;

import java.util.Comparator;

public interface HicValidatorComparatorIF
    extends Comparator
{
    public boolean validate( Object value );
}
