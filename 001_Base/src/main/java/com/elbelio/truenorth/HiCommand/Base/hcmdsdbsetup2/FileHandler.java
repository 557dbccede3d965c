/*
 * Reads and rewrites comma-separated record files line by line in UTF-8, skipping a leading byte
 * order mark on read. Three methods scan a file for a record whose chosen fields equal the
 * arguments. One method collects the trailing fields of every record with a given first field. Two
 * methods rewrite the file in full: one keeps every non-empty line and adds a record at the end,
 * the other drops records whose first two fields match. Both rewrites build the whole new content
 * in memory and hand it to outFile, which replaces the file's content; every method logs a start
 * message on entry and an end message in its finally block.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2;

import com.elbelio.truenorth.HiCommand.Base.Common.HBaseLineReader;
import com.elbelio.truenorth.HiCommand.Base.Common.HBaseTextTool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * ファイル操作処理。<p>
 * trueNorthファイル操作処理。
 * RDエリア情報ファイル等の操作を行う。<p>
 */
public class FileHandler {
	/** クラス名 */
	private static final String CLASS_NAME = "FileHandler";

	/** ログコンポーネント */
	static DBSetupLogger _log = new DBSetupLogger(CLASS_NAME);

	/**
	 * ポイント情報存在確認<p>
	 * RDエリア情報ファイルにポイント情報が
	 * 存在するかを確認し結果を返す。<p>
	 * 
	 * @param  targetRFName RDエリア名(1番目の項目)
	 * @param  targetPoint  RDエリアファイルのフルパス(4番目の項目)
	 * @param  areaPath     RDエリア情報格納ファイルのフルパス
	 * @return              true : 存在する、false : 存在しない
	 * @throws              FileNotFoundException、
	 *                      SecurityException、IOException
	 */
	public static boolean getRDAreaPoint(String targetRFName,
	                                      String targetPoint, String areaPath)
	                               throws FileNotFoundException, SecurityException,
	                                      IOException {
		// Opened only when the file exists; the finally block closes it on every exit, including
		// the early return on a match.
		BufferedReader br = null;

		_log.putStart("getRDAreaPoint", "KAPM06301-I");

		try {
			File rdandpoint = new File(areaPath);

			// A missing path or a directory counts as no match rather than an error.
			if (rdandpoint.exists() && rdandpoint.isFile()) {

				// RDエリア情報ファイルを読み込むBufferedReaderの生成
				br = new HBaseLineReader(new InputStreamReader(
				          HBaseTextTool.skipBom(new FileInputStream(rdandpoint)),
				          "UTF-8"));
				// RDエリア情報ファイル読み込み
				String record = null;

				while( (record = br.readLine()) != null ) {

					// Empty lines are skipped, and a line of only spaces or tabs gives no token
					// below, so it is skipped too.
					if (record != null && !record.equals("")) {
						// 区切り文字「,」で分ける
						StringTokenizer st = new StringTokenizer(record);

						// 行末に達するまで5項目ずつ繰り返し
						while (st.hasMoreTokens()) {
							// Each pass takes the next five fields, so a line of ten fields is
							// checked as two records. nextToken throws NoSuchElementException when
							// fewer fields remain, and the catch below turns that into false even
							// if a later line would have matched.
							String ary[] = new String[5];
							// The tokenizer was built with whitespace delimiters, so hasMoreTokens
							// above only tests for a non-blank line; nextToken(",") switches the
							// delimiter set to the comma for the rest of the line. Adjacent commas
							// count as one delimiter, so an empty field is skipped and the
							// following fields shift left.
							ary[0] = st.nextToken(",");

							if (ary[0] != null) {
								ary[1] = st.nextToken(",");

								if (ary[1] != null) {
									ary[2] = st.nextToken(",");

									if (ary[2] != null) {
										ary[3] = st.nextToken(",");
										ary[4] = st.nextToken(",");
									}
								}
							}

							// A match needs field 1 to equal targetRFName and field 4 to equal
							// targetPoint; fields 2, 3 and 5 are read only to step past them.
							// Example: targetRFName RD01 with targetPoint /data/rd01 matches the
							// line RD01,srv,f1,/data/rd01,100 and returns true.
							if (ary[0] != null && targetRFName != null
							    && targetPoint != null && ary[3] != null 
							    && ary[0].equals(targetRFName)
							    && ary[3].equals(targetPoint)) {

								return true;
							}
						}
					}
				}

				return false;
			} else {
				return false;
			}
		} catch (Exception e) {
			// Any failure while opening or reading, including a short line, is reported as no
			// match.
			return false;
		} finally {
			// If close throws IOException here, that exception leaves the method in place of the
			// result.
			if (br != null) { br.close(); br = null; }
			_log.putEnd("getRDAreaPoint", "KAPM06302-I");
		}
	}

