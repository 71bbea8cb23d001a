/*
 * Holds a response's header and untyped data, with status-code constants and a static helper that
 * turns the data into a given class.
 */
package com.hb.studycontrol.net.model;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;

/**
 * 
 * 网络请求统一结果类
 *
 */
public class ResultObject {

	/**状态码 请求成功*/
	public static final int CODE_SUCCED = 200;
	
	public static final int CODE_FAILD = 500;
	
	/**状态码 未登录*/
	public static final int CODE_NOT_LOGGEDIN = 601;
	
	public static final int PHONE_NOT_EXEIT = 609;
	
	public static final int VERIFICATION_CODE_ERROR = 610;
	
	/**结果头数据*/
	private ResultHeader head;
	
	/**结果业务数据*/
	private Object data;

	/**
	 * Writes the data to JSON text and parses it back as cls. A null result, or any failure,
	 * yields a new instance from cls's no-argument constructor. Null comes back only when that
	 * constructor also fails.
	 */
	public static <T> T getData(ResultObject result, Class<T> cls) {
		try {
			if (result != null){
				return JSON.parseObject(JSON.toJSONString(result.getData()), cls);
			} else {
				return cls.newInstance();
			}
		} catch (Exception e) {
			Log.e("ResultObject", "getData>>", e);
			try {
                return  cls.newInstance();
            } catch (Exception e1) {
			    e1.printStackTrace();
            }
		}
		return null;
	}
	public Object getData() {
		return data;
	}

	public ResultHeader getHead() {
		if (head == null) {
			head = new ResultHeader();
		}
		return head;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setHead(ResultHeader head) {
		this.head = head;
	}	
	
}
