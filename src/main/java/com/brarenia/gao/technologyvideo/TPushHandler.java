/*
 * Receives push messages on the handler's thread and, if the activity it was created for still
 * exists, logs the message payload and passes the current push token from XGPushConfig to that
 * activity. Holding the activity through a WeakReference means a queued message does not keep it
 * reachable.
 */
package com.brarenia.gao.technologyvideo;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.android.tpush.XGPushConfig;

import java.lang.ref.WeakReference;

class TPushHandler extends Handler {

    WeakReference<MainActivity> activityRef;

    TPushHandler(MainActivity activity) {
        activityRef = new WeakReference<MainActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MainActivity activity = activityRef.get();
        // Once the activity has been collected there is nothing to update, so the message is
        // dropped.
        if (activity == null) {
            return;
        }
        if (msg != null) {
            Log.w("TPush", msg.obj.toString());
            activity.setPushToken(XGPushConfig.getToken(activity));
        }
    }
}
