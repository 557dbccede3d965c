/*
 * Builds a CHAP-Password attribute whose value is one identifier byte from RadUtils.generateId
 * followed by 16 bytes of RadUtils.createMD5 over identifier, password and challenge.
 */
package com.elbelio.truenorth.HiCommand.Base.radius.attr;

import com.elbelio.truenorth.HiCommand.Base.radius.RadUtils;

public class ChapPasswordAttr extends RadiusAttribute {

    public static final byte TYPE = 3;

    public static final byte LENGTH = 19;
    
    private ChapPasswordAttr(int type, byte[] value) {
        super(type, value);
    }

    public static ChapPasswordAttr create(byte[] password, byte[] challenge) {
        // create chap password field
        byte identifier = RadUtils.generateId();
        // Digest input is identifier, password, challenge in that order; e.g. a 5-byte password
        // and 16-byte challenge make 22 bytes.
        byte[] plain = new byte[1 + password.length + challenge.length];
        plain[0] = identifier;
        System.arraycopy(password, 0, plain, 1, password.length);
        System.arraycopy(challenge, 0, plain, 1 + password.length, challenge.length);

        byte[] chappass = RadUtils.createMD5(plain);
        // 17 value bytes plus the 2-byte header give a length of 19, equal to LENGTH.
        byte[] value = new byte[17];
        value[0] = identifier;
        System.arraycopy(chappass, 0, value, 1, 16);
        return new ChapPasswordAttr(TYPE, value);
    }
}
