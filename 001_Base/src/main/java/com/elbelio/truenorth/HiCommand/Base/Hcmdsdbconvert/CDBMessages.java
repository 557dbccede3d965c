/*
 * Holds the messages of hcmdsdbconvert as rows of id, level and text. They cover the traces and
 * progress of the conversion from InterBase, the option and file checks, converter file errors,
 * table creation and the load. CDBLogger builds its logger on this class, and its en_US bundle
 * lookup reads these rows through getContents.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * Messages of hcmdsdbconvert: rows {id, level, text}.
 */
public class CDBMessages extends HbaseLogBundle {
	/**
	 * Returns the static table itself, so every instance of the bundle shares the same rows.
	 */
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * The level does not follow the id suffix. Every -E row has 10 and every -W row has 20, but
	 * the -I rows split three ways: 30 for method, statement and element traces, 20 for table,
	 * file and load steps, and 10 for the start and end of the conversion and the progress rows
	 * KAPM06257-I and KAPM06258-I. Placeholders are numbered from {0} in the order of the
	 * parameters, as in ({0}/{1}) of the progress rows. A quote around a placeholder is written \"
	 * in the Java string, as in the column \"{3}\".
	 */
	static final Object[][] contents = {
		{"KAPM06201-I", "30", "The method has started."},
		{"KAPM06202-I", "30", "The method has finished."},
		{"KAPM06203-E", "10", "The class information (TNB_ClassMetaInfo) has not been read."},
		{"KAPM06204-I", "30", "A select statement for the table {0} is being created."},
		{"KAPM06205-I", "30", "The select statement for the table {0} has been created. (SQL = {1})"},
		{"KAPM06206-E", "10", "The InterBase database file cannot be used."},
		{"KAPM06207-E", "10", "The property information (TNB_PropertyMetaInfo) has not been read."},
		{"KAPM06208-W", "20", "No table is created for the class {0}, because it is a class of the common component."},
		{"KAPM06209-I", "30", "The table of the class {0} is being defined."},
		{"KAPM06210-I", "30", "A property of the class {0} has been read. (order = {1})"},
		{"KAPM06211-I", "30", "A create table statement for the class {0} is being created."},
		{"KAPM06212-I", "30", "Property {0} (type = {1}, length = {2}) becomes the column \"{3}\" {4}."},
		{"KAPM06213-I", "30", "The SQL statement for {0} has been created. (SQL = {1})"},
		{"KAPM06214-E", "10", "InterBase is not running."},
		{"KAPM06215-E", "10", "Communication with InterBase has failed."},
		{"KAPM06217-E", "10", "The specified options are invalid."},
		{"KAPM06218-E", "10", "The directory could not be created. (directory = {0})"},
		{"KAPM06219-E", "10", "The specified path is not a directory. (path = {0})"},
		{"KAPM06220-E", "10", "The specified path is not a file. (path = {0})"},
		{"KAPM06221-E", "10", "The InterBase database file does not exist. (file = {0})"},
		{"KAPM06222-E", "10", "The converter file does not exist. (file = {0})"},
		{"KAPM06223-E", "10", "The option value is invalid. (value = {0})"},
		{"KAPM06224-E", "10", "The combination of options is invalid."},
		{"KAPM06225-I", "20", "The file exists. (file = {0})"},
		{"KAPM06226-E", "10", "The file does not exist. (file = {0})"},
		{"KAPM06227-I", "20", "The data of the table {0} has been loaded."},
		{"KAPM06228-E", "10", "The data of the file {0} could not be loaded."},
		{"KAPM06229-E", "10", "The data could not be loaded into the table {0}."},
		{"KAPM06230-E", "10", "The load ended abnormally. (return code = {0})"},
		{"KAPM06231-E", "10", "The version upgrade of the database has failed."},
		{"KAPM06232-E", "10", "An SQL exception occurred."},
		{"KAPM06233-I", "30", "{0}: {1}"},
		{"KAPM06234-E", "10", "A table name is not specified."},
		{"KAPM06235-E", "10", "The element {0} is not supported."},
		{"KAPM06236-I", "30", "The element {0} has ended."},
		{"KAPM06237-I", "30", "An element has ended."},
		{"KAPM06238-I", "30", "{0} = \"{1}\" (start = {2}, length = {3})"},
		{"KAPM06239-E", "10", "The converter file contains an error."},
		{"KAPM06240-W", "20", "The converter file contains a problem."},
		{"KAPM06241-E", "10", "The converter file contains a fatal error."},
		{"KAPM06242-E", "10", "A class has no properties. (length = {0})"},
		{"KAPM06243-E", "10", "The converter file could not be read. ({0})"},
		{"KAPM06244-E", "10", "A value is too long. (type = {0}, length = {1})"},
		{"KAPM06245-E", "10", "The DBMS has not started."},
		{"KAPM06246-I", "20", "The table {0} has been created."},
		{"KAPM06247-E", "10", "The table {0} could not be created."},
		{"KAPM06248-I", "10", "The database conversion ended normally."},
		{"KAPM06249-E", "10", "An unexpected exception occurred."},
		{"KAPM06250-I", "20", "The data of the table {0} has been read."},
		{"KAPM06251-E", "10", "The data of the table {0} could not be read."},
		{"KAPM06252-E", "10", "Authentication has failed at {0}."},
		{"KAPM06253-E", "10", "The application name is invalid. (name = {0})"},
		{"KAPM06254-W", "20", "No data is read from the table {0}, because its class is abstract."},
		{"KAPM06255-I", "10", "The database conversion has started."},
		{"KAPM06256-E", "10", "The status file cannot be created. (file = {0})"},
		{"KAPM06257-I", "10", "Exporting the data... ({0}/{1})"},
		{"KAPM06258-I", "10", "Loading the data... ({0}/{1})"},
		{"KAPM06259-E", "10", "The file {0} does not exist in the database directory."},
		{"KAPM06260-I", "20", "The load has started."},
		{"KAPM06261-I", "20", "The load has finished."}
	};
}
