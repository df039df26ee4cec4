/*
 * Handles taps on rows of the comment list. It offers deletion only when the tapped comment's
 * customer id matches SessionManager's current id. It passes CommentService the comment id and a
 * ClassCommentDeleteConfirmListener that holds this listener and the comment.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.CommentService;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.CommentVo;

/**
 * 评论列表单击事件
 */
class ClassCommentItemClickListener implements AdapterView.OnItemClickListener {
    final ClassCommentActivity activity;

    ClassCommentItemClickListener(ClassCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //如果单击项目的拥有者和当前登录用户一致,则请求删除评论
        CommentVo vo = (CommentVo) view.getTag(R.layout.comment_item);
        if(StringUtils.equals(SessionManager.getCustomerId(),vo.getCustomerId())) {
            CommentService.toDeleteComment(activity, vo.get_id(),new ClassCommentDeleteConfirmListener(this,vo));
        }
    }
}
