/*
 * Defines the string tags EventBus uses to route posted events to subscribers; a poster and a
 * subscriber match only when both use the same constant. Most tags are dot-prefixed upper-case
 * strings, but Class_CHANGE_TAG and HomeWorkQuestion_PageSelected_TAG have plain lower-case
 * values. The tags cover course progress, home data, course lists, playback, submissions, exam
 * lists, selection models and closing screens.
 */
package com.hb.aconstructor.contants;

/**
 * 描述 EventBus订阅/事件 TAG
 *
 */
public class EventTag {

    /**
     * StudyProgressRunnable posts a CourseCenterModel under this tag, with its local course type
     * set, after a successful progress request.
     */
    public static final String CHANGED_COURSE_PROGRESS=".CHANGED_COURSE_PROGRESS";
    /**
     * 登录后，本地数据化完后，通过EventBus切换回主页
     */
    public static final String UPDATE_HOME_DATA = ".UPDATE_HOME_DATA";

    /**
     * Tag for refreshing the study information shown on the home page.
     */
    public static final String UPDATE_HOME_STUDY_INFO = ".UPDATE_HOME_STUDY_INFO";

    /**
     * 用于跳转到项目选择
     */
    public static final String INTENT_TO_SELECT_COURSE = ".INTENT_TO_SELECT_COURSE";

    /**
     * 班级发生变化 需要 更新数据
     */
    public static final String Class_CHANGE_TAG = "class_change";
    /**
     * 作业问题Fragment跳页的Event标签
     */
    public static final String HomeWorkQuestion_PageSelected_TAG = "homeWorkQuestion_pageSelected";


    /**
     * 更新学习进度
     */
    public static final String PUT_STUDYPROGRESS = ".PUT_STUDYPROGRESS";


    /**
     * 查看资源
     */
    public static final String GET_COURSE_RESOURCE_INFO = ".GET_COURSE_RESOURCE_INFO";


    /**
     *课程中心的进度更新
     */
    public static final String UPDATE_STUDY_PROGRESS_BY_COURSEID=".UPDATE_STUDY_PROGRESS_BY_COURSEID";

    /**
     * 获取我的课程
     */
    public static final String GET_MY_COURSE_LIST = ".GET_MY_COURSE_LIST";

    /**
     * Tag for a request to reload the course list.
     */
    public static final String REFRESH_COURSE_LIST = ".REFRESH_COURSE_LIST";


    /**
     * 设置我的课程列表选中的条目
     */
    public static final String SET_MY_COURSE_SELECT_ITEM = ".SET_MY_COURSE_SELECT_ITEM";
    /**
     * 开始播放课程
     */
    public static final String PLAY_COURSEWARE = ".PLAY_COURSEWARE";

    /**
     * 删除选修课程
     */
    public static final String REMOVE_COURSE = ".REMOVE_COURSE";

    /**
     * 课程数据提交成功
     */
    public static final String SUBMIT_COURSE_DATA_SUCCESS = ".SUBMIT_COURSE_DATA_SUCCESS";

    /**
     * 试题答案提交成功
     */
    public static final String SUBMIT_EXAM_ANSWER_SUCCESS = ".SUBMIT_EXAM_ANSWER_SUCCESS";

    /**
     * 项目对象
     */
    public static final String PROJECT_MODEL = ".PROJECT_MODEL";

    /**
     * Tag for events carrying an area model, the counterpart of PROJECT_MODEL.
     */
    public static final String AREA_MODEL = ".AREA_MODEL";

    /**
     * 切换班级意外用来更新试题列表项
     */
    public static final String CLASS_CHANGED_UPDATE_EXAMLIST = ".CLASS_CHANGED_UPDATE_EXAMLIST";

    /**
     * 关闭 欢迎界面
     */
    public static final String CLOSE_WELCOME = ".CLOSE_WELCOME";

    /**
     * 修改后 关闭 帮助界面
     */
    public static final String CLOSE_HELP = ".CLOSE_HELP";

    /**
     * Tag for events about changing the password.
     */
    public static final String CHANGE_PWD = ".CHANGE_PWD";

}
