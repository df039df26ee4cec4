/*
 * Callbacks from DragListView: onRefresh after a pull is released, and onLoadMore on a footer
 * click.
 */
package com.brarenia.gao.technologyvideo.view;

/**
 * 刷新回调函数
 */
public interface OnRefreshListener {
    public void onRefresh();

    public void onLoadMore();
}
