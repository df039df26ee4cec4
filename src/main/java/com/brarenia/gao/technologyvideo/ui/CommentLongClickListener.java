/*
 * Long-press handler for the comment list. It reads the MyComment stored on the row view's tag
 * under the key R.layout.comment_item and asks CommentService.toDeleteComment to delete it. A
 * CommentDeleteConfirmListener updates the list when the delete is confirmed.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.service.CommentService;
import com.brarenia.gao.technologyvideo.vo.MyComment;

class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
    final CommentActivity activity;

    CommentLongClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MyComment comment = (MyComment) view.getTag(R.layout.comment_item);
        CommentService.toDeleteComment(activity, comment.get_id(),
                new CommentDeleteConfirmListener(this, comment));

        // Returning false marks the long press as not consumed.
        return false;
    }
}
