/*
 * On a row tap for which AppUtils.isRapidRepeat returns false, this listener marks the tapped
 * position as selected in the adapter and redraws. It then refreshes the download button and shows
 * the bottom bar.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brarenia.gao.technologyvideo.update.AppUtils;

/**
 * listview单项点击事件
 */
class ClassItemClickListener implements AdapterView.OnItemClickListener {
    final ClassActivity activity;

    ClassItemClickListener(ClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(!AppUtils.isRapidRepeat()) {
            activity.adapter.setItemsAndSelection(activity.items,position);
            activity.adapter.notifyDataSetChanged();
            activity.refreshDownloadButton();
            activity.bottomLayout.setVisibility(View.VISIBLE);
        }
    }
}
