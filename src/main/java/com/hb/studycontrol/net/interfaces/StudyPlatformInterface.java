package com.hb.studycontrol.net.interfaces;

import android.os.Handler;

import com.hb.studycontrol.net.http.HttpImplementTopLayout;
import com.hb.studycontrol.net.interfaces.impl.StudyPlatformNetwork;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.study.CustomDataModel;

import java.util.List;

/**
 * 学习平台接口类
 */
public class StudyPlatformInterface {


    /**
     * 引擎加密华为云视频
     * @param handler     线程接收器
     * @param serverHost  请求的服务地址
     * @param playUrl     视频播放url
     * @param domain      播放域名
     */
    public static void doorChainDomain(Handler handler, String serverHost, String playUrl, String domain) {
        // The task names a StudyPlatformNetwork method by string, so the name and the order of obj
        // must match that method's parameters.
        Object[] obj = formatObjectWithNull(new Object[]{serverHost, playUrl, domain});
        HttpImplementTopLayout.getInstance().setTask(2051, handler,
                StudyPlatformNetwork.class.getName(), "doorChainDomain", obj);
    }

    /**
     * 获取数字水印或其他信息接口
     * @param handler
     * @param userId
     * @param classId
     * @param courseId
     * @param coursewareId
     */
    public static void getAnitFakeContent(Handler handler, String userId, String classId, String courseId, String coursewareId) {
        Object[] obj = formatObjectWithNull(new Object[]{userId, classId, courseId, coursewareId});
        // The task names "getAntiFakeContent", which is spelled differently from this method. That
        // string, not this method's name, must match StudyPlatformNetwork.
        HttpImplementTopLayout.getInstance().setTask(2050, handler,
                StudyPlatformNetwork.class.getName(), "getAntiFakeContent", obj);
    }

    /**
     * 初始化接口
     *
     * @param handler
     * @param userId
     * @param classId
     * @param courseId
     * @param coursewareId
     */
    public static void playInit_5(Handler handler, String userId, String classId, String courseId, String coursewareId) {
        Object[] obj = formatObjectWithNull(new Object[]{userId, classId, courseId, coursewareId});
        HttpImplementTopLayout.getInstance().setTask(1795, handler, StudyPlatformNetwork.class.getName(),
                "playInit_5", obj);
    }

    /**
     * 初始化接口
     *
     * @param handler
     * @param userId
     * @param classId
     * @param courseId
     * @param coursewareId
     */
    public static void playInit_6(Handler handler, String userId, String classId, String courseId, String coursewareId, String multimediaId, String type, String url, String originalAbilityId) {
        // Same as the full overload, with no markers.
        playInit_6(handler, userId, classId, courseId, coursewareId, multimediaId, type, url, originalAbilityId, null);
    }

    /**
     * 初始化接口
     *
     * @param handler
     * @param userId
     * @param classId
     * @param courseId
     * @param coursewareId
     */
    public static void playInit_6(Handler handler, String userId, String classId, String courseId, String coursewareId, String multimediaId, String type, String url, String originalAbilityId, List<MarkerModel> markers) {
        // Defaulted before formatting so that a missing id is sent as "-1" rather than "".
        if (originalAbilityId == null) {
            originalAbilityId = "-1";
        }
        Object[] obj;
        // markers is appended only when non-null, so obj has 9 or 8 entries, matching the two
        // playInit_6 overloads in StudyPlatformNetwork. A null list passed through would have been
        // turned into "".
        if (markers != null) {
            obj = formatObjectWithNull(new Object[]{userId, classId, courseId, coursewareId, multimediaId, type, url, originalAbilityId, markers});
        } else {
            obj = formatObjectWithNull(new Object[]{userId, classId, courseId, coursewareId, multimediaId, type, url, originalAbilityId});

        }
        HttpImplementTopLayout.getInstance().setTask(1797, handler, StudyPlatformNetwork.class.getName(),
                "playInit_6", obj);
    }


