/*
 * Fetches a paged learning-archive list. It posts userId, trainPass and pageNo to GetTeachInfo and
 * parses the reply into a ResultObject. When the parse succeeds with code 200, the data is
 * replaced by the typed model and stamped with the requested page number.
 */
package com.hb.aconstructor.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.http.HttpUtil;
import com.hb.aconstructor.net.model.RequestObject;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.eduarchives.GetEduArchivesResultData;
import com.hb.common.android.util.Log;

import java.util.HashMap;

public class EduArchivesNetwork
{

	/// <summary>
	/// 获取学习档案
	/// </summary>
	/// <param name="userId"></param>
	/// <param name="trainPass"></param>
	/// <param name="pageNo"></param>
	/// <returns></returns>
	public static ResultObject getEduArchivesList(String userId, 
			String trainPass, String pageNo)
	{
		ResultObject responseObj = null;
		HashMap<String,String> dicData = new HashMap<String,String>();

		dicData.put("userId", userId);
		dicData.put("trainPass", trainPass);
		dicData.put("pageNo", pageNo);

		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);

		try
		{
			String str = HttpUtil.postRequestPortal_hb(
					HBAConstructorEngine.getInstance().getServerHost(), "GetTeachInfo",
					requestObj.toString());
			// 解析响应
			responseObj = (JSON.parseObject(str, ResultObject.class));
			if(responseObj != null && responseObj.getHead().getCode() == 200)
			{
				GetEduArchivesResultData data = ResultObject.getData(responseObj, GetEduArchivesResultData.class);
				// pageNo must be numeric. Otherwise the exception is logged, and the already
				// parsed response is returned without the typed data or page number.
				data.setPageNo(Integer.valueOf(pageNo));
				responseObj.setData(data);
			}
		} catch (Exception e)
		{
			Log.e("network", "getEduArchivesList  error:", e);
		}

		return responseObj;
	}
}
