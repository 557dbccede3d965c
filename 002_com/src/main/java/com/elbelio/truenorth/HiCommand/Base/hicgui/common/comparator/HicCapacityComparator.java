package com.elbelio.truenorth.HiCommand.Base.hicgui.common.comparator;

public class HicCapacityComparator
    implements HicValidatorComparatorIF
{
    // measure base
    private int base;

    // -----------------------
    // public / protected
    // -----------------------
    public HicCapacityComparator( int base )
    {
        // Only the decimal base 1000 and the binary base 1024 are accepted. Any other value fails
        // here at construction instead of at compare time.
        if ( (base != 1000) && (base != 1024) )
        {
            throw new IllegalArgumentException( String.valueOf( base ) );
        }

        this.base = base;
    }


    /**
     * Compare measure
     *
     * @param o1 - a string
     * @param o2 - a string
     * @return int - 0 if the two are equal, 1 if o1 is greater than o2, and -1 if o1 is less than o2
     */
    public int compare( Object o1, Object o2 )
    {
        // Both strings are converted to KB with this base before comparing. Null or empty values
        // count as 0.0 KB.
        return HicSortUtil.compareCapacity( (String)o1, (String)o2, base );
    }


    /**
     * Validate measurement
     *
     * @param o - capacity measurement
     * @return boolean
     */
    public boolean validate( Object o )
    {
        final String str = (String)o;

        // null -> valid
        if ( str == null || str.length() == 0 )
        {
            return true;
        }

        return HicValidatorUtil.validateCapacity( str );
    }

}
