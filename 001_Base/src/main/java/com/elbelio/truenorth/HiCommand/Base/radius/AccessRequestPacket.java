/*
 * Base for Access-Request packets: it fixes the packet code to 1 and otherwise hands attribute
 * storage and serialization to RadiusPacket, while ChapRequest and PapRequest fill it through
 * their static create methods.
 */
package com.elbelio.truenorth.HiCommand.Base.radius;

import com.elbelio.truenorth.HiCommand.Base.radius.attr.RadiusAttribute;

/** 
 * 	Access-Request Packet
 *  0                   1                   2
 *  0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1
 *  +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 *  |     Code      |  Identifier   |            Length             |
 *  +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 *  | Request Authenticator                                         |
 *  |    (continue)                                                 |
 *  +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 *  |    (continue)                                                 |
 *  +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 *  |    (continue)                                                 | 
 *  +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 *  | Attributes ...
 *  +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 */
public class AccessRequestPacket extends RadiusPacket {
	/**
	 * Same value as RadiusPacket.ACCESS_REQUEST.
	 */
	public static final int CODE = 1;
	
	/**
	 * Put protected
	 */
	protected AccessRequestPacket() {
		// Going through super also draws the next packet identifier from RadUtils.generateId.
		super(CODE);
	}
	
	/**
	 * @see com.elbelio.truenorth.HiCommand.Base.radius.RadiusPacket#putAttribute(com.elbelio.truenorth.HiCommand.Base.radius.attr.RadiusAttribute)
	 */
	public void putAttribute(RadiusAttribute attr) {
		// The inherited method adds the attribute's length to the packet length, so every
		// attribute must be added before toBytes is called.
		super.putAttribute(attr);
	}
	
	/**
	 * @see com.elbelio.truenorth.HiCommand.Base.radius.RadiusPacket#toBytes()
	 */
	public byte[] toBytes() {
		return super.toBytes();
	}
}
