package com.elbelio.truenorth.HiCommand.Base.hicgui.common.comparator;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HicValidatorUtil
{
    /**
     * Validate LDEV
     *
     * @param strLdev - LDEV
     * @return valid - <Code>true<Code>, invalid - <Code>false<Code>
     */
    public static boolean validateLdev( String strLdev )
    {
        if ( strLdev == null || strLdev.length() == 0 )
        {
            return false;
        }

        // Accepts one or two hex digits, a colon and two hex digits, e.g. "A:0F", or plain decimal
        // digits such as "123".
        final String REG_EX = "[0-9A-Fa-f]{1,2}:[0-9A-Fa-f]{2}|[0-9]+";

        return Pattern.matches( REG_EX, HicConvertUtil.removeWhitespace( strLdev ) );
    }


    /**
     * Validate capacity measurement
     *
     * @param strCap - capacity measurement
     * @return valid <Code>true<Code>, invalid <Code>false<Code>
     */
    public static boolean validateCapacity( String strCap )
    {
        if ( strCap == null || strCap.length() == 0 )
        {
            return false;
        }

        // Digits and commas, an optional fraction, then an upper-case unit from KB to EB.
        final String REG_EX = "[0-9\\,]*(\\.[0-9]+)?[KMGTPE]B$";

        return Pattern.matches( REG_EX, HicConvertUtil.removeWhitespace( strCap ) );
    }


    /**
     * Validate percentage of used
     *
     * @param strPer - percentage of used
     * @return valid <Code>true<Code> , invalid <Code>false<Code>
     */
    public static boolean validatePercentUsed( String strPer )
    {
        if ( strPer == null || strPer.length() == 0 )
        {
            return false;
        }

        // Accepts 0 to 99 with an optional fraction, or 100 with only zeros after the point, each
        // with an optional "%". Also accepts "--".
        final String REG_EX = "([1-9]?[0-9])?(\\.[0-9]+)?%?|100(\\.0+)?%?|\\-\\-";

        return Pattern.matches( REG_EX, HicConvertUtil.removeWhitespace( strPer ) );
    }


    /**
     * Validate updated
     *
     * @param strDate - update
     * @return valid <Code>true<Code>, invalid <Code>false<Code>
     */
    public static boolean validateLastUpdate( String strDate )
    {
        if ( strDate == null )
        {
            return false;
        }
        // Only leading and trailing whitespace is trimmed, because the single space between date
        // and time is part of the format.
        strDate = strDate.trim();
        if ( strDate.length() == 0 )
        {
            return false;
        }

        // This checks the shape only. The round-trip below rejects impossible values such as month
        // 19 or day 39.
        final String REG_EX = "[1-9][0-9]{3}-[0-1][0-9]-[0-3][0-9] [0-2][0-9]:[0-5][0-9]:[0-9]{2}";

        if ( !Pattern.matches( REG_EX, strDate ) )
        {
            return false;
        }

        try
        {
            // HicDateFormat is non-lenient
            HicDateFormat formatter = new HicDateFormat();
            Date date = formatter.parse( strDate );

            // Formatting the parsed date and comparing it with the input rejects any string that
            // does not round-trip exactly.
            String formatStrDate = formatter.format( date );

            // equals ignore case
            return formatStrDate.equalsIgnoreCase( strDate );
        }
        catch ( Exception e )
        {
            // not a valid date
            return false;
        }

    }


    /**
     * Validate Emulation type.
     *
     * @param strEmuType - Emulation type
     * @return valid <Code>true<Code>, invalid <Code>false<Code>
     */
    public static boolean validateEmuType( String strEmuType )
    {
        if ( strEmuType == null || strEmuType.length() == 0 )
        {
            return false;
        }

        // any non-empty type is accepted
        return true;
    }


    /**
     * Validate IP address
     *
     * @param strIp - IPv4 or IPv6 address
     * @return valid <Code>true<Code>, invalid <Code>false<Code>
     */
    public static boolean validateIpAddress( String strIp )
    {
        // empty check
        if ( strIp == null || strIp.length() == 0 )
        {
            return false;
        }

        String strIpAddress = HicConvertUtil.removeWhitespace( strIp ).toString();

        // check IPv4
        final String REG_EX_v4 = "([0-9]{1,3}\\.){3}[0-9]{1,3}";
        // An octet above 255 returns false.
        if ( Pattern.matches( REG_EX_v4, strIpAddress ) )
        {
            String[] v4fields = strIpAddress.split( "\\." );
            for ( int i = 0; i < v4fields.length; i++ )
            {
                if ( Integer.parseInt( v4fields[i] ) > 255 )
                {
                    return false;
                }
            }
            return true;
        }
        // This tests the original string, not the whitespace-stripped one. A dot after the first
        // character rules out IPv6.
        if ( strIp.indexOf( '.' ) > 0 )
        {
            return false;
        }

        // check IPv6

        // suppose "f:f:f:f:f:f:f:f"
        if ( strIpAddress.indexOf( "::" ) < 0 )
        {
            final String REG_EX_v6 = "([0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}";

            return Pattern.matches( REG_EX_v6, strIpAddress );
        }
        // suppose "::", "::f:f:f:f:f:f:f", "f::f:f:f:f:f:f", "f:f:f:f:f::f:f", "f:f:f:f:f:f:f::"
        else if ( strIpAddress.indexOf( "::" ) == strIpAddress.lastIndexOf( "::" ) )
        {
            // Splitting on ":" leaves empty fields where "::" sits. Those are skipped, and each
            // other group must be 1 to 4 hex digits.
            String[] fields = strIp.split( ":" );

            Pattern p = Pattern.compile( "[0-9a-fA-F]{1,4}" );
            Matcher m;
            for ( int i = 0; i < fields.length; i++ )
            {
                // ":"が複数連続した場合(::からはじまる等)空文字のセルができるが、
                // それは正規表現にひっかからず、離れたアドレスが続いた場合はエラーなのでチェックも必要
                if ( fields[i].length() > 0 )
                {
                    m = p.matcher( fields[i] );
                    if ( !m.matches() )
                    {
                        return false;
                    }
                }
            }

            return true;

        }

        // "::"が複数ある場合
        return false;

    }

}
