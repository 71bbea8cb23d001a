/*
 * Envelope for an outgoing request. data holds the payload and head the RequestHeader, and
 * toString turns the whole object into the JSON body the network classes post.
 */
package com.hb.aconstructor.net.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 请求参数对象
 */
public class RequestObject {
    private Object data;
    private RequestHeader head;

    public Object getData() {
        return data;
    }

    public RequestHeader getHead() {
        // Created on demand, so serializing through this getter sends a header even when none was
        // set.
        if (head == null) {
            head = new RequestHeader();
        }
        return head;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Copies the map's entries into a JSONObject, and a null map leaves the current data
     * unchanged. Callers that cast to Object skip this overload and store the map itself.
     */
    public void setData(Map<String, Object> map) {
        if (map == null) {
            return;
        }

        JSONObject obj = new JSONObject();
        for (String key : map.keySet()) {
            obj.put(key, map.get(key));
        }
        this.data = obj;
    }
    public void setHead(RequestHeader head) {
        this.head = head;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
