/*
 * Lets the user pick a project area from two sources: a grid of recent projects built from
 * ProjectDao.findAll(), and a pull-to-refresh list filled by AccountInterface.getProjectList.
 * onCreate finds the views, reads the title name from the intent, and then builds the title bar
 * and both adapters before sending the first request. Replies come back through onNetworkResult
 * into getProjectList. The adapters handle the pick: they post the chosen model on the EventBus
 * and finish this activity. While HelpActivity.isFirstLauncher() is true, back exits only on a
 * second press within two seconds.
 */
package com.hb.aconstructor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hb.aconstructor.net.interfaces.AccountInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.account.GetProjectResultData;
import com.hb.aconstructor.net.model.account.ProjectModel;
import com.hb.aconstructor.sqlite.dao.ProjectDao;
import com.hb.aconstructor.sqlite.model.DBProject;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.home.HelpActivity;
import com.hb.aconstructor.ui.widget.GridView;
import com.hb.aconstructor.ui.widget.LoadDataEmptyView;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;
import com.hb.common.android.view.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class AreaActivity extends BaseFragmentActivity {

	private AreaAdapter mRecentAreaAdapter;
	private AreaAdapter1 mAreaAdapter;
	private ListView mAreaLv;
	private GridView mRecentAreaGv;
	private LinearLayout mLayoutRecentArea;

	private ArrayList<ProjectModel> mRecentProjectList;
	private String mTitleName;
	private CustomTitleBar viewTitle;
	private LoadDataEmptyView mListEmptyView;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always falls in the toast branch.
	 */
	private long exitTime = 0;

	/**
	 * Double-press guard. A press more than 2000 ms after exitTime shows a toast and records the
	 * time. For example, presses at t and t+1500 ms reach the else branch and post the close
	 * event, but presses at t and t+2500 ms only show the toast again.
	 */
	private void exitApp() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			ToastUtil.showToast(AreaActivity.this,
					getString(R.string.check_again_exit));
			exitTime = System.currentTimeMillis();
		} else {
			EventBus.getDefault().post(" ", ".CLOSE_HELP");
		}
	}

	private void findControl() {
		viewTitle = (CustomTitleBar) findViewById(R.id.titleBar);
		mAreaLv = (ListView) findViewById(R.id.area_lv);
		mRecentAreaGv = (GridView) findViewById(R.id.area_recent_gv);
		mLayoutRecentArea = (LinearLayout) findViewById(R.id.layout_recent_area);
	}

	private void getBundle(Intent intent) {
		mTitleName = intent.getStringExtra(".PROJECTNAME");
	}

	/**
	 * On head code 200 the parsed project list replaces the list adapter's rows, because
	 * AreaAdapter1.addDataToHeader clears first. Any other code only changes the empty-view state.
	 * Both paths end the header refresh so the pull indicator stops.
	 */
	private void getProjectList(ResultObject resultObj) {
		if (resultObj.getHead().getCode() == 200) {
			mListEmptyView.setEmptyState(3);
			GetProjectResultData data = ResultObject.getData(resultObj,
					GetProjectResultData.class);
			List<ProjectModel> list = data.getProjectList();
			mAreaAdapter.addDataToHeader(list);
			mAreaLv.onRefreshHeaderComplete(true);
		} else {
			mListEmptyView.setEmptyState(2);
			mAreaLv.onRefreshHeaderComplete(true);
		}
	}

	/**
	 * Copies each stored DBProject into a new ProjectModel for the recent grid. It returns false
	 * for a null or empty result, and then mRecentProjectList keeps its old value.
	 */
	private boolean getRecentProjectList() {
		List<DBProject> list = ProjectDao.findAll();
		if (list != null && list.size() > 0) {
			mRecentProjectList = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				ProjectModel model = new ProjectModel();
				DBProject project = list.get(i);
				model.setProjectName(project.getProjectName());
				model.setProjectId(project.getProjectId());
				model.setProjectLogo(project.getProjectLogo());
				model.setProjectDomain(project.getProjectDomain());
				model.setProjectCustomerPhone(project
						.getProjectCustomerPhone());
				mRecentProjectList.add(model);
			}
			return true;
		}
		return false;

	}

	/**
	 * The adapters must exist before getRecentProjectList fills the grid. The recent-area layout
	 * becomes visible only when stored projects exist.
	 */
	private void initAreaListView() {
		mRecentAreaAdapter = new AreaAdapter(AreaActivity.this);
		mAreaAdapter = new AreaAdapter1(AreaActivity.this);
		mListEmptyView = new LoadDataEmptyView(AreaActivity.this);
		mAreaLv.addEmptyView(mListEmptyView);
		mAreaLv.setAdapter(mAreaAdapter);
		mRecentAreaGv.setAdapter(mRecentAreaAdapter);
		if (getRecentProjectList()) {
			mLayoutRecentArea.setVisibility(View.VISIBLE);
			mRecentAreaAdapter.addDataToFooter(mRecentProjectList);
		}
		setListViewRefresh();
		mAreaLv.setOnRefreshListener(new ListView.OnRefreshListener() {

			@Override
			public void onRefreshTop() {
				// A pull from the top resets the empty view and repeats the same request as
				// initData. The reply arrives asynchronously through onNetworkResult.
				mListEmptyView.setEmptyState(0);
				AccountInterface.getProjectList(mHandlerNetwork);
			}

			@Override
			public void onRefreshBottom() {
			}
		});
	}

	private void initData() {
		initTitleBar();
		initAreaListView();
		AccountInterface.getProjectList(mHandlerNetwork);
	}

	/**
	 * Picks one of three title layouts. While isFirstLauncher is true, it uses the inflated
	 * area_title view with a text-style left button. Otherwise, with a non-empty mTitleName, it
	 * shows a back button and the current name as the page title. With no name, it shows
	 * area_title and a back-style button, because the last setLeftButtonStyle call wins.
	 */
	private void initTitleBar() {
		viewTitle
				.setRightButtonStyle(CustomTitleBar.STYLES_RIGHT_BUTTON.TYPE_TEXT);
		if (HelpActivity.isFirstLauncher()) {
			View viewAreaTitle = LayoutInflater.from(this).inflate(
					R.layout.area_title, null);
			viewTitle.setCenterView(viewAreaTitle);
			viewTitle
					.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_TEXT);
		} else if (mTitleName != null && !mTitleName.equals("")) {
			viewTitle
					.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
			viewTitle.setPageTitle("\u5f53\u524d\u5730\u533a:" + mTitleName,
					false);
		}

		else {
			View viewAreaTitle = LayoutInflater.from(this).inflate(
					R.layout.area_title, null);
			viewTitle.setCenterView(viewAreaTitle);
			viewTitle
					.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_TEXT);
			viewTitle
					.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		}
		viewTitle.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {

			@Override
			public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
				// While isFirstLauncher is true the left button does nothing, so the user cannot
				// leave this screen without picking an area or using the double-back exit.
				if (flag == CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON) {
					if (!HelpActivity.isFirstLauncher())
						finish();
				}
			}
		});
	}

	/**
	 * Only pull-from-top reloads are enabled. onRefreshBottom is therefore never expected to do
	 * work.
	 */
	private void setListViewRefresh() {
		mAreaLv.setIsHeaderRefresh(true);
		mAreaLv.setIsFooterRefresh(false);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes both the down and the up events of back so the default finish never runs.
		// exitApp fires once per press, on ACTION_UP.
		if (HelpActivity.isFirstLauncher()) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN)
					return true;
				else if (event.getAction() == KeyEvent.ACTION_UP) {
					exitApp();
					return true;
				}
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area1);
		// The order matters: initTitleBar reads mTitleName, so getBundle must run before initData,
		// and both need the views found first.
		findControl();
		getBundle(getIntent());
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNetworkResult(int requestCode, Object obj) {
		// A null result returns early, so the header refresh is left as it was.
		if (obj == null) {
			return;
		}
		switch (requestCode) {
		case NetworkMsg.getProjectList:
			getProjectList((ResultObject) obj);
			break;
		// Any other request code ends the refresh and switches the empty view to state 1.
		default:
			mAreaLv.onRefreshHeaderComplete(true);
			mListEmptyView.setEmptyState(1);
			break;
		}
	}

}
