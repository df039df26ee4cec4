/*
 * Gson TypeToken subclass that captures List<LessonVo> so getType keeps the element type; owner is
 * only stored.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.vo.LessonVo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LessonListType extends TypeToken<List<LessonVo>> {
	final SubClassActivity owner;
	
	LessonListType(SubClassActivity owner) {
		this.owner = owner;
	}
}
