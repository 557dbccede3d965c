/*
 * Validates a license file when constructed and keeps the resulting list, whose element 0 is a
 * status record and whose later elements are license records, each a list wrapped by hcmdsLicense
 * on demand. getStatus wraps element 0, getInfomation wraps the rest, and isExpired compares the
 * status record's expiration field with today's date. The constructor and isExpired each write a
 * begin entry (KAPM00250-I) and an end entry (KAPM00251-I) to the shared static logger.
 */
package com.elbelio.truenorth.HiCommand.Base.License;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class hcmdsLicenseManager {

    private static LicenseDBLogger _logger = new LicenseDBLogger("hcmdsLicenseManager");

    /*private variable--------------------------*/
    private ArrayList _licenseList = null;

    
    // _licenseList preparation for member importing procedure
    //
    //  0.Status information
    //  1... hcmdsLicense
    //
    

    /******************************************************************************
     *	@methodName		hcmdsLicenseManager
     *	@methodOverview Constructor
     *  @returnType		None
     *	@arguments		licenseFile  File for license
     *	@exception      IOException, hcmdsFormatException, hcmdsLicenseException
     *****************************************************************************/
    public hcmdsLicenseManager(File licenseFile) throws IOException, hcmdsFormatException, hcmdsLicenseException {
        _logger.put("hcmdsLicenseManager", "KAPM00250-I", null);

        try{
            // license file validation
            LicenseFormatValidator validate = new LicenseFormatValidator();
            // Any IOException, hcmdsFormatException or hcmdsLicenseException from validation
            // propagates to the caller, so the object is never built with an unvalidated list.
            _licenseList = validate.validate(licenseFile);
        } finally {
            // Runs in finally, so the end entry is logged even when validation throws.
            _logger.put("hcmdsLicenseManager", "KAPM00251-I", null);
        }

    }	

    /******************************************************************************
     *	@methodName		getStatus
     *	@methodOverview Status information acquiring
     *  @returnType		hcmdsLicense
     *	@arguments		nil
     *	@exception      None
     *****************************************************************************/
    public hcmdsLicense getStatus() {
        hcmdsLicense stat = null;

        // A new wrapper is built on every call over the same stored inner list.
        stat = new hcmdsLicense((ArrayList)_licenseList.get(0));

        return stat;
    }	

    /******************************************************************************
     *	@methodName		getInfomation
     *	@methodOverview information acquiring
     *  @returnType		hcmdsLicense[]
     *	@arguments		nil
     *	@exception      None
     *****************************************************************************/
    public hcmdsLicense[] getInfomation() {
        hcmdsLicense[] info = null;

        // When only the status record is present, the method returns null rather than an empty
        // array, so callers must check for null.
        if( _licenseList.size() == 1 )
            return null;

        // The array is one shorter than the list because element 0 is skipped. For example, a list
        // of size 3 fills info[0] and info[1] from elements 1 and 2.
        info = new hcmdsLicense[_licenseList.size() - 1];
        for( int i = 1; i < _licenseList.size(); i++ ) {
            info[i - 1] = new hcmdsLicense( (ArrayList)_licenseList.get(i) );
        }

        return info;
    }	

    /******************************************************************************
     *	@methodName		isExpired
     *	@methodOverview Expiration date checking
     *  @returnType		boolean
     *	@arguments		nil
     *	@exception      None
     *****************************************************************************/
    public boolean isExpired() {
        _logger.put("isExpired", "KAPM00250-I", null);
        try{
            // If the expiration field is null, the equals call below throws NullPointerException,
            // which the catch does not handle.
            String timelimit = new hcmdsLicense( (ArrayList)_licenseList.get(0) ).getExpirationDate();
            if(timelimit.equals("00000000")) {
                // Permanent time limit
                return false;
            }
            // Time limited
            Calendar c  = Calendar.getInstance();
            int year  = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to get the month number as written.
            int month = c.get(Calendar.MONTH) + 1;
            int day   = c.get(Calendar.DATE);

            // Builds today as yyyyMMdd with zero-padded month and day. For example, month 3 and
            // day 7 become "03" and "07", so its width matches the stored limit.
            StringBuffer today = new StringBuffer();
            today.append(year);
            if(month <= 9) today.append("0");
            today.append(month);
            if(day <= 9)   today.append("0");
            today.append(day);

            // Both values are fixed-width yyyyMMdd numbers, so their integer order matches date
            // order. A limit equal to today gives 0 and still counts as valid on that day.
            int aDifference = Integer.parseInt(timelimit) - Integer.parseInt(today.toString());
            if(aDifference < 0){
                // Expired
                return true;
            }
            // Valid
            return false;
        }catch(NumberFormatException e){
            // Malformed date is treated as not expired
        }finally{
            // Runs in finally, so the end entry is written on every return path.
            _logger.put("isExpired", "KAPM00251-I", null);	
        }
        // Reached only after a NumberFormatException from parsing the limit.
        return false;
    }	
}
