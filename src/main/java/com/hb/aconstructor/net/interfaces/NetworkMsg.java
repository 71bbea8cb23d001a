/*
 * Defines the integer ids that tag each queued request, mostly grouped by area in the high byte.
 * For example, 0x01 holds account ids, 0x03 class ids, 0x05 homework ids and 0x0A course ids.
 * Every id in this class is distinct. The smallest, 0x0101 or 257, is above the 1 to 10 codes
 * NetworkHandler tests.
 */
package com.hb.aconstructor.net.interfaces;

import com.hb.aconstructor.net.http.HttpNetworkMsg;

public class NetworkMsg extends HttpNetworkMsg {

    public static final int getCompanyList = 0x0101;
    /**
     * Each id is 0xGGNN with group GG and number NN, so 0x0102 is 1 * 256 + 2 = 258.
     */
    public static final int accountLogin = 0x0102;
    public static final int outLogin = 0x0103;
    public static final int modifyPassword = 0x0104;
    public static final int getStudyInfo = 0x0105;
    public static final int findPassword = 0x0106;
    public static final int getUserInfoById = 0x0107;
    public static final int changeUserInfo = 0x0108;
    public static final int getProjectList = 0x0109;

    public static final int getClassList = 0x0301;
    public static final int getCourseList = 0x0302;
    public static final int getStudySituation = 0x0303;
    public static final int getProfessionalList = 0x0304;
    public static final int getProfessionalInfo = 0x0305;
    public static final int submitOptionalCourseData = 0x0306;
    public static final int getClassRequirements = 0x0307;
    public static final int getElectiveCourseList = 0x0308;

    public static final int getCourseDetailData = 0x0801;
    public static final int getCourseWare = 0x0802;
    public static final int initCourseWare = 0x0803;
    public static final int getPreventFalseStudyContent = 0x0804;

    public static final int getCourseDetail = 0x0A01;
    public static final int getPopQuestionConfig = 0x0A02;
    public static final int getPopQuestion = 0x0A05;
    public static final int submitPopQuestionAnswer = 0x0A06;

    public static final int getEduArchivesList = 0x0601;

    public static final int getOrderList = 0x0201;
    public static final int getOrderDetail = 0x0202;

    public static final int getShopCartList = 0x0901;

    public static final int getHomeWorkList = 0x0501;
    public static final int getHomeWorkContent = 0x0502;
    public static final int submitHomeWorkAnswer = 0x0503;
    public static final int getHomeWorkPass = 0x0504;
    public static final int getHomeWorkGeneral = 0x0505;

    /**
     * Exam numbers skip 0x0404, and getExamStatus sits at 0x0603 beside getEduArchivesList. A new
     * id must therefore be checked against every group, not just its own.
     */
    public static final int getExamList = 0x0401;
    public static final int getExamContent = 0x0402;
    public static final int submitExamAnswer = 0x0403;
    public static final int getExamExplain = 0x0405;
    public static final int getExamStatus = 0x0603;
    public static final int uploadPhotoInfo = 0x0406;

    public static final int submitMessage = 0x0701;
    public static final int getMessageReply = 0x0702;

    public static final int getCourseResourceInfo = 0x0A04;
    public static final int getCourseChapterList = 0x0A03;
}
