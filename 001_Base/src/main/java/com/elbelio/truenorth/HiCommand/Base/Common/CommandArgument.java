/*
 * Parses command-line arguments into a map from each option name, with its delimiter stripped, to
 * its value; an option given without a value maps to null. A subclass fills the supported and
 * special option sets through setSupportOption. These sets must be filled before parsing, because
 * every option is checked against them. The subclass then calls parseOption or parseSpecialOption
 * and checks the result in checkOption. The delimiter is fixed at construction, '-' on Unix and
 * '/' otherwise, and isSetOption and getOptionValue read the map that the parse built.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

/**
 * コマンドライン引数を解析するクラスです。
 * パーサにより、コマンドライン内のオプションと値のペアを抽出・保持します。
 * 値を伴わないオプションもマップ上に null 値のキーとして格納するもの、
 * 値を伴わないオプションや連続するオプションがないかをチェックします。
 */

public abstract class CommandArgument {
    
    private String[] _args = null;
    private String _delimiter = null;
    /**
     * Keys are option names without the delimiter. A key present with a null value marks an option
     * given without a value, so containsKey, not the value, tells whether the option was set.
     */
    protected HashMap _optionAndValue = new HashMap();
    protected HashSet _supportOptions = new HashSet();
    /**
     * parseSpecialOption always takes the argument after one of these options as its value, even
     * when that argument starts with the delimiter.
     */
    protected HashSet _specialOptions = new HashSet();
    
    /**
     * コンストラクタ
     * @param args コマンド名を除いたコマンドライン引数
     */
    protected CommandArgument(String[] args) {
        _args = args;
        _delimiter = getDelimiter();
    }
    
    /**
     * コマンドライン引数をオプション及び値として解析します。
     * @return チェックNGの場合 false
     */
    public boolean parseOption() {
        
        String tempOption = null;
        String tempValue = null;
        
        boolean isOption = false;
        
        // While isOption is true, tempOption is waiting for its value. A false return leaves the
        // pairs stored so far in the map. An empty args array returns true with an empty map.
        for (int i = 0; i < _args.length; i++) {
            // コマンド引数を1つずつチェックします。
            
            if (i == 0) {
                // コマンド引数の先頭はオプション
                if (!isValidOption(_args[i])) {
                    return false;
                }
                // Stripping one character works because getDelimiter returns single-character
                // delimiters.
                tempOption = _args[i].substring(1);
                isOption = true;
                continue;
            }
            
            if (_args[i].startsWith(_delimiter)) {
                // The previous option got no value, so it is stored with null, and isOption stays
                // true for the new option. For example, "-a -b x" gives a=null and b=x.
                if (isOption) {
                    // 値を持たないオプションであるとみなし、ダミーを格納します。
                    _optionAndValue.put(tempOption, null);
                    // 前の要素がオプションの場合
                    if (isValidOption(_args[i])) {
                        tempOption = _args[i].substring(1);
                    } else {
                        return false;
                    }
                } else {
                    // オプションです。
                    if (isValidOption(_args[i])) {
                        tempOption = _args[i].substring(1);
                        isOption = true;
                    } else {
                        return false;
                    }
                }
                
            } else {
                // A second plain argument has no option to attach to, so "-a x y" fails at y.
                if (isOption) {
                    // 値です。
                    tempValue = _args[i];
                    _optionAndValue.put(tempOption, tempValue);
                    tempOption = null;
                    tempValue = null;
                    isOption = false;
                } else {
                    // オプションを伴わない値の場合
                    return false;
                }
            }
        }
        
        // tempValue is always null here because it is reset after every stored pair. For example,
        // "-a x -b" ends with b=null.
        if (tempOption != null) {
            // 末尾で値を持たないオプションとみなし
            _optionAndValue.put(tempOption, tempValue);
        }
        
        return true;
    }
    
