/*
 * Builds the exam screen in onCreate. findControl must run first, because initControl uses the
 * views it looks up. initControl makes the back button call finish, links each radio button to a
 * pager page and each page back to its button, and fills the pager with two ExamFragment pages
 * built with (0, 0) and (2, 0). Each time a page is selected, setTabChanged tells every
 * BaseFragment page whether it is now the current one.
 */
package com.hb.aconstructor.ui.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.hb.aconstructor.ui.BaseFragment;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseFragmentPagerAdapter;

/**
 * Two-tab screen whose RadioGroup and ViewPager mirror each other: the open exams and the exam
 * history, added through addItemFragment.
 */
public class MyExamActivity extends BaseFragmentActivity {
    private CustomTitleBar mViewTitleBar; // 顶部
    private RadioGroup mRdgTab; // 标签
    private ViewPager mVpContent; // 滑动控件

    private BaseFragmentPagerAdapter mTabAdapter; // 滑动数据适配器

    private void findControl() {
        mViewTitleBar = (CustomTitleBar) findViewById(R.id.view_titleBar);
        mRdgTab = (RadioGroup) findViewById(R.id.rdg_tab);
        mVpContent = (ViewPager) findViewById(R.id.vp_exam_tabs_content);
    }

    private void initControl() {
        mViewTitleBar.setCenterText(getString(R.string.myexam));
        mViewTitleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
        mViewTitleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {

            @Override
            public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
                    finish();
                }
            }
        });

        mRdgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the two tab buttons is ignored.
                switch (checkedId) {
                    case R.id.view_tab_left:
                        mVpContent.setCurrentItem(0);
                        break;
                    case R.id.view_tab_right:
                        mVpContent.setCurrentItem(1);
                        break;
                }

            }
        });

        // The adapter must exist before addItemFragment, which adds nothing when it is null.
        if (null == mTabAdapter) {
            mTabAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        }
        addItemFragment(new ExamFragment(0, 0));
        addItemFragment(new ExamFragment(2, 0));

        // A limit of 1 keeps the second of the two pages alive while the first is shown.
        mVpContent.setOffscreenPageLimit(1);
        mVpContent.setAdapter(mTabAdapter);
        mVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Checking a button fires the checked listener above, which sets the
                        // current item to the page that is already selected.
                        mRdgTab.check(R.id.view_tab_left);
                        break;
                    case 1:
                        mRdgTab.check(R.id.view_tab_right);
                        break;

                }
                setTabChanged();
            }
        });

        // Selects the left tab at start; through the checked listener this moves the pager to page
        // 0.
        mRdgTab.check(R.id.view_tab_left);
    }

    private void setTabChanged() {
        if (mVpContent == null) {
            return;
        }

        int position = mVpContent.getCurrentItem();
        // Pages that are not BaseFragment are skipped and receive no selection call.
        for (int i = 0; i < mTabAdapter.getCount(); i++) {
            Fragment fragment = mTabAdapter.getItem(i);
            if (fragment instanceof BaseFragment) {
                if (i == position) {
                    ((BaseFragment) fragment).onSelectedFragment(true);
                } else {
                    ((BaseFragment) fragment).onSelectedFragment(false);
                }
            }
        }
    }

    /**
     * 添加到viewpager数据集
     * @param ubf
     * @return
     */
    protected BaseFragment addItemFragment(BaseFragment ubf) {
        // A null fragment, or no adapter yet, adds nothing; the fragment is still returned so the
        // caller can keep a reference to it.
        if (null != ubf) {
            if (null != mTabAdapter) {
                mTabAdapter.addTab(ubf);
            }
        }
        return ubf;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myexam_index);
        findControl();
        initControl();
    }

    @Override
    protected void onNetworkResult(int what, Object obj) {

    }
}
