/*
 * One shared ObjectMapper, set not to fail on unknown properties, serves every conversion.
 * toJsonString writes an object and toObject reads a class from a string. Each logs the exception
 * through OTTSQMLog and returns null on failure.
 */
package com.huawei.ott.sqm.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON of the SQM beans, by their Jackson annotations. Failures give null.
 */
public class JsonUtils {
    private static final String TAG = "JsonUtils";

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String toJsonString(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            OTTSQMLog.error(TAG, "[toJsonString] " + e);
            return null;
        }
    }

    public static <T> T toObject(Class<T> type, String json) {
        // Null or empty input returns null without calling Jackson or logging anything.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            OTTSQMLog.error(TAG, "[toObject] " + e);
            return null;
        }
    }
}
