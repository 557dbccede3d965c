/*
 * Reads a Phase3 license key, a decoded string starting with '1', by fixed substring positions.
 * The table's 1-based Start and End columns map to zero-based substring(start - 1, end), so PPID
 * 2-4 becomes substring(1, 4). checkLicenseInfo validates character classes and the type letter,
 * and the getters then return raw fields or mapped values. The server-license flag set by the
 * constructor affects only getCapacity.
 */
package com.elbelio.truenorth.HiCommand.Base.License;

import com.elbelio.truenorth.HiCommand.Base.Common.Validator;

/**
 * NI-Phase3 LicenseKey(BinaryNumber)<BR>
 *<BR>
 *LicenseKey<BR>
 *Data information          Start   End   Export data  Format<BR>
 *IDENT                       1       1       x         Hex<BR>
 *PPID                        2       4       o         Hex<BR>
 *Device Manager No.          5      12       o         Hex<BR>
 *License key type           13      13       o         Char<BR>
 *Loaded Device Type         14      14       o         Hex<BR>
 *Reserv                     15      15       o         Hex<BR>
 *Capacity                   16      19       o         Hex<BR>
 *Expiration Date            20      27       o         Hex<BR>
 *Serial No.                28      43       o         Hex<BR>
 *<BR>
 */
public class LicenseinfoPhase3 extends Licenseinfo {

    private String _licenseInfo = null;
    /**
     * True only when the constructor got size 1; LicenseFormatValidator passes 1 for the file's
     * first line.
     */
    private boolean _isServerLicense = false;

    protected final static char IDENT = '1';
    /**
     * LicenseFormatValidator accepts this length alongside 91; the positions below read only the
     * first 43 characters.
     */
    protected final static int LICENSE_LENGTH = 43;
    protected final static int LICENSEKEY_FOMAT_LENGTH = 48;

    /**
     * Ranges are half-open and back-to-back: each END equals the next START, so together they
     * cover indexes 1 through 42.
     */
    private final static int PPID_START_PLACE = 1;
    private final static int PPID_END_PLACE = 4;
    private final static int DEVICENUMBER_START_PLACE = 4;
    private final static int DEVICENUMBER_END_PLACE = 12;
    private final static int LICENSETYPE_START_PLACE = 12;
    private final static int LICENSETYPE_END_PLACE = 13;
    private final static int DEVICETYPE_START_PLACE = 13;
    private final static int DEVICETYPE_END_PLACE = 14;
    private final static int RESERV_START_PLACE = 14;
    private final static int RESERV_END_PLACE = 15;
    private final static int CAPACITY_START_PLACE = 15;
    private final static int CAPACITY_END_PLACE = 19;
    private final static int EXPIRATION_DATE_START_PLACE = 19;
    private final static int EXPIRATION_DATE_END_PLACE = 27;
    private final static int SERIAL_NUMBER_START_PLACE = 27;
    private final static int SERIAL_NUMBER_END_PLACE = 43;


    /**
     * @param licenseInfo decoded license key
     * @param size        1 marks a server license
     */
    public LicenseinfoPhase3(String licenseInfo, int size) {

        this._licenseInfo = licenseInfo;

        if(size == 1) {
            this._isServerLicense = true;
        }
    }

