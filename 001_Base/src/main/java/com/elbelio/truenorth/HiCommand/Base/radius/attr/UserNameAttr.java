/*
 * Creates a User-Name attribute (type 1) from a copy of the given bytes, keeping only the first
 * 253 when longer.
 */
package com.elbelio.truenorth.HiCommand.Base.radius.attr;

public class UserNameAttr extends RadiusAttribute {

    public static final int TYPE = 1;

    private UserNameAttr(int type, byte[] value) {
        super(type, value);
    }

    public static UserNameAttr create(byte[] username) {
        int length;
        if (username.length > MAX_LENGTH - (MIN_LENGTH - 1)) {
            length = MAX_LENGTH - (MIN_LENGTH - 1);
        } else {
            length = username.length;
        }
        byte[] value = new byte[length];
        // The copy is made even for short input, so later changes to the caller's array do not
        // reach the attribute.
        System.arraycopy(username, 0, value, 0, length);
        return new UserNameAttr(TYPE, value);
    }
}
