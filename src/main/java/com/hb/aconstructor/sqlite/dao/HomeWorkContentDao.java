/*
 * Stores per-question homework content in DBHomeWorkContent, keyed by classId, userId, workId and
 * questionId. saveDBHomeWorkContent counts matching rows and either inserts or delegates to
 * updateDBHomeWorkContent. That update re-reads the row with findDBHomeWorkContent and then
 * rewrites only the question content. Every method catches exceptions, prints them and signals
 * failure through false or null instead of throwing.
 */
package com.hb.aconstructor.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Set;
import com.activeandroid.query.Update;
import com.hb.aconstructor.sqlite.model.DBHomeWorkContent;

import java.util.List;

/**
 * 作业内容的操作类
 */

public class HomeWorkContentDao {

    /**
     * 删除用户数据
     *
     * @param userId 用户Id
     */
    public static boolean deleteDBHomeWorkContent(String userId) {
        // Deletes all of the user's content across every class and work.
        try {
            new Delete().from(DBHomeWorkContent.class).where("userId = ?", userId).execute();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据 userId , classId , workId 删除用户的对应数据
     *
     * @param classId
     * @param userId
     * @param workId
     * @return
     */
    public static boolean deleteDBHomeWorkContent(String classId, String userId, String workId) {
        try {
            // The classId argument comes first in this overload, matching the order of the where
            // clause.
            new Delete().from(DBHomeWorkContent.class).where("classId=? and userId = ? and workId = ?", classId, userId, workId).execute();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据 classId , userId , workId , questionId 查询数据库数据
     *
     * @param userId
     * @param classId
     * @param workId
     * @param questionId
     * @return
     */
    public static DBHomeWorkContent findDBHomeWorkContent(String classId, String userId, String workId, String questionId) {
        try {
            // executeSingle yields one matching row or null. Null is returned both when no row
            // exists and when the query throws.
            DBHomeWorkContent dHomeWorkContent = new Select().from(DBHomeWorkContent.class).where("classId=? and userId = ? and workId = ? and questionId = ?", classId, userId, workId, questionId).executeSingle();
            if (dHomeWorkContent != null) {
                return dHomeWorkContent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据 classId ， workId 查询userId对应的数据列表
     *
     * @param userId
     * @param classId
     * @param workId
     * @return
     */
    public static List<DBHomeWorkContent> findDBHomeWorkContentList(String classId, String userId, String workId) {
        try {
            List<DBHomeWorkContent> dbHomeWorkContents = new Select().from(DBHomeWorkContent.class).where("classId=? and userId = ? and workId = ?", classId, userId, workId).execute();
            // An empty result is turned into null, so callers must check for null rather than
            // size.
            if (dbHomeWorkContents != null && dbHomeWorkContents.size() > 0) {
                return dbHomeWorkContents;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据 classId , userId , workId , questionId 查询数据库数据 , 存在就更新 , 不存在就插入
     *
     * @param dbHomeWorkContent
     */
    public static boolean saveDBHomeWorkContent(DBHomeWorkContent dbHomeWorkContent) {
        try {
            List<DBHomeWorkContent> dbHomeWorkContents = new Select().from(DBHomeWorkContent.class).where("classId=? and userId = ? and workId = ? and questionId = ?", dbHomeWorkContent.getClassId(), dbHomeWorkContent.getUserId(), dbHomeWorkContent.getWorkId(), dbHomeWorkContent.getQuestionId()).orderBy("Id desc").execute();
            // Three cases by row count. With 0 rows the argument is inserted. With 1 row only its
            // questionContent is updated. With 2 or more rows nothing is written, yet true is
            // still returned.
            if (dbHomeWorkContents != null) {
                if (dbHomeWorkContents.size() == 0) {
                    dbHomeWorkContent.save();
                } else if (dbHomeWorkContents.size() == 1) {
                    updateDBHomeWorkContent(dbHomeWorkContent);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Reached only when the select returns a null list.
        return false;
    }

    /**
     * 根据 classId , userId , workId , questionId   更新数据库数据
     *
     * @param dbHomeWorkContent
     * @return
     */
    public static boolean updateDBHomeWorkContent(DBHomeWorkContent dbHomeWorkContent) {
        try {
            // This second lookup confirms the row exists. If none matches, nothing is written, but
            // the method still returns true.
            DBHomeWorkContent oldDBHomeWorkContent = findDBHomeWorkContent(dbHomeWorkContent.getClassId(), dbHomeWorkContent.getUserId(), dbHomeWorkContent.getWorkId(), dbHomeWorkContent.getQuestionId());
            if (oldDBHomeWorkContent != null) {
                // Only questionContent changes; every other field of the argument is ignored. A
                // null content is stored as the text "null" by String.valueOf.
                Set set = new Update(DBHomeWorkContent.class).set("questionContent = ?", String.valueOf(dbHomeWorkContent.getQuestionContent()));
                set.where("classId=? and userId = ? and workId = ? and questionId = ? ", dbHomeWorkContent.getClassId(), dbHomeWorkContent.getUserId(), dbHomeWorkContent.getWorkId(), dbHomeWorkContent.getQuestionId());
                set.execute();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
