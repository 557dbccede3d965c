/*
 * Check hook run by RadiusPacketHandler.send on each parsed reply; throwing makes send log the
 * reply and retry.
 */
package com.elbelio.truenorth.HiCommand.Base.radius;

/**
 * Validate the packet.
 * 
 */
public interface RadiusPacketValidator {
    public void validate(RadiusPacket packet) throws RadiusFormatException;
}
