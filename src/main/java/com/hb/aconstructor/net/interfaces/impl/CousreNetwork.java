/*
 * Static calls to the course service on the learning portal. Most methods put their arguments in a
 * map, wrap it in a RequestObject, post its string form through HttpUtil.postRequestPortal_hb to a
 * path on the host given by the HBAConstructorEngine singleton, and parse the reply into a
 * ResultObject with fastjson. One getCourseChapterList overload sends nothing and returns a
 * locally built success result. getCourseResourceInfo also replaces the parsed data with a typed
 * model and sets its test flag. The two pop-question calls share postPopQuestion. If an exception
 * is thrown, it is logged and the method returns whatever result it had assigned, which is null if
 * parsing never finished.
 */
package com.hb.aconstructor.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.http.HttpUtil;
import com.hb.aconstructor.net.interfaces.InterfaceParam;
import com.hb.aconstructor.net.model.RequestObject;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.course.ChapterModel;
import com.hb.aconstructor.net.model.course.GetCourseChapterListResultData;
import com.hb.aconstructor.net.model.course.GetCourseResourceInfoResultData;
import com.hb.common.android.util.Log;

import java.util.HashMap;

public class CousreNetwork
{
	/// <summary>
	/// 获取课程章节列表
	/// </summary>
	/// <param name="courseId"></param>
	/// <param name="userId">未使用</param>
	/// <returns></returns>
	public static ResultObject getCourseChapterList(String courseId,
			String userId)
	{
		HashMap<String,String> dicData = new HashMap<String,String>();
		dicData.put("courseId",courseId);
		RequestObject requestOjb = new RequestObject();
		requestOjb.setData(dicData);
		
		
		ResultObject obj = null;
		try
		{
			// The server host is read from the engine on every call, not cached here, and the body
			// is the RequestObject's string form.
			String resultString = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
					"user/course/getChapterList", requestOjb.toString());
			obj = JSON.parseObject(resultString,ResultObject.class);
		} catch (Exception e)
		{
			// If the post or the parse throws, obj stays null, so callers must check for null
			// before reading the head.
			Log.e("network","getCourseChapterList error:",e);
		}
		
