/*
 * Runs the 5 platform flow. initStudyPlay sends a play-init request whose reply reaches
 * onNetworkResult_PlayInit through the base class's handler. That method stores the reply, saves
 * it with StudyRecordDao, sets the submit interval and posts the init-finished event.
 * submitStudyProgress parses the init JSON stored in a DBStudyRecord and submits the record's
 * position. Its reply turns into a percentage, which is posted as a progress event and written
 * back to the local record.
 */
package com.hb.studycontrol.biz;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.studycontrol.net.interfaces.StudyPlatformInterface;
import com.hb.studycontrol.net.model.Event.EventChangedCourseWareProgress;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.ResultObject;
import com.hb.studycontrol.net.model.study.PlayInitResultData_5;
import com.hb.studycontrol.net.model.study.SubmitPlayProgressResultData_5;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 5.0质量平台学习
 *
 */
public class StudyPlatormAbility_5 extends StudyPlatormBaseAbility {

	@Override
	public void initStudyPlay(String organizationId, String lessonId, String userId, String courseId,
							  String courseWareId, String classId, int courseType, String personalURL) {
		// Only the organization, user, course and courseware ids are sent. The lesson, class,
		// course type and URL arguments are not used by this platform.
		StudyPlatformInterface.playInit_5(mHandlerNetwork_PlayInit, organizationId, userId, courseId, courseWareId);
	}

	@Override
	public void initStudyPlay(String organizationId, String lessonId, String userId, String courseId,
			String courseWareId, String classId, String videoPlayer, int courseType) {
	}


	@Override
	protected void onNetworkResult_PlayInit(int what, Object data) {
		ResultObject ro;
		PlayInitResultData_5 playInitData;

		switch (what) {
			// Code 1795 is handled as a play-init reply and cast to ResultObject. Any other code
			// posts a failed init event with empty ids and zero progress.
			case 1795:
				ro = (ResultObject)data;
				playInitData = ResultObject.getData(ro, PlayInitResultData_5.class);
				String courseId;
				String courseWareId;
				long schedule = 0;
				long studyCurrentScale = 0;
				// A 200 head code means a parsed result exists, so the fields are read without
				// null checks. The failure branch below guards every read instead.
				if (ro.getHead().getCode() == 200) {
					courseId = playInitData.getCourseId();
					courseWareId = playInitData.getCourseWareId();
					String classId = playInitData.getClassId();
					String userId = playInitData.getUserId();

					schedule = playInitData.getStudySchedule();
					studyCurrentScale = playInitData.getStudyCurrentScale();
					setPlayInitData(playInitData);
					// The 5 platform has no lesson id, so an empty string is saved in its place.
					StudyRecordDao.saveInitData(userId, classId, courseId, courseWareId, "", schedule, studyCurrentScale, playInitData);

					// The interval comes straight from the init reply and is returned by
					// getIntervalTime.
					setIntervalTime(playInitData.getIntervalTime());
					sendPlayInitFinishEvent(true, courseId, courseWareId,
							schedule, studyCurrentScale, (Object)playInitData);

				} else {
					// A failed reply still reports any ids and progress it carried, falling back
					// to "" and 0.
					courseId = playInitData != null ? playInitData.getCourseId() : "";
					courseWareId = playInitData != null ? playInitData.getCourseWareId() : "";
					schedule = playInitData != null ? playInitData.getStudySchedule() : 0;
					studyCurrentScale = playInitData != null ? playInitData.getStudyCurrentScale() : 0;
					sendPlayInitFinishEvent(false, courseId, courseWareId,
							schedule, studyCurrentScale, (Object)playInitData);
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
		SubmitPlayProgressResultData_5 spData;

		double schedule = 0.0;
		long studyPosition = 0;
		switch (what) {
			case 1796:
				ro = (ResultObject)data;
				spData = ResultObject.getData(ro, SubmitPlayProgressResultData_5.class);
				if (ro.getHead().getCode() == 200) {
					studyPosition = spData.getStudyCurrentScale();
					if (spData.getTimeLength() > 0) {
						// The returned position is turned into a percentage of the resource
						// length. For example, 450 of 600 gives 75.0, and 900 of 600 gives 150,
						// which is clamped to 100. A length of 0 leaves the schedule at 0.
						schedule = 100.0f * studyPosition / spData.getTimeLength();
						if (schedule>100.0) {
							schedule = 100.0;
						}
					}
					EventChangedCourseWareProgress ev = new EventChangedCourseWareProgress();
					ev.setCourseId(spData.getCourseId());
					ev.setCourseWareId(spData.getCourseWareId());
					ev.setSchedule(schedule);
					EventBus.getDefault().post(ev, ".Event_ChangedCourseWareProgress");

					// Writes the confirmed position and the clamped percentage to the local record
					// identified by the reply's record id.
					StudyRecordDao.updateSubmitResult(spData.getRecordId(),
							studyPosition,
							schedule);
				}
				// Replies that are not 200 change nothing locally and post no event.
				break;

			default:
				break;
		}
	}

	@Override
	public void submitStudyProgress(DBStudyRecord item) {
		// An empty stored init string sends nothing. So does JSON that fails to parse, which is
		// printed and then treated as null.
		if ("".equals(item.getStudyInitData())) {
		} else {
			PlayInitResultData_5 playInitData = null;
			try {
				playInitData = JSON.parseObject(item.getStudyInitData(), PlayInitResultData_5.class);
			}  catch (Exception e) {
				e.printStackTrace();
				playInitData = null;
			}

			if (playInitData != null) {
				Log.i("record", "record.getStudyPosition():" + item.getStudyPosition());
				// The primary key and custom data come from the init reply stored with the record,
				// so a record can only be submitted once a play-init result has been saved for it.
				StudyPlatformInterface.submitPlayProgress_5(mHandlerNetwork_SubmitProgress,
						playInitData.getPrimaryKey(),
						item.getUserId(),
						item.getClassId(),
						item.getCourseId(),
						item.getCoursewareId(),
						item.getStudyPosition(),
						item.getId(),
						playInitData.getCustomData());
			}
		}
	}

	@Override
	public void submitStudyProgress(DBStudyRecord item, List<MarkerModel> markerList) {
		// Markers are dropped, and the plain submit path is used on this platform.
		submitStudyProgress(item);
	}


	@Override
	public void initStudyPlay(String organizationId, String lessonId, String userId, String courseId, String courseWareId, String classId, String videoPlayer, int courseType, List<MarkerModel> markerList) {

	}
}
