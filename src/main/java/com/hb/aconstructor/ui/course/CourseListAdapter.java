/*
 * List adapter for the courses of one study status. It keeps a page counter for paged loading and
 * a class id that is passed on when a row is opened. The two add methods merge a page into the
 * data and skip items the list already holds, as judged by equals through indexOf. getView binds
 * each course's name and percent progress. Clicking a row starts CourseDetailActivity for that
 * course. updateStudyProgress changes one course's progress in place.
 */
package com.hb.aconstructor.ui.course;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.aconstructor.net.model.course.CourseModel;
import com.hb.aconstructor.ui.widget.MyProgressBar;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends BaseAdapter<CourseModel> implements
		View.OnClickListener {

	/**
	 * Status 1 or 2 shows the progress bar on each row; status 3 also changes the extras sent when
	 * a row is opened.
	 */
	public CourseListAdapter(Context context, int status) {
		super(context);
		mStatus = status;
	}

	private int pageNumber = 1;
	private int mStatus = 1;
	private String mClassId = "";

	@Override
	public void addDataToFooter(List<CourseModel> list) {
		// A null list still leaves an empty data list behind, but triggers no redraw.
		if (mData == null)
			mData = new ArrayList<CourseModel>();

		if (list == null)
			return;
		// Each new item goes to the current end, so [a, b] added to [x] gives [x, a, b].
		int position = 0;
		for (CourseModel Net : list) {
			position = mData.size();
			if (mData.indexOf(Net) < 0)
				mData.add((position), Net);
		}

		this.notifyDataSetChanged();
	}

	/**
	 * 向列表头部添加数据
	 */
	@Override
	public void addDataToHeader(List<CourseModel> list) {
		if (mData == null)
			mData = new ArrayList<CourseModel>();

		if (list == null)
			return;

		// Walking the page backwards while inserting at index 0 keeps its order: [a, b] added
		// before [x] inserts b, then a, giving [a, b, x].
		CourseModel Net;
		for (int i = list.size() - 1; i >= 0; i--) {
			Net = list.get(i);
			if (mData.indexOf(Net) < 0)
				mData.add(0, Net);
		}

		this.notifyDataSetChanged();
	}

	public void addPageNumber() {
		setPageNumber(getPageNumber() + 1);
	}

	/**
	 * Resets the page counter to 1 together with the data, so paging after a reload counts from
	 * the start.
	 */
	@Override
	public void cleanData() {
		setPageNumber(1);
		super.cleanData();
	}

	public String getClassId() {
		if (null == mClassId) {
			mClassId = "";
		}
		return mClassId;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_course, null);
			holder = new ViewHolder();
			holder.tvCourseName = (TextView) convertView
					.findViewById(R.id.item_course_name);
			holder.tvCourseStudyProgress = (TextView) convertView.
					findViewById(R.id.item_course_progress);
			holder.mgbStudyProgress = (MyProgressBar) convertView
					.findViewById(R.id.mpb_study_progress);

			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CourseModel courseInfo = (CourseModel) getItem(position);
		// The position is stored in the recycled holder so that the one shared click listener can
		// find the row's course.
		holder.position = position;
		holder.tvCourseName.setText(courseInfo.getCourseName());
		holder.tvCourseStudyProgress.setText(courseInfo.getStudyProgress()+"%");
		holder.mgbStudyProgress.setProgress(courseInfo.getStudyProgress());
		if(mStatus==1||mStatus==2){
			holder.mgbStudyProgress.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the bar's space in the row layout, unlike GONE.
			holder.mgbStudyProgress.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public void onClick(View view) {
		Object holderObj = view.getTag();
		if (null == holderObj || !(holderObj instanceof ViewHolder)) {
			return;
		}

		ViewHolder holder = (ViewHolder) holderObj;
		int position = holder.position;

		CourseModel courseInfo = (CourseModel) getItem(position);
		if (null == courseInfo) {
			return;
		}

		Intent intent = new Intent(mContext, CourseDetailActivity.class);
		intent.putExtra("courseId", courseInfo.getId());
		intent.putExtra("courseName", courseInfo.getCourseName());
		// For status 3 the second putExtra replaces playModel 1 with 0, and a course type of 1 is
		// added.
		intent.putExtra("playModel", 1);
		intent.putExtra("classId", getClassId());
		if(mStatus==3){
			intent.putExtra("playModel", 0);
			intent.putExtra(".mParamCourseType", 1);
		}
		mContext.startActivity(intent);
	}

	public void setClassId(String classId) {
		mClassId = classId;
	}

	public synchronized void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * A null list is replaced by an empty one and an empty list is left alone; neither case
	 * redraws.
	 */
	public void updateStudyProgress(String courseId,String studyProgress) {
		if(mData==null){
			mData=new ArrayList<CourseModel>();
		}else if(mData.size()==0){
			
		}else{
			for(int i=0;i<mData.size();i++){
				if(mData.get(i).getId().equals(courseId)){
					// studyProgress is the text of the course's double progress ("42.5"), kept
					// as whole percent. Only the first course with a matching id is updated.
					mData.get(i).setStudyProgress((int) Double.parseDouble(studyProgress));
					this.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	protected static class ViewHolder {
		private int position;
		private TextView tvCourseName;
		private TextView tvCourseStudyProgress;
		private MyProgressBar mgbStudyProgress;
	}

}
