/*
 * Stores course-selection cart entries in DBShopCart, keyed by the triple userId, classId and
 * professId. Deletes, lookups, saves and updates all match on that triple, while findAll lists
 * every entry for a user and class. Saving replaces any existing rows for the triple. Updating
 * changes rows only when they already exist and reports false otherwise.
 */
package com.hb.aconstructor.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Set;
import com.activeandroid.query.Update;
import com.hb.aconstructor.sqlite.model.DBShopCart;

import java.util.ArrayList;
import java.util.List;

/**
 * 对列表的操作类
 */
public class ShopCartDao {

    /**
     * 删除购物车数据
     *
     * @param dbShopCart
     */
    public static void deleteDBShopCart(DBShopCart dbShopCart) {
        // Removes every row for the argument's triple; the argument's other fields are not
        // consulted.
        new Delete().from(DBShopCart.class).where("userId = ? and classId = ? and professId = ?", dbShopCart.getUserId(), dbShopCart.getClassId(), dbShopCart.getProfessId()).execute();
    }

    /**
     * 根据 userId ，classId ，professId 查询保存的购物车记录
     *
     * @param dbShopCart
     * @return DBShopCart 购物车实体
     */
    public static DBShopCart findDBShopCart(DBShopCart dbShopCart) {
        DBShopCart dbShopCart1 = null;
        // There is no orderBy, so which row comes first follows the database's return order.
        List<DBShopCart> dbShopCarts = new Select().from(DBShopCart.class).where("userId = ? and classId = ? and professId = ?", dbShopCart.getUserId(), dbShopCart.getClassId(), dbShopCart.getProfessId()).execute();
        if (dbShopCarts != null) {
            for (int i = 0; i < dbShopCarts.size(); i++) {
                // Index 0 is read on every pass, so this yields the first row, or null when
                // nothing matches; no empty entity is built.
                dbShopCart1 = dbShopCarts.get(0);
            }
        }
        return dbShopCart1;
    }

    /**
     * 根据 用户的 userId ，classId 查询列表
     *
     * @param userId
     * @param classId
     * @return
     */
    public static List<DBShopCart> findAll(String userId, String classId) {
        // professId is not filtered, so this lists every entry of the user in that class.
        List<DBShopCart> dbShopCarts = new Select().from(DBShopCart.class).where("userId = ? and classId = ?", userId, classId).execute();
        // A null result becomes an empty list, so callers can iterate without a null check.
        if (dbShopCarts == null) {
            return new ArrayList<DBShopCart>();
        }
        return dbShopCarts;
    }

    /**
     * 保存购物车记录, 已存在的同一记录先删除
     *
     * @param dbShopCart
     */
    public static boolean saveDBShopCart(DBShopCart dbShopCart) {
        List<DBShopCart> dbShopCarts = new Select().from(DBShopCart.class).where("userId = ? and classId = ? and professId = ?", dbShopCart.getUserId(), dbShopCart.getClassId(), dbShopCart.getProfessId()).orderBy("Id desc").execute();
        if (dbShopCarts != null && dbShopCarts.size() > 0) {
            // Clears all rows for the triple so that, after the save below, the triple has exactly
            // one row.
            new Delete().from(DBShopCart.class).where("userId = ? and classId = ? and professId = ?", dbShopCart.getUserId(), dbShopCart.getClassId(), dbShopCart.getProfessId()).execute();
        }
        dbShopCart.save();
        // Always true once reached; a failing query throws instead.
        return true;
    }

    /**
     * 更新购物车信息
     *
     * @param dBShopCart
     * @return
     */
    public static boolean updateDBShopCart(DBShopCart dBShopCart) {
        List<DBShopCart> dbShopCarts = new Select().from(DBShopCart.class).where("userId = ? and classId = ? and professId = ?", dBShopCart.getUserId(), dBShopCart.getClassId(), dBShopCart.getProfessId()).execute();
        // Returns false and inserts nothing when the triple has no row. Otherwise all 12 columns
        // on the matching rows are rewritten from the argument.
        if (dbShopCarts != null && dbShopCarts.size() > 0) {
            // Each value goes through String.valueOf, so null fields become the text "null". The
            // three key columns are rewritten with the same values they are matched on.
            Set set = new Update(DBShopCart.class).set("userId = ?," +
                    "classId = ?," +
                    "professId = ?," +
                    "name = ?," +
                    "needSelectedCount = ?," +
                    "userSelectedCount = ?," +
                    "restSelectCount = ?," +
                    "courseList = ?," +
                    "returnUnit = ?," +
                    "minCount = ?," +
                    "maxCount = ?," +
                    "selectedCount = ?",
                    String.valueOf(dBShopCart.getUserId()),
                    String.valueOf(dBShopCart.getClassId()),
                    String.valueOf(dBShopCart.getProfessId()),
                    String.valueOf(dBShopCart.getName()),
                    String.valueOf(dBShopCart.getNeedSelectedCount()),
                    String.valueOf(dBShopCart.getUserSelectedCount()),
                    String.valueOf(dBShopCart.getRestSelectCount()),
                    String.valueOf(dBShopCart.getCourseList()),
                    String.valueOf(dBShopCart.getReturnUnit()),
                    String.valueOf(dBShopCart.getMinCount()),
                    String.valueOf(dBShopCart.getMaxCount()),
                    String.valueOf(dBShopCart.getSelectedCount()));
            // Matches on the original getter values, not the String.valueOf forms used in the set
            // clause.
            set.where("userId = ? and classId = ? and professId = ?", dBShopCart.getUserId(), dBShopCart.getClassId(), dBShopCart.getProfessId());
            set.execute();
            return true;
        } else {
            return false;
        }
    }
}
