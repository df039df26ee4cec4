/*
 * Extends ListView with a pull-down refresh header and a load-more footer state. onTouchEvent
 * routes each gesture to onActionDown, onActionMove and onActionUp, which turn finger travel into
 * header top padding and move headState through normal, pull, release and loading. Releasing in
 * release state fires OnRefreshListener.onRefresh. onScroll caches the first visible position so
 * that a drag can start only while the top row is shown. The owner must call onRefreshComplete
 * when loading ends, because moves and releases are ignored while headState is loading.
 */
package com.brarenia.gao.technologyvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;

/**
 * 使用ListView作功能增强,实现下拉刷新及分页功能.
 */
public class DragListView extends ListView implements View.OnClickListener, AbsListView.OnScrollListener {
    private OnRefreshListener refreshListener;
    private View headView;
    private TextView tipsTextView;
    private TextView lastUpdatedText;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private TextView footerText;
    private View footerView;

    // 实际的padding的距离与界面上偏移距离的比例
    private final static int RATIO = 2;

    private Animation flipAnimation;
    private Animation reverseFlipAnimation;

    /**
     * Y of the touch where the current drag began; the padding comes from its distance to
     * currentY.
     */
    private int startY;
    /**
     * Updated by onScroll; it starts at -1, so no drag can begin before the first scroll callback
     * reports position 0.
     */
    private int firstVisibleItem = -1;

    private PullRefreshState headState = PullRefreshState.LV_NORMAL;//当前状态
    private LoadMoreState footerState = LoadMoreState.LV_NORMAL;

    private int headHeight;//刷新头的高度
    private int headWidth;
    private int currentY;
    /**
     * True from the touch that starts a drag at the top until release or cancel.
     */
    private boolean isDragging = false;
    /**
     * Set when a drag falls back from release to pull state, so setHeadState runs the reverse
     * arrow rotation once.
     */
    private boolean flipped = false;

    private boolean scrollEnabled = true;//滑动是否可用

    public DragListView(Context context) {
        super(context, null);
        init(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Measures the header before layout so its height is known and can hide it with negative top
     * padding; height is exact when the params give a positive value, otherwise unspecified so the
     * view reports its natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // An inflated view without a parent has no layout params, so full width and wrap-content
        // height are assumed.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Switches the footer between the progress view and the text, then stores the state that
     * onClick checks before starting another load.
     */
    private void setFooterState(LoadMoreState state) {
        switch (state) {
            case LV_NORMAL:
                footerView.setVisibility(View.GONE);
                footerText.setVisibility(View.VISIBLE);
                footerText.setText("查看更多");
                break;
            case LV_LOADING:
                footerView.setVisibility(View.VISIBLE);
                footerText.setVisibility(View.GONE);
                break;
            case LV_OVER:
                footerView.setVisibility(View.GONE);
                footerText.setVisibility(View.VISIBLE);
                footerText.setText("加载完毕");
                break;
        }
        this.footerState = state;
    }

    private void setHeadState(PullRefreshState state) {
        switch (state) {
        // Only resets the arrow image and animation; arrow and spinner visibility stay as they
        // were until the next pull state restores them.
        case LV_NORMAL:
            arrowImageView.clearAnimation();
            arrowImageView.setImageResource(R.drawable.arrow);
            break;
        case LV_PULL_REFRESH://下拉可以刷新
            progressBar.setVisibility(View.GONE);
            arrowImageView.setVisibility(View.VISIBLE);
            tipsTextView.setText("下拉可以刷新");
            arrowImageView.clearAnimation();
            // The arrow rotates back only on return from release state, not on the first entry
            // from normal.
            if (flipped) {
                flipped = false;
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(reverseFlipAnimation);
            }
            break;
        case LV_RELEASE_REFRESH://松开可以刷新
            progressBar.setVisibility(View.GONE);
            arrowImageView.setVisibility(View.VISIBLE);
            tipsTextView.setText("松开获取更多");
            arrowImageView.clearAnimation();
            // fillAfter keeps the arrow turned until the animation is cleared or reversed.
            arrowImageView.startAnimation(flipAnimation);
            break;
        case LV_LOADING:
            Log.e("!!!!!!!!!!!","convert to IListViewState.LVS_LOADING");
            progressBar.setVisibility(View.VISIBLE);
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.GONE);
            tipsTextView.setText("载入中...");
            break;
        }

        this.headState = state;
    }

    /**
     * Builds two 250 ms linear half turns about the arrow's centre, one to -180 degrees and one
     * back; fillAfter holds each end angle.
     */
    private void initAnimations() {
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);

        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(250);
        reverseFlipAnimation.setFillAfter(true);
    }

    private void fireRefresh() {
        if(refreshListener != null) refreshListener.onRefresh();
    }

    /**
     * Hides the header and leaves loading state; until this runs, onActionMove and onActionUp
     * ignore gestures. ClassCommentLoadCallback calls it in its finally block.
     */
    public void onRefreshComplete() {
        headView.setPadding(0, -1 * headHeight, 0, 0);
        setHeadState(PullRefreshState.LV_NORMAL);
    }

