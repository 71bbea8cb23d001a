/*
 * Screen for choosing a project by region: projects stored in the local database are shown in a
 * recent grid at the top, regions in a left list, and the chosen region's projects in a right
 * list. onCreate reads the title extra, finds the views, wires the three adapters and then
 * requests the region list over the network. onNetworkResult passes the reply to
 * getAreaList(ResultObject), which fills the left list and selects the first region. refreshUI is
 * also called by SelectAreaAdapter when a region row is tapped; it swaps the right list and moves
 * the left highlight. When HelpActivity reports a first launch, the back key needs two presses
 * within two seconds, and the title's left button does not close the screen.
 */
package com.hb.aconstructor.ui.account;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hb.aconstructor.net.interfaces.AccountInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.account.AreaModel;
import com.hb.aconstructor.net.model.account.GetAreaListResultData;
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

/**
 * 选择项目
 * 
 */
public class SelectProjectActivity extends BaseFragmentActivity {

	private CustomTitleBar mTitleBar; // 标题栏
	private AreaAdapter mRecentAreaAdapter; // 最近选择工程的adapter
	private SelectAreaAdapter mAreaAdapter; 
	private SelectProjectAdapter mProjectAdapter; // 工程列表
	private LoadDataEmptyView mListEmptyView; // 空白提示
	private GridView mRecentAreaGv;
	private LinearLayout mLayoutRecentArea;
	private ListView mLvLeftContent;
	private ListView mLvRightContent;
	private ArrayList<ProjectModel> mRecentProjectList; // 近期工程list

	/**
	 * Region name from the launching intent; getBundle sets it to null when the extra is absent.
	 */
	private String mTitleName = "";
	// 工程地区信息
	private GetAreaListResultData mGetAreaListResultData;
	/**
	 * Regions from the last successful reply; index 0 is shown by default.
	 */
	private List<AreaModel> mAreaList;
	
