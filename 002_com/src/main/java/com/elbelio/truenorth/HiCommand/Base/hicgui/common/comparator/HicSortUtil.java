/*
 * Comparison routines behind the comparator classes. Each one converts both strings with the
 * matching HicConvertUtil parser and compares the results, so an unreadable value throws
 * IllegalArgumentException from the parser instead of sorting. Null or empty strings become that
 * parser's sentinel, which decides where empty cells fall.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.common.comparator;

import java.math.BigInteger;
import java.util.Date;

public class HicSortUtil
{
    public static int compareLdev( String strLdev1, String strLdev2 )
    {
        final int ldevNum1 = HicConvertUtil.convertLdev( strLdev1 );
        final int ldevNum2 = HicConvertUtil.convertLdev( strLdev2 );

        // The sign of the difference gives the order; empty LDEVs convert to -1 and come before
        // parsed ones.
        return ldevNum1 - ldevNum2;
    }


    public static int compareCapacity( String strCap1, String strCap2, int base )
    {
        final double cap1 = HicConvertUtil.convertCapacity( strCap1, base );
        final double cap2 = HicConvertUtil.convertCapacity( strCap2, base );

        return Double.compare( cap1, cap2 );
    }


    public static int comparePercentUsed( String strPar1, String strPar2 )
    {
        final double par1 = HicConvertUtil.convertPercentUsed( strPar1 );
        final double par2 = HicConvertUtil.convertPercentUsed( strPar2 );

        return Double.compare( par1, par2 );
    }


    public static int compareEmuType( String strEmu1, String strEmu2 )
    {
        String strRegEmu1 = HicConvertUtil.convertEmuType( strEmu1 );
        String strRegEmu2 = HicConvertUtil.convertEmuType( strEmu2 );

        // Normalized types compare as strings, so ABCx2 sorts before ABCx10 once both are padded
        // to ABC0002 and ABC0010.
        return strRegEmu1.compareTo( strRegEmu2 );
    }


    public static int compareLastUpdate( String strDate1, String strDate2 )
    {
        Date date1 = HicConvertUtil.convertLastUpdate( strDate1 );
        Date date2 = HicConvertUtil.convertLastUpdate( strDate2 );

        // A missing date, from null or empty input, sorts before any present date.
        if ( date1 == null && date2 == null )
        {
            return 0;
        }
        else if ( date1 != null && date2 == null )
        {
            return 1;
        }
        else if ( date1 == null && date2 != null )
        {
            return -1;
        }

        return date1.compareTo( date2 );
    }


    public static int compareIpAddress( String strIp1, String strIp2 )
    {
        BigInteger bigIntIp1 = HicConvertUtil.convertIpAddress( strIp1 );
        BigInteger bigIntIp2 = HicConvertUtil.convertIpAddress( strIp2 );

        return bigIntIp1.compareTo( bigIntIp2 );
    }
}
