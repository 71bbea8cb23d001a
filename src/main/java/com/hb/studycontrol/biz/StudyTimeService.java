/*
 * Uploads the learner's locally stored study position for one course ware to a platform-specific
 * backend, on a repeating timer. getInstance picks the ability implementation from the engine's
 * platform type. initStudyPlay stores the user, class, course and course ware ids that every
 * record lookup uses, so it should come before startService. recordStudyPlay saves each position
 * to the database and keeps the latest length. SubmitProgressRunnable then re-reads the first
 * pending record and submits it every interval until pauseService or stopService ends the chain,
 * and stopService makes one last submission.
 */
package com.hb.studycontrol.biz;

import android.os.Handler;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import java.util.List;

public class StudyTimeService {
    private String mUserId;
    private String mClassId;
    private String mCourseId;
    private String mCourseWareId;
    /**
     * Latest length given to recordStudyPlay; a record whose position is within 5 of it is moved
     * to exactly this value before submission, and 0 turns that off.
     */
    private long mLen;
    /** 服务处理类 */
    private StudyPlatormBaseAbility mStudyAbility;
    /**
     * Passed unchanged to every submitStudyProgress call; null when the shorter initStudyPlay
     * overload was used.
     */
    private List<MarkerModel> mMarkers;
    private SubmitProgressRunnable mSubmitProgressRunnable;
    private boolean mIsTest;

    /**
     * Process-wide instance; getInstance creates it on first use and reuses it afterwards.
     */
    private static StudyTimeService mInstance;

    /** 每次回调时计时器引用<br>关联进度提交服务 */
    private Handler mHandlerTime = new Handler();

    public static StudyTimeService getInstance(){
        if(null == mInstance) {
            mInstance = new StudyTimeService();
        }

        if(null == mInstance.mStudyAbility){
            // The ability is chosen only once, while it is still null; platform types other than 5
            // and 6 leave it null, so getPlayInitData returns null and initStudyPlay skips the
            // platform call.
            int sType = StudyControlEngine.getInstance().getStudyPlatformType();
            switch(sType){
            case 5:
                mInstance.mStudyAbility = new StudyPlatormAbility_5();
                break;
            case 6:
                mInstance.mStudyAbility = new StudyPlatormAbility_6();
                break;
            }
        }
        mInstance.newSubmitProgressRunnable();
        return mInstance;
    }

    /**
     * Works on the singleton's fields rather than this, and creates the runnable only once because
     * nothing in this class sets it back to null.
     */
    private void newSubmitProgressRunnable() {
        if (mInstance.mSubmitProgressRunnable == null) {
            mInstance.mSubmitProgressRunnable = new SubmitProgressRunnable();
            Log.i("mSubmitProgressRunnable.start()", "mSubmitProgressRunnable.start()");
        }
    }

    protected StudyTimeService(){}

    public Object getPlayInitData(){
        if(null == mStudyAbility){
            return null;
        }else{
            return mStudyAbility.getPlayInitData();
        }
    }

    /**
     * 初始化学习设置
     * @param courseID 培训
     * @param courseWareID 课件
     * @param resourceID 资源
     * @param livemode 0 直播 1 回看
     */
    public void initStudyPlay(String userID, String classID, String courseID,
            String courseWareID, String resourceID, int livemode, String token,
            String user_id, String session_id) {
        initStudyPlay(userID, classID, courseID, courseWareID, resourceID,
                livemode, token, user_id, session_id, null);
    }

    /**
     * 初始化学习设置
     * @param courseID 培训
     * @param courseWareID 课件
     * @param resourceID 资源
     * @param livemode 0 直播 1 回看
     */
    public void initStudyPlay(String userID, String classID, String courseID,
            String courseWareID, String resourceID, int livemode, String token,
            String user_id, String session_id, List<MarkerModel> markModels) {
        this.mUserId = userID;
        this.mClassId = classID;
        this.mCourseId = courseID;
        this.mCourseWareId = courseWareID;
        this.mMarkers = markModels;

        if(null != mStudyAbility){

            // Platform 6 takes a different argument order plus user_id, session_id and the
            // markers; other platforms get an empty second argument and no markers.
            if (StudyControlEngine.getInstance().getStudyPlatformType() != 6){
                mStudyAbility.initStudyPlay(userID, "", classID, courseID, courseWareID, resourceID, livemode, token);
            }
            else{
                mStudyAbility.initStudyPlay(userID, classID, courseID, courseWareID, user_id, session_id, token, livemode, markModels);
            }
        }

    }

    public boolean isTest() {
        return mIsTest;
    }

    /**
     * Only sets the pause flag without removing the queued callback, so one more scheduled run
     * still submits and then does not repost.
     */
    public void pauseService() {
        if(null == mSubmitProgressRunnable) return;
        mSubmitProgressRunnable.pause();
    }

