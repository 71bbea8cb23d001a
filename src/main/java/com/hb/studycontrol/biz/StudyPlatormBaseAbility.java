package com.hb.studycontrol.biz;

import android.os.Handler;
import android.os.Message;

import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.interfaces.NetworkHandler;
import com.hb.studycontrol.net.model.Event.EventPlayInitFinish;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.ResultObject;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 学习平台业务逻辑基类
 *
 */
public abstract class StudyPlatormBaseAbility {

	/**
	 *播放进度变更监听器
	 */
	@Deprecated
	public interface StudyPlatormAbilityListener {
		/**
		 * @param courseId
		 * @param schedule (百分比值)
		 * @param lastPosition (有些接口没有，为0)
		 * @param playInitData
		 */
		void onInitFinished(boolean isSuccess, String courseId, double schedule, int lastPosition, Object playInitData);
	}


	@Deprecated
	protected StudyPlatormAbilityListener mStudyPlatormAbilityLs;
	protected Object mPlayInitData;
	/**
	 * In seconds. Stays 0 until a successful init sets it.
	 */
	protected int mIntervalTime;


	protected Handler mHandlerNetwork_SubmitProgress = new NetworkHandler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages with a null obj are dropped. A 401 marks the engine logged out, which stops
			// later 6 platform submissions before they are sent, and blanks the head message.
			if (msg.obj != null) {
				if (msg.obj != null && msg.obj instanceof ResultObject) {
					ResultObject ro = (ResultObject)msg.obj;
					if (ro.getHead().getCode() == 401) {
						StudyControlEngine.getInstance().setLogined(false);
						//清除提示
						ro.getHead().setMessage("");
						msg.obj = ro;
					}
				}

				// The subclass sees the result, already altered for a 401, before the
				// NetworkHandler's own handling runs.
				onNetworkResult_SubmitProgress(msg.what, msg.obj);
				super.handleMessage(msg);
			}
		}
	};

	protected Handler mHandlerNetwork_PlayInit = new NetworkHandler(){
		@Override
		public void handleMessage(Message msg) {
			// Same null and 401 handling as the submit handler.
			if (msg.obj != null) {
				if (msg.obj != null && msg.obj instanceof ResultObject) {
					ResultObject ro = (ResultObject)msg.obj;
					if (ro.getHead().getCode() == 401) {
						StudyControlEngine.getInstance().setLogined(false);
						//清除提示
						ro.getHead().setMessage("");
						msg.obj = ro;
					}
				}

				onNetworkResult_PlayInit(msg.what, msg.obj);
				super.handleMessage(msg);
			}
		}
	};

	protected abstract void onNetworkResult_SubmitProgress(int what, Object data);
	protected abstract void onNetworkResult_PlayInit(int what, Object data);


	/**
	 * 获取初始化接口返回数据object
	 * @return 初始化接口返回数据
	 */
	public Object getPlayInitData() {
		return mPlayInitData;
	}

	/**
	 * 获取学习进度间隔(时间)
	 * @return 间隔(秒)
	 */
	public int getIntervalTime() {
		return mIntervalTime;
	}


	/**
	 * 提交学习进度入口
	 * @param item 要提交的学习记录
	 */
	public abstract void submitStudyProgress(DBStudyRecord item);

	/**
	 * 提交学习进度入口
	 * @param item 要提交的学习记录
	 * @param markerList 打点列表
	 */
	public abstract void submitStudyProgress(DBStudyRecord item, List<MarkerModel> markerList);

	/**
	 *
	 *
	 * @param platformInfo  5平台为organizationId ；6平台为 schoolId
	 * @param lessonId  5平台为courseId ；6平台为 days
	 * @param userId    用户标示
	 * @param courseId  课程标示
	 * @param courseWareId  课件标示
	 * @param classId   班级标示
	 * @param courseType courseType 6平台用 ，5平台不用
	 * @param personalURL personalURL 未使用
	 */
	public abstract void initStudyPlay(String platformInfo, String lessonId, String userId, String courseId,
									   String courseWareId, String classId, int courseType, String personalURL);

	/**
	 *
	 *
	 * @param platformInfo 5平台为organizationId ；6平台为 schoolId
	 * @param lessonId 5平台为courseId ；6平台为 days
	 * @param userId 用户标示
	 * @param courseId 课程标示
	 * @param courseWareId 课件标示
	 * @param classId 班级标示
	 * @param videoPlayer videoPlayer
	 * @param courseType courseType 6平台用 ，5平台不用
	 */
	public abstract void initStudyPlay(String platformInfo, String lessonId, String userId, String courseId,
									   String courseWareId, String classId, String videoPlayer, int courseType);

	/**
	 * This is the variant that carries markers; the 6 platform routes its videoPlayer variant here
	 * with null markers.
	 */
	public abstract void initStudyPlay(String platformInfo, String lessonId, String userId, String courseId,
									   String courseWareId, String classId, String videoPlayer,int courseType, List<MarkerModel> markerList);

	/**
	 * 设置学习进度间隔
	 * @param intervalTime 间隔(秒)
	 */
	public int setIntervalTime(int intervalTime) {
		// There is no range check, so 0 or a negative value is kept as given and returned.
		mIntervalTime = intervalTime;
		return mIntervalTime;
	};

	protected void setPlayInitData(Object playInitData) {
		this.mPlayInitData = playInitData;
	}

	@Deprecated
	public void setStudyPlatormAbilityListener(StudyPlatormAbilityListener listener) {
		mStudyPlatormAbilityLs = listener;
	}

	/**
	 * 发送播放初始化结果事件
	 * @param isSuccess
	 * @param courseId
	 * @param courseWareId
	 * @param progress
	 * @param lastPosition
	 * @param data
	 */
	protected void sendPlayInitFinishEvent(boolean isSuccess, String courseId, String courseWareId,
										   long progress, long lastPosition, Object data){
		EventPlayInitFinish ev = new EventPlayInitFinish();
		ev.setIsSuccess(isSuccess);
		ev.setCourseId(courseId);
		ev.setCourseWareId(courseWareId);
		ev.setProgress(progress);
		ev.setLastPosition(lastPosition);
		ev.setInitResultData(data);

		// Subscribers must register under the ".Event_PlayInit_Finished" tag. progress holds the
		// study schedule and lastPosition the saved position.
		EventBus.getDefault().post(ev, ".Event_PlayInit_Finished");
	}
}
