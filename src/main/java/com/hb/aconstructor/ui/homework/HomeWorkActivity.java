/*
 * Hosts the homework screen: a title bar with a back button, a RadioGroup of four tabs and a
 * ViewPager of four HomeWorkListFragment pages. Each page gets a type code from 1 to 4 in its
 * arguments. The tab group and pager are kept in step both ways: checking a tab moves the pager,
 * and paging checks the matching tab. onCreate must run findControl before initControl, since
 * initControl uses the views it looks up.
 */
package com.hb.aconstructor.ui.homework;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseFragmentPagerAdapter;

/**
 * 作业
 */
public class HomeWorkActivity extends BaseFragmentActivity {

	private BaseFragmentPagerAdapter mFragmentAdapter;
	/**
	 * Type codes are sent to each page under the "type" key; the page index is the code minus one
	 * because initControl adds the pages in this order.
	 */
	private final int UNCOMPLETEHOMEWORK = 1;// 未完成的作业
	private final int UNCOMMITHOMEWORK = 2;// 未交的作业
	private final int COMMITEDHOMEWORK =3;// 已交的作业
	private final int RETURNHOMEWORK =4;// 已批改的作业

	private RadioGroup mHomeworkTabs;
	private ViewPager mHomeworkVp;
	private CustomTitleBar mViewTitle;

	/**
	 * A null fragment is skipped, and the page order in the pager is the order of these calls.
	 */
	private void addFragment(HomeWorkListFragment fragment, int type) {
		if(fragment == null) return;
		
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		mFragmentAdapter.addTab(fragment);
	}

	private void findControl() {
		mViewTitle = (CustomTitleBar) findViewById(R.id.view_titleBar);
		mHomeworkTabs = (RadioGroup) findViewById(R.id.homework_tab);
		mHomeworkVp = (ViewPager) findViewById(R.id.homework_tabs_content);
	}

	private void initControl() {
		mViewTitle.setCenterText("我的作业");
		mViewTitle
				.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		mViewTitle
				.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {

					@Override
					public void onClick(View v,
							CustomTitleBar.TITLE_CHILDVIEW_FLAG titleChildViewFlag) {
						if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == titleChildViewFlag) {
							finish();
						}
					}
				});

		mHomeworkTabs
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup radioGroup,
							int checkedId) {
						// Any id other than tabs two to four, including view_tab_one, falls
						// through to page 0; for example, view_tab_three gives page 2.
						int pos = 0;
						switch (checkedId) {
						case R.id.view_tab_two:
							pos = 1;
							break;
						case R.id.view_tab_three:
							pos = 2;
							break;
						case R.id.view_tab_four:
							pos = 3;
							break;
						default:
							break;
						}
						mHomeworkVp.setCurrentItem(pos);
					}
				});

		// The adapter and its four pages are built only once, so a second initControl call would
		// not add duplicate pages.
		if (mFragmentAdapter == null) {
			mFragmentAdapter = new BaseFragmentPagerAdapter(
					getSupportFragmentManager());
			addFragment(new HomeWorkListFragment(), UNCOMPLETEHOMEWORK);
			addFragment(new HomeWorkListFragment(), UNCOMMITHOMEWORK);
			addFragment(new HomeWorkListFragment(), COMMITEDHOMEWORK);
			addFragment(new HomeWorkListFragment(), RETURNHOMEWORK);
		}
		// With four pages, a limit of three on each side keeps every page attached once it has
		// been created.
		mHomeworkVp.setOffscreenPageLimit(3);
		mHomeworkVp.setAdapter(mFragmentAdapter);
		mHomeworkVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int pos) {

			}

			@Override
			public void onPageScrolled(int pos, float offset, int arg2) {

			}

			@Override
			public void onPageSelected(int pos) {
				// Checking a tab here fires the checked-change listener above, which calls
				// setCurrentItem for the page already shown.
				switch (pos) {
				case 0:
					mHomeworkTabs.check(R.id.view_tab_one);
					break;
				case 1:
					mHomeworkTabs.check(R.id.view_tab_two);
					break;
				case 2:
					mHomeworkTabs.check(R.id.view_tab_three);
					break;
				case 3:
					mHomeworkTabs.check(R.id.view_tab_four);
					break;
				default:
					break;
				}
			}
		});

		// Starts on the first tab and, through the checked-change listener, on page 0.
		mHomeworkTabs.check(R.id.view_tab_one);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		// Orientation is fixed before super.onCreate and setContentView, so the layout is built in
		// portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework);

		findControl();
		initControl();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNetworkResult(int message, Object arg1) {
	}
}
