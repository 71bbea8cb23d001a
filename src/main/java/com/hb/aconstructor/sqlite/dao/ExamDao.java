/*
 * Stores exam records in DBExam keyed by the triple userId, classId and examId. Every query
 * matches all three columns. saveDBExam replaces any existing rows for the triple with the new
 * one, so a record can be re-saved without building duplicates.
 */
package com.hb.aconstructor.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.hb.aconstructor.sqlite.model.DBExam;

import java.util.List;

/**
 * 考试 对列表的操作类
 */
public class ExamDao {

    /**
     * 删除考试数据
     *
     * @param userId
     * @param classId
     * @param examId
     */
    public static void deleteById(String userId, String classId, String examId) {
        // Removes all rows for the triple; if none match, nothing happens.
        new Delete().from(DBExam.class).where("userId = ? and classId = ? and  examId = ? ", userId, classId, examId).execute();
    }

    /**
     * 以id查询保存的考试记录
     *
     * @param userId 用户id
     * @return DBExam 考试实体列表
     */
    public static List<DBExam> findDBExamById(String userId, String classId, String examId) {
        // Highest Id first. After saveDBExam there is normally one row, but the list form also
        // covers older duplicates.
        List<DBExam> DBExams = new Select().from(DBExam.class).where("userId = ? and classId = ? and  examId = ? ", userId, classId, examId).orderBy("Id desc").execute();
        return DBExams;
    }

    /**
     * 保存考试记录, 已存在的同一记录先删除
     *
     * @param DBExam
     */
    public static boolean saveDBExam(DBExam DBExam) {
        List<DBExam> DBExams = new Select().from(DBExam.class).where("userId = ? and classId = ? and  examId = ? ", DBExam.getUserId(), DBExam.getClassId(), DBExam.getExamId()).orderBy("Id desc").execute();
        if (DBExams != null && DBExams.size() > 0) {
            // Deletes every row for the triple, not just the newest, before the insert below.
            new Delete().from(DBExam.class).where("userId = ? and classId = ? and  examId = ? ", DBExam.getUserId(), DBExam.getClassId(), DBExam.getExamId()).execute();
        }
        DBExam.save();
        // Always true once reached; a query failure throws instead.
        return true;
    }
}
