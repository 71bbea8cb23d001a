/*
 * Holds shared request constants: charset names, check field names, status codes, and paging and
 * flag texts. It also holds the null-blanking helper used by request builders and the action name
 * for each server call. Several action names repeat the same value under different constants, and
 * values mix single names with slash-separated paths. Changing one value may therefore not change
 * every constant that spells it.
 */
package com.hb.aconstructor.net.interfaces;

public class InterfaceParam {

    public static final String GBK = "GB2312";
    public static final String UTF_8 = "utf-8";
    /**
     * Unlike the final constants, this field and the other non-final statics in this class can be
     * reassigned at run time by any code.
     */
    public static String CHECK_CODE = "verifyCode";
    public static String CHECK_TIME = "sysTime";

    /**
     * 500 matches the literal case NetworkHandler checks on a result head code.
     */
    public static int SUCCESS = 200;
    public static int FAIL = 500;

    public static String NETWORK_PARAM_NEW = "-1";
    public static String NETWORK_PARAM_OLD = "1";
    /**
     * Paging and flag values are text, matching the String.valueOf output the request builders put
     * in their arrays; NETWORK_LIMIT is "25", not 25.
     */
    public static String NETWORK_LIMIT = "25";
    public static String NETWORK_INVALID_INDEX = "-1";
    public static String NETWORK_PARAM_NULL = "";
    public static String NETWORK_PARAM_TRUE = "true";
    public static String NETWORK_PARAM_FALSE = "false";

    // 去除null值
    public static Object[] formatObjectWithNull(Object[] params){
        // Replaces nulls in place and returns the same array, so the caller's array is changed
        // too. {"a", null, 5} becomes {"a", "", 5}, an empty array comes back unchanged, and a
        // null array throws NullPointerException at params.length.
        for(int i = 0; i < params.length; i++){
            if(params[i] == null)
                params[i] = "";
        }
        return params;
    }

    public static final int OPTIONAL_COURSE = 0;
    public static final int OPTIONAL_CENTER = 2;

    /* 获取公司列表 */
    public static final String GET_COMPANYLIST = "login/0/getCompanyList";// 获取公司列表
    public static final String ACCOUNT_LOGIN = "login";// 登录
    public static final String OUT_LOGIN = "outLogin";// 登出
    public static final String CHANGE_USER_INFO = "UpdateUserInfo";// 更改个人信息
    public static final String FIND_PWD = "findPassword";// 找回密码
    public static final String GET_PROJECT_LIST = "SysinfoListByRegion";// 获取项目列表

    public static final String GET_CLASS_LIST = "GetTrainingList";// 获取培训列表

    /* 获得订单列表 */
    public static final String GET_ORDER_LIST = "GetOrderList";// 获得订单列表
    public static final String GET_ORDER_DETAIL = "DoDredge";// 获得订单详情

    /* 获取界面信息 */
    public static final String GET_STUDY_SITUATION = "GetStudySituation";// 学习概览
    /**
     * Its value is GetElectiveCourseList, which differs from the ElectiveCourseList value held by
     * GET_ELECTIVE_COURSE_LIST below.
     */
    public static final String GET_PROFESSIONAL_LIST = "GetElectiveCourseList";// 我的学分
    public static final String GET_PROFESSIONAL_INFO = "GetProfessionalInfo";// 获取专业信息
    public static final String SUBMIT_OPTIONAL_COURSE_DATA = "DoSelectCourse";// 提交选修课
    public static final String GET_OPTIONAL_COURSEDETAIL = "GetCourseDetail";// 选修课详情
    public static final String GET_CLASS_REQUIREMENTS = "GetAssessRequest";// 获取学员考核需求

