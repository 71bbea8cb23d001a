/*
 * A response envelope with a ResultHeader and an untyped data payload, plus a static helper that
 * converts the payload to a requested class through fastjson.
 */
package com.hb.cas.net.model;

import com.alibaba.fastjson.JSON;

public class ResultObject {
    /**
     * Status codes; nothing in this class reads them.
     */
    public static final int CODE_SUCCED = 200;
    public static final int CODE_FAILD = 500;
    public static final int CODE_NOT_LOGGEDIN = 601;
    public static final int PHONE_NOT_EXEIT = 609;
    public static final int VERIFICATION_CODE_ERROR = 610;

	private ResultHeader head;
	private Object data;

	/**
	 * 将data转换为指定类型的对象，转换失败时返回该类型的新实例
	 */
	public static <T> T getData(ResultObject resultObject, Class<T> clz) {
		try {
			if (resultObject != null) {
				// Serialises the payload to a JSON string and parses it back as clz, so for
				// example a Map payload becomes a typed object.
				return JSON.parseObject(JSON.toJSONString(resultObject.getData()),
						clz);
			} else {
				// A null resultObject yields a new instance made by the no-arg constructor, not
				// null.
				return clz.newInstance();
			}
		} catch (Exception e) {
			try {
				// Any failure during conversion falls back to a new instance; if clz cannot be
				// instantiated, the stack trace is printed and null is returned.
				return clz.newInstance();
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
		// The header is created lazily and stored, so getHead never returns null and later calls
		// return that same object.
		if(head == null){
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
