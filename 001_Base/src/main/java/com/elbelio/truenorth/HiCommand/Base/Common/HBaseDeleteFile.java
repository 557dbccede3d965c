/*
 * Deletes a file, treating one that is already gone as done and a failed delete as an
 * HBaseDeleteFileException carrying the path.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

import java.io.File;

/**
 * Deletes a file if it exists.
 */
public class HBaseDeleteFile {
	public static void delfile(String path) throws HBaseDeleteFileException {
		File file = new File(path);
		if (file.exists() && !file.delete())
			throw new HBaseDeleteFileException(path);
	}
}
