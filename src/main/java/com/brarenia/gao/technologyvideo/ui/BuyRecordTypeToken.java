/*
 * Captures the generic type List<ConsumeRecordVo> through TypeToken subclassing, so Gson in
 * BuyRecordLoadCallback can parse a list of purchase records.
 */
package com.brarenia.gao.technologyvideo.ui;

import com.brarenia.gao.technologyvideo.vo.ConsumeRecordVo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BuyRecordTypeToken extends TypeToken<List<ConsumeRecordVo>> {
    final BuyRecordLoadCallback owner;

    BuyRecordTypeToken(BuyRecordLoadCallback owner) {
        super();
        this.owner = owner;
    }
}
