/*
 * Loads parameter XML files from the work directory under a home directory and flattens their
 * settings into maps. getParameterMap lists the .xml files directly in that directory and passes
 * each to getHandler. getHandler validates the file against a DTD under the home directory and
 * returns a PrmFileHandler, whose getSysPrm map is added to a Vector. getPrmMap takes a map keyed
 * by target type and copies its RD area and file system settings into one flat map, filling
 * defaults for optional keys; the string constants are the keys of these maps.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXParseException;

/**
 * GetSysコンポーネント（SYS、SRC作成依頼パラメータ取得）。<p>
 * GetSysコンポーネント（SYS、SRC作成依頼パラメータ取得）<p>
 */
public class GetSys {

	/** 本クラスのクラス名 */
	protected static final String className = "GetSys";

	/** ログコンポーネント */
	static DBSetupLogger _log = new DBSetupLogger(className);

	/** SYSファイル サイズ */
	protected static final String SYS_FILESYS_SIZE = "sys_filesys_size";

	/** 最大ファイル数 */
	protected static final String SYS_MAX_FILE_COUNT = "sys_max_file_count";

	/** ファイル名 */
	protected static final String SYS_FILESYS_NAME = "sys_filesys_name";

	/** 増分ファイル数 */
	protected static final String SYS_MAX_INCREMENT_FILESYS_COUNT =
	                                "sys_max_increment_filesys_count";

	/** データベースファイル種別 */
	protected static final String SYS_FILESYS_TYPE = "sys_filesys_type";

	/** 初期化後のファイル利用 */
	protected static final String SYS_INIT_USE = "sys_init_use";

	/** ＲＤエリア名 */
	protected static final String RD_RDAREA_NAME = "rd_rdarea_name";

	/** ＲＤエリア サイズ */
	protected static final String RD_PAGE_LENG = "rd_page_leng";

	/** セグメント サイズ */
	protected static final String RD_SEGMENT_SIZE = "rd_segment_size";

	/** 初期セグメント数 */
	protected static final String RD_INIT_SEGMENT_COUNT = "rd_init_segment_count";

	/** 変更データの最大数 */
	protected static final String RD_GBUF_COUNT = "rd_gbuf_count";

	/** グローバルバッファのバッファ内容出力無し */
	protected static final String RD_GBUF_SIZE = "rd_gbuf_size";

	/** 増加セグメント数 */
	protected static final String RD_INCREMENT_SEGMENT_COUNT = 
	"rd_increment_segment_count";

	/** ファイル名 */
	protected static final String RD_FILE_NAME = "rd_file_name";

	/** LOB 処理を行う */
	protected static final String RD_TYPE_LOB = "rd_type_lob";

	/** DTDSTART */
	private static final String DTD_START =
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<!DOCTYPE HcmdsParameters SYSTEM \"file:///";

	/** DTDEND */
	private static final String DTD_END =
	    "/conf/hcmdsdbsetup.dtd\">\n";

	/** 接尾辞 */
	private static final String SUFFIX_XML = ".xml";

	/**
	 * 同一フォルダ下にあるsrc/sysのxmlファイル情報を取得する。
	 *   @param srcsys     src/sysのxmlPath
	 *   @param hcmdshome  DTDファイルを参照するホームディレクトリ
	 *   @return PrmfileHandler
	 */
	public static PrmFileHandler getHandler(String srcsys, 
	                                        String hcmdshome)
	           throws FileNotFoundException, SecurityException, IOException {
		SequenceInputStream sis = null;

		_log.putStart("getHandler", "KAPM06301-I");

		try {
			String dtdStr = DTD_START + hcmdshome + DTD_END;

			InputStream istrStart = new ByteArrayInputStream(
			                              dtdStr.getBytes("UTF-8"));
			InputStream istrRead = new FileInputStream(srcsys);
			sis = new SequenceInputStream(istrStart, istrRead);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// The validating parser checks the document against that DTD, so the DTD file must be
			// readable at parse time.
			spf.setValidating(true);

			SAXParser parser = spf.newSAXParser();
			PrmFileHandler inputFile = new PrmFileHandler();
			// PrmFileHandler receives the SAX events and holds the parsed parameters once parse
			// returns.
			parser.parse(sis, inputFile);

			return inputFile;
		} catch( UnsupportedEncodingException e ) {
			// Every failure is logged and printed to standard error under its own message ID, and
			// the method then returns null instead of throwing.
			_log.putException("getHandler", "KAPM06312-E", e);
			String errlog = _log.getMessageWithID("KAPM06312-E");
			System.err.println(errlog);
			return null;
		} catch( IOException e ) {
			// A missing or unreadable file lands here, since FileNotFoundException is an
			// IOException, and the message carries the file path.
			String strlog[] = new String[1];
			strlog[0] = srcsys;
			_log.putException("getHandler", "KAPM06310-E", strlog, e);
			String errlog = _log.getMessageWithID("KAPM06310-E", strlog);
			System.err.println(errlog);
			return null;
		} catch( SAXParseException e) {
			_log.putException("getHandler", "KAPM06318-E", e);
			String errlog = _log.getMessageWithID("KAPM06318-E");
			System.err.println(errlog);
			return null;
		} catch( Exception e) {
			_log.putException("getHandler", "KAPM06399-E", e);
			String errlog = _log.getMessageWithID("KAPM06399-E");
			System.err.println(errlog);
			return null;
		} finally {
			// Closing the sequence stream also closes the file stream inside it.
			if (sis != null) { sis.close(); sis = null; }
			_log.putEnd("getHandler", "KAPM06302-I");
		}
	}

