/*
 * Keeps one "last entered class id" per user in the DBClass table. updateClassId deletes any rows
 * for the user and inserts a single fresh one. getLastClassIdByUserId reads a stored row back,
 * falling back to a new, unsaved DBClass when the user has none.
 */
package com.hb.aconstructor.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.hb.aconstructor.sqlite.model.DBClass;

import java.util.List;

/**
 * 对类对操作
 */

public class ClassDao {

	/**
	 * 查询对应userid 的ClassId
	 * 
	 * @param userId
	 * @return
	 */
	public static String getLastClassIdByUserId(String userId) {
		DBClass dbClass = null;
		// There is no orderBy, so "first" follows the database's return order. After updateClassId
		// there is only one row per user, so this does not matter on that path.
		List<DBClass> dbClasses = new Select().from(DBClass.class).where("userId = ?  ", userId).execute();
		if (dbClasses != null) {
			// Index 0 is read on every pass, so the loop only decides whether any row exists.
			for (int i = 0; i < dbClasses.size(); i++) {
				dbClass = dbClasses.get(0);
			}
		}
		// A user with no row gets whatever lastClassId a freshly constructed DBClass holds.
		if (dbClass == null) {
			dbClass = new DBClass();
		}
		return dbClass.getLastClassId();
	}

	/**
	 * 保存 最近一次进入的 classId
	 * 
	 * @param userId
	 * @param lastClassId
	 */
	public static void updateClassId(String userId, String lastClassId) {
		// Any exception is printed and swallowed, so callers cannot tell whether the save
		// happened.
		try {
			// 如果存在 , 就删除
			List<DBClass> dbClass = new Select().from(DBClass.class).where("userId = ? ", userId).execute();
			if (dbClass != null && dbClass.size() > 0) {
				new Delete().from(DBClass.class).where("userId = ?", userId).execute();
			}

			// 保存一条
			DBClass dbc = new DBClass();
			dbc.setUserId(userId);
			dbc.setLastClassId(lastClassId);
			dbc.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
