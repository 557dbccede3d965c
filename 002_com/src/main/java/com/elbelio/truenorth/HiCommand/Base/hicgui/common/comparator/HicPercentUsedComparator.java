package com.elbelio.truenorth.HiCommand.Base.hicgui.common.comparator;

public class HicPercentUsedComparator
    implements HicValidatorComparatorIF
{
    /**
     * Percent used comparison
     *
     * @param o1 - a string left operand
     * @param o2 - a string right operand
     * @return int - 0 if the two are equal, 1 if o1 is greater than o2, and -1 if o1 is less than o2
     */
    public int compare( Object o1, Object o2 )
    {
        // Blank values sort first as -1.0 and "--" sorts last as 999.0. "50" and "50%" compare
        // equal.
        return HicSortUtil.comparePercentUsed( (String)o1, (String)o2 );
    }


    /**
     * Parcent used validation
     *
     * @param o - parcent used
     * @return valid <Code>true<Code>, invalid<Code>false<Code>
     */
    public boolean validate( Object o )
    {
        final String strPer = (String)o;

        // null -> valid
        if ( strPer == null || strPer.length() == 0 )
        {
            return true;
        }

        return HicValidatorUtil.validatePercentUsed( strPer );
    }

}
