/*
 * Shows the course list for one status, with pull-down reload and pull-up paging, and helps choose
 * which of the three lists the parent shows first. The status comes from the constructor and
 * survives recreation through the saved state. Both refresh gestures call getCourseList. Its
 * answer reaches onGetCourseList, which fills the adapter, advances the adapter's page counter and
 * records this status's page size in the shared counters. EventBus subscriptions, registered in
 * initControl and ended in onDestroy, trigger reloads and progress updates.
 */
package com.hb.aconstructor.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.ClassInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.course.CourseCenterModel;
import com.hb.aconstructor.net.model.course.CourseModel;
import com.hb.aconstructor.net.model.course.GetCourseListResultData;
import com.hb.aconstructor.net.model.shopcart.EventSubmitCourseData;
import com.hb.aconstructor.ui.BaseFragment;
import com.hb.aconstructor.ui.widget.LoadDataEmptyView;
import com.hb.ahjj.R;
import com.hb.common.android.view.widget.ListView;

import java.util.List;

// The three lists' counters (the size of each status's latest page, -1 before it answers) are
// CourseFragment's, so that the last of the three pages to answer picks the tab.
import static com.hb.aconstructor.ui.course.CourseFragment.electiveCourseStudyIng;
import static com.hb.aconstructor.ui.course.CourseFragment.isInitView;
import static com.hb.aconstructor.ui.course.CourseFragment.requestCourseStudyIng;
import static com.hb.aconstructor.ui.course.CourseFragment.studyEd;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 选修课程列表界面
 */
public class ElectiveCourseFragment extends BaseFragment {
	

	private ListView mLsvContent;
	
	private CourseListAdapter mCourseListAdapter;
	private List<CourseModel> mCourseList;
	private LoadDataEmptyView mListEmptyView;
	private String mUserId="";
	private String  mClassId="";
	private int mStatus = 1;
	
	public ElectiveCourseFragment(){
		super();
	}
	
	public ElectiveCourseFragment(int status) {
		super();
		this.mStatus = status;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_electivecourse, null);
        
        // A fragment recreated by the system is built through the no-argument constructor, so the
        // saved status is restored here before the adapter is created with it.
        if (savedInstanceState != null) {
            mStatus = savedInstanceState.getInt("course_status", mStatus);
        }
        
        findControl(view);
        initControl();