    /**
     * The key must be at least 43 characters long, which licenseLengthCheck ensures before this
     * runs, or substring throws. Fields are checked in order and the first failure returns false;
     * the device type and reserv positions are not examined.
     */
    public boolean checkLicenseInfo() {

        if (!Validator.isHexNumeric(_licenseInfo.substring(PPID_START_PLACE, PPID_END_PLACE))) {
            return false;
        }

        if (!Validator.isAlphanumeric(_licenseInfo.substring(DEVICENUMBER_START_PLACE, DEVICENUMBER_END_PLACE))) {
            return false;
        }

        String licenseType = _licenseInfo.substring(LICENSETYPE_START_PLACE, LICENSETYPE_END_PLACE);
        // Accepts P, E, T, X and S; BLOCK_LICENSE is a reserv value, not a type.
        if (!licenseType.equals(PERMANENT_KEY) && !licenseType.equals(EMERGENCY_KEY) && !licenseType.equals(T_LICENSE_KEY) && !licenseType.equals(ENTERPRISE_KEY) && !licenseType.equals(TERM_KEY)) {
            return false;
        }

        if (!Validator.isAlphanumeric(_licenseInfo.substring(CAPACITY_START_PLACE, CAPACITY_END_PLACE))) {
            return false;
        }

        if (!Validator.isNumeric(_licenseInfo.substring(EXPIRATION_DATE_START_PLACE, EXPIRATION_DATE_END_PLACE))) {
            return false;
        }

        if (!Validator.isAlphanumeric(_licenseInfo.substring(SERIAL_NUMBER_START_PLACE, SERIAL_NUMBER_END_PLACE))) {
            return false;
        }

        return true;
    }

    public String getPPID() {
        return _licenseInfo.substring(PPID_START_PLACE, PPID_END_PLACE);
    }

    /**
     * Converts the eight hex characters to decimal, so "0000001A" gives "26"; "FFFFFFFF" is
     * returned as it is rather than converted.
     */
    public String getDeviceNumber() {
        String deviceNumber = _licenseInfo.substring(DEVICENUMBER_START_PLACE, DEVICENUMBER_END_PLACE); 
        if (deviceNumber.equals("FFFFFFFF")) {
            return "FFFFFFFF";
        }

        return String.valueOf(Long.parseLong(deviceNumber, 16));
    }

    /**
     * An E key whose reserv is B is reported as P, and so is any X key; other letters pass through
     * unchanged.
     */
    public String getLicenseType() {
        String licenseType = _licenseInfo.substring(LICENSETYPE_START_PLACE, LICENSETYPE_END_PLACE);
        String reserv = _licenseInfo.substring(RESERV_START_PLACE, RESERV_END_PLACE); 

        if (licenseType.equals(EMERGENCY_KEY) && reserv.equals(BLOCK_LICENSE)) {
            return PERMANENT_KEY;
        }

        if (licenseType.equals(ENTERPRISE_KEY)) {
            return PERMANENT_KEY;
        }

        return licenseType;
    }

    public String getDeviceType() {
        return _licenseInfo.substring(DEVICETYPE_START_PLACE, DEVICETYPE_END_PLACE);
    }

    public String getReserv() {
        return _licenseInfo.substring(RESERV_START_PLACE, RESERV_END_PLACE);
    }

    /**
     * For a raw P key that is not a server license, the capacity must parse as a decimal integer
     * from 1 to 9999, or "-" is returned: "0050" returns "0050", while "0000" and "00A0" both
     * return "-". The test uses the raw letter, so keys that getLicenseType maps to P are not
     * range-checked.
     */
    public String getCapacity() {
        String capacity = _licenseInfo.substring(CAPACITY_START_PLACE, CAPACITY_END_PLACE);
        String licenseType = _licenseInfo.substring(LICENSETYPE_START_PLACE, LICENSETYPE_END_PLACE);

        if (licenseType.equals(PERMANENT_KEY) && !_isServerLicense) {
            try {
                int intCapacity = Integer.parseInt(capacity);
                if (intCapacity < 1 || intCapacity > 9999) {
                    return "-";
                }
            } catch (NumberFormatException e) {
                return "-";
            }
        }

        return capacity;
    }

    public String getExpirationDate() {
        return _licenseInfo.substring(EXPIRATION_DATE_START_PLACE, EXPIRATION_DATE_END_PLACE);
    }

    public String getSerialNumber() {
        return _licenseInfo.substring(SERIAL_NUMBER_START_PLACE, SERIAL_NUMBER_END_PLACE);
    }

}
