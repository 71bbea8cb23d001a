/*
 * Adapts the homework list for one tab and carries that list's paging state. getView fills each
 * row by the item's status. Statuses 1 and 2 show the close time and whether the work counts
 * toward assessment; 3 shows submit time, correction state and score; 4 shows close time, submit
 * time and score. Rows are added at either end without duplicates, and taps reach the
 * OnSelectItemListener through the position stored in each ViewHolder.
 */
package com.hb.aconstructor.ui.homework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.aconstructor.net.model.homework.HomeWorkModel;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

class HomeWorkListAdapter extends BaseAdapter<HomeWorkModel> implements
		android.view.View.OnClickListener {

	public interface OnSelectItemListener {

		public void onSelectItem(HomeWorkModel model);
	}

	private OnSelectItemListener mSelectItemListener;
	private Context mContext;
	/**
	 * Next page to request: it starts at 1, rises with addPageNumber after each non-empty page and
	 * returns to 1 in cleanData.
	 */
	private int pageNumber = 1;
	private HomeWorkModel homeWorkModel;

	public HomeWorkListAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public void addDataToFooter(List<HomeWorkModel> mFooterData) {
		if (mData == null) {
			mData = new ArrayList<HomeWorkModel>();
		}
		if (mFooterData == null || mFooterData.size() == 0) {
			return;
		}
		for (HomeWorkModel model : mFooterData) {
			// indexOf uses the model's equals, so an item already in the list is skipped and keeps
			// its place.
			if (mData.indexOf(model) < 0) {
				mData.add(mData.size(), model);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void addDataToHeader(List<HomeWorkModel> mHeaderData) {
		if (mData == null) {
			mData = new ArrayList<HomeWorkModel>();
		}
		if (mHeaderData == null || mHeaderData.size() == 0) {
			return;
		}
		// Inserting at 0 from the last element back keeps the header's own order: [A, B] before
		// [X] gives [A, B, X].
		int size = mHeaderData.size() - 1;
		for (int i = size; i >= 0; i--) {
			HomeWorkModel model = mHeaderData.get(i);
			if (mData.indexOf(model) < 0) {
				mData.add(0, model);
			}
		}
		notifyDataSetChanged();
	}

	public void addPageNumber() {
		setPageNumber(getPageNumber() + 1);
	}

	@Override
	public void cleanData() {
		// Clearing starts paging over, so the next request asks for page 1 again.
		setPageNumber(1);
		super.cleanData();
	}

	public int getPageNumber() {
		return pageNumber;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_home_work_list, null);
			holder = new ViewHolder();
			/**作业名称**/
			holder.tvHomeWorkName = (TextView) convertView
					.findViewById(R.id.homework_name);
			holder.tvHomeWorkType = (TextView) convertView
					.findViewById(R.id.homework_type);
			holder.tvCommitTime = (TextView) convertView
					.findViewById(R.id.homework_time);
			holder.tvCorrect = (TextView) convertView
					.findViewById(R.id.homework_check);
			holder.tvGrade = (TextView) convertView
					.findViewById(R.id.homework_grade);
			holder.ivCheck = (ImageView) convertView
					.findViewById(R.id.homewok_check_img);
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The field holds whichever item was bound last.
		homeWorkModel = (HomeWorkModel) getItem(position);
		// Rewritten on every bind, since a recycled row can stand for another item.
		holder.position = position;
		holder.tvHomeWorkName.setText(homeWorkModel.getWorkName());
		// A relation course name of "-1" picks the class-homework label; any other value picks the
		// course-homework label.
		if (homeWorkModel.getRelationCourseName().equals("-1")) {
			holder.tvHomeWorkType.setText("相关课程:班级作业");
		} else {
			holder.tvHomeWorkType.setText("相关课程:课程作业");
		}
		int status = homeWorkModel.getStatus();
		// A status outside 1 to 4 changes none of the status fields, so a recycled row keeps what
		// it showed before.
		switch (status) {
		case 1:// 未完成
		case 2:// 未交的
			holder.tvCommitTime.setText("截止时间:" + homeWorkModel.getCloseTime());
			holder.tvCorrect.setText("纳入考核");
			if (homeWorkModel.isAssessed()) {
				holder.ivCheck.setBackgroundResource(R.drawable.right);
			} else {
				holder.ivCheck.setBackgroundResource(R.drawable.wrong);
			}
			// 8 is the value of View.GONE, so the grade takes no space for these two statuses.
			holder.tvGrade.setVisibility(8);
			break;
		case 3:// 已交的
			holder.tvCommitTime.setText("提交时间:"
					+ homeWorkModel.getSubmitTime());
			if (homeWorkModel.isChecked()) {
				holder.tvCorrect.setText("是否批改:" + "已批改");
			} else {
				holder.tvCorrect.setText("是否批改:" + "未批改");
			}
			holder.ivCheck.setVisibility(View.INVISIBLE);
			holder.tvGrade.setVisibility(View.VISIBLE);
			holder.tvGrade.setText("成绩:" + homeWorkModel.getObtainTotalScore());
			break;
		// Here the second line shows the submit time instead of correction state, and grade
		// visibility is not set.
		case 4:// 已批改的
			holder.tvCommitTime.setText("截止时间:"
					+ homeWorkModel.getCloseTime());
			holder.tvCorrect.setText("提交时间:"
					+ homeWorkModel.getSubmitTime());
			holder.ivCheck.setVisibility(View.INVISIBLE);
			holder.tvGrade.setText("成绩:" + homeWorkModel.getObtainTotalScore());
			break;
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		if (tag == null || !(tag instanceof ViewHolder)) {
			return;
		}
		ViewHolder holder = (ViewHolder) tag;
		HomeWorkModel infoModel = (HomeWorkModel) getItem(holder.position);
		if (mSelectItemListener != null) {
			mSelectItemListener.onSelectItem(infoModel);
		}
	}

	public void setOnSelectItemListener(OnSelectItemListener listener) {
		// A null listener is ignored, and the current one stays.
		if (listener == null)
			return;
		this.mSelectItemListener = listener;
	}

	public synchronized void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	protected static class ViewHolder {
		private ImageView ivCheck;
		private int position;
		private TextView tvCommitTime;
		private TextView tvCorrect;
		private TextView tvGrade;
		private TextView tvHomeWorkName;
		private TextView tvHomeWorkType;
	}
}
