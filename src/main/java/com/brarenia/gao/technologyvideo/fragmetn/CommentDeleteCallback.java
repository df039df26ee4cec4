/*
 * Removes a deleted comment from the fragment's list once the deletion is confirmed. onOk compares
 * each entry's id with the stored comment's id and drops the match. It then hands the list back to
 * the adapter so the list view redraws. onCancel leaves everything as is.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import com.brarenia.gao.technologyvideo.service.CommentService.CommentDeleteListener;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.CommentVo;

class CommentDeleteCallback implements CommentDeleteListener {
	private final CommentVo comment;
	final CommentItemClickListener parent;

	/**
	 * Holds the click listener rather than the fragment itself; the comment list and adapter are
	 * reached through its fragment field.
	 */
	CommentDeleteCallback(CommentItemClickListener parent, CommentVo comment) {
		this.parent = parent;
		this.comment = comment;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onOk() {
		for (int i = 0; i < parent.fragment.comments.size(); i++) {
			if (StringUtils.equals(comment.get_id(), parent.fragment.comments.get(i).get_id())) {
				parent.fragment.comments.remove(i);
				parent.fragment.commentAdapter.setComments(parent.fragment.comments);
				parent.fragment.commentAdapter.notifyDataSetChanged();
			}
		}
	}
}
