/*
 * Keeps at most one DBDownLoad row per path in the ActiveAndroid table. Saving first deletes any
 * rows with the same path, and lookup returns the newest row or an empty new object, never null.
 */
package com.hb.net.download.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.hb.net.download.sqlite.model.DBDownLoad;

import java.util.List;

public class DownLoadDao {

	/**
	 * Matches on the path column and removes every row with that path.
	 */
	public static void deleteByMd5(String path) {
		new Delete().from(DBDownLoad.class).where("path = ?", path).execute();
	}

	/**
	 * Never returns null; with no match it returns a fresh, unsaved DBDownLoad, and the caller
	 * then reads its md5.
	 */
	public static DBDownLoad findDBDownLoadByPath(String path) {
		DBDownLoad dBAccount = null;
		List<DBDownLoad> mDownList = new Select().from(DBDownLoad.class)
				.where("path = ?  ", path).orderBy("Id desc").execute();
		if (mDownList != null && mDownList.size() > 0) {
			// Every pass assigns element 0, which is the row with the highest Id because of the
			// descending order.
			for (int i = mDownList.size() - 1; i >= 0; i--) {
				dBAccount = mDownList.get(0);
			}
		}
		if (dBAccount == null) {
			dBAccount = new DBDownLoad();
		}
		return dBAccount;
	}

	public static boolean saveDBDownload(DBDownLoad dBAccount) {
		List<DBDownLoad> mDownList = new Select().from(DBDownLoad.class)
				.where("path = ? ", dBAccount.getPath()).orderBy("Id desc")
				.execute();
		if (mDownList != null && mDownList.size() > 0) {
			// 同路径记录已经存在,先删除
			new Delete().from(DBDownLoad.class)
					.where("path = ?", dBAccount.getPath()).execute();
		}
		// Always returns true; nothing here reports a failed save.
		dBAccount.save();
		return true;
	}

}
