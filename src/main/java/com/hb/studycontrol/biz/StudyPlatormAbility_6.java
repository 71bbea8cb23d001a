/*
 * Runs the 6 platform flow. initStudyPlay maps the numeric course type to the server's string and
 * sends a play-init request with optional markers. onNetworkResult_PlayInit reads progress from
 * the reply's CoreModel, saves it, takes the interval from the objectives policy and posts the
 * init-finished event. submitStudyProgress needs three things: stored init JSON, the engine's
 * login flag and a business platform model. It works out a percentage only in "schedule" timing
 * mode, then submits. The reply posts a progress event and updates the local record.
 */
package com.hb.studycontrol.biz;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.interfaces.StudyPlatformInterface;
import com.hb.studycontrol.net.model.Event.EventChangedCourseWareProgress;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.ResultObject;
import com.hb.studycontrol.net.model.study.CoreModel;
import com.hb.studycontrol.net.model.study.PlayInitResultData_6;
import com.hb.studycontrol.net.model.study.SubmitPlayProgressResultData_6;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 6.0 质量平台业务逻辑
 *
 */
public class StudyPlatormAbility_6 extends StudyPlatormBaseAbility {


	/**
	 * 获取平台课件类型
	 * @param courseType 课件类型 (1:pdf课件，2:单班级课件，3:多班级课件)
	 * @return
	 */
	private String getPlatormCourseType(int courseType){
		String result = "";
		switch (courseType) {
			case 1:
				result = "pdf";
				break;
			case 2:
				result = "single";
				break;
			case 3:
				result = "three";
				break;
		}
		return result;
	}

	@Override
	public void initStudyPlay(String schoolId, String days, String userId, String courseId, String courseWareId, String classId, int courseType, String personalURL) {
	}

	@Override
	public void initStudyPlay(String schoolId, String days, String userId, String courseId, String courseWareId, String classId, String videoPlayer, int courseType) {
		// Delegates to the marker-aware overload with null markers.
		initStudyPlay(schoolId, days, userId, courseId, courseWareId, classId, videoPlayer, courseType, null);
	}


	@Override
	public void initStudyPlay(String organizationId, String lessonId, String userId, String courseId,
							  String courseWareId, String classId, String videoPlayer,
							  int courseType, List<MarkerModel> markers) {
		// A null lessonId is sent as an empty string.
		lessonId = lessonId != null? lessonId: "";
		String courseType_ = "";
		// Maps 1 to 4 to "pdf", "single", "three" and "scorm". The value -1 and any unlisted value
		// give an empty string.
		switch (courseType) {
			case -1:
				courseType_ = "";
				break;
			case 1:
				courseType_ = "pdf";
				break;
			case 2:
				courseType_ = "single";
				break;
			case 3:
				courseType_ = "three";
				break;
			case 4:
				courseType_ = "scorm";
				break;
		}

		StudyPlatformInterface.playInit_6(mHandlerNetwork_PlayInit,
				organizationId, lessonId, userId, courseId, courseWareId, videoPlayer, courseType_, classId,
				markers);
	}

