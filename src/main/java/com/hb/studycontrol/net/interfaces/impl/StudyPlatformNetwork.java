/*
 * Static request methods for the study platform. Each copies its arguments into a map or model
 * and, where a JSON body is needed, wraps it in a RequestObject. It sends the request through
 * HttpUtil to a server host plus an InterfaceParam path and parses the reply with fastjson into a
 * ResultObject. StudyPlatformInterface schedules these by class name, method name and argument
 * array through HttpImplementTopLayout, so names, parameter order and overloads must stay in step
 * with those arrays. An exception is caught and logged, and the method returns whatever result was
 * set before it, usually null. The playInit methods build a code-200 reply locally in test mode.
 */
package com.hb.studycontrol.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.biz.StudyTimeService;
import com.hb.studycontrol.net.http.HttpUtil;
import com.hb.studycontrol.net.interfaces.InterfaceParam;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.RequestObject;
import com.hb.studycontrol.net.model.ResultHeader;
import com.hb.studycontrol.net.model.ResultObject;
import com.hb.studycontrol.net.model.study.CustomDataModel;
import com.hb.aconstructor.net.model.video.ParamCoreModel;
import com.hb.aconstructor.net.model.video.ParamExtendModel;
import com.hb.studycontrol.net.model.study.ParamInitContextModel;
import com.hb.studycontrol.net.model.study.PlatformModel;
import com.hb.studycontrol.net.model.study.PlayInitResultData_5;
import com.hb.studycontrol.net.model.study.PlayInitResultData_6;
import com.hb.studycontrol.net.model.study.SubmitPlayProgressResultData_5;
import com.hb.studycontrol.net.model.study.SubmitPlayProgressResultData_6;
import com.hb.studycontrol.net.model.study.SubmitStudyProgressModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习平台接口方法具体实现类
 */
public class StudyPlatformNetwork {


