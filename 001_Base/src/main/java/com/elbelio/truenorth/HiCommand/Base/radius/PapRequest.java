/*
 * Builds a PAP Access-Request holding User-Name, User-Password and any extra attributes from the
 * map, with a random 16-byte Request Authenticator.
 */
package com.elbelio.truenorth.HiCommand.Base.radius;

import com.elbelio.truenorth.HiCommand.Base.radius.attr.UserNameAttr;
import com.elbelio.truenorth.HiCommand.Base.radius.attr.UserPasswordAttr;

import java.util.Map;

/**
 * Access Request Packet for PAP
 */
public class PapRequest extends AccessRequestPacket {
	
	/**
	 * Create Access Request Packet.
	 * 
	 */
	public static AccessRequestPacket create(byte[] userNameBytes, byte[] passwordBytes, byte[] secretBytes, Map attrMap) {
		PapRequest req = new PapRequest();
		UserNameAttr unAttr = UserNameAttr.create(userNameBytes);
		// Made first because UserPasswordAttr.create takes it along with the secret; the same
		// array then becomes the packet's authenticator.
		byte[] authenticator = RadUtils.generateAuthenticator();
		UserPasswordAttr upAttr = UserPasswordAttr.create(passwordBytes, secretBytes, authenticator);

		req.putAttribute(unAttr);
		req.putAttribute(upAttr);
		req.putAttributes(attrMap);
		req.setAuthenticator(authenticator);

		return req;
	}
}
