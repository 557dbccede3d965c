package com.elbelio.truenorth.HiCommand.Base.Common;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * IPアドレスに関する処理を実施する
 */
public class IPAddrInfo {

    /* IPv4 loopback address */
    /**
     * loopbackAddr オブジェクト定義されているローバックアドレス
     */
    public static final String LOOPBACKADDR = "127.0.0.1";

    /* IPv6 loopback address */
    /**
     * loopbackAddr6 オブジェクト定義されているローバックアドレス6
     */
    public static final String LOOPBACKADDR6     = "::1";
    public static final String LOOPBACKADDR6_URL = "[::1]";

    // IPv4 localhost 
    public static final String LOCAL_HOST = "localhost";

    /**
     * プロトコル：HTTP
     */
    private static final String HTTP = "http";
    
    /**
     * プロトコル：HTTPS
     */
    private static final String HTTPS = "https";

    /**
     * 渡されたアドレスのローカルアドレスチェック用メソッド
     * 
     * @param browserBindAddr
     *            チェックするアドレス
     * @return true→ローカルアドレス false→ローカルアドレス以外
     */
    public static boolean isLocalAddress(String browserBindAddr) {

        if (browserBindAddr == null) {
            return false;
        }

        try {
            // "127.0.0.1"、"::1"、"[::1]" の場合
            if (isLoopbackAddr(browserBindAddr)) {
                return true;
            }
            // "localhost"（ "localhost" はループバックアドレス）の場合
            if (browserBindAddr
                    .equalsIgnoreCase(IPAddrInfo.LOCAL_HOST)) {
                if (!islocalhostsetAddress()) {
                    // 127.0.0.1、::1 以外のアドレスがが設定されていないことが明確なので
                    // "localhost"を"ローカルアドレス"として認識しても問題ない
                    return true;
                } else {
                    if (checklocalhostLoopbackAddr()) {
                        // "localhost"に設定されているアドレスに、loopbackAddr、loopbackAddr6 のいずれか
                        // が含まれている場合
                        return true;
                    } else {
                        // "localhost"に設定されているのアドレスが、すべて "localhost","127.0.0.1", "::1",
                        // "[::1]" のいずれにも合致しないことが明確なので
                        // "localhost"は"ローカルホスト"ではないものとして判定してよい
                        return false;
                    }
                }
            }

            return false;

        } catch (UnknownHostException unkhe) {
            return false;
        }
    }

    /**
     * IP アドレスが "127.0.0.1"、"::1"、"[::1]" の いずれかと一致するかチェック 
     * 127.0.0.1、::1、[::1] のいずれかと一致する場合にのみ、ローカルホストと判定
     * @param addr
     *            IP アドレス
     * @return true→IP アドレスが "127.0.0.1"、"::1"、"[::1]"のいずれかと合致する false→ローカルアドレスではない
     */
    private static boolean isLoopbackAddr(String addr) {
        if (addr == null) {
            return false;
        }
        if (!addr.equals(LOOPBACKADDR) && !addr.equals(LOOPBACKADDR6) && !addr
                .equals(LOOPBACKADDR6_URL)) {
            return false;
        }
        return true;
    }
    
    /**
     * IP アドレスが "localhost" と一致するかチェック 
     * "localhost" と一致する場合にのみ、ローカルホストと判定
     * @param addr
     *            IP アドレス
     * @return true→IP アドレスが "localhost" と合致する false→ローカルアドレスではない
     */
    private static boolean islocalhostAddr(String addr) {
        if (addr == null) {
            return false;
        }
        if (addr.toLowerCase().equals(LOCAL_HOST)) {
            return true;
        }
        return false;
    }


    /**
     * localhostが定義されているかを調べる
     * true → localhostのアドレスを解決できる。 false →localhostのアドレスを解決できない。
     * 
     * @return 実行解析結果
     */
    public static boolean islocalhostsetAddress() {
        // Only whether resolution throws matters; the resolved addresses are not used.
        InetAddress addr[] = null;

        try {
            addr = InetAddress.getAllByName(LOCAL_HOST); /* localhost */

            // localhostが記載されている場合
            return true;

        } catch (UnknownHostException e) {
            return false;
        }
    }

    /**
     * "localhost"に設定されているアドレスに、loopbackAddr または loopbackAddr6 の いずれかが含まれているかチェック
     * loopbackAddr または loopbackAddr6 のいずれかを設定している場合にのみ、ローカルホストと判定
     * @return 実行解析結果 true→"localhost"に設定されているアドレスに、 "127.0.0.1"、"::1" のいずれかが含まれている
     *         false→"localhost"に設定されているのアドレスはすべて "127.0.0.1"、"::1" のいずれでもない)
     * @throws UnknownHostException アドレス解決に失敗
     * @throws SecurityException セキュリィ違反
     */
    public static boolean checklocalhostLoopbackAddr()  throws UnknownHostException, SecurityException{
        InetAddress addr[]; // "localhost"のアドレスーセット
        addr = InetAddress.getAllByName(LOCAL_HOST); /* localhost ? */
        // Both names are literal addresses, so these calls do not look anything up.
        InetAddress loopbackAddr = InetAddress.getByName(LOOPBACKADDR); /* ローカルループバック */
        InetAddress loopbackAddr6 = InetAddress.getByName(LOOPBACKADDR6); /* ローカルループバック6 */

        for (int i = 0; i < addr.length; i++) {
            if (addr[i].equals(loopbackAddr) || addr[i].equals(loopbackAddr6)) {
                return true;
            }
        }
        return false;
    }

    /** 
     * URL生成 
     * @param addr サーバアドレス
     * @param port ポート
     * @param sslPort SSLPort
     * @param path パス
     * @param useSsl SSL有無
     * @return URL生成結果
     * @throws MalformedURLException URL生成失敗
     * @throws NumberFormatException ポート番号が数値でない場合
     */
    public static URL generationURL(String addr, String port, String sslPort,
                                    String path, boolean useSsl)
            throws  MalformedURLException, NumberFormatException {
        // ローカルアドレスの場合は SSL 有無に関わらず HTTP でループバックアドレスに接続します。
        URL result = null;
        
        if (isLocalAddress(addr)) {
            result = new URL(HTTP, IPAddrInfo.LOOPBACKADDR,
                    Integer.parseInt(port), path);
        } else if (!useSsl) {
            // A non-numeric port throws NumberFormatException. addr is passed as the host
            // unchanged.
            result = new URL(HTTP, addr, Integer.parseInt(port), path);
        } else {
            result = new URL(HTTPS, addr, Integer.parseInt(sslPort), path);
        }
        return result;
    }
}
