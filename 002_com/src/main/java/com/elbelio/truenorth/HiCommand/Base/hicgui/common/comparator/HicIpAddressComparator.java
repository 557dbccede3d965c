package com.elbelio.truenorth.HiCommand.Base.hicgui.common.comparator;

public class HicIpAddressComparator
    implements HicValidatorComparatorIF
{
    /**
     * Compare IPAddress
     *
     * @param o1 - a string
     * @param o2 - a string
     * @return int - 0 if the two are equal, 1 if o1 is greater than o2, and -1 if o1 is less than o2
     */
    public int compare( Object o1, Object o2 )
    {
        // Blank values convert to zero and sort first, and IPv4 addresses sort before IPv6 ones.
        // Malformed input throws instead of being ordered.
        return HicSortUtil.compareIpAddress( (String)o1, (String)o2 );
    }


    /**
     * IPAddress validation
     *
     * @param o - IP Address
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

        return HicValidatorUtil.validateIpAddress( str );
    }

}
