/*
 * Lets the author of a comment delete it by tapping it. The tapped row's comment is read from its
 * view tag. Only when the logged-in customer id equals the comment's customer id is CommentService
 * asked to delete it, with CommentDeleteCallback updating the list afterwards.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import android.view.View;
import android.widget.AdapterView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.CommentService;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.CommentVo;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final CommentFragment fragment;

	CommentItemClickListener(CommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View listItemView, int position, long id) {
		// The adapter must store the CommentVo on each row view under the comment_item key; the
		// position argument is not used.
		final CommentVo comment = (CommentVo) listItemView.getTag(R.layout.comment_item);
		// only the author of a comment may delete it
		if (StringUtils.equals(SessionManager.getCustomerId(), comment.getCustomerId())) {
			CommentService.toDeleteComment(fragment.getActivity(), comment.get_id(), new CommentDeleteCallback(this, comment));
		}
	}
}
