/*
 * Builds a nested parameter map from a SAX parse of the parameter XML listed in the tag table
 * below. startDocument creates the top map. startElement opens a new sub-map or records attributes
 * for each known tag. characters fills the current parameter map with VALUE text, and endElement
 * files each finished sub-map into its parent. The handler tracks its place through shared fields
 * (the current maps, the PARAMETER name, and the RDAREA and ExpandRDArea counters), so it relies
 * on the parser delivering start, text and end events in document order; the getters read the
 * result once parsing ends.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbsetup2;

import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Every callback changes instance fields, so one handler instance serves one parse at a time.
 */
public class PrmFileHandler extends DefaultHandler {
    // Class name
    private static final String CLASS_NAME = "PrmFileHandler";

    // Log open
    static DBSetupLogger _log = new DBSetupLogger(CLASS_NAME);

    /* 
     * 
     * 【parmnumber.xml】
     * parmnumber.xmlのTagと属性一覧
     * タグ名               属性
     * HcmdsParameters
     * APPLICATION          NAME, DIRNAME
     * TableInformation   
     *   TableSequence    
     *   LOBTableSequence 
     *   TABLES             NAME
     * SystemParameter    
     * ServerParameter    
     * UnitParameter      
     * RDAREA               NAME
     *   CreateRDArea     
     *   ExpandRDArea     
     *   RDAreaParameter    NAME
     *   FileSystemParameter NAME
     *   PARAMETER        NAME
     *     VALUE
     */

    // publid static final 宣言
    public static final String TAG_HCMDSPARAM = "HcmdsParameters";
    public static final String TAG_APPLICATION = "APPLICATION";
    public static final String TAG_TABLEINFORMATION = "TableInformation";
    public static final String TAG_TABLESEQUENCE = "TableSequence";
    public static final String TAG_LOBTABLESEQUENCE = "LOBTableSequence";
    public static final String TAG_TABLES = "TABLES";
    public static final String TAG_SYSTEMPARAM = "SystemParameter";
    public static final String TAG_SERVERPARAM = "ServerParameter";
    public static final String TAG_UNITPARAM = "UnitParameter";
    public static final String TAG_RDAREA = "RDAREA";
    public static final String TAG_CREATERDAREA = "CreateRDArea";
    public static final String TAG_EXPANDRDAREA = "ExpandRDArea";
    public static final String TAG_RDAREAPARAM = "RDAreaParameter";
    public static final String TAG_FILESYSTEMPARAM = "FileSystemParameter";
    public static final String TAG_PARAMETER = "PARAMETER";
    public static final String TAG_VALUE = "VALUE";

    public static final String ATT_NAME = "NAME";
    public static final String ATT_DIRNAME = "DIRNAME";

    public static final String ATT_TYPE = "TYPE";

    // 宣言
    private HashMap _sysPrm = null;
    private String _appName = null;
    private String _dirName = null;
    /**
     * Each recognized start tag is pushed and nothing is popped on end, so the top is always the
     * last recognized tag opened; characters reads only this top.
     */
    private Stack _currentTag = new Stack();

    private String _rdName = null;
    private String _sysFileName = null;
    private String _rdFileName = null;

    /**
     * Current RDAREA map; the create and expand maps of that RDAREA are attached to it.
     */
    private HashMap _rdMap = null;
    /**
     * Current CreateRDArea or ExpandRDArea map, which receives the RDAreaParameter and
     * FileSystemParameter maps.
     */
    private HashMap _rdprmMap = null;
    /**
     * Map that VALUE text is stored into, keyed by the current PARAMETER name.
     */
    private HashMap _prmMap = null;

    private Vector _tblVec = null;
    private HashMap _lobtblMap = null;

    /**
     * RDAREA blocks are numbered from 1 within a document, and ExpandRDArea blocks from 1 within
     * the current RDAREA.
     */
    private int _rdcnt = 0;
    private int _excnt = 0;

    /**
     * Chooses where TABLES names go: TableSequence or LOBTableSequence.
     */
    private String _clm = null;

    /**
     * True once characters has run since the last start tag, so text the parser splits across
     * calls is joined.
     */
    private boolean _isCharacters = false;
    private String _name = null;
    private String _tableName = null;

