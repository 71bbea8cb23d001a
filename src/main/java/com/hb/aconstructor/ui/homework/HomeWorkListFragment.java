/*
 * Shows one tab's homework list and opens a homework when it may still be worked on. The view is
 * built once in onCreateView and reused on later calls; initControl hooks pull-down and pull-up
 * refresh to getWorkList and item taps to requestHomeWorkPass. onResume always requests page 1,
 * and every response comes back through onNetworkResult. List results replace or extend the
 * adapter and advance its page number. Pass results either show an expiry toast or start
 * HomeWorkQuestionActivity for the tapped item.
 */
package com.hb.aconstructor.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.HomeWorkInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.homework.GetHomeWorkListResultData;
import com.hb.aconstructor.net.model.homework.GetHomeWorkPassResultData;
import com.hb.aconstructor.net.model.homework.HomeWorkModel;
import com.hb.aconstructor.ui.BaseFragment;
import com.hb.aconstructor.ui.widget.LoadDataEmptyView;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;
import com.hb.common.android.util.Log;
import com.hb.common.android.view.widget.ListView;

public class HomeWorkListFragment extends BaseFragment {

	private ListView mHomeWorkListView;
	private HomeWorkListAdapter mHomeWorkListAdapter;
	/**
	 * Set when an item is tapped and read when the pass response arrives, so the question screen
	 * opens for the last tapped item.
	 */
	private HomeWorkModel mCurrentHomeWorkModel;
	private LoadDataEmptyView mListEmptyView;
	private View view;
	/**
	 * Type code from the "type" argument, sent with every list request.
	 */
	private int mType;

	private void findControl(View view) {
		mHomeWorkListView = (ListView) view.findViewById(R.id.homework_list);
		mListEmptyView = new LoadDataEmptyView(getActivity());
	}

	/**
	 * Asks for page 1 on a top refresh, otherwise the adapter's next page; after the first
	 * non-empty page the adapter holds 2, so a bottom pull asks for page 2.
	 */
	private void getWorkList(int type, boolean isNextPage) {
		String userId = HBAConstructorEngine.getUserId();
		String currentClassId = HBAConstructorEngine.getInstance()
				.getCurrentClass().getId();
		// Empty state 0 is set before each request; the handlers set 3, 2 or 1 when the answer
		// comes.
		mListEmptyView.setEmptyState(0);
		if (!isNextPage) {
			HomeWorkInterface.getHomeWorkList(mHandlerNetwork, userId,
					currentClassId, 1, type);
		} else {
			HomeWorkInterface.getHomeWorkList(mHandlerNetwork, userId,
					currentClassId, mHomeWorkListAdapter.getPageNumber(), type);
		}
	}

	private void initControl(int type) {
		setListViewRefresh();
		mHomeWorkListView
				.setOnRefreshListener(new ListView.OnRefreshListener() {

					@Override
					public void onRefreshBottom() {
						getWorkList(type, true);
					}

					@Override
					public void onRefreshTop() {
						getWorkList(type, false);
					}
				});
		mHomeWorkListView.addEmptyView(mListEmptyView);
		mHomeWorkListAdapter = new HomeWorkListAdapter(getActivity());
		mHomeWorkListAdapter
				.setOnSelectItemListener(new HomeWorkListAdapter.OnSelectItemListener() {

					@Override
					public void onSelectItem(
							com.hb.aconstructor.net.model.homework.HomeWorkModel model) {
						if (model == null)
							return;
						mCurrentHomeWorkModel = model;
						requestHomeWorkPass(model.getId());
					}

				});
		mHomeWorkListView.setAdapter(mHomeWorkListAdapter);
	}

	private void onGetHomeWorkList(ResultObject resultObject) {
		if (resultObject.getHead().getCode() == 200) {
			GetHomeWorkListResultData result = ResultObject.getData(
					resultObject, GetHomeWorkListResultData.class);
			mListEmptyView.setEmptyState(3);

			// The page number from the response, not from the request, decides: page 1 clears the
			// adapter, resetting its counter to 1, and re-enables bottom refresh; other pages are
			// appended.
			if (result.getPageNumber() == 1) {
				mHomeWorkListAdapter.cleanData();
				mHomeWorkListAdapter.addDataToHeader(result.getWorkList());
				mHomeWorkListView.setIsFooterRefresh(true);
			} else {
				mHomeWorkListAdapter.addDataToFooter(result.getWorkList());
			}
			// An empty page stops further bottom refresh; a non-empty one advances the counter, so
			// page 1 with items leaves it at 2.
			if (result.getWorkList().size() == 0) {
				mHomeWorkListView.setIsFooterRefresh(false);
			} else {
				mHomeWorkListAdapter.addPageNumber();
			}

			// Both refresh indicators are ended, whichever one started the request.
			mHomeWorkListView.onRefreshBottomComplete(true);
			mHomeWorkListView.onRefreshHeaderComplete(true);
		} else {
			mListEmptyView.setEmptyState(2);
			mHomeWorkListView.onRefreshBottomComplete(true);
			mHomeWorkListView.onRefreshHeaderComplete(true);
		}
	}

