/*
 * Writes one table's export. The CSV file is opened when the object is made, and each row is
 * written by setLine followed by createCSVFile. flush closes the file, so no rows can follow it.
 * createCSVControleFile writes the control file naming the CSV.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The export of one table: <name>.csv holds its rows (UTF-8, one line each; a null column is left
 * empty, values arrive quoted as the reader quotes them), and the load control file <name>.txt
 * names that CSV file for the loader.
 */
public class CDBCSV {
	private File _csv;
	private File _control;
	private Writer _out;
	private String _line = null;

	public CDBCSV(File dir, String name) throws IOException {
		_csv = new File(dir, name + CDBFileLoader.extCSV);
		_control = new File(dir, name + CDBFileLoader.extTXT);
		_out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(_csv), "UTF-8"));
	}

	public void setLine(String[] columns) {
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < columns.length; i++) {
			// Columns are joined with commas and nothing is quoted or escaped here, so {"a", null,
			// "b"} gives a,,b.
			if (i > 0)
				line.append(',');
			if (columns[i] != null)
				line.append(columns[i]);
		}
		_line = line.toString();
	}

	/**
	 * Appends the line set last to the CSV file.
	 */
	public void createCSVFile() throws IOException {
		// The line is cleared once written, so a second call without setLine writes nothing.
		if (_line != null) {
			_out.write(_line);
			_out.write('\n');
			_line = null;
		}
	}

	public void flush() throws IOException {
		_out.close();
	}

	public void createCSVControleFile() throws IOException {
		Writer out = new OutputStreamWriter(new FileOutputStream(_control), "UTF-8");
		try {
			// The control file holds the absolute path, so it does not depend on the current
			// directory.
			out.write("source " + _csv.getAbsolutePath() + "\n");
		} finally {
			out.close();
		}
	}
}
