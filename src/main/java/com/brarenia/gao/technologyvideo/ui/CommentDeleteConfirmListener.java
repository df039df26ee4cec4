/*
 * Confirmation callback passed to CommentService.toDeleteComment. onOk finds the deleted comment
 * in CommentActivity's list, removes it, and gives the updated list back to the adapter before
 * notifying it. onCancel does nothing.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.service.CommentService;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.MyComment;

class CommentDeleteConfirmListener implements CommentService.CommentDeleteListener {
    final CommentLongClickListener owner;
    private final MyComment comment;

    CommentDeleteConfirmListener(CommentLongClickListener owner, MyComment comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public void onOk() {
        for (int i = 0; i < owner.activity.comments.size(); i++) {
            // Matching is by _id through StringUtils.equals, not by object identity, so an equal
            // entry in the list matches even if it is a different object.
            if (StringUtils.equals(comment.get_id(), owner.activity.comments.get(i).get_id())) {
                owner.activity.comments.remove(i);
                owner.activity.commentAdapter.setComments(owner.activity.comments);
                owner.activity.commentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
