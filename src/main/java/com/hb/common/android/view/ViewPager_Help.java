/*
 * Frame layout that shows a ViewPager of ImageViews with a row of page dots near its bottom edge.
 * setData builds a DisplayAdapter and one dot per image. The pager's page listener then lights the
 * dot of the selected page and reports the position to an optional OnPageChangeListener. The loop
 * flag, read by the adapter through isLoop, switches between a finite pager that ends in a blank
 * black page and a pager of Integer.MAX_VALUE pages that cycles through the images.
 */
package com.hb.common.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.common.android.R;

import java.util.List;

public class ViewPager_Help extends FrameLayout{

	private Context mContext;

	private ViewPager mLayoutDisplay;

	private LinearLayout mLayoutRemark; // 备注区域用于放置下方说明和点的布局
	private LinearLayout mViewPoint;

	private DisplayAdapter mDdapter;
	private List<ImageView> mData;

	/**
	 * Read by DisplayAdapter on every call, so it is changed through setLoop, which refreshes the
	 * adapter.
	 */
	private boolean mIsLoop = false;

	private OnPageChangeListener mPageLs;

	public interface OnPageChangeListener{
		public void onPageSelected(int position, int max);
	}

	/**
	 * Bottom margin in pixels of the dot area; applied in initControl and again by
	 * setBottonMargin.
	 */
	private int mBottonMargin = 15;

	public ViewPager_Help(Context context){
		super(context);
		initControl(context);
	}

	public ViewPager_Help(Context context, AttributeSet attrs){
		super(context, attrs);
		initControl(context);
	}

	public ViewPager_Help(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initControl(context);
	}

	public int getBottonMargin(){
		return mBottonMargin;
	}

	public int getCount(){
		if(mDdapter == null){
			return 0;
		}
		return mDdapter.getCount();
	}

	public int getCurrentItem(){
		if(mLayoutDisplay != null){
			return mLayoutDisplay.getCurrentItem();
		}
		return 0;
	}

	/**
	 * Called from every constructor. Adds the pager first and the dot area second, so in this
	 * FrameLayout the dots draw over the pages.
	 */
	protected void initControl(Context context){
		mContext = context;

		mLayoutDisplay = new ViewPager(mContext);
		mLayoutDisplay.setBackgroundColor(0x00FF00FF);
		LayoutParams vpparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLayoutDisplay.setLayoutParams(vpparams);
		this.addView(mLayoutDisplay); //显示布局

		mLayoutRemark = new LinearLayout(mContext);
		mLayoutRemark.setBackgroundColor(0x00FFFFFF);
		mLayoutRemark.setOrientation(LinearLayout.VERTICAL);
		mLayoutRemark.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params.bottomMargin = mBottonMargin;
		mLayoutRemark.setLayoutParams(params);
		this.addView(mLayoutRemark); //备注区域用于放置下方说明和点的布局

		mViewPoint = new LinearLayout(mContext);
		mViewPoint.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams remParama = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mViewPoint.setLayoutParams(remParama);
		mLayoutRemark.addView(mViewPoint);

		mLayoutDisplay.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state){

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

			}

