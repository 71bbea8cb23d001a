/*
 * Periodically writes the homework question the user is viewing into the local database while a
 * question screen is open. startService stores the result data, reads a save interval in seconds
 * from a string resource when the context is HomeWorkQuestionActivity, and registers a page-change
 * listener that keeps mIndex on the shown question. It then starts a CacheRunnable on mHandlerTime
 * that saves at once and reposts itself every interval. stopService cancels it, and mStart blocks
 * a second start until then. Each save turns the question at mIndex into a DBHomeWorkContent row
 * holding its JSON form, passed to HomeWorkContentDao.
 */
package com.hb.aconstructor.biz.service;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.model.homework.GetHomeWorkContentListResultData;
import com.hb.aconstructor.net.model.homework.HomeWorkContentModel;
import com.hb.aconstructor.sqlite.dao.HomeWorkContentDao;
import com.hb.aconstructor.sqlite.model.DBHomeWorkContent;
import com.hb.aconstructor.ui.homework.HomeWorkQuestionActivity;
import com.hb.ahjj.R;
import com.hb.common.android.util.Log;

/**
 * 描述 作业缓服务类
 */
public class HomeWorkCacheService {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static HomeWorkCacheService mInstance;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this service, so every
     * save runs on that thread.
     */
    private Handler mHandlerTime = new Handler();

    /**
     * Seconds between saves; if it is 0 or less, the runnable saves once and does not repost.
     */
    private int mInterval;
    private boolean mStart;

    private GetHomeWorkContentListResultData mResultData;
    /**
     * Zero-based position of the question to save; startService resets it to 0 and the page
     * listener moves it.
     */
    private int mIndex = 0;

    private CacheRunnable mCacheRunnable;

    public static HomeWorkCacheService getInstance(){
        if(mInstance == null){
            mInstance = new HomeWorkCacheService();
        }
        return mInstance;
    }

    public HomeWorkCacheService(){
        mStart = false;
    }

    private class CacheRunnable implements Runnable {

        /**
         * Checked in run, so once stop is called the runnable neither saves nor schedules itself
         * again.
         */
        private boolean mIsStop = false;

        @Override
        public void run() {
            if (!mIsStop) {
                Log.e("run()", "run()");
                saveDataToDB(mResultData);
                if (mInterval > 0) {
                    // Converts seconds to milliseconds, e.g. an interval of 30 reposts after 30000
                    // ms.
                    mHandlerTime.postDelayed(this, mInterval * 1000);
                }
            }
        }

        public void start() {
            Log.e("run()", "start()");
            mIsStop = false;
            mHandlerTime.post(this);
        }

        public void stop() {
            Log.e("run()", "stop()");
            mIsStop = true;
            mHandlerTime.removeCallbacks(this);
        }
    }

    /**
     * Null gives an empty string; otherwise fastjson's serialization of the model is stored as the
     * question content.
     */
    public String formatJson(HomeWorkContentModel model) {
        if(model == null)
            return "";
        return JSON.toJSONString(model);
    }


    public GetHomeWorkContentListResultData getResultData() {
        return mResultData;
    }

    public boolean isStart() {
        return mStart;
    }

    /**
     * 将作业缓存到数据库
     * @param resultData
     */
    public void saveDataToDB(GetHomeWorkContentListResultData resultData) {
        // A null result or an empty question list saves nothing.
        if(resultData == null)
            return;

        if(resultData.getWorkContent().size() == 0)
            return;

        // mIndex must lie within the question list, or get throws IndexOutOfBoundsException.
        HomeWorkContentModel model = resultData.getWorkContent().get(mIndex);
        DBHomeWorkContent dbHomeWorkContent = new DBHomeWorkContent();
        // Stored question numbers are one-based, so index 2 is saved as question 3.
        dbHomeWorkContent.setQuestionNo(mIndex + 1);
        dbHomeWorkContent.setClassId(HBAConstructorEngine.getInstance().getCurrentClass().getId());
        dbHomeWorkContent.setUserId(HBAConstructorEngine.getUserId());
        dbHomeWorkContent.setWorkId(resultData.getWorkId());
        dbHomeWorkContent.setQuestionId(model.getQtId());
        dbHomeWorkContent.setQuestionContent(formatJson(model));
        saveHomeWorkContentModel(dbHomeWorkContent);
    }

    /**
     * 保存问题到数据库
     * @param dbHomeWorkContent
     */
    public void saveHomeWorkContentModel(DBHomeWorkContent dbHomeWorkContent) {
        if(dbHomeWorkContent == null)
            return;
        HomeWorkContentDao.saveDBHomeWorkContent(dbHomeWorkContent);
    }

    public void setResultData(GetHomeWorkContentListResultData resultData) {
        mResultData = resultData;
    }

    /**
     * 缓存作业服务开启
     * @param context
     * @param resultData
     */
    public void startService(Context context, GetHomeWorkContentListResultData resultData) throws Exception {
        // The reset happens before the running check, so a repeated call while running moves the
        // index to 0 but leaves the current timer alone.
        mIndex = 0;
        if(mStart) {
            new Exception("service is running").printStackTrace();
            return;
        }

        if((context instanceof HomeWorkQuestionActivity)) {
            // Integer.valueOf throws NumberFormatException if the resource text is not a whole
            // number; it propagates through the declared throws clause.
            mInterval = Integer.valueOf(((HomeWorkQuestionActivity)context).getResources()
                        .getString(R.string.homework_interval));
            ((HomeWorkQuestionActivity) context).setOnHomeWorkPageChangeListener(
                    new HomeWorkQuestionActivity.OnHomeWorkPageChangeListener() {
                @Override
                public void onPageChange(int index) {
                    mIndex = index;
                }
            });
        }
        // A null result throws only after the listener is registered, and leaves mStart false.
        if(resultData != null) {
            mResultData = resultData;
        }else {
            throw new Exception("数据初始化错误 data is null");
        }
        Log.e("run()", "startService");
        // A fresh runnable on each start; start posts it without delay, so the first save happens
        // right away.
        mCacheRunnable = new CacheRunnable();
        mCacheRunnable.start();
        mStart =true;
    }

    /**
     * 服务暂停
     */
    public void stopService() {
        // Does nothing if the service was never started or is already stopped.
        if(mCacheRunnable == null || !mStart)
            return;
        mCacheRunnable.stop();
        mStart = false;
    }
}
