/*
 * Defines the common face of a decoded license key. Subclasses expose eight fields through the
 * abstract getters plus checkLicenseInfo, and getLicenseInfo packs them into the list that
 * LicenseFormatValidator returns per key. The constants are the one-letter type and reserv codes
 * the subclasses compare against.
 */
package com.elbelio.truenorth.HiCommand.Base.License;

import java.util.ArrayList;

public abstract class Licenseinfo {

    protected final static String PERMANENT_KEY   = "P";
    protected final static String EMERGENCY_KEY   = "E";
    protected final static String ENTERPRISE_KEY  = "X";
    protected final static String TERM_KEY        = "S";
    protected final static String BLOCK_LICENSE   = "B";
    protected final static String T_LICENSE_KEY   = "T";

    public abstract boolean checkLicenseInfo();

    public abstract String getPPID();

    public abstract String getDeviceNumber();

    public abstract String getLicenseType();

    public abstract String getDeviceType();

    public abstract String getReserv();

    public abstract String getCapacity();

    public abstract String getExpirationDate();

    public abstract String getSerialNumber();

    /**
     * @return list of PPID, device number, license type, device type, reserv,
     *         capacity, expiration date and serial number
     */
    public ArrayList getLicenseInfo() {
        // Each getter is called here, so the list holds the mapped values the subclass returns,
        // not the raw key fields.
        ArrayList ret = new ArrayList(8);

        ret.add(getPPID());
        ret.add(getDeviceNumber());
        ret.add(getLicenseType());
        ret.add(getDeviceType());
        ret.add(getReserv());
        ret.add(getCapacity());
        ret.add(getExpirationDate());
        ret.add(getSerialNumber());

        return ret;
    }
}
