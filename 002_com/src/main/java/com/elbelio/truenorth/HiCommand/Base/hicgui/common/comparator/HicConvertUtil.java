/*
 * Parses column display strings into values whose natural order matches the wanted sort order:
 * LDEV numbers, capacities with unit suffixes, percent-used values, emulation types, timestamps
 * and IP addresses. Each converter first strips all whitespace with removeWhitespace. It maps null
 * or empty input to a fixed sentinel and throws IllegalArgumentException for text it cannot read.
 * HicSortUtil calls these converters pairwise and compares the results, so the sentinels decide
 * where empty cells land. The class holds no state and every method is static.
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.common.comparator;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HicConvertUtil
{
    // -----------------------
    // public / protector
    // -----------------------

    /**
     * Parse ldev
     *
     * @param strLdev - string of ldev
     * @return int - parsed ldev( or -1 which represents ldev is not exist)
     */
    public static int convertLdev( String strLdev )
    {
        // Empty input yields -1, which sits below every result the parse accepts, because negative
        // results are rejected further down.
        final int EMPTY_LDEV = -1;

        if ( strLdev == null )
        {
            return EMPTY_LDEV;
        }

        final StringBuffer sbLdev = removeWhitespace( strLdev );
        if ( sbLdev.length() == 0 )
        {
            return EMPTY_LDEV;
        }

        int returnValue = 0;
        // A colon marks the two-part form, read as hex once the colon is dropped, so 12:34 gives
        // 0x1234 = 4660; without a colon the text is read as decimal, so 100 stays 100.
        final int index = sbLdev.lastIndexOf( ":" );
        if ( index < 0 )
        {
            // Integer.parseInt throws NumberFormatException, itself an IllegalArgumentException,
            // on non-digit text.
            returnValue = Integer.parseInt( sbLdev.toString() );
        }
        else
        {
            // The colon must sit exactly two characters from the end, so 1:23 and 12:34 pass but
            // 123:4 or 12: throws.
            if ( index != sbLdev.length() - 3 )
            {
                // bad format LDEV
                throw new IllegalArgumentException();
            }

            sbLdev.deleteCharAt( index );

            returnValue = Integer.parseInt( sbLdev.toString(), 16 );
        }

        // Rejects a leading minus sign that parseInt would otherwise accept, such as -5.
        if ( returnValue < 0 )
        {
            throw new IllegalArgumentException();
        }

        return returnValue;
    }


    /**
     * Parse capacity measurement
     *
     * @param strCap - string of capacity measurement
     * @param base   - measurement base
     * @return double parsed capacity measurement (unit is KB) ( or 0.0 which represents measure is not exist)
     */
    public static double convertCapacity( String strCap, double base )
    {
        // Empty input yields 0.0, so it sorts together with a zero capacity.
        final double EMPTY_CAPACITY = 0.0;

        // Only decimal (1000) and binary (1024) steps between units are accepted.
        if ( base != 1000 && base != 1024 )
        {
            throw new IllegalArgumentException();
        }

        // empty check
        if ( strCap == null )
        {
            return EMPTY_CAPACITY;
        }

        final StringBuffer sbCap = removeWhitespace( strCap );
        if ( sbCap.length() == 0 )
        {
            return EMPTY_CAPACITY;
        }

        // The last two characters are the unit and the rest is the number; whitespace is already
        // gone, so 1.5 GB splits into 1.5 and GB.
        int unitIndex = sbCap.length() - 2;
        String unitStr = sbCap.substring( unitIndex, sbCap.length() );
        sbCap.delete( unitIndex, sbCap.length() );

        // DecimalFormat for the default locale accepts grouping separators, so 1,024.5 reads as
        // 1024.5.
        final DecimalFormat decFormat = new DecimalFormat();
        final ParsePosition parsePos = new ParsePosition( 0 );
        final Number number = decFormat.parse( sbCap.toString(), parsePos );
        // Parsing stops at the first character it cannot use; requiring it to reach the end
        // rejects trailing text such as 12x.
        if ( parsePos.getIndex() != sbCap.length() )
        {
            throw new IllegalArgumentException();
        }
        double capacity = number.doubleValue();

        if ( capacity < 0 )
        {
            throw new IllegalArgumentException();
        }
        // Scales to KB, multiplying by base once per unit step: 1024.5GB at base 1024 gives 1024.5
        // × 1048576 = 1074266112 KB.
        if ( unitStr.equals( "MB" ) )
        {
            capacity *= base;
        }
        else if ( unitStr.equals( "GB" ) )
        {
            capacity *= Math.pow( base, 2 );
        }
        else if ( unitStr.equals( "TB" ) )
        {
            capacity *= Math.pow( base, 3 );
        }
        else if ( unitStr.equals( "PB" ) )
        {
            capacity *= Math.pow( base, 4 );
        }
        else if ( unitStr.equals( "EB" ) )
        {
            capacity *= Math.pow( base, 5 );
        }
        else if ( unitStr.equals( "KB" ) )
        {
            // nothing
        }
        else
        {
            // unsupported unit
            throw new IllegalArgumentException();
        }

        return capacity;
    }


    /**
     * Parse percent of used
     *
     * @param strPer - string of percent of used
     * @return double parsed percent of used ( or -1.0 which represents percent of used is not exist)
     */
    public static double convertPercentUsed( String strPer )
    {
        final String DOUBLE_HYPHEN = "--";
        final char CHAR_PERCENT = '%';
        // The value 999 lies above every accepted percentage (0 to 100), so -- sorts after real
        // values, while empty input maps to -1 and sorts before them.
        final double DOUBLE_HYPHEN_NUM = 999.0; // 100%以上なので
        final double EMPTY_NUM = -1.0; // 負数ないので

        // empty check
        if ( strPer == null )
        {
            return EMPTY_NUM;
        }

        final StringBuffer sbPer = removeWhitespace( strPer );
        if ( sbPer.length() == 0 )
        {
            return EMPTY_NUM;
        }

        // "--"は999.0
        if ( DOUBLE_HYPHEN.equals( sbPer.toString() ) )
        {
            return DOUBLE_HYPHEN_NUM;
        }

        // A trailing % is optional, so 45.5% and 45.5 both give 45.5.
        final int lastIndex = sbPer.length() - 1;
        char c = sbPer.charAt( lastIndex );
        if ( c == CHAR_PERCENT )
        {
            sbPer.deleteCharAt( lastIndex );
        }

        // Double.parseDouble throws NumberFormatException on any other text.
        double returnValue = Double.parseDouble( sbPer.toString() );
        // Check for range
        if ( (returnValue < 0.0) || (returnValue > 100.0) )
        {
            throw new IllegalArgumentException();
        }

        return returnValue;
    }


    /**
     * Parsed MF emulation type
     *
     * @param strEmu -  Emulation type
     * @return String - regularized(4 digit) emulation type.  this is empty string if strEmu is empty string.
     */
    public static String convertEmuType( String strEmu )
    {
        final int REG_LENGTH = 4;
        String strNum;
        int index;

        // Null or empty input returns the empty string, which compares before any non-empty
        // normalized type.
        if ( strEmu == null )
        {
            return "";
        }

        final StringBuffer sbEmu = removeWhitespace( strEmu );
        if ( sbEmu.length() == 0 )
        {
            return "";
        }
        // A trailing x followed by one to four digits with no leading zero is the numeric suffix;
        // it is left-padded to four digits so that string comparison orders suffixes numerically,
        // turning ABCx12 into ABC0012.
        Pattern p = Pattern.compile( "x[1-9][0-9]{0,3}$" );
        Matcher m = p.matcher( sbEmu );

        // x[1-9][0-9]{0,3}があれば削除し、4桁の数字($)にする
        if ( m.find() )
        {
            index = m.start();
            strNum = sbEmu.substring( index + 1 );
            sbEmu.delete( index, sbEmu.length() );
            for ( int i = strNum.length(); i < REG_LENGTH; i++ )
            {
                sbEmu.append( "0" );
            }
            sbEmu.append( strNum );
        }
        // 無ければ0001をつける
        else
        {
            // A missing suffix counts as x1, so ABC and ABCx1 both normalize to ABC0001.
            sbEmu.append( "0001" );
        }

        return sbEmu.toString();
    }


    /**
     * Parse date
     *
     * @param strDate - last update
     * @return Date - updated date. this is null if strDate is empty string.
     */
    public static Date convertLastUpdate( String strDate )
    {
        final int spacePos = 10;

        if ( strDate == null )
        {
            return null;
        }
        StringBuffer sbDate = removeWhitespace( strDate );
        if ( sbDate.length() == 0 )
        {
            return null;
        }

        // Whitespace removal also drops the space between date and time; the yyyy-MM-dd part is
        // ten characters long, so a space is reinserted at index 10 to match the HicDateFormat
        // pattern.
        sbDate.insert( spacePos, " " );
        HicDateFormat formatter = new HicDateFormat();
        Date date;
        try
        {
            date = formatter.parse( sbDate.toString() );
            return date;
        }
        catch ( ParseException e )
        {
            // A string rejected by the non-lenient pattern surfaces as IllegalArgumentException,
            // like failures in the other converters.
            throw new IllegalArgumentException();
        }
    }


    /**
     * Parse IPAddress
     *
     * @param strIp - IPv4 or IPv6 address
     * @return BigInteger - IP address converted to number
     */
    public static BigInteger convertIpAddress( String strIp )
    {
        // empty check
        if ( strIp == null )
        {
            // Empty input maps to zero, below every parsed address.
            return BigInteger.ZERO;
        }
        StringBuffer sbIp = removeWhitespace( strIp );
        if ( sbIp.length() == 0 )
        {
            return BigInteger.ZERO;
        }

        StringBuffer sb = new StringBuffer();
        // IPv4の場合(正しいかのチェックはvalidateで行う)
        if ( sbIp.indexOf( "." ) > 0 )
        {
            final int FIELD_SIZE = 3;
            Pattern p = Pattern.compile( "\\." );
            String[] parts = p.split( sbIp );
            if ( parts.length != 4 )
            {
                throw new IllegalArgumentException();
            }

            sb = createFields( parts, FIELD_SIZE, sb );

            // The leading 1 fixes the digit count, so IPv4 results land between 1000000000000 and
            // 1255255255255. IPv6 results, read in hex with the same leading 1, are at least
            // 16^32, so every IPv6 address sorts after every IPv4 one.
            sb.insert( 0, "1" );
            BigInteger ipBigInt = new BigInteger( sb.toString() );
            // 255255255255
            if ( ipBigInt.compareTo( new BigInteger( "1255255255255" ) ) > 0 )
            {
                // Results above the value for 255 in every field are rejected, such as a first
                // octet of 999.
                throw new IllegalArgumentException();
            }

            return ipBigInt;
        }
        // v4でない場合
        else
        {
            final int FIELD_SIZE = 4;

            // "::"がない場合
            if ( sbIp.indexOf( "::" ) < 0 )
            {
                Pattern p = Pattern.compile( ":" );
                String[] parts = p.split( sbIp );
                // Without :: a full address needs exactly eight groups.
                if ( parts.length != 8 )
                {
                    throw new IllegalArgumentException();
                }

                // Each group is left-padded to four hex digits, giving 32 digits in all.
                sb = createFields( parts, FIELD_SIZE, sb );
            }
            else
            {
                Pattern p = Pattern.compile( "::" );
                // Splitting on :: gives no fields for a bare ::, one field for a trailing ::, and
                // two otherwise, with an empty first field when the address starts with ::. A
                // second :: yields more fields and is rejected.
                String[] fields = p.split( sbIp );
                p = Pattern.compile( ":" );
                String[] firstParts;
                String[] secParts;

                int numFields = 8;
                switch ( fields.length )
                {
                    // "::" の場合
                    case 0:
                        for ( int i = 0; i < numFields; i++ )
                        {
                            sb.append( "0000" );
                        }
                        break;
                    // "::"で終わる場合
                    case 1:
                        firstParts = p.split( fields[0] );
                        // The zero groups fill whatever the written groups leave of eight.
                        numFields -= firstParts.length;

                        sb = createFields( firstParts, FIELD_SIZE, sb );

                        for ( int i = 0; i < numFields; i++ )
                        {
                            sb.append( "0000" );
                        }
                        break;
                    // 通常の場合
                    case 2:
                        if ( fields[0].length() != 0 ) // ::から始まる場合がある
                        {
                            firstParts = p.split( fields[0] );
                            numFields -= firstParts.length;

                            sb = createFields( firstParts, FIELD_SIZE, sb );
                        }

                        secParts = p.split( fields[1] );
                        numFields -= secParts.length;

                        // Zero groups go between the leading and trailing parts, so 1:2::3 becomes
                        // 0001, 0002, five 0000 groups, then 0003.
                        for ( int i = 0; i < numFields; i++ )
                        {
                            sb.append( "0000" );
                        }

                        sb = createFields( secParts, FIELD_SIZE, sb );
                        break;
                    // "::"が多い場合
                    default:
                        throw new IllegalArgumentException( sb.toString() );
                }
            }

            // The same leading 1 as in the IPv4 branch is added, and the 33 hex digits are read in
            // base 16.
            sb.insert( 0, "1" );
            return new BigInteger( sb.toString(), 16 );
        }

    }


    /**
     * Fill the IP address
     *
     * @param fields    - Parsed IP address fields
     * @param fieldSize - Field Size
     * @param sb        - String line before
     * @return StringBuffer - String line after IP address field entry completion
     */
    private static StringBuffer createFields( String[] fields, int fieldSize, StringBuffer sb )
    {
        int fieldLength;
        // Left-pads each field with zeros to fieldSize and appends it to sb, which is also
        // returned; a field already longer is appended unchanged.
        for ( int i = 0; i < fields.length; i++ )
        {
            fieldLength = fields[i].length();
            // An empty field, such as one left by 1..2.3 or a stray colon, throws.
            if ( fieldLength <= 0 )
            {
                throw new IllegalArgumentException();
            }
            for ( int j = fieldLength; j < fieldSize; j++ )
            {
                sb.append( "0" );
            }
            sb.append( fields[i] );
        }

        return sb;
    }


    /**
     * Delete non-information character from a string
     *
     * @param str - target string
     * @return StringBuffer - string which deleted non-information character
     */
    public static StringBuffer removeWhitespace( String str )
    {
        // Drops every whitespace character anywhere in the string, not only at the ends, so 1 024
        // KB becomes 1024KB; callers test for null before calling, since str.length() needs a
        // non-null string.
        final StringBuffer sb = new StringBuffer( str.length() );
        for ( int i = 0; i < str.length(); i++ )
        {
            char c = str.charAt( i );
            if ( !Character.isWhitespace( c ) )
            {
                sb.append( c );
            }
        }

        return sb;
    }
}
