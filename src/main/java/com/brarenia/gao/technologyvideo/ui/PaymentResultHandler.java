/*
 * Processes a payment result message: it clears the activity's paying flag and parses msg.obj with
 * PayResultParser. For what 1 with a matching success, memo and valid sign, it reports
 * out_trade_no through onResult(2, ...).
 */
package com.brarenia.gao.technologyvideo.ui;

import android.os.Handler;
import android.os.Message;

import com.brarenia.gao.technologyvideo.pay.PayResultParser;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PaymentResultHandler extends Handler {
	/**
	 * The weak reference means a pending message does not keep the activity reachable; once it is
	 * collected, the message does nothing.
	 */
	private WeakReference<BaseRechargeActivity> activityRef;	

	public PaymentResultHandler(BaseRechargeActivity activity) {
		this.activityRef = new WeakReference<BaseRechargeActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		
		BaseRechargeActivity activity = this.activityRef.get();
		if (activity == null) {
			return;
		}
		// paying is cleared before parsing, so a null or rejected result also resets it.
		activity.paying = false;
		
		String ret = (String) msg.obj;
		if (ret != null) {
			PayResultParser alipayInfo = new PayResultParser(ret);
			alipayInfo.parse();
			switch (msg.what) {
			case 1: {
				if (alipayInfo.success.equals("true")) {
					if (alipayInfo.memo.equals("支付成功")) {
						if (alipayInfo.signValid) {
							// Example: a result containing &out_trade_no="A1" yields A1; with no
							// match tradeNo stays empty and is still reported.
							Pattern pattern = Pattern.compile("&out_trade_no=\"([^\"]*)\"");
							Matcher matcher = pattern.matcher(alipayInfo.result);
							String tradeNo = "";
							if (matcher.find()) {
							  tradeNo = matcher.group(1);
							}
							activity.onResult(2, tradeNo);
						}
					}
				}
				break;
			}
			default:
				break;
			}
		}
		super.handleMessage(msg);
	}

}
