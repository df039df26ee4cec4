/*
 * A GridView that measures itself at the full height of all its rows and ignores the parent's
 * height limit, while keeping the parent's width rule.
 */
package com.brarenia.gao.technologyvideo.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The size is capped at Integer.MAX_VALUE >> 2 because a MeasureSpec keeps its mode in the top
     * two bits, so a larger size would corrupt the mode.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //以最大可用高度测量，使网格全部展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
