/*
 * Turns a String into Base64 text of its UTF-8 bytes and back again; a null passes through as null
 * both ways.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of the UTF-8 bytes of a String, given back as a String.
 */
public class Base64 {
	public static String encode(String text) {
		if (text == null)
			return null;
		return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * @throws IllegalArgumentException when the text is not Base64
	 */
	public static String decode(String text) {
		if (text == null)
			return null;
		// The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
		// wrapped text still decodes.
		return new String(java.util.Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
	}
}
