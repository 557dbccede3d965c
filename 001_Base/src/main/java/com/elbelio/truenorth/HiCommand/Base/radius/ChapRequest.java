/*
 * Builds a CHAP Access-Request holding User-Name, CHAP-Password and any extra attributes from the
 * map. One random 16-byte value is passed to ChapPasswordAttr.create and is also set as the
 * Request Authenticator.
 */
package com.elbelio.truenorth.HiCommand.Base.radius;

import com.elbelio.truenorth.HiCommand.Base.radius.attr.ChapPasswordAttr;
import com.elbelio.truenorth.HiCommand.Base.radius.attr.UserNameAttr;

import java.util.Map;

public class ChapRequest extends AccessRequestPacket {
    /**
     * Create Access Request Packet.
     * 
     */
    public static AccessRequestPacket create(byte[] userNameBytes, byte[] passwordBytes, Map attrMap) {
        ChapRequest req = new ChapRequest();
        UserNameAttr unAttr = UserNameAttr.create(userNameBytes);
        byte[] challenge = RadUtils.generateCHAPChallenge();
        ChapPasswordAttr cpAttr = ChapPasswordAttr.create(passwordBytes, challenge);
        
        req.putAttribute(unAttr);
        req.putAttribute(cpAttr);
        req.putAttributes(attrMap);
        // No CHAP-Challenge attribute is added here, so the challenge travels only in this field.
        req.setAuthenticator(challenge);

        return req;
    }
}
