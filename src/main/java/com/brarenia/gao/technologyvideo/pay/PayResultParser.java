/*
 * Splits a raw payment-result string into fields. parse takes the braced memo and result sections,
 * then scans result's &-separated key=value pairs for success and sign with the quotes removed,
 * and last checks the signature. Every field keeps its empty default until parse runs, and a
 * missing section gives an empty string.
 */
package com.brarenia.gao.technologyvideo.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Reads an Alipay answer such as
 * resultStatus={9000};memo={支付成功};result={partner="…"&…&success="true"&sign_type="RSA"&sign="…"}.
 * signValid is true only when sign is Alipay's RSA signature of result up to &sign_type=.
 */
public class PayResultParser {
	/**
	 * Alipay's RSA public key (base64 X.509). The project holds none, so no answer verifies.
	 */
	static final String ALIPAY_PUBLIC_KEY = "";

	private final String raw;
	public String success = "";
	public String memo = "";
	public String result = "";
	public boolean signValid;

	public PayResultParser(String raw) {
		this.raw = raw;
	}

	public void parse() {
		memo = braced("memo=");
		result = braced("result=");
		String sign = "";
		for (String pair : result.split("&")) {
			int eq = pair.indexOf('=');
			// eq > 0 skips pairs that have no '=' or that start with it.
			if (eq > 0) {
				String key = pair.substring(0, eq);
				// Example: success="true" gives the value true.
				String value = pair.substring(eq + 1).replace("\"", "");
				if (key.equals("success")) {
					success = value;
				} else if (key.equals("sign")) {
					sign = value;
				}
			}
		}
		// The signed content is result up to the sign_type pair; if that pair is missing or comes
		// first, end is not positive and the signature is not checked.
		int end = result.indexOf("&sign_type=");
		signValid = end > 0 && verify(result.substring(0, end), sign);
	}

	private String braced(String key) {
		int start = raw.indexOf(key + "{");
		if (start < 0) {
			return "";
		}
		start += key.length() + 1;
		// The value runs from just after the opening brace to the first '}' after it.
		int end = raw.indexOf('}', start);
		return end < 0 ? "" : raw.substring(start, end);
	}

	private static boolean verify(String content, String sign) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(ALIPAY_PUBLIC_KEY, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(key);
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
