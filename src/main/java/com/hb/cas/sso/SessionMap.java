/*
 * Serializable holder for a string-to-string session-id map; the getter replaces a null field with
 * a new empty map, so it never returns null.
 */
package com.hb.cas.sso;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionMap implements Serializable{
    private Map<String, String> sessionIDData;

    public SessionMap(){
        this.sessionIDData = new HashMap<String, String>();
    }

    public Map<String, String> getSessionIDData() {
        if(null == sessionIDData)
            sessionIDData = new HashMap<String, String>();
        return sessionIDData;
    }

    public void setSessionIDData(Map<String, String> sessionIDData) {
        this.sessionIDData = sessionIDData;
    }
}
