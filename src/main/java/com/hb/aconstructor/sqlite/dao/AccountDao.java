/*
 * Static helpers over ActiveAndroid queries on the DBAccount table, keyed mainly by userId.
 * Ordering by "Id desc" puts the highest row id first. saveDBAccount deletes any rows with the
 * same userId before inserting, so a re-saved account moves to the top of that order. That is the
 * order getLastAccount relies on. Updates go through Update/Set with positional string arguments,
 * and a single update only succeeds when a row already exists.
 */
package com.hb.aconstructor.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Set;
import com.activeandroid.query.Update;
import com.hb.aconstructor.sqlite.model.DBAccount;

import java.util.List;

/**
 * 对列表的操作类
 */

public class AccountDao {

	/**
	 * 删除用户数据
	 * 
	 * @param userId
	 */
	public static void deleteById(String userId) {
		// Removes every row with this userId, whichever company it belongs to.
		new Delete().from(DBAccount.class).where("userId = ?", userId).execute();
	}

	/**
	 * 以id查询保存的用户记录
	 * 
	 * @param userId
	 *            用户id
	 * @return DBAccount 用户实体, 没有时返回新的空实体
	 */
	public static DBAccount findDBAccountByUserId(String userId) {
		DBAccount dbAccount = null;
		// The trailing spaces in the where text do not change the match; rows come back highest Id
		// first.
		List<DBAccount> dbAccounts = new Select().from(DBAccount.class).where("userId = ?  ", userId).orderBy("Id desc")
				.execute();
		if (dbAccounts != null) {
			// The loop reads index 0 on every pass, so the result is the highest-Id row. An empty
			// list leaves dbAccount null.
			for (int i = 0; i < dbAccounts.size(); i++) {
				dbAccount = dbAccounts.get(0);
			}
		}
		// Callers never get null. A missing account yields a new, unsaved DBAccount instead, so
		// check its fields rather than testing for null.
		if (dbAccount == null) {
			dbAccount = new DBAccount();
		}
		return dbAccount;
	}

	/**
	 * 以id查询保存的用户记录
	 * 
	 * @param userId
	 *            用户id
	 * @return DBAccount 用户实体列表
	 */
	public static List<DBAccount> findDBAccountListByUserId(String userId) {
		// The same query as findDBAccountByUserId, but the whole list is returned unchanged.
		List<DBAccount> dbAccounts = new Select().from(DBAccount.class).where("userId = ?  ", userId).orderBy("Id desc")
				.execute();
		return dbAccounts;
	}

	/**
	 * 查询对用userid下companyId的所有数据
	 * 
	 * @param userId
	 * @param companyId
	 * @return
	 */
	public static List<DBAccount> findDBAccountsByUserId(String userId, String companyId) {
		// Both keys must match, and companyId is bound as a string parameter.
		return new Select().from(DBAccount.class).where("userId = ? and companyId = ? ", userId, companyId)
				.orderBy("Id desc").execute();
	}

	/**
	 * 获取最后一个登录的用户
	 * 
	 * @return DBAccount
	 */
	public static DBAccount getLastAccount() {
		// With no where clause every stored account is considered. The highest Id is the row
		// inserted last, which is the most recently saved account because saveDBAccount
		// re-inserts.
		List<DBAccount> accounts = new Select().from(DBAccount.class).orderBy("Id desc").execute();
		if (accounts.size() > 0) {
			return accounts.get(0);
		}
		return null;
	}

	/**
	 * 获得所要记住的用户账号密码，如果有的话
	 * 
	 * @return
	 */
	public static DBAccount getRememberAccounts() {
		// Runs exactly the query used by getLastAccount and returns the same row; no remember flag
		// is consulted.
		List<DBAccount> accounts = new Select().from(DBAccount.class).orderBy("Id desc").execute();
		if (accounts.size() > 0) {
			return accounts.get(0);
		}
		return null;
	}

	/**
	 * 保存用户信息, 同一userId只保存最后一个
	 * 
	 * @param dbAccount
	 */
	public static boolean saveDBAccount(DBAccount dbAccount) {
		// Looks up existing rows first so the delete runs only when there is something to remove.
		List<DBAccount> dbAccounts = new Select().from(DBAccount.class).where("userId = ? ", dbAccount.getUserId())
				.orderBy("Id desc").execute();
		if (dbAccounts != null && dbAccounts.size() > 0) {
			// Clears every older row for this userId. For example, rows with Ids 3 and 7 for "u1"
			// are both deleted before the new row is saved, leaving one row for that user.
			new Delete().from(DBAccount.class).where("userId = ?", dbAccount.getUserId()).execute();
		}
		dbAccount.save();
		// Returns true on every path that reaches here; a failing query throws instead of
		// returning false.
		return true;
	}

	/**
	 * Returns false and inserts nothing when no row has this userId. Otherwise it rewrites 20
	 * profile columns on every matching row, and the password column is left untouched.
	 */
	public static boolean updateByUserId(DBAccount account) {
		List<DBAccount> oldAccounts = new Select().from(DBAccount.class).where("userId = ? ", account.getUserId())
				.orderBy("Id desc").execute();
		// String.valueOf turns a null getter result into the four-letter text "null", which is
		// then stored as that text rather than as SQL NULL.
		if (oldAccounts != null && oldAccounts.size() > 0) {
			// 值以字符串形式绑定到参数上
			Set set = new Update(DBAccount.class)
					.set("userId=?," + "account=?," + "headImgUrl=?," + "username=?," + "sex=?,"
							+ "identityCard=?," + "workUnit=?," + "majorProject=?," + "increaseProject=?,"
							+ "nation=?," + "postCode=?," + "connectPhone=?," + "telePhone=?," + "email=?,"
							+ "professionTitle=?," + "adminDuty=?," + "education=?," + "degree=?,"
							+ "graduateSchool=?," + "address=?",
							String.valueOf(account.getUserId()), String.valueOf(account.getAccount()),
							String.valueOf(account.getHeadImgUrl()), String.valueOf(account.getUsername()),
							String.valueOf(account.getSex()), String.valueOf(account.getIdentityCard()),
							String.valueOf(account.getWorkUnit()), String.valueOf(account.getMajorProject()),
							String.valueOf(account.getIncreaseProject()), String.valueOf(account.getNation()),
							String.valueOf(account.getPostCode()), String.valueOf(account.getConnectPhone()),
							String.valueOf(account.getTelePhone()), String.valueOf(account.getEmail()),
							String.valueOf(account.getProfessionTitle()), String.valueOf(account.getAdminDuty()),
							String.valueOf(account.getEducation()), String.valueOf(account.getDegree()),
							String.valueOf(account.getGraduateSchool()), String.valueOf(account.getAddress()));
			// The userId is bound through String.valueOf as well, so a null id matches only rows
			// holding the text "null".
			set.where("userId = ?", String.valueOf(account.getUserId()));
			set.execute();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the password on all rows with this userId. It returns true even when no row matched,
	 * and false only when the query throws.
	 */
	public static boolean updatePasswordByUserId(String userId, String password) {
		try {
			new Update(DBAccount.class).set("password = ? ", password).where("userId = ? ", userId).execute();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
