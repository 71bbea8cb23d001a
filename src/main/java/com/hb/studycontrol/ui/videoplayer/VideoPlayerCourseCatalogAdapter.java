/*
 * Expandable list adapter for a course catalog: chapters are groups and their coursewares are
 * children. Data comes in through setData and is read through getData, which creates an empty list
 * on first use. The playing courseware is tracked by id: setPlayCourseWareId also records which
 * chapter holds it, and getChildView colours the matching child. Clicks on child rows go through
 * onClick to the OnItemClickListener with the group and child positions saved in the row's holder.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.common.android.util.DisplayUtil;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;

import java.util.ArrayList;
import java.util.List;

/**
* 描述：播放器视频的目录适配器类
*/
public class VideoPlayerCourseCatalogAdapter
	extends BaseExpandableListAdapter 
	implements View.OnClickListener
{
	private OnItemClickListener mOnItemClickListener;
	private List<ChapterModel> mData;
	private Context mContext;
	/**
	 * Index of the chapter holding the playing courseware; starts at 0 and changes only when
	 * setPlayCourseWareId finds a match.
	 */
	private int mSelectedGroupPosition;
	/**
	 * Empty or null means no choice yet; getPlayCourseWareId then fills it with the first
	 * courseware of the first chapter.
	 */
	private String mSelectedCoursewareId;
	
	/**
	 * 子元素的ViewHolder
	 */
	private class ChildHolder{
		private int groupPosition;
		private int childPosition;
		private TextView tvCoursewareName;
		private TextView tvTime;
	}
	
	/**
	 * 组元素的ViewHolder
	 */
	private class GroupHolder{
		private int groupPosition;
		private TextView tvChapterName;
		private ImageView imgvFlag;
	}
	
	public VideoPlayerCourseCatalogAdapter(Context context){
		this.mContext = context;
	}
	
	/**
	 * 将秒数转换为时间格式
	 * @param time 传入的秒数
	 * @return 返回格式 时：分：秒
	 */
	public static String formatSecode(int time){
		// Whole hours, the minutes left over, and seconds: 3725 gives "01:02:05", while 125 has no
		// hour and gives "02:05".
		String strTime = "";
		int allMinute = time / 60;
		int hour = time / 3600;
		int secode = time % 60;
		if(hour>0){
			strTime = String.format("%02d:%02d:%02d", hour, allMinute % 60, secode);
		}else{
			strTime = String.format("%02d:%02d", allMinute, secode);
		}
		return strTime;
	}
	
	/**
	 * Out-of-range group or child positions return null instead of throwing.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		List<ChapterModel> data = getData();
		int groupCount = data.size();
		if(groupPosition<0 || groupPosition>=groupCount){
			return null;
		}
		
		int childCount = data.get(groupPosition).getCoursewareList().size();
		if(childPosition<0 || childPosition>=childCount){
			return null;
		}
		
		return data.get(groupPosition).getCoursewareList().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	
	/**
	 * 获取子元素所在位置的视图显示对象
	 * @param groupPosition 父元素在列表中处于的位置
	 * @param childPosition 子元素在列表中处于的位置
	 * @param isLastChild 该子元素是否处于组中的最后一个
	 * @param convertView 子元素在界面中显示的对象
	 * @param parent 子元素存放的父容器
	 * @return 返回该子元素在指定位置的视图显示对象
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		ChildHolder childHolder = null;
		
		if(convertView!=null){
			childHolder = (ChildHolder)convertView.getTag();
		}else{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.videoplayer_catalog_childitem, null);
			childHolder = new ChildHolder();
			childHolder.tvCoursewareName = (TextView) convertView.findViewById(R.id.tv_coursewareName);
			childHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_coursewareTime);
			convertView.setTag(childHolder);
			// Child rows handle their own clicks; group rows get no listener, so expanding and
			// collapsing stay with the list view.
			convertView.setOnClickListener(this);
		}
		
		List<ChapterModel> data = getData();
		ChapterModel model = data.get(groupPosition);
		CourseWareModel coursewareModel = model.getCoursewareList().get(childPosition);
		
		// Positions are rewritten on every bind so a recycled row reports its current place to
		// onClick.
		childHolder.groupPosition = groupPosition;
		childHolder.childPosition = childPosition;
		childHolder.tvCoursewareName.setText(coursewareModel.getCoursewareName());
		childHolder.tvTime.setText(formatSecode(coursewareModel.getCoursewareLength()));
		
		// getPlayCourseWareId may pick and store a default id here, so the first child of the
		// first chapter is highlighted when nothing was set.
		if(coursewareModel.getCoursewareId().equals(getPlayCourseWareId())){
			//将视频名称字体颜色变成蓝色
			childHolder.tvCoursewareName.setTextColor(0XFF0099FD);
		}else{
			childHolder.tvCoursewareName.setTextColor(0xFFFFFFFF);
		}
		
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		List<ChapterModel> data = getData();
		int groupCount = data.size();
		// An out-of-range group has no children, so the list draws nothing under it.
		if(groupPosition<0 || groupPosition>=groupCount){
			return 0;
		}
		return data.get(groupPosition).getCoursewareList().size();
	}

	
	/**
	 * 获取目录数据
	 * 
	 * @return 返回目录描述对象的集合
	 */
	public List<ChapterModel> getData() {
		// Created on demand so callers never get null, even before setData.
		if(mData==null){
			mData = new ArrayList<ChapterModel>();
		}
		return mData;
	}

	public Object getGroup(int groupPosition) {
		List<ChapterModel> data = getData();
		int groupCount = data.size();
		if(groupPosition<0 || groupPosition>=groupCount){
			return null;
		}
		return data.get(groupPosition);
	}

	public int getGroupCount() {
		List<ChapterModel> data = getData();
		return data.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 获取父元素所在位置的视图显示对象
	 * @param groupPosition 父元素在列表中处于的位置
	 * @param isExpanded 父元素的视图(view)是否处在展开，处在open状态下是true，处在close状态下是false
	 * @param convertView 父元素在界面中显示的对象
	 * @param parent 父元素存放的父容器
	 * @return 返回父元素在指定位置的视图显示对象
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		GroupHolder groupHolder = null;
		
		if(convertView!=null){
			groupHolder = (GroupHolder) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.videoplayer_catalog_groupitem, null);
			groupHolder = new GroupHolder();
			groupHolder.tvChapterName = (TextView) convertView.findViewById(R.id.tv_chapterName);
			groupHolder.imgvFlag = (ImageView) convertView.findViewById(R.id.imgv_flag);
			convertView.setTag(groupHolder);
		}
		
		List<ChapterModel> data = getData();
		ChapterModel model = data.get(groupPosition);
		groupHolder.groupPosition = groupPosition;
		groupHolder.tvChapterName.setText(model.getChapterName());
		
		// The flag image follows the expanded state passed in by the list, not any stored state.
		if(!isExpanded){
			
			groupHolder.imgvFlag.setImageResource(R.drawable.drop_down_unselected_icon);
			
		}else{
			groupHolder.imgvFlag.setImageResource(R.drawable.drop_down_selected_icon);
		}
		
		return convertView;
	}

	/**
	 * 
	 * 描述:获取目录视图宽度
	 */
	public int getItemViewWidth(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.videoplayer_catalog_childitem, null);
		TextView VideoName = (TextView) view.findViewById(R.id.tv_coursewareName);
		TextView VideoTime = (TextView) view.findViewById(R.id.tv_coursewareTime);
		int padding = VideoName.getPaddingLeft() + VideoName.getPaddingRight();
		int padding1 = view.getPaddingLeft() + view.getPaddingRight();

		// 100 is the smallest width returned before padding, even when the catalog is empty.
		float reStr = 100.0f;
		TextPaint mVideoNamePaint = VideoName.getPaint();
		TextPaint mVideoTimePaint = VideoTime.getPaint();
		
		List<ChapterModel> chapterData = getData();
		for(ChapterModel chapterModel :chapterData){
			List<CourseWareModel> coursewareData = chapterModel.getCoursewareList();
			for(CourseWareModel coursewareModel : coursewareData){
				float tmpName = mVideoNamePaint.measureText(coursewareModel.getCoursewareName(), 0, coursewareModel.getCoursewareName().length());
				String time = formatSecode(coursewareModel.getCoursewareLength());
				int spacing = DisplayUtil.px2dip(mContext, 30);
				// Width of one row is name plus formatted time plus a gap; e.g. a 150 px name, a
				// 40 px time and the gap give at least 190 + gap, and the widest row across all
				// chapters wins.
				float tmpTime = mVideoTimePaint.measureText(time, 0, time.length()) + tmpName + spacing;
				if(tmpTime>reStr){
					reStr = tmpTime;
				}
			}
		}
		// Horizontal padding of the name text and of the row is added once to the widest row.
		reStr = reStr + padding + padding1;
		return (int)(reStr);
	}
	
	/**
	 * 获取正在播放的视频ID
	 * @return 返回课件ID
	 */
	public String getPlayCourseWareId(){
		// Runs on every call, so the default is chosen only while no id is set and only if the
		// first chapter has coursewares; otherwise the id stays empty.
		if((mSelectedCoursewareId==null || "".equals(mSelectedCoursewareId) )&&getData().size()>0){
			//mSelected值为空或null，且有视频数据情况下，播放第一个视频
			ChapterModel chapterModel = getData().get(0);
			if(chapterModel.getCoursewareList().size()>0){
				mSelectedCoursewareId = chapterModel.getCoursewareList().get(0).getCoursewareId();
			}
		}
		// Null is turned into "" so callers can call equals on the result.
		if(mSelectedCoursewareId==null){
			mSelectedCoursewareId = "";
		}
		return	mSelectedCoursewareId;
	}
	
	/**
	 * 获取父元素播放时处于的位置
	 * @return 返回父元素播放时处于的位置
	 */
	public int getSelectGroupPosition(){
		return mSelectedGroupPosition;
	}
	
	/**
	 * 获取组ID和子元素ID是否稳定，即组ID或子元素ID改变时，底层数据发生改变
	 * @return 返回true表示组ID和子ID是稳定的，不变的
	 */
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * 判断指定位置的组和子是否可选，即指定位置的子元素是否可能触发监听器
	 * @param groupPosition 父元素所处的位置
	 * @param childPosition 子元素所处的位置
	 * @return 返回true表示可选，返回false表示不可选
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	
	/**
	 * Only child rows carry a ChildHolder tag; any other tag or a missing listener is ignored.
	 */
	public void onClick(View v) {
		Object o = v.getTag();
		if(o!=null && o instanceof ChildHolder){
			ChildHolder childHolder = (ChildHolder)o;
			if(mOnItemClickListener!=null){
				mOnItemClickListener.onChildClick(v, childHolder.groupPosition, childHolder.childPosition);
			}
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param data 数据内存
	 */
	public void setData(List<ChapterModel> data){
		// A null argument clears the list; otherwise the new chapters are appended to those
		// already held, so setData(A) then setData(B) gives A followed by B.
		if(data==null || mData==null){
			mData = new ArrayList<ChapterModel>();
		}
		if(data!=null){
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		this.mOnItemClickListener = l;
	}
	
	/**
	 * 设置播放时课件Id，并通过课件id获取播放时父元素所处位置
	 * @param coursewareId 播放时课件id
	 */
	public void setPlayCourseWareId(String coursewareId){
		// No redraw is triggered here; the highlight colour changes on the next bind.
		this.mSelectedCoursewareId = coursewareId;
		List<ChapterModel> chapterData = getData();
		int groupCount = chapterData.size();
		for(int i=0; i<groupCount; i++){
			List<CourseWareModel> coursewareData = chapterData.get(i).getCoursewareList();
			for(CourseWareModel coursewareModel : coursewareData){
				// A null id matches nothing, and without a match the previous group position is
				// kept.
				if(coursewareModel.getCoursewareId().equals(mSelectedCoursewareId)){
					// The break leaves only the inner loop, so scanning goes on through later
					// chapters and the last chapter that holds the id wins.
					mSelectedGroupPosition = i;
					break;
				}
			}
		}
	}

	/**
	 * 子元素的监听器
	 */
	public static interface OnItemClickListener{
		void onChildClick(View v, int groupPosition, int childPosition);
	}
}
