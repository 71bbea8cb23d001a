/*
 * Abstract LinearLayout base for the reader's bottom panels. Subclasses call initView to inflate
 * their layout into this view, keeping the result in bottomView, and read the current document
 * through mFragment, which setFragment supplies.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * 底部控制基类
 *
 */
public abstract class PageBottomSideBaseView extends LinearLayout {
    protected StudyViewBaseFragment mFragment;
    /**
     * 底部控制View
     */
    protected View bottomView;

    public PageBottomSideBaseView(Context context) {
        super(context);
    }

    public PageBottomSideBaseView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public PageBottomSideBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StudyViewBaseFragment getFragment() {
        return mFragment;
    }

    protected void initView(Context context, int layoutId) {
        // With a non-null root the inflated layout is attached to this view, and the returned
        // bottomView is this view itself.
        bottomView = LayoutInflater.from(context).inflate(layoutId, this);
    }

    /**
     * 设置当前显示的fragment
     *
     * @param mFragment
     */
    public void setFragment(StudyViewBaseFragment mFragment) {
        // A null argument is ignored, so the previously set fragment stays in place.
        if (null != mFragment) {
            this.mFragment = mFragment;
        }
    }
}
