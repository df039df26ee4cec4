/*
 * TypeToken subclass that gives Gson the generic List<MyComment> type for parsing; it also keeps
 * the creating callback as owner.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.vo.MyComment;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommentListTypeToken extends TypeToken<List<MyComment>> {
    final CommentLoadCallback owner;

    CommentListTypeToken(CommentLoadCallback commentLoadCallback) {
        owner = commentLoadCallback;
    }
}
