package com.brarenia.gao.technologyvideo.view;

/**
 * LV_LOADING is left only by DragListView.onRefreshComplete, never by touch.
 */
enum PullRefreshState {
	LV_NORMAL,//正常状态
	LV_PULL_REFRESH,//下拉刷新
	LV_RELEASE_REFRESH,//释放刷新
	LV_LOADING//加载中
}
