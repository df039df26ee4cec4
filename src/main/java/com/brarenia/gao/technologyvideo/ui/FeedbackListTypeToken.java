/*
 * TypeToken subclass that gives Gson the generic List<FeedbackVo> type for parsing; it also keeps
 * the creating callback as owner.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.vo.FeedbackVo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FeedbackListTypeToken extends TypeToken<List<FeedbackVo>> {
    final FeedbackLoadCallback owner;

    FeedbackListTypeToken(FeedbackLoadCallback feedbackLoadCallback) {
        owner = feedbackLoadCallback;
    }
}
