/*
 * Shows the user's courses for a single status (1, 2 or 3) in a pull-to-refresh list. A refresh
 * loads page 1 and load-more asks for the adapter's current page. Requests go out through
 * ClassInterface with mHandlerBlockNetwork, and replies come back in onNetworkResult, which passes
 * course-list replies to onGetCourseList to fill the adapter. Each instance writes the size of its
 * latest reply into static counters. Once all three statuses have reported, the first instance to
 * see this posts an event choosing which tab to select. Other EventBus events trigger reloads,
 * progress updates and a reset of those counters.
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

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class CourseFragment extends BaseFragment {

	private ListView mLsvContent;
	private LoadDataEmptyView mListEmptyView;
	private CourseListAdapter mCourseListAdapter;
	private List<CourseModel> mCourseList;
	private String mUserId = "";
	private String mClassId = "";

	/**
	 * Sets both the request filter and which static counter this instance writes: 1 is requested,
	 * 2 is finished and 3 is elective.
	 */
	private int mStatus = 1;// 课程状态

	// 课程数目
	static int requestCourseStudyIng = -1;// 课程请求状态中
	/**
	 * These counters are static and shared by all three pages, ElectiveCourseFragment's too. -1
	 * means that list has not reported yet.
	 */
	static int electiveCourseStudyIng = -1;// 选修课程学习中
	static int studyEd = -1;// 课程已学完的
	// 是否是第一次进入
	static boolean isInitView = true;

	public CourseFragment() {
	}

	/**
	 * When the system recreates the fragment, it uses the no-arg constructor, so mStatus is
	 * restored from the saved instance state.
	 */
	public CourseFragment(int statue) {
		mStatus = statue;
	}

	private void findControl(View view) {
		mLsvContent = (ListView) view.findViewById(R.id.lsv_content);
		mListEmptyView = new LoadDataEmptyView(getActivity());
	}

	/**
	 * 获取课程列表
	 * 
	 * @param isLoadMore
	 *            false:刷新，true:加载
	 */
	private void getCourseList(boolean isLoadMore) {

		setListViewRefresh();

		// The class and user are read from the engine on every request, so a class change is
		// picked up at the next refresh.
		mClassId = HBAConstructorEngine.getInstance().getCurrentClass().getId();
		mCourseListAdapter.setClassId(mClassId);

		mUserId = HBAConstructorEngine.getUserId();

		mListEmptyView.setEmptyState(0);

		// 刷新界面
		if (!isLoadMore) {
			// A refresh also posts UPDATE_HOME_DATA and always asks for page 1, while load-more
			// asks for the page the adapter has reached.
			EventBus.getDefault().post("", ".UPDATE_HOME_DATA");
			ClassInterface.getCourseList(mHandlerBlockNetwork, mStatus, 1,
					mUserId, mClassId, "0");
		} else {
			// 加载
			ClassInterface.getCourseList(mHandlerBlockNetwork, mStatus,
					mCourseListAdapter.getPageNumber(), mUserId, mClassId, "1");
		}
	}

	/**
	 * Registers with EventBus, which onDestroy pairs with an unregister. The subscriber methods
	 * below only receive events while this instance is registered.
	 */
	private void initControl() {
		// 注册EventBus
		EventBus.getDefault().register(this);

		setListViewRefresh();

		// 添加下拉更多
		mLsvContent.setOnRefreshListener(new ListView.OnRefreshListener() {

			@Override
			public void onRefreshBottom() {
				// 加载对应班级对应课程类型的数据
				getCourseList(true);
			}

			@Override
			public void onRefreshTop() {
				getCourseList(false);
			}
		});

		// 空数据界面
		mLsvContent.addEmptyView(mListEmptyView);
		// The adapter must exist before any refresh callback runs, because getCourseList calls
		// into it.
		mCourseListAdapter = new CourseListAdapter(getActivity(), mStatus);
		mLsvContent.setAdapter(mCourseListAdapter);

		mLsvContent.startRefreshFooter();// 开始刷新界面
	}

	private void onGetCourseList(ResultObject result) {
		if (result.getHead().getCode() == 200) {
			mListEmptyView.setEmptyState(3);
			GetCourseListResultData resultData = ResultObject.getData(result,
					GetCourseListResultData.class);
			mCourseList = resultData.getCourseList();
			// A reply for page 1 replaces the list, and any other page is appended.
			if (resultData.getPageNO() == 1) {
				mCourseListAdapter.cleanData();
				mCourseListAdapter.addDataToHeader(mCourseList);
			} else {
				mCourseListAdapter.addDataToFooter(mCourseList);
			}
			// An empty page turns load-more off. Only a non-empty page advances the page number,
			// so after an empty or failed page the next load asks for the same page again.
			if (resultData.getCourseList().size() == 0) {
				mLsvContent.setIsFooterRefresh(false);
			} else {
				mCourseListAdapter.addPageNumber();
			}
			mLsvContent.onRefreshBottomComplete(true);
			mLsvContent.onRefreshHeaderComplete(true);

			// The counters hold the size of the latest reply for that status, not a running total
			// across pages.
			if (mStatus == 1) {
				requestCourseStudyIng = resultData.getCourseList().size();
			} else if (mStatus == 2) {
				studyEd = resultData.getCourseList().size();
			} else if (mStatus == 3) {
				electiveCourseStudyIng = resultData.getCourseList().size();
			}

			// 判断三个页面是否加载完毕
			if (requestCourseStudyIng != -1 && studyEd != -1
					&& electiveCourseStudyIng != -1 && isInitView) {
				// Cleared so the selection event is posted once, until updateParmAndView sets the
				// flag again.
				isInitView = false;

				// Picks the first non-empty status in the order 1, 2, 3 and falls back to "0" when
				// all are empty. With counts 0, 4 and 2 it posts "1".
				if (requestCourseStudyIng != 0) {
					// 请求中的课程不为0 选择请求中的课程
					EventBus.getDefault().post("0",
							".SET_MY_COURSE_SELECT_ITEM");
				} else if (studyEd != 0) {
					// 已学完的课程不为0 选择已学完的课程
					EventBus.getDefault().post("1",
							".SET_MY_COURSE_SELECT_ITEM");
				} else if (electiveCourseStudyIng != 0) {
					// 选修课程不为0 选择选修课程
					EventBus.getDefault().post("2",
							".SET_MY_COURSE_SELECT_ITEM");
				} else {
					// 什么都没有 选择请求中的
					EventBus.getDefault().post("0",
							".SET_MY_COURSE_SELECT_ITEM");
				}
			}

		} else {

			// On a non-200 code, load-more is reported as failed while the header refresh is still
			// closed as complete.
			mListEmptyView.setEmptyState(2);

			mLsvContent.onRefreshBottomComplete(false);
			mLsvContent.onRefreshHeaderComplete(true);
		}
	}

	/**
	 * 选修课程成功 重新请求
	 * 
	 * @param result
	 */
	@Subcriber(tag = ".SUBMIT_COURSE_DATA_SUCCESS")
	private void onSelectCourseSuccess(EventSubmitCourseData result) {
		getCourseList(false);
	}

	/**
	 * 刷新课程列表
	 * 
	 * @param op
	 */
	@Subcriber(tag = ".REFRESH_COURSE_LIST")
	private void refreshCourseList(String op) {
		// An op of "1" is ignored. Any other value resets the shared counters and reloads page 1.
		if (!op.equals("1")) {
			updateParmAndView();

			getCourseList(false);
		}
	}

	private void setListViewRefresh() {
		mLsvContent.setIsHeaderRefresh(true);
		mLsvContent.setIsFooterRefresh(true);
	}

	/**
	 * 更新视频进度
	 * 
	 * @param courseCenterModel
	 */
	@Subcriber(tag = ".CHANGED_COURSE_PROGRESS")
	private void updateStudyProgress(CourseCenterModel courseCenterModel) {
		if (courseCenterModel == null || mCourseListAdapter == null) {
			return;
		}

		mCourseListAdapter.updateStudyProgress(courseCenterModel.getCourseId(),
				String.valueOf(courseCenterModel.getProgress()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_course, null);

		if (savedInstanceState != null) {
			// Restored before initControl, because the adapter is built with mStatus.
			mStatus = savedInstanceState.getInt("course_status", mStatus);
		}

		findControl(view);
		initControl();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销EventBus
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("course_status", mStatus);
	}

	@Override
	protected void onNetworkResult(int what, Object result) {
		// A null result returns without closing either refresh indicator.
		if (result == null) {
			return;
		}

		switch (what) {
		case NetworkMsg.getCourseList:
			onGetCourseList((ResultObject) result);
			break;
		// Any message other than a course-list reply closes both indicators and sets empty state
		// 1.
		default:
			mLsvContent.onRefreshBottomComplete(true);
			mLsvContent.onRefreshHeaderComplete(true);
			mListEmptyView.setEmptyState(1);
			break;
		}
	}

	@Override
	public void onSelectedFragment(boolean isSelected) {
	}

	/**
	 * 更新参数，重置列表
	 * 
	 */
	public void updateParmAndView() {
		mClassId = "";// 班级id

		// Resetting the counters to -1 makes the tab selection in onGetCourseList wait until all
		// three statuses report again.
		requestCourseStudyIng = -1;
		electiveCourseStudyIng = -1;
		studyEd = -1;
		isInitView = true;

		mLsvContent.setVisibility(View.VISIBLE);

		setListViewRefresh();
	}
}
