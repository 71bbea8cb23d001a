/*
 * Queues exam-paper network work: each static method packs its arguments, in order, into an Object
 * array and hands it to the HttpImplementTopLayout singleton with a NetworkMsg id, the caller's
 * Handler, and the PaperNetwork class name plus a method-name string. No method here waits on the
 * network.
 */
package com.hb.aconstructor.net.interfaces;

import android.os.Handler;

import com.hb.aconstructor.net.http.HttpImplementTopLayout;
import com.hb.aconstructor.net.interfaces.impl.PaperNetwork;
import com.hb.aconstructor.net.model.paper.QuestionAnswerModel;

import java.util.List;

public class PaperInterface {

    /**
     * 请求试卷列表
     */
    public static void getQuestionList(Handler handler, String userId, String examId, String qId) {
        // A null question id is sent as an empty string, so the third array entry is never null;
        // for example qId null gives {userId, examId, ""}.
        if (null == qId) {
            qId = "";
        }
        Object[] paramValues = {
                userId,
                examId,
                qId
        };
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getExamContent, handler, PaperNetwork.class.getName(), "getQuestionList", paramValues);
    }

    /**
     * 提交答案
     */
    public static void submitAnswer(Handler handler, String userId, String examId, String cId, List<QuestionAnswerModel> submitList) {
        // submitList goes into the array as the list object itself, with no conversion of its
        // QuestionAnswerModel entries.
        Object[] paramValues = {
                userId,
                examId,
                cId,
                submitList
        };
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.submitExamAnswer, handler, PaperNetwork.class.getName(), "submitAnswer", paramValues);
    }


    /**
     * 上传拍照的照片及标签信息
     **/
    public static void uploadPhotoInfo(Handler handler, String userId, String examId, String photoId, String photoURL, String photoDescription) {
        Object[] paramValues = {
                userId,
                examId,
                photoId,
                photoURL,
                photoDescription
        };
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.uploadPhotoInfo, handler, PaperNetwork.class.getName(), "uploadPhotoInfo", paramValues);

    }

}
