package com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth;

/**
 * 設定値を保持するクラス
 */
public class ConfigurationData {

	/** 項目のKey */
	private String _key = null;

	/** 項目に対する設定値 */
	private Object _value = null;

	/** 項目の設定ファイル内での位置 */
	private String _line = null;

	/**
	 * コンストラクタ<br>
	 * 
	 * @param key
	 *            項目のKey
	 * @param value
	 *            項目に対する設定値
	 * @param line
	 *            項目の設定ファイル内での位置
	 */
	public ConfigurationData(String key, Object value, String line) {
		// The value is stored as given. getPropValue always passes a trimmed String, and line
		// holds the 1-based position as text, such as "3".
		_key = key;
		_value = value;
		_line = line;
	}

	/**
	 * 項目のKeyを取得
	 * 
	 * @return 項目のKey
	 */
	public String getKey() {
		return _key;
	}

	/**
	 * 項目のKeyを設定
	 * 
	 * @param key
	 */
	public void setKey(String key) {
		_key = key;
	}

	/**
	 * 設定ファイル内での項目の位置を取得
	 * 
	 * @return 設定ファイル内での項目の位置
	 */
	public String getLine() {
		return _line;
	}

	/**
	 * 設定ファイル内での項目の位置を設定
	 * 
	 * @param line
	 */
	public void setLine(String line) {
		_line = line;
	}

	/**
	 * 項目に対する設定値を取得
	 * 
	 * @return 項目に対する設定値
	 */
	public Object getValue() {
		return _value;
	}

	/**
	 * 項目に対する設定値を設定
	 * 
	 * @param value
	 */
	public void setValue(Object value) {
		_value = value;
	}
}
