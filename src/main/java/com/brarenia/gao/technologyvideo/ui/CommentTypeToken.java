/*
 * Gson type token for List<CommentVo> that lets fromJson return typed comments. The
 * ClassCommentLoadCallback owner is stored but never read here.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.vo.CommentVo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON转换模板。
 */
class CommentTypeToken extends TypeToken<List<CommentVo>> {
	final ClassCommentLoadCallback owner;

	CommentTypeToken(ClassCommentLoadCallback owner) {
		this.owner = owner;
	}

}
