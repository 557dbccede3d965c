/*
 * Search-result table Look that keeps every parent setting; its constructor only calls super().
 */
package com.elbelio.truenorth.HiCommand.Base.hicgui.look.search;

import jp.co.Hitachi.soft.j2ee.commongui.ph1.look.search.SearchLook;

/**
 * 検索結果一覧表示用の、検索検索テーブル Lookインタフェースクラス（GUI仕様用）
 */
public class HicSearchLook extends SearchLook {
    /**
     * コンストラクタ
     */
    public HicSearchLook() {
        super();
    }
}
