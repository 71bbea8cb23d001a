/*
 * Order calls: a paged order list from GetOrderList, and the details of one order from DoDredge.
 * Each posts a string map through a RequestObject to the engine's server host and parses the
 * reply. Only the list call turns its data into the typed model, tagged with the requested page
 * when the code is 200.
 */
package com.hb.aconstructor.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.http.HttpUtil;
import com.hb.aconstructor.net.model.RequestObject;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.order.GetOrderListResultData;
import com.hb.common.android.util.Log;

import java.util.HashMap;

public class OrderNetwork
{
	/// <summary>
	/// 获取订单列表（GetOrderList）
	/// </summary>
	/// <param name="userId"></param>
	/// <param name="orderStatus"></param>
	/// <param name="pageNo"></param>
	/// <returns></returns>
	public static ResultObject getOrderList(String userId, String orderStatus,
			String pageNo)
	{
		ResultObject responseObj = null;
		HashMap<String,String> dicData = new HashMap<String,String>();
		dicData.put("userId", userId);
		dicData.put("orderStatus", orderStatus);
		dicData.put("pageNo", pageNo);
		
		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);
		
		try
		{
			String str = HttpUtil.postRequestPortal_hb(
					HBAConstructorEngine.getInstance().getServerHost(), "GetOrderList",
					requestObj.toString());
			// 解析响应
			responseObj = JSON.parseObject(str, ResultObject.class);

			// The null check comes before the head is read, so an empty parse returns null without
			// an exception. Example: pageNo "1" with code 200 gives data with page 1.
			if (responseObj != null && responseObj.getHead().getCode() == 200)
			{
				GetOrderListResultData data = ResultObject.getData(responseObj, GetOrderListResultData.class);
				// A non-numeric pageNo throws here. The catch logs it, and the untyped parsed
				// response is returned.
				data.setPageNo(Integer.valueOf(pageNo));
				responseObj.setData(data);
			}
		} catch (Exception e) 
		{
			Log.e("network", "getOrderList  error:", e);
		}

		return responseObj;
	}
	
	/// <summary>
	/// 获取订单信息（DoDredge）
	/// </summary>
	/// <param name="userId"></param>
	/// <param name="orderNumber"></param>
	/// <returns></returns>
	public static ResultObject getOrderDetail(String userId, String orderNumber)
	{
		HashMap<String,String> dicData = new HashMap<String,String>();
		dicData.put("userId", userId);
		// The order number is sent under the key orderId.
		dicData.put("orderId",orderNumber);
		RequestObject requestObj = new RequestObject();
		requestObj.setData(dicData);
		
		ResultObject responseObj = null;
		try
		{
			String str = HttpUtil.postRequestPortal_hb(
					HBAConstructorEngine.getInstance().getServerHost(), "DoDredge",
					requestObj.toString());
			// 解析响应
			responseObj = JSON.parseObject(str,ResultObject.class);
		} catch (Exception e)
		{
			Log.e("network", "getOrderDetail  error:", e);
		}
		
		return responseObj;
	}
}
