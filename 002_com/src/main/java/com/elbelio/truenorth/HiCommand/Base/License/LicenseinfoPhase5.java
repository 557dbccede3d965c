/*
 * Reads a Phase5 license key, a decoded string starting with '2', by fixed zero-based substring
 * positions that match the 1-based table. checkLicenseInfo validates each field's character class
 * and the type letter. The getters then give X and S keys permanent results with "-" for device
 * number or capacity, and return fixed constants for reserv and expiration date.
 */
package com.elbelio.truenorth.HiCommand.Base.License;

import com.elbelio.truenorth.HiCommand.Base.Common.Validator;

/**
 * NI-Phase5 LicenseKey(BinaryNumber)<BR>
 *<BR>
 *LicenseKey<BR>
 *Information         Start   End   Export item   Format<BR>
 *IDENT                 1       1       x         Hex<BR>
 *PPID                  2       5       o         Hex<BR>
 *Device Serial No.     6      13       o         Hex<BR>
 *License key type     14      14       o         Char<BR>
 *Loaded Device Type   15      15       o         Char<BR>
 *Capacity             17      24       o         Hex<BR>
 *Term                 25      32       x<BR>
 *Serial No.           33      40       o         Hex<BR>
 *<BR>
 */
public class LicenseinfoPhase5 extends Licenseinfo {

    private String _licenseInfo = null;

    protected final static char IDENT = '2';
    /**
     * This is a minimum length only: licenseLengthCheck accepts longer keys, and characters from
     * index 40 on are never read.
     */
    protected final static int LICENSE_LENGTH = 40;

    private final static int PPID_START_PLACE = 1;
    private final static int PPID_END_PLACE = 5;
    private final static int DEVICENUMBER_START_PLACE = 5;
    private final static int DEVICENUMBER_END_PLACE = 13;
    private final static int LICENSETYPE_START_PLACE = 13;
    private final static int LICENSETYPE_END_PLACE = 14;
    private final static int DEVICETYPE_START_PLACE = 14;
    private final static int DEVICETYPE_END_PLACE = 15;
    /**
     * Index 15 lies between the device type and capacity ranges and is neither checked nor
     * returned.
     */
    private final static int CAPACITY_START_PLACE = 16;
    private final static int CAPACITY_END_PLACE = 24;
    /**
     * The Term field (indexes 24 to 31) must be numeric in checkLicenseInfo, but getExpirationDate
     * does not read it.
     */
    private final static int EXPIRATION_DATE_START_PLACE = 24;
    private final static int EXPIRATION_DATE_END_PLACE = 32;
    private final static int SERIAL_NUMBER_START_PLACE = 32;
    private final static int SERIAL_NUMBER_END_PLACE = 40;

    /**
     * @param licenseInfo decoded license key
     */
    public LicenseinfoPhase5(String licenseInfo) {
        this._licenseInfo = licenseInfo;
    }

    /**
     * The first failing check returns false; a key shorter than 40 characters would make substring
     * throw, which licenseLengthCheck rules out beforehand.
     */
    public boolean checkLicenseInfo() {

        if (!Validator.isHexNumeric(_licenseInfo.substring(PPID_START_PLACE, PPID_END_PLACE))) {
            return false;
        }

        if (!Validator.isAlphanumeric(_licenseInfo.substring(DEVICENUMBER_START_PLACE, DEVICENUMBER_END_PLACE))) {
            return false;
        }

        String licenseType = _licenseInfo.substring(LICENSETYPE_START_PLACE, LICENSETYPE_END_PLACE);
        if (!licenseType.equals(PERMANENT_KEY) && !licenseType.equals(EMERGENCY_KEY) && !licenseType.equals(T_LICENSE_KEY) && !licenseType.equals(ENTERPRISE_KEY) && !licenseType.equals(TERM_KEY)) {
            return false;
        }

        if (!Validator.isAlphanumeric(_licenseInfo.substring(DEVICETYPE_START_PLACE, DEVICETYPE_END_PLACE))) {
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
     * X keys report "-". Otherwise the eight hex characters become decimal, so "000000FF" gives
     * "255", and "FFFFFFFF" is returned unconverted.
     */
    public String getDeviceNumber() {
        String deviceNumber = _licenseInfo.substring(DEVICENUMBER_START_PLACE, DEVICENUMBER_END_PLACE); 
        String licenseType = _licenseInfo.substring(LICENSETYPE_START_PLACE, LICENSETYPE_END_PLACE); 

        if (licenseType.equals(ENTERPRISE_KEY)) {
            return "-";
        }

        if (deviceNumber.equals("FFFFFFFF")) {
            return "FFFFFFFF";
        }

        return String.valueOf(Long.parseLong(deviceNumber, 16));
    }

    /**
     * Both X and S are reported as P, so for keys that passed checkLicenseInfo this returns only
     * P, E or T.
     */
    public String getLicenseType() {
        String licenseType = _licenseInfo.substring(LICENSETYPE_START_PLACE, LICENSETYPE_END_PLACE);

        if (licenseType.equals(ENTERPRISE_KEY)) {
            return PERMANENT_KEY;
        }

        if (licenseType.equals(TERM_KEY)) {
            return PERMANENT_KEY;
        }

        return licenseType;
    }

    public String getDeviceType() {
        return _licenseInfo.substring(DEVICETYPE_START_PLACE, DEVICETYPE_END_PLACE);
    }

    /**
     * The key layout has no reserv field, so a fixed value fills that slot in the list.
     */
    public String getReserv() {
        return "00000";
    }

    /**
     * X and S keys yield "-", and so does a P key whose capacity is "FFFFFFFF"; any other
     * capacity, such as an E key's "FFFFFFFF", is returned raw.
     */
    public String getCapacity() {
        String capacity = _licenseInfo.substring(CAPACITY_START_PLACE, CAPACITY_END_PLACE);
        String licenseType = _licenseInfo.substring(LICENSETYPE_START_PLACE, LICENSETYPE_END_PLACE);

        if (licenseType.equals(ENTERPRISE_KEY)) {
            return "-";
        }

        if (licenseType.equals(TERM_KEY)) {
            return "-";
        }

        if (licenseType.equals(PERMANENT_KEY) && capacity.equals("FFFFFFFF")) {
            return "-";
        }

        return capacity;
    }

    public String getExpirationDate() {
        return "00000000";
    }

    public String getSerialNumber() {
        return _licenseInfo.substring(SERIAL_NUMBER_START_PLACE, SERIAL_NUMBER_END_PLACE);
    }

}