    public void init(Context context) {
        // Builds the header with a fixed last-updated label, which initHeader keeps hidden.
        initHeader(context, "1994.12.05");
        // the load-more footer views that setFooterState switches when onClick starts a load
        footerView = new ProgressBar(context);
        footerText = new TextView(context);

        // This view is its own scroll listener, so firstVisibleItem stays current.
        setOnScrollListener(this);
    }

    /**
     * Inflates the header, adds it as a non-selectable first row, and hides it above the list with
     * a top padding equal to minus its height; a 60 px header gets padding -60.
     */
    public void initHeader(Context context, String lastUpdated) {
        headView = LayoutInflater.from(context).inflate(R.layout.head, null);
        arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(60);
        progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
        lastUpdatedText = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
        lastUpdatedText.setText("最近更新:" + lastUpdated);
        lastUpdatedText.setVisibility(GONE);

        // Must run before the padding below, which needs headHeight.
        measureView(headView);
        headWidth = headView.getMeasuredWidth();
        headHeight = headView.getMeasuredHeight();

        addHeaderView(headView, null, false);
        headView.setPadding(0, -1 * headHeight, 0, 0);

        initAnimations();
    }

    void onActionDown(MotionEvent event) {
        // A drag starts only when the list shows its top row.
        if (!isDragging && firstVisibleItem == 0) {
            startY = (int) event.getY();
            isDragging = true;
        }
    }

    /**
     * Converts finger travel into header padding and picks the next head state. With headHeight
     * 60, startY 100 and currentY 250, padding_distance is 75 and the top padding is 15, which
     * moves pull state to release because 75 > 60.
     */
    void onActionMove(MotionEvent event) {
        currentY = (int) event.getY();

        // Also starts a drag mid-gesture when the list reaches its top row after the down event.
        if (!isDragging && firstVisibleItem == 0) {
            startY = (int) event.getY();
            isDragging = true;
        }

        // Moves during loading leave the header where onActionUp placed it.
        if (isDragging && headState != PullRefreshState.LV_LOADING) {
            // Integer division halves the travel and truncates, so a 1 px move gives 0.
            int padding_distance = (currentY - startY) / RATIO;
            switch (headState) {
                case LV_NORMAL:
                    // Upward moves, which give a negative distance, leave the header hidden.
                    if (padding_distance > 0) {
                        headView.setPadding(0, padding_distance - headHeight, 0, 0);
                        setHeadState(PullRefreshState.LV_PULL_REFRESH);
                    }
                    break;
                case LV_PULL_REFRESH:
                    // Keeps the list pinned to its first row while the header is pulled.
                    setSelection(0);
                    headView.setPadding(0, padding_distance - headHeight, 0, 0);
                    if (padding_distance < 0) {
                        // Pushing back above the start point disables list scrolling until
                        // release, so onTouchEvent consumes the rest of the gesture.
                        scrollEnabled = false;
                        setHeadState(PullRefreshState.LV_NORMAL);
                        Log.e("jj", "isScroller=" + scrollEnabled);
                    } else if (padding_distance > headHeight) {
                        setHeadState(PullRefreshState.LV_RELEASE_REFRESH);
                    }
                    break;
                case LV_RELEASE_REFRESH:
                    setSelection(0);
                    headView.setPadding(0, padding_distance - headHeight, 0, 0);
                    // Dragging back within the header height drops to pull state and sets flipped,
                    // so the arrow rotates back.
                    if ((padding_distance >= 0) && (padding_distance <= headHeight)) {
                        flipped = true;
                        setHeadState(PullRefreshState.LV_PULL_REFRESH);
                    } else if (padding_distance < 0) {
                        setHeadState(PullRefreshState.LV_NORMAL);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The flags reset on every release or cancelled gesture, even while loading. Releasing in pull
     * state hides the header. Releasing in release state starts loading.
     */
    public void onActionUp(MotionEvent event) {
        isDragging = false;
        scrollEnabled = true;
        flipped = false;
        if(headState != PullRefreshState.LV_LOADING) {
            switch (headState) {
                case LV_PULL_REFRESH:
                    headView.setPadding(0, -1 * headHeight, 0, 0);
                    setHeadState(PullRefreshState.LV_NORMAL);
                    break;
                case LV_RELEASE_REFRESH:
                    // Zero top padding shows the header at exactly its full height while loading.
                    headView.setPadding(0, 0, 0, 0);
                    setHeadState(PullRefreshState.LV_LOADING);

                    fireRefresh();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only one load runs at a time: clicks while loading or after LV_OVER do nothing.
        if(refreshListener != null && footerState == LoadMoreState.LV_NORMAL){
            setFooterState(LoadMoreState.LV_LOADING);
            refreshListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Feeds the firstVisibleItem == 0 checks in onActionDown and onActionMove.
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onActionUp(event);
                break;
            default:
                break;
        }
        // With scrollEnabled false, the event is reported as handled without reaching ListView, so
        // the list does not scroll.
        return scrollEnabled ? super.onTouchEvent(event) : true;
    }

    /**
     * The listener gets onRefresh after a release past the header height, and onLoadMore from
     * onClick.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
