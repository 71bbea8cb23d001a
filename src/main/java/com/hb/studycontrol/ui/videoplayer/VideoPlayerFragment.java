/*
 * Plays video courseware inside a study screen: it picks a player backend for each courseware,
 * wires the player's callbacks into the status view, both control views and the study time
 * service, and blocks seeking past the furthest watched point unless the course is complete or
 * forward seeking is enabled. Setup runs through setData, then initStudyPlay, then the
 * init-finished bus event, then playCourseWare, then startStudy, which starts playback one second
 * later. Lifecycle callbacks release and recover the player and pause or stop the study time
 * service. When screen rotation is enabled, a gravity sensor listener switches between portrait
 * and landscape, and button clicks and the back key can force an orientation that the sensor must
 * respect.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.R;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.biz.StudyTimeService;
import com.hb.studycontrol.net.interfaces.NetworkHandler;
import com.hb.studycontrol.net.model.Event.EventOrientationChanged;
import com.hb.studycontrol.net.model.Event.EventPlayInitFinish;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.ResultObject;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.vplayer.HBVideoPlayerListener;
import com.hb.vplayer.HBVideoPlayerView;
import com.hb.vplayer.PlayerStates;
import com.hb.vplayer.PlayerViewInterface;
import com.hb.vplayer.VideoPlayerManager;
import com.hb.vplayer.baidu.HBVideoPlayerView_BD;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 视频课件
 */
