/*
 * Runs after the user confirms deleting a comment. It removes every entry in the owning
 * ClassCommentActivity's comments whose _id equals the tapped comment's, then pushes the list back
 * to commentAdapter. Nothing is sent to a server here; only the local list and its adapter change.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.service.CommentService.CommentDeleteListener;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.CommentVo;

/**
 * 确定删除评论回调函数
 */
class ClassCommentDeleteConfirmListener implements CommentDeleteListener {
    /**
     * Reached through the item-click listener that created this object; its activity holds the
     * comments list and commentAdapter this class edits.
     */
    final ClassCommentItemClickListener owner;
    private final CommentVo comment;

    ClassCommentDeleteConfirmListener(ClassCommentItemClickListener owner, CommentVo comment) {
        this.owner = owner;
        this.comment = comment;
    }

    /**
     * Cancelling leaves the comment list and adapter untouched.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onOk() {
        // Matches by _id rather than by object, so an entry from a later reload still matches the
        // tapped comment.
        for(int i=0; i<owner.activity.comments.size(); i++ ){
            CommentVo commentVo = owner.activity.comments.get(i);
            if(StringUtils.equals(comment.get_id(),commentVo.get_id())) {
                //从评论列表中删除项
                owner.activity.comments.remove(i);
                //刷新评论列表
                owner.activity.commentAdapter.setComments(owner.activity.comments);
                // Called after setComments so the list view redraws from the shortened list.
                owner.activity.commentAdapter.notifyDataSetChanged();
            }
        }
    }
}
