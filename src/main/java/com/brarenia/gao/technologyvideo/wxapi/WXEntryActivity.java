/*
 * A display-less activity that the WeChat SDK reaches with a share result: it hands its launch
 * intent to the SDK, whose callbacks land in this class, and then closes.
 */
package com.brarenia.gao.technologyvideo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brarenia.gao.technologyvideo.ui.BrowserActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's answer to a share and passes a successful one's transaction on to
 * BrowserActivity as a broadcast.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
		// Nothing is shown, so the activity ends as soon as the intent has been passed on.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	// errCode 0: the share was done
	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == 0) {
			Intent intent = new Intent(BrowserActivity.ACTION_TRANSACTION);
			// Limits the broadcast to this app's own package, so receivers in other apps never get
			// the transaction.
			intent.setPackage(getPackageName());
			intent.putExtra("transaction", resp.transaction);
			sendBroadcast(intent);
		}
	}
}