	/**
	 * ポイント情報存在確認<p>
	 * SYSファイル情報ファイルにポイント情報が
	 * 存在するかを確認し結果を返す。<p>
	 * 
	 * @param  targetRFName  サーバ名
	 * @param  targetPoint   ファイル名
	 * @param  sysFileName   SYSファイル名格納のフルパス
	 * @return               true : 存在する、false : 存在しない
	 * @throws               FileNotFoundException、
	 *                       SecurityException、IOException
	 */
	public static boolean getSysFilePoint(String targetRFName,
	                                       String targetPoint, String sysFileName)
	                                throws FileNotFoundException,
	                                       SecurityException, IOException {
		BufferedReader br = null;

		_log.putStart("getSysFilePoint", "KAPM06301-I");

		try {
			File sysfileName = new File(sysFileName);

			// A missing file or a directory returns false without reading anything.
			if (sysfileName.exists() && sysfileName.isFile()) {

				// SYSファイル情報ファイルを読み込むBufferedReaderの生成
				br = new HBaseLineReader(new InputStreamReader(
				          HBaseTextTool.skipBom(new FileInputStream(sysfileName)),
				          "UTF-8"));
				// SYSファイル情報ファイル読み込み
				String record = null;

				while( (record = br.readLine()) != null ) {

					if (record != null && !record.equals("")) {
						String ary[] = new String[5];
						// 区切り文字「,」で分ける
						StringTokenizer st = new StringTokenizer(record);

						// One record as setRDAreaPoint writes it: application, RD area, CREATE or
						// EXPAND, RD area file entry, system file path. A shorter line throws here,
						// and the catch below returns false.
						for (int i = 0; i < ary.length; i++) {
							ary[i] = st.nextToken(",");
						}

						// The application and the system file path decide the match.
						if (ary[0] != null && targetPoint != null
						    && ary[0].equals(targetRFName)
						    && ary[4].equals(targetPoint)) {

							return true;
						}
					}
				}

				return false;
			} else {
				return false;
			}
		} catch (Exception e) {
			// A short line or any read failure ends the scan with false, so lines after it are
			// never checked.
			return false;
		} finally {
			if (br != null) { br.close(); br = null; }
			_log.putEnd("getSysFilePoint", "KAPM06302-I");
		}
	}

	/**
	 * RDエリア名重複チェック<p>
	 * DB情報を取得し、重複したRDエリア名がないかチェックする。<p>
	 * 
	 * @param  name     RDエリア名
	 * @param  serverId サーバ名
	 * @param  operName RDエリア情報格納ファイルのフルパス
	 * @return          true : 存在する、false : 存在しない
	 * @throws          FileNotFoundException、
	 *                  SecurityException、IOException
	 */
	public static boolean judgRDAreaName(String name,
	                                      String serverId, String operName)
	                               throws FileNotFoundException, SecurityException,
	                                      IOException {
		BufferedReader br = null;

		_log.putStart("judgRDAreaName", "KAPM06301-I");

		// This method has no catch. A read failure, or a line with a first field but no second,
		// reaches the caller as IOException or NoSuchElementException.
		try {
			File rdAreaName = new File(operName);

			if (rdAreaName.exists() && rdAreaName.isFile()) {

				InputStream fis = null;
				fis = new FileInputStream(rdAreaName);
				fis = HBaseTextTool.skipBom(fis);
				// RDエリア情報ファイルを読み込むBufferedReaderの生成
				br = new HBaseLineReader(new InputStreamReader(fis,
				          "UTF-8"));
				// RDエリア情報ファイル読み込み
				String record = null;
				String ary[] = null;

				while( (record = br.readLine()) != null ) {

					if (record != null && !record.equals("")) {
						// 区切り文字「,」で分ける
						StringTokenizer st = new StringTokenizer(record);

						// 行頭の2項目のみ判定する
						if (st.hasMoreTokens()) {
							ary = new String[5];
							ary[0] = st.nextToken(",");

							if (ary[0] != null) {
								ary[1] = st.nextToken(",");

								// A record matches when field 1 equals name and field 2 equals
								// serverId, and later fields are ignored. Example: name RD01 with
								// serverId srv matches RD01,srv,f1,/data/rd01,100 but not
								// RD01,other,f1,/data/rd01,100.
								if (ary[1] != null
								    && ary[0].equals(name)
								    && ary[1].equals(serverId)) {

									return true;
								}
							}
						}
					}
				}
				return false;
			} else {
				return false;
			}
		} finally {
			if (br != null) { br.close(); br = null; }
			_log.putEnd("judgRDAreaName", "KAPM06302-I");
		}
	}

