/*
 * Checks a reply against the request it answers. The code must be Access-Accept, Access-Reject or
 * Access-Challenge, and the identifier must match. The Response Authenticator must equal MD5 over
 * the reply with the request's authenticator in its place, followed by the shared secret. The
 * first failed check throws RadiusFormatException, which the send loop logs before trying again.
 */
package com.elbelio.truenorth.HiCommand.Base.radius;

import java.util.Arrays;

/**
 * To check the Response Packet. 
 */
public class AccessResponseValidator implements RadiusPacketValidator {
    private RadiusPacket request;
    private RadiusPacket response;
    private byte[] secretBytes;


    public AccessResponseValidator(RadiusPacket request, byte[] secretBytes) {
        this.request = request;
        this.secretBytes = secretBytes;
    }


    /**
     * @see com.elbelio.truenorth.HiCommand.Base.radius.RadiusPacketValidator#validate(com.elbelio.truenorth.HiCommand.Base.radius.RadiusPacket)
     */
    public void validate(RadiusPacket response) throws RadiusFormatException {
        // Kept in a field because the three checks read it; they run in order and stop at the
        // first failure.
        this.response = response;

        checkCode();
        checkId();
        checkAuthenticator();
    }


    private void checkCode() throws RadiusFormatException {
        int code = response.getCode();

        if (code == RadiusPacket.ACCESS_ACCEPT || code == RadiusPacket.ACCESS_REJECT || code == RadiusPacket.ACCESS_CHALLENGE) {
            return;
        }
        throw new RadiusFormatException("Code");
    }


    private void checkId() throws RadiusFormatException {
        if (request.getId() != response.getId()) {
            throw new RadiusFormatException("Identifier");
        }
    }


    private void checkAuthenticator() throws RadiusFormatException {
        byte[] res_bytes = response.toBytes();
        // Room for the reply followed by the secret: a 20-byte reply with a 6-byte secret gives 26
        // bytes.
        byte[] bytes = new byte[res_bytes.length + secretBytes.length];
        byte[] req_authenticator = request.getAuthenticator();

        System.arraycopy(res_bytes, 0, bytes, 0, res_bytes.length);
        System.arraycopy(secretBytes, 0, bytes, res_bytes.length, secretBytes.length);
        // replace the response authenticator field (offset 4) with the request authenticator
        System.arraycopy(req_authenticator, 0, bytes, 4, req_authenticator.length);

        if (!Arrays.equals(RadUtils.createMD5(bytes), response.getAuthenticator())) {
            throw new RadiusFormatException("Response authenticator");
        }
    }
}
