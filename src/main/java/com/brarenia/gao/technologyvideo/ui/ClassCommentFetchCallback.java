package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.vo.CommentVo;
import com.google.gson.Gson;

import java.util.List;

/**
 * 处理服务器返回的评论数据。
 */
class ClassCommentFetchCallback extends cn.trinea.android.common.e.f {
	final ClassCommentActivity activity;

	ClassCommentFetchCallback(ClassCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPostGet(cn.trinea.android.common.c.e response) {
		try {
			// A true result returns early, but the finally block still dismisses the loading
			// dialog.
			if (AppUtils.checkResponse(response)) {
				return;
			}
			Gson gson = new Gson();
			List<CommentVo> list = gson.fromJson(response.a(), new ClassCommentListTypeToken(this).getType());
			// finished becomes true when a page has fewer than 20 comments, such as 7, and false
			// for a full page of 20. Each comment goes to index 0, as on the later pages; the next
			// page starts after the last comment of this one.
			activity.finished = list.size() < 20;
			if (list.size() > 0) {
				for (CommentVo cmt : list) {
					activity.comments.add(0, cmt);
				}
				activity.pageCursor = list.get(list.size() - 1).get_id();
				activity.commentAdapter.notifyDataSetChanged();
			}
		} finally {
			LoadingDialog.scheduleDismiss();
		}
	}
}