    public PrmFileHandler() {
    }

    /**
     * getter
     */
    public HashMap getSysPrm() {
        // Null before startDocument; after that it holds whatever endElement has filed so far.
        return _sysPrm;
    }

    public String getAppName() {
        return _appName;
    }

    public String getDirName() {
        return _dirName;
    }


    /**
     * XMLドキュメント開始メソッド
     */
    public void startDocument() {
        _log.putStart("startDocument", "KAPM06301-I");
        // A fresh map per document, so a reused handler carries no old entries over; endElement
        // writes into this map and needs it to exist.
        _sysPrm = new HashMap();
    }

    /**
     * XMLドキュメント終了メソッド
     */
    public void endDocument() {
        _log.putStart("endDocument", "KAPM06301-I");
    }

    /**
     * XML要素（Element）開始メソッド
     */
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) {
        _log.putStart("startElement", "KAPM06301-I");
        try {
            // Reset for every element, so the first text chunk after a start tag begins a new
            // value instead of being appended to the last one.
            _isCharacters = false;
            //タグごとの処理
            if (qName.equals(TAG_HCMDSPARAM)) {
                _currentTag.push(TAG_HCMDSPARAM);
                // Restarts RDAREA numbering for the document.
                _rdcnt = 0;
            } else if (qName.equals(TAG_APPLICATION)) {
                _currentTag.push(TAG_APPLICATION);
                _appName = attributes.getValue(ATT_NAME);
                _dirName = attributes.getValue(ATT_DIRNAME);
            } else if (qName.equals(TAG_TABLEINFORMATION)) {
                _currentTag.push(TAG_TABLESEQUENCE);
            } else if (qName.equals(TAG_TABLESEQUENCE)) {
                _tblVec = new Vector();
                _currentTag.push(TAG_TABLESEQUENCE);
                _clm = TAG_TABLESEQUENCE;
            } else if (qName.equals(TAG_LOBTABLESEQUENCE)) {
                _lobtblMap = new HashMap();
                _currentTag.push(TAG_LOBTABLESEQUENCE);
                _clm = TAG_LOBTABLESEQUENCE;
            } else if (qName.equals(TAG_TABLES)) {
                _currentTag.push(TAG_TABLES);
                _tableName = attributes.getValue(ATT_NAME);
                // _clm is set only by TableSequence or LOBTableSequence, so TABLES must follow one
                // of them. For TableSequence the name is added to the ordered Vector; otherwise it
                // goes into the LOB map keyed and valued by the name, where a repeated name
                // collapses to one entry.
                if (_clm.equals(TAG_TABLESEQUENCE)) {
                    _tblVec.add(_tableName);
                } else {
                    _lobtblMap.put(_tableName, _tableName);
                }
            } else if (qName.equals(TAG_SYSTEMPARAM)) {
                // Each of the three parameter sections gets its own map tagged with
                // SYSTEMPARAM_NAME, and characters fills it with PARAMETER values.
                _prmMap = new HashMap();
                _currentTag.push(TAG_SYSTEMPARAM);
                _prmMap.put("SYSTEMPARAM_NAME", TAG_SYSTEMPARAM);
            } else if (qName.equals(TAG_SERVERPARAM)) {
                _prmMap = new HashMap();
                _currentTag.push(TAG_SERVERPARAM);
                _prmMap.put("SYSTEMPARAM_NAME", TAG_SERVERPARAM);
            } else if (qName.equals(TAG_UNITPARAM)) {
                _prmMap = new HashMap();
                _currentTag.push(TAG_UNITPARAM);
                _prmMap.put("SYSTEMPARAM_NAME", TAG_UNITPARAM);
            } else if (qName.equals(TAG_RDAREA)) {
                // For example, the second RDAREA gets SYSTEMPARAM_NAME RDAREA2 and is filed under
                // that same key at its end tag, and its ExpandRDArea numbering restarts from zero.
                _rdcnt = _rdcnt + 1;
                _excnt = 0;
                _rdMap = new HashMap();
                _currentTag.push(TAG_RDAREA);
                _rdName = attributes.getValue(ATT_NAME);
                _rdMap.put("SYSTEMPARAM_NAME", TAG_RDAREA
                        + Integer.toString(_rdcnt));
                _rdMap.put("RD_NAME", _rdName);
            } else if (qName.equals(TAG_CREATERDAREA)) {
                _rdprmMap = new HashMap();
                _currentTag.push(TAG_CREATERDAREA);
                _rdprmMap.put("SYSTEMPARAM_NAME", TAG_CREATERDAREA);
            } else if (qName.equals(TAG_EXPANDRDAREA)) {
                // The third ExpandRDArea in an RDAREA is named ExpandRDArea3 here, which is also
                // the key endElement uses for it in the RDAREA map.
                _excnt = _excnt + 1;
                _rdprmMap = new HashMap();
                _currentTag.push(TAG_EXPANDRDAREA);
                _rdprmMap.put("SYSTEMPARAM_NAME", TAG_EXPANDRDAREA
                        + Integer.toString(_excnt));
            } else if (qName.equals(TAG_RDAREAPARAM)) {
                // RDAreaParameter and FileSystemParameter replace _prmMap, so PARAMETER values
                // nested in them land in this map rather than in a section map.
                _prmMap = new HashMap();
                _currentTag.push(TAG_RDAREAPARAM);
                _rdFileName = attributes.getValue(ATT_NAME);
                _prmMap.put("SYSTEMPARAM_NAME", TAG_RDAREAPARAM);
                _prmMap.put("RD_FILE_NAME", _rdFileName);
            } else if (qName.equals(TAG_FILESYSTEMPARAM)) {
                _prmMap = new HashMap();
                _currentTag.push(TAG_FILESYSTEMPARAM);
                _sysFileName = attributes.getValue(ATT_NAME);
                _prmMap.put("SYSTEMPARAM_NAME", TAG_FILESYSTEMPARAM);
                _prmMap.put("SYS_FILE_NAME", _sysFileName);
            } else if (qName.equals(TAG_PARAMETER)) {
                _currentTag.push(TAG_PARAMETER);
                // Kept until PARAMETER ends, as the key under which characters stores VALUE text.
                _name = attributes.getValue(ATT_NAME);
            } else if (qName.equals(TAG_VALUE)) {
                _currentTag.push(TAG_VALUE);
            }
        } finally {
            _log.putEnd("startElement", "KAPM06302-I");
        }

    }

    /**
     * XML要素（Element）終了メソッド
     */
    public void endElement(String uri, String localName, String qName) {
        _log.putStart("endElement", "KAPM06301-I");
        try {
            if (qName.equals(TAG_APPLICATION)) {
                // RDAREA_CNT is stored as a string and holds the count as it stands when
                // APPLICATION closes.
                _sysPrm.put("RDAREA_CNT", Integer.toString(_rdcnt));
                _sysPrm.put(TAG_APPLICATION, _appName);
                _sysPrm.put(ATT_DIRNAME, _dirName);
            } else if (qName.equals(TAG_TABLESEQUENCE)) {
                _sysPrm.put(TAG_TABLESEQUENCE, _tblVec);
            } else if (qName.equals(TAG_LOBTABLESEQUENCE)) {
                _sysPrm.put(TAG_LOBTABLESEQUENCE, _lobtblMap);
            } else if (qName.equals(TAG_SYSTEMPARAM)) {
                _sysPrm.put(TAG_SYSTEMPARAM, _prmMap);
            } else if (qName.equals(TAG_SERVERPARAM)) {
                _sysPrm.put(TAG_SERVERPARAM, _prmMap);
            } else if (qName.equals(TAG_UNITPARAM)) {
                _sysPrm.put(TAG_UNITPARAM, _prmMap);
            } else if (qName.equals(TAG_RDAREA)) {
                // EXPAND_CNT tells a reader how many ExpandRDArea1..n keys to expect in this
                // RDAREA map.
                _rdMap.put("EXPAND_CNT", Integer.toString(_excnt));
                _sysPrm.put(TAG_RDAREA + Integer.toString(_rdcnt), _rdMap);
            } else if (qName.equals(TAG_CREATERDAREA)) {
                // The create and expand maps already hold their RDAreaParameter and
                // FileSystemParameter maps, because those inner elements close first.
                _rdMap.put(TAG_CREATERDAREA, _rdprmMap);
            } else if (qName.equals(TAG_EXPANDRDAREA)) {
                _rdMap.put(TAG_EXPANDRDAREA + Integer.toString(_excnt), _rdprmMap);
            } else if (qName.equals(TAG_RDAREAPARAM)) {
                _rdprmMap.put(TAG_RDAREAPARAM, _prmMap);
            } else if (qName.equals(TAG_FILESYSTEMPARAM)) {
                _rdprmMap.put(TAG_FILESYSTEMPARAM, _prmMap);
            } else if (qName.equals(TAG_PARAMETER)) {
                // Clearing the name ends the key that VALUE text is stored under.
                _name = null;
            }
        } finally {
            _log.putEnd("endElement", "KAPM06302-I");
        }

    }

    /**
     * XML内テキスト（文字列）取得メソッド
     */
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        _log.putStart("characters", "KAPM06301-I");
        try {
            String tag = null;
            String chars = null;
            String value = null;
            try {
                // Zero-length chunks, and text seen before any recognized tag, are skipped.
                if (length > 0 && !_currentTag.empty()) {
                    tag = (String) _currentTag.peek();
                    chars = new String(ch, start, length);
                    // Valueタグのみ処理する
                    if (tag.equals(TAG_VALUE)) {
                        value = chars;
                        if (null != chars && !chars.equals("")) {
                            // Each chunk is trimmed, so line breaks and spaces around a value are
                            // dropped.
                            value = chars.trim();
                            // 前の間隔に同じだったらparameterの値についてる文字は改行や空白ではなく、１つの値
                            // なので同じtagのところを集約させて合成させる
                            if (_isCharacters) {
                                // oldValueには前回取得したVALUEタグの値が入る
                                String oldValue = (String) _prmMap.get(_name);
                                // For example, if the parser splits "abc" into "ab" and "c", the
                                // second call finds "ab" and stores "abc"; an empty earlier value
                                // is replaced rather than prefixed.
                                if (null != oldValue && !oldValue.equals("")) {
                                    value = oldValue + value;
                                }
                            }
                        }
                        // A chunk that is blank after trimming stores an empty string, unless the
                        // join above keeps a non-empty earlier value.
                        _prmMap.put(_name, value);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                // These two exceptions are logged and not rethrown, so parsing goes on, for
                // example when no parameter map exists yet.
                _log.putException("characters", "KAPM06309-E", e);
            } catch (NullPointerException e) {
                _log.putException("characters", "KAPM06309-E", e);
            }
        } finally {
            // Set even when nothing was stored, so any further text before the next start tag is
            // appended.
            _isCharacters = true;
            _log.putEnd("characters", "KAPM06302-I");
        }
    }

    /**
     * 無視対象空文字取得メソッド
     */
    public void ignorableWhitespace(char[] ch, int start, int length)
            throws SAXException {
        // Only logs; ignorable whitespace is never stored.
        _log.putStart("ignorableWhitespace", "KAPM06301-I");
    }

    /**
     * XMLInstruction（<? ... ?>）取得メソッド
     */
    public void processingInstruction(String target, String data)
            throws SAXException {
        // Processing instructions are logged and otherwise ignored.
        _log.putStart("processingInstruction", "KAPM06301-I");
    }

    /**
     * エラーハンドラ 警告
     */
    public void warning(SAXParseException e) {
        // Warnings are logged and parsing continues.
        _log.putException("warning", "KAPM06318-E", e);
    }

    /**
     * エラーハンドラ エラー
     */
    public void error(SAXParseException e) throws SAXException {
        _log.putException("error", "KAPM06318-E");
        // Rethrowing stops the parse and hands the exception to the caller; fatalError below
        // behaves the same way.
        throw e;
    }

    /**
     * エラーハンドラ 致命的なエラー
     */
    public void fatalError(SAXParseException e) throws SAXException {
        _log.putException("fatalError", "KAPM06318-E");
        throw e;
    }
}
