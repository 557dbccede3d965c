package com.elbelio.truenorth.HiCommand.Base.hicgui.common.comparator;

public class HicLastUpdatedComparator
    implements HicValidatorComparatorIF
{
    /**
     * Compare updated
     *
     * @param o1 - a string
     * @param o2 - a string
     * @return int - 0 if the two are equal, 1 if o1 is greater than o2, and -1 if o1 is less than o2
     */
    public int compare( Object o1, Object o2 )
    {
        // Blank dates sort before any real date. Strings the parser rejects throw
        // IllegalArgumentException instead of being ordered.
        return HicSortUtil.compareLastUpdate( (String)o1, (String)o2 );
    }


    /**
     * Updated validation
     *
     * @param o - update
     * @return valid <Code>true<Code>, invalid <Code>false<Code>
     */
    public boolean validate( Object o )
    {
        final String str = (String)o;

        // null -> valid
        if ( str == null || str.length() == 0 )
        {
            return true;
        }

        return HicValidatorUtil.validateLastUpdate( str );
    }

}
