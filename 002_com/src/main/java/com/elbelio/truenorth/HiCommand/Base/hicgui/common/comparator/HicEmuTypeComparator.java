package com.elbelio.truenorth.HiCommand.Base.hicgui.common.comparator;

/**
 * EMUTYPEのComparator
 */
public class HicEmuTypeComparator
    implements HicValidatorComparatorIF
{
    /**
     * Emulation type comparison
     *
     * @param o1 - a string
     * @param o2 - a string
     * @return int - 0 if the two are equal, 1 if o1 is greater than o2, and -1 if o1 is less than o2
     */
    public int compare( Object o1, Object o2 )
    {
        // Normalized strings are compared, so "3390" equals "3390x1". Ordering is by characters,
        // not by numeric value.
        return HicSortUtil.compareEmuType( (String)o1, (String)o2 );
    }


    /**
     * Emulation type check
     *
     * @param o - Emulation type
     * @return valid<Code>true<Code> , invalid <Code>false<Code>
     */
    public boolean validate( Object o )
    {
        final String str = (String)o;

        // null -> valid
        if ( str == null || str.length() == 0 )
        {
            return true;
        }

        return HicValidatorUtil.validateEmuType( str );
    }

}
