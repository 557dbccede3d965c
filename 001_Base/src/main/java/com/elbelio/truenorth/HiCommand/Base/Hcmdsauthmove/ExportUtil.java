/*
 * Shared helpers for classes that copy CIM repository instances into database tables using literal
 * INSERT statements. Subclasses receive the repository client and database accesser through the
 * constructor, shorten long string properties with setPropertyForCut (which delegates to
 * cutValue), and build a VALUES list with setObjValueSQL, which quotes each value and escapes it
 * through encodeValue.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove;

import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMValue;
import com.elbelio.truenorth.HiCommand.Base.database.HDB.HDBAccesser;

/**
 * エクスポート処理の共通クラス
 * 
 */

public class ExportUtil {

    /* クラス名 */
    private static final String className = "ExportUtil";

    /* ログ用クラス */
    private AuthmoveLog _authmLog = new AuthmoveLog(className);
    
    /* リポジトリへの接続を保持しておく変数 */
    protected CIMClient _client = null;
    
    /* DBへの接続を保持しておく変数 */
    protected HDBAccesser _accesser = null;

    /**
     * コンストラクタ
     * @param  client CIMClientオブジェクト
     * @param  accesser HDBAccesserオブジェクト
     */
    public ExportUtil(CIMClient client, HDBAccesser accesser) {
        // Both references are kept as given and used directly by subclasses.
        _client = client;
        _accesser = accesser;
    }

    /**
     * カットした値をインスタンスにセットします。
     * @param  instance CIMInstance
     * @param  propertyName セットするプロパティ
     * @param  value セットする値
     * @param  cutnum 値をカットする文字数
     * @exception CIMException CIMValueの作成に失敗した場合、またはインスタンスへの値のセットに失敗した場合に発生します。
     *
    */
    protected void setPropertyForCut(CIMInstance instance, String propertyName, Object value, int cutnum) throws CIMException {
        // A null value leaves the instance untouched. A non-String value fails at the cast with
        // ClassCastException.
        if(value != null){
            String cutValue = cutValue((String)value, cutnum);
            instance.setProperty(propertyName, new CIMValue(cutValue));
        }
    }

    /**
     * カットした値を返します。
     * カットすると警告出力。
     * @param  value 値
     * @param  cutnum カットする文字数
     * @return String カットした値
     *
     */
    protected String cutValue(String value, int cutnum){
            // Length counts UTF-16 chars. For example, with cutnum 80 a 95-char value logs a
            // warning carrying "80" and the full value, then returns its first 80 chars; a value
            // of 80 or fewer chars is returned unchanged.
            if (value.length() > cutnum) {
                    String args[] = { String.valueOf(cutnum), value };
                    _authmLog.put("cutValue", "KAPM05837-W", args);
                    value = value.substring(0, cutnum);
            }
        return value;
    }

    /**
     * StringBufferに値をセットしていく。('が含まれている場合は''にします)
     * @param  buffer 文字バッファー
     * @param  value　値
     * @param  addComma 値の後にカンマを付ける場合true
     * @return StringBuffer
     *
     */
    protected StringBuffer setObjValueSQL(StringBuffer buffer, Object value, boolean addComma) {
        // null becomes the unquoted SQL keyword null. An Integer is written as bare digits.
        // Anything else, Long included, becomes a quoted literal with apostrophes doubled; for
        // example, O'Neil becomes 'O''Neil'.
        if (value == null) {
            buffer.append("null");
        } else {
            if (value instanceof Integer) {
                 buffer.append(encodeValue(value.toString()));
            } else {
                buffer.append("'");
                buffer.append(encodeValue(value.toString()));
                buffer.append("'");
            }
        }

        // Callers pass false for the last value so the list closes without a trailing comma.
        if (addComma) {
            buffer.append(",");
        }
        return buffer;
    }

    /**
     * 与えられた文字列のアポストロフィをエスケープした文字列を生成します。
     *
     * @param value アポストロフィをエスケープしたい文字列
     * @return アポストロフィをエスケープした文字列
     **/
    protected String encodeValue (String value) {

        String retValue = value;
        // null and "" come back unchanged; setObjValueSQL already writes null itself, so only
        // non-null text reaches this method from there.
        if(retValue == null || retValue.equals(""))return retValue;

        StringBuffer sb = new StringBuffer(1024);

        char[] cData = retValue.toCharArray();
        // Each apostrophe is doubled, the standard SQL way to embed one in a quoted literal; every
        // other char is copied as is.
        for (int i = 0; i< cData.length; i++) {
            if (cData[i] == '\'') {
                sb.append("''");
            }  else {
                sb.append(cData[i]);
            }
        }
            retValue = sb.toString();

            return retValue;
    }

}
