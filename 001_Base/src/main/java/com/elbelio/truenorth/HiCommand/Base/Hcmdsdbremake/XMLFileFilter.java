/*
 * Meant for File.list or listFiles; the match is case-sensitive, so a name ending in .XML is
 * rejected.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbremake;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the parameter definition files of hcmdsdbsetup: the names that end in ".xml".
 */
public class XMLFileFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		return name.endsWith(".xml");
	}
}