    /**
     * 保存学习记录
     * @param courseID 培训
     * @param courseWareID 课件
     * @param resourceID 资源
     */
    public void recordStudyPlay(String userID, String lessonID, String courseID,
            String courseWareID, String resourceID, long position, long len, boolean isFinish) {
        this.mLen = len;
        // Persists the position so the runnable's getSubmitList query can later return it as a
        // pending record.
        StudyRecordDao.saveStudyRecord(userID, lessonID, courseID, courseWareID, resourceID, position, len);
    }

    public void setIsTest(boolean isTest) {
        this.mIsTest = isTest;
    }

    /**
     * Tracks whether the runnable has been started since the last stopService, which resets it to
     * false.
     */
    private boolean isStartServer = false;
    public void startService() {
        // Both branches restart the chain; the first start also makes sure the runnable exists.
        if(isStartServer){
            mSubmitProgressRunnable.start();
        }  else {
            newSubmitProgressRunnable();
            mSubmitProgressRunnable.start();
            isStartServer = true;
        }
    }

    public void stopService() {
        if(null == mSubmitProgressRunnable) return;
        mSubmitProgressRunnable.stop();
        isStartServer = false;
        // Without the identifying ids there is nothing to look up, so only the timer is stopped.
        if (this.mUserId == null || this.mClassId == null  || this.mClassId == null
                || this.mCourseWareId == null) {
            return;
        }
        List<DBStudyRecord> nSubmits = StudyRecordDao.getSubmitList(this.mUserId, this.mClassId, this.mCourseId, this.mCourseWareId);
        if(nSubmits.size() > 0){
            DBStudyRecord record = nSubmits.get(0);

            // Example: mLen 300 and stored position 297 give 3, which is below 5, so the position
            // becomes 300; position 200 gives 100 and is left as stored.
            boolean fiveminisec = (this.mLen - record.getStudyPosition()) >= 5;
            if (!fiveminisec && this.mLen != 0) {
                record.setStudyPosition(this.mLen);
            } else {
                record.setStudyPosition(record.getStudyPosition());
            }
            Log.i("record.setStudyPosition", "record.setStudyPosition:" + this.mLen);
            // An interval of -1 turns submission off, both here and in the timed runs.
            if(mStudyAbility.getIntervalTime() != -1){
                mStudyAbility.submitStudyProgress(record, this.mMarkers);
            }

        }
    }

    /**
     * One pass per call: submit the first pending record, then repost itself after the interval
     * unless stopped or paused.
     */
    protected class SubmitProgressRunnable implements Runnable{
        protected boolean mIsStop;
        protected boolean mIsPause;

        public SubmitProgressRunnable(){
            this.mIsStop = false;
            this.mIsPause = false;
        }

        public void pause(){
            Log.i("mSubmitProgressRunnable", "mSubmitProgressRunnable.pause()");
            this.mIsPause = true;
        }

        @Override
        public void run(){
            List<DBStudyRecord> nSubmits = StudyRecordDao.getSubmitList(mUserId, mClassId, mCourseId, mCourseWareId);
            int size = nSubmits.size();
            int intervalTime = mStudyAbility.getIntervalTime();

            if(size > 0){
                DBStudyRecord record = nSubmits.get(0);

                if (null != mStudyAbility
                        && !this.mIsStop
                        && intervalTime != -1) {
                    // A position above mLen also gives a value below 5, so it is lowered to mLen.
                    boolean moreThanFiveSec = (mLen - record.getStudyPosition()) >= 5;
                    if ( !moreThanFiveSec && mLen != 0) {
                        record.setStudyPosition(mLen);
                    }
                    mStudyAbility.submitStudyProgress(record, mMarkers);
                }
            }

            Log.d("SubmitProgressRunnable", String.format("intervalTime:%d isStop:%b isPause:%b", intervalTime, this.mIsStop, this.mIsPause));

            if(intervalTime > 0 && !mIsStop && !mIsPause){
                // postDelayed takes milliseconds, so the interval is in seconds; for example 30
                // reposts after 30000 ms, while 0 or -1 ends the chain after this pass.
                mHandlerTime.postDelayed(this, intervalTime * 1000);
            }
        }

        public void start(){
            this.mIsStop = false;
            this.mIsPause = false;
            // Removing any queued copy first keeps a single pending run; repeated starts would
            // otherwise run several chains side by side and submit more often.
            mHandlerTime.removeCallbacks(this);
            mHandlerTime.post(this);
            Log.i("mSubmitProgressRunnable", "mSubmitProgressRunnable.start()");
        }

        public void stop(){
            Log.i("mSubmitProgressRunnable", "mSubmitProgressRunnable.stop()");
            this.mIsStop = true;
            this.mIsPause = true;
            // Setting both flags as well keeps a run that is already in progress from reposting.
            mHandlerTime.removeCallbacks(this);
        }
    }
}
