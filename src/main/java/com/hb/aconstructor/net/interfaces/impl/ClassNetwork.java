/*
 * Runs training-class and course-selection calls synchronously. Each public method fills a HashMap
 * and wraps it in a RequestObject, then posts its string form to a named endpoint on the engine's
 * server host through HttpUtil and parses the reply with fastjson into a ResultObject. The three
 * list calls also convert the data of a 200 reply into a typed result and stamp the requested page
 * number on it; the course lists also stamp the refresh type, so the receiver can tell which page
 * and pull the data answers. The private methods return fixed JSON text laid out as head and data.
 * Each method catches its own exceptions and returns whatever result was assigned.
 */
package com.hb.aconstructor.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.http.HttpUtil;
import com.hb.aconstructor.net.model.RequestObject;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.classes.GetClassListResultData;
import com.hb.aconstructor.net.model.course.GetCourseListResultData;
import com.hb.common.android.util.Log;

import java.util.HashMap;
import java.util.List;

public class ClassNetwork {

    /**
     * 获取培训列表
     */

    public static ResultObject getClassList(String page, String userId) {
        // page is sent as a string and later parsed back to an int, so it must hold a plain
        // decimal such as "1".
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("userId", userId);
        Log.e("page", "page:" + page);
        Log.e("userId", "userId:" + userId);
        RequestObject requestObj = new RequestObject();
        requestObj.setData(params);
        // Declared before the try so the catch can fall through to return whatever was assigned.
        ResultObject resultObject = null;
        Log.e("getClassList", "requestObj:" + requestObj.toString());
        try {
            // Posting and parsing happen inside the try, so a network or parse failure leaves
            // resultObject null.
            String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
                    "GetTrainingList", requestObj.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
            // Only a head code of 200 triggers conversion; any other code returns the parsed reply
            // with its raw data.
            if (resultObject.getHead().getCode() == 200) {
                // The generic data becomes GetClassListResultData and gets the request's page,
                // e.g. page "3" gives pageNO 3; if Integer.valueOf throws, the catch leaves the
                // parsed but unconverted reply in resultObject.
                GetClassListResultData accountResultObj = ResultObject.getData(resultObject, GetClassListResultData.class);
                accountResultObj.setPageNO(Integer.valueOf(page));
                resultObject.setData(accountResultObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null on a failure before parsing, otherwise the parsed reply, converted only for a 200
        // head.
        return resultObject;
    }

    /**
     * 请求培训班信息
     */
    public static ResultObject getCourseList(String courseType, String page, String userId, String trainingId,
                                             String pullType) {
        HashMap<String, Object> params = new HashMap<>();
        // courseType is sent under the key status and trainingId under classId, the names the
        // GetCourseList request carries.
        params.put("status", courseType);
        params.put("page", page);
        params.put("userId", userId);
        params.put("classId", trainingId);
        ResultObject resultObject = null;
        RequestObject requestObj = new RequestObject();
        requestObj.setData(params);
        Log.e("ClassNetwork", "requestObj:" + requestObj.toString());
        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
                    "GetCourseList", requestObj.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
            if (resultObject.getHead().getCode() == 200) {
                // On 200 the data becomes GetCourseListResultData holding the page number and the
                // caller's pullType, so the code receiving it knows which page and which pull it
                // answers.
                GetCourseListResultData accountResultObj = ResultObject.getData(resultObject, GetCourseListResultData.class);
                accountResultObj.setPageNO(Integer.valueOf(page));
                // pullType is stored as passed, with no check on its value.
                accountResultObj.setRefreshType(pullType);
                resultObject.setData(accountResultObj);
            }
        } catch (Exception e) {
            // Failures are printed to the stack trace; a throw from Integer.valueOf(page) after
            // parsing returns the raw parsed reply.
            e.printStackTrace();
        }
        return resultObject;
    }

    /**
     * Returns fixed reply text with head code 200 and a courseList of three entries, each with id,
     * courseName and studyProgress, in the same head and data layout that parseObject reads into
     * ResultObject.
     */
    private static String getCourseListData() {
        return "{\n" +
                "    \"head\": {\n" +
                "        \"code\": 200,\n" +
                "        \"message\": \"\"\n" +
                "    },\n" +
                "    \"data\": {\n" +
                "        \"courseList\": [\n" +
                "            {\n" +
                "                \"id\": \"111111\",\n" +
                "                \"courseName\": \"市政工程质量检查实务（桥梁）\",\n" +
                "                \"studyProgress\": 56\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": \"111112\",\n" +
                "                \"courseName\": \"市政工程质量检查实务（公园）\",\n" +
                "                \"studyProgress\": 58\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": \"111113\",\n" +
                "                \"courseName\": \"市政工程质量检查实务（隧道）\",\n" +
                "                \"studyProgress\": 36\n" +
                "            }\n" +
                "        ]\n" +
                "    }\n" +
                "}";
    }

    /**
     * 选修课程列表
     */
    public static ResultObject getElectiveCourseList(String courseType, String page, String userId, String trainingId, String pullType, String pageSize) {
        // Same keys as getCourseList plus pageSize, which is sent as given; the reply is handled
        // as in getCourseList but posted to ElectiveCourseList.
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", courseType);
        params.put("page", page);
        params.put("userId", userId);
        params.put("classId", trainingId);
        params.put("pageSize", pageSize);
        ResultObject resultObject = null;
        RequestObject requestObj = new RequestObject();
        requestObj.setData(params);
        Log.e("ClassNetwork", "requestObj:" + requestObj.toString());
        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
                    "ElectiveCourseList", requestObj.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
            // A 200 reply is converted to the same GetCourseListResultData type as getCourseList,
            // with page and pullType stamped the same way.
            if (resultObject.getHead().getCode() == 200) {
                GetCourseListResultData accountResultObj = ResultObject.getData(resultObject, GetCourseListResultData.class);
                // For example page "1" with pageSize "20" gives pageNO 1; pageSize itself is not
                // stored on the result.
                accountResultObj.setPageNO(Integer.valueOf(page));
                accountResultObj.setRefreshType(pullType);
                resultObject.setData(accountResultObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultObject;
    }

    /**
     * 学习情况
     */
    public static ResultObject getStudySituation(String classId, String userId) {
        // classId and userId go to GetStudySituation; the reply is parsed without a head-code
        // check or data conversion, so callers get the generic data.
        HashMap<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        params.put("userId", userId);
        Log.e(" getStudySituation", " classId:" + classId);
        Log.e(" getStudySituation", "userId:" + userId);
        ResultObject resultObject = null;
        RequestObject requestObj = new RequestObject();
        requestObj.setData(params);
        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
                    "GetStudySituation", requestObj.toString());
            // The raw reply is logged before parsing, so it appears in the log even when parsing
            // then fails.
            Log.e(" getStudySituation", " getStudySituation:" + strHttpResult);
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultObject;
    }

    /**
     * 选课，获取专业列表接口
     */
    public static ResultObject getProfessionalList(String userId, String classId) {
        ResultObject resultObject = null;
        // This call posts to GetElectiveCourseList, a different endpoint from the
        // ElectiveCourseList used by getElectiveCourseList.
        HashMap<String, Object> parmaMap = new HashMap<>();
        parmaMap.put("userId", userId);
        parmaMap.put("classId", classId);  //培训班ID
        RequestObject requestObj = new RequestObject();
        requestObj.setData(parmaMap);
        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
                    "GetElectiveCourseList", requestObj.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception e) {
            // Errors go to the app Log with the method name, and null is returned if the post or
            // parse throws.
            Log.e("network", "getProfessionalList  error:", e);
        }
        return resultObject;
    }

    /**
     * 测试数据
     */
    private static String getProfessionalListData() {
        // Returns fixed reply text whose head code is the string "200" rather than a number, with
        // a professList of one entry carrying id, name, restCount, status and returnUnit.
        return "{\n" +
                "    \"head\": {\n" +
                "        \"code\": \"200\",\n" +
                "        \"message\": \"获取选课的专业列表数据成功\"\n" +
                "    },\n" +
                "    \"data\": {\n" +
                "        \"professList\": [\n" +
                "            {\n" +
                "                \"id\": \"fb3428562d0544b682492e0fccf6d640\",\n" +
                "                \"professName\": \"选修包\",\n" +
                "                \"restCount\": 0,\n" +
                "                \"status\": 1,\n" +
                "                \"returnUnit\": \"学时\"\n" +
                "            }\n" +
                "        ]\n" +
                "    }\n" +
                "}";
    }

    /**
     * 选课，获取专业课程列表接口
     */
    public static ResultObject getProfessionalInfo(String userId, String classId, String profession) {
        ResultObject resultObject = null;
        HashMap<String, Object> parmaMap = new HashMap<>();
        parmaMap.put("userId", userId);
        parmaMap.put("classId", classId);  //培训班ID
        // The profession argument is sent under the key professId alongside userId and classId.
        parmaMap.put("professId", profession);
        RequestObject requestObj = new RequestObject();
        requestObj.setData(parmaMap);
        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
                    "GetProfessionalInfo", requestObj.toString());
            // Returned without a head-code check, so a non-200 reply reaches the caller in the
            // same generic form as a success.
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception e) {
            Log.e("network", "getProfessionalInfo  error:", e);
        }
        return resultObject;
    }

