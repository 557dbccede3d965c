/*
 * Works through the applications one at a time, setting PDUSER to the application's database user
 * before its export or import step. Export reads the user's tables from JDBC metadata, writes a
 * column list and a CREATE TABLE file for each table, then unloads the rows with pdrorg through
 * AuthDataExport. Import first recreates the schema and every table from the .sql files, then
 * loads each .csv with pdload through AuthDataImport. A nonzero exit code from any tool stops the
 * whole run with PDCommandExecuteException.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbmove;

import com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove.AuthDataExport;
import com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove.AuthDataImport;
import com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove.PDCommandExecuteException;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBAccesser;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBEnvironmentSetup;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBProperties;
import com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2.HDBAccessor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Moves the database data of the installed applications out to a directory and back in
 * (hcmdsdbclustersetup rebuilds the database in between). An application's data are the tables
 * that its database user owns. They are kept in &lt;dir&gt;/&lt;application&gt;/ as hcmdsauthmove
 * keeps its tables: &lt;table&gt;.csv, unloaded with the database's pdrorg, and
 * &lt;table&gt;_columnctr.txt, the table's columns in double quotes, one a line, and &lt;table&gt;.sql,
 * the CREATE TABLE of its columns. The import makes the user's schema and each table that is not
 * there (the rebuild drops them), then loads each file with pdload in place of the table's rows.
 */
public class Hcmdsdbmove {
	/**
	 * The parameter maps of the installed applications (hcmdsdbsetup2.GetSys.getParameterMap), set
	 * by the caller before main_loop.
	 */
	public static Vector _hcmdsInstalledPP = null;

	private static final String SUFFIX_CSV = ".csv";
	private static final String SUFFIX_COLUMN = "_columnctr.txt";
	private static final String SUFFIX_SQL = ".sql";

	/**
	 * @param apps the names of the applications (String)
	 * @param isImport true: load the data from dir; false: unload them to dir
	 * @param dir the directory of the data
	 * @throws Exception the database or a file cannot be used, or a tool failed (its exit code
	 *         and error output in the message)
	 */
	public void main_loop(Iterator apps, boolean isImport, String dir) throws Exception {
		// One setup object serves every application; clearHDBInfo in finally runs even when an
		// application fails, and the applications after the failing one are skipped.
		HDBEnvironmentSetup env = new HDBEnvironmentSetup();
		try {
			while (apps.hasNext()) {
				String app = (String) apps.next();
				HDBProperties properties = new HDBProperties(app);
				// the tools work as the application's database user
				env.putenv("PDUSER=" + properties.getUser() + "/" + properties.getPassword());
				// Each application has its own subdirectory named after it, for example dir/app.
				File appDir = new File(dir, app);
				if (isImport) {
					importData(app, properties, appDir);
				} else {
					exportData(properties, appDir);
				}
			}
		} finally {
			env.clearHDBInfo();
		}
	}

