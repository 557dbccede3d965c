/*
 * Keeps a keyed set of encoded records in memory and saves them to one file per file name, with a
 * hash over the whole set stored in the file. getInstance caches one object per file name.
 * readRecord loads the file into the sorted PWList map, then checkFile compares the stored hash
 * line with AllHash. addRecord and deleteRecord change the map and recompute _ALLHASH, but only
 * deleteRecord writes back, so callers save additions by calling writeRecord. readRecord,
 * writeRecord and addRecord take one static lock that is shared by all instances.
 */
package com.elbelio.truenorth.HiCommand.Base.EncodeData;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.FileFormException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.HcmdsFileIOException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.ParamFormException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.VerificationException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class EncodeDataFile
{

	/**
	 * <PRE>
	 * <STRONG>classモジュール情報</STRONG>
	 * ----------------------------------------------------------------
	 * <EM>モジュール情報</EM>
	 *   キー情報を暗号化して管理するクラス。
	 * </PRE>
	 **/

	// クラス変数
	private static EncodeDataFile instance = null;
	private final static String cName = "EncodeDataFile";
	private static EncodeDataLogger logger = new EncodeDataLogger (cName);
	// 出力する文字コードセット
	private final static String CHAR_SET = "UTF-8";
	// 管理ファイルの変更処理は排他ロックのため。
	private static Object fileLock = new Object();

	// インスタンス変数
	private File _passwordFile = null;
	/**
	 * Hash over all entries, either read from the file's single-token line or recomputed by
	 * AllHash; it is an empty string when no file exists and null after deleteAll.
	 */
	private String _ALLHASH = null;

	/**
	 * Holds one EncodeDataFile per file name for the whole process, so every caller using the same
	 * name shares one map and one hash.
	 */
	private static TreeMap instanceMap = new TreeMap();
	/**
	 * Records keyed by their decoded key; as a TreeMap it iterates in sorted key order, which
	 * fixes both the line order in the file and the order AllHash concatenates in, so the hash
	 * stays the same across a write and a read.
	 */
	private TreeMap PWList = new TreeMap();

	/**
	 * 暗号化管理管理クラスのインスタンスを生成する。
	 *
	 * @param fileName 暗号化情報を管理するファイル名
	 */
	private EncodeDataFile (String fileName)
	{
		try {
			hcmdsProperties hProps = hcmdsProperties.getServerInstance();
			// The file name is appended directly to the hcmds.home property, so it must carry any
			// path separator itself; if the lookup throws, the exception is dropped and
			// _passwordFile stays null.
			_passwordFile = new File (hProps.getProperty("hcmds.home")+fileName);
		} catch (Exception e) {
		}
	}

	/**
	 * <PRE>
	 *   暗号化管理管理クラスのインスタンスを取得する。
	 *   パターンをシングルトンに定義する。
	 * </PRE>
	 *
	 * <STRONG><U>[引数]</U></STRONG>
	 * <TABLE>
	 *	 <TR>
	 *	   <TD COLSPAN="3"><STRONG>EncodeDataFile</STRONG> : new</TD>
	 *	   <TD><STRONG>:</STRONG> [OUT]</TD>
	 *	   <TD>暗号化情報クラスインスタンス</TD>
	 *   </TR>
	 *	 <TR>
	 *	   <TD COLSPAN="3">String fileName</TD>
	 *	   <TD>:</TD>
	 *	   <TD>[IN]</TD>
	 *	   <TD>暗号化情報を入れるファイル名</TD>
	 *	 </TR>
	 * </TABLE>
	 *
	 * <STRONG><U>[戻り値]</U></STRONG>
	 * <TABLE>
	 *   <TD><STRONG>EncodeDataFile</STRONG></TD>
	 *   </TD>
	 *   <TD>暗号化情報クラス</TD>
	 * </TABLE>
	 */
	static public EncodeDataFile getInstance(String fileName)
	{
		// A repeated call with the same name returns the cached object; the static instance field
		// only holds the most recently created one.
		if(!instanceMap.containsKey(fileName)) {
			instance = new EncodeDataFile(fileName);
			instanceMap.put(fileName, instance);
		}
 		return (EncodeDataFile)instanceMap.get(fileName);
	}

	/**
	 * ファイルを読み込み、設定情報リスト（空の場合あり）に設定する
	 *
	 * @throws HcmdsFileIOException 設定ファイルの読み込み、またはクローズ時に
	 *  エラーが発生した場合
	 */
	public void readRecord ()
	throws HcmdsFileIOException, FileFormException, ParamFormException
	{
		String method = "readRecord";

		logger.putStart(method,"KAPM09060-I");

		//排他
		synchronized(fileLock){

			BufferedReader br = null;
			EncodeDataRecord enr = null;
			StringTokenizer toStr = null;
			int tokenCount = 0;
			String data = null;

			try {

				// ファイルが存在する場合のみ読み込む
				if (_passwordFile.exists()) {

					// Clearing first makes the loaded map reflect this file alone instead of
					// merging it with earlier entries.
					PWList.clear();
					br = new BufferedReader(new InputStreamReader(new FileInputStream(_passwordFile), CHAR_SET));

					while ((data = br.readLine()) != null) {

						// Each record line has the form registKey,registValue,registSubValue,
						// while the hash line is written without commas and so splits into a
						// single token.
						toStr = new StringTokenizer(data,",");
						tokenCount = toStr.countTokens();

						// トークン数が１つの場合はチェック用ハッシュ
						if (tokenCount == 1)
						{
							// _ALLHASH takes the last single-token line, and reading continues so
							// any records after it still load.
							_ALLHASH = data;
							continue;
						} 

						// A blank line gives zero tokens, and a line with an empty field such as
						// K,,S gives two because StringTokenizer skips adjacent commas; either
						// case ends the read with FileFormException.
						if(tokenCount != 3) {
							throw new FileFormException(data);
						}
						// Recordクラスに格納 encode済みのまま格納
						String inkey = toStr.nextToken();

						// The second and third tokens are joined again with a comma because the
						// record constructor splits them itself, so K,V,S becomes inkey K and rest
						// V,S; the record is stored under its decoded key.
						enr = new EncodeDataRecord(inkey,toStr.nextToken()+","+toStr.nextToken());

						PWList.put(enr.getRecordKey(),enr);
						enr = null;
						toStr= null;
					}
					// ファイル全体の整合性確認
					// ファイルが壊れている場合には例外が発生
					checkFile();

				} else {
					// ファイルがない場合は、リストクリア
					PWList.clear();
					// A missing file counts as an empty set, and checkFile would pass here anyway
					// because there are no entries.
					_ALLHASH ="";
				}

			} catch (VerificationException e) {
				logger.putException(method,"KAPM09065-E");
				// A hash mismatch reaches callers as FileFormException with the cause kept; the
				// other catch blocks rethrow the same exception type with only the message.
				throw new FileFormException (e.getMessage(),e);
			} catch (FileFormException e) {
				logger.putException(method,"KAPM09065-E");
				throw new FileFormException (e.getMessage());
			} catch (ParamFormException e) {
				logger.putException(method,"KAPM09065-E");
				throw new ParamFormException (e.getMessage());
			} catch (IOException e) {
				logger.putException(method,"KAPM09068-E", e);
				throw new HcmdsFileIOException (logger.getMessage("KAPM09068-E"));
			} finally {

				if (br != null ) {
					try {
						br.close();
						br = null;
					} catch (IOException e) {
					}
				}
			}

			logger.putEnd(method,"KAPM09061-I");
		}
	}

	/**
	 * 設定情報一覧（EncodeDataRecordのリスト）の内容をファイルに登録する
	 * @throws HcmdsFileIOException 設定ファイルの書き込み、またはクローズ時に
	 *  エラーが発生した場合
	 */
	public void writeRecord ()
	throws HcmdsFileIOException
	{
		String method = "writeRecord";

		logger.putStart(method,"KAPM09060-I");

		//排他
		synchronized(fileLock){

			BufferedWriter bw = null;

			try {
				// FileOutputStream truncates the file, so every call rewrites it completely from
				// PWList.
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(_passwordFile), CHAR_SET));
				EncodeDataRecord enr = null;

				//イテレータを取得
				Iterator iterIUList = PWList.keySet().iterator();
				String key = null;
				String record = null;

				// With entries, the records are written one per line in key order, followed by
				// _ALLHASH with no trailing newline; with no entries, the empty file just opened
				// is closed and deleted, so an empty set leaves no file.
				if(iterIUList.hasNext()) {

					while(iterIUList.hasNext()) {
						key = (String)iterIUList.next();
						enr = (EncodeDataRecord)PWList.get(key);
						record = enr.getRecordRegistKey();
						bw.write(record,0,record.length());
						record = ",";
						bw.write(record,0,record.length());
						record = enr.getRecordRegistValue();
						bw.write(record,0,record.length());
						record = ",";
						bw.write(record,0,record.length());
						record = enr.getRecordRegistSubValue();
						bw.write(record,0,record.length());
						record = "\n";
						bw.write(record,0,record.length());
					}
					record = _ALLHASH;
					bw.write(record,0,record.length());

				} else {
					bw.close();
					bw = null;
					if (!_passwordFile.delete()) {
						logger.putException(method,"KAPM09066-E");
						throw new HcmdsFileIOException (logger.getMessageWithID("KAPM09066-E"));
					}
				}
			} catch (IOException e) {
				logger.putException(method,"KAPM09069-E",e);
				throw new HcmdsFileIOException (logger.getMessage("KAPM09069-E"));
			} finally {
				if (bw != null ) {
					try {
						// Closing in finally flushes the buffered output; a failure here is raised
						// as HcmdsFileIOException even when the writes themselves succeeded.
						bw.flush();
						bw.close();
						bw = null;
					} catch (IOException e) {
						logger.putException(method,"KAPM09062-E",e);
						throw new HcmdsFileIOException (logger.getMessage("KAPM09062-E"));
					}
				}
			}
		}
		logger.putEnd(method,"KAPM09061-I");
	}

	/**
	 * 指定された暗号のレコードを削除する
	 * @param _key 削除する暗号のキー
	 * @throws HcmdsFileIOException 設定ファイルの書き込み、またはクローズ時に
	 *  エラーが発生した場合
	 * @see HcmdsFileIOException
	 */
	public boolean deleteRecord (String _key)
	throws HcmdsFileIOException
	{
		//メッセージの設定
		String method = "deleteRecord";
		logger.putStart(method,"KAPM09060-I");

		try {
			// An absent key returns false and leaves the file unchanged; otherwise the hash is
			// recomputed before writeRecord so the hash line written matches the remaining
			// records.
			if(PWList.containsKey(_key)) {
				PWList.remove(_key);
				// レコード数が減るので再ハッシュ
				_ALLHASH = AllHash();
				//暗号一覧をファイルに登録
				writeRecord();
				return true;
			} else {
				return false;
			}
		} finally {
			logger.putEnd(method,"KAPM09061-I");
		}
	}

	/**
	 * 全暗号情報プールデータからキーのみを取得する
	 *
	 * @return String[] キー一覧（登録がない場合はnull）
	 */
	public String[] displayRecord ()

	{
		logger.putStart("displayRecord","KAPM09060-I");

		List ret = new ArrayList();
		String[] retArray = null;

		// An empty set returns null rather than an empty array and logs KAPM09067-E.
		if (PWList.size() == 0) {
			logger.putException("displayRecord","KAPM09067-E");
			return null;
		}

		// イテレータを取得
		EncodeDataRecord enr = null;
		String key = null;
		for (Iterator iter = PWList.keySet().iterator(); iter.hasNext(); ) {
			key = (String)iter.next();
			enr = (EncodeDataRecord)PWList.get(key);
			// Keys are returned as decoded keys in PWList's sorted order, not in the encoded form
			// written to the file.
			ret.add(enr.getRecordKey());
		}
		logger.putEnd("displayRecord","KAPM09061-I");
		retArray = new String[ret.size()];
		retArray = (String[])ret.toArray(retArray);
		return retArray;
	}

	/** オブジェクトの中身が不正でないかチェック */
	public void checkFile ()
	throws VerificationException
	{
		String method = "checkFile";
		logger.putStart(method,"KAPM09060-I");
		//イテレータを取得
		Iterator iter = PWList.keySet().iterator();
		//登録情報がない場合
		if (!iter.hasNext()) {
			// With no entries the check passes whatever _ALLHASH holds, which covers the
			// missing-file branch of readRecord.
			return;
		}
		// The check passes only when the stored hash equals a hash recomputed from the current
		// map; a null hash always fails.
		if ((_ALLHASH != null) && (_ALLHASH.equals(AllHash()))) {
			logger.putEnd(method,"KAPM09061-I");
			return;
		} else {
			logger.putException(method,"KAPM09065-E");
			throw new VerificationException(logger.getMessage("KAPM09065-E"));
		}
	}

	/**
	 * 指定された登録鍵情報をメモリに登録する
	 *
	 * @param _key 登録鍵情報
	 * @return boolean true
	 * @throws ParamFormException 登録鍵情報が不正な場合発生
	 */
	public boolean addRecord (EncodeDataRecord _key)
	throws ParamFormException,FileFormException
	{
		String method = "addRecord";
		logger.putStart(method,"KAPM09060-I");

		//排他
		synchronized(fileLock){

			// key,value,subValue の存在チェック。
			if (_key.getRecordKey() == null
				|| _key.getRecordValue() == null
				|| _key.getRecordSubValue() == null
			) {
				// A record built from a file line has a null sub value, so only records made by
				// the public constructor can be added here; the exception message masks the sub
				// value.
				throw new ParamFormException (_key.getRecordKey()+":"+_key.getRecordValue()+":******");
			}
			// An existing entry with the same decoded key is replaced, and the change stays in
			// memory until writeRecord is called.
			PWList.put(_key.getRecordKey(),_key);
			// 全エントリのハッシュ値を生成
			_ALLHASH = AllHash();

			// 整合性確認
			try {
				checkFile();
			} catch (VerificationException e) {
				logger.putException(method,"KAPM09065-E",e);
				throw new ParamFormException (_key.getRecordKey()+":"+_key.getRecordValue()+":******");
			}
		}
		logger.putEnd(method,"KAPM09061-I");
		return true;
	}

	/** 登録されたエントリ情報をすべてハッシュ */
	private String AllHash ()
	{
		String method = "AllHash";
		logger.putStart(method,"KAPM09060-I");
		StringBuffer data_buf = new StringBuffer();
		EncodeDataRecord enr = null;
		String key = null;
		//イテレータを取得

		for (Iterator iter = PWList.keySet().iterator(); iter.hasNext(); ) {
			key = (String)iter.next();
			enr = (EncodeDataRecord)PWList.get(key);
			// Each entry adds its decoded key, then its encoded value and hashed sub value, with
			// no separators, in key order; the combined string is hashed once by
			// IUAccountUtil.ExecuteHash.
			data_buf.append(key.toString()+enr.getRecordRegistValue()+enr.getRecordRegistSubValue());
		}
		logger.putEnd(method,"KAPM09061-I");
		return (IUAccountUtil.ExecuteHash(data_buf.toString()));
	}

	/** 管理ファイルを削除 */
	public void deleteAll()
	throws HcmdsFileIOException
	{
		String method = "deleteAll";

		logger.putStart(method,"KAPM09060-I");

		try {
			// The map is cleared whether or not the file existed, and _ALLHASH is reset to null in
			// finally, so a later checkFile on a non-empty map fails until addRecord sets the hash
			// again.
			if (_passwordFile.exists()) {
				if (!_passwordFile.delete()) {
					logger.putException(method,"KAPM09066-E");
					throw new HcmdsFileIOException (logger.getMessageWithID("KAPM09066-E"));
				}
				PWList.clear();
			} else {
				PWList.clear();
			}
		} catch (Exception e) {
			logger.putException(method,"KAPM09066-E",e);
			throw new HcmdsFileIOException (logger.getMessageWithID("KAPM09066-E"),e);
		} finally {
			_ALLHASH = null;
			logger.putEnd(method,"KAPM09061-I");
		}
	}

	/**
	 * 設定情報を返す
	 * @param key 取得するキー
	 * @return 設定情報
	 */
	public EncodeDataRecord getRecord (String key)
	{
		String method = "getRecord";
		logger.putStart(method,"KAPM09060-I");
		try
		{
			// A TreeMap with natural ordering throws on a null key, so a null key is answered with
			// null directly; an unknown key also returns null.
			if(key == null)
			{
				return null;
			}
			return (EncodeDataRecord)PWList.get(key);
		}
		catch (Exception e)
		{
			logger.putException(method,"KAPM09063-E");
			return null;
		} finally {
			logger.putEnd(method,"KAPM09061-I");
		}
	}

}