			// Resets all dots, then lights the one for the page. In loop mode the position is
			// reduced by the dot count, e.g. page 7 with 3 dots gives dot 1. In finite mode the
			// last blank page has no dot, so none is lit.
			@Override
			public void onPageSelected(int position){
				if(mViewPoint != null && mViewPoint.getChildCount() > 0){
					for(int i = 0; i < mViewPoint.getChildCount(); i++){
						View view = mViewPoint.getChildAt(i);
						if(view == null){
							continue;
						}
						view.setBackgroundResource(R.drawable.point_normal);
					}
					if(mIsLoop){
						position = position % mViewPoint.getChildCount();
					}				
					View view = mViewPoint.getChildAt(position);
					if(view != null){
						view.setBackgroundResource(R.drawable.point_selected);
					}
				}
				// The max passed is the adapter count: images plus one in finite mode,
				// Integer.MAX_VALUE in loop mode. In loop mode the position passed is the reduced
				// one.
				if(mPageLs != null && mDdapter != null){
					mPageLs.onPageSelected(position, mDdapter.getCount());
				}
			}
		});
	}

	public boolean isLoop(){
		return mIsLoop;
	}

	/**
	 * Builds new layout params instead of editing the old ones, so the gravity has to be set again
	 * here.
	 */
	public void setBottonMargin(int margin){
		mBottonMargin = margin;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params.bottomMargin = mBottonMargin;
		mLayoutRemark.setLayoutParams(params);
	}

	/**
	 * Positions outside the adapter count, and any call before setData, are ignored.
	 */
	public void setCurrentItem(int position){
		if(mLayoutDisplay != null && mDdapter != null && position >= 0 && position < mDdapter.getCount()){
			mLayoutDisplay.setCurrentItem(position);
		}
	}

	/**
	 * Replaces the adapter, rebuilds one dot per image and reports page 0 to the listener; data
	 * must not be null, since its size is read.
	 */
	public void setData(List<ImageView> data){
		mData = data;
		mDdapter = new DisplayAdapter(mData);
		mLayoutDisplay.setAdapter(mDdapter);
		
		this.showPointViews(mData.size());
		if(mPageLs != null && mDdapter != null){
			mPageLs.onPageSelected(0, mDdapter.getCount());
		}
	}

	public void setLoop(boolean isLoop){
		mIsLoop = isLoop;
		if(mDdapter != null){
			mDdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reports page 0 at once if data is already set, whatever page the pager shows.
	 */
	public void setOnPageChangeListener(OnPageChangeListener listener){
		mPageLs = listener;
		if(mPageLs != null && mDdapter != null){
			mPageLs.onPageSelected(0, mDdapter.getCount());
		}
	}

	public void setViewPointVisibility(int visible){
		if(mViewPoint != null){
			mViewPoint.setVisibility(visible);
		}
	}

	/**
	 * Removes the old dots, adds length dots with a 15 pixel right margin each, and lights the
	 * first; with length 0 no dot is lit.
	 */
	protected void showPointViews(int length){
		//清除原来点
		if(mViewPoint.getChildCount() > 0){
			mViewPoint.removeAllViews();
		}
		for(int i = 0; i < length; i++){
			TextView txt = new TextView(mContext);
			txt.setBackgroundResource(R.drawable.point_normal);
			txt.setTextColor(Color.WHITE);
			txt.setTextSize(8);
			txt.setGravity(Gravity.CENTER);

			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lparams.rightMargin = 15;
			txt.setLayoutParams(lparams);

			mViewPoint.addView(txt);
		}
		View view = mViewPoint.getChildAt(0);
		if(view != null){
			view.setBackgroundResource(R.drawable.point_selected);
		}
	}

	/**
	 * Serves the images to the pager. Finite mode adds a black end page after the last image; loop
	 * mode maps each of Integer.MAX_VALUE positions onto the images by remainder.
	 */
	protected class DisplayAdapter extends PagerAdapter{

		private List<ImageView> mData;
		private ImageView mEndView;

		public DisplayAdapter(List<ImageView> data){
			mData = data;
			mEndView = new ImageView(mContext);
			mEndView.setBackgroundColor(Color.BLACK);
			ViewPager.LayoutParams params = new ViewPager.LayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.MATCH_PARENT;
			mEndView.setLayoutParams(params);
			this.notifyDataSetChanged();
		}

		/**
		 * Removes the view that instantiateItem added for the same position, using the same
		 * mapping, e.g. loop position 5 with 2 images removes image 1.
		 */
		@Override
		public void destroyItem(View view, int position, Object object){
			if(isLoop()){
				int index = position < mData.size() ? position : position % mData.size();
				if(position < 0){
					index = -position;
				}
				((ViewPager)view).removeView(mData.get(index));
			} else if(position >= this.mData.size()){ //非轮播模式
				((ViewPager)view).removeView(mEndView);
			} else{
				((ViewPager)view).removeView(mData.get(position));
			}
		}

		@Override
		public void finishUpdate(View view){

		}

		int currentIndex = 1;

		/**
		 * Finite mode counts one extra page for mEndView, e.g. 3 images give 4 pages.
		 */
		@Override
		public int getCount(){
			if(!isLoop()){ //非轮播模式
				return mData == null ? 0 : mData.size() + 1;
			} else{
				return Integer.MAX_VALUE;
			}
		}

		@Override
		public Object instantiateItem(View view, int position){
			if(!isLoop()){ //非轮播模式
				currentIndex = position;
				if(position >= this.mData.size()){
					((ViewPager)view).addView(mEndView);
					return mEndView;
				}
				((ViewPager)view).addView(mData.get(position));
				return mData.get(position);
			}
			// Maps the position to an image by remainder, e.g. 7 with 3 images gives image 1. With
			// few images the same ImageView can be asked for at two positions. Adding a view that
			// already has a parent throws, and the exception is dropped, so the view stays where
			// it is.
			if(position < 0){
				position = -position;
			}
			currentIndex = position % mData.size();
			try{
				((ViewPager)view).addView(mData.get(currentIndex), 0);
			} catch (Exception e){
				// ignored
			}
			return mData.get(position % mData.size());
		}

		@Override
		public boolean isViewFromObject(View view, Object obj){
			return view == obj;
		}

		@Override
		public void restoreState(Parcelable p, ClassLoader c){

		}

		@Override
		public Parcelable saveState(){
			return null;
		}

		@Override
		public void startUpdate(View view){

		}

	}
}
