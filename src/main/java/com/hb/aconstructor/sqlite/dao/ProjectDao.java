/*
 * Keeps a short list of recently used projects in DBProject. A project is identified in full by
 * five columns: name, domain, customer phone, id and logo. Lookups and updates go by projectId
 * alone. saveDBProject removes an exact duplicate and caps the table before inserting.
 * updateDBProject changes only rows that already exist.
 */
package com.hb.aconstructor.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Set;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSONArray;
import com.hb.aconstructor.sqlite.model.DBProject;
import com.hb.common.android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 对列表的操作类
 */
public class ProjectDao {

    /**
     * 删除项目数据
     *
     * @param
     */
    public static void deleteDBProject(DBProject DBProject) {
        // A row is removed only when all five columns equal the argument's values; a project whose
        // logo or phone changed will not match.
        new Delete().from(DBProject.class).where("projectName=? and projectDomain=? and projectCustomerPhone=? and projectId=? and projectLogo=?",
                DBProject.getProjectName(),
                DBProject.getProjectDomain(),
                DBProject.getProjectCustomerPhone(),
                DBProject.getProjectId(),
                DBProject.getProjectLogo()).execute();
    }

    /**
     * 以id查询保存的项目记录
     *
     * @param
     * @return DBProject 项目实体
     */
    public static DBProject findDBProject(String projectId) {
        DBProject DBProject = null;
        // Logs the requested id at debug level before querying.
        Log.d("1511", "projectId>>>>" + projectId);
        List<DBProject> DBProjects = new Select().from(DBProject.class).where("projectId = ? ", projectId).execute();
        if (DBProjects != null) {
            // Index 0 is read on every pass, so the loop yields the first returned row, or null
            // when there is none.
            for (int i = 0; i < DBProjects.size(); i++) {
                DBProject = DBProjects.get(0);
            }
        }
        // fastjson serializes the found row, or null, into the debug log.
        Log.d("1511", "projectId>>>>2" + JSONArray.toJSONString(DBProject));
        return DBProject;
    }

    /**
     * 以id查询保存的项目记录
     *
     * @param
     * @return DBProject 项目实体
     */
    public static DBProject findDBProject(DBProject DBProject) {
        DBProject DBProject1 = null;
        // Only the argument's projectId is used; its other fields play no part in the match.
        List<DBProject> DBProjects = new Select().from(DBProject.class).where("projectId = ? ", DBProject.getProjectId()).execute();
        if (DBProjects != null) {
            for (int i = 0; i < DBProjects.size(); i++) {
                DBProject1 = DBProjects.get(0);
            }
        }
        Log.d("1511", "projectId>>>>2" + JSONArray.toJSONString(DBProject1));
        return DBProject1;
    }

    /**
     * 查询所有项目
     *
     * @return
     */
    public static List<DBProject> findAll() {
        // Returns all rows with no order, and an empty list instead of null.
        List<DBProject> dbShopCarts = new Select().from(DBProject.class).execute();
        if (dbShopCarts == null) {
            return new ArrayList<DBProject>();
        }
        return dbShopCarts;
    }

    /**
     * 保存项目, 已存在的同一项目先删除, 已有3条及以上时删除第一条
     *
     * @param DBProject
     */
    public static boolean saveDBProject(DBProject DBProject) {
        // The exact five-column match finds a previous copy of this same project.
        List<DBProject> dbShopCarts = new Select().from(DBProject.class).where("projectName=? and projectDomain=? and projectCustomerPhone=? and projectId=? and projectLogo=?", DBProject.getProjectName(),
                DBProject.getProjectDomain(),
                DBProject.getProjectCustomerPhone(),
                DBProject.getProjectId(),
                DBProject.getProjectLogo()).orderBy("Id desc").execute();
        if (dbShopCarts != null && dbShopCarts.size() > 0) {
            new Delete().from(DBProject.class).where("projectName=? and projectDomain=? and projectCustomerPhone=? and projectId=? and projectLogo=?",
                    DBProject.getProjectName(),
                    DBProject.getProjectDomain(),
                    DBProject.getProjectCustomerPhone(),
                    DBProject.getProjectId(),
                    DBProject.getProjectLogo()).execute();
        }
        List<DBProject> dbShopCarts1 = findAll();
        // Caps the list. With 3 or more rows already stored, the first row from findAll is
        // removed, in whatever order findAll returned them. For example, with rows A, B and C,
        // saving D deletes A's rows if A is first, leaving B, C and D. The delete is by projectId,
        // so every row sharing that id goes.
        if (dbShopCarts1.size() >= 3) {
            new Delete().from(DBProject.class).where("projectId=? ", dbShopCarts1.get(0).getProjectId()).execute();
        }
        DBProject.save();
        return true;
    }

    /**
     * 更新项目信息
     *
     * @param dBProject
     * @return
     */
    public static boolean updateDBProject(DBProject dBProject) {
        // Returns false and writes nothing when no row has the argument's projectId.
        List<DBProject> dbShopCarts = new Select().from(DBProject.class).where("projectId=?", dBProject.getProjectId()).execute();
        if (dbShopCarts != null && dbShopCarts.size() > 0) {
            // All five columns are rewritten, including projectId with its current value, on every
            // row with that id. Null getter results are stored as the text "null".
            Set set = new Update(DBProject.class).set("projectName = ?," +
                    "projectDomain = ?," +
                    "projectCustomerPhone = ?," +
                    "projectId = ?," +
                    "projectLogo = ?",
                    String.valueOf(dBProject.getProjectName()),
                    String.valueOf(dBProject.getProjectDomain()),
                    String.valueOf(dBProject.getProjectCustomerPhone()),
                    String.valueOf(dBProject.getProjectId()),
                    String.valueOf(dBProject.getProjectLogo()));
            set.where("projectId=?", dBProject.getProjectId());
            set.execute();
            return true;
        } else {
            return false;
        }
    }


}