	/**
	 * getPrmMapメソッド。
	 * SRC/SYSファイルの設定値を取得する。
	 * @param  prmMap      SRC、SYSファイル設定値格納用MAP
	 * @param  targetType  CreateRDArea/CreateFileSystem
	 * 
	 * @return     srcsysMap  SRC、SYSファイル設定値格納用MAP
	 */
	public static HashMap getPrmMap(HashMap prmMap, String targetType)
	                                                   throws Exception {

		_log.putStart("getPrmMap", "KAPM06301-I");

		try {
			// 返却用変数の宣言
			HashMap srcsysMap = new HashMap();
			HashMap fileSysPrm = new HashMap();
			HashMap rdAreaPrm = new HashMap();
			// prmMap.get(targetType) and its RDAreaParameter and FileSystemParameter entries must
			// all be maps. A missing one throws NullPointerException and a wrong type throws
			// ClassCastException, and both reach the caller.
			HashMap srcdata = (HashMap)prmMap.get(targetType);
			rdAreaPrm = (HashMap)srcdata.get("RDAreaParameter");
			// Keys absent from the source are stored with a null value.
			srcsysMap.put(RD_INIT_SEGMENT_COUNT, (String)rdAreaPrm.get(RD_INIT_SEGMENT_COUNT));
			// This copy and the SYS_FILE_NAME copy below use upper-case literal keys, not the
			// lower-case constants, in both the source and the result map.
			srcsysMap.put("RD_FILE_NAME", (String)rdAreaPrm.get("RD_FILE_NAME"));

			// An absent or empty increment count becomes an empty string, so the result always
			// holds this key with a non-null value.
			if (!rdAreaPrm.containsKey(RD_INCREMENT_SEGMENT_COUNT)) {
				srcsysMap.put(RD_INCREMENT_SEGMENT_COUNT, "");
			} else {
				String incremented_refer1 = (String)rdAreaPrm.get(
				                                    RD_INCREMENT_SEGMENT_COUNT);

				if (incremented_refer1 == null
				    || incremented_refer1.equals("")) {
					srcsysMap.put(RD_INCREMENT_SEGMENT_COUNT, "");
				} else {
					srcsysMap.put(RD_INCREMENT_SEGMENT_COUNT,
					              incremented_refer1);
				}
			}

			// rd_page_leng, rd_segment_size, rd_gbuf_count, rd_gbuf_size and rd_type_lob are
			// copied only for CreateRDArea; for any other type these keys are absent from the
			// result. Example: a source without rd_type_lob yields rd_type_lob FALSE.
			if (targetType != null && targetType.equals("CreateRDArea")) {
				srcsysMap.put(RD_PAGE_LENG, (String)rdAreaPrm.get(RD_PAGE_LENG));
				srcsysMap.put(RD_SEGMENT_SIZE, (String)rdAreaPrm.get(RD_SEGMENT_SIZE));
				srcsysMap.put(RD_GBUF_COUNT, (String)rdAreaPrm.get(RD_GBUF_COUNT));

				if (!rdAreaPrm.containsKey(RD_GBUF_SIZE)) {
					srcsysMap.put(RD_GBUF_SIZE, "");
				} else {					
					String buffer_refer1 = (String)rdAreaPrm.get(RD_GBUF_SIZE);

					if (buffer_refer1 == null || buffer_refer1.equals("")) {
						srcsysMap.put(RD_GBUF_SIZE, "");
					} else {
						srcsysMap.put(RD_GBUF_SIZE, buffer_refer1);
					}
				}

				if (!rdAreaPrm.containsKey(RD_TYPE_LOB)) {
					srcsysMap.put(RD_TYPE_LOB, "FALSE");
				} else {
					String lob_refer1 = (String)rdAreaPrm.get(RD_TYPE_LOB);

					if (lob_refer1 == null || lob_refer1.equals("")) {
						srcsysMap.put(RD_TYPE_LOB, "FALSE");
					} else {
						srcsysMap.put(RD_TYPE_LOB, lob_refer1);
					}
				}
			}
			fileSysPrm = (HashMap)srcdata.get("FileSystemParameter");
			srcsysMap.put(SYS_FILESYS_SIZE, (String)fileSysPrm.get(SYS_FILESYS_SIZE));
			srcsysMap.put(SYS_MAX_FILE_COUNT, (String)fileSysPrm.get(SYS_MAX_FILE_COUNT));
			srcsysMap.put("SYS_FILE_NAME", (String)fileSysPrm.get("SYS_FILE_NAME"));
			srcsysMap.put(SYS_MAX_INCREMENT_FILESYS_COUNT, 
			               (String)fileSysPrm.get(SYS_MAX_INCREMENT_FILESYS_COUNT));

			// An absent or empty file system type defaults to DB, and an absent or empty init use
			// setting defaults to FALSE in the next step.
			if (!fileSysPrm.containsKey(SYS_FILESYS_TYPE)) {
				srcsysMap.put(SYS_FILESYS_TYPE, "DB");
			} else {
				String database_refer1 = (String)fileSysPrm.get(SYS_FILESYS_TYPE);

				if (database_refer1 == null || database_refer1.equals("")) {
					srcsysMap.put(SYS_FILESYS_TYPE, "DB");
				} else {
					srcsysMap.put(SYS_FILESYS_TYPE, database_refer1);
				}
			}

			if (!fileSysPrm.containsKey(SYS_INIT_USE)) {
				srcsysMap.put(SYS_INIT_USE, "FALSE");
			} else {
				String filesystem_refer1 = (String)fileSysPrm.get(SYS_INIT_USE);

				if (filesystem_refer1 == null || filesystem_refer1.equals("")) {
					srcsysMap.put(SYS_INIT_USE, "FALSE");
				} else {
					srcsysMap.put(SYS_INIT_USE, filesystem_refer1);
				}
			}

			return srcsysMap;
		} finally {
			_log.putEnd("getPrmMap", "KAPM06302-I");
		}
	}

