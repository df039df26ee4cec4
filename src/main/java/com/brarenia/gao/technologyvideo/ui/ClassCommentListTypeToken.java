/*
 * Gson type token that captures List<CommentVo> so that fromJson can build a typed list despite
 * erasure. The stored callback is never read by the token itself.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.vo.CommentVo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON格式转换模板。
 */
class ClassCommentListTypeToken extends TypeToken<List<CommentVo>> {
	final ClassCommentFetchCallback callback;

	ClassCommentListTypeToken(ClassCommentFetchCallback callback) {
		this.callback = callback;
	}

}
