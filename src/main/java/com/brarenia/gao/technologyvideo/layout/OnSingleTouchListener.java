package com.brarenia.gao.technologyvideo.layout;

/**
 * 专门用于区分是否点击的touch监听
 */

public interface OnSingleTouchListener {

    /**
     * called when view is single touched
     */
    void onSingleTouch();

}
