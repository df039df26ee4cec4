/*
 * Binds download entries to list rows inflated from one layout holding a class block and a lesson
 * block. getView reuses recycled rows through a ViewHolder kept in the row's tag, hides both
 * blocks, then shows one by the entry's list type. Class entries get a name, a description line, a
 * progress bar, a state label with megabyte counts and a start or pause icon. Lesson entries get a
 * name and a price-and-expiry line.
 */
package com.brarenia.gao.technologyvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.download.DownloadItem;
import com.brarenia.gao.technologyvideo.download.DownloadState;
import com.brarenia.gao.technologyvideo.update.DateUtils;
import com.brarenia.gao.technologyvideo.vo.DownloadListVo;

import java.util.List;

@SuppressWarnings("rawtypes")
public class ClassDownloadAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so getCount and getView read whatever the caller's list holds
     * at the time; it must not be null.
     */
    private List<DownloadItem> classes;

    private LayoutInflater inflater = null;

    private Context context = null;

    private boolean showLessonName = true;

    public ClassDownloadAdapter(List<DownloadItem> classes, Context context) {

        initialize(classes, context, true);
    }

    public ClassDownloadAdapter(List<DownloadItem> downloadItems, Context context, boolean showLessonName) {
        initialize(downloadItems, context, showLessonName);
    }

    private void initialize(List<DownloadItem> classes, Context context, boolean showLessonName) {

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.classes = classes;
        this.showLessonName = showLessonName;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DownloadItem item = classes.get(position);
        ViewHolder holder = null;

        if (null == convertView) {
            // Passing the parent with false applies its layout params without attaching the row,
            // which the list does itself.
            convertView = inflater.inflate(R.layout.load_item, parent, false);

            holder = new ViewHolder(this);
            holder.clsLayout = (LinearLayout) convertView.findViewById(R.id.layout_cls);
            holder.clsLessonNameText = (TextView) convertView.findViewById(R.id.tv_cls_lesson_name);
            holder.clsNameText = (TextView) convertView.findViewById(R.id.tv_cls_name);

            holder.downloadLayout = (LinearLayout) convertView.findViewById(R.id.layout_download);
            holder.percentText = (TextView) convertView.findViewById(R.id.tv_cls_percent);
            holder.downloadProgress = (ProgressBar) convertView.findViewById(R.id.pb_download);
            holder.downloadIcon = (ImageView) convertView.findViewById(R.id.iv_download);
            // Tagging the icon with its holder lets code that has only the icon view reach the
            // row's widgets through getTag.
            holder.downloadIcon.setTag(holder);

            holder.clsDescText = (TextView) convertView.findViewById(R.id.tv_cls_desc);

            holder.lessonLayout = (LinearLayout) convertView.findViewById(R.id.layout_lesson);
            holder.lessonNameText = (TextView) convertView.findViewById(R.id.tv_lesson_name);
            holder.lessonDescText = (TextView) convertView.findViewById(R.id.tv_lesson_desc);

            holder.item = item;

            holder.downloadDescLayout = (LinearLayout) convertView.findViewById(R.id.layout_download_desc);

            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no lookups are repeated, but every
            // widget below is reset because it may still show another entry.
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, since the flag is fixed per adapter but the recycled row's visibility
        // is not.
        if (showLessonName) {
            holder.clsLessonNameText.setVisibility(View.VISIBLE);
        } else {
            holder.clsLessonNameText.setVisibility(View.GONE);
        }

        // Both blocks are hidden first so a recycled row never keeps its previous entry's block; a
        // list type matching neither branch leaves both hidden.
        holder.clsLayout.setVisibility(View.GONE);
        holder.lessonLayout.setVisibility(View.GONE);

        if (item.vo.getListType() == DownloadListVo.LIST_TYPE_CLASS) {
            holder.clsLayout.setVisibility(View.VISIBLE);
            holder.clsLessonNameText.setText(item.vo.getLessonName());

            holder.clsNameText.setText(item.vo.getLessonClsName());
            // The line joins price text, size, video length and the expiry date as yyyy-MM-dd,
            // followed by the word for expires.
            StringBuilder desc = new StringBuilder()
                    .append(String.format("%s    %s    %s    %s到期", item.getPriceText(), item.vo.getSize(),
                            item.vo.getVideoLength(), DateUtils.formatDate(item.vo.getExpiredTime(), "yyyy-MM-dd")));
            holder.clsDescText.setText(desc.toString());

            holder.downloadProgress.setMax(item.total);
            holder.downloadProgress.setProgress(item.downloaded);

            // The label starts as the state name: downloading, paused, or waiting for any other
            // state.
            String percent = null;
            if (item.state == DownloadState.DOWNLOADING) {
                percent = "正在下载";
            } else if (item.state == DownloadState.PAUSE) {
                percent = "已暂停";
            } else {
                percent = "等待中";
            }

            // With bytes downloaded, sizes are added in megabytes: 5242880 of 10485760 bytes while
            // downloading gives the label plus 5.00M/10.00M; at zero only the state name is shown.
            if (item.downloaded > 0) {
                percent = String.format("%s  %.2fM/%.2fM", percent, item.downloaded * 1.0 / 1024 / 1024, item.total * 1.0
                        / 1024 / 1024);
                holder.percentText.setText(String.format("正在下载  %.2fM/%.2fM", item.downloaded * 1.0 / 1024 / 1024,
                        item.total * 1.0 / 1024 / 1024));
            }
            holder.percentText.setText(percent);

            // A finished entry swaps the download controls for the description block; otherwise
            // the controls show and the description hides, both set each time for recycled rows.
            if (item.state == DownloadState.FINISH) {
                holder.downloadLayout.setVisibility(View.GONE);
                holder.downloadDescLayout.setVisibility(View.VISIBLE);

            } else {
                holder.downloadLayout.setVisibility(View.VISIBLE);
                holder.downloadDescLayout.setVisibility(View.GONE);

                // The icon shows the pause drawable while downloading and the start drawable when
                // paused or waiting.
                if (item.state == DownloadState.DOWNLOADING) {
                    holder.downloadIcon.setBackgroundResource(R.drawable.start_pause);
                } else {
                    holder.downloadIcon.setBackgroundResource(R.drawable.load_start);
                }
            }
        } else if (item.vo.getListType() == DownloadListVo.LIST_TYPE_LESSON) {
            holder.lessonLayout.setVisibility(View.VISIBLE);
            holder.lessonNameText.setText(item.vo.getLessonName());
            holder.lessonDescText.setText(String.format("%s    %s到期", item.getPriceText(),
                    DateUtils.formatDate(item.vo.getExpiredTime(), "yyyy-MM-dd")));
        }

        return convertView;
    }
}
