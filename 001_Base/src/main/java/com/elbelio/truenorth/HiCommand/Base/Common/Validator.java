package com.elbelio.truenorth.HiCommand.Base.Common;

public class Validator {
    
    /**
     * True only for a non-null, non-empty string. Blank text such as " " passes.
     */
    public static boolean isRequired(String question) {
        if (question == null || question.length() == 0) {
            // 必須です。
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * int型形式チェック メソッド チェックする  questionは int型の場合には戻り値はtrue、違いば、戻り値は false。
     * @param question
     *            チェックパラメータ
     * @return チェック結果 true→正常 false→異常
     */
    public static boolean isInt(String question) {
        try {
            // Null also throws NumberFormatException, so isInt(null) gives false.
            Integer.parseInt(question);
        } catch (NumberFormatException ex) {
            // question は int型で数字値の文字列以外
            return false;
        }

        return true;
    }
    
    /**
     * int型数字有効範囲チェック メソッド question が minInt 以上 maxInt 以下の整数の場合は戻り値はtrue、
     * 違う場合は、戻り値は false。
     * @param question
     *            チェックする文字列
     * @param minInt
     *            int型有効範囲下限
     * @param maxInt
     *            int型有効範囲上限
     * @return チェック結果
     */
    public static boolean isRange(String question,
                                   int minInt,
                                   int maxInt) {

        try {
            // One leading "+" is dropped. Numbers outside the int range and null give false, as
            // does any minInt greater than maxInt.
            if (question != null && question.startsWith("+")) {
                question = question.substring("+".length());
            }
            int questionInt = Integer.parseInt(question);
            if (minInt <= questionInt && questionInt <= maxInt) {
                return true;
            }
        } catch (NumberFormatException ex) {
            // question は 数値に戻すことができなかった
            return false;
        }
        return false;
    }

    /**
     * 文字長チェック。
     * @param question
     *            チェックする文字列
     * @param minLength
     *            文字長有効範囲下限
     * @param maxLength
     *            文字長有効範囲上限
     * @return チェック結果
     */
    public static boolean isRangeLength(String question,
                                         int minLength,
                                         int maxLength) {
        // Length counts UTF-16 chars, so a character outside the BMP counts as two. Null gives
        // false.
        if (minLength > maxLength) {
            return false;
        }
        String newStr = null;
        int length = -1;

        if (question == null) {
            return false;
        }

        newStr = question;

        length = newStr.length();

        if (minLength <= length && length <= maxLength) {
            return true;
        }
        return false;
    }

    /**
     * True for a non-empty string of ASCII letters and digits only.
     */
    public static boolean isAlphanumeric(String question) {
        return question != null && question.matches("[0-9A-Za-z]+");
    }

    /**
     * True for a non-empty string of hexadecimal digits only.
     */
    public static boolean isHexNumeric(String question) {
        return question != null && question.matches("[0-9A-Fa-f]+");
    }

    /**
     * True for a non-empty string of decimal digits only.
     */
    public static boolean isNumeric(String question) {
        return question != null && question.matches("[0-9]+");
    }
}
