/*
 * Binds recent projects as single-name cells for the grid in AreaActivity. Rows are added through
 * addDataToFooter/addDataToHeader, which skip entries already present according to indexOf. A tap
 * on a cell reads the row position stored in its ViewHolder. If the project has a domain, the tap
 * posts the model on the EventBus under ".PROJECT_MODEL" and finishes the hosting Activity.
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

public class AreaAdapter extends BaseAdapter<ProjectModel> implements View.OnClickListener {

	/**
	 * Page counter: it starts at 1, addPageNumber increments it and cleanData resets it to 1.
	 */
	private int pageNumber = 1;

	public AreaAdapter(Context context) {
		super(context);
	}

	private boolean isFirst;

	@Override
	public void addDataToFooter(List<ProjectModel> data) {
		// mData is created on first use, so a null argument still leaves an empty list in place.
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
		if (data == null) {
			return;
		}
		// Walking backwards while inserting at index 0 keeps the incoming order. For [A,B,C] the
		// inserts go C, then B, then A, which gives [A,B,C] followed by the existing rows.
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

	public int getPageNumber() {
		return pageNumber;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_area, null);
			viewHolder = new ViewHolder();
			viewHolder.tvProjectName = (TextView) convertView
					.findViewById(R.id.area_tv);
			convertView.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ProjectModel data = (ProjectModel) getItem(position);
		// A recycled view is rebound to a new row, so the position is refreshed on every bind for
		// onClick to read back.
		viewHolder.position = position;
		viewHolder.tvProjectName.setText(data.getProjectName());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		if (obj == null || !(obj instanceof ViewHolder)) {
			return;
		}
		ProjectModel data = (ProjectModel) getItem(((ViewHolder) obj).position);
		if (data == null) {
			return;
		}
		// A project with an empty domain shows a toast and leaves the screen open. Otherwise the
		// cast to Activity requires the adapter to have been built with an Activity context, as
		// AreaActivity does.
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
		private TextView tvProjectName;
		private int position;
	}
}
