/*
 * Fixes SimpleDateFormat to the yyyy-MM-dd HH:mm:ss pattern with strict parsing, for reading and
 * writing last-update timestamps.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.common.comparator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class HicDateFormat
    extends SimpleDateFormat
{
    private final String pattern = "yyyy-MM-dd HH:mm:ss";

    public HicDateFormat()
    {
        super();

        super.applyPattern( pattern );

        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over.
        super.setLenient( false );
    }


    public String format( Date date, TimeZone timeZone )
    {
        if ( timeZone != null )
        {
            // The time zone set here stays on the instance and also applies to later parse calls.
            super.setTimeZone( timeZone );
        }
        else
        {
            super.setTimeZone( TimeZone.getDefault() );
        }

        return super.format( date );
    }


    public Date parse( String displayTime )
        throws ParseException
    {
        return super.parse( displayTime );
    }
}
