/*
 * Reads and writes local study records in the DBStudyRecord table through ActiveAndroid query
 * builders, matching rows on userId, classId, courseId and coursewareId. saveInitData creates or
 * refreshes a row with the platform's progress and position. saveStudyRecord then writes the local
 * play position into that existing row, and getSubmitList returns the row when the local position
 * is ahead of the platform's. updateSubmitResult stores the platform's new values after a submit.
 * A null classId is treated as an empty string throughout, so rows saved without a class are found
 * by queries without one.
 */
package com.hb.studycontrol.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Set;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习记录操作方法库
 */
public class StudyRecordDao {

	/**
	 * 删除学习记录
	 * 
	 * @param userId
	 */
	public static void deleteStudyRecord(String userId) {
		try {
			// Binding "" instead of null means rows stored with an empty userId are the ones
			// matched; any database error is printed and swallowed, so callers get no sign of
			// failure.
			if (userId == null) {
				userId = "";
			}
			new Delete()
					.from(DBStudyRecord.class)
					.where("userId = ?", userId)
					.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除学习记录
	 * 
	 * @param userId
	 * @param classId
	 */
	public static void deleteStudyRecord(String userId, String classId) {
		try {
			if (userId == null) {
				userId = "";
			}
			if (classId == null) {
				classId = "";
			}
			new Delete()
					.from(DBStudyRecord.class)
					.where("userId = ?  AND classId = ?", userId, classId)
					.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除学习记录
	 * 
	 * @param userId
	 * @param classId
	 * @param courseId
	 */
	public static void deleteStudyRecord(String userId, String classId, String courseId) {
		try {
			if (userId == null) {
				userId = "";
			}
			if (classId == null) {
				classId = "";
			}

			new Delete()
					.from(DBStudyRecord.class)
					.where("userId = ?  AND classId = ? AND courseId = ?", userId, classId, courseId)
					.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取符合提交平台的记录集合，即有本地进度比平台进度快的记录,返回待提交数据
	 * 
	 * @param userId
	 * @param classId
	 * @param courseId
	 * @param coursewareId
	 * @return
	 */
	public static List<DBStudyRecord> getSubmitList(String userId, String classId, String courseId, String coursewareId) {
		if (classId == null) {
			classId = "";
		}

		// Without a user, course or courseware there is nothing to match, so an empty list is
		// returned without a query; callers therefore never receive null.
		if (userId == null || courseId == null || coursewareId == null) {
			return new ArrayList<DBStudyRecord>();
		}
		List<DBStudyRecord> resultList = new Select().from(DBStudyRecord.class)
				.where("userId = ?  AND classId = ? AND courseId = ? AND coursewareId = ?", userId, classId, courseId, coursewareId)
				.execute();

		if (resultList == null) {
			resultList = new ArrayList<DBStudyRecord>();
		}

		if (resultList.size() > 0) {
			DBStudyRecord record = resultList.get(0);

			Log.i("record", "当前平台的刻度：" + resultList.get(0).getPlatformStudyPosition());
			Log.i("record", "当前本地的刻度：" + resultList.get(0).getStudyPosition());

			// Only the first row is compared, and it stays when the platform position is below the
			// local one. E.g. platform 120 and local 300 keep it; platform 300 and local 300
			// remove it, and the list comes back empty.
			if (record.getPlatformStudyPosition() < record.getStudyPosition()) {
				// 符合提交平台
			} else {
				resultList.remove(record);
			}
		}

		return resultList;
	}

	/**
	 * 保存初化数据
	 * 
	 * @param userId
	 * @param classId
	 * @param courseId
	 * @param coursewareId
	 * @param platformCourseId
	 * @param initProgress
	 * @param initLastPosition
	 * @param studyInitData
	 */
	public static void saveInitData(String userId, String classId, String courseId, String coursewareId, String platformCourseId,
			double initProgress, long initLastPosition, Object studyInitData) {

		try {

			if (classId == null) {
				classId = "";
			}

			if (userId == null || courseId == null || coursewareId == null) {
				return;
			}

			List<DBStudyRecord> recordList = new Select().from(DBStudyRecord.class)
					.where("userId = ?  AND classId = ? AND courseId = ? AND coursewareId = ?", userId, classId, courseId, coursewareId)
					.execute();

			DBStudyRecord record = null;

			if (recordList != null) {
				// The loop reads index 0 on each pass, so record ends up as the first row when any
				// exist and stays null otherwise.
				for (int i = 0; i < recordList.size(); i++) {
					record = recordList.get(0);
				}
			}

			if (record == null) {
				record = new DBStudyRecord();
			}

			record.setUserId(userId);
			record.setClassId(classId);
			record.setCourseId(courseId);
			record.setCoursewareId(coursewareId);
			record.setPlatformCourseId(platformCourseId);
			record.setStudyPlatformType(StudyControlEngine.getInstance().getStudyPlatformType());

			// Only the platform's progress and position are written here; the local studyPosition
			// already on a reused row is left as it was.
			record.setPlatformStudyProgress(initProgress);
			record.setPlatformStudyPosition(initLastPosition);

			Log.d("record", " 初始化进度:" + initProgress);

			Log.d("record", " 初始化刻度:" + initLastPosition);

			record.setLastUpdateTime(System.currentTimeMillis());

			// A null studyInitData leaves any previously stored JSON in place rather than clearing
			// it.
			if (studyInitData != null) {
				record.setStudyInitData(JSON.toJSONString(studyInitData));
			}

			// save inserts the new row or updates the reused one.
			record.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 存储本地进度
	 * 
	 * @param userId
	 * @param classId
	 * @param courseId
	 * @param coursewareId
	 * @param platformCourseId
	 * @param studyPosition
	 * @param resourceLength
	 */
	public static void saveStudyRecord(String userId, String classId, String courseId, String coursewareId, String platformCourseId,
			long studyPosition, long resourceLength) {
		try {

			if (courseId == null || "".equals(courseId)) {
				return;
			}

			if (userId == null || "".equals(userId)) {
				return;
			}

			// Both the resource length and the position must be positive; e.g. length 600 with
			// position 0 returns without writing.
			if ((resourceLength <= 0 ? true : false) || (studyPosition > 0 ? false : true)) {
				return;
			}

			DBStudyRecord record = null;

			if (classId == null) {
				classId = "";
			}

			List<DBStudyRecord> recordList = new Select().from(DBStudyRecord.class)
					.where("userId = ?  AND classId = ? AND courseId = ? AND coursewareId = ?", userId, classId, courseId, coursewareId)
					.execute();

			if (recordList != null && recordList.size() > 0) {
				record = recordList.get(0);
			}

			if (record != null) {
				if (resourceLength != 0) {
					record.setResourceLength(resourceLength);
					record.save();
				}

				// The position goes through a separate UPDATE with the same four-column match,
				// after resourceLength has been saved on the loaded row.
				Set update = new Update(DBStudyRecord.class).set("studyPosition = '" + studyPosition + "'");
				update.where("userId = ?  AND classId = ? AND courseId = ? AND coursewareId = ?", userId, classId, courseId, coursewareId);
				update.execute();
			} else {
				// No row is created here, so a position is kept only if saveInitData has run first
				// for the same keys.
				Log.d("record", "创建记录");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新进度
	 * 
	 * @param recordId
	 * @param platformStudyPosition
	 * @param platformStudyProgress
	 */
	public static void updateSubmitResult(long recordId, long platformStudyPosition, double platformStudyProgress) {

		Log.d("record", "记录提交成功");
		Log.d("record", "当前平台的刻度:" + platformStudyPosition);

		DBStudyRecord record = null;

		// Rows are found by their table id; unlike the other methods there is no try/catch, so
		// query or save errors reach the caller.
		List<DBStudyRecord> records = new Select().from(DBStudyRecord.class)
				.where("id = ? ", recordId)
				.execute();

		if (records != null) {
			for (int i = 0; i < records.size(); i++) {
				record = records.get(0);

				Log.d("record", "原来平台刻度:" + records.get(0).getPlatformStudyPosition());
			}
		}

		if (record != null) {
			Log.d("record", "更新平台刻度");

			// After this, getSubmitList drops the row until the local position moves past the new
			// platform position; e.g. platform set to 300 with local 300 gives an empty list.
			record.setPlatformStudyProgress(platformStudyProgress);
			record.setPlatformStudyPosition(platformStudyPosition);
			record.save();
		}

	}
}
