/*
 * Envelope for a parsed server reply, with a head created on demand and an untyped data field that
 * getData converts into a model class. The constants are the head codes callers compare against;
 * the local cart reply uses the same 200 and 500.
 */
package com.hb.aconstructor.net.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.hb.common.android.util.Log;

/**
 * 接口响应的抽象类
 */
public class ResultObject {

    public static final int CODE_SUCCED = 200;
    public static final int CODE_FAILD = 500;
    public static final int CODE_NOT_LOGGEDIN = 601;
    public static final int NOT_REGISTERED = 611;
    private Object data;
    private ResultHeader head;

    public Object getData() {
        return data;
    }

    public ResultHeader getHead() {
        if (head == null) {
            head = new ResultHeader();
        }
        return head;
    }

    /**
     * Converts data by writing it back to JSON and parsing that into clazz; for example, data
     * holding projectList becomes a GetProjectResultData. A null result or any failure yields a
     * new instance from clazz's no-argument constructor, and null only if that also fails.
     */
    @SuppressWarnings("unchecked")
	public static <T> T getData(ResultObject result, Class<T> clazz) {
        try {
            if (result == null) {
                return (T) clazz.newInstance();
            }
            // Circular-reference detection is off so that repeated objects are written in full
            // instead of as fastjson "$ref" entries, which would not map onto clazz fields.
            String strData = JSON.toJSONString(result.getData(), SerializerFeature.DisableCircularReferenceDetect);
            Log.e("strData", "strData:" + strData);
            return (T) JSON.parseObject(strData, clazz);
        } catch (Exception ex) {
            try {
				return (T) clazz.newInstance();
			} catch (Exception e) {
				e.printStackTrace();				
			}
        }
		return null;

    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setHead(ResultHeader head) {
        this.head = head;
    }
}
