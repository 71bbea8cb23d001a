/*
 * Lays out the full project list three names per ListView row for AreaActivity. getCount reports
 * rows rather than items, and getView maps row r to item indexes 3r, 3r+1 and 3r+2, hiding cells
 * past the end. Each name TextView carries its item index as a tag. onClick uses that tag to fetch
 * the model, checks the domain, then posts it on the EventBus and finishes the Activity. Unlike
 * AreaAdapter, addDataToHeader replaces the whole list.
 */
package com.hb.aconstructor.ui.account;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.hb.aconstructor.net.model.account.ProjectModel;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;
import com.hb.common.android.util.Log;
import com.hb.common.android.view.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class AreaAdapter1 extends BaseAdapter<ProjectModel> implements
		View.OnClickListener {

	/**
	 * Page counter: it starts at 1, addPageNumber increments it and cleanData resets it to 1.
	 */
	private int pageNumber = 1;

	public AreaAdapter1(Context context) {
		super(context);
	}

	private boolean isFirst;

	@Override
	public void addDataToFooter(List<ProjectModel> data) {
		if (mData == null) {
			mData = new ArrayList<ProjectModel>();
		}
		if (data == null) {
			return;
		}
		for (ProjectModel newData : data) {
			if (mData.indexOf(newData) < 0) {
				mData.add(mData.size(), newData);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void addDataToHeader(List<ProjectModel> data) {
		if (mData == null) {
			mData = new ArrayList<ProjectModel>();
		}
		// Clearing first makes each header load a full replacement of the rows. The indexOf check
		// then only drops repeats within the incoming list.
		mData.clear();
		if (data == null) {
			return;
		}
		for (int i = data.size() - 1; i >= 0; i--) {
			ProjectModel newData = data.get(i);
			if (mData.indexOf(newData) < 0) {
				mData.add(0, newData);
			}
		}
		Log.d("1511", JSONArray.toJSONString(mData));
		notifyDataSetChanged();
	}

	public void addPageNumber() {
		setPageNumber(getPageNumber() + 1);
	}

	@Override
	public void cleanData() {
		setPageNumber(1);
		super.cleanData();
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		if (count % 3 == 0) {
			return count / 3;
		} else {
			return (count / 3) + 1;
		}
	}

	public int getPageNumber() {
		return pageNumber;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_area1, null);
			viewHolder = new ViewHolder();
			viewHolder.tvProjectName = (TextView) convertView
					.findViewById(R.id.area_tv);
			viewHolder.tvProjectName2 = (TextView) convertView
					.findViewById(R.id.area_tv2);
			viewHolder.tvProjectName3 = (TextView) convertView
					.findViewById(R.id.area_tv3);
			viewHolder.tvProjectName.setOnClickListener(this);
			viewHolder.tvProjectName2.setOnClickListener(this);
			viewHolder.tvProjectName3.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Row 2 starts at item 6. With 7 items, cell one shows item 6 and cells two and three
		// become INVISIBLE. INVISIBLE rather than GONE keeps the column widths.
		int tempPosition = 3 * position;
		int datasize = getData().size();
		viewHolder.position = position;
		// 设置显示或隐藏
		if (tempPosition < datasize) {
			viewHolder.tvProjectName.setVisibility(View.VISIBLE);
			viewHolder.tvProjectName.setText(getData().get(tempPosition)
					.getProjectName());
			// The item index, not the row position, is the tag that onClick casts back to Integer.
			viewHolder.tvProjectName.setTag(tempPosition);
		} else {
			viewHolder.tvProjectName.setVisibility(View.INVISIBLE);
		}
		if (tempPosition + 1 < datasize) {
			viewHolder.tvProjectName2.setVisibility(View.VISIBLE);
			viewHolder.tvProjectName2.setText(getData()
					.get(tempPosition + 1).getProjectName());
			viewHolder.tvProjectName2.setTag(tempPosition + 1);
		} else {
			viewHolder.tvProjectName2.setVisibility(View.INVISIBLE);
		}
		if (tempPosition + 2 < datasize) {
			viewHolder.tvProjectName3.setVisibility(View.VISIBLE);
			viewHolder.tvProjectName3.setText(getData()
					.get(tempPosition + 2).getProjectName());
			viewHolder.tvProjectName3.setTag(tempPosition + 2);
		}

		else {
			viewHolder.tvProjectName3.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag set in getView gives the flat item index of the tapped cell.
		ProjectModel data = (ProjectModel) getItem((Integer) v.getTag());
		if (data == null) {
			return;
		}
		Log.d("", data.getProjectName());
		if (data.getProjectDomain().equals("")) {
			ToastUtil.showToast(mContext,
					mContext.getString(R.string.wrong_project_domain));
			return;
		}
		EventBus.getDefault().post(data, ".PROJECT_MODEL");
		((Activity) mContext).finish();
	}

	public synchronized void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	protected static class ViewHolder {
		private TextView tvProjectName, tvProjectName2, tvProjectName3;
		private int position;
	}
}