		return obj;
	}

	/// <summary>
	/// 获取课程章节列表（本地构造，不请求服务器）
	/// </summary>
	/// <param name="courseId"></param>
	/// <param name="userId">未使用</param>
	/// <param name="classId">未使用</param>
	/// <returns></returns>
	public static ResultObject getCourseChapterList(String courseId,
			String userId, String classId)
	{
		HashMap<String,String> dicData = new HashMap<String,String>();
		dicData.put("courseId", courseId);
		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);
		
		// 返回只含一个章节（chapterId 为 "0"）的成功结果
		ResultObject resultObj = new ResultObject();
		// The head is set to InterfaceParam.SUCCESS so that callers that check the code treat this
		// local result like a successful server reply.
		resultObj.getHead().setCode(InterfaceParam.SUCCESS);
		
		GetCourseChapterListResultData resultData = new GetCourseChapterListResultData();
		
		ChapterModel chapterData = new ChapterModel();
		chapterData.setChapterId("0");
		resultData.getChapterList().add(chapterData);
		
		resultObj.setData(resultData);
		return resultObj;
	}
	
	public static ResultObject getCourseDetail(String userId, String orderId, String courseId, Integer playType)
	{
		// The map holds Object values so isAudition can be sent as a boolean. The orderId argument
		// is sent under the key classId.
		HashMap<String, Object> dicData = new HashMap<String, Object>();
		dicData.put("userId", userId);
		dicData.put("classId", orderId);
		dicData.put("courseId", courseId);
		// playType is unboxed outside the try block, so a null value throws NullPointerException
		// to the caller. A value of 0 sends isAudition true, and any other value sends false.
		if(playType == 0)
		{
			dicData.put("isAudition", true);
		}
		else{
			dicData.put("isAudition", false);
		}
		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);

		ResultObject resultObj = null;
		try
		{
			String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(), "GetCourseDetail", requestObj.toString());
			resultObj = JSON.parseObject(strHttpResult, ResultObject.class);
		} catch(Exception e)
		{
			Log.e("network", "getCourseDetail error:", e);
		}

		return resultObj;
	}
	
	public static ResultObject getCourseResourceInfo(String userId,
			String courseId, String packageId, Integer playType)
	{
		ResultObject resultObj = null;
		
		HashMap<String,Object> dicData = new HashMap<String,Object>();
		dicData.put("userId",userId);
		dicData.put("classId",packageId);
		dicData.put("courseId",courseId);
		// The raw playType is sent along with the isAudition flag derived from it below.
		dicData.put("playType", playType);
		if(playType == 0)
		{
			dicData.put("isAudition", true);
		}
		else
		{
			dicData.put("isAudition", false);
		}
		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);
		
		try
		{
			String strHttpResult =  HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost()
					, "GetSchoolItems"
					, requestObj.toString());
			// 解析响应
			resultObj = JSON.parseObject(strHttpResult,
					ResultObject.class);
			if (resultObj != null)
			{
				// The generic data is read back as GetCourseResourceInfoResultData and stored
				// again, so callers receive the typed model.
				GetCourseResourceInfoResultData data = ResultObject.getData(resultObj, GetCourseResourceInfoResultData.class);
				if (data != null)
				{
					// Example of the two flags: playType 0 gives isAudition true and test true, 1
					// gives false and true, and 2 gives false and false. isAudition keys on 0 and
					// test keys on 2.
					if (playType == 2)
					{
						data.setTest(false);
					}
					else
					{
						data.setTest(true);
					}
					resultObj.setData(data);
				}
			}
		} catch (Exception e)
		{
			// If the exception is thrown after parsing, resultObj is already set, so a parsed
			// result without the test flag is returned.
			android.util.Log.e("network", "getCourseResourceInfo  error:", e);
		}
		
		return resultObj;
	}
	
	/// <summary>
	/// 随堂弹题: 按题目id取题
	/// </summary>
	public static ResultObject getPopQuestion(String questionId)
	{
		HashMap<String,Object> dicData = new HashMap<String,Object>();
		dicData.put("questionId", questionId);
		return postPopQuestion(InterfaceParam.GET_POP_QUESTION_BY_ID, dicData);
	}

	/// <summary>
	/// 随堂弹题: 提交答案 (answer 为作答后的题目 JSON)
	/// </summary>
	public static ResultObject submitPopQuestionAnswer(String userId, String courseId, String courseWareId, String questionId, String answer)
	{
		HashMap<String,Object> dicData = new HashMap<String,Object>();
		dicData.put("userId", userId);
		dicData.put("courseId", courseId);
		dicData.put("courseWareId", courseWareId);
		dicData.put("questionId", questionId);
		dicData.put("answer", answer);
		return postPopQuestion(InterfaceParam.SUBMIT_POP_QUESTION_ANSWER, dicData);
	}

	/**
	 * Both pop-question calls use this helper. It posts the map to the given path and returns the
	 * parsed result. If anything throws, it logs under the path name and returns null.
	 */
	private static ResultObject postPopQuestion(String path, HashMap<String,Object> dicData)
	{
		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);
		try
		{
			String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(), path, requestObj.toString());
			return JSON.parseObject(strHttpResult, ResultObject.class);
		} catch(Exception e)
		{
			Log.e("network", path + " error:", e);
		}
		return null;
	}

	public static ResultObject getPopQuestionConfig(String courseId, String playTimePosition, String playType)
	{
		// Integer.valueOf runs before any try block, so a null or non-numeric playType throws
		// NumberFormatException to the caller.
		int playTypeInt = Integer.valueOf(playType);
		HashMap<String,Object> dicData = new HashMap<String,Object>();
		dicData.put("courseId", courseId);
		//获取习题列表是获得objectType。否则获取的是配置项
		if("".equals(playTimePosition))
		{
			// With an empty position, both objectType and objectValue are sent as "-1".
			dicData.put("objectType","-1");
			dicData.put("objectValue", "-1");
		}
		else
		{
			// Example: position "120" with playType "1" sends objectType "-1" and objectValue
			// "120". With playType "0", objectType becomes "1". A null position also takes this
			// branch and sends a null objectValue.
			if(playTypeInt == 1)
			{
				dicData.put("objectType", "-1");
			}
			else
			{
				dicData.put("objectType", "1");
			}
			dicData.put("objectValue", playTimePosition);
		}
		// playType is sent here as the parsed int, not as the original string.
		dicData.put("playType", playTypeInt);
		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);
		ResultObject resultObj = null;
		try
		{
			String strHttpResult =  HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
					"user/course/getPopConfig", requestObj.toString());
			// 解析响应
			resultObj = JSON.parseObject(strHttpResult, ResultObject.class);
		} 
		catch (Exception e)
		{
			Log.e("network", "getPopQuestionConfig  error:", e);
		}
		
		return resultObj;
	}

}
