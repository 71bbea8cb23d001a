/*
 * Shows the loading overlay and error layout over a PDF reader and turns reader events into
 * study-timer calls and listener callbacks. Built with a fragment, it inflates its layout and
 * finds the child views. It then attaches itself to the fragment's PdfHandler for state and error
 * events, and to the fragment's touch view for page changes. Playing starts the StudyTimeService
 * and pausing pauses it, both skipped once the courseware progress is 100. Each event then goes to
 * one optional OnPlayerStateChangeListener, and when the host activity is gone or finishing,
 * events stop the timer instead.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.R;
import com.hb.studycontrol.biz.StudyTimeService;
import com.hb.studycontrol.ui.StudyStatus;
import com.hb.studycontrol.ui.StudyStatusBaseView;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.widget.LoadDataProgressView;

/**
 * Pdf播放状态
 */
public class PdfReaderDefaultStatusView extends StudyStatusBaseView {

    /**
     * Receives reader events after this view has updated its own overlay and timer; only one
     * listener is held, and a later setter call replaces it.
     */
    public interface OnPlayerStateChangeListener {

        /**
         * 当播放状态改变时执行此方法
         *
         * @param status          PLAYING、PAUSE、LOADING、NODATA、STOP
         * @param progress
         */
        void onStateChanged(HBPdfView hbPdfView, StudyStatus status, int progress);

        /**
         * 当页码更新
         *
         * @param size    总页数
         * @param percent 当前页
         */
        void onPlayProgressUpdate(HBPdfView hbPdfView, int size, int percent);

        /**
         * The return value is ignored, because the handler-facing onError below always returns
         * false.
         */
        boolean onError(HBPdfView hbPdfView);
    }

    private Context mContext;
    private StudyViewBaseFragment mFragment;

    private View mLayoutError;

    private View mLayoutLoadView;
    private LoadDataProgressView mLoadView;

    private OnPlayerStateChangeListener mStateLs;

    private int recordInterval = 0;
    protected StudyStatus mStatus;
    protected StudyViewBaseFragment mDependView;

    public PdfReaderDefaultStatusView(Context context) {
        super(context);
    }

    public PdfReaderDefaultStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PdfReaderDefaultStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PdfReaderDefaultStatusView(Context context, StudyViewBaseFragment mFragment) {
        super(context);
        init(context, mFragment);
    }

    /**
     * Inflates into this view itself so the lookups that follow find the layout's views;
     * findControl must run before initControl because the state callbacks use those views.
     */
    private void init(Context context, StudyViewBaseFragment mFragment) {
        this.mContext = context;
        this.mFragment = mFragment;
        LayoutInflater inflate = LayoutInflater.from(context);
        View mView = inflate.inflate(R.layout.pdf_status_view, this);
        findControl(mView);
        initControl();
    }

    /**
     * False when no fragment is attached, so fragment-less instances treat events as live; true
     * when the fragment has no activity or its activity is finishing.
     */
    private boolean isFinishing() {
        if (null == mFragment) return false;
        Activity activity = mFragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return false;
    }

    /**
     * 关闭播放器，停止学习计时
     */
    public void destroyPlay(){
        // Only stops the timer service; the reader itself is left to the fragment.
        if (null != mFragment){
            StudyTimeService.getInstance().stopService();
        }

    }

    public void findControl(View mView) {
        mLayoutError = mView.findViewById(R.id.layout_error);
        mLayoutLoadView = mView.findViewById(R.id.layout_loadview);
        mLoadView = (LoadDataProgressView) mView.findViewById(R.id.loadview);
    }

    @Override
    public StudyStatus getStudyStatus() {
        // Lazily defaults to NODATA, so callers never get null before setStudyStatus runs.
        if (mStatus == null) {
            mStatus = StudyStatus.NODATA;
        }
        return mStatus;
    }

