/*
 * Backs a ViewPager with a list of fragments that only grows. Position i is the i-th fragment
 * added.
 */
package com.hb.common.android.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 页面适配器, 页面依次由 addTab 加入
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order of addition is the page order; nothing here removes entries.
     */
    private final List<Fragment> mTabData = new ArrayList<>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addTab(Fragment fragment) {
        mTabData.add(fragment);
        // Notifying lets the ViewPager pick up the new page count at once.
        notifyDataSetChanged();
    }

    public List<Fragment> getTabData() {
        // Returns the live list, so changing it directly skips notifyDataSetChanged.
        return mTabData;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment saved for the position, so
        // each stored fragment is handed over once and then reused.
        return mTabData.get(position);
    }

    @Override
    public int getCount() {
        return mTabData.size();
    }
}
