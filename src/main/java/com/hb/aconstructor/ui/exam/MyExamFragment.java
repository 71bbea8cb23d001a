/*
 * Fragment form of the two-tab exam screen. Its title and tab labels depend on model: 0 means
 * exams, and any other value means exercises. The two ExamFragment pages are kept in fields so
 * that refreshData can pass a reload to both. setModel must be called before the view is created,
 * because initControl reads model both to pick the strings and to build the pages. The pages are
 * placed in the child fragment manager and are built only once, so a rebuilt view reuses them.
 */
package com.hb.aconstructor.ui.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hb.aconstructor.ui.BaseFragment;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseFragmentPagerAdapter;

public class MyExamFragment extends com.hb.aconstructor.ui.BaseFragment {
    private CustomTitleBar mViewTitleBar; // 顶部
    private RadioGroup mRdgTab; // 标签
    private RadioButton mRbLeft; // 标签选项
    private RadioButton mRbRight; // 标签选项
    private ViewPager mVpContent; // 滑动控件

    /** 考试列表 **/
    private ExamFragment mExamFragment;
    /** 考试历史 **/
    private ExamFragment mExamHistoryFragment;

    private BaseFragmentPagerAdapter mTabAdapter; // 滑动数据适配器

    /** 0考试，其他为练习 */
    private int model;

    private void findControl(View v) {
        mViewTitleBar = (CustomTitleBar) v.findViewById(R.id.view_titleBar);
        mRdgTab = (RadioGroup) v.findViewById(R.id.rdg_tab);
        mVpContent = (ViewPager) v.findViewById(R.id.vp_exam_tabs_content);
        // The buttons are looked up inside the radio group, not the whole view.
        mRbLeft = (RadioButton) mRdgTab.findViewById(R.id.view_tab_left);
        mRbRight = (RadioButton) mRdgTab.findViewById(R.id.view_tab_right);
    }

    private void initControl() {
        if (model == 0) {
            mViewTitleBar.setCenterText(getString(R.string.myexam));
            mRbLeft.setText(getString(R.string.exam_list));
            mRbRight.setText(getString(R.string.exam_history));
        } else {
            mViewTitleBar.setCenterText(getString(R.string.myexercise));
            mRbLeft.setText(getString(R.string.exercise_list));
            mRbRight.setText(getString(R.string.exercise_history));
        }

        // The left title button is blank and disabled, and its click handler does nothing, so this
        // screen offers no back action.
        mViewTitleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_TEXT);
        mViewTitleBar.setLeftButtonText("");
        mViewTitleBar.setLeftEnable(false);
        mViewTitleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {

            @Override
            public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
                }
            }
        });

        mRdgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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

        if (null == mTabAdapter) {
            mTabAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager());

            // The first argument is 0 for the open list and 2 for the history. Both pages share
            // the same model. A rebuilt view keeps the adapter and its pages.
            mExamFragment = new ExamFragment(0, model);
            mExamHistoryFragment = new ExamFragment(2, model);

            addItemFragment(mExamFragment);
            addItemFragment(mExamHistoryFragment);
        }

        // A limit of 2 covers both pages, so neither is released while the other is shown.
        mVpContent.setOffscreenPageLimit(2);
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
                        mRdgTab.check(R.id.view_tab_left);
                        break;
                    case 1:
                        mRdgTab.check(R.id.view_tab_right);
                        break;

                }
                // Runs after the matching radio button is checked, so every page learns whether it
                // is now current.
                setTabChanged();
            }
        });

        mRdgTab.check(R.id.view_tab_left);
    }

    private void setTabChanged() {
        if (mVpContent == null) {
            return;
        }

        int position = mVpContent.getCurrentItem();
        // Pages that are not BaseFragment are skipped.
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

    /**
     * 设置是否练习
     * @param model 0考试，其他为练习
     */
    public void setModel(int model) {
        // Takes effect on the next onCreateView for the title and labels. Pages that already exist
        // keep the model they were built with and see a new one only through refreshData.
        this.model = model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.myexam_index, null);
        findControl(v);
        initControl();
        return v;
    }

    @Override
    protected void onNetworkResult(int what, Object obj) {
    }

    @Override
    public void onSelectedFragment(boolean isVisible) {

    }

    /**
     * 
     * 刷新数据
     */
    public void refreshData() {

        // Before the first view is created the pages do not exist yet, and nothing is refreshed.
        if (mExamFragment != null) {
            mExamFragment.refreshData(model);
        }

        if (mExamHistoryFragment != null) {
            mExamHistoryFragment.refreshData(model);
        }
    }
}
