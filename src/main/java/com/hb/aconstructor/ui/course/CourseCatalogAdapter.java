/*
 * Backs an expandable catalog in which each group is a chapter and each child is one of that
 * chapter's courseware items, drawn with a type icon, a progress icon and a rounded percentage.
 * All data access goes through getData, which creates an empty list on first use, so counts and
 * lookups work before setData is called. One courseware id at a time is highlighted. The two
 * selection setters also record which chapter holds that id. The progress setters change the
 * models in place and then call notifyDataSetChanged so rows are redrawn.
 */
package com.hb.aconstructor.ui.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.aconstructor.net.model.course.ChapterModel;
import com.hb.aconstructor.net.model.course.CourseWareModel;
import com.hb.studycontrol.util.FormaterUtil;
import com.hb.aconstructor.util.OperationUtil;
import com.hb.ahjj.R;

import java.util.ArrayList;
import java.util.List;

public class CourseCatalogAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<ChapterModel> mData;
	private int courseType;
	/**
	 * Chapter index of the highlighted courseware. It keeps its previous value when a new id is
	 * not found in any chapter.
	 */
	private int mSelectedGroupPosition;

	/**
	 * Id of the highlighted courseware, matched against every child in getChildView.
	 */
	private String mSelectedCourseWareId = "";

	public CourseCatalogAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns null rather than throwing for an out-of-range group or child.
	 * updateCoursewareProgress relies on this by skipping null children.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		getData();
		int dataSize = mData.size();

		if (groupPosition < 0 || groupPosition >= dataSize) {
			return null;
		}

		if (childPosition < 0
				|| childPosition >= mData.get(groupPosition)
						.getCoursewareList().size()) {
			return null;
		}

		return mData.get(groupPosition).getCoursewareList().get(childPosition);
	}

	/**
	 * Ids are positions inside the group, so children of different chapters share the same ids.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int grapPosition, int childPosition,
			boolean isExpanded, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.courseinfo_catalog_childitem, null);
			holder = new ChildHolder();
			holder.layoutContent = (RelativeLayout) convertView
					.findViewById(R.id.layout_content);
			holder.ctvProgress = (CheckedTextView) convertView
					.findViewById(R.id.tv_catalog_child_progress);
			holder.ctvCoursewareName = (CheckedTextView) convertView
					.findViewById(R.id.tv_catalog_child_courseware_name);
			holder.ctvType = (CheckedTextView) convertView
					.findViewById(R.id.ctv_catalog_child_type);
			holder.ctvPlay = (CheckedTextView) convertView
					.findViewById(R.id.ctv_catalog_child_play);
			holder.ivProgress = (ImageView) convertView
					.findViewById(R.id.iv_catalog_child_icon);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		// Unlike getChild, this indexes without a bounds check, so the positions must stay within
		// the counts reported by getGroupCount and getChildrenCount.
		CourseWareModel item = getData().get(grapPosition).getCoursewareList()
				.get(childPosition);

		holder.ctvCoursewareName.setText(item.getCoursewareName());

		int type = item.getType();

		// Type 1 gets the PDF icon and types 2 and 3 get the video icon. The text is cleared in
		// both cases so only the drawable shows.
		if (type == 1) {
			holder.ctvType.setText("");
			holder.ctvType.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_catalog_child_type_pdf, 0);
		} else if (type == 2 || type == 3) {
			FormaterUtil.formatSecond(item.getCoursewareLength());
			holder.ctvType.setText("");
			holder.ctvType.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_catalog_child_type_vedio, 0);
		}

		// Exact comparisons pick the icon: 0 is empty, 100 is full, and anything else, for example
		// 42.5, is half.
		double progress = item.getSchedule();
		if (progress == 0) {
			holder.ivProgress.setImageResource(R.drawable.ic_catalog_child_empty);
		} else if (progress == 100) {
			holder.ivProgress.setImageResource(R.drawable.ic_catalog_child_full);
		} else {
			holder.ivProgress.setImageResource(R.drawable.ic_catalog_child_half);
		}
		holder.ctvProgress
				.setText(OperationUtil.round(item.getSchedule()) + "%");

		// Both branches set every checked state and the background because rows are recycled and
		// would otherwise keep the highlight of an earlier item.
		if (item.getCoursewareId().equals(mSelectedCourseWareId)) {
			holder.ctvCoursewareName.setChecked(true);
			holder.ctvProgress.setChecked(true);
			holder.ctvType.setChecked(true);
			holder.ctvPlay.setChecked(true);
			holder.layoutContent.setBackgroundColor(mContext.getResources()
					.getColor(R.color.child_bg));
		} else {
			holder.ctvCoursewareName.setChecked(false);
			holder.ctvProgress.setChecked(false);
			holder.ctvType.setChecked(false);
			holder.ctvPlay.setChecked(false);
			holder.layoutContent.setBackgroundColor(mContext.getResources()
					.getColor(R.color.white));
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		getData();
		if (groupPosition >= 0 && groupPosition < mData.size()) {
			return mData.get(groupPosition).getCoursewareList().size();
		} else {
			return 0;
		}

	}

	public int getCourseType() {
		return courseType;
	}

	public List<ChapterModel> getData() {
		if (mData == null) {
			mData = new ArrayList<ChapterModel>();
		}

		return mData;
	}

	@Override
	public Object getGroup(int groupPosition) {
		getData();

		int dataSize = mData.size();

		if (groupPosition < 0 || groupPosition >= dataSize) {
			return null;
		}

		return mData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		getData();

		return mData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.courseinfo_catalog_groupitem, null);
			holder = new GroupHolder();
			holder.groupPosition = groupPosition;
			holder.tvChapterName = (TextView) convertView
					.findViewById(R.id.tv_catalog_group_chapter_name);
			holder.tvNumber = (TextView) convertView
					.findViewById(R.id.tv_catalog_group_number);

			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		ChapterModel item = getData().get(groupPosition);
		holder.tvChapterName.setText(item.getChapterName());

		// Chapter numbers are shown one-based, so group 0 is labelled 1.
		String number = String.valueOf(groupPosition + 1);
		holder.tvNumber.setText(number);

		return convertView;
	}

	public int getSelectGroupPosition() {
		return mSelectedGroupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setCourseType(int type) {
		this.courseType = type;
	}

	/**
	 * A null argument or a missing list gives a fresh list. The given items are copied into it, so
	 * later adds or removals on the caller's list do not reach the adapter, and a null argument
	 * leaves the catalog empty.
	 */
	public void setData(List<ChapterModel> data) {
		if (data == null || mData == null) {
			mData = new ArrayList<ChapterModel>();
		}

		mData.clear();
		if (data != null)
			mData.addAll(data);

		notifyDataSetChanged();
	}

	/**
	 * 设置学习过的课件
	 * 
	 * @param courseWareId
	 */
	public void setSelectedCourseWareId(String courseWareId) {
		mSelectedCourseWareId = courseWareId;

		int chapterSize = getData().size();
		// The break leaves only the inner loop, so if the id occurs in several chapters the last
		// of them becomes the selected group.
		for (int i = 0; i < chapterSize; i++) {
			for (CourseWareModel courseware : mData.get(i).getCoursewareList()) {
				if (courseware.getCoursewareId().equals(mSelectedCourseWareId)) {
					mSelectedGroupPosition = i;
					break;
				}
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * 设置学习过的课件及进度
	 * 
	 * @param courseWareId
	 * @param progress
	 */
	public void setSelectedCourseWareProgress(String courseWareId,
			float progress) {
		mSelectedCourseWareId = courseWareId;

		int chapterSize = getData().size();
		for (int i = 0; i < chapterSize; i++) {
			for (CourseWareModel courseware : mData.get(i).getCoursewareList()) {
				if (courseware.getCoursewareId().equals(mSelectedCourseWareId)) {
					mSelectedGroupPosition = i;
					// Only the first match within each chapter receives the new progress.
					courseware.setSchedule(progress);
					break;
				}
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * 更新课件进度
	 * 
	 * @param courseWareId
	 * @param sechedule
	 */
	public void updateCoursewareProgress(String courseWareId, double sechedule) {
		// Goes through the bounds-checked accessors and has no break, so it updates every child
		// whose id matches. The selection is left unchanged.
		int groupSize = getGroupCount();
		for (int i = 0; i < groupSize; i++) {

			int courseSize = getChildrenCount(i);

			for (int j = 0; j < courseSize; j++) {
				CourseWareModel courseware = (CourseWareModel) getChild(i, j);
				if (courseware != null
						&& courseware.getCoursewareId().equals(courseWareId)) {
					// The double is turned into a float through its decimal text: 37.5 becomes
					// "37.5" and then 37.5f.
					courseware.setSchedule( Float.valueOf(String.valueOf(sechedule)));
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Cached views of one child row, stored as that row's tag so recycled rows skip the
	 * findViewById calls.
	 */
	private class ChildHolder {
		private ImageView ivProgress;
		private CheckedTextView ctvCoursewareName;
		private CheckedTextView ctvType;
		private CheckedTextView ctvProgress;
		private CheckedTextView ctvPlay;
		private RelativeLayout layoutContent;
	}

	private class GroupHolder {
		private int groupPosition;
		private TextView tvChapterName;
		private TextView tvNumber;
	}
}
