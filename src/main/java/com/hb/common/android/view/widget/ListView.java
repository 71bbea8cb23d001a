/*
 * A list view that adds pull-to-refresh at the top and load-more at the bottom. Touch events in
 * onTouchEvent move headerState among DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING,
 * and changeHeaderViewByState redraws the header to match. The internal scroll listener starts a
 * footer load when the last row shows, and with header style 1 it starts a header refresh when
 * scrolling stops at the top. Each refresh calls the OnRefreshListener, and the caller must then
 * call onRefreshHeaderComplete or onRefreshBottomComplete to return to DONE. Scroll and
 * dispatch-touch listeners are kept in lists and fanned out, because the single scroll-listener
 * slot is taken internally.
 */
package com.hb.common.android.view.widget;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.common.android.R;
import com.hb.common.android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class ListView extends android.widget.ListView implements View.OnClickListener,View.OnTouchListener {

	/**
	 * These state codes are shared by headerState and footerState. The footer only ever uses DONE
	 * and REFRESHING.
	 */
	private final static int RELEASE_To_REFRESH = 0;
	private final static int PULL_To_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	private final static int LOADING = 4;

	/**
	 * Drag distance is divided by RATIO before it moves the header, so the header follows the
	 * finger at half speed. For example, a 120 px drag opens 60 px of header.
	 */
	private final static int RATIO = 2;

	private LayoutInflater inflater;

	private LinearLayout headerView;
	private View headerLayoutNew;
	private ProgressBar headerProgressBar,headerProgressBarOld;
	private TextView headerTipsTextview;
	private TextView headerLastUpdatedTextView;
	private ImageView headerArrowImageView;
	// 动画
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	// 当前刷新状态
	private int headerState;
	// 头部刷新样式标识。1为老样式刷新，其余为新样式
	private int headerRefreshFlag = 0;
	
	private LinearLayout footerView;
	private TextView footerTipsTextView;
	private ProgressBar footerProgressBar;
	// 当前刷新状态
	private int footerState;

	/**
	 * True once startY holds the origin of the current drag. It is cleared on ACTION_UP so the
	 * next gesture records a fresh origin.
	 */
	private boolean isRecored;
	/**
	 * Set when the header enters RELEASE_To_REFRESH, so that falling back to PULL_To_REFRESH plays
	 * the reverse arrow animation only in that case.
	 */
	private boolean isBack;
	// 首项序号
	private int firstItemIndex;

	/**
	 * Measured in init; used as negative padding to hide the header (top) and the footer (bottom).
	 */
	private int headContentHeight;
	private int footerContentHeight;
	// 开始点
	private int startY;    
	
	private OnRefreshListener refreshListener;
	// 是否可向下刷新
	private boolean isFooterRefreshable; 
	// 是否可向上刷新
	private boolean isHeaderRefreshable; 
	// 最后刷新时间
	private Date mLastUpdateDate = null;
	// 是否加载成功标识
	private boolean isSuccessFooter = true,isSuccessHeader = true;

	public ListView(Context context) {
		super(context);
		init(context);
	}

	public ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Every listener here sees each touch event before normal dispatch. Their return values are
	 * ignored, so they cannot consume events.
	 */
	private ArrayList<View.OnTouchListener> mArrayDispatchTouchLs =new ArrayList<OnTouchListener>();
	
	public void addOnDispatchTouchListener(OnTouchListener ls){
		if(ls!=null){
			mArrayDispatchTouchLs.add(ls);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		if(mArrayDispatchTouchLs!=null){
			for (OnTouchListener ls : mArrayDispatchTouchLs) {
				ls.onTouch(ListView.this, ev);
			}
		}
		
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 根据状态改变底部View布局
	 */
	private void changeFooterViewByState(){
		// On DONE with success, the footer is hidden and collapsed by its own height. On failure
		// it stays visible with an error text while the state is DONE, so a click on it (onClick,
		// then startRefreshFooter) retries.
		switch (footerState) {
		case DONE:
			if(isSuccessFooter){
				footerView.setVisibility(View.GONE);
				footerView.setPadding(0, 0, 0, -1 * footerContentHeight);
			}
			else{
				footerTipsTextView.setText("加载失败");
			}
			break;
		case REFRESHING: 
			footerTipsTextView.setText("加载中 ...");   
			footerView.setPadding(0, 0, 0, 0);  
			footerView.setVisibility(View.VISIBLE); 
			break;
		}
	}

	/**
	 * 根据状态改变头部View布局
	 */
	private void changeHeaderViewByState() {
		// Any style other than 1 shows the full header with arrow, tips and date. Style 1 shows
		// only the old progress bar and reacts only to REFRESHING and DONE.
		if(headerRefreshFlag!=1){
			headerLayoutNew.setVisibility(View.VISIBLE);
			headerProgressBarOld.setVisibility(View.GONE);
			switch (headerState) {
			case RELEASE_To_REFRESH:
				headerArrowImageView.setVisibility(View.VISIBLE);
				headerProgressBar.setVisibility(View.GONE);
				headerTipsTextview.setVisibility(View.VISIBLE);
				headerLastUpdatedTextView.setVisibility(View.GONE);

				// 动画
				headerArrowImageView.clearAnimation();
				// The animation has fillAfter set, so the arrow stays turned by -180 degrees until
				// reverseAnimation or clearAnimation.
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
				// 由[将刷新]转为[下拉刷新]
				if (isBack) {
					isBack = false;
					// 动画
					headerArrowImageView.clearAnimation();
					headerArrowImageView.startAnimation(reverseAnimation);

					headerTipsTextview.setText("下拉可以刷新");
				} else {
					headerTipsTextview.setText("下拉可以刷新");
				}
				showLastUpdate();
				break;

			case REFRESHING:

				// Zero top padding shows the whole header during refresh, whereas DONE uses
				// -headContentHeight to slide it back out of view.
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
				headerArrowImageView
				.setImageResource(R.drawable.arrow);
				if(isSuccessHeader){
					headerTipsTextview.setText("");
				}
				else{
					headerTipsTextview.setText("加载失败");
				}
				headerLastUpdatedTextView.setText("");
				headerLastUpdatedTextView.setVisibility(View.GONE);
				
				break;
			}
		}
		else{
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
		}
		
	}

	private void init(Context context) {
		setHeaderDividersEnabled(false);
		setFooterDividersEnabled(false);
		inflater = LayoutInflater.from(context);

		// 设置头部View布局
		headerView = (LinearLayout) inflater.inflate(R.layout.list_header, null); 
		headerLayoutNew = (View) headerView.findViewById(
				R.id.head_contentLayout);
		headerArrowImageView = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		headerArrowImageView
		.setMinimumWidth(70);  
		headerArrowImageView.setMinimumHeight(50);
		headerProgressBar = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar); 
		headerTipsTextview = (TextView) headerView
				.findViewById(R.id.head_tipsTextView);
		headerLastUpdatedTextView = (TextView) headerView
				.findViewById(R.id.head_lastUpdatedTextView);
		
		headerProgressBarOld = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar_Old);

		// The header is measured before it is attached so its height is known, then hidden by
		// negative top padding of that height. For an 80 px header, paddingTop becomes -80.
		measureView(headerView);
		headContentHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -1 * headContentHeight, 0, 0);
		headerView.invalidate();

		addHeaderView(headerView); 
		// Rotates about the arrow's own centre; fillAfter keeps the final angle after the
		// animation ends.
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250); 
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200); 
		reverseAnimation.setFillAfter(true); 

		// The header starts hidden and idle, and pulling stays disabled until
		// setIsHeaderRefresh(true).
		headerState = DONE;
		isHeaderRefreshable = false;

		// 设置底部View布局
		footerView = (LinearLayout) inflater.inflate(R.layout.list_footer, null);
		footerTipsTextView = (TextView) footerView.findViewById(R.id.footer_tipsTextView);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_progressBar);
		footerTipsTextView.setText("加载中 ...");   
		footerView.setOnClickListener(this);
		footerProgressBar.setVisibility(View.VISIBLE);

		measureView(footerView);
		footerContentHeight = footerView.getMeasuredHeight();
		// The footer remains GONE until a bottom load switches it to REFRESHING.
		footerView.setVisibility(View.GONE);
		addFooterView(footerView);

		footerState = DONE;

		// Installed through super because this class ignores setOnScrollListener. Registered
		// listeners are notified first, then the built-in logic runs.
		super.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				for (Iterator iterator = mArrayScrollLs.iterator(); iterator
						.hasNext();) {
					OnScrollListener ls = (OnScrollListener) iterator.next();
					ls.onScrollStateChanged(view, scrollState);
				}
				
				// 滚动停止时
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// Despite its name, "last" is the first visible position. When childCount +
					// first >= total, the final row is on screen. For example, first 8, 5 children
					// and total 13 start a footer load. Header and footer views count in both
					// totals.
					int last = ListView.this.getFirstVisiblePosition();
					int childCount = ListView.this.getChildCount();
					int total = ListView.this.getCount();
					Log.i("", "count:"+childCount+" total:"+total);  
					if(total>childCount || headerState!=REFRESHING){ 
						// 滚到最后一行  子View数量+第一项序号>= 总数量
						if (childCount+last>=total && isFooterRefreshable) {
							startRefreshFooter();
						}
						else if (isHeaderRefreshable && headerRefreshFlag == 1 && headerState== DONE && last==0) {
							headerState = REFRESHING;
							changeHeaderViewByState();
							onRefreshTop();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				for (Iterator iterator = mArrayScrollLs.iterator(); iterator
						.hasNext();) {
					OnScrollListener ls = (OnScrollListener) iterator.next();
					ls.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				
				// 获得第一项数据
				firstItemIndex = firstVisibleItem;
			}
		});
		

		isFooterRefreshable = true;
	}

	/**
	 * Calls are ignored so the internal listener from init keeps its slot; callers register
	 * through addOnScrollListener instead.
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener ls) {
		
	}
	
	private ArrayList<AbsListView.OnScrollListener> mArrayScrollLs =new ArrayList<OnScrollListener>();
	
	public void addOnScrollListener(AbsListView.OnScrollListener ls){
		if(ls!=null){
			mArrayScrollLs.add(ls);
		}
	}

	/**
	 * 计算View的大小
	 */
	private void measureView(View child) {
		// Views inflated with a null root have no params, so match-parent width and wrap-content
		// height are assumed.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
				0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is measured exactly; wrap or match heights are measured
		// unspecified so the content decides.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec); 
	}

	/**
	 * 显示最后更新时间
	 */
	private void showLastUpdate() {
		if (mLastUpdateDate != null) {
			// Formats the date as month-day hour:minute behind the "更新于:" prefix, or clears the
			// text when no date has been set.
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
			String date = format.format(mLastUpdateDate);
			headerLastUpdatedTextView.setText("更新于:" + date);
		} else {
			headerLastUpdatedTextView.setText("");
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Attached to the empty view by addEmptyView, so a pull on an empty list still reaches the
		// header drag logic below.
		if(v.onTouchEvent(event)){
			return true;
		}
		return onTouchEvent(event);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		// Drag handling runs only for the new header style with pulling enabled; otherwise only
		// the default list behaviour applies.
		if (isHeaderRefreshable && headerRefreshFlag==0) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: 
				// The drag origin is recorded only when the first row is at the top, because
				// pulling mid-list must scroll normally.
				firstItemIndex = getFirstVisiblePosition();
				if (firstItemIndex==0 && !isRecored) {
					isRecored = true;
					startY =(int) event.getY();
				}
				break;

			case MotionEvent.ACTION_UP: 
				// On release, a partial pull snaps back to DONE, while a pull past the threshold
				// starts the refresh and notifies the listener.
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
				int tempY =(int) event.getY();
				// Catches drags whose ACTION_DOWN came before the list reached its top.
				if (!isRecored && firstItemIndex==0) {
					isRecored = true;
					startY = tempY;
				}
				if (headerState != REFRESHING && isRecored && headerState != LOADING) {
					 
					// 解决上拉刷新时的滑动卡顿
					// 保证在设置padding的过程中，当前的位置一直是在head，否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动
					// 可以松手去刷新了
					if (headerState == RELEASE_To_REFRESH) {
						// Pinning the selection to row 0 keeps the header in place while padding
						// changes, so the list does not scroll along with the pull.
						setSelection(0);
						// 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
						if (((tempY - startY) / RATIO < headContentHeight)&& (tempY - startY) > 0) {
							headerState = PULL_To_REFRESH;
							changeHeaderViewByState();

						}
						// 一下子推到顶了
						else if (tempY - startY <= 0) {
							headerState = DONE;
							changeHeaderViewByState();

						}
					}

					// 还没有到达显示松开刷新的时候,DONE或者是PULL_To_REFRESH状态
					if (headerState == PULL_To_REFRESH) {

						setSelection(0);
						// 下拉到可以进入RELEASE_TO_REFRESH的状态
						if ((tempY - startY) / RATIO >= headContentHeight) {
							headerState = RELEASE_To_REFRESH;
							isBack = true;
							changeHeaderViewByState();

						}
						// 上推到顶了
						else if (tempY - startY <= 0) {
							headerState = DONE;
							changeHeaderViewByState();

						}
					}

					// done状态下
					if (headerState == DONE) {
						// From DONE, any downward movement past the origin begins a pull.
						if (tempY - startY > 0) {
							headerState = PULL_To_REFRESH;
							changeHeaderViewByState();
						}
					}

					// 更新headView的size
					if (headerState == PULL_To_REFRESH) {
						// The padding grows from -headContentHeight as the halved drag distance
						// increases, so the header slides in with the finger.
						headerView.setPadding(0, -1 * headContentHeight + (tempY - startY)/ RATIO, 0, 0);

					}

					// 更新headView的paddingTop
					if (headerState == RELEASE_To_REFRESH) {
						headerView.setPadding(0, (tempY - startY) / RATIO - headContentHeight, 0, 0);
					}
				}
				break;
			} 
		}
		return super.onTouchEvent(event);
	}
 
	@Override
	public void onClick(View v) { 
		// 点击底部栏 && 没有正在刷新   
		if (footerView == v) {
			 startRefreshFooter();
		}
	}

	/**
	 * 底部刷新
	 */
	private void onRefreshBottom() {
		// Guards against a second notification while a bottom load runs; the listener must later
		// call onRefreshBottomComplete.
		if (refreshListener != null && footerState!=REFRESHING) {
			footerState = REFRESHING;
			changeFooterViewByState(); 
			refreshListener.onRefreshBottom();
		}
		
	}

	/**
	 * 顶部刷新
	 */
	private void onRefreshTop() {
		// A top refresh is not reported while the footer is loading. When reported, the list jumps
		// to row 0 if the adapter has items, so the header is visible.
		if(footerState!=REFRESHING){
			if (refreshListener != null) {
				if (this.getAdapter()!=null && this.getAdapter().getCount() > 0) {
					this.setSelection(0);
				}
				refreshListener.onRefreshTop();
			}
		}
		
	}

	/**
	 * 向底部刷新列表
	 */
	public void startRefreshFooter() {
		// 没有正在刷新
		if (footerState == DONE) {
			onRefreshBottom();
		} 
	}

	/**
	 * 向顶部刷新列表
	 */
	public void startRefreshHeader() { 
		// Starts a header refresh in code, e.g. on first display, without any drag.
		if (headerState != REFRESHING && headerState!=LOADING) {
			headerState = REFRESHING;
			changeHeaderViewByState();
			onRefreshTop();
		} 
	} 

	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
		 
		
	}

	/**
	 * 设置底部是否可刷新
	 */
	public void setIsFooterRefresh(boolean isFooter) {
		// Also resets the footer to a successful DONE, which hides it.
		isFooterRefreshable = isFooter;
		onRefreshBottomComplete(true);
	}

	/**
	 * 设置头部是否可刷新
	 */
	public void setIsHeaderRefresh(boolean isHeader) {
		this.isHeaderRefreshable = isHeader;
	}

	/**
	 * 监听刷新
	 * 
	 */
	public interface OnRefreshListener {
		
		public void onRefreshTop();

		public void onRefreshBottom();
	}

	/**
	 * 底部刷新完成回调函数
	 */
	public void onRefreshBottomComplete(boolean isSuccess) { 
		// Must follow each bottom load; until then footerState stays REFRESHING and no new load or
		// top refresh starts. Passing false keeps the footer visible with a failure text.
		footerState = DONE; 
		isSuccessFooter = isSuccess;
		changeFooterViewByState();
	}  

	/**
	 * 头部刷新完成回调函数
	 */
	public void onRefreshHeaderComplete(boolean isSuccess) { 
		// Returns the header to DONE, which hides it; passing false leaves the failure text set
		// for the next time it appears.
		headerState = DONE;
		isSuccessHeader = isSuccess;
		changeHeaderViewByState();
	}

	/**
	 * 设置刷新监听对象
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	public void setLastUpdateDate(Date date){
		// Read by showLastUpdate the next time the header enters a pull, release or refresh state.
		mLastUpdateDate = date;
	}

	/**
	 * 设置头部刷新样式，1为老样式
	 */
	public void setHeaderRefreshFlag(int style) {
		this.headerRefreshFlag = style;
	}
	/**
	 * 得到底部是否处在刷新状态
	 */
	public boolean getIsFooterRefreshing() {
		return footerState == REFRESHING;
	}
	/**
	 * 得到头部是否处在刷新状态
	 */
	public boolean getIsHeaderRefreshing() {
		return headerState == REFRESHING;
	}
	
	
	/**
	 * 同时添加EmptyView和OnTouchListener的事件,防止空列表和有列表的传递事件的不一致的问题
	 */
	public void addEmptyView(View view) { 
		// Requires the list to be attached to a ViewGroup parent, since the empty view is added as
		// its sibling.
		int index = ((ViewGroup)getParent()).indexOfChild(this);
		
		final ViewParent viewp = getParent();
		if ((viewp instanceof RelativeLayout)) {
			
		    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
		            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		    
		    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) getLayoutParams();
		    
		    //复制ListView的位置参数
		    final int[] subj = lp2.getRules();
		    if (subj != null) {
		        final int[] l = lp.getRules();
		        for (int i = 0; i < subj.length && i < l.length; i++) {
		            lp.addRule(i, subj[i]);
		        }
		    } 
		    view.setLayoutParams(lp);
		    ((ViewGroup) viewp).addView(view, index+1);
		 
		}else if ((viewp instanceof LinearLayout)) {

		    // For a LinearLayout parent, size, weight, margins and gravity are copied, and the
		    // view is inserted just before the list.
		    LinearLayout.LayoutParams listParam = (LinearLayout.LayoutParams) getLayoutParams(); 

		    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		            (ViewGroup.MarginLayoutParams) listParam);

		    lp.width = listParam.width;
		    lp.height = listParam.height;
		    lp.weight = listParam.weight;

		    lp.leftMargin = listParam.leftMargin;
		    lp.rightMargin = listParam.rightMargin; 
		    lp.topMargin = listParam.topMargin;
		    lp.bottomMargin = listParam.bottomMargin;

		    lp.gravity = listParam.gravity;

		    view.setLayoutParams(lp);
		    ((LinearLayout) viewp).addView(view,index);
		} else { 
			// Any other parent only gets a copy of the list's width and height.
			ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(getLayoutParams()); 
			view.setLayoutParams(lp);
		    ((ViewGroup) viewp).addView(view,index+1);
		}
		
		// Forwarding touches keeps pull-to-refresh working whether the list or its empty view is
		// showing. setEmptyView lets AdapterView switch between the two.
		view.setOnTouchListener(this);
		setEmptyView(view); 
	}
	
	
	public ListEmptyView setEmptyView( ) {
		// Creates a ListEmptyView, places it with addEmptyView and returns it so the caller can
		// configure it.
		ListEmptyView view=new ListEmptyView(getContext());
		addEmptyView(view);
		return view;
	}

}
