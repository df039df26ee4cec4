/*
 * Runs a recharge in steps. pay sets the paying flag, shows a progress dialog and starts
 * PaymentTask with the channel name, customer id, amount and purpose; the task's results reach
 * PaymentResultHandler. Alipay then runs in a PaymentThread, while UnionPay comes back through
 * onActivityResult using the stored tn. In both cases onResult sends the trade number to the
 * confirm endpoint, and RechargeCustomerCallback handles the reply.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.update.RequestUrlBuilder;

/**
 * Base of the recharge screens: pay(1) recharges by UnionPay, pay(2) by Alipay, for the amount
 * the screen gives. A paid Alipay trade or UnionPay order is confirmed with the server, which
 * returns the customer.
 */
public abstract class BaseRechargeActivity extends Activity {
	Handler handler = new PaymentResultHandler(this);
	// True from pay() until the order attempt ends; a tap meanwhile is ignored.
	boolean paying;
	// The tn of the order handed to the UnionPay plugin.
	String tn;

	protected abstract double getAmount();

	protected void pay(int type) {
		if (paying) {
			return;
		}
		paying = true;
		LoadingDialog.showProgress(this, "正在加载，请稍候...");
		// Any type other than 1 is sent as Alipay. The amount goes through String.valueOf(double),
		// so 50 becomes "50.0".
		new PaymentTask(this, handler).execute(type == 1 ? "银联" : "支付宝",
				SessionManager.getCustomerId(), String.valueOf(getAmount()), "充值");
	}

	void startAlipay(String orderInfo) {
		new PaymentThread(this, orderInfo).start();
	}

	// The UnionPay plugin's answer (request code 10): a paid order is confirmed as code 1.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A missing intent or any other pay_result leaves the order unconfirmed, and nothing else
		// is called here.
		if (requestCode == 10 && data != null && "success".equalsIgnoreCase(data.getStringExtra("pay_result"))) {
			onResult(1, tn);
		}
	}

	void onResult(int code, String tradeNo) {
		// The customer id and trade number are inserted into the query as given.
		String url = RequestUrlBuilder.buildRequestUrl(String.format("/rest/pay/confirm?customerId=%s&outTradeNo=%s",
				SessionManager.getCustomerId(), tradeNo));
		cn.trinea.android.common.e.e.a(url, new RechargeCustomerCallback(this));
	}
}
