/*
 * An IOException for a server answer that breaks the expected protocol.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

import java.io.IOException;

/**
 * The server answered outside the protocol.
 */
public class HttpProtocolException extends IOException {
	public HttpProtocolException(String message) {
		super(message);
	}
}