    public void initControl() {
        // Assumes the fragment is a PdfViewerFragment and its touch view a
        // PdfReaderDefaultTouchView, since both are cast without checks; with no fragment, no
        // listener is attached and the view stays passive.
        if (null != mFragment) {
            ((PdfViewerFragment) mFragment).getHandler().setHBPDFPlayerListener(new PdfHandler.HBPDFPlayerListener() {

                @Override
                public boolean onError(HBPdfView hbPdfView) {

                    if (null != mStateLs) {
                        mStateLs.onError(hbPdfView);
                    }
                    // Always reports the error as not handled, whatever the listener returns.
                    return false;
                }

                /**
                 * 当播放状态改变时执行此方法
                 *
                 * @param statusType      PLAYING、PAUSE、LOADING、NODATA、STOP
                 * @param progress
                 */
                @Override
                public void onStateChanged(HBPdfView hbPdfView, StudyStatus statusType, int progress) {
                    if (!isFinishing()) {// 判断Activity是否是正在被销毁的过程
                        String mMessgae;
                        // PLAYING, PAUSE and LOADING change the overlay or the timer; other
                        // statuses, such as NODATA or STOP, are only forwarded.
                        if (statusType == StudyStatus.PLAYING) {
                            unLockLoadData();
                            setBackgroundColor(getResources().getColor(R.color.transparent));
                            if (mFragment.getCurrentCourseWareProgress() != 100) {// 已学完课件，不存储学习记录
                                StudyTimeService.getInstance().startService();
                            }
                            mLayoutError.setVisibility(View.GONE);
                        } else if (statusType == StudyStatus.PAUSE) {
                            if (mFragment.getCurrentCourseWareProgress() != 100) {
                                StudyTimeService.getInstance().pauseService();
                            }
                        } else if (statusType == StudyStatus.LOADING) {
                            // A zero progress leaves the overlay as it is; any other value shows
                            // it with the load_file text formatted with that number, so 35 fills
                            // the placeholder with 35.
                            if (progress != 0) {
                                mMessgae = String.format(mFragment.getActivity().getResources().getString(R.string.load_file), progress);
                                lockLoadData(mMessgae);
                            }
                            mLayoutError.setVisibility(View.GONE);
                            setBackgroundColor(getResources().getColor(R.color.white));
                        }

                        if (null != mStateLs) {
                            // Passes the fragment's view core rather than the view that raised the
                            // event.
                            mStateLs.onStateChanged((HBPdfView) mFragment.getViewCore(), statusType, progress);
                        }

                    } else {
                        // Once the activity is going away the event is dropped and timing stops.
                        destroyPlay();
                    }
                }
            });
            ((PdfReaderDefaultTouchView) mFragment.getTouchView()).setOnPageNoChangeListener(new PdfReaderDefaultTouchView.OnPageNoChangeListener() {
                @Override
                public void onPageChange(int page) {
                    if (null != mFragment) {
                        // The touch view reports a page number, which is sent on as the third
                        // argument, with the fragment's length as the size.
                        int size = mFragment.getLength();
                        HBPdfView hbPdfView = (HBPdfView) mFragment.getViewCore();
                        onPlayProgressUpdate(hbPdfView, size, page);
                    }
                }
            });
        }
    }

    @Override
    protected void onChangedStatus() {
    }

    /**
     * 设置学习进度
     */
    public void onPlayProgressUpdate(HBPdfView hbPdfView, int size, int percent) {

        if (!isFinishing()) {// 判断Activity是否是正在被销毁的过程

            // Forwards to the listener first, then, outside hand-out mode, asks the fragment to
            // refresh the courseware's completion progress.
            if (null != mFragment) {
                if (null != mStateLs) {
                    mStateLs.onPlayProgressUpdate((HBPdfView) mFragment.getViewCore(), size, percent);
                }
                if (!((PdfViewerFragment) mFragment).isHandOutType()) {
                    mFragment.onCourseWareProgressUpdateSeparator();// 在这里更新每个课件完成进度
                }
            }

        } else {
            destroyPlay();
        }
    }

    @Override
    public void setDependView(StudyViewBaseFragment dependView) {
        mDependView = dependView;
    }

    public void setOnPlayerStateChangeListener(
            OnPlayerStateChangeListener stateLs) {
        this.mStateLs = stateLs;
    }

    @Override
    public void setStudyStatus(StudyStatus status) {
        mStatus = status;
    }

    /**
     * Hides the overlay container as well as releasing the lock, mirroring lockLoadData(String).
     */
    public void unLockLoadData(){
        if (null != mLoadView){
            mLoadView.unLockLoadData();
            mLayoutLoadView.setVisibility(View.GONE);
        }
    }

    public boolean isLockLoadData(){
        return null != mLoadView && mLoadView.isLockLoadData();
    }

    /**
     * Locks without changing the container's visibility, unlike the message variant below.
     */
    public void lockLoadData(){
        if (null != mLoadView){
            mLoadView.lockLoadData();
        }
    }

    public void lockLoadData(String message){
        if (null != mLoadView){
            mLoadView.lockLoadData(message);
            mLayoutLoadView.setVisibility(View.VISIBLE);
        }
    }

}
