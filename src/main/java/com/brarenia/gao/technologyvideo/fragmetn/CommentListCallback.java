/*
 * Handles the response to one comment-page request. The body is parsed as a JSON list of
 * CommentVo, and each entry is put at the front of the fragment's list. Whatever the outcome, the
 * finally block clears loadingMore and ends the refresh animation.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import cn.trinea.android.common.c.e;
import cn.trinea.android.common.e.f;
import cn.trinea.android.common.e.t;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.vo.CommentVo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

class CommentListCallback extends f {
	final CommentFragment fragment;

	private final String timeline;

	CommentListCallback(CommentFragment fragment, String timeline) {
		this.fragment = fragment;
		this.timeline = timeline;
	}

	@Override
	protected void onPostGet(e result) {
		try {
			// A true result from checkResponse stops processing, but the finally block still runs.
			if (AppUtils.checkResponse(result)) {
				return;
			}
			Gson gson = new Gson();
			final List<CommentVo> page = gson.fromJson(result.a(), new CommentTypeToken(this).getType());
			// An empty page changes nothing and leaves the cursor as it was.
			if (page.size() > 0) {
				// Each entry goes to index 0, so a page [A, B, C] ends up as C, B, A ahead of the
				// rows already shown. lastCommentId becomes C's id, which is the cursor for the
				// next request.
				for (CommentVo comment : page) {
					fragment.comments.add(0, comment);
					fragment.lastCommentId = comment.get_id();
				}
				fragment.commentAdapter.notifyDataSetChanged();
			}
		} catch (JsonSyntaxException ex) {
			t.a(fragment.getActivity(), "加载评论数据失败！");
		} finally {
			fragment.loadingMore = false;
			fragment.listView.onRefreshComplete();
			// only the initial load shows the progress dialog
			if (timeline == null) {
				LoadingDialog.scheduleDismiss();
			}
		}
	}
}