	private void exportData(HDBProperties properties, File appDir) throws Exception {
		// An existing directory is reused, and the table's .sql and _columnctr.txt files already
		// in it are overwritten.
		if (!appDir.isDirectory() && !appDir.mkdirs()) {
			throw new IOException("The directory cannot be made. (" + appDir + ")");
		}
		HDBAccesser accesser = new HDBAccesser(properties);
		try {
			DatabaseMetaData meta = accesser.getConnection().getMetaData();
			// getTables reads its schema argument as a LIKE pattern, so the user name is escaped;
			// otherwise a user named A_B would also match AXB.
			String schema = escape(meta, properties.getUser());
			// The names are collected first, so the getTables result set is closed before the
			// getColumns query and the tool run for each table.
			List<String> tables = new ArrayList<String>();
			try (ResultSet rs = meta.getTables(null, schema, "%", new String[] { "TABLE" })) {
				while (rs.next()) {
					tables.add(rs.getString("TABLE_NAME"));
				}
			}
			for (String table : tables) {
				// create stays empty until the first column, which adds the CREATE TABLE head;
				// each later column adds a comma. For example, columns A CHAR(4) and B INTEGER
				// give CREATE TABLE "T"("A" CHAR(4), "B" INTEGER).
				StringBuilder create = new StringBuilder();
				try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(appDir, table + SUFFIX_COLUMN)), "UTF-8");
						ResultSet rs = meta.getColumns(null, schema, escape(meta, table), "%")) {
					while (rs.next()) {
						// Each column name is written in double quotes on its own line, ending in
						// a plain newline, in the order getColumns returns them.
						writer.write("\"" + rs.getString("COLUMN_NAME") + "\"\n");
						create.append(create.length() == 0 ? "CREATE TABLE \"" + table + "\"(" : ", ")
							.append("\"" + rs.getString("COLUMN_NAME") + "\" " + type(rs));
					}
				}
				// The closing parenthesis is added here, after the loop has added every column.
				Files.write(new File(appDir, table + SUFFIX_SQL).toPath(), (create + ")").getBytes("UTF-8"));
				AuthDataExport export = new AuthDataExport(table, table, appDir.getPath());
				// exec returns the tool's exit code, and check turns any value other than 0 into
				// an exception that includes the tool's error output.
				check("pdrorg", table, export.exec(), export.getStdErrString());
			}
		} finally {
			accesser.close();
		}
	}

	private void importData(String app, HDBProperties properties, File appDir) throws Exception {
		// list returns null when appDir is missing or is not a directory; an empty directory gives
		// an empty array, and then only the schema is created.
		String[] files = appDir.list();
		if (files == null) {
			throw new FileNotFoundException(appDir.getPath());
		}
		// the rebuild dropped the user's schema and tables: they are made again where missing
		// (HDBAccessor passes over what is there already)
		check("CREATE SCHEMA", app, HDBAccessor.execute("CREATE SCHEMA AUTHORIZATION \"" + properties.getUser() + "\"", app), "");
		// Every table is created before any load, so each load finds its table whatever order list
		// returns the files in.
		for (int i = 0; i < files.length; i++) {
			if (files[i].endsWith(SUFFIX_SQL)) {
				String sql = new String(Files.readAllBytes(new File(appDir, files[i]).toPath()), "UTF-8");
				check("CREATE TABLE", files[i], HDBAccessor.execute(sql, app), "");
			}
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].endsWith(SUFFIX_CSV)) {
				// The table name is the file name without .csv; for example, USERS.csv loads table
				// USERS.
				String table = files[i].substring(0, files[i].length() - SUFFIX_CSV.length());
				AuthDataImport load = new AuthDataImport(table, table, appDir.getPath());
				check("pdload", table, load.exec(), load.getStdErrString());
			}
		}
	}

	/** A column's type as CREATE TABLE names it, with the length of a character or decimal type. */
	private static String type(ResultSet column) throws SQLException {
		// Only CHAR and VARCHAR get (COLUMN_SIZE), and only NUMERIC and DECIMAL get
		// (COLUMN_SIZE,DECIMAL_DIGITS); for example, DECIMAL with size 10 and 2 digits gives
		// DECIMAL(10,2). Every other type gets its bare TYPE_NAME.
		int type = column.getInt("DATA_TYPE");
		String size = type == Types.CHAR || type == Types.VARCHAR ? "(" + column.getInt("COLUMN_SIZE") + ")"
			: type == Types.NUMERIC || type == Types.DECIMAL ? "(" + column.getInt("COLUMN_SIZE") + "," + column.getInt("DECIMAL_DIGITS") + ")" : "";
		return column.getString("TYPE_NAME") + size;
	}

	/** A name as a search pattern of the database's catalog that matches only itself. */
	private static String escape(DatabaseMetaData meta, String name) throws Exception {
		String esc = meta.getSearchStringEscape();
		// The escape string is doubled first, so the escapes added later for _ and % are not
		// doubled again; with escape \ the name A_B becomes A\_B.
		return name.replace(esc, esc + esc).replace("_", esc + "_").replace("%", esc + "%");
	}

	private static void check(String tool, String table, int code, String stdErr) throws PDCommandExecuteException {
		// Only 0 counts as success; stdErr is added as given, and it is empty for the SQL steps.
		if (code != 0) {
			throw new PDCommandExecuteException("Command " + tool + " returns value " + code + " for the table " + table + ". "
				+ stdErr);
		}
	}
}