        return view;
	}

	private void findControl(View view) {
		mLsvContent=(ListView)view.findViewById(R.id.lsv_content);

		mListEmptyView = new LoadDataEmptyView(getActivity());
	}
	
	private void initControl() {
        EventBus.getDefault().register(this);
        setListViewRefresh();
		mLsvContent.setOnRefreshListener(new ListViewRefresh());
		mLsvContent.addEmptyView(mListEmptyView);
		
		mCourseListAdapter=new CourseListAdapter(getActivity(),mStatus);
		mLsvContent.setAdapter(mCourseListAdapter);
		
		mLsvContent.startRefreshFooter();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("course_status", mStatus);
	}
	
	@Override
	protected void onNetworkResult(int what, Object result) {
		if (result == null)
			return;

		switch (what) {
		case NetworkMsg.getElectiveCourseList:
			onGetCourseList((ResultObject) result);
			break;
		// Any other message ends both refresh indicators and switches the empty view to state 1.
		default:
			mLsvContent.onRefreshBottomComplete(true);
			mLsvContent.onRefreshHeaderComplete(true);
			mListEmptyView.setEmptyState(1);
			break;
		}
	}
	
	/**
	 * A pull-down asks for page 1 with flag "0" and also posts ".UPDATE_HOME_DATA". A pull-up asks
	 * for the adapter's current page with flag "1". Both ask for 5 items, and both first re-enable
	 * refresh and read the current class and user.
	 */
	private void getCourseList(boolean isFooterRefresh) {	
		setListViewRefresh();
		mClassId=HBAConstructorEngine.getInstance().getCurrentClass().getId();
		mCourseListAdapter.setClassId(mClassId);
		mUserId = HBAConstructorEngine.getUserId();
		mListEmptyView.setEmptyState(0);
		if(!isFooterRefresh){
			EventBus.getDefault().post("", ".UPDATE_HOME_DATA");
			ClassInterface.getElectiveCourseList(mHandlerBlockNetwork, mStatus,1,mUserId,mClassId,"0",5);
		}else{
			ClassInterface.getElectiveCourseList(mHandlerBlockNetwork, mStatus,mCourseListAdapter.getPageNumber(),mUserId,mClassId,"1",5);			
		}
	}
	
	private void onGetCourseList(ResultObject result) {
		if (result.getHead().getCode() == 200) {
			mListEmptyView.setEmptyState(3);
			GetCourseListResultData resultData = ResultObject.getData(result, GetCourseListResultData.class);
			mCourseList = resultData.getCourseList();
			// Page 1 replaces the data, and cleanData resets the adapter's counter to 1 before it
			// is advanced below; other pages are appended.
			if (resultData.getPageNO()== 1) {
				mCourseListAdapter.cleanData();
				mCourseListAdapter.addDataToHeader(mCourseList);			
			} 
			else {
				mCourseListAdapter.addDataToFooter(mCourseList);
			} 
			// An empty page stops further pull-up paging. Otherwise the counter moves on: page 1
			// with 5 courses makes the next pull-up ask for page 2.
			if(resultData.getCourseList().size()==0){
				mLsvContent.setIsFooterRefresh(false);
			}else{
				mCourseListAdapter.addPageNumber();
			}

			mLsvContent.onRefreshBottomComplete(true);
			mLsvContent.onRefreshHeaderComplete(true);
			// Each status writes its own counter, so the choice below waits until all three lists
			// have answered.
			if(mStatus == 1){
				requestCourseStudyIng = resultData.getCourseList().size();
			}else if(mStatus == 2){
				studyEd = resultData.getCourseList().size();
			}else if(mStatus == 3){
				electiveCourseStudyIng = resultData.getCourseList().size();
			}
			// The tab choice runs once per reset of isInitView. The first non-empty list, in the
			// order status 1, 2, 3, is posted as "0", "1" or "2", and "0" is posted when all are
			// empty; counts of 0, 3 and 5 post "1".
			if(requestCourseStudyIng != -1 && studyEd != -1 &&electiveCourseStudyIng != -1 && isInitView){
				isInitView = false;
				if(requestCourseStudyIng != 0){
					EventBus.getDefault().post("0",".SET_MY_COURSE_SELECT_ITEM");
				}else if(studyEd != 0){
					EventBus.getDefault().post("1",".SET_MY_COURSE_SELECT_ITEM");
				}else if(electiveCourseStudyIng != 0){
					EventBus.getDefault().post("2",".SET_MY_COURSE_SELECT_ITEM");
				}else{
					EventBus.getDefault().post("0",".SET_MY_COURSE_SELECT_ITEM");
				}
			}
		} 
		else {
			// On failure the empty view shows state 2, and the footer refresh ends reporting
			// false.
			mListEmptyView.setEmptyState(2);
			mLsvContent.onRefreshBottomComplete(false);
			mLsvContent.onRefreshHeaderComplete(true);
		}
	}

	private class ListViewRefresh implements ListView.OnRefreshListener{
		@Override
		public void onRefreshTop() {
			getCourseList(false);			
		}
		@Override
		public void onRefreshBottom() {
			getCourseList(true);
		}
		
	}
	
	private void setListViewRefresh() {
		mLsvContent.setIsHeaderRefresh(true);
		mLsvContent.setIsFooterRefresh(true);
	}
	
	/**
	 * A successful course submission reloads from page 1.
	 */
	@Subcriber(tag = ".SUBMIT_COURSE_DATA_SUCCESS")
	private void onSelectCourseSuccess(EventSubmitCourseData eventSubmitKnlgData) {
		getCourseList(false);
	}
	@Subcriber(tag=".REFRESH_COURSE_LIST")
	private void refreshCourseList(String refresh){
		// Any value other than "1" resets the shared counters so that the tab is picked again
		// after the next three answers, then reloads from page 1.
		if(!refresh.equals("1")){
			updateParmAndView();
			getCourseList(false);
		}
	}
	@Subcriber(tag = ".CHANGED_COURSE_PROGRESS")
	private void updateStudyProgress(CourseCenterModel eventChangedStudyProgressData){
		// The course's progress goes to the adapter as text, and the adapter finds the course by
		// id.
		if (eventChangedStudyProgressData != null && mCourseListAdapter != null) {
			mCourseListAdapter.updateStudyProgress(eventChangedStudyProgressData.getCourseId(), String.valueOf(eventChangedStudyProgressData.getProgress()));
		}
	}
	@Override
	public void onSelectedFragment(boolean isSelected) {
		
	}
	/**
	 * The counters are static in CourseFragment, so setting them back to -1 also makes the other
	 * status lists' next answers wait for all three again. Re-arming isInitView lets a new tab
	 * choice be posted.
	 */
	public void updateParmAndView(){
		mClassId="";
		requestCourseStudyIng = -1;
		electiveCourseStudyIng = -1;
		studyEd = -1;
		isInitView = true;
		mLsvContent.setVisibility(View.VISIBLE);
		setListViewRefresh();
	}
}
