/*
 * Subclassing TypeToken keeps the List<CommentVo> type argument at runtime, so Gson can build a
 * list of CommentVo from a JSON array.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import com.brarenia.gao.technologyvideo.vo.CommentVo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CommentTypeToken extends TypeToken<List<CommentVo>> {
	final CommentListCallback parent;

	CommentTypeToken(CommentListCallback parent) {
		this.parent = parent;
	}
}
