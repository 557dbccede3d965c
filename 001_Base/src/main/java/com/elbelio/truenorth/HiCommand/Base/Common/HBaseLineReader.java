/*
 * A BufferedReader under its own name; it adds nothing to line-by-line reading.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

import java.io.BufferedReader;
import java.io.Reader;

/**
 * Reads the product's text files line by line.
 */
public class HBaseLineReader extends BufferedReader {
	public HBaseLineReader(Reader in) {
		super(in);
	}
}
