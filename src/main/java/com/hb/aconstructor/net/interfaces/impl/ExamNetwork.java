/*
 * Exam calls on the portal: the exam list, the exam explanation and the exam state. Each method
 * puts its arguments in a string map, wraps it in a RequestObject, posts the string form to a
 * named path on the engine's server host and parses the reply with fastjson. Both list overloads
 * call GetMyExam. On code 200 they replace the data with GetExamListResultData carrying the
 * requested page, and the five-argument form also sends model. The explanation and state calls
 * return the parsed reply as it is.
 */
package com.hb.aconstructor.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.http.HttpUtil;
import com.hb.aconstructor.net.model.RequestObject;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.exam.GetExamListResultData;
import com.hb.common.android.util.Log;

import java.util.HashMap;

public class ExamNetwork
{
	/// <summary>
	/// 获取学员考试列表（GetMyExam）
	/// </summary>
	/// <param name="userId"></param>
	/// <param name="classId"></param>
	/// <param name="page"></param>
	/// <param name="status"></param>
	/// <returns></returns>
	public static ResultObject getExamList(String userId, String classId,
			String page, String status)
	{
		HashMap<String,String> dicData = new HashMap<String,String>();

		dicData.put("userId", userId);
		dicData.put("classId", classId);
		dicData.put("page", page);
		dicData.put("status", status);

		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);

		ResultObject resultObj = null;
		try
		{
			// 发送请求
			String strHttpResult = HttpUtil.postRequestPortal_hb(
					HBAConstructorEngine.getInstance().getServerHost(), "GetMyExam",
					requestObj.toString());

			// 解析响应
			resultObj = JSON.parseObject(strHttpResult,ResultObject.class);

			// If parsing yields null, the getHead call throws, the catch logs it, and the method
			// returns null.
			if (resultObj.getHead().getCode() == 200)
			{
				GetExamListResultData data = ResultObject.getData(resultObj, GetExamListResultData.class);
				// Example: page "2" with code 200 gives data with page number 2. A non-numeric
				// page throws after resultObj is set, so the raw parsed result is returned.
				data.setPageNO(Integer.valueOf(page));
				resultObj.setData(data);
			}
		} catch (Exception e)
		{
			Log.e("network", "getExamList  error:", e);
		}

		return resultObj;

	}
	
	
	/// <summary>
	/// 获取学员考试列表（GetMyExam）
	/// </summary>
	/// <param name="userId"></param>
	/// <param name="classId"></param>
	/// <param name="page"></param>
	/// <param name="status"></param>
	/// <param name="model"></param>
	/// <returns></returns>
	public static ResultObject getExamList(String userId, String classId,
			String page, String status, String model)
	{
		HashMap<String,String> dicData = new HashMap<String,String>();
	    dicData.put("userId",userId);
	    dicData.put("classId", classId);
	    dicData.put("page", page);
	    dicData.put("status", status);
	    dicData.put("model", model);

	    RequestObject requestObj = new RequestObject();
	    requestObj.setData(dicData);

	    ResultObject resultObj = null;
	    try
	    {
	        // 发送请求
	        String strHttpResult = HttpUtil.postRequestPortal_hb(
	        		HBAConstructorEngine.getInstance().getServerHost(), "GetMyExam",
	                requestObj.toString());

	        // 解析响应
	        resultObj = JSON.parseObject(strHttpResult,ResultObject.class);

	        // The page handling here matches the four-argument overload, including the cases of a
	        // null parse and a non-numeric page.
	        if (resultObj.getHead().getCode() == 200)
	        {
	        	GetExamListResultData data = ResultObject.getData(resultObj, GetExamListResultData.class);
				data.setPageNO(Integer.valueOf(page));
				resultObj.setData(data);
	        }
	    } catch (Exception e)
	    {
	        Log.e("network", "getExamList  error:", e);
	    }

	    return resultObj;
	}
	
	private static String getExamListData()
	{
		String result = "";

		return result;
	}
	
	/// <summary>
	/// 获取考试说明（GetExamCondition）
	/// </summary>
	/// <param name="userId"></param>
	/// <param name="examId"></param>
	/// <param name="epaId"></param>
	/// <returns></returns>
	public static ResultObject getExamExplain(String userId, String examId, String epaId)
	{
		HashMap<String,String> dicData = new HashMap<String,String>();
		dicData.put("userId", userId);
		dicData.put("examId", examId);
		dicData.put("epaId", epaId);

		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);
		ResultObject resultObj = null;
		try
		{
			// 发送请求
			String strHttpResult = HttpUtil.postRequestPortal_hb(
					HBAConstructorEngine.getInstance().getServerHost(), "GetExamCondition",
					requestObj.toString());

			// 解析响应
			resultObj = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e)
		{
			// No code check or typed conversion is done here, so callers read the data from the
			// parsed reply themselves.
			Log.e("network", "getExamExplain  error:", e);
		}

		return resultObj;
	}
	
	/// <summary>
	/// 获取考试状态（GetExamState）
	/// </summary>
	/// <param name="userId"></param>
	/// <param name="examId"></param>
	/// <param name="epaId"></param>
	/// <returns></returns>
	public static ResultObject getExamStatus(String userId, String examId, String epaId)
	{
		HashMap<String,String> dicData = new HashMap<String,String>();
		dicData.put("userId", userId);
		dicData.put("examId", examId);
		dicData.put("epaId", epaId);

		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);

		ResultObject resultObj = null;
		try
		{
			// 发送请求
			String strHttpResult = HttpUtil.postRequestPortal_hb(
					HBAConstructorEngine.getInstance().getServerHost(), "GetExamState", requestObj.toString());

			// The reply is returned as parsed. It is null only if the post or the parse threw.
			resultObj = JSON.parseObject(strHttpResult, ResultObject.class);
		} catch (Exception e)
		{
			Log.e("network", "getExamStatus  error:", e);
		}

		return resultObj;
	}
}
