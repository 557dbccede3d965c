package com.elbelio.truenorth.HiCommand.Base.License;

/**
 * Thrown when the license information file has an invalid format.<BR>
 */
public class hcmdsFormatException
    extends hcmdsLicenseException {

    /**
     * LicenseFormatValidator.validate throws this with message KAPM00253-E for every format error.
     */
    public hcmdsFormatException(String message) {
        super(message);
    }

    public hcmdsFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
