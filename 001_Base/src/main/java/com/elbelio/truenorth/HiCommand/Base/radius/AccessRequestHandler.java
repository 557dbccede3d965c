/*
 * Sends an Access-Request through the inherited UDP send loop after installing a reply validator
 * bound to that request and the shared secret given at construction.
 */
package com.elbelio.truenorth.HiCommand.Base.radius;

public class AccessRequestHandler extends RadiusPacketHandler {
    byte[] secret;


    public AccessRequestHandler(String protocol, String host, int port, int timeout, int retry, byte[] secret) {
        super(protocol, host, port, timeout, retry);
        this.secret = secret;
    }


    public RadiusPacket send(AccessRequestPacket request) throws RadiusException {
        super.setValidtor(new AccessResponseValidator(request, secret));
        return super.send(request);
    }

}