	private void onGetHomeWorkPass(ResultObject resultObject) {
		if (resultObject.getHead().getCode() == 200) {
			GetHomeWorkPassResultData result = ResultObject.getData(
					resultObject, GetHomeWorkPassResultData.class);
			// An expired homework only shows a toast, and a non-200 pass response does nothing;
			// otherwise the tapped model supplies the title, id and status for the question
			// screen.
			if(result.isExpire()){
				ToastUtil.showToast(getActivity(), getResources().getString(R.string.homework_pass));
			}
			else{
				if (mCurrentHomeWorkModel == null)
					return;
				Intent intent = new Intent(getActivity(),
						HomeWorkQuestionActivity.class);
				intent.putExtra("title", mCurrentHomeWorkModel.getWorkName());
				intent.putExtra("workId", mCurrentHomeWorkModel.getId());
				// Status is passed as workType, so the question screen gets the same 1 to 4 code
				// as the list.
				intent.putExtra("workType", mCurrentHomeWorkModel.getStatus());
				getActivity().startActivity(intent);	
			}
		}
	}

	/**
	 * Sends the same request as getWorkList(type, false).
	 */
	private void requestHomeWorkList(int type) {
		String currentClassId = HBAConstructorEngine.getInstance()
				.getCurrentClass().getId();
		String userId = HBAConstructorEngine.getUserId();
		mListEmptyView.setEmptyState(0);
		HomeWorkInterface.getHomeWorkList(mHandlerNetwork, userId,
				currentClassId, 1, type);
	}

	private void requestHomeWorkPass(String workid) {
		String currenClassId = HBAConstructorEngine.getInstance()
				.getCurrentClass().getId();
		String userId = HBAConstructorEngine.getUserId();
		HomeWorkInterface.getHomeWorkPass(mHandlerNetwork, userId,
				currenClassId, workid);
	}

	private void setListViewRefresh() {
		mHomeWorkListView.setIsHeaderRefresh(true);
		mHomeWorkListView.setIsFooterRefresh(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/**
		 * 每次切换tab的时候，原有的tab的内容会onDestroyView，然后切换回来的时候会再次调用onCreateView
		 */
		if (view != null) {
			// A reused view may still be attached to its old container; it is detached first
			// because a view that has a parent cannot be added to another one.
			ViewGroup mParentView = (ViewGroup) view.getParent();
			if (mParentView != null)
				mParentView.removeView(view);
			Log.e("HomeWorkListFragment", "onCreateView");
		} else {
			Bundle bundle = getArguments();
			// The type is read only on first creation; later calls reuse view and mType.
			mType = bundle.getInt("type");
			view = inflater.inflate(R.layout.fg_homework, null);
			findControl(view);
			initControl(mType);
			Log.e("HomeWorkListFragment", "onCreateView2");
		}
		return view;
	}

	@Override
	protected void onNetworkResult(int message, Object arg1) {
		// A null result is dropped without ending the refresh indicators.
		if (arg1 == null)
			return;
		switch (message) {
		case NetworkMsg.getHomeWorkList:
			onGetHomeWorkList((ResultObject) arg1);
			break;
		case NetworkMsg.getHomeWorkPass:
			onGetHomeWorkPass((ResultObject) arg1);
			break;
		// Any other message ends both refreshes and sets empty state 1.
		default:
			mHomeWorkListView.onRefreshBottomComplete(true);
			mHomeWorkListView.onRefreshHeaderComplete(true);
			mListEmptyView.setEmptyState(1);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 on each resume, including the return from the question screen.
		requestHomeWorkList(mType);
		Log.e("HomeWorkListFragment", "onResume");
	}

	@Override
	public void onSelectedFragment(boolean isSelected) {

	}
}
