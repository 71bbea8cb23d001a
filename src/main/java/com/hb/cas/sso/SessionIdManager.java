/*
 * Keeps one process-wide map from key to session id; getSessionId and setSessionId create it on
 * first use, and clearAllSession, called before each login's first request, empties it.
 */
package com.hb.cas.sso;

import java.util.HashMap;
import java.util.Map;

public class SessionIdManager {

    private static Map<String, String> sessionId;
    public static void clearAllSession() {
        if (null == sessionId || sessionId.size() == 0)
            return;
        sessionId.clear();
    }


    public static Map<String, String> getSessionId() {
        if (null == sessionId)
            sessionId = new HashMap<String, String>();
        return sessionId;
    }


    public static void setSessionId(String key, String value) {
        if (null == sessionId)
            sessionId = new HashMap<String, String>();
        sessionId.put(key, value);
    }
}
