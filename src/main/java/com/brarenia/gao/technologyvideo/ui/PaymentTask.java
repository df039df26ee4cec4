/*
 * Requests a payment order off the main thread, then starts the chosen channel. doInBackground
 * calls PaymentApi according to params[0]. onPostExecute passes a null result or a ret other than
 * OK to e.t.a; otherwise it builds the signed Alipay string or hands tn to com.unionpay.a.a.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.os.AsyncTask;
import android.os.Handler;

import com.brarenia.gao.technologyvideo.api.PaymentApi;
import com.brarenia.gao.technologyvideo.pay.PaymentResult;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.unionpay.uppay.PayActivity;

import java.net.URLEncoder;

class PaymentTask extends AsyncTask<String, Void, Void> {
	private BaseRechargeActivity activity;
	private PaymentResult payResult;
	private String payMethod;
	private String orderInfo;
	private String signature;
	private String unionPayMode = "00";
	
	public PaymentTask(BaseRechargeActivity aRef, Handler hRef) {
		this.activity = aRef;
	}
	
	protected Void payAsync(String... params) {
		// params[0] picks the method and params[1] to params[3] go straight to the API, so callers
		// pass four strings. An unmatched method leaves payResult null, which takes the same path
		// as a failed request.
		payMethod = params[0];
        PaymentApi api = PaymentApi.getInstance();
        if (payMethod.equals("支付宝")) {
        	payResult = api.requestAlipaySign(params[1], params[2], params[3]);
        } else if (payMethod.equals("银联")) {
        	payResult = api.requestUnionPayOrder(params[1], params[2], params[3]);
        }
        return null;
	}
	
	protected void onPayFinished(Void result) {
		LoadingDialog.scheduleDismiss();
		
		if (this.payResult == null) {
			// paying is cleared on both failure paths and the union branch, while the Alipay
			// branch leaves it set for PaymentResultHandler to clear.
			activity.paying = false;
			cn.trinea.android.common.e.t.a(this.activity, "网络不给力，请稍后重试！");
		} else {
			if (!this.payResult.ret.equals("OK")) {
				activity.paying = false;
				cn.trinea.android.common.e.t.a(this.activity, payResult.message);
			} else {
				if (payMethod.equals("支付宝")) {
					//调用支付宝支付
					signature = payResult.sign;
					orderInfo = payResult.txtsign;
					signature = URLEncoder.encode(signature);
					// Example: sign "a+b" encodes to "a%2Bb", so orderInfo becomes txtsign
					// followed by &sign="a%2Bb"&sign_type="RSA".
					orderInfo += "&sign=\"" + signature + "\"&sign_type=" + "\"RSA\"";
					activity.startAlipay(orderInfo);
				} else if (payMethod.equals("银联")) {
					//调用银联支付
					activity.paying = false;
					activity.tn = this.payResult.tn;
					com.unionpay.a.a(activity, PayActivity.class, null, null, this.payResult.tn, unionPayMode);  
				}
				super.onPostExecute(result);
			}
		}
	}
	
	@Override
	protected Void doInBackground(String... params) {
		return payAsync(params);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		onPayFinished(result);
	}
	
	@Override
    protected void onPreExecute() {
    	super.onPreExecute();
	}
}
