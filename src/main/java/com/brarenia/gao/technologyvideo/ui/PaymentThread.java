/*
 * Runs on its own thread. It builds com.alipay.android.app.sdk.a with the activity and its handler
 * and calls its a method with orderInfo. The returned string is sent to activity.handler as a
 * message with what 1, so the handler's thread receives the result.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.os.Message;

class PaymentThread extends Thread {
    final BaseRechargeActivity activity;
    private final String orderInfo;

    PaymentThread(BaseRechargeActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        com.alipay.android.app.sdk.a aliPay = new com.alipay.android.app.sdk.a(activity, activity.handler);

        // 调用支付接口，获取支付结果
        String result = aliPay.a(orderInfo);

        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
