/*
 * Shows one PDF courseware or handout inside a study fragment and reports reading time to
 * StudyTimeService. The file is downloaded by URL into the engine's cache directory, and the
 * download listener opens it in the HBPdfView core view through startStudy. PdfTimerRunnable ticks
 * once a second while reading runs, and each tick, page change or PLAYING state calls
 * updateControlView. That method turns the elapsed wall-clock seconds plus a saved start offset
 * into a clamped position, pushes it to both control bars and records it. A large and a small
 * control bar are always built, and switching between them (button, back key or download end)
 * posts a size-changed event tagged ".Event_PdfReader_SizeChanged".
 */
package com.hb.studycontrol.ui.pdfreader;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.common.android.util.Log;
import com.hb.net.download.util.DownLoadUtil;
import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.R;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.biz.StudyTimeService;
import com.hb.studycontrol.net.model.Event.EventPdfReaderSizeChanged;
import com.hb.studycontrol.net.model.Event.EventPlayInitFinish;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.ui.StudyStatus;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class PdfViewerFragment extends StudyViewBaseFragment {

    private PdfReaderControlView mPdfControlView;
    private PdfReaderSmallControlView mPdfSmallControlView;

    /**
     * Stays true until onInitFinish takes its first-request branch, which runs only when this is
     * not the first play.
     */
    private boolean isFirstQuest = true;

    /**
     * Set once startStudy has run with a core view, so onPause and onResume only pause or resume
     * reading that really started.
     */
    private boolean mIsStartPlay = false;

    /**
     * 关联的已下载完成文件路径
     */
    private String pdfPath = "";

    /**
     * 关联的已下载完成文件url
     */
    private String pdfUrl = "";

    /**
     * Gets PLAYING, PAUSE, END, LOADING and error notices; it is rebuilt around the new HBPdfView
     * each time initControl runs.
     */
    private PdfHandler mHandler = null;

    // 用于实时计算播放时间
    private Handler mHandlerTime = new Handler();
    /**
     * Created lazily by getPdfTimerRunnable and shared by every lifecycle and download path, so
     * they all drive one timer.
     */
    private PdfTimerRunnable mPdfTimerRunnable;
    /**
     * Zero means no timing is running: start sets it, while pause and stop clear it, and
     * updateControlView then reports position 0.
     */
    private long mStartPlayTime; // 开始播放时的系统时间
    private long mStartPlayPosition; // 开始播放时的位置(单位s)
    /**
     * Cleared at the start of every setData and set only when the chosen courseware has a non-null
     * first resource URL; while it is null, the timer will not start and the courseware length is
     * taken as 0.
     */
    private CourseWareModel mCourseWareModel;

    //课件类型的判断
    private Boolean isHandOutType = false;
    //亮度
    private int mSystemBrightness = -1;      //系统亮度
    private int mViewBrightness = -1; //调节时的当前亮度
    private int mDownloadFileState = 3;//下载状态:0为失败，1为成功，2为下载中，3为初始化

    /**
     * Lazy getter, so callers such as setData, which runs before initControl, never see a null
     * timer.
     */
    private PdfTimerRunnable getPdfTimerRunnable() {
        if (mPdfTimerRunnable == null)
            mPdfTimerRunnable = new PdfTimerRunnable();
        return mPdfTimerRunnable;
    }

    /**
     * Ticks on mHandlerTime; the three flags mark stopped, paused and started, and pause does not
     * remove the posted callback, so the next tick just returns and ends the chain.
     */
    protected class PdfTimerRunnable implements Runnable {
        protected boolean mIsStop = false;
        protected boolean mIsPause = false;
        protected boolean mIsStart = false;

        @Override
        public void run() {
            // A stop or pause ends the self-reposting loop here instead of removing callbacks.
            if (mIsStop || mIsPause) {
                return;
            }
            updateControlView(getCurPosition());
            mHandlerTime.postDelayed(this, 1000); // 配置到1s
        }

        /**
         * Refuses to start when the courseware has no positive length, because the seconds-based
         * position would then have nothing to clamp against.
         */
        public void start() {
            if ((mCourseWareModel == null) || (mCourseWareModel.getCoursewareLength() <= 0)) {
                return;
            }
            mStartPlayTime = System.currentTimeMillis();
            mIsStop = false;
            mIsPause = false;
            mIsStart = true;
            // Removing any pending tick before posting keeps a single one-second chain even when
            // start is called repeatedly from onStart, startStudy and the PLAYING callback.
            mHandlerTime.removeCallbacks(this);
            mHandlerTime.post(this);
        }

        /**
         * Folds the time read since start into mStartPlayPosition so that the next start resumes
         * from it; the fold happens only if timing was actually running.
         */
        public void pause() {
            mIsPause = true;

            if (mIsStart && (mStartPlayTime != 0)) {
                int playLength = 0, courseLength = getLength();
                if (mCourseWareModel == null) {
                    playLength = 0;
                } else {
                    playLength = mCourseWareModel.getCoursewareLength();
                }

                long nowTime = System.currentTimeMillis();
                // Example: start offset 30 s, 45 000 ms since start gives 30 + 45 = 75 s; with a
                // courseware length of 60 this clamps to 60, and a negative result is raised to 0.
                long nowPlayTime = mStartPlayPosition + (nowTime - mStartPlayTime) / 1000;
                nowPlayTime = (nowPlayTime <= playLength) ? nowPlayTime : playLength;
                nowPlayTime = (nowPlayTime >= 0) ? nowPlayTime : 0;
                mStartPlayPosition = nowPlayTime;
            }
            mStartPlayTime = 0;
        }

        /**
         * Full reset: both the start time and the saved offset go to zero, so the next start
         * counts from the beginning.
         */
        public void stop() {
            mIsStop = true;
            mIsPause = false;
            mIsStart = false;
            mHandlerTime.removeCallbacks(this);
            mStartPlayTime = 0;
            mStartPlayPosition = 0;
        }

        public boolean isStart() {
            return mIsStart;
        }
    }

    @Override
    protected void findControl(View group) {
        super.findControl(group);
    }

    @Override
    public <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    @Override
    public int getCurPosition() {
        // The viewer's page number is zero-based; adding 1 gives the one-based page shown to the
        // user, so page index 0 is reported as 1, and with no view this returns 0.
        return mViewCore == null ? 0 : ((com.hb.pdfsdk.viewer.HBPdfView) mViewCore).getCurrentPageNo()+1;
    }

    @Override
    public int getLength() {
        // Page count of the loaded document, or 0 when no core view exists yet.
        return mViewCore == null ? 0 : ((com.hb.pdfsdk.viewer.HBPdfView) mViewCore).getPageCount();
    }

    /**
     * 初始化控件
     */
    public void initControl() {
        // Builds the core viewer first because the handler, touch view and status view all work on
        // it, then picks which control bar is active.
        HBPdfView pdfView = new HBPdfView(getActivity());
        setCoreView(pdfView);

        mHandler = new PdfHandler(pdfView);

        setTouchView(new PdfReaderDefaultTouchView(getActivity(), this));
        setStatusView(new PdfReaderDefaultStatusView(getActivity(), this));
        // Both bars are always created so either can be swapped in later; without full-screen
        // switching the large bar is active, otherwise the small one.
        if (!mScreenChangeEnable) {
            mPdfSmallControlView = new PdfReaderSmallControlView(getActivity(), this);
            mPdfControlView = new PdfReaderControlView(getActivity(), this);
            setControlView(mPdfControlView);
        } else {
            mPdfControlView = new PdfReaderControlView(getActivity(), this);
            mPdfSmallControlView = new PdfReaderSmallControlView(getActivity(), this);
            setControlView(mPdfSmallControlView);
        }

        // Handouts get a white background and no help overlay; other coursewares get the help
        // view.
        if (isHandOutType) {
            setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            setHelpView(new PdfReaderDefaultHelpView(getActivity()));
        }
        ((PdfReaderDefaultStatusView) getStatusView()).setOnPlayerStateChangeListener(
                new PdfReaderDefaultStatusView.OnPlayerStateChangeListener() {
                    @Override
                    public void onStateChanged(HBPdfView view, StudyStatus newState, int buffer) {
                        // Reaching PLAYING sets the title, starts timing and pushes an initial
                        // progress of page 0 to the bars and the study record.
                        if (newState == StudyStatus.PLAYING) {
                            mPdfControlView.setPdfTitle();

                            getPdfTimerRunnable().start(); //记录播放时间
                            updateControlView(0);
                        }
                    }

                    @Override
                    public boolean onError(HBPdfView view) {
                        return false;
                    }

                    @Override
                    public void onPlayProgressUpdate(HBPdfView view, int totalPage, int currentPage) {
                        // The viewer reports a zero-based page, so it is shifted to one-based
                        // before the bars are updated.
                        updateControlView(currentPage + 1);
                    }
                }
        );


        ((PdfReaderDefaultTouchView) getTouchView()).setOnPageSizeAndTapChangeListener(
                new PdfReaderDefaultTouchView.OnPageSizeAndTapChangeListener() {
                    @Override
                    public void onDocSizeChange() {
                        // A change in document size hides the large bar if it is showing; a tap on
                        // the page toggles it.
                        if (mPdfControlView.isVisibleControlView()) {
                            mPdfControlView.hideControlView();
                        }
                    }

                    @Override
                    public void onTapDocArea() {
                        if (!mPdfControlView.isVisibleControlView()) {
                            mPdfControlView.showControlView();
                        } else {
                            mPdfControlView.hideControlView();
                        }
                    }
                }
        );

        // Shows an empty progress state before any document or timer exists.
        updateControlView(0);
    }

    public void recordStudyPlay(long playTime, long courseWareModel, boolean handOutType) {
    }

    @Override
    public void initStudyPlay(String courseWareID, String courseId, int courseType, String coursePath) {
        initStudyPlay(courseWareID, courseId, courseType, coursePath, null);
    }

    /**
     * 初始化播放PDF
     */
    @Override
    public void initStudyPlay(String courseWareID, String courseId, int courseType, String coursePath, List<MarkerModel> markerModels) {
        // Courseware type 1, or no change listener, starts study-time tracking here after
        // notifying any listener; any other type with a listener is passed to the listener to
        // switch players.
        setParamCourseWareId(courseWareID);

        CourseWareModel result = mParamCoursewareListResultData
                .getCourseWareModelById(courseWareID);
        // The result lookup is not null-checked, so the courseware id must exist in the loaded
        // list.
        if (courseType == 1 || mCourseWareChangeListener == null) {

            if(mCourseWareChangeListener != null){
                mCourseWareChangeListener.onCourseWareChange(result, this);
            }

            StudyTimeService.getInstance().initStudyPlay(mParamUserId, mParamClassId,
                    mParamCourseId, courseWareID, courseId, courseType, coursePath,
                    result.getMultimediaId(),mParamCoursewareListResultData.getOriginalAbilityId(),markerModels);
        } else {
            mCourseWareChangeListener.onStudyPlayerChange(result, this);
        }
    }

    @Override
    public void setData(String userId, String classId, String courserId, String courserWareId,
                        GetCourseResourceInfoResultData courseWareResult, boolean isExercise, boolean isFullScreen, boolean isFirstPlay) {
        setData(userId, classId, courserId, courserWareId, courseWareResult, isExercise, isFullScreen,
                isFirstPlay, null);
    }

    /**
     * Stops timing before replacing all parameters, so time from the previous courseware is not
     * carried into the new one.
     */
    @Override
    public void setData(String userId, String classId, String courserId, String courserWareId,
                        GetCourseResourceInfoResultData courseWareResult, boolean isExercise,
                        boolean isFullScreen, boolean isFirstPlay, List<MarkerModel> markerModels) {
        //停止计数
        getPdfTimerRunnable().stop();

        this.mParamUserId = userId;
        this.mParamClassId = classId;
        this.mParamCourseId = courserId;
        this.mParamCourseWareId = courserWareId;
        this.mParamCoursewareListResultData = courseWareResult;
        this.mParamIsTest = isExercise;
        this.mScreenChangeEnable = isFullScreen;
        this.mIsFirstPlay = isFirstPlay;
        // Clearing the model first means an early return below leaves no stale courseware length
        // behind.
        mCourseWareModel = null;

        if (this.mParamCoursewareListResultData != null) {
            mPlatformCourseId = (this.mParamCoursewareListResultData
                    .getCourseId() != null) ? this.mParamCoursewareListResultData
                    .getCourseId() : "";

            CourseWareModel result = courseWareResult
                    .getCourseWareModelById(courserWareId);
            // A courseware without resources, or whose first resource has a null URL, is left
            // unplayed and mCourseWareModel stays null.
            if ((result == null) || (result.getResList().size() == 0)) {
                return;
            }
            String url = result.getResList().get(0)
                    .getResUrl();//课件MD5值暂未使用
            if (url == null)
                return;
            mCourseWareModel = result;
            initStudyPlay(courserWareId, mPlatformCourseId, result.getType(), url, markerModels);
        }
    }

    /**
     * 设置课件logo
     */
    @Override
    public void setLogo(int rasourceId, String url) {
        mParamDefaultLogoResId = rasourceId;
        mParamDefaultLogoUrl = url;
    }

    public void setHandler(PdfHandler mHandler) {
        this.mHandler = mHandler;
    }

    public PdfHandler getHandler() {
        return mHandler;
    }

    @Override
    public boolean isPlaying() {
        // Reports playing for as long as the host activity is not finishing.
        return !getActivity().isFinishing();
    }

    /**
     * 点击事件
     */
    public void onClick(View v, int eventType) {
        // Event type 1 on the zoom button switches to the small bar and posts size flag 0; type 2
        // switches to the large bar and posts size flag 1.
        int id = v.getId();
        if (eventType == 1) {
            if (id == R.id.btn_player_zoomin) {
                setControlView(mPdfSmallControlView);
                EventPdfReaderSizeChanged event= new EventPdfReaderSizeChanged();
                event.setSizeFlag(0);
                EventBus.getDefault().post(event, ".Event_PdfReader_SizeChanged");
            }
        } else if (eventType == 2) {
            if (id == R.id.btn_player_zoomin) {
                setControlView(mPdfControlView);
                EventPdfReaderSizeChanged event= new EventPdfReaderSizeChanged();
                event.setSizeFlag(1);
                EventBus.getDefault().post(event, ".Event_PdfReader_SizeChanged");
            }
        }
    }

    /**
     * 监听onkey的状态
     */
    public interface OnKeyDownListener {
        public boolean onKeyDown(int keyCode, KeyEvent event);
    }

    private OnKeyDownListener mKeyDownListener;

    /**
     * Only the first back-key press while the large bar is active is consumed, and it shrinks the
     * reader to the small bar; repeats, other keys or the small bar return false so the host
     * handles them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 响应返回键，切换播放器大小
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && getActivity() != null) {
            //播放器大小状态发生变化
            if (mPdfControlView != null && mPdfControlView == getControlView()) {
                setControlView(mPdfSmallControlView);
                EventPdfReaderSizeChanged sizeEvent= new EventPdfReaderSizeChanged();
                sizeEvent.setSizeFlag(0);
                EventBus.getDefault().post(sizeEvent, ".Event_PdfReader_SizeChanged");
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 设置按键监听
     */
    public void setOnKeyDownListener(OnKeyDownListener listener) {
        // A null listener leaves the current one in place.
        if (listener != null) {
            mKeyDownListener = listener;
        }
    }

    @Override
    public void onPlayUrlEmptyEvent() {

    }

    /**
     * 播放初始化完成
     *
     * @param event
     */
    @Subcriber(tag = ".Event_PlayInit_Finished")
    private void onInitFinish(EventPlayInitFinish event) {
        // A handout reader plays through playHandOut; the init event is its video's.
        if (event == null || isHandOutType()) {
            return;
        }
        // A failed init is reported as an error and nothing is downloaded.
        if (!event.getIsSuccess()) {
            mHandler.noticeError();
            return;
        }
        if (mImgLogo != null) {
            mImgLogo.setVisibility(View.GONE);
        }

        // Only a finished courseware, with progress exactly 100, has its progress stored here, and
        // updateControlView then stops recording for it.
        double progress = event.getProgress();
        if(progress==100){
            setCurrentCourseWareProgress(progress);
        }

        int lastPosition = (int) event.getLastPosition();// 开始播放的位置
        GetCourseResourceInfoResultData model = getParamCoursewareListResultData();
        if (model == null) {
            return;
        }

        int listIndex = model.getCourseWareModelIndex(getParamCourseWareId());

        // Both branches take the id from the play list at the current courseware's index; only the
        // non-first branch resets the start position to 0 when the courseware is already complete.
        if (isFirstQuest && !mIsFirstPlay) { //第一个课件
            mParamCourseWareId = model.getCoursewarePlayList().get(listIndex)
                    .getCoursewareId();
            isFirstQuest = false;
        } else {
            lastPosition = progress == 100 ? 0 : lastPosition;
            mParamCourseWareId = model.getCoursewarePlayList().get(listIndex)
                    .getCoursewareId();
        }

        // After the download starts, the timing offset is set from the percentage: progress 40 on
        // a 300 s courseware gives 0.4 × 300 = 120 s, and a missing or non-positive length gives
        // 0.
        playCourseWare(mParamCourseWareId, lastPosition);

        // 设置开始播放的位置
        mStartPlayPosition = (mCourseWareModel == null || mCourseWareModel.getCoursewareLength() <= 0) ? 0
                : (long) (progress * 0.01f * mCourseWareModel.getCoursewareLength());
    }
    //下载关联
    DownLoadUtil.DownLoadListener mDownLoadListener = new DownLoadUtil.DownLoadListener() {

        // Shared listener for courseware downloads; its state codes follow mDownloadFileState, and
        // on failure the handler shows an error.
        @Override
        public void onFailed() {
            mDownloadFileState = 0;
            if (mHandler != null) {
                mHandler.noticeError();
            }
        }

        @Override
        public void onLoading(long currentPosition, long totalLength) {
            mDownloadFileState = 2;
            // Percentage is integer-divided: 512 of 2048 bytes gives 100 × 512 / 2048 = 25, and an
            // unknown total of 0 gives 0.
            int progress=(totalLength==0)?0:(int)(100*currentPosition/totalLength);
            if (mHandler != null) {
                mHandler.noticeStateChanged(
                        StudyStatus.LOADING, progress);
            }

        }

        @Override
        public void onAbort() {
            // An aborted download returns to the initial state, so the next play request downloads
            // again.
            mDownloadFileState = 3;
        }

        @Override
        public void onLoad() {
            mDownloadFileState = 2;
            if (mHandler != null) {
                mHandler.noticeStateChanged(
                        StudyStatus.LOADING, 0);
            }
        }

        @Override
        public void onSuccess(String filePath) {
            mDownloadFileState = 1;

            // The state is already set to success before this check, so an empty path just stops
            // here without any error notice.
            if(filePath==null|| "".equals(filePath)){
                //下载失败
                return;
            }

            if (mHandler != null) {
                mHandler.noticeStateChanged(
                        StudyStatus.LOADING, 0);
            }

            // Splitting at the last slash and joining the parts again gives back the same path,
            // including when there is no slash.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            String pdfPath = filePath.substring(0, filePath.lastIndexOf("/") + 1)
                    + fileName;

            PdfViewerFragment.this.pdfPath = pdfPath;
            // Opens the file and jumps to the first page.
            startStudy();
            seek(1);

            // Re-announces the current bar size so listeners can lay out the reader now that a
            // document is shown.
            if (mPdfControlView == getControlView()) {
                EventPdfReaderSizeChanged event= new EventPdfReaderSizeChanged();
                event.setSizeFlag(1);
                EventBus.getDefault().post(event, ".Event_PdfReader_SizeChanged");
            } else if (mPdfSmallControlView == getControlView()) {
                EventPdfReaderSizeChanged event= new EventPdfReaderSizeChanged();
                event.setSizeFlag(0);
                EventBus.getDefault().post(event, ".Event_PdfReader_SizeChanged");
            }
        }
    };

    /**
     * 播放课件
     *
     * @param currentWareId 受这个控制
     * @param lastPosition
     */
    private void playCourseWare(String currentWareId, int lastPosition) {

        // Same type rule as initStudyPlay: type 1 or no listener downloads here, otherwise the
        // listener switches players; the resource is read from mParamCourseWareId, not from
        // currentWareId.
        CourseWareModel result = mParamCoursewareListResultData.getCourseWareModelById(currentWareId);
        if (result.getType() == 1 || mCourseWareChangeListener == null) {
            CourseWareModel model = mParamCoursewareListResultData.getCourseWareModelById(mParamCourseWareId);
            String url = model.getResList().get(0).getResUrl();//课件MD5值暂未使用
            model.getResList().get(0).getMd5Url();
            String saveDir = StudyControlEngine.getFileCacheDir();

            // The last URL segment is passed as the MD5 key for the cached file, so a URL that
            // ends in a slash passes an empty key.
            String fileMd5 = url.substring(url.lastIndexOf("/") + 1, url.length());

            // A new download is requested unless this same URL is already downloading; a different
            // URL that arrives mid-download first pauses the current one.
            if (pdfUrl==null||!pdfUrl.equals(url) || mDownloadFileState != 2) {
                if (pdfUrl != null && !pdfUrl.equals(url) && mDownloadFileState == 2) {
                    //暂停当前下载
                    DownLoadUtil.pauseDownLoad();
                }
                pdfUrl = url;
                DownLoadUtil.downFileByMd5(fileMd5, saveDir, url, "", mDownLoadListener);
            }
        } else {
            mCourseWareChangeListener.onStudyPlayerChange(result, this);
        }
    }

    /**
     * 更新控制栏
     *
     * @param curPos
     */
    private void updateControlView(int curPos) {
        // Builds the seconds-based position from the timer fields, sends page and time progress to
        // both bars, then records progress unless this is a handout or the courseware is already
        // complete.
        int totalLength = getLength(); // 课件页数(单位:页)
        int playLength = 0;
        long pauseLength = 0;

        if (mCourseWareModel == null) {
            playLength = 0;
        } else {
            playLength = mCourseWareModel.getCoursewareLength();
        }
        long nowTime = System.currentTimeMillis();
        // Example: offset 120 s and 30 500 ms since start gives 30.5 + 120 = 150.5, which casts
        // down to 150; when the start time is 0 the next line forces 0.
        pauseLength = (long) ((nowTime - mStartPlayTime) / 1000.0F + (float) mStartPlayPosition);
        if (mStartPlayTime == 0) { //重新开始播放
            pauseLength = 0;
        }
        //补充一下界限
        pauseLength = (pauseLength <= playLength) ? pauseLength : playLength;
        // With no courseware length, the upper clamp has already forced the position to 0.
        pauseLength = (pauseLength >= 0) ? pauseLength : 0;
        //前端进度条设置
        if (mPdfControlView != null) {
            mPdfControlView.setProgress(curPos, totalLength, (int) pauseLength, playLength);
        }

        if (mPdfSmallControlView != null) {
            mPdfSmallControlView.setProgress(curPos, totalLength, (int) pauseLength, playLength);
        }
        // The course id is sent as the session state, and null becomes an empty string; this
        // assumes the courseware list data has been set.
        if(!isHandOutType()&&getCurrentCourseWareProgress()!=100){

            String sessionState = getParamCoursewareListResultData().getCourseId();
            if (sessionState == null) {
                sessionState = "";
            }
            //播放时间保存
            Log.d("record1",String.format("recordStudyPlay>> position:%d duration:%d",pauseLength,playLength));
            // With a known length, seconds are recorded and a pop-question event carries the
            // length and position; without one, the page count is recorded as both position and
            // length.
            if(playLength>0){
                StudyTimeService.getInstance().recordStudyPlay(
                        getParamUserId(), getParamClassId(), getParamCourseId(),
                        getParamCourseWareId(), sessionState, pauseLength, playLength, false);

                //弹随堂课发出的事件
                EventShowPopQuestion event=new EventShowPopQuestion(playLength,(int) pauseLength);
                EventBus.getDefault().post(event,".Event_SHOW_POP_QUESTION");
            }else{
                // 没有课件时长时按页数记录
                StudyTimeService.getInstance().recordStudyPlay(
                        getParamUserId(), getParamClassId(), getParamCourseId(),
                        getParamCourseWareId(), sessionState, totalLength, totalLength, false);
            }
        }
    }

    /**
     * 开始播放PDF
     */
    @Override
    public void startStudy() {
        // Sets the URI only when the viewer has none or shows a different path, so resuming does
        // not reload the same file.
        if (mViewCore != null) {
            try {
                Uri url = ((HBPdfView) mViewCore).getPdfUri();
                // Exceptions while reading or setting the URI are printed and ignored, so the
                // PLAYING notice below is still sent.
                if (url == null || !url.getPath().equals(pdfPath)) {
                    ((HBPdfView) mViewCore).setPdfUri(Uri.parse(pdfPath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The handler is used without a null check; initControl sets it before any document
            // can be opened.
            mHandler.noticeStateChanged(StudyStatus.PLAYING, 0);

            mIsStartPlay = true;

            // Timing restarts here only if it had been started before, for example when resuming;
            // the first start comes from the PLAYING state callback.
            if (getPdfTimerRunnable().isStart()) {
                getPdfTimerRunnable().start();
            }
        }
    }

    /**
     * 暂停PDF
     */
    @Override
    public void pauseStudy() {
        // Timing pauses first so the elapsed seconds are saved before the PAUSE state is
        // announced.
        getPdfTimerRunnable().pause(); // 停止记录时间
        if (mHandler != null) {
            mHandler.noticeStateChanged(StudyStatus.PAUSE, 0);
        }
    }

    /**
     * 结束PDF
     */
    @Override
    public void stopStudy() {
        // Order: stop timing, stop the viewer, then announce END; this assumes the core view
        // exists.
        getPdfTimerRunnable().stop(); // 停止记录时间
        ((HBPdfView) mViewCore).onStop();
        mHandler.noticeStateChanged(StudyStatus.END, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((HBPdfView) mViewCore).onStart();
        // Resumes a timer that was running before the fragment stopped.
        if (getPdfTimerRunnable().isStart()) {
            getPdfTimerRunnable().start();
        }
    }

    /**
     * fragment初始化
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Controls are built before registering with the event bus, so mHandler and the views
        // exist when the init-finished event arrives.
        initControl();

        // Unregistered in onDestroy, which keeps the subscriptions tied to the fragment's
        // lifetime.
        EventBus.getDefault().register(this);
        return v;
    }

    /**
     * destroy
     */
    @Override
    public void onDestroy() {
        // Releases the viewer, stops timing, clears brightness changes, stops the study-time
        // service and then unregisters from the bus.
        if (mViewCore != null) {
            ((HBPdfView) mViewCore).onDestroy();

        }
        //清理亮度调整改变（去除差异化的值）
        getPdfTimerRunnable().stop();
        Brightness.clearBrightness(getActivity());

        //停止计数
        StudyTimeService.getInstance().stopService();

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * pause
     */
    @Override
    public void onPause() {
        // The explicit timer pause below also covers reading that never reached startStudy.
        if (mIsStartPlay) {
            pauseStudy();
        }

        getPdfTimerRunnable().pause();
        super.onPause();
    }

    /**
     * resume
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only reopens reading that had started, which also restarts a timer that was running.
        if (mIsStartPlay) {
            startStudy();
        }
    }

    /**
     * 跳转到指定页
     *
     * @param pValue
     */
    @Override
    public boolean seek(int pValue) {
        // Returns false when no viewer exists yet, so nothing is moved.
        if (mViewCore != null) {
            ((HBPdfView) mViewCore).moveToPage(pValue);
            return true;
        }
        return false;
    }

    @Override
    public void onSelectedFragment(boolean selected) {
        super.onSelectedFragment(selected);
        // Re-applies the current page when the fragment becomes selected again.
        if (selected && mViewCore != null) {
            seek(getCurPosition());
        }
    }
    /**播放讲义**/
    public void playHandOut(String pdfUrl){
        // Downloads a handout by URL with the same reuse rule as playCourseWare, and the key is
        // again the last URL segment.
        String saveDir = StudyControlEngine.getFileCacheDir();
        String url=pdfUrl;
        String fileMd5 = url.substring(url.lastIndexOf("/") + 1, url.length());

        // The download is skipped only when this URL is already downloading.
        boolean isReLoadMedia=(this.pdfUrl ==null||!this.pdfUrl.equals(url)||mDownloadFileState!=2);
        if (isReLoadMedia) {
            if(this.pdfUrl!=null&&!this.pdfUrl.equals(url)&&mDownloadFileState==2){
                //暂停当前下载
                DownLoadUtil.pauseDownLoad();
            }
            this.pdfUrl = url;
            DownLoadUtil.downFileByMd5(fileMd5, saveDir, url, "", new DownLoadUtil.DownLoadListener() {

                @Override
                public void onFailed() {
                    mDownloadFileState = 0;
                    if (mHandler != null) {
                        mHandler.noticeError();
                    }
                }

                @Override
                public void onLoading(long currentPosition, long totalLength) {
                    mDownloadFileState = 2;
                    int progress=(totalLength==0)?0:(int)(100*currentPosition/totalLength);
                    if (mHandler != null) {
                        mHandler.noticeStateChanged(
                                StudyStatus.LOADING, progress);
                    }
                }

                @Override
                public void onAbort() {
                    mDownloadFileState = 3;
                }

                @Override
                public void onLoad() {
                    mDownloadFileState = 2;
                    if (mHandler != null) {
                        mHandler.noticeStateChanged(
                                StudyStatus.LOADING, 0);
                    }
                }

                @Override
                public void onSuccess(String filePath) {
                    // Unlike the courseware listener, success here only opens the file: it neither
                    // jumps to page 1 nor posts a size event.
                    mDownloadFileState = 1;

                    if(filePath==null|| "".equals(filePath)){
                        //下载失败
                        return;
                    }

                    if (mHandler != null) {
                        mHandler.noticeStateChanged(
                                StudyStatus.LOADING, 0);
                    }

                    String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                    String pdfPath = filePath.substring(0, filePath.lastIndexOf("/") + 1)
                            + fileName;

                    PdfViewerFragment.this.pdfPath = pdfPath;
                    startStudy();
                }
            });
        }
    }
    /**
     * 设置是否为讲义课件
     * @param handOutType
     */
    public void setHandOutType(Boolean handOutType){
        // Used as a Boolean object, so passing null would fail when initControl or onInitFinish
        // unboxes it.
        this.isHandOutType = handOutType;
    }

    /**
     * 是否为讲义课件
     */
    public Boolean isHandOutType() {
        return isHandOutType;
    }

}
