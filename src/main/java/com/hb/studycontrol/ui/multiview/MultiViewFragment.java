/*
 * Hosts a video player on one layer and a switchable hand-out panel on a layer above it. The
 * layout is inflated once and reused. onResume creates the VideoPlayerFragment in the child
 * fragment manager only once, handing it the parameters stored earlier by setData along with
 * listeners and settings held by the base class. Playback queries and study controls are forwarded
 * to that player, with fallback values while it does not exist. setHandOutData picks a panel by
 * hand-out type and swaps it into the hand-out container, which onHandOutShow reveals or hides; it
 * depends on fm, which is assigned only in onResume.
 */
package com.hb.studycontrol.ui.multiview;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.ui.ErrorView.ErrorViewFragment;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.pdfreader.PdfViewerFragment;
import com.hb.studycontrol.ui.picture.PictureViewFragment;
import com.hb.studycontrol.ui.videoplayer.VideoPlayerFragment;
import com.hb.studycontrol.ui.webview.WebViewFragment;

import java.util.List;

/**
 * 多层显示界面
 */

public class MultiViewFragment extends StudyViewBaseFragment {
    private View view;
    /**
     * Starts INVISIBLE in initView, and only onHandOutShow changes that.
     */
    private View mHandOutView;  //平面课件layout
    /**
     * Child fragment manager, assigned only in onResume; while it is null, setHandOutData returns
     * without committing anything.
     */
    private FragmentManager fm;
    /**
     * Null until the first onResume, so every forwarding method checks it before calling through.
     */
    private VideoPlayerFragment mVideoPlayerFragment;
    private VideoPlayerFragment mVideoPlayerHandOutFragment;
    private PdfViewerFragment mPdfViewerFragment;  //平面基类(pdf)
    private PictureViewFragment mPictureViewFragment;  //平面基类(图片)
    private WebViewFragment mWebViewFragment;  //平面基类(网页)
    /**
     * One ErrorViewFragment, created lazily and shared by types 3 and 5 and by web hand-outs whose
     * URL does not qualify.
     */
    private MultiBaseFragment mErrorViewFragment;  //平面基类(错误页面)
    /**
     * Panel chosen by the latest setHandOutData call; reset to null at its start so the pdf case,
     * which commits its own transaction, skips the common commit at the end.
     */
    private MultiBaseFragment mMultiBaseFragment;  //平面基类