	/**
	 * 引擎加密华为云视频播放地址
	 * @param serverHost  请求的服务地址
	 * @param playUrl     视频播放url
	 * @param domain      播放域名
	 * @return
	 */
	public static String doorChainDomain(String serverHost, String playUrl, String domain) {
		// Stays null if the request throws, so callers must expect a null string.
		String strHttpResult = null;

		// Unlike the other calls, the two values go as plain parameters rather than inside a
		// RequestObject, and to the serverHost given by the caller instead of the engine's host.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("domain", domain);
		params.put("playUrl", playUrl);
		try {
			strHttpResult = HttpUtil.getRequest(serverHost,
					InterfaceParam.HUAWEICLOUDVIDEO, params);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strHttpResult;
	}


	/**
	 * 获取数字水印或其他信息接口
	 * @param userId
	 * @param classId
	 * @param courseId
	 * @param coursewareId
	 * @return
	 */
	public static ResultObject getAntiFakeContent(String userId,String classId,String courseId,String coursewareId) {
		// Null unless the reply string parses; an exception leaves it null.
		ResultObject result = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("classId", classId);
		params.put("courseId", courseId);
		// Key spelling matters: this request uses courseWareId, while the flat playInit_6 branch
		// uses coursewareId.
		params.put("courseWareId", coursewareId);

		RequestObject reqObj = new RequestObject();
		reqObj.setData(params);
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(
					StudyControlEngine.getInstance().getServerHost(), InterfaceParam.GET_ANTIFAKE_CONTENT, reqObj.toString());
			// Logs the raw reply before parsing, so a parse failure still leaves the text in the
			// log.
			Log.d("getAntiFakeContent", "getAntiFakeContent:" + strHttpResult);
			result = JSON.parseObject(strHttpResult, ResultObject.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 初始化接口  5.0
	 *
	 * @param userId
	 * @param classId
	 * @param courseId
	 * @param coursewareId
	 * @return
	 */
	public static ResultObject playInit_5(String userId,String classId,String courseId,String coursewareId) {
		ResultObject result = null;
		// In test mode no request is sent; a reply with head code 200 and the caller's ids is
		// built locally.
		if (StudyTimeService.getInstance().isTest()) {
			// 读取测试数据
			result = new ResultObject();
			ResultHeader head = new ResultHeader();
			head.setCode(200);
			result.setHead(head);
			PlayInitResultData_5 data = new PlayInitResultData_5();
			data.setClassId(classId);
			data.setUserId(userId);
			data.setCourseWareId(coursewareId);
			data.setCourseId(courseId);
			data.setIntervalTime(-1);
			result.setData(data);
		} else {
			// 请求服务器

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("classId", classId);
			params.put("courseId", courseId);
			params.put("courseWareId", coursewareId);

			RequestObject reqObj = new RequestObject();
			reqObj.setData(params);
			try {
				// The request body is the RequestObject's string form, posted to PLAY_INIT under
				// the engine's server host.
				String strHttpResult = HttpUtil.postRequestPortal_hb(
						StudyControlEngine.getInstance().getServerHost(), InterfaceParam.PLAY_INIT, reqObj.toString());
				result = JSON.parseObject(strHttpResult, ResultObject.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 初始化接口  6.0
	 *
	 * @param userId
	 * @param classId
	 * @param courseId
	 * @param courseWareId
	 * @return
	 */
	public static ResultObject playInit_6(String userId,String classId,String courseId,String courseWareId,String multimediaId,String type,String url,String originalAbilityId) {
		// Reached when StudyPlatformInterface passes an eight-item array, that is when its markers
		// were null. formatObjectWithNull would turn a null list into an empty string, so markers
		// are dropped from the array instead and restored here as null.
		return playInit_6(userId,classId, courseId, courseWareId, multimediaId, type,url , originalAbilityId, null);
	}

	/**
	 * 初始化接口：增加标注点参数
	 *
	 * @param userId
	 * @param classId
	 * @param courseId
	 * @param courseWareId
	 * @return
	 */
	public static ResultObject playInit_6(String userId,String classId,String courseId,String courseWareId,String multimediaId,String type,String url,String originalAbilityId, List<MarkerModel> markers) {
		ResultObject result = null;
		// Test mode builds a code-200 reply locally; unlike playInit_5 it does not set classId on
		// the data.
		if (StudyTimeService.getInstance().isTest()) {
			// 读取测试数据
			result = new ResultObject();
			ResultHeader head = new ResultHeader();
			head.setCode(200);
			result.setHead(head);
			PlayInitResultData_6 data = new PlayInitResultData_6();
			data.setUserId(userId);
			data.setCourseWareId(courseWareId);
			data.setCourseId(courseId);
			// Relies on the new data object already holding objectives and policy objects; the
			// chain throws if either is null.
			data.getObjectives().getPolicy().setIntervalTime(-1);
			result.setData(data);
		} else {
			// 请求服务器
			PlatformModel platform = StudyControlEngine.getInstance().getBusinessPlatformModel();
			Map<String, Object> param = new HashMap<String, Object>();
			if (!platform.getPlmId().equals("-1")) {
				// Round-trips the platform through JSON, so fields whose names match in
				// ParamInitContextModel are copied into a new object.
				ParamInitContextModel initContext = JSON.parseObject(JSON.toJSONString(platform), ParamInitContextModel.class);
				// Through StudyPlatformInterface a missing classId arrives as "", not null. For
				// example, classId "42" gives objectType "1" and objectId "42", while "" gives
				// "-1" and "-1".
				if (!"".equals(classId)) {
					initContext.setObjectType("1");
					initContext.setObjectId(classId);
				} else {
					initContext.setObjectType("-1");
					initContext.setObjectId("-1");
				}
				param.put("context", initContext);
				// This branch sends the user id under the key usrId, plus originalAbilityId; these
				// keys differ from the flat branch below.
				param.put("usrId", userId);
				param.put("courseId", courseId);
				param.put("courseWareId", courseWareId);
				param.put("multimediaId", multimediaId);
				param.put("originalAbilityId", originalAbilityId);
				param.put("type", type);
				if (markers != null && markers.size() != 0) {
					// initContext is already in the map by reference, so markers set here still
					// reach the serialized request. An empty list still selects POST below but
					// adds no markers.
					initContext.setMarkers(markers);
				}

				RequestObject reqObj = new RequestObject();

				reqObj.setData(param);
				try {
					Map<String, Object> map = new HashMap<>();
					map.put("json", reqObj.toString());
					// A non-null markers list selects POST, otherwise GET; in both cases the
					// serialized request travels as the single parameter named json.
					String strHttpResult = markers != null ? HttpUtil.postRequestPortal(StudyControlEngine.getInstance().getServerHost(), InterfaceParam.PLAY_INIT, "json", map) : HttpUtil.getRequestPortal(StudyControlEngine.getInstance().getServerHost(), InterfaceParam.PLAY_INIT, map);
					result = JSON.parseObject(strHttpResult, ResultObject.class);
					if (result != null) {
						// If the reply has no usable data, a fresh object is used so the caller's
						// url and ids are still attached to a non-null result.
						PlayInitResultData_6 data = ResultObject.getData(result, PlayInitResultData_6.class);
						if (data == null) {
							data = new PlayInitResultData_6();
						}
						data.setUrl(url);
						data.setCourseId(courseId);
						data.setCourseWareId(courseWareId);
						data.setUserId(userId);
						data.setClassId(classId);
						data.setOriginalAbilityId(originalAbilityId);
						result.setData(data);
					}

				} catch (Exception e) {
					Log.e("network", "playInit_6  error:", e);
				}
			} else {
				// The flat branch sends playType 2, spells coursewareId and multiMediaId
				// differently from the context branch, and sends no user id.
				param.put("playType", 2);
				param.put("courseId", courseId);
				param.put("coursewareId", courseWareId);
				param.put("multiMediaId", multimediaId);

				if (!"".equals(classId)) {
					param.put("objectType", "1");
					param.put("objectValue", classId);
				} else {
					param.put("objectType", "-1");
					param.put("objectValue", "-1");
				}
				RequestObject reqObj = new RequestObject();

				reqObj.setData(param);
				try {
					// Here the raw request string is passed directly: it is posted when markers is
					// non-null and otherwise sent through getRquestUrl_hb.
					String strHttpResult = markers != null ? HttpUtil.postRequestPortal_hb(StudyControlEngine.getInstance().getServerHost(), InterfaceParam.PLAY_INIT, reqObj.toString())
					: HttpUtil.getRquestUrl_hb(StudyControlEngine.getInstance().getServerHost(), InterfaceParam.PLAY_INIT, reqObj.toString());
					result = JSON.parseObject(strHttpResult, ResultObject.class);
					if (result != null) {
						PlayInitResultData_6 data = ResultObject.getData(result, PlayInitResultData_6.class);
						if (data == null) {
							data = new PlayInitResultData_6();
						}
						data.setUrl(url);
						data.setCourseId(courseId);
						data.setCourseWareId(courseWareId);
						data.setUserId(userId);
						// originalAbilityId is not copied onto the data in this branch.
						data.setClassId(classId);
						result.setData(data);
					}

				} catch (Exception e) {
					Log.e("network", "playInit_6  error:", e);
				}
			}
		}
		return result;
	}


	/**
	 * 提交学习时长 5.0
	 *
	 * @param primaryKey
	 * @param userId
	 * @param classId
	 * @param courseId
	 * @param courseWareId
	 * @return
	 */
	public static ResultObject submitPlayProgress_5(String primaryKey, String userId,String classId,String courseId,String courseWareId,Long studyCurrentScale,Long recordId,CustomDataModel customData) {
		ResultObject result = null;

		// recordId is not part of the request model; it is only attached to the parsed reply
		// below.
		SubmitStudyProgressModel model = new SubmitStudyProgressModel();
		model.setPrimaryKey(primaryKey);
		model.setUserId(userId);
		model.setClassId(classId);
		model.setCourseId(courseId);
		model.setCourseWareId(courseWareId);
		model.setStudyCurrentScale(studyCurrentScale);
		model.setCustomData(customData);
		RequestObject reqObj = new RequestObject();

		reqObj.setData(model);
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(
					StudyControlEngine.getInstance().getServerHost(),
					InterfaceParam.SUBMIT_PLAY_PROGRESS, reqObj.toString());
			Log.d("submitPlayProgress_5", "requestObj111:" + reqObj.toString());
			Log.d("submitPlayProgress_5", "strHttpResult:" + strHttpResult);
			result = JSON.parseObject(strHttpResult, ResultObject.class);
			if (result != null) { // 自己模拟返回recordId
				SubmitPlayProgressResultData_5 data = ResultObject.getData(result, SubmitPlayProgressResultData_5.class);
				// Overwrites the reply's record id with the caller's recordId, so the caller gets
				// back the id it passed. A null data or recordId throws here and is caught below,
				// leaving result as the unmodified parsed reply.
				data.setRecordId(Long.valueOf(recordId));
				result.setData(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交学习时长 6.0
	 *
	 * @param userId
	 * @param classId
	 * @param courseId
	 * @param courseWareId
	 * @return
	 */
	public static ResultObject submitPlayProgress_6(String userId, String classId, String courseId, String courseWareId, String primaryKey, Integer studyCurrentScale, Float studySchedule, Integer studyLastScale, String coursewareRecordId, String token, String lessonStatus, String courseRecordId, Long recordId, String timingMode, String originalAbilityId) {
		// Same eight-versus-nine pattern as playInit_6: a null markers list passes through as
		// null, so the GET form is chosen.
		return submitPlayProgress_6(userId, classId, courseId, courseWareId, primaryKey, studyCurrentScale, studySchedule, studyLastScale, coursewareRecordId, token, lessonStatus, courseRecordId, recordId, timingMode, originalAbilityId, null);
	}

	/**
	 * 提交学习时长 6.0
	 *
	 * @param userId
	 * @param classId
	 * @param courseId
	 * @param courseWareId
	 * @return
	 */
	public static ResultObject submitPlayProgress_6(String userId, String classId, String courseId, String courseWareId, String primaryKey, Integer studyCurrentScale, Float studySchedule, Integer studyLastScale, String coursewareRecordId, String token, String lessonStatus, String courseRecordId, Long recordId, String timingMode, String originalAbilityId, List<MarkerModel> markers) {
		// As in playInit_6, plmId "-1" chooses the flat map; any other value chooses core and
		// extend models.
		PlatformModel platform = StudyControlEngine.getInstance().getBusinessPlatformModel();
		Map<String, Object> param = new HashMap<String, Object>();
		if (!platform.getPlmId().equals("-1")) {
			// The core model carries the progress values and tokens; this method does not set
			// classId, courseId or courseWareId in this branch.
			ParamCoreModel paramCoreModel = new ParamCoreModel();
			paramCoreModel.setPrimaryKey(primaryKey);
			paramCoreModel.setCourseRecordId(courseRecordId);
			paramCoreModel.setCoursewareRecordId(coursewareRecordId);
			paramCoreModel.setStudyCurrentScale(studyCurrentScale);
			paramCoreModel.setStudyLastScale(studyLastScale);
			paramCoreModel.setStudySchedule(studySchedule);
			paramCoreModel.setLessonStatus(lessonStatus);
			paramCoreModel.setToken(token);
			paramCoreModel.setTimingMode(timingMode);
			param.put("core", paramCoreModel);
			// The extend model is copied from the platform through a JSON round trip. Its test
			// flag is then forced to false, and the user id and originalAbilityId are added.
			ParamExtendModel extend = JSON.parseObject(JSON.toJSONString(platform), ParamExtendModel.class);
			extend.setTest(false);
			extend.setUsrId(userId);
			extend.setOriginalAbilityId(originalAbilityId);
			param.put("extend", extend);
			RequestObject reqObj = new RequestObject();

			reqObj.setData(param);
			ResultObject result = null;
			try {
				Map<String, Object> map = new HashMap<>();
				map.put("json", reqObj.toString());
				// markers only chooses the transport here, POST when non-null and GET otherwise;
				// the list itself is never added to the request.
				String strHttpResult = markers != null ? HttpUtil.postRequestPortal(
						StudyControlEngine.getInstance().getServerHost(),
						InterfaceParam.SUBMIT_PLAY_PROGRESS, "json", map) : HttpUtil.getRequestPortal(StudyControlEngine.getInstance().getServerHost(),
						InterfaceParam.SUBMIT_PLAY_PROGRESS, map);
				result = JSON.parseObject(strHttpResult, ResultObject.class);
				if (result != null) { // 自己模拟返回recordId
					SubmitPlayProgressResultData_6 data = ResultObject.getData(result, SubmitPlayProgressResultData_6.class);
					if (data == null) {
						data = new SubmitPlayProgressResultData_6();
					}
					data.setCourseId(courseId);
					data.setCourseWareId(courseWareId);
					// Long.valueOf on a Long unboxes it, so a null recordId throws and is caught,
					// leaving result without the ids attached.
					data.setRecordId(Long.valueOf(recordId));
					result.setData(data);
				}
			} catch (Exception e) {
				Log.e("network", "submitPlayProgress_6  error:", e);
			}
			return result;
		} else {
			// The flat branch sends no user id or originalAbilityId; a classId of "" is sent as
			// objectType "-1" with objectValue "-1".
			param.put("courseId", courseId);
			param.put("coursewareId", courseWareId);
			param.put("primaryKey", primaryKey);

			param.put("studyCurrentScale", studyCurrentScale);
			param.put("studySchedule", studySchedule);
			param.put("studyLastScale", studyLastScale);

			param.put("coursewareRecordId", coursewareRecordId);
			param.put("token", token);
			param.put("lessonStatus", lessonStatus);
			param.put("courseRecordId", courseRecordId);
			param.put("timingMode", timingMode);
			if (!"".equals(classId)) {
				param.put("objectType", "1");
				param.put("objectValue", classId);
			} else {
				param.put("objectType", "-1");
				param.put("objectValue", "-1");
			}
			RequestObject reqObj = new RequestObject();
			reqObj.setData(param);
			ResultObject result = null;
			try {
				// Same transport rule as above, but with the raw request string instead of a json
				// parameter map.
				String strHttpResult = markers != null ?HttpUtil.postRequestPortal_hb(
								StudyControlEngine.getInstance().getServerHost(),
								InterfaceParam.SUBMIT_PLAY_PROGRESS, reqObj.toString())
						: HttpUtil.getRquestUrl_hb(StudyControlEngine.getInstance().getServerHost(), InterfaceParam.SUBMIT_PLAY_PROGRESS, reqObj.toString());
				result = JSON.parseObject(strHttpResult, ResultObject.class);
				if (result != null) { // 自己模拟返回recordId
					SubmitPlayProgressResultData_6 data = ResultObject.getData(result, SubmitPlayProgressResultData_6.class);
					if (data == null) {
						data = new SubmitPlayProgressResultData_6();
					}
					data.setCourseId(courseId);
					data.setCourseWareId(courseWareId);
					data.setRecordId(Long.valueOf(recordId));
					result.setData(data);
				}
			} catch (Exception e) {
				Log.e("network", "submitPlayProgress_6  error:", e);
			}
			return result;
		}

	}
}