	/**
	 * Time of the last back press that showed the exit hint; because it starts at 0, the first
	 * press always shows the hint.
	 */
	private long mExitTime = 0;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 首次启动时，返回键需连按两次才退出应用
		if (HelpActivity.isFirstLauncher()) {
			// On a first launch the back key is consumed on both down and up, and only the up
			// event counts as a press, so one physical press calls exitApp once.
			if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
				return true;
	        }else if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_UP){
	        	this.exitApp();
	        	return true;
	        }
		}

		// Outside a first launch, and for every other key, normal dispatch applies.
		return super.dispatchKeyEvent(event);
	}
	
	private void exitApp() {
		// 判断2次点击事件时间
        if ((System.currentTimeMillis() - mExitTime) > 2000) {  
            ToastUtil.showToast(SelectProjectActivity.this, getString(R.string.check_again_exit));                                
            mExitTime = System.currentTimeMillis();   
        } else {
        	// Closes the guide and the launch screen, then this picker, so that the app is left.
        	EventBus.getDefault().post(" ", ".CLOSE_HELP");
        	finish();
        } 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_project_activity);
		// Order matters: the title name must be read before initControl builds the title bar, and
		// the views must be found before adapters are attached to them.
		getBundle();
		findControl();
		initControl();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	private void getBundle() {
		mTitleName = getIntent().getStringExtra(".PROJECTNAME");
	}

	private void findControl() {
		mTitleBar = (CustomTitleBar) findViewById(R.id.titleBar);
		mRecentAreaGv = (GridView) findViewById(R.id.area_recent_gv);
		mLayoutRecentArea = (LinearLayout) findViewById(R.id.layout_recent_area);
		mLvLeftContent = (ListView) findViewById(R.id.lv_left_content);
		mLvRightContent = (ListView) findViewById(R.id.lv_right_content);
	}

	private void initControl() {
		initTitleBar();

		mRecentAreaAdapter = new AreaAdapter(this);
		mRecentAreaGv.setAdapter(mRecentAreaAdapter);
		
		mAreaAdapter = new SelectAreaAdapter(this);
		mLvLeftContent.setAdapter(mAreaAdapter);

		// The recent section is only made visible when the database returned at least one row;
		// otherwise its visibility is left as the layout sets it.
		if (getRecentProjectList()) {
			mLayoutRecentArea.setVisibility(View.VISIBLE);
			mRecentAreaAdapter.addDataToFooter(mRecentProjectList);
		}
		
		mProjectAdapter = new SelectProjectAdapter(this);
		mLvRightContent.setAdapter(mProjectAdapter);

		// Requested last, after both list adapters exist, because the reply fills them.
		getAreaList();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		mTitleBar.setRightButtonStyle(CustomTitleBar.STYLES_RIGHT_BUTTON.TYPE_TEXT);

		// First launch shows the region title view; otherwise a non-empty passed-in name becomes
		// the page title with a back button, and a missing or empty name falls back to the region
		// title view.
		if (HelpActivity.isFirstLauncher()) {
			// 首次启动 显示所属地区
			final View mTitleView = LayoutInflater.from(this).inflate(R.layout.area_title, null);
			mTitleBar.setCenterView(mTitleView);
			mTitleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_TEXT);
		} else {
			if (mTitleName != null && !mTitleName.equals("")) {
				// 传入了地区名称，标题显示当前地区
				mTitleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
				mTitleBar.setPageTitle("当前地区:"+mTitleName, false);
			} else {
				// 未传入地区名称，显示所属地区标题
				final View mTitleView = LayoutInflater.from(this).inflate(R.layout.area_title, null);
				mTitleBar.setCenterView(mTitleView);
				mTitleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_TEXT);
				mTitleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
			}
		}

		mTitleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {
			@Override
			public void onClick(View view, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {

				// The left button closes the screen except on a first launch, where leaving is
				// only possible through the double back press.
				if (flag == CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON) {
					if (!HelpActivity.isFirstLauncher()) {
						finish();
					}
				}
			}
		});
	}

	/**
	 * 获取所属地区列表
	 */
	private void getAreaList() {
		// The matching unLockLoadData call is made in getAreaList(ResultObject) when the reply is
		// handled.
		lockLoadData();
		
		// The reply reaches onNetworkResult with the flag NetworkMsg.getProjectList.
		AccountInterface.getProjectList(mHandlerNetwork);
	}
	
	/**
	 * 读取数据库中最近的工程信息
	 * 判断是否有最近的工程，如果有就显示
	 */
	private boolean getRecentProjectList() {
		// Copies each database row into a ProjectModel with its name, id, logo, domain and
		// customer phone, so the recent grid uses the same model as the network lists; it returns
		// false and leaves mRecentProjectList unset when there are no rows.
		List<DBProject> list = ProjectDao.findAll();
		
		if (list != null && list.size() > 0) {
			mRecentProjectList = new ArrayList<ProjectModel>();
			for (int i=0; i<list.size(); i++) {
				ProjectModel model = new ProjectModel();
				DBProject dbProject = list.get(i);
				model.setProjectName(dbProject.getProjectName());
				model.setProjectId(dbProject.getProjectId());
				model.setProjectLogo(dbProject.getProjectLogo());
				model.setProjectDomain(dbProject.getProjectDomain());
				model.setProjectCustomerPhone(dbProject.getProjectCustomerPhone());
				mRecentProjectList.add(model);
			}
			
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onNetworkResult(int flag, Object object) {
		// A null result is dropped without further handling.
		if (object == null)
			return;

		// Only the region-list request is handled; other flags are ignored.
		switch (flag) {
		case NetworkMsg.getProjectList: // 获取地区列表
			getAreaList((ResultObject) object);
			break;
		}
	}

	private void getAreaList(ResultObject result) {
		unLockLoadData();

		// Only a head code of 200 fills the lists; any other code leaves the screen unchanged.
		if (result.getHead().getCode() == 200) {
			mGetAreaListResultData = ResultObject.getData(result, GetAreaListResultData.class);

			// Without a data object, the lists stay as they were.
			if (mGetAreaListResultData == null)
				return;

			mAreaList = mGetAreaListResultData.getAreaList();
			// addDataToHeader replaces the left list rather than appending to it.
			mAreaAdapter.addDataToHeader(mAreaList);
			// 默认显示第一个地区所有的工程
			if (mAreaList != null && mAreaList.size() > 0) {
				AreaModel areaModel = mAreaList.get(0);
				// Selecting index 0 fills the right list with the first region's projects and
				// highlights its row.
				refreshUI(0, areaModel);
				
			}
		}
	}
	/**
	 * 刷新左边的列表，右边显示对应工程的列表
	 * 
	 * @param index 选中地区的位置
	 * @param areaModel 选中的地区
	 */
	public void refreshUI(int index, AreaModel areaModel) {
		// A null project list leaves the right list empty, because
		// SelectProjectAdapter.addDataToHeader clears first and returns on null.
		List<ProjectModel> list = areaModel.getProjectList();
		mProjectAdapter.addDataToHeader(list);
		// The right list is filled before the highlight moves, and each call redraws its own list.
		mAreaAdapter.setSelection(index);
		
	}
}
