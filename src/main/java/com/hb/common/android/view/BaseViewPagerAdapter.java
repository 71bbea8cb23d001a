/*
 * Pager adapter whose pages are a list of ready-made views: each view is added to the container
 * when its page is created and removed when it is destroyed, and the view itself serves as the
 * page key.
 */
package com.hb.common.android.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseViewPagerAdapter extends PagerAdapter{

	private List<View> mLists;

	public BaseViewPagerAdapter(Context mContext, List<View> lists){
		mLists = lists == null ? new ArrayList<View>() : lists;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object){
		container.removeView((View)object);
	}

	@Override
	public int getCount(){
		return mLists.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position){
		container.addView(mLists.get(position));
		return mLists.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object){
		return view == object;
	}

	/**
	 * Keeps the caller's list itself, not a copy; null becomes an empty list.
	 */
	public void setData(List<View> list){
		mLists = list == null ? new ArrayList<View>() : list;
		this.notifyDataSetChanged();
	}
}
