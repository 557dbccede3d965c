/*
 * Represents one stored entry in two forms: the plain key, value and sub value, and the registered
 * forms written to the file. The public constructor takes plain input, encodes the key and value
 * with Base64Ex and hashes the sub value with IUAccountUtil.ExecuteHash. The protected
 * constructor, used by EncodeDataFile.readRecord, takes the registered key and the comma-joined
 * registered value and hash, decodes the key and value, and keeps the hash as it is.
 */
package com.elbelio.truenorth.HiCommand.Base.EncodeData;

import com.elbelio.truenorth.HiCommand.Base.Common.Base64Ex;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.FileFormException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.ParamFormException;

import java.util.StringTokenizer;

public class EncodeDataRecord
{

	/**
	 * <PRE>
	 * <STRONG>classモジュール情報</STRONG>
	 * ----------------------------------------------------------------
	 * <EM>モジュール情報</EM>
	 *  暗号情報構成クラス<BR>
	 * </PRE>
	 **/

	// クラス変数
	private final static String cName = "EncodeDataRecord";
	private static EncodeDataLogger logger = new EncodeDataLogger (cName);

	// インスタンス変数
	private String _Key = null;
	/**
	 * EncodeDataFile writes and hashes these registered fields, while the plain fields are used
	 * for lookups and by callers.
	 */
	private String _RegistKey = null;
	private String _Value = null;
	private String _RegistValue = null;
	private String _SubValue = null;
	private String _RegistSubValue = null;

	/**
	 * 暗号化設定情報を生成する。
	 *
	 * @param inKey	設定鍵
	 * @param inValue	設定値
	 * @param subKey	ハッシュして登録する副値
	 */
	public EncodeDataRecord (String inKey,String inValue,String subKey) 	throws ParamFormException
	{

		String method = "EncodeDataRecord";

		logger.putStart(method,"KAPM09060-I");

		_Key = inKey;
		_Value = inValue;
		_SubValue = subKey;

		//入力値の存在チェックを行う。
		if (_Key == null || _Key.length() == 0
			|| _Value == null || _Value.length() ==0
			|| _SubValue == null|| _SubValue.length() ==0
		) {
			// Null or empty input is rejected before encoding; the message shows the key and value
			// but masks the sub value.
			throw new ParamFormException (inKey+":"+inValue+":"+"*******");
		}
		//登録用にBase64エンコードする。
		_RegistKey = Base64Ex.encode(_Key);
		_RegistValue = Base64Ex.encode(_Value);
		//データ認証のためマスタパスワードはハッシュする。
		_RegistSubValue = IUAccountUtil.ExecuteHash(_SubValue);

		// The encoded results are checked too, because an empty field would reach the file and
		// break its three-token line format.
		if (_RegistKey == null || _RegistKey.length() == 0
			|| _RegistValue == null || _RegistValue.length() ==0
			|| _RegistSubValue == null|| _RegistSubValue.length() ==0
			) {
				throw new ParamFormException (inKey+":"+inValue+":"+"*******");
			}

		logger.putEnd(method,"KAPM09061-I");

	}

	/**
	 * 暗号インスタンスを生成する(コンストラクタ)
	 *
	 * @param in_registKey 登録鍵
	 * @param in_registRestValue 登録値と登録副値（カンマ区切り）
	 */
	protected EncodeDataRecord (String in_registKey,String in_registRestValue)
	throws FileFormException,ParamFormException
	{
		int tokenCount = 0;

		//メッセージの設定
		String method = "EncodeDataRecord";
		logger.putStart(method,"KAPM09060-I");

		// 鍵値に対して暗号化解除
		_RegistKey = in_registKey;
		_Key = Base64Ex.decode(_RegistKey);
		// 値名に対して暗号化解除,データのファイル/インスタンス比較を行うためパスワードは暗号でコピーする。
		StringTokenizer toStrOut = new StringTokenizer(in_registRestValue,",");
		tokenCount = toStrOut.countTokens();
		// Exactly two tokens are required, the registered value and the hashed sub value, and
		// readRecord always passes them joined with one comma.
		if(tokenCount != 2) {
			throw new FileFormException(in_registRestValue);
		}
		_RegistValue = toStrOut.nextToken();
		_Value = Base64Ex.decode(_RegistValue);
		_RegistSubValue = toStrOut.nextToken();

		// This path checks only the decoded key and value and the stored hash; _SubValue is never
		// set here, so getRecordSubValue returns null for records loaded from the file.
		if (_Key == null || _Key.length() == 0
			|| _Value == null || _Value.length() ==0
			|| _RegistSubValue == null|| _RegistSubValue.length() ==0
			) {
				throw new ParamFormException (in_registRestValue);
			}
		logger.putEnd(method,"KAPM09061-I");

	}

	/**
	 * Key値を返す(暗号解除)。
	 */
	public String getRecordKey()
	{

		return this._Key;
	}

	/**
	 * 登録用Key値を返す(暗号)。
	 */
	public String getRecordRegistKey()
	{

		return this._RegistKey;
	}

	/**
	 * 暗号パスワード値を返す(暗号解除)。
	 */
	public String getRecordValue()
	{

		return this._Value;
	}

	/**
	 * 登録用のパスワード値を返す(暗号)。
	 */
	public String getRecordRegistValue()
	{

		return this._RegistValue;
	}

	/**
	 * 副値を返す。
	 */
	public String getRecordSubValue()
	{

		return this._SubValue;
	}

	/**
	 * 登録用の副値を返す(ハッシュ)。
	 */
	public String getRecordRegistSubValue()
	{

		return this._RegistSubValue;
	}

}
