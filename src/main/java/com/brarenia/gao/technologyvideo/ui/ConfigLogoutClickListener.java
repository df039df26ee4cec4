/*
 * Logout button handler for ConfigActivity's dialog. Unless the click is a rapid repeat, it calls
 * SessionManager.logout, hides logoutLayout and records the logout with EventTracker. It then
 * dismisses the dialog and finishes the activity.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Dialog;
import android.view.View;

import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.EventTracker;

class ConfigLogoutClickListener implements View.OnClickListener {
    final ConfigActivity activity;
    private final Dialog dialog;

    ConfigLogoutClickListener(ConfigActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isRapidRepeat()) {
            SessionManager.logout();
            activity.logoutLayout.setVisibility(View.GONE);
            EventTracker.getInstance().logout();
            // The dialog is dismissed before finish so it is not left attached to a finishing
            // activity.
            dialog.dismiss();
            activity.finish();
        }
    }
}
