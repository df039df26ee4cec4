/*
 * Handles the reply to a favorites list request for CollectActivity. When b() returns 200, Gson
 * parses the a() string into FavoriteBean objects that replace activity.favorites, and the adapter
 * is notified. Other replies pass a retry message to t.a. The finally block schedules the loading
 * dialog dismissal on every path, including the early return when AppUtils.checkResponse is true.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.vo.FavoriteBean;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.HttpStatus;

class CollectLoadCallback extends cn.trinea.android.common.e.f {

    final CollectActivity activity;

    CollectLoadCallback(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPostGet(cn.trinea.android.common.c.e response) {
        try {
            if (AppUtils.checkResponse(response)) {
                return;
            } else if (response != null && response.b() == HttpStatus.SC_OK) {
                Gson gson = new Gson();
                List<FavoriteBean> favorites = gson.fromJson(response
                        .a(), new CollectListTypeToken(this).getType());
                // Clearing before adding makes each load replace the list instead of appending to
                // it; a null parse result leaves the list empty.
                activity.favorites.clear();
                if (favorites != null) {
                    for (FavoriteBean fav : favorites) {
                        activity.favorites.add(fav);
                    }
                }
                activity.favoriteAdapter.notifyDataSetChanged();
            } else {
                cn.trinea.android.common.e.t.a(activity, "网络不给力，请稍后重试！");
            }
        } finally {
            LoadingDialog.scheduleDismiss();
        }
    }
}
