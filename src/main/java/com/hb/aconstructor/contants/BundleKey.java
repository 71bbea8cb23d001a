/*
 * Holds Intent extra keys and values shared between screens. Most keys are dot-prefixed strings.
 * PARAM_TRAIN_ID is the plain string "classId", and PARAM_PLAY_TO_COURSEDETAIL and
 * VALUE_ORDER_OPTIONALCOURSE are int values, not keys.
 */
package com.hb.aconstructor.contants;

/**
 * 描述 页面intent数据传递统一key
 *
 */
public class BundleKey {

    public static final String PARAM_PLAY_DIRECT = ".PARAM_PLAY_DIRECT";

    /**
     * An int value to compare against, not an extra name.
     */
    public static final int PARAM_PLAY_TO_COURSEDETAIL = 501;

    /**
     * 老的家校通信平台的网络地址
     */
    public static final String OLD_ADDRESS = ".OLD_ADDRESS";

    /**
     * 附件传递的值
     */
    public static final int VALUE_ORDER_OPTIONALCOURSE = 0;

    /**
     * 是否更新Optional列表
     */
    public static final String PARAM_UPDATE_OPTIONALCOURSE = ".PARAM_UPDATE_OPTIONALCOURSE";

    /**
     * Unlike the other keys it has no leading dot, so a sender and a receiver must both use this
     * exact string.
     */
    public static final String PARAM_TRAIN_ID = "classId";

    public static final String  COURSEID=".COURSEID";

    public static final  String  ISTEST=".ISTEST";

    public static final String  ISELECTIVE = ".ISELECTIVE";

    public static final String  PROJECTNAME=".PROJECTNAME";

    public static final String  PROJECTMODEL=".PROJECTMODEL";

    /**
     * Keys for passing exam details and answer-submission results between exam screens.
     */
    public static final String PARAM_EXAMMODEL = ".PARAM_EXAMMODEL";
    public static final String PARAM_ISEXAM    = ".PARAM_ISEXAM";
    public static final String PARAM_EXAMID = ".PARAM_EXAMID";
    public static final String PARAM_EXAMDURATION = ".PARAM_EXAMDURATION";
    public static final String PARAM_COURSEWARE_ID = ".PARAM_COURSEWARE_ID";
    public static final String PARAM_SUBMIT_TIME = ".PARAM_SUBMIT_TIME";
    public static final String PARAM_SUBMITANSWER_RESULT = ".PARAM_SUBMITANSWER_RESULT";
    public static final String PARAM_PAPERID = ".PARAM_PAPERID";
    public static final String PARAM_EXAMNAME = ".PARAM_EXAMNAME";
}
