/*
 * Reads exauth.properties under a given install directory into a list of raw lines. The
 * constructor only builds the path; each readConfig call opens the file again, adds a line for as
 * long as the reader reports ready, and closes the reader in finally whether reading succeeds or
 * fails. Nothing is parsed here, since AuthServerGenerator receives the list and handles the
 * parsing.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class HcmdscheckauthFile  extends Properties{

	private static final String CLASS_NAME = "HcmdscheckauthFile";

	private static HcmdscheckauthLogger
		_log = new HcmdscheckauthLogger(CLASS_NAME);

	//hcmdsのインストール先ディレクトリ。
	private String _basePath = null;
	private File   _ConfPath = null;

	/**
	 * <H3>コンストラクタ。</H3>
	 * <P>
	 * 認証サーバの設定ファイル（exauth.properties）のパスを設定する。
	 *
	 * </P>
	 * @param	inBasePath   hcmdsのインストール先ディレクトリパス
	 */
	public HcmdscheckauthFile(String inBasePath) {

		_log.putStart("HcmdschgheapFile", "KAPM15000-I");
		try {
			_basePath = inBasePath;

			//exauth.properties のパス
			_ConfPath = new File(_basePath + HcmdscheckauthConst.FILE_EXAUTH);
		}
		finally {
			_log.putEnd("HcmdschgheapFile", "KAPM15001-I");
		}
	}

	/**
	 * <H3>読み込み処理。</H3>
	 * <P>
	 * 設定ファイルを1行ずつ読み込み、リストにして返す。
	 * </P>
	 * @return	disp List
	 * @throws	FileNotFoundException ファイルが存在しない場合
	 * @throws	IOException ファイル操作にエラーが発生した場合
	 */
	public List readConfig() throws FileNotFoundException, IOException {

		_log.putStart("readConfig", "KAPM15000-I");
		BufferedReader bfr = null;
		try {

			// A missing file raises FileNotFoundException here, which execute reports as
			// KAPM15049-E with exit code 255.
			bfr = new BufferedReader( new FileReader( _ConfPath ) );
			//一行ずつ読み込んだセットアップ情報格納
			List disp = new ArrayList();
			
			while ( bfr.ready() ) {
				disp.add(	bfr.readLine() );
			}
			return disp;
		}
		finally {
			// The null check covers the case where FileReader threw before the reader was
			// assigned.
			if ( bfr != null ) {
				bfr.close();
				bfr = null;
			}
			_log.putEnd("readConfig", "KAPM15001-I");
		}
	}
}
