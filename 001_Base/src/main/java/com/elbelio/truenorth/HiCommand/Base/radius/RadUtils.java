/*
 * Static helpers for the packet classes: a wrapping packet-identifier counter, random 16-byte
 * authenticators and challenges, MD5 hashing, and hex and printable-ASCII helpers used for
 * logging.
 */
package com.elbelio.truenorth.HiCommand.Base.radius;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class RadUtils {
    /**
     * Incremented as a byte, so after 127 it wraps to -128 and the values cycle through 256
     * identifiers; the first identifier issued is 0.
     */
    private static byte id = 0;
    public static final int CHAP_CHALLENGE_LENGTH = 16;
    private static final SecureRandom secureRandom = new SecureRandom();


    public static byte generateId() {
        return id++;
    }


    public static byte[] generateAuthenticator() {
        return generateRandom16Bytes();
    }


    public static byte[] generateCHAPChallenge() {
        return generateRandom16Bytes();
    }


    public static byte[] generateRandom16Bytes() {
        byte[] bytes = new byte[16];
        secureRandom.nextBytes(bytes);

        return bytes;
    }


    /**
     * A new MessageDigest is fetched on each call, so no digest state is shared between calls.
     */
    public static byte[] createMD5(byte[] target) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // NOP
        }
        return md5.digest(target);
    }


    /**
     * Returns false for null and true for an empty array; otherwise every byte must lie in
     * 0x20..0x7E.
     */
    public static boolean isPrintableAsciiCode(byte[] bytes) {
        if (bytes == null) {
            return false;
        }

        boolean res = true;
        for (int i = 0; i < bytes.length; i++) {
            int x = bytes[i] & 0xFF;
            if (0x20 > x || x > 0x7e) {
                res = false;
                break;
            }
        }
        return res;
    }


    /**
     * Always gives two upper-case digits: 10 gives "0A", and -1 is masked to 255 and gives "FF".
     */
    public static String toHexString(byte b) {
        String str;
        int bi = (int) b & 0xFF;

        if (bi < 0x10) {
            str = "0";
            str += Integer.toHexString(bi).toUpperCase();
        } else {
            str = Integer.toHexString(bi).toUpperCase();
        }
        return str;
    }


    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(toHexString(bytes[i]));
        }
        return sb.toString();
    }
}
