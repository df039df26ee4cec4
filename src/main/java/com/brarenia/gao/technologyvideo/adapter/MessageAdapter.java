/*
 * Shows messages as rows with a category label, the message title and its creation date; the label
 * comes from typeName, which maps the numeric type to fixed text.
 */
package com.brarenia.gao.technologyvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.update.DateUtils;
import com.brarenia.gao.technologyvideo.vo.MessageVo;

import java.util.List;

@SuppressWarnings("rawtypes")
public class MessageAdapter extends BaseAdapter {
    private List<MessageVo> messages;

    private LayoutInflater inflater;

    public MessageAdapter(Context context, List<MessageVo> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    /**
     * Types 1, 2 and 3 map to industry news, job recommendations and system message; any other
     * value, including 0 or a negative one, falls to the default announcement label.
     */
    private String typeName(int type) {
        String text = "";
        switch (type) {
            case 1: {
                text = "行业快讯";
                break;
            }
            case 2: {
                text = "工作推荐";
                break;
            }
            case 3: {
                text = "系统消息";
                break;
            }
            default: {
                text = "今日公告";
                break;
            }
        }
        return text;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages == null ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list directly, relying on getCount having returned zero when the list is null.
        MessageVo vo = messages.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_item, parent, false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.message_item_title);
        TextView subname = (TextView) convertView.findViewById(R.id.message_item_subname);
        TextView time = (TextView) convertView.findViewById(R.id.message_item_time);

        title.setText(typeName(vo.getType()));
        subname.setText(vo.getTitle());
        // Creation time is formatted as yyyy-MM-dd, so the time of day is not shown.
        time.setText(DateUtils.formatDate(vo.getCreateTime(), "yyyy-MM-dd"));

        return convertView;
    }
}