    /**
     * 测试数据
     */
    private static String getProfessionalInfoData() {
        // Returns fixed reply text for one profession: its id, name and unit, four course counts
        // and min and max limits, and a courseList of five courses. The first course has status 1
        // and the other four have -1, and each has a period and one to three courseware entries.
        return "{\n" +
                "    \"head\": {\n" +
                "        \"code\": \"200\",\n" +
                "        \"message\": \"专业获取成功\"\n" +
                "    },\n" +
                "    \"data\": {\n" +
                "        \"professId\": \"fb3428562d0544b682492e0fccf6d640\",\n" +
                "        \"professName\": \"选修包\",\n" +
                "        \"returnUnit\": \"学时\",\n" +
                "        \"totalCourseCount\": 41,\n" +
                "        \"needSelectCourseCount\": 10,\n" +
                "        \"restClassCourseCount\": 0,\n" +
                "        \"selectedClassCourseCount\": 5,\n" +
                "        \"minCount\": 6,\n" +
                "        \"maxCount\": 20,\n" +
                "        \"courseList\": [\n" +
                "            {\n" +
                "                \"courseId\": \"174807088d024dd89a90f3fb2d427184\",\n" +
                "                \"courseName\": \"信息化能力建设\",\n" +
                "                \"status\": 1,\n" +

                "                \"period\": 5,\n" +

                "                \"courseWareList\": [\n" +
                "                    {\n" +
                "                        \"courseWareId\": \"71d718820ea4404ca3d91c8367d3ac2b\",\n" +
                "                        \"courseWareName\": \"信息化能力建设\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"courseWareId\": \"a5c274c58ff741a7a87ada063d99f5ce\",\n" +
                "                        \"courseWareName\": \"专业技术\"\n" +
                "                    }\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"courseId\": \"7abb59c865c54e19b14a9110473bcfd1\",\n" +
                "                \"courseName\": \"学员中心用户操作手册\",\n" +
                "                \"status\": -1,\n" +

                "                \"period\": 12,\n" +

                "                \"courseWareList\": [\n" +
                "                    {\n" +
                "                        \"courseWareId\": \"51f8c621722e4b009c9e4b3038313a84\",\n" +
                "                        \"courseWareName\": \"学员中心用户操作手册\"\n" +
                "                    }\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"courseId\": \"1efd7555bfa34620add245ab865aebcc\",\n" +
                "                \"courseName\": \"二建课程\",\n" +
                "                \"status\": -1,\n" +

                "                \"period\": 20,\n" +

                "                \"courseWareList\": [\n" +
                "                    {\n" +
                "                        \"courseWareId\": \"c81c0281c7984208a1ba6eba799e8535\",\n" +
                "                        \"courseWareName\": \"二建课程pdf\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"courseWareId\": \"0a82602fc0574eadb35721e712b30f5b\",\n" +
                "                        \"courseWareName\": \"二建课程单视频\"\n" +
                "                    }\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"courseId\": \"2809b40f6a364976957a3c986c489b9f\",\n" +
                "                \"courseName\": \"二建PDF课程\",\n" +
                "                \"status\": -1,\n" +

                "                \"period\": 1,\n" +

                "                \"courseWareList\": [\n" +
                "                    {\n" +
                "                        \"courseWareId\": \"11554355e56e4c31a69c74435ca2ca26\",\n" +
                "                        \"courseWareName\": \"二建用PDF课程\"\n" +
                "                    }\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"courseId\": \"83e76e061dcd4c11ab3c12f824590972\",\n" +
                "                \"courseName\": \"二建三类别课程\",\n" +
                "                \"status\": -1,\n" +
                "                \"period\": 3,\n" +

                "                \"courseWareList\": [\n" +
                "                    {\n" +
                "                        \"courseWareId\": \"87d5fb281ad442a5af5e7c3457de0a11\",\n" +
                "                        \"courseWareName\": \"二建pdf\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"courseWareId\": \"5232b3b37de341c2bbcf245b81997c95\",\n" +
                "                        \"courseWareName\": \"二建单视频\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"courseWareId\": \"d8b96bde4e334bc2816abbb2027d9efe\",\n" +
                "                        \"courseWareName\": \"二建三分屏\"\n" +
                "                    }\n" +
                "                ]\n" +
                "            }\n" +

                "        ]\n" +
                "    }\n" +
                "}";
    }

