/*
 * Turns received bytes into a RadiusPacket. It reads the 20-byte header, checks the length field
 * against the buffer, then reads type-length-value attributes until the length field is used up.
 * Any bad length throws RadiusFormatException, and bytes after the declared length are ignored.
 */
package com.elbelio.truenorth.HiCommand.Base.radius;

import com.elbelio.truenorth.HiCommand.Base.radius.attr.RadiusAttribute;

import java.nio.ByteBuffer;

/**
 * Parse the packet form byte[].
 */
public class RadiusPacketParser {
    public RadiusPacket parse(byte[] bytes) throws RadiusFormatException {
        if (bytes.length < RadiusPacket.MIN_LENGTH) {
            throw new RadiusFormatException("Packet length");
        }

        int offset = 0;
        byte code = bytes[offset++];
        byte id = bytes[offset++];

        byte[] lengthBytes = new byte[2];
        System.arraycopy(bytes, offset, lengthBytes, 0, lengthBytes.length);
        offset += lengthBytes.length;

        // Read big-endian, which is ByteBuffer's default order.
        short length = ByteBuffer.wrap(lengthBytes).getShort();
        byte[] authenticator = new byte[16];
        System.arraycopy(bytes, offset, authenticator, 0, authenticator.length);
        offset += authenticator.length;

        RadiusPacket response = new RadiusPacket();
        response.setCode(code);
        response.setId(id);
        response.setAuthenticator(authenticator);

        if (length <  RadiusPacket.MIN_LENGTH || bytes.length < length) {
            throw new RadiusFormatException("Packet length");
        }

        // Example: length 26 leaves 6 bytes for one attribute with length byte 6, read as the
        // type, then 4 data bytes, after which offset reaches 26 and the loop ends.
        int attrLength = length - RadiusPacket.MIN_LENGTH;

        while (attrLength != 0) {
            // In case of too short or too long
            if (attrLength < 3 || attrLength < (bytes[offset + 1] & 0xFF) || (bytes[offset + 1] & 0xFF) < 2) {
                throw new RadiusFormatException("Attribute length");
            }

            int attrType = bytes[offset++] & 0xFF;
            int attrDataLength = (bytes[offset++] & 0xFF) - 2;
            byte[] attrData = new byte[attrDataLength];
            System.arraycopy(bytes, offset, attrData, 0, attrData.length);
            offset += attrData.length;

            RadiusAttribute attr = RadiusAttribute.create(attrType, attrData);
            response.putAttribute(attr);
            attrLength = length - offset;
        }
        return response;
    }
}
