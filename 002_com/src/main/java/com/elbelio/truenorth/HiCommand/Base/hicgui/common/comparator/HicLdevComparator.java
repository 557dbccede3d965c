package com.elbelio.truenorth.HiCommand.Base.hicgui.common.comparator;

public class HicLdevComparator
    implements HicValidatorComparatorIF
{
    /**
     * Compare LDEV
     *
     * @param o1    a string
     * @param o2    a string
     * @return int - 0 if the two are equal, 1 if o1 is greater than o2, and -1 if o1 is less than o2
     */
    public int compare( Object o1, Object o2 )
    {
        // Hex "XX:YY" values and decimal values compare on the same scale, so "00:10" equals "16".
        // Missing LDEVs become -1 and sort first.
        return HicSortUtil.compareLdev( (String)o1, (String)o2 );
    }


    /**
     * Validate LDEV
     *
     * @param o - LDEV
     * @return valid<Code>true<Code>, invalid <Code>false<Code>
     */
    public boolean validate( Object o )
    {
        final String str = (String)o;

        // null -> valid
        if ( str == null || str.length() == 0 )
        {
            return true;
        }

        return HicValidatorUtil.validateLdev( (String)o );
    }

}
