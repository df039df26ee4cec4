/*
 * Long-pressing a favorites row hands that FavoriteBean to CollectActivity.confirmDelete.
 * Returning true consumes the long press, so the list does not also fire a normal item click.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brarenia.gao.technologyvideo.vo.FavoriteBean;

/**
 * 收藏列表项长按监听器。
 */
class CollectItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CollectActivity activity;
	CollectItemLongClickListener(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		FavoriteBean item = activity.favorites.get(position);
		activity.confirmDelete(item);
		return true;
	}
}