public class VideoPlayerFragment extends StudyViewBaseFragment implements
        SensorEventListener {
    // ViewCore
    private HBVideoPlayerView mPlayerView_800li;
    /**
     * Backend views are cached: each create method builds its view at most once and reuses it
     * afterwards. The DB view is instead built directly in initControl and becomes the first core
     * view.
     */
    private HBVideoPlayerView mPlayerView_DB;
    private HBVideoPlayerView mPlayerView_HW;
    // 控制界面
    private VideoPlayerDefaultControlView mFullControlView;
    /**
     * Built only when mScreenChangeEnable is true before initControl runs, so it stays null when
     * rotation is disabled.
     */
    private VideoPlayerSmallControlView mSmallControlView;

    // 传感器
    private SensorManager mSensorManager;
    /**
     * Gravity sensor obtained in onCreateView; the listener is registered in onResume and unLock
     * and removed in onPause and lock.
     */
    private Sensor mSensor;

    // 记录前一次课程的类型
    private int mPreCourseType = 0;

    /**
     * True until the first courseware is played. While it is still true, playCourseWare schedules
     * the help view to hide after three seconds and then clears it, so that hide happens at most
     * once.
     */
    private boolean isFirstQuest = true;

    /**
     * Set once startStudy has scheduled a play for a non-empty URL; onPause releases the player
     * and onResume recovers it only when this is true.
     */
    private boolean mIsStartPlay = false;

    private String mCourseWareId;
    private int mStartPoint;

    /**
     * Holds the playback URL that playCourseWare builds for the courseware it is about to play.
     */
    private String url;

    /**
     * When true, player events neither start, pause nor stop the study time service, and progress
     * is not recorded.
     */
    private Boolean isHandOutType = false;

    private int mInitSeek;

    private boolean mInitPlay = true;

    /**
     * True between onPause and onResume; the delayed play scheduled by startStudy checks it and
     * does nothing while paused.
     */
    private boolean isPause = false;

    /**
     * Raised by every control view's progress listener and reset to the start point in
     * playCourseWare; seek compares targets against it.
     */
    private int maxProgress = -1;// 当前用户一次观看中学习的最高位置

    /**
     * 1 after the zoom-in button forces landscape, -1 after back or zoom-out forces portrait, 0
     * otherwise. A forced value stops the sensor from rotating the other way, and it is cleared
     * once the device is held in the forced direction.
     */
    private int mForceOririentation = 0;

    /**
     * Taken from the init-finished event; a value of exactly 100 lifts the fast-forward
     * restriction in seek.
     */
    private double mCurrentCourseProgress;//记录当前课件的完成度

    private int isSeekForPlay = 0;//seek状态，0代表未设置seek，1代表build后的自动调用seek，2代表每次应用回到前台后需调用的seek,3代表更换课件后需回到0点

    /**
     * Must run after setData, because it reads mScreenChangeEnable to decide whether a small
     * control view is needed. All three progress listeners share the same rule: they only ever
     * raise maxProgress. In portrait the small control view is shown first, otherwise the full
     * one.
     */
    public void initControl() {
        //默认使用DB
        mPlayerView_DB = new HBVideoPlayerView_BD(getActivity());
        setCoreView(mPlayerView_DB);
        setTouchView(new VideoPlayerDefaultTouchView(getActivity(), this));
        setStatusView(new VideoPlayerDefaultStatusView(getActivity(), this));
        //不支持横竖屏切换时只使用全屏控制界面
        if (!mScreenChangeEnable) {
            mFullControlView = new VideoPlayerDefaultControlView(getActivity(),
                    this);
            mFullControlView
                    .setOnPlayerProgressChangeListener(new VideoPlayerDefaultControlView.OnPlayerProgressChangeListener() {

                        @Override
                        public void onProgressChange(PlayerViewInterface videoview,
                                                     int progress) {
                            if (progress > maxProgress) {// 更新最大播放进度
                                maxProgress = progress;
                            }
                        }

                    });
            setControlView(mFullControlView);
        } else {
            mFullControlView = new VideoPlayerDefaultControlView(getActivity(),
                    this);
            mFullControlView
                    .setOnPlayerProgressChangeListener(new VideoPlayerDefaultControlView.OnPlayerProgressChangeListener() {

                        @Override
                        public void onProgressChange(PlayerViewInterface videoview,
                                                     int progress) {
                            if (progress > maxProgress) {// 更新最大播放进度
                                maxProgress = progress;
                            }
                        }

                    });
            mSmallControlView = new VideoPlayerSmallControlView(getActivity(),
                    this);
            mSmallControlView
                    .setOnPlayerProgressChangeListener(new VideoPlayerDefaultControlView.OnPlayerProgressChangeListener() {

                        @Override
                        public void onProgressChange(PlayerViewInterface videoview,
                                                     int progress) {
                            if (progress > maxProgress) {// 更新最大播放进度
                                maxProgress = progress;
                            }
                        }

                    });
            if (getOrientation() == 1
                    && mScreenChangeEnable) {
                setControlView(mSmallControlView);
            } else {
                setControlView(mFullControlView);
            }
        }
        setHelpView(new VideoPlayerDefaultHelpView(getActivity()));
    }

    /**
     * Swaps the current core's URL in place without choosing a new backend. The seek(0) passes
     * through this class's seek rules, and setting the flag to 3 keeps the delayed play from
     * reapplying the saved position.
     */
    public void playHandOut(String handOutUrl) {
        if (mViewCore != null && mViewCore instanceof PlayerViewInterface) {
            ((PlayerViewInterface) mViewCore).setVideoUrl(handOutUrl);
        }
        seek(0);
        isSeekForPlay = 3;
        startStudy();
    }

    /**
     * Does nothing unless a core exists with a non-empty URL. The play runs one second later on
     * the view's queue, so the runnable checks again that the activity is attached and not
     * finishing and that onPause has not run in the meantime.
     */
    @Override
    public void startStudy() {
        if (mViewCore != null) {
            if (!((PlayerViewInterface) mViewCore).getVideoUrl().equals("")) {
                mIsStartPlay = true;
                // 延迟执行
                mViewCore.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.d("isAutoChange", "play isPause:" + isPause);
                        Activity attachActivity = getActivity();
                        if (attachActivity == null
                                || attachActivity.isFinishing() || isPause) {
                            return;
                        }
                        int playPosition = 0;
                        // Mode 0 is Context.MODE_PRIVATE; the stored key is read on every run even
                        // when no seek follows.
                        SharedPreferences config = getContext().getSharedPreferences("VideoPlayer", 0);
                        playPosition = config.getInt("playPosition", 0);
                        ((PlayerViewInterface) mViewCore).play();
                        // Only value 2, set by onResume, seeks here, to the position (seconds)
                        // the player view saved on release. Values 1 and 3 are only cleared.
                        if (isSeekForPlay == 2) {
                            ((PlayerViewInterface) mViewCore).seek(playPosition);
                        }
                        // Cleared after each delayed play, so a later startStudy does not reapply
                        // the saved position unless onResume sets the flag to 2 again.
                        isSeekForPlay = 0;
                    }

                }, 1000);

            }
        }
    }

    /**
     * Stops the player; its PAUSE state also pauses the study time service.
     */
    @Override
    public void stopStudy() {
        if (mViewCore != null && mViewCore instanceof PlayerViewInterface) {
            ((PlayerViewInterface) mViewCore).pause();
            ((PlayerViewInterface) mViewCore).stop();
        }
    }

    @Override
    public boolean isPlaying() {
        // Reports false when there is no core or the core is not a player, so callers can use it
        // before a backend is chosen.
        if (mViewCore == null
                || !(mViewCore instanceof PlayerViewInterface)) {
            return false;
        }
        return ((PlayerViewInterface) mViewCore).isPlaying();
    }

    @Override
    public void pauseStudy() {
        // Continues when the core is not a player or has a non-empty URL, but the inner check
        // means only player cores are actually paused.
        if (mViewCore != null
                && (!(mViewCore instanceof PlayerViewInterface) || !((PlayerViewInterface) mViewCore)
                .getVideoUrl().equals(""))) {
            Log.d("home", "pause()");
            if (mViewCore != null
                    && mViewCore instanceof PlayerViewInterface) {
                ((PlayerViewInterface) mViewCore).pause();
            }
        }
    }

    /**
     * Returns false when the seek is refused or redirected, and true otherwise. The target is
     * first clamped to the duration. Without forward seeking, with watched limit 300: from
     * position 295 to 500 is refused because 295 is within 20 of 300; from 100 to 500 jumps to 300
     * and returns false; a target of 200 seeks normally.
     */
    @Override
    public boolean seek(int progress) {
        if (mViewCore == null
                || (mViewCore instanceof PlayerViewInterface && ((PlayerViewInterface) mViewCore)
                .getVideoUrl().equals(""))) {
            return false;
        }

        int currentProgress = ((PlayerViewInterface) mViewCore)
                .getCurrentPosition();
        // This local holds the media duration and shadows the field, so the rules below use
        // this.maxProgress for the watched limit.
        int maxProgress = ((PlayerViewInterface) mViewCore).getDuration();
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        Log.d("seek", "currentProgress:" + currentProgress);
        Log.d("seek", "seek:" + progress);
        Log.d("seek", "maxProgress:" + this.maxProgress);
        // Test mode here comes from StudyTimeService, whereas progress updates check mParamIsTest
        // instead.
        if (mCurrentCourseProgress != 100 && !StudyTimeService.getInstance().isTest()) {
            if (StudyControlEngine.getInstance().getIsForward() == false) {
                // Covers a target at or beyond the limit while playback is within 20 units of the
                // limit on either side.
                if (this.maxProgress <= progress && Math.abs(currentProgress - this.maxProgress) < 20) {//不允许快进
                    Toast.makeText(getActivity(), getResources().getString(R.string.fast_forward_remind), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (this.maxProgress > progress) {
                    ((PlayerViewInterface) mViewCore).seek(progress);
                } else if (currentProgress < this.maxProgress) {//不允许快进，回到最高位置
                    ((PlayerViewInterface) mViewCore).seek(this.maxProgress);
                    Toast.makeText(getActivity(), getResources().getString(R.string.fast_forward_remind), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (this.maxProgress < progress) {//不允许快进
                    Toast.makeText(getActivity(), getResources().getString(R.string.fast_forward_remind), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                ((PlayerViewInterface) mViewCore).seek(progress);
            }
        } else {
            // Reached when the course is complete or in test mode. In test mode any target at or
            // past the trial length is refused; for a completed course outside test mode, any
            // target is allowed.
            CourseWareModel model = mParamCoursewareListResultData.getCourseWareModelById(mParamCourseWareId);
            if (model != null) {
                int testableDuration = model.getCanTestListenTime();
                if (StudyTimeService.getInstance().isTest() && progress >= testableDuration) {// 考试模式下不能超过可试听时长
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.player_seek_test_remark),
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            ((PlayerViewInterface) mViewCore).seek(progress);
        }

        return true;
    }

    /**
     * Receives the bus event posted under this tag; it only fires while registered, which lasts
     * from onCreateView to onDestroy. On failure it shows the exception status when there is no
     * courseware id, and otherwise retries playback from 0. On success it resumes from the last
     * position, or restarts from 0 when progress is 100.
     */
    @Subcriber(tag = ".Event_PlayInit_Finished")
    private void onInitFinish(EventPlayInitFinish msg) {
        if (msg != null) {
            if (!msg.getIsSuccess()) {
                if (mViewStatus == null) {
                    return;
                }
                if (mParamCourseWareId == null
                        || "".equals(mParamCourseWareId)) {
                    ((VideoPlayerDefaultStatusView) mViewStatus).excetpitonStatus();
                } else {
                    playCourseWare(mParamCourseWareId, 0, null);
                }
            } else {
                if (mImgLogo != null) {
                    mImgLogo.setVisibility(View.GONE);
                }


                //接受到反馈的课程进度
                double courseProgress = msg.getProgress();
                // Stored before playback starts, so seek already knows whether the course is
                // complete.
                mCurrentCourseProgress = courseProgress;
                int currentPoint = (int) msg.getLastPosition();


                GetCourseResourceInfoResultData cwBean = getParamCoursewareListResultData();
                if (cwBean == null) {
                    return;
                }
                // The id is re-read from the play list at this index, so it must be present in
                // that list.
                int index = cwBean.getCourseWareModelIndex(getParamCourseWareId());//即将播放的课件
                // Clearing isFirstQuest here means playCourseWare will not schedule the
                // three-second hide of the help view for this playback.
                if (isFirstQuest && !mIsFirstPlay) {//如果不是第一次播放这个课件
                    if (courseProgress == 100) {
                        currentPoint = 0;
                    }
                    mParamCourseWareId = cwBean.getCoursewarePlayList()
                            .get(index).getCoursewareId();
                    isFirstQuest = false;
                    Log.d("isAutoChange", "currentPoint=1");
                } else {
                    if (courseProgress == 100) {
                        currentPoint = 0;
                        Log.d("isAutoChange", "currentPoint=0");
                    }
                    Log.d("isAutoChange", "currentPoint=0:" + index);
                    mParamCourseWareId = cwBean.getCoursewarePlayList()
                            .get(index).getCoursewareId();
                }
                playCourseWare(mParamCourseWareId, currentPoint, null);
            }

        }
    }


    // 播放指定课件
    private void playCourseWare(String courseWareId, int currentPoint,
                                String huawieUrl) {
        // Returns early when detached. Otherwise it stops the current core, resets the control UI
        // and records the new courseware id. A change of courseware type is handed to the change
        // listener to swap the player screen; otherwise it picks a backend, sets the URL, seeks to
        // currentPoint and starts play.
        Activity attachActivity = getActivity();
        if (attachActivity == null || attachActivity.isFinishing()) {
            return;
        }
        // Stopped before switching, so the old backend stops before a different core view replaces
        // it.
        if (mViewCore != null
                && mViewCore instanceof PlayerViewInterface) {
            ((PlayerViewInterface) getViewCore()).pause();
            ((PlayerViewInterface) getViewCore()).stop();
        }
        setParamCourseWareId(courseWareId);
        if (getControlView() != null
                && getControlView() instanceof VideoPlayerDefaultControlView) {
            ((VideoPlayerDefaultControlView) getControlView())
                    .initControlUI();
        }

        CourseWareModel model = mParamCoursewareListResultData.getCourseWareModelById(courseWareId);
        int courseType = model.getType();
        // A type of 0 means nothing has played yet, so the first courseware never counts as a
        // change; for example, going from 0 to 2 is not a change, but going from 2 to 3 is.
        boolean isChange = courseType != mPreCourseType && mPreCourseType != 0;
        mPreCourseType = courseType;
        setParamCourseWareId(courseWareId);

        Log.d("isChange", "isChange:" + isChange);
        if (isChange && mCourseWareChangeListener != null) {
            mCourseWareChangeListener.onStudyPlayerChange(model, this);
        } else {// 不切换界面，仅更新播放器地址
            CourseWareModel cwModel = mParamCoursewareListResultData.getCourseWareModelById(courseWareId);
            // The URL defaults to empty and takes the first resource with a non-empty Huawei cloud
            // URL; the 800li path below overwrites it.
            url = "";

            //获取即将播放的资源的url
            for (int i = 0; i < cwModel.getResList().size(); i++) {
                if (!"".equals(((ResourceModel) cwModel.getResList().get(i))
                        .getHuaWeiCloudUrl())) {
                    url = ((ResourceModel) cwModel.getResList().get(i))
                            .getHuaWeiCloudUrl();
                    break;
                }
            }

            // 播放课件，按播放器类型选择播放器
            if (mViewCore != null
                    && mViewCore instanceof PlayerViewInterface) {

                // Every test starts with a non-empty vsid check, so any courseware with a vsid
                // takes the innermost 800li path using resUrl2. With an empty vsid, player type 0
                // uses DB, 1 uses 800li with the vod suffix and the streamers, 3 uses HW, and any
                // other type falls through to the innermost 800li path.
                if (!cwModel.getVsid().equals("") || StudyControlEngine.getInstance().getVideoPlayerType() != 0) {
                    if (!cwModel.getVsid().equals("") || StudyControlEngine.getInstance().getVideoPlayerType() != 1) {
                        if (!cwModel.getVsid().equals("") || StudyControlEngine.getInstance().getVideoPlayerType() != 3) {
                            url = ((ResourceModel) cwModel.getResList().get(0)).getResUrl2();
                            setCoreView(createHBVideoPlayerView_800li());
                            ((PlayerViewInterface) mViewCore).setVideoUrl(url, "", cwModel.getVsid());
                        } else {
                            setCoreView(createHBVideoPlayerView_HW());
                            ((PlayerViewInterface) mViewCore).setVideoUrl(url);
                        }
                    } else {
                        // The suffix is appended only when it is missing, e.g. "abc" becomes
                        // "abc.json?type=vod", while a URL that already carries it is left
                        // unchanged.
                        if (url != null && url.indexOf(".json?type=vod") < 0) {
                            url = String.format("%s.json?type=vod", url);
                        }
                        setCoreView(createHBVideoPlayerView_800li());
                        ((PlayerViewInterface) mViewCore).setVideoUrl(url, StudyControlEngine.getInstance().get800LiVideoStreamers(), "");
                    }
                } else {
                    setCoreView(createHBVideoPlayerView_DB());
                    ((PlayerViewInterface) mViewCore).setVideoUrl(url);
                }

                ((PlayerViewInterface) mViewCore).seek(currentPoint);
            }
            // The resume point becomes the furthest allowed position; for example, resuming at 120
            // allows seeking back below 120 but not past it until playback goes beyond it.
            maxProgress = currentPoint;
            // 开始播放
            isSeekForPlay = 1;
            // isSeekForPlay is 1 here, so the delayed play keeps currentPoint and does not apply
            // the saved position.
            startStudy();

            // Posted on the engine's handler rather than the view, so the hide runs after three
            // seconds whatever happens to the core view.
            if (isFirstQuest) {
                StudyControlEngine.getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mViewHelp.setVisibility(View.GONE);
                    }

                }, 3000);
                isFirstQuest = false;
            }
        }
    }

    /**
     * The order matters: super builds the views, initControl fills them, and registering on the
     * bus lets onInitFinish receive events. The sensor is looked up here, but listening only
     * starts in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initControl();
        Log.d("home", "VideoPlayerFragment");
        EventBus.getDefault().register(this);
        mSensorManager = (SensorManager) getActivity().getSystemService(
                Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        return view;
    }

    /**
     * Delegates with no markers.
     */
    @Override
    public void initStudyPlay(String courseWareId, String platCourseId,
                              int courseType, String resourceUrl) {
        initStudyPlay(courseWareId, platCourseId, courseType, resourceUrl, null);
    }

    /**
     * An empty URL cannot be played, so a background thread polls every 100 ms until the fragment
     * is attached, then sends message 1 and posts the exception status on the UI thread. Otherwise
     * a type change goes to the change listener; if the type has not changed, the listener is told
     * about the new courseware and the study time service is initialised with the ids and markers.
     */
    @Override
    public void initStudyPlay(String courseWareId, String platCourseId,
                              int courseType, String resourceUrl, List<MarkerModel> markers) {

        if (resourceUrl == null || resourceUrl.equals("")) {// 播放课件地址传递为空
            new Thread() {
                @Override
                public void run() {
                    Activity attachActivity;
                    while (true) {
                        attachActivity = getActivity();
                        if (attachActivity == null) {
                            try {
                                sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }
                    }
                    mPlayMesageHandler.sendEmptyMessage(1);
                    if (mViewStatus != null) {
                        mViewStatus.post(new Runnable() {

                            @Override
                            public void run() {
                                ((VideoPlayerDefaultStatusView) mViewStatus)
                                        .excetpitonStatus();
                            }
                        });
                    }
                }
            }.start();
        } else {
            // Follows the same change rule as playCourseWare, and also updates the stored type for
            // it.
            boolean isChange = (courseType != mPreCourseType && mPreCourseType != 0);
            mPreCourseType = courseType;
            setParamCourseWareId(courseWareId);
            CourseWareModel model = mParamCoursewareListResultData.getCourseWareModelById(courseWareId);
            if (isChange && mCourseWareChangeListener != null) {
                mCourseWareChangeListener.onStudyPlayerChange(model, this);
            } else {// 不切换界面，仅更新播放器地址
                // 播放课件
                Log.d("mCourseWareChangeListener",
                        " mCourseWareChangeListener.onCourseWareChange(model, VideoPlayerFragment.this)11;");

                if (mCourseWareChangeListener != null) {
                    Log.d("mCourseWareChangeListener",
                            " mCourseWareChangeListener.onCourseWareChange(model, VideoPlayerFragment.this);");
                    mCourseWareChangeListener.onCourseWareChange(model, this);
                }
                StudyTimeService.getInstance().initStudyPlay(mParamUserId, mParamClassId, mParamCourseId, courseWareId, platCourseId, courseType, resourceUrl, model.getMultimediaId(), mParamCoursewareListResultData.getOriginalAbilityId(), markers);
            }
        }
    }

    @Override
    protected void findControl(View contentView) {
        super.findControl(contentView);
    }

    /**
     * Delegates with no markers.
     */
    @Override
    public void setData(String userId, String classId,
                        String courseId, String courseWareId,
                        GetCourseResourceInfoResultData coursewareListResultData,
                        boolean isTest, boolean screenChangeEnable, boolean isFirstPlay) {
        setData(userId, classId, courseId, courseWareId,
                coursewareListResultData, isTest, screenChangeEnable, isFirstPlay, null);
    }

    /**
     * 赋值给父类的参数，并初始化StudyTimeService
     *
     * @param userId                   用户ID
     * @param classId                  班级ID
     * @param courseId                 课程ID
     * @param courseWareId             课件ID
     * @param coursewareListResultData 当前的接口返回的课件列表
     * @param isTest                   是否是考试
     * @param screenChangeEnable       是否支持横屏
     * @param isFirstPlay              是否是第一次播放
     * @param mMarker                  视频中的定位点
     */
    @Override
    public void setData(String userId, String classId,
                        String courseId, String courseWareId,
                        GetCourseResourceInfoResultData coursewareListResultData,
                        boolean isTest, boolean screenChangeEnable, boolean isFirstPlay, List<MarkerModel> mMarker) {
        // Stores the parameters in the base class's fields, so this must be called before
        // onCreateView for initControl to see the rotation flag. An empty or missing play list
        // stops here. A courseware with no model or no resources gets the exception status;
        // otherwise playback is set up from its first resource URL.
        this.mParamUserId = userId;
        this.mParamClassId = classId;
        this.mParamCourseId = courseId;
        this.mParamCourseWareId = courseWareId;
        this.mParamCoursewareListResultData = coursewareListResultData;
        this.mParamIsTest = isTest;
        this.mScreenChangeEnable = screenChangeEnable;
        this.mIsFirstPlay = isFirstPlay;
        this.mMarker = mMarker;

        if (mParamCoursewareListResultData != null) {
            List<CourseWareModel> coursewarePlayList = mParamCoursewareListResultData.getCoursewarePlayList();
            if (coursewarePlayList == null || coursewarePlayList.size() == 0) {
                return;
            }
            // A null course id becomes an empty string.
            mPlatformCourseId = mParamCoursewareListResultData.getCourseId() != null ? mParamCoursewareListResultData.getCourseId() : "";

            CourseWareModel model = mParamCoursewareListResultData.getCourseWareModelById(courseWareId);
            if (model == null || model.getResList().size() == 0) {
                new Thread() {
                    @Override
                    public void run() {
                        // 等待界面加载完毕
                        while (getActivity() == null || mViewControl == null) {
                            try {
                                if (mViewControl != null) {
                                    break;
                                }
                                if (getActivity() != null && getActivity().isFinishing()) {
                                    return;
                                }
                                sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        mPlayMesageHandler.sendEmptyMessage(1);
                        if (getStatusView() != null) {
                            getStatusView().post(new Runnable() {

                                @Override
                                public void run() {
                                    ((VideoPlayerDefaultStatusView) getStatusView())
                                            .excetpitonStatus();
                                }
                            });

                        }
                    }
                }.start();
            } else {
                initStudyPlay(model.getCoursewareId(), mPlatformCourseId, model.getType(), ((ResourceModel) model.getResList().get(0)).getResUrl(), mMarker);
            }


        }
    }

    /**
     * Gives 0 when no player core exists; otherwise it returns the player's duration.
     */
    @Override
    public int getLength() {
        if (mViewCore == null
                || !(mViewCore instanceof PlayerViewInterface)) {
            return 0;
        }
        return ((PlayerViewInterface) mViewCore).getDuration();
    }

    /**
     * Gives 0 when no player core exists; otherwise it returns the player's position.
     */
    @Override
    public int getCurPosition() {
        if (mViewCore == null
                || !(mViewCore instanceof PlayerViewInterface)) {
            return 0;
        }
        return ((PlayerViewInterface) mViewCore).getCurrentPosition();
    }

    /**
     * When the fragment becomes selected, it re-applies the control view for the current
     * orientation, but only if one is already set.
     */
    @Override
    public void onSelectedFragment(boolean selected) {
        if (selected) {
            if (getControlView() != null) {
                if (getOrientation() == 1) {
                    setControlView(mSmallControlView);
                } else {
                    setControlView(mFullControlView);
                }
            }
        }
    }

    public int getInitSeek() {
        return mInitSeek;
    }

    public void setInitSeek(int mInitSeek) {
        this.mInitSeek = mInitSeek;
    }

    public boolean isInitPlay() {
        return mInitPlay;
    }

    public void setInitPlay(boolean mInitPlay) {
        this.mInitPlay = mInitPlay;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    /**
     * Sets isPause first so any pending delayed play is abandoned. A player that has started is
     * released before pauseStudy runs, and the study time service is paused in every case.
     */
    @Override
    public void onPause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        isPause = true;
        if (mViewCore != null) {
            if (mIsStartPlay) {
                Log.d("PlayerStates", "onPause()");
                if (mViewCore != null
                        && mViewCore instanceof PlayerViewInterface) {
                    ((PlayerViewInterface) mViewCore).release();
                }
                pauseStudy();
            }
        }
        StudyTimeService.getInstance().pauseService();
        super.onPause();
    }

    /**
     * Restarts only when playback had begun and either there is no player core or recoverRelease
     * succeeds. Flag 2 makes the delayed play seek to the saved position. The sensor is
     * re-registered even when locked, and in that case onSensorChanged ignores its events.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        if (mIsStartPlay && (mViewCore == null
                || !(mViewCore instanceof PlayerViewInterface) || ((PlayerViewInterface) mViewCore).recoverRelease())) {
            isSeekForPlay = 2;
            startStudy();
        }
        if (mSensorManager != null && mScreenChangeEnable) {
            mSensorManager.registerListener(this, mSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Tears down in reverse of setup: it destroys the player, detaches the status listeners, stops
     * the study time service and unregisters from the bus.
     */
    @Override
    public void onDestroy() {
        // 停止播放，释放资源
        if (mViewCore != null
                && mViewCore instanceof PlayerViewInterface) {
            ((PlayerViewInterface) mViewCore).destroy();
        }
        View statusView = getStatusView();
        if (statusView != null
                && statusView instanceof VideoPlayerDefaultStatusView) {
            ((VideoPlayerDefaultStatusView) statusView)
                    .removeAllOnPlayerStateChangeListener();

        }
        StudyTimeService.getInstance().stopService();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Before dispatching, any result with code 401 marks the engine as logged out and blanks the
     * result message. Dispatch then goes to onNetworkResult and to the parent handler.
     */
    protected Handler mHandlerNetwork = new NetworkHandler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                return;
            }
            if (msg.obj != null) {
                // 401检查
                if (msg.obj instanceof ResultObject) {
                    ResultObject result = (ResultObject) msg.obj;
                    if (result.getHead().getCode() == 401) {
                        StudyControlEngine.getInstance().setLogined(false);
                        result.getHead().setMessage("");
                        msg.obj = result;
                    }
                }
                onNetworkResult(msg.what, msg.obj);
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Only message type 2051 is handled; its string payload is passed to playCourseWare as the
     * third argument, and a null payload is just logged.
     */
    private void onNetworkResult(int type, Object b) {
        switch (type) {
            case 2051:// 华为云获取防盗链
                if (b != null) {
                    String url = (String) b;
                    playCourseWare(mCourseWareId, mStartPoint, url);
                } else {
                    android.util.Log.e("error:", "华为云的防盗链请求返回数据为null");
                }
                break;

        }
    }


    /**
     * Ignored when detached or locked. Gravity values are in m/s², and 5 is the threshold. For
     * example, (8, 3, 4) selects landscape and (2, 9, 1) selects portrait. (2, -9, 1) does
     * nothing, because portrait needs y to be positive, which leaves upside-down ignored.
     */
    @Override
    public void onSensorChanged(SensorEvent arg0) {
        Activity attachActivity = getActivity();
        if (attachActivity == null) {
            return;
        }
        if (mIsLocked) {
            return;
        }
        float x_lateral = Math.abs(arg0.values[0]);
        float y_longitudinal = Math.abs(arg0.values[1]);
        float z_vertical = Math.abs(arg0.values[2]);

        if (x_lateral >= 5f && x_lateral > y_longitudinal) {
            // Holding the device in landscape clears a forced landscape, and a forced portrait
            // blocks this branch.
            if (mForceOririentation == 1) {
                mForceOririentation = 0;
            }
            int requestedOrientation = attachActivity
                    .getRequestedOrientation();

            // The bus event uses 1 for landscape and -1 for portrait, unlike getOrientation, where
            // 1 means portrait.
            if (getOrientation() != 0 && mForceOririentation != -1) {// 竖屏切为横屏
                setControlView(mFullControlView);
                attachActivity
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                EventOrientationChanged event = new EventOrientationChanged();
                event.setOrientation(1);
                EventBus.getDefault().post(event,
                        ".Event_OrientationChanged");// 刷新相关界面
            }
        } else if (y_longitudinal >= 5f && x_lateral < y_longitudinal && arg0.values[1] > 0) {// 竖
            // Holding the device upright clears a forced portrait, and a forced landscape blocks
            // the switch below.
            if (mForceOririentation == -1) {
                mForceOririentation = 0;
            }
            int requestedOrientation = attachActivity
                    .getRequestedOrientation();

            if (getOrientation() != 1 && mForceOririentation != 1) {
                if (mFullControlView != null) {// 横屏切为竖屏
                    mFullControlView.closeDialog();
                }
                setControlView(mSmallControlView);
                attachActivity
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                EventOrientationChanged event = new EventOrientationChanged();
                event.setOrientation(-1);
                EventBus.getDefault().post(event,
                        ".Event_OrientationChanged");// 刷新相关界面
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {

    }

    // screenOrientation: 1表示竖屏，0表示横屏
    protected void setOrientation(int screenOrientation) {
        // Requests sensor-driven landscape but fixed portrait; both portrait constants count as
        // portrait in getOrientation. Nothing is requested when the current value already matches.
        Activity attachActivity = getActivity();
        if (attachActivity == null) {
            return;
        }
        int mCurrentScreenOrientation = getOrientation();
        if (screenOrientation == 0
                && mCurrentScreenOrientation != 0) {
            // 如果是竖屏，切换为横屏
            attachActivity
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (screenOrientation == 1
                && mCurrentScreenOrientation != 1) {
            // 如果是横屏，切换为竖屏
            attachActivity
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // 返回1表示竖屏，0表示横屏
    protected int getOrientation() {
        // Reads the requested orientation, not the actual screen. A detached fragment counts as
        // portrait, and every value other than the two portrait constants, including unspecified,
        // counts as landscape.
        Activity attachActivity = getActivity();
        if (attachActivity == null) {
            return 1;
        }
        int requestedOrientation = attachActivity.getRequestedOrientation();
        switch (requestedOrientation) {
            case (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT):
            case (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT):
                return 1;
            default:
                return 0;
        }
    }

    /**
     * While true, onSensorChanged returns at once, so only buttons and the back key change the
     * orientation.
     */
    private boolean mIsLocked = false;

    /**
     * Consumes only the first back press, and only when rotation is enabled and the full control
     * view is shown; it then forces portrait and unlocks. In all other cases it returns false so
     * the host can handle the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Activity attachActivity = getActivity();
            if (attachActivity == null
                    || !mScreenChangeEnable
                    || getControlView() != mFullControlView) {
                return false;
            }
            if (mFullControlView != null) {// 横屏切为竖屏
                mFullControlView.closeDialog();
            }
            mForceOririentation = -1;
            unLock();
            setOrientation(1);
            return true;
        }
        return false;
    }

    /**
     * Type 2 with zoom-in forces landscape. Type 1 with back or zoom-out finishes the activity
     * when rotation is disabled and forces portrait otherwise, and type 1 with the lock icon
     * toggles the lock.
     */
    public void onClick(View v, int type) {
        int id = v.getId();
        switch (type) {
            case 2:
                if (id == R.id.btn_player_zoomin) {// 竖拉横
                    mForceOririentation = 1;
                    setOrientation(0);
                }
                break;
            case 1:
                if (id == R.id.btn_player_back
                        || id == R.id.btn_player_zoomout) {
                    if (!mScreenChangeEnable) {
                        getActivity().finish();
                    } else { // 横拉竖
                        mForceOririentation = -1;
                        unLock();
                        setOrientation(1);
                        if (mFullControlView != null) {
                            mFullControlView.closeDialog();
                        }
                    }
                } else if (id == R.id.iv_player_lock) {
                    onClickLock();
                }
                break;
            default:
                break;

        }
    }

    private void onClickLock() {
        if (mIsLocked) {
            unLock();
        } else {
            lock();
        }
    }

    /**
     * Stops sensor updates so the screen stays in its current orientation.
     */
    private void lock() {
        mIsLocked = true;
        if (mFullControlView != null) {
            mFullControlView.updateLockButton();
        }
        mSensorManager.unregisterListener(this);
        setOrientation(getOrientation());// 保持当前方向
    }

    public boolean isLock() {
        return mIsLocked;
    }

    /**
     * Re-registers the sensor whether or not rotation is enabled.
     */
    private void unLock() {
        mIsLocked = false;
        if (mFullControlView != null) {
            mFullControlView.updateLockButton();
        }
        mSensorManager.registerListener(this, mSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
        setOrientation(getOrientation());
    }

    /**
     * Enables the play-on-error option and hides the loading view, but only when the default
     * control view is showing.
     */
    @Override
    public void onPlayUrlEmptyEvent() {
        if (getControlView() != null
                && getControlView() instanceof VideoPlayerDefaultControlView) {
            ((VideoPlayerDefaultControlView) getControlView()).setPlayWhenErrorEnable();
            ((VideoPlayerDefaultStatusView) getStatusView()).getLoadView().setVisibility(View.INVISIBLE);
        }
    }

    public Boolean isHandOutType() {
        return isHandOutType;
    }

    public void setHandOutType(Boolean isHandOutType) {
        this.isHandOutType = isHandOutType;
    }

    /**
     * The cast is unchecked, so the caller's expected type must match the view's real class.
     */
    @Override
    public <T extends View> T findView(View contentView, int viewId) {
        return (T) contentView.findViewById(viewId);
    }

    /**
     * Only stores the values in base-class fields.
     */
    @Override
    public void setLogo(int resId, String url) {
        mParamDefaultLogoResId = resId;
        mParamDefaultLogoUrl = url;
    }

    /**
     * The numbers 1, 0 and 3 passed to createVideoPlayer match the player types that
     * playCourseWare maps to 800li, DB and HW. The shared listener is attached again on every
     * call.
     */
    private HBVideoPlayerView createHBVideoPlayerView_800li() {
        if (mPlayerView_800li == null) {
            mPlayerView_800li = VideoPlayerManager.createVideoPlayer(getActivity(), 1);
        }
        mPlayerView_800li.setOnHBVideoListener(mPlayerLs);
        return mPlayerView_800li;
    }

    private HBVideoPlayerView createHBVideoPlayerView_DB() {
        if (mPlayerView_DB == null) {
            mPlayerView_DB = VideoPlayerManager.createVideoPlayer(getActivity(), 0);
        }
        mPlayerView_DB.setOnHBVideoListener(mPlayerLs);
        return mPlayerView_DB;
    }

    private HBVideoPlayerView createHBVideoPlayerView_HW() {
        if (mPlayerView_HW == null) {
            mPlayerView_HW = VideoPlayerManager.createVideoPlayer(getActivity(), 3);
        }
        mPlayerView_HW.setOnHBVideoListener(mPlayerLs);
        return mPlayerView_HW;
    }

    /**
     * One listener serves every backend. Its callbacks stop early when there is no status view,
     * and destroy playback when that view is finishing.
     */
    private HBVideoPlayerListener mPlayerLs = new HBVideoPlayerListener() {

        @Override
        public void onStateChanged(PlayerViewInterface playerView, PlayerStates state) {
            if (getStatusView() == null) {
                return;
            }
            VideoPlayerDefaultStatusView statusView = (VideoPlayerDefaultStatusView) getStatusView();

            // Checked before any state handling, so a finishing status view never updates the
            // service or the control views.
            if (statusView.isFinishing()) {
                statusView.destroyPlay();
                return;
            }
            switch (state) {
                // Outside handouts, the end of the video shows the logo again and stops the study
                // time service.
                case END:
                    Log.d("PlayerStates", "PlayerStates.END");
                    if (!isHandOutType()) {
                        if (getImgLogo() != null) {
                            getImgLogo().setVisibility(View.VISIBLE);
                        }
                        StudyTimeService.getInstance().stopService();
                    }

                    break;
                case LOADING:
                    if (!statusView.isLockLoadData()) {
                        statusView.lockLoadData();
                    }
                    Log.d("PlayerStates", "PlayerStates.LOADING");
                    statusView.hideErrorVew();
                    break;
                // Outside handouts, this starts the study time service and hides the logo; it also
                // turns on auto change in the default control view.
                case PLAY:
                    statusView.unLockLoadData();
                    Log.d("PlayerStates", "PlayerStates.PLAY");
                    if (!isHandOutType()) {
                        StudyTimeService.getInstance().startService();
                    }
                    if (!isHandOutType() && getImgLogo() != null) {
                        getImgLogo().setVisibility(View.GONE);
                    }
                    statusView.hideErrorVew();
                    View control = getControlView();
                    if (control != null
                            && control instanceof VideoPlayerDefaultControlView) {
                        ((VideoPlayerDefaultControlView) getControlView())
                                .setAutoChange(true);
                    }
                    break;
                case SEEKED:
                    statusView.unLockLoadData();
                    Log.d("PlayerStates", "PlayerStates.SEEKED");
                    break;
                case SEEKING:
                    // Locks the loading state only while playing, so seeking while paused does not
                    // lock it.
                    if (!statusView.isLockLoadData() && isPlaying()) {
                        Log.d("PlayerStates", "PlayerStates.SEEKING");
                        statusView.lockLoadData();
                    }
                    statusView.hideErrorVew();
                    break;
                case PAUSE:
                    if (!isHandOutType()) {
                        StudyTimeService.getInstance().pauseService();
                    }
                    break;

                default:
                    break;

            }
            // Both control views receive the state together with the current core, not the view
            // that raised the event.
            if (mFullControlView != null) {
                mFullControlView.onStateChanged((PlayerViewInterface) getViewCore(), state);
            }
            if (mSmallControlView != null) {
                mSmallControlView.onStateChanged((PlayerViewInterface) getViewCore(), state);
            }

        }

        @Override
        public void onPlayProgressUpdate(PlayerViewInterface playerView, int total, int progress) {
            if (getStatusView() == null) {
                return;
            }
            // Clamps progress to total, so for example 605 of 600 becomes 600.
            if (progress > total) {
                progress = total;
            }
            VideoPlayerDefaultStatusView statusView = (VideoPlayerDefaultStatusView) getStatusView();
            if (statusView.isFinishing()) {
                statusView.destroyPlay();
                return;
            }
            // 测试的时候判断
            if (mParamIsTest) {
                // With a trial length of 120 and progress 121, this stops play and shows remark1.
                // With a length of 0, any progress above 0 shows remark2, and an early return
                // skips all UI updates.
                CourseWareModel model = mParamCoursewareListResultData.getCourseWareModelById(mParamCourseWareId);
                if (model != null) {
                    int testableDuration = model.getCanTestListenTime();
                    if (progress > testableDuration) {
                        stopStudy();
                        if (testableDuration != 0) {
                            Toast.makeText(
                                    getActivity(),
                                    getResources()
                                            .getString(
                                                    R.string.player_canplayer_remark1),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(
                                    getActivity(),
                                    getResources()
                                            .getString(
                                                    R.string.player_canplayer_remark2),
                                    Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                }
            }
            // Outside handouts, progress is recorded in the status view and the base class's
            // separator hook runs.
            if (!isHandOutType()) {
                statusView.recordStudyPlay(progress, total, false);
                onCourseWareProgressUpdateSeparator();
            }

            if (mFullControlView != null) {
                mFullControlView.onPlayheadUpdated((PlayerViewInterface) getViewCore(), total, progress);
            }
            if (mSmallControlView != null) {
                mSmallControlView.onPlayheadUpdated((PlayerViewInterface) getViewCore(), total, progress);
            }
            // Every update posts a pop-question event with the total and the position.
            EventShowPopQuestion msg = new EventShowPopQuestion(total, progress);
            EventBus.getDefault().post(msg, ".Event_SHOW_POP_QUESTION");
        }

        @Override
        public boolean onError(PlayerViewInterface playerView, int arg1, int arg2) {
            // Returns false, so the error is reported as not handled here.
            return false;
        }

        @Override
        public void onPlayingBufferCache(int arg0) {

        }
    };

}
