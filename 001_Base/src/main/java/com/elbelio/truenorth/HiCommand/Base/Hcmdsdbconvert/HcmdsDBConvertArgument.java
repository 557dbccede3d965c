/*
 * Parses and validates the hcmdsdbconvert command line on top of CommandArgument. The constructor
 * registers the accepted option names, parses them and then runs checkOption, so an object that is
 * built has already passed every check below. Each failure is logged through the CDBLogger with a
 * message ID and thrown as an InvalidOptionException that carries the same message. Validation
 * also touches the file system: a missing csvdir is created, and a missing statusfile is briefly
 * created and deleted to test that it can be written.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandArgument;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class HcmdsDBConvertArgument extends CommandArgument {

	protected static final String className = "HcmdsDBConvertArgument";
	/**
	 * Logger tagged with the class name; each method logs KAPM06201-I on entry and KAPM06202-I on
	 * normal exit, so a method that throws leaves no end entry.
	 */
	CDBLogger _cdbLog = new CDBLogger(className);

	protected static final String IBUSER = "ibuser";
	protected static final String IBPASS = "ibpass";
	protected static final String IBDBFILE = "ibdbfile";
	protected static final String HIUSER = "hiuser";
	protected static final String HIPASS = "hipass";
	protected static final String HIRDAREA = "hirdarea";
	protected static final String CSVDIR = "csvdir";
	protected static final String CONVERTER = "converter";
	protected static final String TYPE = "type";
	protected static final String NOLOG = "nolog";
	protected static final String STATUSFILE = "statusfile";
	/**
	 * Only value accepted for -type, compared case-sensitively, so "hbase" or "HBASE" is rejected.
	 */
	protected static final String HBASE = "HBase";

	/**
	 * The order is fixed: names are registered, then parsed, then checked, and a false from
	 * parseOption is reported as KAPM06217-E before any value is looked at.
	 */
	HcmdsDBConvertArgument(String[] args) throws InvalidOptionException,
			FileNotFoundException, IOException {
		super(args);

		final String methodName = "HcmdsDBConvertArgument";
		_cdbLog.putStart(methodName, "KAPM06201-I");

		String xmlname = null;

		setSupportOption();
		boolean flag = parseOption();
		if (flag == false) {
			_cdbLog.putException(methodName, "KAPM06217-E", (Object[]) null);
			throw new InvalidOptionException(_cdbLog
					.getMessageWithID("KAPM06217-E"));
		}
		checkOption(args);

		_cdbLog.putEnd(methodName, "KAPM06202-I");
	}

	public void checkOption(String args[]) throws InvalidOptionException,
			FileNotFoundException, IOException {

		final String methodName = "checkOption";
		_cdbLog.putStart(methodName, "KAPM06201-I");

		// A required option that is absent gives KAPM06224-E; one that is present with a null
		// value falls to the next branch and gives KAPM06223-E with the text "null".
		if (!_optionAndValue.containsKey(IBUSER)
				|| !_optionAndValue.containsKey(IBPASS)
				|| !_optionAndValue.containsKey(IBDBFILE)
				|| !_optionAndValue.containsKey(CSVDIR)) {
			_cdbLog.putException(methodName, "KAPM06224-E", (Object[]) null);
			throw new InvalidOptionException(_cdbLog
					.getMessageWithID("KAPM06224-E"));
		} else if (getOptionValue(IBUSER) == null
				|| getOptionValue(IBPASS) == null
				|| getOptionValue(IBDBFILE) == null
				|| getOptionValue(CSVDIR) == null) {

			String[] editaray = { "null" };
			_cdbLog.putException(methodName, "KAPM06223-E", editaray);
			throw new InvalidOptionException(_cdbLog.getMessageWithID(
					"KAPM06223-E", editaray));
		}

		boolean isSetConverter = _optionAndValue.containsKey(CONVERTER);
		boolean isSetType = _optionAndValue.containsKey(TYPE);
		// Exactly one of converter and type must be given; both or neither gives KAPM06224-E, the
		// same ID used for a missing required option.
		if (isSetConverter && isSetType) {
			_cdbLog.putException(methodName, "KAPM06224-E", (Object[]) null);
			throw new InvalidOptionException(_cdbLog
					.getMessageWithID("KAPM06224-E"));
		} else if (!isSetConverter && !isSetType) {
			_cdbLog.putException(methodName, "KAPM06224-E", (Object[]) null);
			throw new InvalidOptionException(_cdbLog
					.getMessageWithID("KAPM06224-E"));
		}

		// format check csvdir
		File dir = new File(getOptionValue(CSVDIR));
		String[] editarray = { dir.toString() };
		// A missing csvdir is created with its parents here, before ibdbfile is checked, so the
		// directory can remain even when a later check fails; mkdirs returning false gives
		// KAPM06218-E.
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				_cdbLog.putException(methodName, "KAPM06218-E", editarray);
				throw new InvalidOptionException(_cdbLog.getMessageWithID(
						"KAPM06218-E", editarray));
			}
		}
		// Also rejects a csvdir path that already exists as a regular file, with KAPM06219-E.
		if (!dir.isDirectory()) {
			_cdbLog.putException(methodName, "KAPM06219-E", editarray);
			throw new InvalidOptionException(_cdbLog.getMessageWithID(
					"KAPM06219-E", editarray));
		}

		// format check for ib_file
		String value2 = getOptionValue(IBDBFILE);
		File ibdb = new File(value2);
		String[] editary2 = { ibdb.toString() };
		// The database file must exist (KAPM06221-E) and be a regular file, so a directory path
		// gives KAPM06220-E.
		if (!ibdb.exists()) {
			_cdbLog.putException(methodName, "KAPM06221-E", editary2);
			throw new InvalidOptionException(_cdbLog.getMessageWithID(
					"KAPM06221-E", editary2));
		} else if (!ibdb.isFile()) {
			_cdbLog.putException(methodName, "KAPM06220-E", editary2);
			throw new InvalidOptionException(_cdbLog.getMessageWithID(
					"KAPM06220-E", editary2));
		}

		if (isSetConverter) {
			String value3 = getOptionValue(CONVERTER);
			// The converter value is null-checked here because only the four required options were
			// null-checked above.
			if (value3 == null) {
				String[] editary = { "null" };
				_cdbLog.putException(methodName, "KAPM06223-E", editary);
				throw new InvalidOptionException(_cdbLog.getMessageWithID(
						"KAPM06223-E", editary));
			} else {
				File xml = new File(value3);
				String editary[] = { xml.toString() };
				if (!xml.exists()) {
					_cdbLog.putException(methodName, "KAPM06222-E", editary);
					throw new InvalidOptionException(_cdbLog.getMessageWithID(
							"KAPM06222-E", editary));
				}
				if (!xml.isFile()) {
					_cdbLog.putException(methodName, "KAPM06220-E", editary);
					throw new InvalidOptionException(_cdbLog.getMessageWithID(
							"KAPM06220-E", editary));
				}
			}
		} else if (isSetType) {
			String value4 = getOptionValue(TYPE);
			String[] editary = { value4 };
			// For example, -type HBase passes, while -type HBASE fails with KAPM06223-E naming
			// HBASE; a null value puts a null element into the message arguments.
			if (value4 == null || !value4.equals(HBASE)) {
				_cdbLog.putException(methodName, "KAPM06223-E", editary);
				throw new InvalidOptionException(_cdbLog.getMessageWithID(
						"KAPM06223-E", editary));
			}
		}

		if (isSetOption(STATUSFILE)) {
			String value = getOptionValue(STATUSFILE);

			if (value == null) {
				String[] editary = { "null" };
				_cdbLog.putException(methodName, "KAPM06223-E", editary);
				throw new InvalidOptionException(_cdbLog.getMessageWithID(
						"KAPM06223-E", editary));
			} else {
				File statusfile = new File(value);
				String[] statusarray = { statusfile.toString() };

				if (!statusfile.exists()) {
					// 作成可能かどうかを確認する
					try {
						// The probe file is deleted straight away, so no file is left behind; only
						// an IOException counts as failure (KAPM06256-E), and the boolean results
						// are not checked.
						statusfile.createNewFile();
						statusfile.delete();
					} catch (IOException e) {
						String[] editaray = { statusfile.toString() };
						_cdbLog.putException(methodName, "KAPM06256-E", editaray);
						throw new InvalidOptionException(_cdbLog.getMessageWithID(
								"KAPM06256-E", editaray));
					}
				} else if ((statusfile.exists()) && (statusfile.isDirectory())) {
					// An existing regular file is accepted as it is; only an existing directory is
					// rejected, with KAPM06220-E.
					_cdbLog.putException(methodName, "KAPM06220-E", statusarray);
					throw new InvalidOptionException(_cdbLog.getMessageWithID(
							"KAPM06220-E", statusarray));
				}
			}
		}
		_cdbLog.putEnd(methodName, "KAPM06202-I");
	}

	/**
	 * Eight names are registered here; of these, checkOption requires ibuser, ibpass, ibdbfile and
	 * csvdir, plus exactly one of converter and type.
	 */
	public void setSupportOption() {
		final String methodName = "setSupportOption";
		_cdbLog.putStart(methodName, "KAPM06201-I");

		_supportOptions.add(IBUSER);
		_supportOptions.add(IBPASS);
		_supportOptions.add(IBDBFILE);
		_supportOptions.add(CSVDIR);
		_supportOptions.add(CONVERTER);
		_supportOptions.add(TYPE);
	    _supportOptions.add(NOLOG);
		_supportOptions.add(STATUSFILE);

		_cdbLog.putEnd(methodName, "KAPM06202-I");
	}
}
