/*
 * Exam-paper calls: fetching questions from GetExamTitle, submitting answers to AddExamSolution
 * and uploading a photo to UploadPhotoInfo. Each builds a map, wraps it in a RequestObject, posts
 * its string form to the engine's server host and parses the reply into a ResultObject. After a
 * submission that returns code 200, the data is converted to SubmitAnswerResultData and given the
 * submitted exam id. If an exception is thrown, it is logged and the method returns whatever
 * result had been assigned.
 */
package com.hb.aconstructor.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.http.HttpUtil;
import com.hb.aconstructor.net.model.RequestObject;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.paper.QuestionAnswerModel;
import com.hb.aconstructor.net.model.paper.SubmitAnswerResultData;
import com.hb.common.android.util.Log;

import java.util.HashMap;
import java.util.List;

public class PaperNetwork
{

	/// <summary>
	/// 获取考试题目列表（GetExamTitle）
	/// </summary>
	/// <param name="userId"></param>
	/// <param name="examId"></param>
	/// <param name="epaId"></param>
	/// <returns></returns>
	public static ResultObject getQuestionList(String userId, String examId,
			String epaId)
	{
		HashMap<String,String> dicData = new HashMap<String,String>();

		dicData.put("userId", userId);
		dicData.put("examId", examId);
		// An empty epaId is left out of the request entirely. A null epaId passes this check and
		// is sent as a null value.
		if (!"".equals(epaId))
		{
			dicData.put("epaId", epaId);
		}

		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);
		
		ResultObject resultObj = null;
		try
		{
			String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(), "GetExamTitle", requestObj.toString());
			
			resultObj = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e)
		{
			Log.e("network", "getQuestionList  error:", e);
		}
		return resultObj;
	}

	/// <summary>
	/// 提交考试答案（AddExamSolution）
	/// </summary>
	/// <param name="userId"></param>
	/// <param name="epaId"></param>
	/// <param name="examId"></param>
	/// <param name="answerData"></param>
	public static ResultObject submitAnswer(String userId, String epaId,
			String examId, List<QuestionAnswerModel> answerData)
	{
		ResultObject resultObj = null;

		// The map holds Object values so the answer list can be nested as a list in the request
		// body.
		HashMap<String,Object> dicData = new HashMap<String,Object>();

		dicData.put("userId", userId);
		dicData.put("epaId", epaId);
		dicData.put("examId", examId);
		dicData.put("answerList", answerData);
		
		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);

		try
		{
			String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(), "AddExamSolution", requestObj.toString());

			resultObj = JSON.parseObject(strHttpResult, ResultObject.class);
			
			// Example: code 200 returns SubmitAnswerResultData with examId set to the examId
			// argument. Any other code leaves the data as parsed, and a null parse returns null.
			if (resultObj != null && resultObj.getHead().getCode() == 200)
			{
				SubmitAnswerResultData data = ResultObject.getData(resultObj, SubmitAnswerResultData.class);
				data.setExamId(examId);
				resultObj.setData(data);
			}
			
		} catch (Exception e)
		{
			Log.e("network", "submitAnswer  error:", e);
		}
		return resultObj;
	}
	
	/// <summary>  
    /// 上传照片认证(UploadPhotoInfo)  
    /// </summary>  
    /// <param name="userId"></param>  
    /// <param name="epaId"></param>  
    /// <param name="examId"></param>  
    /// <param name="imageByteList"></param>  
    /// <param name="imageSuffix"></param>  
    public static ResultObject uploadPhotoInfo(String userId, String epaId, String examId,
    		String imageByteList, String imageSuffix)  
    {  
		HashMap<String,Object> dicData = new HashMap<String,Object>();
    	dicData.put("userId", userId);  
    	dicData.put("epaId", epaId);  
    	dicData.put("examId", examId);  
    	// The image string is sent as given under the key image, with its format under
    	// imageFormat. This method does no encoding of its own.
    	dicData.put("image", imageByteList);  
    	dicData.put("imageFormat", imageSuffix);  
		
		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);
		
		ResultObject resultObj = null;
		try
		{
			String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(), "UploadPhotoInfo", requestObj.toString());
			
			// The parsed reply is returned without a code check. It is null only if the post or
			// the parse threw.
			resultObj = JSON.parseObject(strHttpResult,ResultObject.class);
    	}
		catch(Exception e)
		{
			Log.e("network", "uploadPhotoInfo  error:", e);
		}
		return resultObj;
    }
}
