/*
 * Handles the reply to removing a favorite. When b() returns 200, it removes the entry whose _id
 * equals the removed FavoriteBean's from the activity's favorites list and notifies the adapter.
 * The activity is reached through the FavoriteRemoveConfirmListener owner. Other replies pass a
 * retry message to t.a.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.vo.FavoriteBean;

class RemoveFavoriteCallback extends cn.trinea.android.common.e.f {

    private final FavoriteBean favorite;
    final FavoriteRemoveConfirmListener owner;

    RemoveFavoriteCallback(FavoriteRemoveConfirmListener favoriteRemoveCallback, FavoriteBean favorite) {
        owner = favoriteRemoveCallback;

        this.favorite = favorite;
    }

    @Override
    protected void onPostGet(cn.trinea.android.common.c.e response) {
        super.onPostGet(response);

        if (AppUtils.checkResponse(response)) {
            return;
        } else if (response != null && response.b() == 200) {
            for (int i = 0; i < owner.activity.favorites.size(); i++) {
                // Matching is by _id, so the list entry need not be the same object as the
                // favorite passed in.
                if (favorite.get_id().equals(owner.activity.favorites.get(i).get_id())) {
                    owner.activity.favorites.remove(i);
                    owner.activity.favoriteAdapter.notifyDataSetChanged();
                }
            }
        } else {
            cn.trinea.android.common.e.t.a(owner.activity, "网络不给力，请稍后重试！");
        }
    }
}
