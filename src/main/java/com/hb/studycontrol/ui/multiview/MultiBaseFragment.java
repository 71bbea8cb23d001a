/*
 * Gives the hand-out panels shown inside the multi-view a common base. Every playback query
 * answers as if nothing is playing: false, position 0 and length 0. The study control calls and
 * setData do nothing unless a subclass overrides them. onCreateView builds the view through the
 * parent class and then calls initControl, so a subclass can wire its controls in initControl once
 * the base view exists.
 */
package com.hb.studycontrol.ui.multiview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

import java.util.List;

/**
 * 多层显示平面基础类
 */

public class MultiBaseFragment extends StudyViewBaseFragment {
    private View view;
    protected FrameLayout mLayoutHandOutCore;
    protected FrameLayout mLayoutHandOutStatus;
    protected View mHandOutCoreView;
    protected View mHandOutStatusView;

    @Override
    public void initStudyPlay(String userId, String classId
            , int courseInfoId, String recordId) {
    }

    @Override
    public void initStudyPlay(String userId, String classId
            , int courseInfoId, String recordId, List<MarkerModel> marker) {
    }

    @Override
    public void onPlayUrlEmptyEvent() {

    }

    @Override
    public boolean isPlaying() {
        // A hand-out panel reports itself as not playing unless a subclass overrides this.
        return false;
    }

    @Override
    public int getCurPosition() {
        return 0;
    }

    @Override
    public int getLength() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void startStudy() {

    }

    @Override
    public void pauseStudy() {

    }

    @Override
    public void stopStudy() {

    }

    @Override
    public boolean seek(int seekParam) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the parent has built the view, and on every onCreateView call, so initControl
        // must tolerate being called again when the view is recreated.
        initControl();
        return v;
    }

    /**
     * MultiViewFragment.setHandOutData calls this with the selected hand-out just before
     * committing the panel into the hand-out container; the base keeps nothing.
     */
    public void setData(HandOutModel data) {

    }

    public void initControl() {

    }
}