	/**
	 * src/sysのXmlファイルを解析する。
	 *   @param  hcmdshome  ホームディレクトリ
	 *   @return parameterMap      ParameterMapのベクタ
	 */
	public static Vector getParameterMap(String hcmdshome) throws Exception {

		_log.putStart("getParameterMap", "KAPM06301-I");

		try {
			Vector vparameterMap = new Vector();
			// Parameter files are looked up directly in hcmdshome/database/work, and
			// subdirectories are not searched.
			String xmlcody_sysprmlog = hcmdshome + "/database/work";

			// A missing directory gives an empty Vector. If the path exists but is not a
			// directory, list returns null and the loop throws NullPointerException.
			File pathnamexml = new File(xmlcody_sysprmlog);

			// ディレクトリが存在する場合のみ実行
			if (pathnamexml.exists()) {
				// ディレクトリパスを取得
				String xmlpath = pathnamexml.getPath();
				// ディレクトリ直下のファイルを配列で取得
				String xmlfile[] = pathnamexml.list();

				// ディレクトリ直下のxmlファイル用ループ
				for (int i = 0; i < xmlfile.length; i++) {

					// File.list gives no guaranteed order, so the Vector follows the file system's
					// order. The .xml test is case-sensitive.
					if (xmlfile[i].endsWith(SUFFIX_XML)) {
						// 作成依頼パラメータファイル取得
						File sysfile = new File(xmlpath, xmlfile[i]);
						// 作成依頼パラメータのハンドラ取得
						PrmFileHandler prmhandAll = getHandler(
						                                   sysfile.getPath(),
						                                   hcmdshome);
						// MAP作成
						HashMap parameterMapAll = prmhandAll.getSysPrm();
						// getHandler returns null on a read or parse error. The getSysPrm call
						// above then throws NullPointerException, which ends the whole scan.
						vparameterMap.add(parameterMapAll);
					}
				}
			}
        return vparameterMap;
        
		} finally {
			_log.putEnd("getParameterMap", "KAPM06302-I");
		}
	}
}
