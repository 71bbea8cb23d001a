/*
 * Base list adapter that keeps items of type T in its own ArrayList and also listens to list
 * scrolling, so subclasses can tell whether the list is moving. setData copies the given list,
 * getData hands out the live list, and changes made through setData or cleanData call
 * notifyDataSetChanged. Subclasses supply getView and the two add methods.
 */
package com.hb.common.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 一个基例-带有AbsListView.OnScrollListener接口
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter implements AbsListView.OnScrollListener{

	protected Context mContext;
	
	protected LayoutInflater mInflater;

	/**
	 * Stays null until setData or getData creates it; every reader here treats null as an empty
	 * list.
	 */
	protected ArrayList<T> mData;

	public BaseAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	public void cleanData(){
		if(mData == null || mData.isEmpty()){
			return;
		}
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount(){
		if(mData == null){
			return 0;
		}
		return mData.size();
	}

	/**
	 * Creates the list on first call and returns the adapter's own list, so edits made to it show
	 * only after notifyDataSetChanged.
	 */
	public ArrayList<T> getData(){
		if(mData == null){
			mData = new ArrayList<T>();
		}
		return mData;
	}
	
	@Override
	public Object getItem(int position){
		if(mData == null || mData.size() <= 0 || position < 0){
			return null;
		}
		return mData.get(position);
	}

	@Override
	public long getItemId(int position){
		if(mData == null){
			return 0;
		}
		return position;
	}

	/**
	 * 用于滚动后进行图片显示
	 */
	public boolean isIsScrolling(){
		return mIsScrolling;
	}

	public abstract void addDataToFooter(List<T> list);

	public abstract void addDataToHeader(List<T> list);
	
	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	private boolean mIsScrolling = false;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){

	}

	/**
	 * Fling and touch scroll set the flag; idle or any other state clears it and then calls
	 * onStopedScroll, where subclasses can load images.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){
		switch(scrollState){
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mIsScrolling = true; //正在滚动
				break;
			default:
				mIsScrolling = false;
				onStopedScroll();
				break;
		}
	}

	protected void onStopedScroll(){

	}
	
	/**
	 * Copies the list, so later changes by the caller don't reach the adapter; null gives an empty
	 * list.
	 */
	public void setData(List<T> list){
		if(list != null){
			mData = new ArrayList<T>(list);
		} else{
			mData = new ArrayList<T>();
		}
		notifyDataSetChanged();
	}
}