	/**
	 * パス情報取得<p>
	 * RDエリア情報ファイルからパス情報を
	 * 取得する。<p>
	 * 
	 * @param  Name         RDエリア名
	 * @param  rdAreaPoint  RDエリア情報格納ファイルのフルパス
	 * @return              パス情報
	 * @throws              FileNotFoundException、
	 *                      SecurityException、IOException
	 */
	public static Vector getRDAreaName(String Name, String rdAreaPoint)
	                            throws FileNotFoundException, SecurityException,
	                                   IOException {
		BufferedReader br = null;

		_log.putStart("getRDAreaPath", "KAPM06301-I");

		try {
			// This Vector is returned empty when the file is missing or no record has a matching
			// first field.
			Vector rdAreaName = new Vector();

			File rdandpoint = new File(rdAreaPoint);

			if (rdandpoint.exists() && rdandpoint.isFile()) {

				InputStream fis = null;
				fis = new FileInputStream(rdandpoint);
				fis = HBaseTextTool.skipBom(fis);
				// RDエリア情報ファイルを読み込むBufferedReaderの生成
				br = new HBaseLineReader(new InputStreamReader(fis,
				          "UTF-8"));
				// RDエリア情報ファイル読み込み
				String record = null;

				while( (record = br.readLine()) != null ) {

					if (record != null && !record.equals("")) {
						String ary0 = null;
						String ary1 = null;
						String ary2 = null;
						String ary3 = null;
						String ary4 = null;
						// 区切り文字「,」で分ける
						StringTokenizer st = new StringTokenizer(record);

						if (st.hasMoreTokens()) {
							ary0 = st.nextToken(",");

							if (ary0 != null) {
								ary1 = st.nextToken(",");

								if (ary1 != null) {
									ary2 = st.nextToken(",");

									if (ary2 != null) {
										ary3 = st.nextToken(",");

										// With the delimiter changed to the newline, the next
										// token starts at the comma that ended field 4 and runs to
										// the end of the line. Field 5 therefore keeps any further
										// commas, and a line ending in a bare comma yields an
										// empty field 5.
										if (ary3 != null) {
											// 行の残り全体(先頭の「,」を除く)
											ary4 = st.nextToken("\n")
											         .substring(1);
										}
									}
								}
							}
						}

						// Example: for Name RD01 the line RD01,srv,f1,/data/rd01,100 adds {srv,
						// f1, /data/rd01, 100}. A line that ends after its fourth field throws
						// NoSuchElementException out of the method, since nothing here catches it.
						if (ary0 != null && ary1 != null && ary2 != null
						    && ary3 != null && ary4 != null
						    && ary0.equals(Name)) {
							String ary[] = new String[4];
							ary[0] = ary1;
							ary[1] = ary2;
							ary[2] = ary3;
							ary[3] = ary4;
							// Each element is a String[4] holding fields 2 to 5, and the elements
							// follow file order.
							rdAreaName.add(ary);
						}
					}
				}
			}

			return rdAreaName;
		} finally {
			if (br != null) { br.close(); br = null; }
			_log.putEnd("getRDAreaPath", "KAPM06302-I");
		}
	}

	/**
	 * RDエリア情報設定<p>
	 * 引数の情報をDB情報ファイルに記録する。<p>
	 * 
	 * @param  rdAreaName    RDエリア名
	 * @param  RFServerName  サーバ名
	 * @param  filepoint     ファイル名
	 * @param  pathpoint     RDエリアファイルのフルパス
	 * @param  rfsize        サイズ
	 * @param  rdAreaPath    RDエリア情報格納ファイルのフルパス
	 */
	public static void setRDAreaPoint(String rdAreaName, String RFServerName,
	                                   String filepoint, String pathpoint,
	                                   String rfsize, String rdAreaPath)
	                            throws FileNotFoundException, SecurityException,
	                                   IOException {
		BufferedReader br = null;

		_log.putStart("setRDAreaPoint", "KAPM06301-I");

		try {
			// Gathers the current content plus the new record, so outFile can write the whole file
			// back in one pass.
			StringBuffer outBuf = new StringBuffer();

			File rdandpoint = new File(rdAreaPath);

			// If the file is missing, the output holds only the new record, and outFile creates
			// the file.
			if (rdandpoint.exists() && rdandpoint.isFile()) {

				InputStream fis = null;
				fis = new FileInputStream(rdandpoint);
				fis = HBaseTextTool.skipBom(fis);
				// RDエリア情報ファイルを読み込むBufferedReaderの生成
				br = new HBaseLineReader(new InputStreamReader(fis,
				          "UTF-8"));
				// RDエリア情報ファイル読み込み
				String record = null;

				while( (record = br.readLine()) != null ) {

					// Empty lines are dropped from the rewritten file, and every kept line ends
					// with the platform line separator.
					if (record != null && !record.equals("")) {
						outBuf.append(record);
						outBuf.append(System.getProperty("line.separator"));
					}
				}
			}
			// The five fields are written in argument order exactly as given, even when an equal
			// record already exists. A comma inside a value becomes an extra field for the readers
			// above.
			StringBuffer record = new StringBuffer();
			record.append(rdAreaName);
			record.append(",");
			record.append(RFServerName);
			record.append(",");
			record.append(filepoint);
			record.append(",");
			record.append(pathpoint);
			record.append(",");
			record.append(rfsize);
			outBuf.append(record.toString());
			outBuf.append(System.getProperty("line.separator"));
			// The reader is already at end of file here. outFile replaces the content and writes
			// no byte order mark.
			outFile(rdAreaPath, outBuf);

		} finally {
			if (br != null) { br.close(); br = null; }
			_log.putEnd("setRDAreaPoint", "KAPM06302-I");
		}
	}

