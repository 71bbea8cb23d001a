/*
 * Wraps a request header and a business payload into one object; toString turns it into the JSON
 * body with fastjson. Serialization goes through getHead(), so a missing header is created then
 * and its lazily filled fields are set at that moment.
 */
package com.hb.studycontrol.net.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 
 * 网络请求统一实体类
 *
 */
public class RequestObject {

	/**请求头数据*/
	private RequestHeader head;
	
	/**请求业务数据*/
	private Object data;
	
	public Object getData() {
		return data;
	}

	public RequestHeader getHead() {
		if (head == null) {
			head = new RequestHeader();
		}
		return head;
	}

	public void setData(Object data) {
		this.data = data;
	}
	
	/**
	 * Copies the entries into a fastjson JSONObject. A null map leaves the previous data as it
	 * was.
	 */
	public void setData(Map<String, Object> map) {
		
		if (map != null) {
			JSONObject jso = new JSONObject();
			
			for (String key : map.keySet()) {				
				jso.put(key, map.get(key));
			}
			
			this.data = jso;
		}
	}

	public void setHead(RequestHeader head) {
		this.head = head;
	}
	
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
