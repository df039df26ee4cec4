/*
 * A ViewPager that takes every touch for itself, reports short taps to an OnSingleTouchListener,
 * and decides on each move whether its parent may take over the gesture. downPoint and
 * currentPoint live across calls to onTouchEvent, so a tap is judged against the position of the
 * last ACTION_DOWN.
 */
package com.brarenia.gao.technologyvideo.layout;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PicViewPager extends ViewPager {

    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    OnSingleTouchListener listener;

    public PicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * fire the single tap event by explicitly calling
     * {@link OnSingleTouchListener#onSingleTouch()}
     */
    public void fireSingleTouch() {
        if (listener != null) {
            listener.onSingleTouch();
        }
    }

    /**
     * Returning true for every event means child views never receive touches, so all gestures,
     * taps included, reach onTouchEvent below.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed;
        // An adapter must be set before the first touch arrives.
        int pageCount = getAdapter().getCount();
        currentPoint.x = event.getX();
        currentPoint.y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = event.getX();
            downPoint.y = event.getY();
            // 禁止父视图拦截触摸事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        // A page with neighbours on both sides keeps the gesture. On the first or last page the
        // parent may intercept only when the swipe points off the end: on page 0 a finger moving
        // right, on the last page a finger moving left. With a single page the parent may always
        // intercept.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (getCurrentItem() > 0 && getCurrentItem() < pageCount - 1) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                if (pageCount > 1) {
                    if ((getCurrentItem() == pageCount - 1 && currentPoint.x > downPoint.x)
                            || (getCurrentItem() == 0 && currentPoint.x < downPoint.x)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }

        // 如果单手移动的距离非常小，也当作是点击
        if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(downPoint.x - currentPoint.x) < 10
                && Math.abs(downPoint.y - currentPoint.y) < 10) {
            // Example: a down at (100, 200) and an up at (106, 195) differ by 6 and 5 pixels, both
            // under 10, so the tap fires and the UP event is never passed to ViewPager.
            this.fireSingleTouch();
            consumed = true;
        } else {
            consumed = super.onTouchEvent(event);
        }

        return consumed;
    }

    /**
     * set a {@link OnSingleTouchListener} to monitor the single touch event
     *
     * @param listener the click listener
     */
    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        // Only one listener is kept, so a new call replaces the old one; null turns taps off
        // because fireSingleTouch checks for it.
        this.listener = listener;
    }
}