    /* 培训计划页面 */
    public static final String GET_COURSE_LIST = "GetCourseList";// 课程列表
    public static final String INIT_COURSE_WARE = "GetCourseWareInit";// 播放初始化
    /**
     * INIT_COURSE_WARE and PLAY_INIT hold the same action. Likewise GET_COURDE_WARE,
     * getCourseResourceInfo and getCourseResourceInfo_Test all hold GetSchoolItems.
     */
    public static final String PLAY_INIT = "GetCourseWareInit";// 播放初始化
    public static final String GET_COURSE_DETAIL_DATA = "GetCoursList";// 获取详情数据
    public static final String GET_PREVENT_FALSE_STUDY_CONTENT = "GetFakeStudy";// 获取防挂机相关
    public static final String GET_COURDE_WARE = "GetSchoolItems";// 课程类型
    public static final String SUBMIT_PLAY_PROGRESS = "GetPlayProcess";// 提交播放进度
    public static final String GET_EDU_ARCHIVES_LIST = "GetTeachInfo";// 获取教育档案
    public static final String getCourseResourceInfo = "GetSchoolItems";// 获取课件内容
    public static final String getCourseResourceInfo_Test = "GetSchoolItems";// 获取课件内容

    /* 作业相关 */
    public static final String GET_HOME_WORK_CONTENT = "GetQuestions";// 获取作业内容
    public static final String GET_HOME_WORK_LIST = "GetMyHmWork";// 获取作业列表
    public static final String SUBMIT_HOME_WORK_ANSWER = "GetAnswerList";// 提交作业答案
    public static final String GET_HOME_WORK_PASS = "GetHomeWorkPass";// 获取作业通过情况
    public static final String GET_HOME_WORK_GENERAL = "GetHomeWorkGeneral";// 获取作业批改详情
    public static final String SUBMIT_MESSAGE = "AddMsgBord";
    public static final String GET_MESSAGE_REPLY = "GetMyAnswer";

    /* 课程 */
    public static final String GET_COURSE_CHAPTER_LIST = "user/course/getChapterList";// 获取章节
    public static final String GET_POP_QUESTION_CONFIG = "user/course/getPopConfig";// 获取弹题配置

    // 考试
    public static final String GET_EXAM_LIST = "GetMyExam";// 考试列表
    public static final String GET_EXAM_CONTENT = "GetExamTitle";// 考试内容
    public static final String SUBMIT_EXAM_ANSWER = "AddExamSolution";// 提交考试答案
    public static final String GET_EXAM_EXPLAIN = "GetExamCondition";// 考试说明
    public static final String GET_EXAM_STATUS = "GetExamState";// 考试状态
    public static final String UPLOAD_PHOTO_INFO = "UploadPhotoInfo";// 上传头像

    public static final String GET_USER_INFO_BY_ID = "getUserInfo";// 通过ID获取用户信息
    public static final String CHANGE_PWD = "UpdateUserPwd";// 修改密码

    public static final String GET_ELECTIVE_COURSE_ITEMS = "GetElectiveCourseItems";// 获得课程分类
    /**
     * Both elective list constants hold ElectiveCourseList. The elective progress and fake-study
     * constants repeat the GetPlayProcess and GetFakeStudy values of the course section.
     */
    public static final String GET_ElectiveCOURSE_LIST = "ElectiveCourseList";// 获得选修课
    public static final String GET_ELECTIVE_COURSE_LIST = "ElectiveCourseList";// 获得选修课
    public static final String GET_ELECTIVE_COURSE_INFO = "GetElectiveCourseInfo";// 获得选修课课件信息
    public static final String INIT_ELECTIVE_COURSE_WARE = "GetElectiveCourseInit";// 初始化选修课播放信息
    public static final String SUBMIT_ELECTIVE_PLAY_PROGRESS = "GetPlayProcess";// 提交播放进度
    public static final String GET_ELECTIVE_PREVENT_FALSE_STUDY_CONTENT = "GetFakeStudy";// 获取防挂机相关

    /**
     * These two paths are public and not final, unlike the other action names.
     */
    public static String GET_POP_QUESTION_BY_ID = "mobile/mobilePopQuestion/findPopQuestionById";
    public static String SUBMIT_POP_QUESTION_ANSWER = "mobile/mobilePopQuestion/submitQuizAnswer";
}
