/*
 * Fetches one course's study progress once after a delay and broadcasts it. startRunnable
 * schedules run two minutes later. run requests course detail through CourseInterface and passes
 * this object's handler, whose handleMessage forwards what and obj to onNetWorkResult. On message
 * 0x0a01 with head code 200, the parsed CourseCenterModel is tagged with the course type and
 * posted on EventBus under CHANGED_COURSE_PROGRESS. run does not repost itself, so each
 * startRunnable call yields at most one request.
 */
package com.hb.aconstructor.biz.service;

import android.os.Handler;
import android.os.Message;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.contants.EventTag;
import com.hb.aconstructor.net.interfaces.CourseInterface;
import com.hb.aconstructor.net.interfaces.NetworkHandler;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.course.CourseCenterModel;

import org.android.eventbus.eventbus.EventBus;

public class StudyProgressRunnable implements Runnable{
    /**
     * 2 * 1000 * 60 = 120000 ms, a two-minute delay before the request.
     */
    private final int mRefrenshIntervalTime=2*1000*60;
    private String mCourseId;
    private int mCourseType;
    private String mTrainingClassId;

    protected Handler handler;
    public StudyProgressRunnable(final String courseId, int courseType,String trainingClassId) {
        super();
        // Replies arrive as Messages on this handler and reach onNetWorkResult after
        // NetworkHandler's own handling.
        handler = new NetworkHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                StudyProgressRunnable.this.onNetWorkResult(msg.what, msg.obj);
            }
        };
        this.mCourseId =courseId;
        mCourseType = courseType;
        this.mTrainingClassId =trainingClassId;
    }
    public void startRunnable(){
        handler.postDelayed(this, mRefrenshIntervalTime);
    }

    public void destroyRannable(){
        // Cancels a scheduled run that has not started yet.
        handler.removeCallbacks(this);
    }

    public String getmCourseId() {
        return mCourseId;
    }

    public void setmCourseId(String mCourseId) {
        this.mCourseId = mCourseId;
    }

    public int getmCourseType() {
        return mCourseType;
    }

    public void setmCourseType(int mCourseType) {
        this.mCourseType = mCourseType;
    }

    public void onNetWorkResult(final int what, Object obj) {
        switch (what) {
            case 0x0a01: {
                // 获取学习进度
                if (obj != null) {
                    ResultObject resultObj = (ResultObject)obj;
                    // A null obj, a head code other than 200 or a null parsed model posts nothing.
                    if ( resultObj.getHead().getCode() == 200) {

                        CourseCenterModel model = ResultObject.getData(resultObj, CourseCenterModel.class);
                        if (model == null) {
                            return;
                        }
                        // Carries the local course type so subscribers can tell which kind of
                        // course the progress belongs to.
                        model.setmLocalType(mCourseType);
                        EventBus.getDefault().post(model,EventTag.CHANGED_COURSE_PROGRESS);
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void run() {
        //更新课程学习进度
        CourseInterface.getCourseDetail(handler, HBAConstructorEngine.getInstance().getUserModel().getUserId(), mTrainingClassId,this.mCourseId,0);
    }
}
