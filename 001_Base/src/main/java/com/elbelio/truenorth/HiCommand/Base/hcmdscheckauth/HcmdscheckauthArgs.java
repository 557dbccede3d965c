/*
 * Parses and validates the options of the authentication check. The constructor passes the
 * arguments to CommandArgument, registers the four supported option names, calls parseOption, and
 * then runs checkOption for the rules that apply across options. Any rejection is raised as
 * InvalidOptionException, which execute turns into exit code 254 after printing the message and
 * the usage text.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdscheckauth;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandArgument;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;

import java.io.IOException;

public class HcmdscheckauthArgs extends CommandArgument {

	private static final String CLASS_NAME = "HcmdscheckauthArgs";

	private static HcmdscheckauthLogger
		_log = new HcmdscheckauthLogger(CLASS_NAME);

	/**
	 * <H3>コンストラクタ。</H3>
	 * <P>
	 * コマンド行を解析して、オプションの存在をチェックする。
	 * コマンド行解析に使用する文字列は、委譲元からコンストラクタのパラメータとして
	 * 渡される。
	 *
	 * </P>
	 * @param	args	コマンド行解析に使用する文字列の配列。
	 * @throws	InvalidOptionException　オプションの記述が不正な場合
	 * @throws	IOException　ファイル操作にエラーが発生した場合
	 */
	public HcmdscheckauthArgs(String args[]) throws InvalidOptionException, IOException {
		super(args);
		_log.putStart(CLASS_NAME, "KAPM15000-I");
		try {
			// Order matters: the inherited _supportOptions is filled here, and parseOption is
			// called only afterwards.
			setSupportOption();
			// A false result from the inherited parser is reported with the same KAPM15027-E
			// message used for the other option mistakes.
			if (!parseOption()) {
				String msg = _log.getMessageWithID("KAPM15027-E");
				//KAPM15027-E
				_log.putException(CLASS_NAME, "KAPM15027-E");
				throw new InvalidOptionException(msg);
			}
			
			checkOption(args);
		}finally {
			_log.putEnd(CLASS_NAME, "KAPM15001-I");
		}
	}

	/**
	 * オプション引数の値の整合性チェックを行う。
	 *
	 * @param	args	コマンド行引数
	 * @throws	InvalidOptionException　オプションの指定が不正な場合
	 * @throws	IOException　ファイル操作にエラーが発生した場合
	 */
	public void checkOption(String[] args)
		throws InvalidOptionException, IOException {
			
		String METHOD_NAME = "checkOption";
		_log.putStart(METHOD_NAME, "KAPM15000-I");
		try {
			//オプションパラメータ
			String userName = null;

			// オプション：id と user の同時指定
			// オプションの同時指定チェック：同時指定の場合はエラーメッセージを表示して異常終了
			// id または user のどちらか一方で実行可能。
			boolean isId = _optionAndValue.containsKey(HcmdscheckauthConst.ID);
			// The XOR accepts id alone or user alone; true^true and false^false both give false,
			// so having both or neither fails with KAPM15027-E.
			boolean isUser = _optionAndValue.containsKey(HcmdscheckauthConst.USER);

			// XOR の論理演算子
			// どちらも指定されていない場合、または両方指定されている場合はエラー
			if (!(isId ^ isUser)) {
				String msg = _log.getMessageWithID("KAPM15027-E");
				//KAPM15027-E
				_log.putException(METHOD_NAME, "KAPM15027-E");
				throw new InvalidOptionException(msg);
			}
			// pass is mandatory whichever user option was chosen.
			if ( !(_optionAndValue.containsKey(HcmdscheckauthConst.PASS)) ) {
				String msg = _log.getMessageWithID("KAPM15027-E");
				//KAPM15027-E
				_log.putException(METHOD_NAME, "KAPM15027-E");
				throw new InvalidOptionException(msg);
			}

			//値の空チェック
			userName = null;
			// The value is read from whichever name was given, and null or empty fails with
			// KAPM15028-E.
			if (isId == true) {
				userName = getOptionValue( HcmdscheckauthConst.ID );
			} else if (isUser == true){
				userName = getOptionValue( HcmdscheckauthConst.USER );
			}
			if (userName == null || userName.length() == 0) {
				//KAPM15028-E
				_log.putException(METHOD_NAME, "KAPM15028-E");
				throw new InvalidOptionException(_log.getMessageWithID("KAPM15028-E"));
			}
			// The same variable is reused to hold the password value, which gets the same null or
			// empty check.
			userName = getOptionValue( HcmdscheckauthConst.PASS );
			if (userName == null || userName.length() == 0) {
				//KAPM15028-E
				_log.putException(METHOD_NAME, "KAPM15028-E");
				throw new InvalidOptionException(_log.getMessageWithID("KAPM15028-E"));
			}

			if ( _optionAndValue.containsKey(HcmdscheckauthConst.SUMMARY) ){
				
				// summary is a bare flag, so any value attached to it is an error, and that value
				// is inserted into the KAPM15027-E message.
				userName = getOptionValue(HcmdscheckauthConst.SUMMARY);
				//summaryはオプションのみなので、値は持たない。
				//値が指定された場合はエラー
				if (userName != null) {
					String s[] = new String[1];
					s[0] = userName;
					//KAPM15027-E
					_log.putException(METHOD_NAME, "KAPM15027-E", s);
					throw new InvalidOptionException(_log.getMessageWithID("KAPM15027-E", s));
				}
			}
		}
		finally {
			_log.putEnd(METHOD_NAME, "KAPM15001-I");
		}
	}

	/**
	 * <H3> サポートするオプションのセット。</H3>
	 * <P>
	 * サポートするオプションをセットする。
	 * </P>
	 */
	public void setSupportOption() {
		// Registers id, user, pass and summary as the only option names the parser accepts.
		_log.putStart("setSupportOption", "KAPM15000-I");
		try {
			_supportOptions.add(HcmdscheckauthConst.ID);//ID
			_supportOptions.add(HcmdscheckauthConst.USER);//ユーザ名
			_supportOptions.add(HcmdscheckauthConst.PASS);//パスワード
			_supportOptions.add(HcmdscheckauthConst.SUMMARY);//出力タイプ
		}
		finally {
			_log.putEnd("setSupportOption", "KAPM15001-I");
		}
	}
}
