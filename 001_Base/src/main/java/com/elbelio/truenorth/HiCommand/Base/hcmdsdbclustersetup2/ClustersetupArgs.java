/*
 * Parses and checks the arguments of the cluster setup command. The constructor registers the
 * accepted option names, runs the inherited parseOption, then checkOption. checkOption requires
 * databasepath and exportpath, plus exactly one of createcluster or removecluster, each with no
 * value. Both paths must be non-empty and must not be existing files. After resolution each must
 * be 1 to 63 characters long, and the two must differ. Any failure throws InvalidOptionException
 * whose text comes from the message ID just logged; on success the resolved paths replace the raw
 * values in _optionAndValue.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdsdbclustersetup2;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandArgument;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;
import com.elbelio.truenorth.HiCommand.Base.Common.Validator;

import java.io.File;
import java.io.IOException;

public class ClustersetupArgs extends CommandArgument {
    private static final String CLASS_NAME = ClustersetupArgs.class.getSimpleName();

    /**
     * A single static logger is shared by every instance and is tagged with the class's simple
     * name.
     */
    private static ClustersetupLogger _log = new ClustersetupLogger( CLASS_NAME );

    /**
     * These names are the keys used in _supportOptions and _optionAndValue; checkOption tests all
     * of them except auto, which is only registered.
     */
    static final String  OPT_CREATE      = "createcluster";      /* 新規作成 */
    static final String  OPT_REMOVE      = "removecluster";      /* クラスタの解除 */
    static final String  OPT_DATABASE    = "databasepath";       /* databaseパス */
    static final String  OPT_EXPORT      = "exportpath";         /* インポート/エクスポートパス */
    static final String  OPT_AUTO        = "auto";               /* 自動 */

    //
    // コンストラクタ
    //
    public ClustersetupArgs( String[] args ) throws InvalidOptionException, IOException {
        // The raw argument array goes to the base constructor first; option registration and
        // parsing follow in the body.
        super( args );
        _log.putStart( CLASS_NAME , "KAPM06550-I" );

        // The order matters: setSupportOption fills _supportOptions before parseOption runs, and
        // checkOption only runs once parsing succeeds.
        try {
            //
            // サポートオプションを設定
            //
            setSupportOption();
            //
            // オプションの解析
            //
            if ( parseOption() == false ) {
                //
                // オプションが不正
                //
                String strMessage = _log.getMessageWithID( "KAPM06570-E");
                // The message text is fetched before logging, so the thrown exception carries the
                // same text as the logged ID.
                _log.putException( CLASS_NAME , "KAPM06570-E" );
                throw new InvalidOptionException( strMessage );
            }
            //
            // オプションのチェック
            //
            checkOption( args );
        } finally {
            // Because this is in finally, the end entry is written even when an
            // InvalidOptionException or IOException leaves the constructor.
            _log.putEnd( CLASS_NAME , "KAPM06551-I" );
        }
    }

    //
    // オプションのチェック
    //
    public void checkOption( String[] args ) throws InvalidOptionException, IOException {
        boolean blnDatabasePath;
        boolean blnExportPath;
        String  strDatabaseDir;
        String  strExportDir;
        File    dir;
        String  strException = null;
        // This one-slot array carries the {0} parameter for messages that name a path.
        String[] strValues = new String[1];

        _log.putStart( "checkOption" , "KAPM06550-I" );

        try {
            blnDatabasePath = false;
            blnExportPath   = false;
            //
            // 必須オプションが指定されているかチェック
            //
            if ( _optionAndValue.containsKey( OPT_DATABASE ) == true ) {
                blnDatabasePath = true;
            }
            if ( _optionAndValue.containsKey( OPT_EXPORT ) == true ) { 
                blnExportPath = true;
            }
            // If either required key is missing, the result is KAPM06571-E; the presence of the
            // keys is tested before their values are read.
            if ( false == blnDatabasePath || false == blnExportPath ) {
                //
                // NG：必須オプションが指定できていない
                //
                strException = _log.getMessageWithID( "KAPM06571-E" );
                _log.putException( "checkOption" , "KAPM06571-E" );
                throw new InvalidOptionException( strException );
            }
            //
            // 作成/解除オプションのどちらか一方だけが指定されているか確認する。
            //
            if ( false == (   _optionAndValue.containsKey( OPT_CREATE )
                           ^  _optionAndValue.containsKey( OPT_REMOVE ) ) ) {
                //
                // NG：排他オプション指定が違う
                //
                strException = _log.getMessageWithID( "KAPM06571-E" );
                // The XOR above passes only when exactly one of the two is present. If both are
                // present, true^true is false; if neither is, false^false is false. Either way
                // KAPM06571-E is thrown, the same code as for missing paths.
                _log.putException( "checkOption" , "KAPM06571-E" );
                throw new InvalidOptionException( strException );
            } 
            //
            // 引数が存在するかどうかをチェックする。
            //
            strDatabaseDir = getOptionValue( OPT_DATABASE );
            strExportDir   = getOptionValue( OPT_EXPORT );
            // A key can be present with a null or empty value, as in a bare "-databasepath"; that
            // case is rejected here with KAPM06572-E.
            if ( strDatabaseDir == null || strDatabaseDir.length() == 0 ||
                 strExportDir   == null || strExportDir.length()   == 0 ) {
                //
                // NG：インポート、エクスポート先未設定
                //
                strException = _log.getMessageWithID( "KAPM06572-E" );
                _log.putException( "checkOption" , "KAPM06572-E" );
                throw new InvalidOptionException( strException );
            }
            //
            // 作成/解除オプションに値が指定されていないかチェックする。
            //
            if ( getOptionValue( OPT_CREATE ) != null ) {
                //
                // NG：引数を設定
                //
                strException = _log.getMessageWithID( "KAPM06572-E" );
                // createcluster and removecluster are flags, so any value attached to one is
                // rejected with KAPM06572-E.
                _log.putException( "checkOption" , "KAPM06572-E" );
                throw new InvalidOptionException( strException );
            }
            if ( getOptionValue( OPT_REMOVE ) != null ) {
                //
                // NG：引数を設定
                //
                strException = _log.getMessageWithID( "KAPM06572-E" );
                _log.putException( "checkOption" , "KAPM06572-E" );
                throw new InvalidOptionException( strException );
            }
            //
            // DatabaseDirの妥当性をチェックする。
            //
            dir = new File( strDatabaseDir );
            try {
                // The canonical form resolves relative segments and "." or ".."; if that fails,
                // the error is logged as KAPM06599-E and the absolute path is used instead, so the
                // check continues rather than aborting.
                strDatabaseDir = dir.getCanonicalPath();
            }
            catch ( IOException e ) {
                _log.putException( "checkOption" , "KAPM06599-E" , e );
                strDatabaseDir = dir.getAbsolutePath();
            }
            // isFile is true only for an existing regular file. A missing path or an existing
            // directory passes; only a clash with a file is rejected.
            if ( dir.isFile() ) {
                //
                //　NG：ファイル名が既に存在する
                //
                strValues[0] = strDatabaseDir;
                // The message reports the resolved path, not the text the user typed.
                strException = _log.getMessageWithID( "KAPM06573-E" , strValues );
                _log.putException( "checkOption" , "KAPM06573-E" );
                throw new InvalidOptionException( strException );
            }
            //
            // ExportDirの妥当性をチェックする。
            //
            dir = new File( strExportDir );
            // The export path gets the same resolution, with the same fallback.
            try {
                strExportDir = dir.getCanonicalPath();
            }
            catch (IOException e) {
                _log.putException( "checkOption" , "KAPM06599-E" , e );
                strExportDir = dir.getAbsolutePath();
            }
            // Same rule as for the database path: only an existing regular file is rejected.
            if ( dir.isFile() ) {
                //
                //　NG：ファイル名が既に存在する
                //
                strValues[0] = strExportDir;
                strException = _log.getMessageWithID( "KAPM06573-E" , strValues );
                _log.putException( "checkOption" , "KAPM06573-E" );
                throw new InvalidOptionException( strException );
            }
            //
            // 引数の長さをチェックする。
            //
            int maxLength = 63;
            // The length is measured on the resolved path, not on the input. For example, "db"
            // given from /opt/x becomes "/opt/x/db" (9 characters), so a short relative name can
            // still exceed the limit of 63.
            if ( !Validator.isRangeLength( strDatabaseDir , 1 , maxLength ) ){
                //
                //　NG：引数が長さが範囲外
                //
                strValues = new String[1];
                // A fresh array holds the limit as the {0} value, so the message reads "exceeds 63
                // characters".
                strValues[0] = String.valueOf( maxLength );
                strException = _log.getMessageWithID( "KAPM06574-E" , strValues );
                _log.putException( "checkOption" , "KAPM06574-E" , strValues );
                throw new InvalidOptionException( strException );
            }
            //
            // 引数の長さをチェックする。
            //
            if ( !Validator.isRangeLength( strExportDir , 1 , maxLength ) ){
                //
                //　NG：引数が長さが範囲外
                //
                strValues = new String[1];
                // The export path is checked against the same 1 to 63 range after resolution.
                strValues[0] = String.valueOf( maxLength );
                strException = _log.getMessageWithID( "KAPM06574-E" , strValues );
                _log.putException( "checkOption" , "KAPM06574-E" , strValues );
                throw new InvalidOptionException( strException );
            }
            //
            // 引数が同じでないかチェックする。
            //
            if ( strDatabaseDir.equals( strExportDir ) ) {
                //
                //　NG：同じ値が指定されている
                //
                strException = _log.getMessageWithID( "KAPM06575-E" );
                // The comparison uses the resolved forms, so "db" and "./db" count as the same.
                // String.equals is case-sensitive, so paths that differ only in case pass this
                // check.
                _log.putException( "checkOption" , "KAPM06575-E" );
                throw new InvalidOptionException( strException );
            }

            //
            // オプション値を更新する。
            //
            _optionAndValue.put( OPT_DATABASE , strDatabaseDir );
            _optionAndValue.put( OPT_EXPORT   , strExportDir );
        } finally {
            _log.putEnd( "checkOption" , "KAPM06551-I" );
        }
    }

    //
    //　サポートオプション設定
    //
    public void setSupportOption() {
        // Registers all five option names, including auto, which is accepted here but has no
        // further check in checkOption.
        _log.putStart( "setSupportOption" , "KAPM06550-I" );

        try {
            //
            // 作成オプション
            //
            _supportOptions.add( OPT_CREATE  );
            //
            // 解除オプション
            //
            _supportOptions.add( OPT_REMOVE  );
            //
            // DatabasePATHオプション
            //
            _supportOptions.add( OPT_DATABASE );
            //
            // インポート/エクスポートPATHオプション
            //
            _supportOptions.add( OPT_EXPORT  );
            //
            // 自動オプション
            //
            _supportOptions.add( OPT_AUTO  );
        } finally {
            _log.putEnd( "setSupportOption" , "KAPM06551-I" );
        }
    }
}
