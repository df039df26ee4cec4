/*
 * Captures the generic type List<LessonClsVo> through TypeToken subclassing, so Gson can parse a
 * list of lesson classes.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.vo.LessonClsVo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ClassLessonTypeToken extends TypeToken<List<LessonClsVo>> {
    final ClassActivity activity;

    ClassLessonTypeToken(ClassActivity activity) {
        super();
        this.activity = activity;
    }
}
