/*
 * Shows a one-time guide of three full-screen images and records that the guide has been seen.
 * onCreate leaves at once unless the stored first-start flag is below 1. Otherwise it builds one
 * ImageView per drawable, hands them to the pager and jumps to the page given by PARAM_INDEX. Each
 * finish() call stores the app version code as the flag, so later launches skip the guide.
 * Reaching the page that triggers the listener opens project selection, and its return closes the
 * guide.
 */
package com.hb.aconstructor.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.hb.aconstructor.biz.conf.AppConfigManager;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.account.SelectProjectActivity;
import com.hb.ahjj.R;
import com.hb.common.android.view.ViewPager_Help;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class HelpActivity extends BaseFragmentActivity {
	private int[] mViewId = {
			R.drawable.ic_guide_one,
			R.drawable.ic_guide_two,
			R.drawable.ic_guide_three,
	};
	
	private ViewPager_Help mViewPager;
	
	public static final String PARAM_INDEX = ".param_index";
	public static final int HELPACTIVITY_CODE = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		// A user who has already seen the guide never sees it, but finish() here still rewrites
		// the flag and sets the result.
		if (!isFirstLauncher()) {
			finish();
			return;
		}
		findControl();
		initControl();
		
		// A missing extra gives 0 and shows the first image; out-of-range values are clamped by
		// setCurrentItem.
		int index = getIntent().getIntExtra(PARAM_INDEX, 0);
		setCurrentItem(index);
	}

	public static boolean isFirstLauncher() {

		// True while the stored flag is below 1. finish() always stores at least 1, so a version
		// code of 0 is saved as 1 and this returns false afterwards.
		return AppConfigManager.getInstance().getFirstStartFlag() < 1;
	}

	/**
	 * 上一页
	 */
	private void onFlingLeft() {
		setCurrentItem(mViewPager.getCurrentItem() - 1);
	}

	/**
	 * 下一页
	 */
	private void onFlingRight() {
		setCurrentItem(mViewPager.getCurrentItem() + 1);
	}

	/**
	 * Clamps into 0..count-1 before moving: with three images, -1 becomes 0 and 5 becomes 2.
	 * Returns quietly if the pager has not been found yet.
	 */
	private void setCurrentItem(int index) {
		if (mViewPager == null) {
			return;
		}
		if (index < 0) {
			index = 0;
		}
		if (index >= mViewPager.getCount()) {
			index = mViewPager.getCount() - 1;
		}
		mViewPager.setCurrentItem(index);
	}

	protected void findControl() {
		mViewPager = (ViewPager_Help) findViewById(R.id.viewPager_display);
	}

	
	@Override
	public void finish() {
		try {
			// If the package lookup fails, the flag is not written and the guide shows again on
			// the next launch.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			int versionCode = packageInfo.versionCode;
			if (versionCode < 1) {
				versionCode = 1;
			}
			AppConfigManager.getInstance().setFirstStartFlag(versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Replaces any earlier setResult, including the RESULT_OK set in onActivityResult.
		setResult(HELPACTIVITY_CODE);
		super.finish();
	}

	protected void initControl() {
		// Registering lets close() receive ".CLOSE_HELP"; onDestroy unregisters.
		EventBus.getDefault().register(this);
		
		mViewPager.setOnPageChangeListener(new ViewPager_Help.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0, int arg1) {
				// Fires only when the first argument is one less than the second, e.g. 2 and 3.
				// Request code 200 is matched in onActivityResult.
				if (arg0 == arg1 - 1) {
					Intent intent = new Intent(HelpActivity.this, SelectProjectActivity.class);
					startActivityForResult(intent, 200);
				}
			}
		});

		List<ImageView> views = new ArrayList<ImageView>();
		for (int i = 0; i < mViewId.length; i++) {
			ImageView view = new ImageView(this);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setImageResource(mViewId[i]);
			views.add(view);
		}
		mViewPager.setData(views);
		
		mViewPager.setViewPointVisibility(View.GONE);
	}

	@Subcriber(tag = ".CLOSE_HELP")
	private void close(String s) {
		// Also closes the welcome screen, through its ".CLOSE_WELCOME" subscriber, before this
		// guide finishes.
		EventBus.getDefault().post("", ".CLOSE_WELCOME");
		finish();
	}

	@Override
	protected void onNetworkResult(int id, Object result) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from project selection, a cancel included, closes the guide.
		if (requestCode == 200) {
			setResult(Activity.RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
