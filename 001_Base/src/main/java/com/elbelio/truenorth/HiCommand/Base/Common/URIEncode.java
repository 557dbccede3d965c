/*
 * Percent-encodes a path one '/'-separated segment at a time with URLEncoder in UTF-8, so the
 * slashes themselves survive, and keeps any leading or trailing slash.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.StringTokenizer;

/**
 * URIのエンコードを行います<br>
 * パス自身を'/'で区切ってそれぞれのパス要素に対してjava.net.URLEncoderで変換をかけている<br>
 */
public class URIEncode {

    /**
     * エンコードタイプ
     */
    protected final static String ENCODE_TYPE = "UTF-8";

    /**
     * スキップするコード
     */
    protected final static String SKIP_CODE = "/";

    /**
     * Pathをエンコード
     * @param path エンコードするパス
     * @return エンコードしたパス
     */
    public static String encodePath(String path) {
        if (path == null) {
            throw new IllegalArgumentException();
        }

        StringBuffer encPath = new StringBuffer();

        if (path.startsWith(SKIP_CODE)) {
            encPath.append(SKIP_CODE);
        }
        // StringTokenizer drops empty segments, so repeated slashes collapse. For example, "/a
        // b//c/" becomes "/a+b/c/", because URLEncoder turns a space into '+'.
        StringTokenizer pathList = new StringTokenizer(path, SKIP_CODE);

        boolean isFirstPath = true;

        while (pathList.hasMoreTokens()) {
            // The separator goes before every segment except the first, so no extra slash follows
            // the leading one.
            if (!isFirstPath) {
                encPath.append(SKIP_CODE);
            }
            isFirstPath = false;

            String nextPath = pathList.nextToken();
            try {
                encPath.append(URLEncoder.encode(nextPath, ENCODE_TYPE));
            } catch (UnsupportedEncodingException e) {
                // 無視する
            }
        }

        if (path.endsWith(SKIP_CODE)) {
            encPath.append(SKIP_CODE);
        }

        return encPath.toString();
    }
}
