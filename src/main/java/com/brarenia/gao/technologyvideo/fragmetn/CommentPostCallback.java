/*
 * Handles the reply to posting a comment. On an HTTP 200 reply, the body is parsed as the new
 * CommentVo, appended to the end of the fragment's list, and the input box is cleared. Any other
 * reply, or no reply, shows a retry message.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import cn.trinea.android.common.c.e;
import cn.trinea.android.common.e.f;
import cn.trinea.android.common.e.t;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.vo.CommentVo;
import com.google.gson.Gson;

import org.apache.http.HttpStatus;

class CommentPostCallback extends f {
	final CommentFragment fragment;

	CommentPostCallback(CommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPostGet(e response) {
		super.onPostGet(response);
		// A true result from checkResponse ends handling without showing the retry message.
		if (AppUtils.checkResponse(response)) {
			return;
		}
		if (response != null && response.b() == HttpStatus.SC_OK) {
			final Gson gson = new Gson();
			CommentVo comment = gson.fromJson(response.a(), CommentVo.class);
			fragment.comments.add(comment);
			fragment.commentAdapter.notifyDataSetChanged();
			fragment.commentContent.setText("");
		} else {
			t.a(fragment.getActivity(), "网络不给力，请稍后重试！");
		}
	}
}
