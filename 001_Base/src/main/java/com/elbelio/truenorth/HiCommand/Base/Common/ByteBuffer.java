/*
 * Collects bytes one at a time and reads them back as text with one character per byte.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A growing array of bytes, read back as a String of one character a byte.
 */
public class ByteBuffer {
	private ByteArrayOutputStream _bytes;

	public ByteBuffer(int capacity) {
		_bytes = new ByteArrayOutputStream(capacity);
	}

	public void append(byte b) {
		_bytes.write(b);
	}

	public String convertToString() {
		// ISO-8859-1 maps each byte value 0 to 255 to the character with the same code, so no byte
		// is lost or merged.
		return new String(_bytes.toByteArray(), StandardCharsets.ISO_8859_1);
	}
}