	protected boolean isTimingScale(PlayInitResultData_6 playInitData) {
		if (playInitData != null) {
			playInitData.getObjectives();
			CoreModel coreModel = playInitData.getCore();
			// Returns true only when the core timing mode is exactly "scale". Null init data gives
			// false.
			if (coreModel.getTimingMode().equals("scale")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}


	protected boolean isTimingSchedule(PlayInitResultData_6 playInitData) {
		if (playInitData != null) {
			playInitData.getObjectives();
			CoreModel coreModel = playInitData.getCore();
			// Returns true only when the core timing mode is exactly "schedule". Null init data
			// gives false. This check decides whether a submit sends a non-zero percentage.
			if (!(coreModel.getTimingMode().equals("schedule"))) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	protected void onNetworkResult_PlayInit(int what, Object data) {
		ResultObject ro;
		PlayInitResultData_6 playInitData;
		String userId;
		String courseId;
		String courseWareId;
		CoreModel coreModel;

		double progress = 0.0;
		int schedule = 0;
		switch (what) {
			// Code 1797 is handled as a play-init reply. Every other code posts a failed event
			// with empty ids and zeros.
			case 1797:
				ro = (ResultObject)data;
				playInitData = ResultObject.getData(ro, PlayInitResultData_6.class);
				if (ro.getHead().getCode() == 200)
				{
					userId = playInitData.getUserId();
					courseId = playInitData.getCourseId();
					courseWareId = playInitData.getCourseWareId();
					coreModel = playInitData.getCore();

					// progress holds the study percentage and schedule holds the current position.
					// The event receives progress cast to long, so 62.8 becomes 62.
					progress = coreModel.getStudySchedule();
					schedule = coreModel.getStudyCurrentScale();

					setPlayInitData(playInitData);
					StudyRecordDao.saveInitData(userId, playInitData.getClassId(), courseId, courseWareId,
							coreModel.getLessonId(),
							coreModel.getStudySchedule(), coreModel.getStudyCurrentScale(), playInitData);

					// Unlike the 5 platform, the interval is nested under objectives and then
					// policy in the reply.
					setIntervalTime(playInitData.getObjectives().getPolicy().getIntervalTime());
					sendPlayInitFinishEvent(true, courseId, courseWareId, (long)progress, schedule,
							(Object)playInitData);
				} else {
					// On failure the returned ids and core progress are still reported, so
					// listeners can show the last known state.
					courseId = playInitData.getCourseId();
					courseWareId = playInitData.getCourseWareId();
					coreModel = playInitData.getCore();
					progress = coreModel.getStudySchedule();
					schedule = coreModel.getStudyCurrentScale();
					sendPlayInitFinishEvent(false, courseId, courseWareId, (long)progress, schedule,
							(Object)playInitData);
				}
				break;
			default:
				courseId = "";
				courseWareId = "";
				sendPlayInitFinishEvent(false, courseId, courseWareId,
						0, 0, null);
				break;
		}
	}


	@Override
	protected void onNetworkResult_SubmitProgress(int what, Object data) {
		ResultObject ro;
		SubmitPlayProgressResultData_6 spData;

		double progress = 0.0;
		int schedule = 0;
		switch (what) {
			case 1798:
				ro = (ResultObject)data;
				spData = ResultObject.getData(ro, SubmitPlayProgressResultData_6.class);
				if (ro.getHead().getCode() == 200) {
					CoreModel coreModel = spData.getCore();
					// The event carries the percentage. The record update receives the position
					// first and the percentage second, the same order the 5 platform uses.
					progress = coreModel.getStudySchedule();
					schedule = coreModel.getStudyCurrentScale();

					EventChangedCourseWareProgress ev = new EventChangedCourseWareProgress();
					ev.setCourseId(spData.getCourseId());
					ev.setCourseWareId(spData.getCourseWareId());
					ev.setSchedule(progress);
					EventBus.getDefault().post(ev, ".Event_ChangedCourseWareProgress");

					StudyRecordDao.updateSubmitResult(spData.getRecordId(),
							schedule,
							progress);
				}

				// Replies that are not 200 leave the local record unchanged.
				break;

			default:
				break;
		}
	}


	@Override
	public void submitStudyProgress(DBStudyRecord item) {
		// Delegates with null markers, so both overloads share one path.
		submitStudyProgress(item, null);
	}

	@Override
	public void submitStudyProgress(DBStudyRecord item, List<MarkerModel> markerList) {
		// The preconditions are checked in turn: init data, then login, then parsed data, then
		// platform model. Each failure only logs, and nothing is sent.
		if ("".equals(item.getStudyInitData())) {
			Log.e("", "初始化数据为空，无法提交进度");
		} else {
			// The flag is cleared by the base handlers on a 401 reply, so submits stop until
			// setLogined(true) is called again.
			if (!StudyControlEngine.getInstance().isLogined()) {
				Log.w("", "帐号登录状态失效");
			} else {

				PlayInitResultData_6 playInitData = null;
				try {
					playInitData = JSON.parseObject(item.getStudyInitData(), PlayInitResultData_6.class);
				}  catch (Exception e) {
					e.printStackTrace();
					playInitData = null;
				}

				if (playInitData != null) {
					String userId = playInitData.getUserId();
					playInitData.getObjectives();
					String courseId = playInitData.getCourseId();
					String courseWareId = playInitData.getCourseWareId();
					CoreModel coreModel = playInitData.getCore();

					if (StudyControlEngine.getInstance().getBusinessPlatformModel() != null) {
						int schedule = 0;
						float studySchedule = 0;

						// The stored position is narrowed to int before it is sent.
						schedule = (int)item.getStudyPosition();
						{
							// 资源时长为0或非按进度计时时，进度为0
							long moextLength = item.getResourceLength();
							if (moextLength == 0 || !isTimingSchedule(playInitData)) {
								studySchedule = 0;
							} else {
								// Example: position 300 with a resource length of 1200 gives 25.0.
								// When the length is 0 or the mode is not "schedule", 0 is sent.
								studySchedule = 100.0f * item.getStudyPosition() / moextLength;
							}

						}

						Log.d("",String.format("schedule>>%s studySchedule:%f studyCurrentScale:%d",
								coreModel.getPrimaryKey(),
								studySchedule,
								schedule));
						// The same integer position fills two argument slots. The tokens and
						// record ids come from the core model of the stored init reply, and the
						// markers are forwarded as given, possibly null.
						StudyPlatformInterface.submitPlayProgress_6(mHandlerNetwork_SubmitProgress,
								userId, item.getClassId(), courseId, courseWareId,
								coreModel.getPrimaryKey(),
								Integer.valueOf(schedule),
								Float.valueOf(studySchedule),
								Integer.valueOf(schedule),
								coreModel.getCoursewareRecordId(),
								coreModel.getToken(),
								coreModel.getLessonStatus(),
								coreModel.getCourseRecordId(),
								item.getId(),
								coreModel.getTimingMode(),
								playInitData.getOriginalAbilityId(),
								markerList);
					} else {
						Log.e("", "未设置平台信息，无法提交进度");
					}
				} else{
					Log.e("", "初始化数据格式不对，无法提交进度");
				}

			}
		}
	}

}
