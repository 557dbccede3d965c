/*
 * Adds request keys, status values and setting keys for license-warning polling and its icon.
 * Because it extends FrameConsts, callers can also reach the shared frame constants through this
 * class name.
 */
package com.elbelio.truenorth.HiCommand.Base.frame;

public class LicenseWarnPollingConsts extends FrameConsts {
	//ブランディングバーエリアに対するプログラム定義情報
	public static final String POLLING_TIME="hcmdsPollingTime";  // Polling間隔
	public static final String LICENSE_EVENT="hcmdsEvent";
	public static final String NORMAL_ICON="hcmdsNormalIcon"; // 通常アイコン URL
	public static final String ONMOUSE_ICON="hcmdsOnMouseIcon"; // onMouseオーバー時のアイコン URL
	public static final String ONLOAD_TYPE="hcmdsOnloadType"; // アイコン表示切替ステータス

	/**
	 * These are status strings for ONLOAD_TYPE, so they must be compared with equals rather than
	 * ==.
	 */
	public static final String ONLOAD_POLLING_ON="1";//Polling処理が動いている
	public static final String ONLOAD_POLLING_OFF="2";//Polling処理が止まっている
	public static final String LICENSEWARN_POLLING_TIME_KEY="license.time";
	public static final String LICENSEWARN_ICONURL="hcmdsLicenseWarnIconURL";
	public static final String LICENSEWARN_TOOLTIP_KEY="tip_license_ex";
	public static final String LICENSEWARN_TOOLTIP="tooltip_license_ex";


}