    /*
     * 特殊オプションの直後の引数は、区切り文字で始まっていても値として扱います。
     * @return チェックNGの場合false
     */
    public boolean parseSpecialOption() {
        
        String tempOption = null;
        String tempValue = null;
        
        boolean isOption = false;
        boolean preOptionSpecial = false;
        
        for (int i = 0; i < _args.length; i++) {
            // コマンド引数を1つずつチェックします。
            
            if (i == 0) {
                // コマンド引数の先頭はオプション
                if (isValidOption(_args[i])) {
                    tempOption = _args[i].substring(1);
                    isOption = true;
                    if(isSpecialOption(tempOption)) {
                        // 前の要素が特殊オプション
                        preOptionSpecial = true;
                    }
                    continue;
                    
                } else {
                    return false;
                }
            }
            
            // Unlike parseOption, a delimiter-led argument right after a special option is taken
            // as its value without validation. With special option p, "-p -1" gives p="-1".
            if (_args[i].startsWith(_delimiter)) {
                if (isOption) {
                    // 前の要素がオプション
                    if(preOptionSpecial) {
                        // 特殊オプションの次の引数なので値
                        tempValue = _args[i];
                        
                        // 値をマップ
                        _optionAndValue.put(tempOption, tempValue);
                        tempOption = null;
                        tempValue = null;
                        isOption = false;
                        preOptionSpecial = false;
                    } else {
                        // The previous option was not special, so it is stored without a value,
                        // just as in parseOption.
                        _optionAndValue.put(tempOption, null);
                        // オプション
                        if (isValidOption(_args[i])) {
                            tempOption = _args[i].substring(1);

                            if(isSpecialOption(tempOption)) {
                                // 特殊オプション
                                preOptionSpecial = true;
                            }
                        } else {
                            return false;
                        }
                    }
                } else {
                    // オプションです。
                    if (isValidOption(_args[i])) {
                        tempOption = _args[i].substring(1);
                        isOption = true;
                        
                        if (isSpecialOption(tempOption)) {
                            // 特殊オプション
                            preOptionSpecial = true;
                        }
                        
                    } else {
                        return false;
                    }
                }
                
            } else {
                if (isOption) {
                    // 値です。
                    tempValue = _args[i];
                    _optionAndValue.put(tempOption, tempValue);
                    tempOption = null;
                    tempValue = null;
                    isOption = false;
                    // Clearing the flag limits the special treatment to the single argument right
                    // after the special option.
                    preOptionSpecial = false;
                } else {
                    // オプションを伴わない値の場合
                    return false;
                }
            }
        }
        
        // A special option at the end gets null, like any other option.
        if (tempOption != null) {
            // 末尾で値を持たないオプションとみなし
            _optionAndValue.put(tempOption, tempValue);
        }
        
        return true;
    }
    
    /**
     * コマンドごとのオプション解析を行います。
     * 
     * @throws InvalidOptionException
     *             オプション解析の結果不正な形式のオプションが格納されている場合
     * @throws IOException
     */
    public abstract void checkOption(String[] sysArgs)
            throws InvalidOptionException, IOException;
    
    public abstract void setSupportOption();
    
    /**
     * オプションの形式が正しいかをチェックします。
     */
    private boolean isValidOption(String arg) {
        // An option is accepted only if it starts with the delimiter, is in the supported set and
        // is not already in the map. A repeated option such as "-a x -a y" therefore fails.
        if (!arg.startsWith(_delimiter)) {
            return false;
        }
        
        String option = arg.substring(1);
        
        // 未サポートのオプションでないかをチェックします。
        if (!_supportOptions.contains(option)) {
            return false;
        }
        // 同一オプションが複数存在しないかをチェックします。
        if (_optionAndValue.containsKey(option)) {
            return false;
        }
        
        return true;
    }
    
    private boolean isSpecialOption(String opt) {
        if (_specialOptions.contains(opt)) {
            return true;
        }
        return false;
    }
    
    /**
     * 指定したオプションがコマンドラインにセットされているか調べます。
     */
    public boolean isSetOption(String optionSymbol) {
        return _optionAndValue.containsKey(optionSymbol);
    }
    
    /**
     * 指定したオプションに対する値をコマンドラインから取得します。
     */
    public String getOptionValue(String optionSymbol) {
        // Returns null both for an unset option and for one given without a value. Use isSetOption
        // to tell these cases apart.
        if (isSetOption(optionSymbol)) {
            String optionValue = (String) _optionAndValue.get(optionSymbol);
            return optionValue;
        } else {
            return null;
        }
    }
    
    /**
     * OS 毎のデリミタ文字を取得します。
     */
    protected String getDelimiter() {
        String delim = null;
        if (OSInformation.isUnix()) {
            delim = "-";
        } else {
            delim = "/";
        }
        return delim;
    }
}
