/*
 * Click listener that finishes the BuyRecordActivity on every click, with no
 * AppUtils.isRapidRepeat check.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;

class BuyRecordFinishListener implements View.OnClickListener {
    final BuyRecordActivity activity;

    BuyRecordFinishListener(BuyRecordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
