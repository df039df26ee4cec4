/*
 * Caches the widgets of one download row so the adapter finds them once at inflation and then
 * reads them from the row's tag.
 */
package com.brarenia.gao.technologyvideo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.download.DownloadItem;

class ViewHolder {
    public TextView clsNameText;
    public TextView clsLessonNameText;
    public TextView percentText;
    public ImageView downloadIcon;
    public ProgressBar downloadProgress;
    public DownloadItem item;
    public LinearLayout lessonLayout;
    public TextView lessonNameText;
    public TextView lessonDescText;
    public TextView clsDescText;
    public LinearLayout downloadLayout;
    public LinearLayout clsLayout;
    public LinearLayout downloadDescLayout;

    /**
     * Points to the adapter that built the holder; it is final and set only by the constructor.
     */
    final ClassDownloadAdapter adapter;

    ViewHolder(ClassDownloadAdapter adapter) {
        this.adapter = adapter;
    }
}
