// Stand-in for the WeChat SDK's WXAPIFactory. The IWXAPI it makes keeps every sent request in SENT_REQUESTS and
// answers a share as WeChat does: it starts <context's package>.wxapi.WXEntryActivity (when it resolves) with the
// request's transaction and errCode 0, which handleIntent passes on to IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

	public static final List<BaseReq> SENT_REQUESTS = Collections.synchronizedList(new ArrayList<BaseReq>());

	static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
	static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	/**
	 * appId and checkSignature are ignored here, while the SDK's factory ties the API to that app
	 * id.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String id) {
				// Always true here; the SDK's registerApp can return false.
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				SENT_REQUESTS.add(req);
				Intent answer = new Intent();
				answer.setComponent(new ComponentName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXEntryActivity"));
				if (context.getPackageManager().resolveActivity(answer, 0) == null) {
					return false;
				}
				answer.putExtra(EXTRA_TRANSACTION, req.transaction);
				answer.putExtra(EXTRA_ERR_CODE, 0);
				if (!(context instanceof Activity)) {
					answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
