/*
 * Base for fragments that host tabs. Child fragments are kept in a BaseFragmentPagerAdapter built
 * on the child fragment manager, and activity results and account-change notices are passed on to
 * every tab.
 */
package com.hb.aconstructor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hb.common.android.view.BaseFragmentPagerAdapter;

import java.util.List;

public abstract class BaseTabFragment extends BaseFragment {
	protected BaseFragmentPagerAdapter mTabAdapter;

	protected BaseFragment addItemFragment(BaseFragment fragment) {
		if (fragment != null) {
			// A null fragment is not added, and null is returned.
			mTabAdapter.addTab(fragment);
		}
		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mTabAdapter == null)
			return;
		List<Fragment> list = mTabAdapter.getTabData();
		for (Fragment fragment : list) {
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An adapter that a subclass has already set is kept.
		if (mTabAdapter == null) {
			mTabAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager());
		}
	}

	@Override
	public void onReceiveChangedAccountMSG(int state) {
		super.onReceiveChangedAccountMSG(state);
		if (mTabAdapter == null)
			return;
		List<Fragment> list = mTabAdapter.getTabData();
		for (Fragment fragment : list) {
			// Only tabs that are BaseFragment instances receive the notice.
			if (fragment != null && fragment instanceof BaseFragment) {
				((BaseFragment) fragment).onReceiveChangedAccountMSG(state);
			}
		}
	}
}
