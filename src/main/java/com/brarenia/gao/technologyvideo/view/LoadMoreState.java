package com.brarenia.gao.technologyvideo.view;

/**
 * 加载状态枚举值
 */
enum LoadMoreState {
    /**
     * Footer clicks start loading only from LV_NORMAL.
     */
    LV_NORMAL,//正常状态
    LV_LOADING,//加载中状态
    LV_OVER//加载完毕
}