    /**
     * 选课，选择课程接口
     */

    public static ResultObject submitOptionalCourseData(String userId, String classId, String professionId, List<String> selectCourse) {
        ResultObject resultObject = null;
        HashMap<String, Object> parmaMap = new HashMap<>();
        parmaMap.put("userId", userId);
        parmaMap.put("classId", classId);
        parmaMap.put("professId", professionId);
        // selectCourse goes into the map as the list itself under courseList, next to the
        // professId it was chosen for.
        parmaMap.put("courseList", selectCourse);
        RequestObject requestObj = new RequestObject();
        requestObj.setData(parmaMap);
        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
                    "DoSelectCourse", requestObj.toString());
            // DoSelectCourse's reply is returned as parsed; whether the selection was accepted is
            // left to the caller to read from the head.
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception e) {
            Log.e("network", "submitOptionalCourseData  error:", e);
        }
        return resultObject;
    }


    /**
     * 获取培训要求
     */
    public static ResultObject getClassRequirements(String userId, String classId) {
        // The map holds only classId and userId; the request goes to GetAssessRequest and the raw
        // reply is logged before it is parsed.
        HashMap<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        params.put("userId", userId);
        RequestObject requestObj = new RequestObject();
        requestObj.setData(params);
        Log.e("classId", "classId:" + classId);
        Log.e("userId", "userId:" + userId);
        ResultObject resultObject = null;

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(HBAConstructorEngine.getInstance().getServerHost(),
                    "GetAssessRequest", requestObj.toString());
            Log.e("getClassRequirements", "getClassRequirements:" + strHttpResult);
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception e) {
            // Any failure is printed and null returned, since resultObject is only set by a
            // successful parse and nothing after it can throw.
            e.printStackTrace();
        }
        return resultObject;
    }


}