    /**
     * 提交学习时长
     *
     * @param handler
     * @param primaryKey
     * @param userId
     * @param classId
     * @param courseId
     * @param coursewareId
     * @param studyCurrentScale
     * @param recordId
     * @param customData
     */
    public static void submitPlayProgress_5(Handler handler, String primaryKey, String userId, String classId,
                                            String courseId, String coursewareId, Long studyCurrentScale, Long recordId, CustomDataModel customData) {
        // The order follows StudyPlatformNetwork.submitPlayProgress_5: primaryKey first, then the
        // user and course ids.
        Object[] obj = formatObjectWithNull(new Object[]{primaryKey, userId, classId, courseId, coursewareId, studyCurrentScale, recordId, customData});
        HttpImplementTopLayout.getInstance().setTask(1796, handler,
                StudyPlatformNetwork.class.getName(), "submitPlayProgress_5", obj);
    }

    /**
     * 提交学习时长
     *
     * @param handler
     * @param userId
     * @param classId
     * @param courseId
     * @param coursewareId
     * @param primaryKey
     * @param studyCurrentScale
     * @param studySchedule
     * @param studyLastScale
     * @param coursewareRecordId
     * @param token
     * @param lessonStatus
     * @param courseRecordId
     * @param recordId
     */
    public static void submitPlayProgress_6(Handler handler, String userId, String classId,
                                            String courseId, String coursewareId, String primaryKey, Integer studyCurrentScale, Float studySchedule, Integer studyLastScale, String coursewareRecordId, String token, String lessonStatus, String courseRecordId, Long recordId, String timingMode, String originalAbilityId) {
        submitPlayProgress_6(handler, userId, classId, courseId, coursewareId, primaryKey, studyCurrentScale, studySchedule, studyLastScale, coursewareRecordId, token, lessonStatus, courseRecordId, recordId, timingMode, originalAbilityId, null);
    }

    /**
     * 提交学习时长
     *
     * @param handler
     * @param userId
     * @param classId
     * @param courseId
     * @param coursewareId
     * @param primaryKey
     * @param studyCurrentScale
     * @param studySchedule
     * @param studyLastScale
     * @param coursewareRecordId
     * @param token
     * @param lessonStatus
     * @param courseRecordId
     * @param recordId
     */
    public static void submitPlayProgress_6(Handler handler, String userId, String classId,
                                            String courseId, String coursewareId, String primaryKey, Integer studyCurrentScale, Float studySchedule, Integer studyLastScale, String coursewareRecordId, String token, String lessonStatus, String courseRecordId, Long recordId, String timingMode, String originalAbilityId, List<MarkerModel> markers) {
        // StudyPlatformNetwork compares classId with "" to choose objectType, so a missing class
        // becomes "" and is sent as objectType "-1".
        classId = (classId == null ? "" : classId);
        userId = (userId == null ? "" : userId);

        Object[] obj;
        if (originalAbilityId == null) {
            originalAbilityId = "-1";
        }
        // As in playInit_6, obj has 16 entries with markers and 15 without, matching the two
        // submitPlayProgress_6 overloads.
        if (markers != null) {
            obj = formatObjectWithNull(new Object[]{userId, classId, courseId, coursewareId, primaryKey, studyCurrentScale, studySchedule, studyLastScale, coursewareRecordId, token, lessonStatus, courseRecordId, recordId, timingMode, originalAbilityId, markers});
        } else {
            obj = formatObjectWithNull(new Object[]{userId, classId, courseId, coursewareId, primaryKey, studyCurrentScale, studySchedule, studyLastScale, coursewareRecordId, token, lessonStatus, courseRecordId, recordId, timingMode, originalAbilityId});
        }
        HttpImplementTopLayout.getInstance().setTask(1798, handler,
                StudyPlatformNetwork.class.getName(), "submitPlayProgress_6", obj);
    }

    /**
     * 引擎将空值转换为空字符串
     *
     * @param obj
     * @return
     */
    public static Object[] formatObjectWithNull(Object[] obj) {
        // Replaces every null entry with "" in place and returns the same array, so the caller's
        // array changes too. Example: {"u", null} becomes {"u", ""}.
        for (int i = 0; i < obj.length; i++) {
            if (obj[i] == null) {
                if (!(obj[i] instanceof List)) {
                    obj[i] = "";
                }
            }
        }
        return obj;
    }

}
