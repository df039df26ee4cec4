// Stand-in for the UnionPay payment plugin's LanguageManager: current holds the texts of the UI language (Chinese).
package com.unionpay.mobile.android.languages;

public class LanguageManager {

	public static LanguageManager current = new LanguageManager("获取验证码", "%d秒后重新获取");

	public final String sendSmsText;
	public final String smsCountdownFormat;

	private LanguageManager(String sendSmsText, String smsCountdownFormat) {
		this.sendSmsText = sendSmsText;
		this.smsCountdownFormat = smsCountdownFormat;
	}
}
