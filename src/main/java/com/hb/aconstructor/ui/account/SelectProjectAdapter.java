/*
 * Fills the right-hand list with the projects of the selected region and reports the tapped one.
 * addDataToHeader replaces the contents, keeping their order and dropping repeated entries, and
 * getView binds each project name. A tap checks that the project has a domain. If it has one, the
 * project is posted on the EventBus under ".PROJECT_MODEL" and the hosting activity is finished;
 * if not, a toast is shown and the screen stays open.
 */
package com.hb.aconstructor.ui.account;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.aconstructor.net.model.account.ProjectModel;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 选择所属地区第二级显示的adapter
 * 
 */
public class SelectProjectAdapter extends BaseAdapter<ProjectModel> implements OnClickListener {

	public SelectProjectAdapter(Context context) {
		super(context);
	}

	/**
	 * Left empty, so data only arrives through addDataToHeader.
	 */
	@Override
	public void addDataToFooter(List<ProjectModel> newDataList) {
	}

	@Override
	public void addDataToHeader(List<ProjectModel> newDataList) {
		if (mData == null) {
			mData = new ArrayList<ProjectModel>();
		}
		
		mData.clear();
		
		if (newDataList == null) return;
		
		// Uses the same back-to-front fill as the region list: inserting at index 0 keeps the
		// order, and an item equal to one already added is skipped.
		for (int i=newDataList.size()-1; i>=0; i--) {
			ProjectModel bean = newDataList.get(i);
			int index = mData.indexOf(bean);
			if (index < 0) {
				mData.add(0, bean);
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_select_project, null);
			
			holder = new ViewHolder();
			holder.tvProjectName = (TextView) convertView.findViewById(R.id.tv_area_name);
			
			convertView.setTag(holder);
			holder.tvProjectName.setTag(holder);	
			// Only the text view gets the listener, and its holder tag gives onClick the position.
			holder.tvProjectName.setOnClickListener(this);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind because a recycled row keeps its old holder.
		holder.position = position;
		holder.tvProjectName.setText(getData().get(position).getProjectName());
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}

		ViewHolder holder = (ViewHolder) v.getTag();
		if (holder == null) {
			return;
		}

		ProjectModel projectModel = (ProjectModel) getItem(holder.position);
		if (projectModel == null) {
			return;
		}

		// 判断projectModel中的projectDomian是否是空 即数据格式是否正确
		String projectDomain = projectModel.getProjectDomain();
		// Null and empty domains are both rejected, and the project is not sent.
		if (projectDomain == null || projectDomain.equals("")) {
			
			ToastUtil.showToast(mContext, mContext.getString(R.string.wrong_project_domain));
			
		} else {
			// 发送选中的工程 同时关闭当前页面
			EventBus.getDefault().post(projectModel, ".PROJECT_MODEL");
			((Activity)mContext).finish();
			
		}
		
	}

	protected static class ViewHolder {
		private int position;
		private TextView tvProjectName;
	}
}
