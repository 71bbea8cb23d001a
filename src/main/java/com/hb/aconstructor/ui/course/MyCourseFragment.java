/*
 * Shows three course lists as pages of a ViewPager kept in step with a three-button RadioGroup:
 * checking a radio moves the pager, and selecting a page checks the matching radio and then tells
 * every page whether it is now shown. The fragment is on the default EventBus from view setup
 * until onDestroy, so another screen can pick the tab by posting to the .SET_MY_COURSE_SELECT_ITEM
 * tag. The adapter and its pages are built once per fragment instance.
 */
package com.hb.aconstructor.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.hb.aconstructor.ui.BaseFragment;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseFragmentPagerAdapter;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class MyCourseFragment extends BaseFragment
{
    private RadioGroup mRdgTab;
    private ViewPager mVpContent;
    private BaseFragmentPagerAdapter mTabAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.mycourse_index, null);
        findControl(view);
        initControl();

        return view;
    }

    @Override
    protected void onNetworkResult(int what, Object data)
    {

    }

    private void findControl(View view)
    {
        mRdgTab = (RadioGroup) view.findViewById(R.id.rdg_tab);
        mVpContent = (ViewPager) view.findViewById(R.id.vp_tabs_content);
    }

    private void initControl()
    {
        // Needed before setCourseSelectItem can receive events; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        mRdgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Radio ids map to pager positions left 0, middle 1, right 2, and any other id
                // leaves the pager alone. When the page changes, onPageSelected checks the same
                // radio again, which RadioGroup ignores because it is already checked, so the two
                // listeners do not loop.
                switch (checkedId) {
                    case R.id.view_tab_left:
                        mVpContent.setCurrentItem(0);
                        break;
                    case R.id.view_tab_middle:
                        mVpContent.setCurrentItem(1);
                        break;
                    case R.id.view_tab_right:
                        mVpContent.setCurrentItem(2);
                        break;
                    default:
                }
            }
        });

        if (mTabAdapter == null) {
            // The child fragment manager makes the pages belong to this fragment rather than to
            // the activity.
            mTabAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager());
            // Page order is the order added: position 0, then 1, then 2. A rebuilt view keeps the
            // adapter and its pages.
            addItemFragment(new CourseFragment(1));
            addItemFragment(new ElectiveCourseFragment(3));
            addItemFragment(new CourseFragment(2));
        }

        // With a limit of 2, all three pages stay alive whichever one is shown, so switching tabs
        // does not rebuild the others.
        mVpContent.setOffscreenPageLimit(2);
        mVpContent.setAdapter(mTabAdapter);

        mVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // This is the inverse of the radio mapping; once the radio is in sync, every page
                // is told its selection state.
                switch (position) {
                    case 0:
                        mRdgTab.check(R.id.view_tab_left);
                        break;
                    case 1:
                        mRdgTab.check(R.id.view_tab_middle);
                        break;
                    case 2:
                        mRdgTab.check(R.id.view_tab_right);
                        break;
                    default:
                }
                setTabChanged();
            }
        });

        // The screen starts on the left tab, and this changes nothing if the left radio is already
        // checked.
        mRdgTab.check(R.id.view_tab_left);
    }

    /**
     * The course lists post "2" for the elective list (status 3, the middle tab) and "1" for the
     * status-2 list (the right tab); any other value selects the left tab. Checking a radio fires
     * onCheckedChanged, which moves the pager.
     */
    @Subcriber(tag = ".SET_MY_COURSE_SELECT_ITEM")
    private void setCourseSelectItem(String selectItme)
    {
        if (selectItme.equals("2")) {
            mRdgTab.check(R.id.view_tab_middle);// 选修课程
        } else if (selectItme.equals("1")) {
            mRdgTab.check(R.id.view_tab_right);// 加学
        } else {
            mRdgTab.check(R.id.view_tab_left);// 必修
        }
    }

    /**
     * Adds only when both the page and the adapter exist, which here is only during the one-time
     * adapter setup; the argument is returned either way, null included.
     */
    protected BaseFragment addItemFragment(BaseFragment fragment)
    {
        if (fragment != null && mTabAdapter != null) {
            mTabAdapter.addTab(fragment);
        }
        return fragment;
    }

    /**
     * Calls onSelectedFragment(true) on the current page and false on the rest, so with page 1
     * shown, pages 0 and 2 get false. Pages that are not BaseFragment are skipped.
     */
    private void setTabChanged()
    {
        if (mVpContent == null) {
            return;
        }
        int selcte = mVpContent.getCurrentItem();
        for (int i = 0; i < mTabAdapter.getCount(); i++) {
            Fragment tempFragment = mTabAdapter.getItem(i);
            if (tempFragment instanceof BaseFragment) {
                BaseFragment fragment = ((BaseFragment) tempFragment);
                if (i == selcte) {
                    fragment.onSelectedFragment(true);
                } else {
                    fragment.onSelectedFragment(false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSelectedFragment(boolean curSelected)
    {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
