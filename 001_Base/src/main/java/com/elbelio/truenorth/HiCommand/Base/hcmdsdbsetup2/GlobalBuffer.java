/*
 * Appends one pdbuffer command line per RD area to an existing command file and writes the file
 * back. execute reads the file's non-empty lines and walks every parameter map in the Vector. For
 * each RDAREA1 to RDAREAn entry of a map, it gets the global buffer values through
 * GetSys.getPrmMap with CreateRDArea and builds the line. FileHandler.outFile rewrites the file
 * only after all lines are built.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2;

import com.elbelio.truenorth.HiCommand.Base.Common.HBaseLineReader;
import com.elbelio.truenorth.HiCommand.Base.Common.HBaseTextTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * GlobalBufferコンポーネント（グローバルバッファの設定）。<p>
 * GlobalBufferコンポーネント（グローバルバッファの設定）<p>
 */
public class GlobalBuffer {

	/** 本クラスのクラス名 */
	protected static final String CLASS_NAME = "GlobalBuffer";

	/** ログコンポーネント */
	static DBSetupLogger _log = new DBSetupLogger(CLASS_NAME);

	/** -w オプションに指定する値 */
	protected static final String PARSIZE = "20";

	/**
	 * executeメソッド。
	 *   @param  gbufPath      sqlファイルのフルパス
	 *   @param  vparameterMap ParameterMap[RDエリア名, ファイルサイズ....etc]のベクタ
	 *   @return 0:正常終了、255:異常終了
	 */
	public static int execute(String gbufPath, Vector vparameterMap) {
		BufferedReader br = null;

		_log.putStart("execute", "KAPM06301-I");

		try {
			File inputFile = new File(gbufPath);

			InputStream is = null;
			is = new FileInputStream(inputFile);
			is = HBaseTextTool.skipBom(is);
			br = new HBaseLineReader(new InputStreamReader(is, "UTF-8"));

			StringBuffer buf = new StringBuffer();
			String line = null;

			while ((line = br.readLine()) != null) {

				if (line != null && !line.equals("")) {
					buf.append(line);
					buf.append(System.getProperty("line.separator"));
				}
			}
			// With no parameters the file is still rewritten, which removes its empty lines.
			if (vparameterMap == null || vparameterMap.isEmpty()) {
				// パラメータがない場合は既存の内容のみ出力する
			} else {
				HashMap param = null;
				HashMap RDM = null;
				String appli = null;
				int num = 0;
				int yonngizu = 0;
				String segment = null;
				String segment1 = null;
				String flieName = null;
				String srcsysMap = "";
				HashMap hshRDarea = null;
				HashMap hshSRCSYS = new HashMap();
				Enumeration vparameterMapEnum = vparameterMap.elements();
				while (vparameterMapEnum.hasMoreElements()) {
					param = (HashMap)vparameterMapEnum.nextElement();
					appli = (String)param.get("APPLICATION");
					// nullでない場合
					if (appli != null) {
						RDM = (HashMap)param.get(appli);
						// RDAREA_CNT must be a decimal integer; a missing or non-numeric count
						// throws, and the method returns 255 with the file unchanged. Maps without
						// APPLICATION are skipped.
						num = Integer.parseInt((
						                            String)param.get("RDAREA_CNT"));
						for (int j = 1; j <= num; j++) {
							// The counter runs across all maps, not per map, so every line in one
							// run gets a distinct suffix.
							yonngizu++;
							hshRDarea = (HashMap)param.get("RDAREA" 
							                   + Integer.toString(j));
							segment = (String)hshRDarea.get("RD_NAME");
							HashMap prmMap = GetSys.getPrmMap(hshRDarea, 
							                         "CreateRDArea");
							srcsysMap = (String)prmMap.get(
							                                 GetSys.RD_GBUF_COUNT);
							segment1 = (String)prmMap.get(
							                                  GetSys.RD_GBUF_SIZE);
							// 現在時刻の下6桁をバッファ名に使用する
							flieName = Long.toString(new Date().getTime());
							// Example: time 1700000123456 gives 123456, and the third area overall
							// becomes PD1234563. Areas handled in the same millisecond share these
							// digits, so only the counter tells them apart.
							flieName = flieName.substring(
							                      flieName.length() - 6, 
							                          flieName.length());							
							// -l is added only when rd_gbuf_size is set, because getPrmMap turns
							// an absent value into an empty string.
							if (segment1 == null || segment1.equals("")) {
								buf.append("pdbuffer -a PD"
								               + flieName + yonngizu + " -n "
								               + srcsysMap + " -r " + segment
								               + " -w " + PARSIZE);
							} else {
								buf.append("pdbuffer -a PD"
								               + flieName + yonngizu + " -n "
								               + srcsysMap + " -l " + segment1
								               + " -r " + segment + " -w "
								               + PARSIZE);
							}
							buf.append(System.getProperty("line.separator"));
						}
					}
				}
			}
			// ファイル出力
			FileHandler.outFile(gbufPath, buf);
			// 正常終了
			return 0;
		} catch( Exception e ) {
			_log.putException("execute", "KAPM06309-E", e);
			// Any failure before outFile runs, including a missing input file, returns 255 and
			// leaves the file as it was.
			return 255;
		} finally {
			try {
				// A failure to close is ignored so that it cannot change the return code.
				if (br != null) { 
					br.close(); 
					br = null; 
				}
			} catch( IOException ioe ) {
			}
			_log.putEnd("execute", "KAPM06302-I");
		}
	}
}