	/**
	 * RDエリア情報削除<p>
	 * 引数の情報をDB情報ファイルから削除する。<p>
	 * 
	 * @param  rdAreaName    RDエリア名
	 * @param  recserver     サーバ名
	 * @param  path          RDエリア情報格納ファイルのフルパス
	 */
	public static void delRDAreaPoint(String rdAreaName, String recserver,
	                                   String path)
	                            throws FileNotFoundException, SecurityException,
	                                   IOException {
		BufferedReader br = null;

		_log.putStart("delRDAreaPoint", "KAPM06301-I");

		try {
			File rdandpoint = new File(path);

			if (rdandpoint.exists() && rdandpoint.isFile()) {

				InputStream fis = null;
				fis = new FileInputStream(rdandpoint);
				fis = HBaseTextTool.skipBom(fis);
				// RDエリア情報ファイルを読み込むBufferedReaderの生成
				br = new HBaseLineReader(new InputStreamReader(fis,
					                                           "UTF-8"));

				// Holds the lines to keep, each followed by the platform line separator, and
				// becomes the new file content.
				StringBuffer errlog = new StringBuffer();
				// RDエリア情報ファイル読み込み
				String record = null;

				while( (record = br.readLine()) != null ) {

					// Empty and blank lines are not copied, so they disappear from the rewritten
					// file.
					if (record != null && !record.equals("")) {
						// 区切り文字「,」で分ける
						StringTokenizer st = new StringTokenizer(record);

						if (st.hasMoreTokens()) {
							String ary[] = new String[1];
							ary[0] = st.nextToken(",");

							if (ary[0] != null) {

								if (ary[0].equals(rdAreaName)) {

									// Only a record whose field 1 equals rdAreaName and whose
									// field 2 equals recserver is dropped. Example: deleting RD01
									// on srv keeps RD01,other,... and RD02,srv,... . A matching
									// first field with no second field throws
									// NoSuchElementException, and the file is left unchanged.
									if (!st.nextToken(",").equals(recserver)) {
										errlog.append(record);
										errlog.append(System.getProperty("line.separator"));
									}
								} else {
									errlog.append(record);
									errlog.append(System.getProperty("line.separator"));
								}
							}
						}
					}
				}
				// Reached only when the file exists, so a missing file stays missing. If every
				// record matched, the file is truncated to empty.
				outFile(path, errlog);
			}
		} finally {
			if (br != null) { br.close(); br = null; }
			_log.putEnd("delRDAreaPoint", "KAPM06302-I");
		}
	}

	/**
	 * ファイル出力<p>
	 * 引数取得情報をファイル出力する。<p>
	 * 
	 * @param  path     ファイル名
	 * @param  errLog   出力内容
	 */
	public static void outFile(String path, StringBuffer errLog)
	               throws FileNotFoundException, SecurityException, IOException {
		BufferedWriter bw = null;

		_log.putStart("outFile", "KAPM06301-I");
		try {
			// FileOutputStream without append truncates an existing file or creates a new one, so
			// the buffer becomes the entire content, encoded as UTF-8.
			bw = new BufferedWriter(new OutputStreamWriter(
			                                  new FileOutputStream(path),
			                                  "UTF-8"));
			bw.write(errLog.toString());
		} finally {
			if (bw != null) { bw.close(); bw = null; }
			_log.putEnd("outFile", "KAPM06302-I");
		}
	}
	/**
	 * ファイル削除<p>
	 * 引数取得情報からファイル削除する。<p>
	 * 
	 * @param  filePoint     削除ファイル名
	 * 
	 */
	public static void delFile(String filePoint)
	         throws FileNotFoundException, IOException, SecurityException {

		_log.putStart("delFile", "KAPM06301-I");

		try {
			File file = new File(filePoint);
			// The boolean result of delete is ignored, so a missing or undeletable file ends
			// without any error.
			file.delete();
		} finally {
			_log.putEnd("delFile", "KAPM06302-I");
		}
	}
}
