/*
 * Receiver created with a ConfigActivity. When a broadcast arrives, it makes that screen's
 * newMsgIcon visible.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class ConfigFeedbackReceiver extends BroadcastReceiver {
    /**
     * The receiver writes directly to this activity's newMsgIcon, so the activity must have set
     * that view before a broadcast can arrive.
     */
    final ConfigActivity activity;

    ConfigFeedbackReceiver(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast this receiver gets shows the new-message icon. The intent's action and
        // extras are never read.
        activity.newMsgIcon.setVisibility(View.VISIBLE);
    }
}