    public void initView(View v) {
        mHandOutView = v.findViewById(R.id.fl_handout_player);
        // INVISIBLE keeps the container's space in the layout while it is hidden.
        mHandOutView.setVisibility(View.INVISIBLE);
    }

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
        // Reports false until onResume has created the player.
        return mVideoPlayerFragment == null ? false : mVideoPlayerFragment.isPlaying();
    }

    @Override
    public int getCurPosition() {
        return mVideoPlayerFragment == null ? 0 : mVideoPlayerFragment.getCurPosition();
    }

    @Override
    public int getLength() {
        return mVideoPlayerFragment == null ? 0 : mVideoPlayerFragment.getLength();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mVideoPlayerFragment == null ? false :mVideoPlayerFragment.onKeyDown(keyCode, event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("home", "MultiViewFragment");

        // The view is cached in the field; on later calls it is first detached from its old
        // parent, because a view that still has a parent cannot be added to another container.
        if (view == null) {
            view = inflater.inflate(R.layout.multi_view_fg, null);
            initView(view);
        } else {
            ViewGroup group = (ViewGroup) view.getParent();
            if (group != null) {
                group.removeView(view);
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check limits this setup to the first resume; later resumes keep the same player
        // and the data it was given.
        if (mVideoPlayerFragment == null) {
            mVideoPlayerFragment = new VideoPlayerFragment();
            fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fl_video_player, mVideoPlayerFragment);
            transaction.commit();
            // These setters run right after commit, which is asynchronous, so they reach the
            // fragment object before it is attached.
            mVideoPlayerFragment.setStudyViewFactoryFragment(getStudyViewFactoryFragment());
            mVideoPlayerFragment.setImgLogo(mImgLogo);
            mVideoPlayerFragment.setParamShareable(isParamShareable());
            mVideoPlayerFragment.setParamChapterList(getParamChapterList());
            mVideoPlayerFragment.setOnHandOutSelectedListener(mHandOutSelectedListener);
            mVideoPlayerFragment.setOnCourseWareProgressUpdateListener(mCourseWareProgressUpdateListener);
            mVideoPlayerFragment.setOnCourseWareChangeListener(mCourseWareChangeListener);
            // Passes the values stored by setData, so setData has to come before the first
            // onResume for the player to get them.
            mVideoPlayerFragment.setData(mParamUserId, mParamClassId, mParamCourseId, mParamCourseWareId, mParamCoursewareListResultData, mParamIsTest, mScreenChangeEnable, mIsFirstPlay, mMarker);
        }

    }

    @Override
    public void setData(String userId, String classId, String courseId, String recordId, GetCourseResourceInfoResultData coursewareListResultData, boolean paramIsTest, boolean screenChangeEnable, boolean isFirstPlay) {
        // Only stores the values; nothing reaches the player until onResume builds it.
        mParamUserId = userId;
        mParamClassId = classId;
        mParamCourseId = courseId;
        mParamCourseWareId = recordId;
        mParamCoursewareListResultData = coursewareListResultData;
        mParamIsTest = paramIsTest;
        mScreenChangeEnable = screenChangeEnable;
        mIsFirstPlay = isFirstPlay;
    }

    @Override
    public void startStudy() {
        if(mVideoPlayerFragment != null){
            mVideoPlayerFragment.startStudy();
        }
    }

    @Override
    public void pauseStudy() {
        if(mVideoPlayerFragment != null){
            mVideoPlayerFragment.pauseStudy();
        }
    }

    public void onHandOutShow(boolean isShow) {
        // Does nothing before initView has found the container.
        if (mHandOutView != null) {
            if (!isShow) {
                mHandOutView.setVisibility(View.INVISIBLE);


            } else {
                mHandOutView.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public boolean seek(int progress) {
        // Returns false when no player exists yet, so a seek before onResume reports failure.
        return mVideoPlayerFragment == null ? false : mVideoPlayerFragment.seek(progress);
    }

    @Override
    public void stopStudy() {
        if(mVideoPlayerFragment != null){
            mVideoPlayerFragment.stopStudy();
        }
    }

    @Override
    public void onSelectedFragment(boolean selected) {
        // Forwards the selection state only when the player exists.
        if (mVideoPlayerFragment != null) {
            mVideoPlayerFragment.onSelectedFragment(selected);
        }
    }

    /**
     * 设置平面课件数据
     */
    public void setHandOutData(HandOutModel model) throws Exception {
        // A null model throws before any state changes, so the current panel stays in place.
        if (model == null) {
            throw new Exception("model 不能为空");
        }
        Log.d("MultiViewFragment", "setHandOutData()");
        mMultiBaseFragment = null;
        // Type 4 gives pdf, 2 picture, 1 web, and 3 or 5 the error page; any other value leaves
        // mMultiBaseFragment null, so nothing is replaced.
        switch (model.getType()) {
            case 4:  //pdf类型

                if (mPdfViewerFragment == null) {
                    mPdfViewerFragment = new PdfViewerFragment();
                }
                // The pdf case commits its own transaction and passes the URL through playHandOut
                // instead of setData.
                mPdfViewerFragment.setHandOutType(true);
                // Before onResume the viewer is configured but never shown, and the method returns
                // quietly.
                if (fm == null) {
                    return;
                }
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fl_handout_player, mPdfViewerFragment);
                transaction.commit();
                // Called right after commit, before the transaction has actually run.
                mPdfViewerFragment.playHandOut(model.getPlayUrl());
                break;
            case 3:
                if (mErrorViewFragment == null) {
                    // The flag is set only when the shared error page is first created.
                    mErrorViewFragment = new ErrorViewFragment();
                    ((ErrorViewFragment) mErrorViewFragment).setFlag(1);
                }
                mMultiBaseFragment = mErrorViewFragment;
                break;
            case 5:
                if (mErrorViewFragment == null) {
                    mErrorViewFragment = new ErrorViewFragment();
                    ((ErrorViewFragment) mErrorViewFragment).setFlag(1);
                }
                mMultiBaseFragment = mErrorViewFragment;
                break;
            case 2:  //图片类型
                if (mPictureViewFragment == null) {
                    mPictureViewFragment = new PictureViewFragment();
                }
                mMultiBaseFragment = mPictureViewFragment;
                break;
            case 1:  //网页类型
                String playUrl = model.getPlayUrl();
                // A URL holding "htm" gives the web view: "a/index.htm", "a/index.html?p=1" do,
                // "a/p.php" and a null URL give the error page.
                if (playUrl != null && playUrl.lastIndexOf("htm") >= 0) {
                    if (mWebViewFragment == null) {
                        mWebViewFragment = new WebViewFragment();
                    }
                    mMultiBaseFragment = mWebViewFragment;
                } else {
                    if (mErrorViewFragment == null) {
                        mErrorViewFragment = new ErrorViewFragment();
                        ((ErrorViewFragment) mErrorViewFragment).setFlag(1);
                    }
                    mMultiBaseFragment = mErrorViewFragment;
                }
                break;
        }

        // Shared path for the picture, web and error panels: setData gives the panel the model,
        // then the panel replaces whatever occupied the hand-out container, including a pdf
        // viewer.
        if (mMultiBaseFragment != null) {
            if (fm == null) {
                // Without fm the chosen panel is recorded but never receives the data.
                return;
            }
            mMultiBaseFragment.setData(model);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fl_handout_player, mMultiBaseFragment);
            transaction.commit();
        }
    }
}
