// Stand-in for the UnionPay payment plugin's UIConfig: the sizes (px) and colours its payment-form widgets use.
package com.unionpay.mobile.android.global;

public class UIConfig {

	public static final int margin = 10;
	public static final int labelMargin = 10;
	public static final int tipMargin = 20;
	public static final int buttonHeight = 60;
	public static final int statusIconSize = 40;
	public static final int dividerHeight = 2;
	public static final int titleBarHeight = 80;
	public static final int titleBarColor = 0xFF1E5A96;
	public static final int logoWidth = 120;
	public static final int logoHeight = 48;
	public static final int logoMargin = 10;
}
