/*
 * Shows a course's chapters and their courseware in an expandable list, and tells the rest of the
 * screen which courseware to play. onCreateView binds the views and reads the course, class and
 * play-mode arguments, then builds the adapter and requests the chapter list. The network answer
 * arrives through onNetworkResult and fills the adapter. A tap on a courseware row, or an outside
 * call to setCourseWareId, marks that courseware selected and leaves only its chapter expanded; a
 * tap also posts its id on ".PLAY_COURSEWARE". setCourseWareList and setSelectedCourseWareProgress
 * edit the loaded data and do nothing until the adapter exists.
 */
package com.hb.aconstructor.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hb.aconstructor.net.interfaces.CourseInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.course.ChapterModel;
import com.hb.aconstructor.net.model.course.CourseWareModel;
import com.hb.aconstructor.net.model.course.GetCourseChapterListResultData;
import com.hb.aconstructor.ui.BaseFragment;
import com.hb.aconstructor.ui.widget.LoadDataEmptyView;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class CourseInfoCatalogFragment extends BaseFragment implements View.OnClickListener{
	private String mParamLessonId;
	private String mCourseName;
	private String mTrainingClassId;
	private String mPlayModel;
	private String mCourseWareId;
	
	private ExpandableListView mListView;
	private CourseCatalogAdapter mAdapter;
	private TextView mTvCourseName;
	private LoadDataEmptyView listEmptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.courseinfo_catalog, null);
		
		// Order matters here: initControl writes the course name and sends the request, so the
		// views and arguments must be read first.
		findControl(view);	
		getBundle();
		initControl();

		return view;
	}

	public void findControl(View view) {
		mListView = (ExpandableListView) view.findViewById(R.id.expand_listview);
		mTvCourseName = (TextView)view.findViewById(R.id.tv_course_detail_course_name);
		listEmptyView = (LoadDataEmptyView)view.findViewById(R.id.emptyview_courseinfo_catalog);
	}
	
	public void getBundle() {		
		Bundle bundle = getArguments();
		mParamLessonId = bundle.getString("courseId");	
		mTrainingClassId = bundle.getString("classId");		
		mCourseName = bundle.getString("courseName");
		mPlayModel = bundle.getString("playModel");
		// Missing ids only raise a toast; the fragment still goes on and requests the chapters
		// with them.
		if(mParamLessonId == null || mParamLessonId.isEmpty() || mTrainingClassId == null || mTrainingClassId.isEmpty()) {
			ToastUtil.showToast(getActivity(), this.getResources().getString(R.string.init_wrong));
		}		
	}
	
	public void initControl() {	
		mTvCourseName.setText(mCourseName == null ? "" : mCourseName);
		listEmptyView.setEmptyState(0);
		mListView.setEmptyView(listEmptyView);
		mListView.setGroupIndicator(null);
		
		mAdapter = new CourseCatalogAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// The group position indexes the chapter and the child position indexes its
				// courseware, so the adapter data must match what the list shows. Returning true
				// marks the click as handled.
				CourseWareModel courseWareModel = mAdapter.getData().get(groupPosition).getCoursewareList().get(childPosition);
				String courseWareId = courseWareModel.getCoursewareId();
				updateAndPlay(courseWareId);				
				return true;
			}
		});
		
		getCourseChapterList();
	}
	
	public void setCourseWareId(String courseWareId) {
		mCourseWareId = courseWareId;
		// Before onCreateView has built the adapter, the id is only stored. After that, the group
		// the adapter reports as selected is expanded and every other group is collapsed.
		if(mAdapter != null) {
			mAdapter.setSelectedCourseWareId(mCourseWareId);
			for(int i = 0; i < mAdapter.getGroupCount(); i++){
				if(mAdapter.getSelectGroupPosition() == i){
					mListView.expandGroup(i);
				}else{
					mListView.collapseGroup(i);
				}
			}
		}
	}
	/**
	 * 设置指定小节的播放进度
	 */
	public void setSelectedCourseWareProgress(String courseWareId, float progress) {
		if(mAdapter != null) {		
			mAdapter.setSelectedCourseWareProgress(courseWareId, progress);
		}
	}
	/**
	 * 用给定的课件列表替换第一章的课件
	 */
	public void setCourseWareList(List<CourseWareModel> courseWareList) {
		// Takes effect only once chapters have loaded: the first chapter's courseware list is
		// emptied and refilled in place, then the list is redrawn.
		if(mAdapter != null && mAdapter.getData() != null && mAdapter.getGroupCount() > 0 ) {			
			ChapterModel chapterModel = mAdapter.getData().get(0);
			chapterModel.getCoursewareList().clear();
			chapterModel.getCoursewareList().addAll(courseWareList);					
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onNetworkResult(int what, Object result) {

		switch (what) {
		case NetworkMsg.getCourseChapterList:
			onGetCourseChapterList((ResultObject) result);
			break;
		default:
			break;
		}
	}
	
	private void getCourseChapterList() {
		CourseInterface.getCourseChapterList(mHandlerNetwork, mParamLessonId, mTrainingClassId, mPlayModel);
	}
	
	/**
	 * Answers with a code other than 200, and an empty data body, change nothing on screen.
	 */
	private void onGetCourseChapterList(ResultObject result) {
		if(getActivity().isFinishing())
			return;
		
		if (result.getHead().getCode() == 200) {
			GetCourseChapterListResultData resultData = ResultObject.getData(result, GetCourseChapterListResultData.class);
			if(resultData == null)
				return;
			
			// Every chapter is expanded, and on each pass the first chapter's name is replaced by
			// the course name. The full result is then posted on ".GET_COURSE_RESOURCE_INFO" for
			// other listeners.
			if(resultData.getChapterList().size()>0){
				mAdapter.setData(resultData.getChapterList());	
				for(int i = 0; i < mAdapter.getGroupCount(); i++ ){
					resultData.getChapterList().get(0).setChapterName(mCourseName);
					mListView.expandGroup(i);
				}
				
				EventBus.getDefault().post(resultData, ".GET_COURSE_RESOURCE_INFO");
			}else{
				// With no chapters, the empty view switches to state 3 with the no-course logo and
				// text. The logo needs resources, so it is only set while the fragment is
				// attached.
				listEmptyView.setEmptyState(3);
				if (isAdded()) {
					 listEmptyView.setLogoDrawable(getResources().getDrawable(R.drawable.ic_course_detail_no_course_introduce));
                 }
				listEmptyView.setText("暂无课程目录");
			}
			
		} 
	}

	@Override
	public void onSelectedFragment(boolean isSelected) {
		
	}
	
	/**
	 * Uses the same expand-and-collapse step as setCourseWareId, then posts the id on
	 * ".PLAY_COURSEWARE". The adapter must already exist.
	 */
	public void updateAndPlay(String courseWareId) {
		mAdapter.setSelectedCourseWareId(courseWareId);
		for(int i = 0; i < mAdapter.getGroupCount(); i++){
			if(mAdapter.getSelectGroupPosition() == i){
				mListView.expandGroup(i);
			}else{
				mListView.collapseGroup(i);
			}
		}
		EventBus.getDefault().post(courseWareId, ".PLAY_COURSEWARE");
	}
	
	/**
	 * Re-sends the same chapter request; its answer replaces the adapter data.
	 */
	public void refreshData() {
		getCourseChapterList();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();	
	}
	@Override
	public void onClick(View v) {
		
	}
	
}
