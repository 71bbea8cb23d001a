/*
 * Homework calls on the portal: the paged list, the summary, the question content, answer
 * submission and the answer key. Most methods post RequestObject.toString() built from a string
 * map. submitHomeWorkAnswer instead serializes the whole request with fastjson. Replies are parsed
 * into ResultObject, and only the list call converts its data to a typed model. Exceptions are
 * printed with printStackTrace, not logged, and each method then returns whatever result it had
 * assigned.
 */
package com.hb.aconstructor.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.http.HttpUtil;
import com.hb.aconstructor.net.model.RequestObject;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.homework.GetHomeWorkListResultData;
import com.hb.aconstructor.net.model.homework.HomeWorkSubmitDataModel;
import com.hb.common.android.util.Log;

import java.util.HashMap;

public class HomeWorkNetwork
{
	/// <summary>
	/// 获取作业列表（GetMyHmWork）
	/// </summary>
	/// <param name="userId"></param>
	/// <param name="classId"></param>
	/// <param name="page"></param>
	/// <param name="status"></param>
	/// <returns></returns>
	public static ResultObject getHomeWorkList(String userId, String classId,
			String page, String status)
	{
		HashMap<String, String> dicData = new HashMap<String, String>();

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
			String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine
					.getInstance().getServerHost(), "GetMyHmWork", requestObj.toString());

			// 解析响应
			resultObj = JSON.parseObject(strHttpResult, ResultObject.class);
			
			// On code 200 the data becomes GetHomeWorkListResultData with the requested page; for
			// example, page "3" gives page number 3. A null parse result or a non-numeric page
			// throws into the catch.
			if (resultObj.getHead().getCode() == 200)
			{
				
				GetHomeWorkListResultData data = ResultObject.getData(resultObj, GetHomeWorkListResultData.class);
				data.setPageNumber(Integer.valueOf(page));
				resultObj.setData(data);
			}

			// This line is reached only when nothing above threw, so a failed request leaves no
			// raw reply in this log.
			Log.e("getHomeWorkList", "strHttpResult:" + strHttpResult);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return resultObj;
	}
	
	/// <summary>
	/// 获取作业概况（GetHomeWorkGeneral）
	/// </summary>
	/// <param name="classId"></param>
	/// <param name="userId"></param>
	/// <param name="workId"></param>
	/// <returns></returns>
	public static ResultObject getHomeWorkGeneral(String classId, String userId, String workId)
	{
		HashMap<String, String> dicData = new HashMap<String, String>();

		dicData.put("classId", classId);
		dicData.put("userId", userId);
		dicData.put("workId", workId);

		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);

		// Each request field is logged at error level before the post.
		Log.e("getHomeWorkGeneral", "classId:" + classId);
		Log.e("getHomeWorkGeneral", "userId:" + userId);
		Log.e("getHomeWorkGeneral", "workId:" + workId);
		
		ResultObject resultObj = null;
		try
		{
			// 发送请求
			String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine
					.getInstance().getServerHost(), "GetHomeWorkGeneral",
					requestObj.toString());

			resultObj = JSON.parseObject(strHttpResult, ResultObject.class);
			// The raw reply is logged only after a successful parse.
			Log.e("getHomeWorkGeneral", "resultObj:" + strHttpResult);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return resultObj;
	}
	
	public static ResultObject getHomeWorkContent(String classId, String userId, String workId)
	{
		HashMap<String, String> dicData = new HashMap<String, String>();
		
		dicData.put("classId", classId);
		dicData.put("userId", userId);
		dicData.put("workId", workId);
		
		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);
		
		// The full request body string is logged before sending.
		Log.e("getHomeWorkContent", "requestObj:" + requestObj.toString());
		
		ResultObject resultObj = null;
		try
		{
			String result = HttpUtil.postRequestPortal_hb(HBAConstructorEngine
					.getInstance().getServerHost(), "GetQuestions",
					requestObj.toString());
			
			Log.e("getHomeWorkContent", "resultObj:" + result);
			
			resultObj = JSON.parseObject(result, ResultObject.class);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return resultObj;
	}
	
	/// <summary>
	/// 提交作业答案（GetAnswerList）
	/// </summary>
	/// <param name="paperAnswerModel"></param>
	public static ResultObject submitHomeWorkAnswer(
			HomeWorkSubmitDataModel paperAnswerModel)
	{
		RequestObject requestObj = new RequestObject();
		// The submitted model itself is the data, not a map.
		requestObj.setData(paperAnswerModel);

		// The request is serialized with JSON.toJSONString instead of toString, and this same text
		// is both logged and posted.
		String jsonText = JSON.toJSONString(requestObj);
		Log.e("json", "json:" + jsonText);
		
		ResultObject resultObj = null;
		try
		{
			//  发送请求
			String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine
					.getInstance().getServerHost(), "GetAnswerList",
					jsonText);

			// 解析响应
			resultObj = JSON.parseObject(strHttpResult, ResultObject.class);
			Log.e("strHttpResult", "submitHomeWorkAnswer:" + strHttpResult);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return resultObj;
	}
	
	/// <summary>
	/// 获取作业答案（GetHomeWorkPass）
	/// </summary>
	/// <param name="userId"></param>
	/// <param name="classId"></param>
	/// <param name="workId"></param>
	/// <returns></returns>
	public static ResultObject getHomeWorkPass(String userId, String classId, String workId)
	{
		HashMap<String, String> dicData = new HashMap<String, String>();
		
		dicData.put("userId", userId);
		dicData.put("classId", classId);
		dicData.put("workId", workId);
		
		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);
		
		ResultObject resultObj = null;
		try
		{
			//  发送请求
			String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine
					.getInstance().getServerHost(), "GetHomeWorkPass",
					requestObj.toString());
			
			// 解析响应
			resultObj = JSON.parseObject(strHttpResult, ResultObject.class);
		} catch (Exception e)
		{
			// If an exception is thrown, the stack trace is printed and null is returned.
			e.printStackTrace();
		}
		return resultObj;
	}
}
