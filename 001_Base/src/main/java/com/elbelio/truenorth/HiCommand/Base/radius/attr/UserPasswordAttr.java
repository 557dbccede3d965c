package com.elbelio.truenorth.HiCommand.Base.radius.attr;

import com.elbelio.truenorth.HiCommand.Base.radius.RadUtils;

public class UserPasswordAttr extends RadiusAttribute {

    public static final int TYPE = 2;

    private UserPasswordAttr(int type, byte[] value) {
        super(type, value);
    }

    public static UserPasswordAttr create(byte[] password, byte[] sharedSecret, byte[] requestAuthenticator) {
        
        // simple validation
        if (password.length == 0) {
            // if password is empty, the user-password attribute will not created
            return null;            
        }

        int len;
        byte[] value;
        // Pads with zeros to a multiple of 16, up to 128; for example, 20 bytes give len 32 and
        // 128 give 128. Longer passwords are cut to 128.
        if (password.length < 128 + 1) {
            len = ((password.length - 1) / 16 + 1) * 16;
            value = new byte[len];
            // copy password string
            System.arraycopy(password, 0, value, 0, password.length);
            // add padding bits
            for (int i = password.length; i < value.length; i++) {
                value[i] = (byte) 0x00;
            }
        } else {
            len = 128;
            value = new byte[len];
            // copy password string (truncated)
            System.arraycopy(password, 0, value, 0, 128);
        }

        // requestAuthenticator must have at least 16 bytes; only the first 16 are used.
        byte[] src = new byte[sharedSecret.length + 16];
        System.arraycopy(sharedSecret, 0, src, 0, sharedSecret.length);
        System.arraycopy(requestAuthenticator, 0, src, sharedSecret.length, 16);

        // The first block is XORed with MD5(secret + authenticator).
        byte[] bhash = RadUtils.createMD5(src);

        // apply hash value
        for (int i = 0; i < 16; i++) {
            value[i] = (byte) (value[i] ^ bhash[i]);
        }

        // apply hash value (in case password length > 16)
        for (int i = 1; i < len / 16; i++) {
            // next src
            System.arraycopy(value, (i - 1) * 16, src, sharedSecret.length, 16);
            // get next hash
            bhash = RadUtils.createMD5(src);
            // apply hash value
            for (int j = 0; j < 16; j++) {
                // Each later block uses MD5(secret + previous block); because blocks are done in
                // order, that previous block is already encrypted.
                value[i * 16 + j] = (byte) (value[i * 16 + j] ^ bhash[j]);
            }
        }

        return new UserPasswordAttr(TYPE, value);
    }
}
