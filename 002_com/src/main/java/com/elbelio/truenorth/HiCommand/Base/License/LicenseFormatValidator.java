/*
 * Checks and parses a license information file. validate reads it line by line, skips empty lines,
 * Base64-decodes each one, and rejects the file unless every decoded line passes the length
 * checks; a file with no usable line is rejected too. Each decoded line then becomes a Phase3 or
 * Phase5 Licenseinfo, chosen by its first character, whose fields are checked before its
 * eight-field list is added to the result. Format failures log KAPM00253-E and throw
 * hcmdsFormatException; read failures are logged and rethrown.
 */
package com.elbelio.truenorth.HiCommand.Base.License;

import com.elbelio.truenorth.HiCommand.Base.Common.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class LicenseFormatValidator {

    private static LicenseDBLogger _logger = new LicenseDBLogger("LicenseFormatValidator");


    /**
     * Returns one eight-element list per nonblank line, in file order, as built by
     * Licenseinfo.getLicenseInfo.
     */
    public ArrayList validate(File licenseinfoFile) throws hcmdsFormatException, FileNotFoundException, IOException {

        _logger.put("validate", "KAPM00250-I", null);

        ArrayList retLicenseList = new ArrayList(10);
        FileReader fr = null;
        BufferedReader br = null;
        try {

            fr = new FileReader(licenseinfoFile);
            br = new BufferedReader(fr);

            ArrayList decodeList = new ArrayList(10);
            ArrayList licenseList = null;
            String readLine = null;
            while ((readLine = br.readLine()) != null) {
                if (readLine.length() == 0) {
                    continue;
                }
                
                String decode = Base64.decode(readLine);
                // An empty decode would also break the charAt(0) calls further on, so it is
                // rejected first.
                if (decode == null || decode.length() == 0 ) {
                    _logger.putException("validate", "KAPM00253-E", new String[]{licenseinfoFile.toString()});
                    throw new hcmdsFormatException(_logger.getMessageWithID("KAPM00253-E", new String[]{licenseinfoFile.toString()}));
                }

                if (!encodeDecodeLengthCheck(readLine, decode)) {
                    _logger.putException("validate", "KAPM00253-E", new String[]{licenseinfoFile.toString()});
                    throw new hcmdsFormatException(_logger.getMessageWithID("KAPM00253-E", new String[]{licenseinfoFile.toString()}));
                }
                
                if (!licenseLengthCheck(decode)) {
                    _logger.putException("validate", "KAPM00253-E", new String[]{licenseinfoFile.toString()});
                    throw new hcmdsFormatException(_logger.getMessageWithID("KAPM00253-E", new String[]{licenseinfoFile.toString()}));
                }

                decodeList.add(decode);
            }

            if (decodeList.size() == 0) {
                _logger.putException("validate", "KAPM00253-E", new String[]{licenseinfoFile.toString()});
                throw new hcmdsFormatException(_logger.getMessageWithID("KAPM00253-E", new String[]{licenseinfoFile.toString()}));
            }

            Licenseinfo base = null;
            String getInfo = null;
            for (int i=0; decodeList.size() > i; i++) {
                getInfo = (String)decodeList.get(i);
                // charAt(0) is in range because every line passed the nonempty check, and
                // licenseLengthCheck already rejected any first character other than the two IDENT
                // values, so base is always set below.
                if (getInfo.charAt(0) == LicenseinfoPhase3.IDENT) {
                    // Only the first line is built with size 1, which marks it as a server
                    // license; later lines pass the list size, which is at least 2 whenever i > 0.
                    if (i == 0) {
                        base = new LicenseinfoPhase3(getInfo, 1);
                    } else {
                        base = new LicenseinfoPhase3(getInfo, decodeList.size());
                    }

                } else if (getInfo.charAt(0) == LicenseinfoPhase5.IDENT) {
                    base = new LicenseinfoPhase5(getInfo);
                }

                if (!base.checkLicenseInfo()) {
                    _logger.putException("validate", "KAPM00253-E", new String[]{licenseinfoFile.toString()});
                    throw new hcmdsFormatException(_logger.getMessageWithID("KAPM00253-E", new String[]{licenseinfoFile.toString()}));
                }
                retLicenseList.add(base.getLicenseInfo());
            }
        } catch (FileNotFoundException e) {
            // This catch has to come before the IOException one because FileNotFoundException is a
            // subclass; exists() then tells an existing but unopenable file (00255) from a missing
            // one (00252).
            if (licenseinfoFile.exists()) {
                _logger.putException("validate", "KAPM00255-E", new String[]{licenseinfoFile.toString()}, e);
            } else {
                _logger.putException("validate", "KAPM00252-E", new String[]{licenseinfoFile.toString()}, e);
            }
            throw e;
        } catch (IOException e) {
            _logger.putException("validate", "KAPM00254-E", new String[]{licenseinfoFile.toString()}, e);
            throw e;
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps; br is null only when
            // opening the file failed.
            if (br != null) {
                br.close();
            }
            _logger.put("validate", "KAPM00251-I", null);
        }
        return retLicenseList;
    }

    /**
     * Base64 turns every 3 bytes into 4 characters, so with padding the decoded length lies
     * between 3/4 of the encoded length and two less. For example, 60 encoded characters give 45,
     * so a 43-character Phase3 key (range 43 to 45) passes, while 59 characters fail the
     * multiple-of-4 test.
     */
    private boolean encodeDecodeLengthCheck(String encode, String decode) {
        
        if ( (encode.length() % 4) != 0) {
            return false;
        }

        int decodeLength = encode.length() * 3 / 4;
        if ((decodeLength < decode.length()) || (decodeLength -2) > decode.length()) {
            return false;
        }

        return true;
    }

    /**
     * Phase3 keys must be exactly 43 or 91 characters long and Phase5 keys at least 40; any other
     * first character fails.
     */
    private boolean licenseLengthCheck(String decode) {

        char ident = decode.charAt(0);
        if(ident == LicenseinfoPhase3.IDENT) {
            if ((decode.length() != LicenseinfoPhase3.LICENSE_LENGTH) && (decode.length() != 91)) {
                return false;
            }
            return true;
        }

        if(ident == LicenseinfoPhase5.IDENT) {
            if (decode.length() < LicenseinfoPhase5.LICENSE_LENGTH) {
                return false;
            }
            return true;
        }

        return false;
    }

}
