/*
 * Strips a leading UTF-8 byte order mark from a stream.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Text file helpers.
 */
public class HBaseTextTool {
	/**
	 * @return the stream, past a UTF-8 byte order mark if it starts with one
	 */
	public static InputStream skipBom(InputStream in) throws IOException {
		// Mark and reset need support, so other streams get a BufferedInputStream wrapper. Callers
		// must read from the returned stream.
		InputStream bin = in.markSupported() ? in : new BufferedInputStream(in);
		bin.mark(3);
		// Reading stops at the first mismatch, and reset then rewinds every byte read.
		if (bin.read() != 0xEF || bin.read() != 0xBB || bin.read() != 0xBF)
			bin.reset();
		return bin;
	}
}
