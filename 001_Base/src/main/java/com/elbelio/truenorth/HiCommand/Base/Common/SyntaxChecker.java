package com.elbelio.truenorth.HiCommand.Base.Common;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * 構文チェックを行います。
 */
public class SyntaxChecker {

    /**
     * 正規表現のチェックを行います。
     * @param inString
     *            入力文字列
     * @param strPattern
     *            正規表現パターン
     * @return 正規表現マッチング結果
     */
    public static boolean isRegex(String inString,
                                   String strPattern) {
        // Null or empty input or pattern gives false without compiling. Otherwise an invalid
        // pattern throws PatternSyntaxException.
        if (inString == null || inString.length() == 0 || strPattern == null
                || strPattern.length() == 0) {
            return false;
        }

        // Pattern.matches needs the whole string to match, so "ab" does not match the pattern "a".
        if (Pattern.matches(strPattern, inString)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * URLチェック用メソッドチェック対象URLが正しいURLの場合 True 、違う場合 False を返す
     * @param strUrl
     *            URL 
     * @return URLパーズ結果
     */
    public static boolean isUrl(String strUrl) {
        try {
            URL aURL = new URL(strUrl); // 解析対象のURLを取得
        } catch (MalformedURLException e) {
            // URLをパースできなかった場合
            return false; // NGを戻す
        }
        return true; // パース出来た場合は OK を戻す
    }

    /**
     * IPv4チェック用メソッドチェック対象が正しいIPアドレス（IPv4）の場合 True 、違う場合 False を返す
     * @param ipAddr
     *            IPv4
     * @return 結果 true→IPv4の形式と合致 false→IPv4の形式ではない
     */
    public static boolean isIPv4(String ipAddr) {

        // Only the part count (at most four) and the 0–255 range of each part are checked, so
        // "10.1" passes. Null throws NullPointerException.
        String strIP[] = ipAddr.split("\\.");
        if (strIP.length > 4) {
            return false;
        }

        int intIP = 0;
        for (int i = 0; i < strIP.length; i++) {
            try {
                intIP = Integer.parseInt(strIP[i]);
            } catch (NumberFormatException ex) {
                return false;
            }
            if (intIP < 0 || intIP > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * IPv6チェック用メソッドチェック対象が正しいIPアドレス（IPv6）の場合 True 、違う場合 False を返す
     * @param ipAddr
     *            IPAddr
     * @return チェック結果
     */
    public static boolean isIPv6(String ipAddr) {

        try {
            if (ipAddr == null || ipAddr.length() == 0) {
                return false;
            }

            // Only the bracketed form is accepted: "[::1]" passes, "::1" gives false.
            if (!ipAddr.startsWith("[") || !ipAddr.endsWith("]")) {
                return false;
            }

            URL testURL = new URL("http://" + ipAddr); // 解析対象のURLを取得
        } catch (MalformedURLException e) {
            // URLをパースできなかった場合
            return false; // NGを戻す
        }
        return true;
    }

    /**
     * コンテインチェック メソッドチェック対象のquestionが存在するば、戻り値は true、違いば、戻り値は false。
     * @param question
     *            修正確認環境設定項目
     * @param choice
     *            設定項目生成時確認環境設定項目
     * @return コンテインチェック結果
     */
    public static boolean contains(String question,
                                    String[] choice) {

        if (question == null || question.length() == 0 || choice == null) {
            return false;
        }

        // A null or empty entry ends the search with false, even if a later entry matches.
        for (int i = 0; i < choice.length; i += 1) {

            if (choice[i] == null || choice[i].length() == 0) {
                return false;
            }

            if (question.equals(choice[i])) {
                return true;
            }

        }
        return false;
    }
}
