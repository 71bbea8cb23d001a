/*
 * Hosts the main four-tab screen of class, exercise, exam and personal pages in a pager kept in
 * step with a radio group. Checking a button moves the pager. Selecting a page checks the matching
 * button and tells every BaseFragment whether it is now the visible one. The two middle tabs open
 * only when the current class allows app study. Event-bus subscriptions refresh the exam and
 * exercise lists after a class change or a submitted answer. The back key needs two presses within
 * two seconds to exit, and the four fragments are saved and restored under fixed keys.
 */
package com.hb.aconstructor.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.hb.aconstructor.HBAConstructorApplication;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.model.classes.ClassModel;
import com.hb.aconstructor.ui.BaseFragment;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.account.PersonFragment;
import com.hb.aconstructor.ui.classes.ClassFrament;
import com.hb.aconstructor.ui.exam.MyExamFragment;
import com.hb.aconstructor.ui.exercise.MyExerciseFragment;
import com.hb.aconstructor.ui.homework.HomeWorkPopupWindow;
import com.hb.aconstructor.ui.widget.NoScrollViewPager;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseFragmentPagerAdapter;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class MainActivity extends BaseFragmentActivity {

	private NoScrollViewPager mVpContent;
	private RadioGroup mRdgTab;
	private BaseFragmentPagerAdapter mTabAdapter;
	private Context mContext;
	/**
	 * Stays 0 until the first back press, so the first press always shows the hint.
	 */
	private long exitTime = 0;


	private ClassFrament mClassFragment;
	private MyExerciseFragment mMyExerciseFragment;
	private MyExamFragment mMyExamFragment;
	private PersonFragment mPersonFragment;

	private HomeWorkPopupWindow mExameNeedPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findControl();
		initControl();
	}

	private void findControl() {
		mRdgTab = (RadioGroup) findViewById(R.id.rdg_tab);
		mVpContent = (NoScrollViewPager) findViewById(R.id.vp_tabs_content);

	}

	private void initControl() {
		mContext = MainActivity.this;
		EventBus.getDefault().register(this);

		if (mTabAdapter == null) {
			mTabAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
		}

		// Adding order fixes the page indexes used below: 0 class, 1 exercise, 2 exam, 3 person.
		// The setModel values 1 and 0 are the numbers the ".SUBMIT_EXAM_ANSWER_SUCCESS" handler
		// uses to pick which list to refresh.
		mClassFragment = new ClassFrament();
		addItemFragment(mClassFragment);
		mMyExerciseFragment = new MyExerciseFragment();
		mMyExerciseFragment.setModel(1);
		addItemFragment(mMyExerciseFragment);
		mMyExamFragment = new MyExamFragment();
		mMyExamFragment.setModel(0);
		addItemFragment(mMyExamFragment);
		mPersonFragment = new PersonFragment();
		addItemFragment(mPersonFragment);
		// A limit of 4 covers all other pages, so none of the four fragments is torn down while
		// off screen.
		mVpContent.setOffscreenPageLimit(4);
		mVpContent.setAdapter(mTabAdapter);

		mRdgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {

				case R.id.view_tab_left:
					mVpContent.setCurrentItem(0);
					break;
				case R.id.view_tab_middle_one:
					// Each middle tab checks the current class every time it is chosen. When app
					// study is off, a toast is shown and the pager stays where it was.
					if (!HBAConstructorEngine.getInstance().getCurrentClass().getAppEnabled()) {
						ToastUtil.showToast(MainActivity.this, "本班仅支持web侧学习，请打开电脑学习吧。");
					} else {
						mVpContent.setCurrentItem(1);
					}
					break;
				case R.id.view_tab_middle_two:
					if (!HBAConstructorEngine.getInstance().getCurrentClass().getAppEnabled()) {
						ToastUtil.showToast(MainActivity.this, "本班仅支持web侧学习，请打开电脑学习吧。");
					} else {
						mVpContent.setCurrentItem(2);
					}
					break;
				case R.id.view_tab_right:
					mVpContent.setCurrentItem(3);
					break;
				}

			}
		});
		mVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					// Keeps the radio group in step when the page changes. RadioGroup.check on the
					// button already checked raises no change, so the two listeners do not call
					// each other in a loop.
					mRdgTab.check(R.id.view_tab_left);
					break;
				case 1:
					mRdgTab.check(R.id.view_tab_middle_one);
					break;
				case 2:
					mRdgTab.check(R.id.view_tab_middle_two);
					break;
				case 3:
					mRdgTab.check(R.id.view_tab_right);
					break;
				}

				// Runs after every page selection, whatever caused it, so fragments always learn
				// their visibility.
				setTabChanged();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Checking the first button last fires the radio listener above and shows page 0.
		mRdgTab.check(R.id.view_tab_left);
	}

	/**
	 * Returns null for a null fragment. If no adapter exists yet, it returns the fragment without
	 * adding it, so mTabAdapter must be created first.
	 */
	protected BaseFragment addItemFragment(BaseFragment fragment) {
		if (fragment == null) {
			return null;
		}
		if (mTabAdapter == null) {
			return fragment;
		}
		mTabAdapter.addTab(fragment);
		return fragment;
	}

	private void setTabChanged() {
		if (mVpContent == null) {
			return;
		}
		int index = mVpContent.getCurrentItem();
		// Walks every page, so the fragment at the current index gets true and every other
		// BaseFragment gets false; pages that are not BaseFragment are skipped.
		for (int i = 0; i < mTabAdapter.getCount(); i++) {
			Fragment fragment = mTabAdapter.getItem(i);
			if (!(fragment instanceof BaseFragment)) {
				continue;
			}
			if (i == index) {
				((BaseFragment) fragment).onSelectedFragment(true);
			} else {
				((BaseFragment) fragment).onSelectedFragment(false);
			}
		}
	}

	@Override
	protected void onNetworkResult(int id, Object result) {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both halves of a back press are consumed, so the default back handling never closes the
		// activity. The exit check runs once, on key up.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				exitApp();
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	private void exitApp() {
		// 判断2次点击事件时间
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			ToastUtil.showToast(MainActivity.this, getString(R.string.check_again_exit));
			exitTime = System.currentTimeMillis();
		} else {
			HBAConstructorApplication.exitApplication();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// putFragment throws if a fragment is not attached to this FragmentManager. The catch
		// keeps the save from crashing, though fragments after the failing one are then not
		// stored.
		try {
			FragmentManager fm = getSupportFragmentManager();
			if (mClassFragment != null) {
				fm.putFragment(outState, "ClassFragment", mClassFragment);
			}
			if (mMyExamFragment != null) {
				fm.putFragment(outState, "MyExamFragment", mMyExamFragment);
			}
			if (mMyExerciseFragment != null) {
				fm.putFragment(outState, "MyExerciseFragment", mMyExerciseFragment);
			}
			if (mPersonFragment != null) {
				fm.putFragment(outState, "PersonFragment", mPersonFragment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same keys as onSaveInstanceState, so both sides must change together. A missing key
	 * leaves that field as it was.
	 */
	@Override
	protected void restoreInstanceState(Bundle savedInstanceState) {
		super.restoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			FragmentManager fm = getSupportFragmentManager();
			Fragment fragment = fm.getFragment(savedInstanceState, "ClassFragment");
			if (fragment != null) {
				mClassFragment = (ClassFrament) fragment;
			}
			fragment = fm.getFragment(savedInstanceState, "MyExamFragment");
			if (fragment != null) {
				mMyExamFragment = (MyExamFragment) fragment;
			}
			fragment = fm.getFragment(savedInstanceState, "MyExerciseFragment");
			if (fragment != null) {
				mMyExerciseFragment = (MyExerciseFragment) fragment;
			}
			fragment = fm.getFragment(savedInstanceState, "PersonFragment");
			if (fragment != null) {
				mPersonFragment = (PersonFragment) fragment;
			}
		}
	}


	@Subcriber(tag = ".CLASS_CHANGED_UPDATE_EXAMLIST")
	private void onClassChangedUpdateExamListEvent(Object obj) {
		// A class change refreshes both lists, whichever tab is visible.
		if (mMyExamFragment != null) {
			mMyExamFragment.refreshData();
		}
		if (mMyExerciseFragment != null) {
			mMyExerciseFragment.refreshData();
		}
	}
	
	@Subcriber(tag = ".SUBMIT_EXAM_ANSWER_SUCCESS")
	private void onSubmitExamAnswerSuccessEvent(String type) {
		// A null or empty type is ignored. "0" refreshes exams and "1" refreshes exercises,
		// matching the models set in initControl; any other number does nothing.
		if (type == null || "".equals(type)) {
			return;
		}
		
		switch (Integer.valueOf(type)) {
		case 0:
			if (mMyExamFragment != null) {
				mMyExamFragment.refreshData();
			}
			break;
		case 1:
			if (mMyExerciseFragment != null) {
				mMyExerciseFragment.refreshData();
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the subscriptions made in initControl.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 1 rebroadcasts the current class under
		// "class_change" to other subscribers.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				ClassModel currentClassModel = HBAConstructorEngine.getInstance().getCurrentClass();
				EventBus.getDefault().post(currentClassModel, "class_change");
			}
		}
	}


}
