/*
 * Wraps the study-related server calls. Each method puts its arguments into a map under the field
 * names the server expects and wraps the map in a RequestObject. It then posts that JSON through
 * HttpUtil.postRequestPortal_hb to an endpoint name on the host given by HBAConstructorEngine, and
 * parses the reply into a ResultObject. The methods that take a flag use it to choose between the
 * required-course and elective-course endpoints. Every exception inside the try is caught, so
 * callers must handle a null result.
 */
package com.hb.aconstructor.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.http.HttpUtil;
import com.hb.aconstructor.net.model.RequestObject;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.common.android.util.Log;

import java.util.HashMap;

public class StudyNetwork {
	/**
	 * 获取课程详情接口
	 * 
	 * @param plmId
	 *            用户ID
	 * @param pvmId
	 *            班级ID
	 * @param courseId
	 *            课程ID
	 * @param flag
	 *            "0"：必修课程，"1"：选修课程
	 * @return 接口响应，失败时为null
	 */
	public static ResultObject getCourseDetailData(String plmId, String pvmId, String courseId,String flag) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("userId", plmId);
		data.put("classId", pvmId);
		data.put("courseId", courseId);
		String hostUrl = "";
		// Flag "0" selects the required-course endpoint and "1" the elective one; any other value
		// posts with an empty endpoint name. A null flag throws NullPointerException here, because
		// this check runs before the try.
		if (flag.equals("0")) {
			hostUrl = "GetCoursList";
		} else if (flag.equals("1")) {
			hostUrl = "GetElectiveCourseInfo";
		}else{
			hostUrl = "";
		}
		Log.e("1512", "获取课程详情>>>"+hostUrl);
		RequestObject obj = new RequestObject();
		// The cast to Object picks the setData(Object) overload, so the HashMap itself is stored
		// and serialized as a plain JSON object.
		obj.setData((Object) data);

		ResultObject result = null;
		try {
			// obj.toString() serializes the whole RequestObject, so the body carries a head block
			// with app version, platform and request time alongside data.
			String str_result = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
					hostUrl, obj.toString());
			result = JSON.parseObject(str_result, ResultObject.class);

		} catch (Exception e) {
			// The error is only printed as a stack trace, and result stays null.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取课程播放的基础信息接口
	 * 
	 * @param plmId
	 *            用户ID
	 * @param pvmId
	 *            班级ID
	 * @param courseId
	 *            课程ID
	 * @param courseWareId
	 *            课件ID
	 * @param flag
	 *            "0"：必修课程，"1"：选修课程
	 * @return 接口响应，失败时为null
	 */
	public static ResultObject getCourseWare(String plmId, String pvmId, String courseId, String courseWareId, String flag) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("userId", plmId);
		data.put("classId", pvmId);
		data.put("courseId", courseId);
		data.put("courseWareId", courseWareId);

		RequestObject obj = new RequestObject();
		obj.setData((Object) data);
		Log.e("StudyNetwork", "userId:" + plmId);
		Log.e("StudyNetwork", "classId:" + pvmId);
		Log.e("StudyNetwork", "courseId:" + courseId);
		Log.e("StudyNetwork", "courseWareId:" + courseWareId);

		ResultObject result = null;
		Log.e("playInit_5", "hosturl:" + HBAConstructorEngine.getInstance().getServerHost() + "GetSchoolItems");
		String requestUrl = "";
		// Uses the same flag rule as getCourseDetailData: "0" and "1" map to the required and
		// elective item endpoints, and anything else to an empty endpoint name.
		if (flag.equals("0")) {
			requestUrl = "GetSchoolItems";
		} else if (flag.equals("1")) {
			requestUrl = "GetElectiveCourseItems";
		}else{
			requestUrl = "";
		}
		Log.e("1512", "获取课程播放的基础信息>>>"+requestUrl);
		try {
			String str_result = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
					requestUrl, obj.toString());
			result = JSON.parseObject(str_result, ResultObject.class);
			Log.e("StudyNetwork", "getCourseWare:" + str_result);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * 防止用户作弊的接口
	 * 
	 * @param courseId
	 *            课程ID
	 * @param courseWareId
	 *            课件ID
	 * @return 接口响应，失败时为null
	 */
	public static ResultObject getPreventFalseStudyContent(String courseId, String courseWareId) {
		// Sends only the course and courseware IDs, with no user or class ID, to the fixed
		// GetFakeStudy endpoint.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("courseId", courseId);
		data.put("courseWareId", courseWareId);

		RequestObject obj = new RequestObject();
		obj.setData((Object) data);

		ResultObject result = null;
		try {
			String str_result = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
					"GetFakeStudy", obj.toString());
			result = JSON.parseObject(str_result, ResultObject.class);
		} catch (Exception ex) {
			Log.e("network", "getPreventFalseStudyContent  error:", ex);
		}
		return result;
	}

	/**
	 * 初始化课件
	 * 
	 * @param test
	 *            test
	 * @param plmId
	 *            平台ID
	 * @param pvmId
	 *            pvmId
	 * @param prmId
	 *            prmId
	 * @param subPrmId
	 *            subPrmId
	 * @param unitId
	 *            单位ID
	 * @param orgId
	 *            组织ID
	 * @param usrId
	 *            用户ID
	 * @param usrName
	 *            用户名称
	 * @param objectId
	 *            objectId
	 * @param courseId
	 *            课程ID
	 * @param courseWareId
	 *            课件ID
	 * @param chapterId
	 *            课程章ID
	 * @param trainmodule_type
	 *            以"type"字段提交
	 * @param originalAbilityId
	 *            原初始能力ID
	 * @param callback
	 *            回调URL
	 * @return 接口响应，失败时为null
	 */
	public static ResultObject initCourseWare(String test, String plmId, String pvmId, String prmId, String subPrmId,
			String unitId, String orgId, String usrId, String usrName, String objectId, String courseId,
			String courseWareId, String chapterId, String trainmodule_type, String originalAbilityId, String callback) {
		// Every argument is sent under its own name except trainmodule_type, which goes under
		// "type".
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("test", test);
		data.put("plmId", plmId);
		data.put("pvmId", pvmId);
		data.put("prmId", prmId);
		data.put("subPrmId", subPrmId);
		data.put("unitId", unitId);
		data.put("orgId", orgId);
		data.put("usrId", usrId);
		data.put("usrName", usrName);
		data.put("objectId", objectId);
		data.put("courseId", courseId);
		data.put("courseWareId", courseWareId);
		data.put("chapterId", chapterId);
		data.put("type", trainmodule_type);
		data.put("originalAbilityId", originalAbilityId);
		data.put("callback", callback);

		RequestObject obj = new RequestObject();
		obj.setData((Object) data);

		ResultObject result = null;
		try {
			// Posts to the fixed GetCourseWareInit endpoint, and logs the raw reply under the same
			// tag and label that getCourseWare uses.
			String str_result = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
					"GetCourseWareInit", obj.toString());
			result = JSON.parseObject(str_result, ResultObject.class);
			Log.e("StudyNetwork", "getCourseWare:" + str_result);
		} catch (Exception ex) {
			Log.e("network", "initCourseWare  error:", ex);
		}
		return result;
	}

}
