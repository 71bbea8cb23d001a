/*
 * Message-board calls: a paged list of replies from GetMyAnswer, and message submission to
 * AddMsgBord. Both post a string map through a RequestObject to the engine's server host and parse
 * the reply with fastjson. For the list call, a code of 200 replaces the data with
 * GetFeedBackResultData carrying the requested page.
 */
package com.hb.aconstructor.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.http.HttpUtil;
import com.hb.aconstructor.net.model.RequestObject;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.consultation.GetFeedBackResultData;
import com.hb.common.android.util.Log;

import java.util.HashMap;

public class MessageNetwork
{
	/// <summary>
	/// 获取留言回复（GetMyAnswer）
	/// </summary>
	/// <param name="userId"></param>
	/// <param name="pageNo"></param>
	/// <returns></returns>
	public static ResultObject getMessageReply(String userId, String pageNo)
	{
		ResultObject responseObj = null;
		HashMap<String,String> dicData = new HashMap<String,String>();
		dicData.put("userId", userId);
		dicData.put("pageNo", pageNo);

		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);

		try
		{
			String str = HttpUtil.postRequestPortal_hb(
					HBAConstructorEngine.getInstance().getServerHost(), "GetMyAnswer",
					requestObj.toString());
			// 解析响应
			responseObj = JSON.parseObject(str, ResultObject.class);
			if(responseObj != null && responseObj.getHead().getCode() == 200)
			{
				GetFeedBackResultData data = ResultObject.getData(responseObj, GetFeedBackResultData.class);
				// A non-numeric pageNo throws here. The exception is logged, and the parsed
				// response is returned without the typed data.
				data.setPageNO(Integer.valueOf(pageNo));
				responseObj.setData(data);
			}
		} catch (Exception e)
		{
			Log.e("network", "getMessageReply  error:", e);
		}

		return responseObj;
	}
	
	/// <summary>
	/// 提交留言（AddMsgBord）
	/// </summary>
	/// <param name="userId"></param>
	/// <param name="questionTitle"></param>
	/// <param name="questionContent"></param>
	public static ResultObject submitMessage(String userId, String questionTitle, String questionContent)
	{
		HashMap<String,String> dicData = new HashMap<String,String>();
		dicData.put("userId", userId);
		dicData.put("questionTitle", questionTitle);
		dicData.put("questionContent", questionContent);
		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);
		
		ResultObject result = null;
		try
		{
			String str = HttpUtil.postRequestPortal_hb(
					HBAConstructorEngine.getInstance().getServerHost(), "AddMsgBord",
					requestObj.toString());
			// There is no code check: the parsed reply goes straight back, or null after a logged
			// exception.
			result = JSON.parseObject(str, ResultObject.class);
		} catch (Exception e)
		{
			Log.e("network", "submitMessage  error:", e);
		}
		
		return result;
	}
}
