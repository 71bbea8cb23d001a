/*
 * Extends the platform grid with two refresh triggers: dragging down at the first item pulls out a
 * header, and letting scrolling stop at the last row shows a footer while more items load.
 * onTouchEvent runs a small state machine held in headerState, which changeHeaderViewByState then
 * draws. The scroll listener installed in init records the first visible item and starts a footer
 * or top refresh when scrolling goes idle. Both paths report to one OnRefreshListener. The host
 * must then call onRefreshHeaderComplete or onRefreshBottomComplete to put that side back to DONE
 * before it can refresh again.
 */
package com.hb.aconstructor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.ahjj.R;
import com.hb.common.android.util.Log;
import com.hb.common.android.view.widget.ListEmptyView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GridView extends android.widget.GridView implements View.OnClickListener, View.OnTouchListener {
    private LayoutInflater inflater;

    private LinearLayout headerView;

    private View headerLayoutNew;

    private ProgressBar headerProgressBar;

    private RotateAnimation animation;

    private RotateAnimation reverseAnimation;

    /**
     * Natural header height, measured in init. It is the negative top padding that hides the
     * header, and also the pull distance (after dividing by RATIO) needed to reach the release
     * state.
     */
    private int headContentHeight;

    /**
     * Y position where pull tracking began for the current gesture; the pull distance is the
     * current Y minus this value.
     */
    private int startY;

    /**
     * Kept current by the scroll callback and on ACTION_DOWN; pull tracking starts only while it
     * is 0.
     */
    private int firstItemIndex;

    private ImageView headerArrowImageView;

    private TextView headerTipsTextview;

    private TextView headerLastUpdatedTextView;

    /**
     * Header states: DONE is at rest, PULL_To_REFRESH is a drag below the threshold,
     * RELEASE_To_REFRESH is a drag past it, and REFRESHING means the listener is loading. LOADING
     * only appears in checks that block touch handling.
     */
    private final static int RELEASE_To_REFRESH = 0;

    private final static int PULL_To_REFRESH = 1;

    private final static int REFRESHING = 2;

    private final static int DONE = 3;

    private final static int LOADING = 4;

    /**
     * Divides the finger travel before it moves the header, so the header follows at half speed.
     * With a 100px header the finger must travel 200px to reach the release state.
     */
    private final static int RATIO = 2;

    private int headerState;

    private int footerState;

    /**
     * Set once startY has been taken for the current gesture, and cleared on ACTION_UP.
     */
    private boolean isRecored;

    private boolean isHeaderRefreshable;

    private boolean isFooterRefreshable;

    /**
     * 0 selects the touch pull mode with arrow and tips. 1 hides that layout and ignores touch
     * pulls. Instead it starts a top refresh when scrolling stops at the first item, showing only
     * headerProgressBarOld.
     */
    private int headerRefreshFlag = 0;

    /**
     * Set on entering the release state, so that falling back to the pull state plays the reverse
     * arrow rotation once.
     */
    private boolean isBack;

    // for footer use begin
    private LinearLayout footerView;

    private ProgressBar footerProgressBar;

    private TextView footerTipsTextView;

    private int footerContentHeight;

    private OnRefreshListener refreshListener;

    private Date mLastUpdateDate = null;

    /**
     * Result passed to the last complete call. In the DONE state it decides between hiding the
     * footer or header tip and showing failure text.
     */
    private boolean isSuccessFooter = true;

    private boolean isSuccessHeader = true;

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridView(Context context) {
        super(context);
        init(context);
    }

    public GridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Observers that see every event reaching dispatchTouchEvent before normal dispatch. Their
     * return values are ignored, so they cannot consume events.
     */
    private ArrayList<View.OnTouchListener> mArrayDispatchTouchLs = new ArrayList<View.OnTouchListener>();

    /**
     * Fed by the internal scroll listener installed in init. This list is the only way outside
     * code receives scroll callbacks.
     */
    private ArrayList<OnScrollListener> mArrayScrollLs = new ArrayList<OnScrollListener>();

    public void addOnScrollListener(final OnScrollListener pListener) {
        if (pListener != null)
            mArrayScrollLs.add(pListener);
    }

    public void addOnDispatchTouchListener(final OnTouchListener pListener) {
        if (pListener != null)
            mArrayDispatchTouchLs.add(pListener);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent pEvent) {
        if (mArrayDispatchTouchLs != null) {
            for (final OnTouchListener l : mArrayDispatchTouchLs)
                l.onTouch(this, pEvent);
        }
        return super.dispatchTouchEvent(pEvent);
    }

    /**
     * Creates a ListEmptyView, places it beside the grid through addEmptyView and returns it so
     * the caller can set its content.
     */
    public ListEmptyView setEmptyView() {
        final ListEmptyView mEmptyView = new ListEmptyView(getContext());
        addEmptyView(mEmptyView);

        return mEmptyView;
    }

    /**
     * The grid must already sit in a ViewGroup, and its layout params must match that parent's
     * type. In a RelativeLayout the empty view goes right after the grid, full size, with the
     * grid's positional rules copied. In a LinearLayout it is inserted at the grid's index, ahead
     * of it, with copied size, weight, margins and gravity. Other parents get a copy of the basic
     * size params. Touches on the empty view are routed through onTouch, and the framework
     * setEmptyView toggles visibility as the adapter empties.
     */
    public void addEmptyView(View mEmptyView) {
        ViewGroup parent = ((ViewGroup) getParent());
        int index = parent.indexOfChild(this);
        final ViewParent mViewParent = getParent();
        if (mViewParent instanceof RelativeLayout) {
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            final int[] rules = ((RelativeLayout.LayoutParams) getLayoutParams()).getRules();
            if (rules != null) {
                for (int i = 0; i < rules.length; i++) {
                    // Stops copying at the length of the new params' rule array, so addRule always
                    // gets a valid index.
                    if (i >= layoutParams.getRules().length)
                        break;
                    layoutParams.addRule(i, rules[i]);
                }
            }
            mEmptyView.setLayoutParams(layoutParams);
            ((RelativeLayout) mViewParent).addView(mEmptyView, index + 1);
        } else if (mViewParent instanceof LinearLayout) {
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            final LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
            newLayoutParams.width = layoutParams.width;
            newLayoutParams.height = layoutParams.height;
            newLayoutParams.weight = layoutParams.weight;
            newLayoutParams.leftMargin = layoutParams.leftMargin;
            newLayoutParams.rightMargin = layoutParams.rightMargin;
            newLayoutParams.topMargin = layoutParams.topMargin;
            newLayoutParams.bottomMargin = layoutParams.bottomMargin;
            newLayoutParams.gravity = layoutParams.gravity;
            mEmptyView.setLayoutParams(newLayoutParams);
            ((LinearLayout) mViewParent).addView(mEmptyView, index);
        } else {
            mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(getLayoutParams()));
            ((ViewGroup) mViewParent).addView(mEmptyView, index + 1);
        }
        mEmptyView.setOnTouchListener(this);
        setEmptyView(mEmptyView);
    }

    /**
     * Outside calls are ignored, which keeps the listener installed in init through super in
     * place. Use addOnScrollListener to observe scrolling.
     */
    @Override
    public void setOnScrollListener(final OnScrollListener pListener) {
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(R.layout.list_header, null);
        headerLayoutNew = headerView.findViewById(R.id.head_contentLayout);

        headerArrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        headerArrowImageView.setMinimumWidth(70);
        headerArrowImageView.setMinimumHeight(50);
        headerProgressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        headerTipsTextview = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        headerLastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

        headerProgressBarOld = (ProgressBar) headerView.findViewById(R.id.head_progressBar_Old);

        // The header is measured while detached to learn its height. A negative top padding of
        // that height then hides it until it is pulled or refreshing.
        measureView(headerView);
        headContentHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -1 * headContentHeight, 0, 0);
        headerView.invalidate();
        // The forward rotation flips the arrow from 0 to -180 degrees around its centre in 250ms
        // and holds the end pose. The reverse one turns it back in 200ms.
        animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);
        reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);
        headerState = DONE;
        isHeaderRefreshable = false;

        // footerView
        footerView = (LinearLayout) inflater.inflate(R.layout.list_footer, null);
        footerTipsTextView = (TextView) footerView.findViewById(R.id.footer_tipsTextView);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_progressBar);
        footerTipsTextView.setText("加载中 ...");
        footerView.setOnClickListener(this);
        footerProgressBar.setVisibility(View.VISIBLE);
        // The footer height is measured once; the footer then stays GONE until a bottom refresh
        // shows it.
        measureView(footerView);
        footerContentHeight = footerView.getMeasuredHeight();
        footerView.setVisibility(View.GONE);
        footerState = DONE;

        super.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (final OnScrollListener l : mArrayScrollLs) {
                    l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Cached so that onTouchEvent can check, during ACTION_MOVE, whether the grid is
                // at its first item.
                firstItemIndex = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (final OnScrollListener l : mArrayScrollLs) {
                    l.onScrollStateChanged(view, scrollState);
                }

                // 当滚动到底部并停止滚动的时候,开始加载数据
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // Runs when scrolling stops. If all items fit on screen while a header refresh
                    // runs, nothing happens. Otherwise, once the last item is visible, a footer
                    // load starts: first visible 20 plus 10 children against 30 items gives 30 >=
                    // 30. In flag-1 mode, stopping at the first item starts a top refresh.
                    final int firstVisiblePosition = getFirstVisiblePosition();
                    final int childCount = getChildCount();
                    final int count = getCount();
                    Log.i("", "count:" + childCount + " total:" + count);
                    if (count <= childCount && headerState == REFRESHING) {
                        return;
                    }
                    if ((childCount + firstVisiblePosition) >= count && isFooterRefreshable) { // 滚到底部
                        startRefreshFooter();
                        return;
                    }
                    if (isHeaderRefreshable && headerRefreshFlag == 1) {
                        if (headerState == DONE && firstVisiblePosition == 0) { // 滚到顶部
                            headerState = REFRESHING;
                            changeHeaderViewByState();
                            onRefreshTop();
                            return;
                        }
                    }
                }
            }
        });
        // Footer loading is on by default, while header refresh starts off (set above).
        isFooterRefreshable = true;
    }

    private ProgressBar headerProgressBarOld;

    public void setHeaderRefreshFlag(int refreshFlag) {
        headerRefreshFlag = refreshFlag;
    }

    public void onRefreshBottomComplete(boolean currentSuccess) {
        footerState = DONE;
        isSuccessFooter = currentSuccess;
        changeFooterViewByState();
    }

    public void onRefreshHeaderComplete(boolean currentSuccess) {
        headerState = DONE;
        isSuccessHeader = currentSuccess;
        changeHeaderViewByState();
    }

    /**
     * Only draws headerState; the state itself changes elsewhere. The top padding shows or hides
     * the header. Flag-1 mode handles only REFRESHING and DONE, while mode 0 also animates the
     * arrow for the pull and release states.
     */
    private void changeHeaderViewByState() {
        if (headerRefreshFlag == 1) {
            headerLayoutNew.setVisibility(View.GONE);
            switch (headerState) {
            case REFRESHING:
                headerView.setPadding(0, 0, 0, 0);
                headerProgressBarOld.setVisibility(View.VISIBLE);
                break;
            case DONE:
                headerView.setPadding(0, -1 * headContentHeight, 0, 0);
                headerProgressBarOld.setVisibility(View.GONE);
                break;
            }
        } else {
            headerLayoutNew.setVisibility(View.VISIBLE);
            headerProgressBarOld.setVisibility(View.GONE);
            switch (headerState) {
            case RELEASE_To_REFRESH:
                headerArrowImageView.setVisibility(View.VISIBLE);
                headerProgressBar.setVisibility(View.GONE);
                headerTipsTextview.setVisibility(View.VISIBLE);
                headerLastUpdatedTextView.setVisibility(View.GONE);
                headerArrowImageView.clearAnimation();
                headerArrowImageView.startAnimation(animation);
                headerTipsTextview.setText("松开可以刷新");
                showLastUpdate();
                break;
            case PULL_To_REFRESH:
                headerProgressBar.setVisibility(View.GONE);
                headerTipsTextview.setVisibility(View.VISIBLE);
                headerLastUpdatedTextView.setVisibility(View.GONE);
                headerArrowImageView.clearAnimation();
                headerArrowImageView.setVisibility(View.VISIBLE);
                // The reverse rotation plays only when returning from the release state. A fresh
                // pull just shows the arrow.
                if (isBack) {
                    isBack = false;
                    headerArrowImageView.clearAnimation();
                    headerArrowImageView.startAnimation(reverseAnimation);
                    headerTipsTextview.setText("下拉可以刷新");
                } else {
                    headerTipsTextview.setText("下拉可以刷新");
                }
                showLastUpdate();
                break;
            case REFRESHING:
                headerView.setPadding(0, 0, 0, 0);
                headerProgressBar.setVisibility(View.VISIBLE);
                headerArrowImageView.clearAnimation();
                headerArrowImageView.setVisibility(View.INVISIBLE);
                headerTipsTextview.setText("加载中 ...");
                headerLastUpdatedTextView.setVisibility(View.GONE);
                showLastUpdate();
                break;
            case DONE:
                headerView.setPadding(0, -1 * headContentHeight, 0, 0);
                headerProgressBar.setVisibility(View.GONE);
                headerArrowImageView.clearAnimation();
                headerArrowImageView.setImageResource(R.drawable.arrow);
                // The header is hidden by padding in both cases. The tip is blank after success
                // and shows failure text otherwise.
                if (isSuccessHeader) {
                    headerTipsTextview.setText("");
                } else {
                    headerTipsTextview.setText("加载失败");
                }
                headerLastUpdatedTextView.setText("");

                headerLastUpdatedTextView.setVisibility(View.GONE);
                break;
            }
        }

    }

    /**
     * REFRESHING resets padding and shows the footer. DONE after success hides it and collapses it
     * with a negative bottom padding. After a failure it stays visible with failure text, and a
     * tap on it (onClick) retries.
     */
    private void changeFooterViewByState() {
        switch (footerState) {
        case REFRESHING:
            footerTipsTextView.setText("加载中 ...");
            footerView.setPadding(0, 0, 0, 0);
            footerView.setVisibility(View.VISIBLE);
            break;
        case DONE:
            if (isSuccessFooter) {
                footerView.setVisibility(View.GONE);
                footerView.setPadding(0, 0, 0, -1 * footerContentHeight);
            } else {
                footerTipsTextView.setText("加载失败");
            }
            break;
        }
    }

    /**
     * Measures a detached view without a parent limit. Missing params default to full width and
     * wrap content. A positive fixed height is measured exactly; any other height uses UNSPECIFIED
     * so the view reports its content height.
     */
    private void measureView(View pView) {
        ViewGroup.LayoutParams p = pView.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height;
        int tmpheight = p.height;
        if (tmpheight > 0) {
            height = MeasureSpec.makeMeasureSpec(tmpheight, MeasureSpec.EXACTLY);
        } else {
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        pView.measure(width, height);
    }

    private void showLastUpdate() {
        if (mLastUpdateDate == null) {
            headerLastUpdatedTextView.setText("");
        } else {
            // Month-day and 24-hour time, using the default locale's formatter.
            String dateString = new SimpleDateFormat("MM-dd HH:mm").format(mLastUpdateDate);
            headerLastUpdatedTextView.setText("更新于:" + dateString);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull handling runs only in mode 0 with header refresh on. The event is always passed to
        // super afterwards, so normal scrolling continues.
        if (isHeaderRefreshable) { // heaerView不启用刷新时不初始化onTouch
            if (headerRefreshFlag == 0) {

                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        firstItemIndex = getFirstVisiblePosition();
                        if (firstItemIndex == 0 && !isRecored) {
                            isRecored = true;
                            startY = (int) ev.getY();
                        }
                        break;

                    case MotionEvent.ACTION_UP:

                        // On lift, a pull below the threshold snaps back to DONE, while a pull
                        // past it starts the refresh. Both are skipped while refreshing.
                        if (headerState != REFRESHING && headerState != LOADING) {
                            if (headerState == PULL_To_REFRESH) {
                                headerState = DONE;
                                changeHeaderViewByState();
                            }
                            if (headerState == RELEASE_To_REFRESH) {
                                headerState = REFRESHING;
                                changeHeaderViewByState();
                                onRefreshTop();
                            }
                        }

                        isRecored = false;
                        isBack = false;

                        break;

                    case MotionEvent.ACTION_MOVE:
                        int tempY = (int) ev.getY();

                        // If the gesture began away from the top, the start point is taken at the
                        // first move seen once the first item is at the top, so the pull is
                        // measured from there.
                        if (!isRecored && firstItemIndex == 0) {
                            isRecored = true;
                            startY = tempY;
                        }

                        // The ifs below run in sequence, so one move can pass through several
                        // states. With a 100px header, a move of 250 in the pull state gives 125
                        // >= 100, so it goes to release with padding 25. A move of 120 in the
                        // release state gives 60, so it goes back to pull with padding -40. A move
                        // of zero or less goes to DONE.
                        if (headerState != REFRESHING && isRecored && headerState != LOADING) {

                            if (headerState == RELEASE_To_REFRESH) {

                                // Keeps the grid pinned to its first item while the header is
                                // being dragged.
                                setSelection(0);

                                if (((tempY - startY) / RATIO < headContentHeight) && (tempY - startY) > 0) {
                                    headerState = PULL_To_REFRESH;
                                    changeHeaderViewByState();
                                }

                                else if (tempY - startY <= 0) {
                                    headerState = DONE;
                                    changeHeaderViewByState();
                                }

                            }
                            if (headerState == PULL_To_REFRESH) {
                                setSelection(0);

                                if ((tempY - startY) / RATIO >= headContentHeight) {
                                    headerState = RELEASE_To_REFRESH;
                                    isBack = true;
                                    changeHeaderViewByState();
                                } else if (tempY - startY <= 0) {
                                    headerState = DONE;
                                    changeHeaderViewByState();
                                }
                            }
                            if (headerState == DONE && tempY - startY > 0) {
                                headerState = PULL_To_REFRESH;
                                changeHeaderViewByState();
                            }

                            if (headerState == PULL_To_REFRESH) {
                                headerView.setPadding(0, -1 * headContentHeight + ((tempY - startY) / RATIO), 0, 0);

                            }
                            if (headerState == RELEASE_To_REFRESH) {
                                headerView.setPadding(0, ((tempY - startY) / RATIO) - headContentHeight, 0, 0);
                            }
                        }
                        break;
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Overload for BaseAdapter that only hands the adapter to the platform grid.
     */
    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Returns without notifying while a footer load runs. Otherwise it scrolls to the first item
     * when the adapter has items, then calls the listener.
     */
    private void onRefreshTop() {
        if (footerState == REFRESHING) {
            return;
        }
        if (refreshListener != null) {
            ListAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                setSelection(0);
            }

            refreshListener.onRefreshTop();
        }
    }

    private void onRefreshBottom() {
        if (refreshListener != null && footerState != REFRESHING) {
            // The state is set before the listener is called, so repeated triggers from scroll
            // idle or footer taps are ignored until onRefreshBottomComplete.
            footerState = REFRESHING;
            changeFooterViewByState();
            refreshListener.onRefreshBottom();
        }
    }

    public void setIsHeaderRefresh(boolean isHeaderRefreshable) {
        this.isHeaderRefreshable = isHeaderRefreshable;
    }

    public void setIsFooterRefresh(boolean isFooterRefreshable) {
        this.isFooterRefreshable = isFooterRefreshable;
        // Also resets the footer to DONE with success, which hides it.
        onRefreshBottomComplete(true);
    }

    public void startRefreshFooter() {
        if (footerState == DONE) {
            onRefreshBottom();
        }
    }

    /**
     * Starts a refresh from code. It draws the refreshing header right away, whether or not
     * isHeaderRefreshable is set.
     */
    public void startRefreshHeader() {
        if (headerState != REFRESHING && headerState != LOADING) {
            headerState = REFRESHING;
            changeHeaderViewByState();

            onRefreshTop();
        }
    }

    /**
     * Only stored; it shows the next time the header draws a pull, release or refreshing state.
     */
    public void setLastUpdateDate(Date pDate) {
        mLastUpdateDate = pDate;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onClick(View v) {
        // A tap on the footer starts a load only when the footer is in DONE, for example to retry
        // after a failure.
        if (footerView == v) {
            startRefreshFooter();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Installed on the empty view by addEmptyView. The view handles the event first; if it
        // does not consume it, the grid's onTouchEvent gets it, so pulling on an empty screen
        // still drives the header.
        return !v.onTouchEvent(event) ? onTouchEvent(event) : true;
    }

    public boolean getIsFooterRefreshing() {
        return footerState == REFRESHING;
    }

    public boolean getIsHeaderRefreshing() {
        return headerState == REFRESHING;
    }

    public interface OnRefreshListener {
        public void onRefreshTop();

        public void onRefreshBottom();
    }
}
