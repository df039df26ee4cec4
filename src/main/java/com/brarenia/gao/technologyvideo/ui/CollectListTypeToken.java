/*
 * TypeToken subclass whose getType() gives Gson the generic List<FavoriteBean> type, which a plain
 * class literal cannot express; it also keeps the creating callback as owner.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.vo.FavoriteBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CollectListTypeToken extends TypeToken<List<FavoriteBean>> {
    final CollectLoadCallback owner;

    CollectListTypeToken(CollectLoadCallback collectLoadCallback) {
        owner = collectLoadCallback;
    }
}
