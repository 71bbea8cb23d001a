/*
 * Connects the login network call with the session engine, the settings and the local tables.
 * autoLogin reads the last account from AccountDao and the last project from the settings,
 * announces the stored project over EventBus, then calls AccountInterface.accountLogin. Its reply
 * goes through onLoginResult, which fills HBAConstructorEngine and saves the account, and then
 * updatePlatformInfo, which passes the platform kept in a static field on to the study engine.
 * updateProject and updateLocalSQLite keep the tables in step with later changes, and logout
 * undoes the session and returns to the login screen.
 */
package com.hb.aconstructor.biz.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.biz.conf.AppConfigManager;
import com.hb.aconstructor.net.interfaces.AccountInterface;
import com.hb.aconstructor.net.interfaces.NetworkHandler;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.account.AccountLoginResultData;
import com.hb.aconstructor.net.model.account.ProjectModel;
import com.hb.aconstructor.net.model.user.PlatformModel;
import com.hb.aconstructor.net.model.user.UserModel;
import com.hb.aconstructor.sqlite.dao.AccountDao;
import com.hb.aconstructor.sqlite.dao.ProjectDao;
import com.hb.aconstructor.sqlite.model.DBAccount;
import com.hb.aconstructor.sqlite.model.DBProject;
import com.hb.aconstructor.ui.account.AccountLoginActivity;
import com.hb.studycontrol.StudyControlEngine;

import org.android.eventbus.eventbus.EventBus;

/**
 * Account work behind the screens: the login of the remembered account, what a login leaves in the
 * engine and the database, and the logout.
 */
public class AccountService {

	/**
	 * Handler results of autoLogin.
	 */
	private static final int AUTO_LOGIN_FAILED = 1;
	/**
	 * Sent as the message's what; both constants are private, so the caller's handler has to test
	 * the numbers 2 and 1 themselves.
	 */
	private static final int AUTO_LOGIN_SUCCEED = 2;

	/**
	 * The platform of the last login, for updatePlatformInfo.
	 */
	private static PlatformModel mPlatformModel;

	/**
	 * Logs the remembered account in to the last project. Returns false when there is nothing to
	 * log in with; otherwise posts the project on ".PROJECT_MODEL" and later sends AUTO_LOGIN_SUCCEED
	 * or AUTO_LOGIN_FAILED to the handler.
	 */
	public boolean autoLogin(Context context, final Handler handler) {
		DBAccount account = AccountDao.getLastAccount();
		AppConfigManager config = AppConfigManager.getInstance();
		String domain = config.getlastProjectDomain();
		// All three must be present: an account name, a stored password (logout blanks it) and the
		// last domain. Otherwise the caller learns at once, and no handler message will come.
		if (account == null || isEmpty(account.getAccount()) || isEmpty(account.getPassword()) || isEmpty(domain)) {
			return false;
		}
		// The project row is optional. When it is missing the login still goes ahead; only the
		// ".PROJECT_MODEL" event is not posted.
		DBProject project = ProjectDao.findDBProject(config.getlastProjectIdFlag());
		if (project != null) {
			ProjectModel model = new ProjectModel();
			model.setProjectId(project.getProjectId());
			model.setProjectName(project.getProjectName());
			model.setProjectLogo(project.getProjectLogo());
			model.setProjectDomain(project.getProjectDomain());
			model.setProjectCustomerPhone(project.getProjectCustomerPhone());
			// Posted before the network call, so subscribers receive the project before any login
			// result reaches the handler.
			EventBus.getDefault().post(model, ".PROJECT_MODEL");
		}
		AccountInterface.accountLogin(new NetworkHandler(false) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any reply that is not a ResultObject counts as a failure. On success the
				// platform is handed to the study engine before the caller is told.
				if (msg.obj instanceof ResultObject && onLoginResult((ResultObject) msg.obj)) {
					updatePlatformInfo();
					handler.sendEmptyMessage(AUTO_LOGIN_SUCCEED);
				} else {
					handler.sendEmptyMessage(AUTO_LOGIN_FAILED);
				}
			}
		}, account.getAccount(), account.getPassword(), domain);
		// True only means the request was sent; the outcome arrives later through the handler.
		return true;
	}

	/**
	 * On a successful login reply, puts the user into the engine and remembers the account (its id
	 * and the MD5 of its password); returns whether the login succeeded.
	 */
	public static boolean onLoginResult(ResultObject result) {
		// Three cases give false: no reply, a header code other than CODE_SUCCED, or data of
		// another type. In each case nothing in the engine or the database changes.
		if (result == null || result.getHead().getCode() != ResultObject.CODE_SUCCED
				|| !(result.getData() instanceof AccountLoginResultData)) {
			return false;
		}
		AccountLoginResultData data = (AccountLoginResultData) result.getData();
		// getUser is used when it is set; otherwise the user comes from getUserInfoObject.
		UserModel user = data.getUser() != null ? data.getUser() : data.getUserInfoObject();
		// Kept static so that updatePlatformInfo, called later, can read it. It stays until the
		// next successful login replaces it; logout leaves it as it is.
		mPlatformModel = data.getPlatform();
		HBAConstructorEngine.getInstance().setUserModel(user);
		HBAConstructorEngine.setUserId(user.getUserId());
		HBAConstructorEngine.getInstance().setUserLogin(true, 0);
		// toDBAccount sets no password, so the one from the reply data is added before saving.
		DBAccount account = toDBAccount(user);
		account.setPassword(data.getPassword());
		AccountDao.saveDBAccount(account);
		return true;
	}

	/**
	 * Hands the platform of the last login to the study engine.
	 */
	public static void updatePlatformInfo() {
		com.hb.studycontrol.net.model.study.PlatformModel platform = new com.hb.studycontrol.net.model.study.PlatformModel();
		// Before any login the study engine still receives a platform object, with none of its ids
		// set.
		if (mPlatformModel != null) {
			platform.setPlmId(mPlatformModel.getPlmId());
			platform.setPrmId(mPlatformModel.getPrmId());
			platform.setPvmId(mPlatformModel.getPvmId());
			platform.setUnitId(mPlatformModel.getUnitId());
			platform.setSubPrmId(mPlatformModel.getSubPrmId());
		}
		StudyControlEngine.getInstance().setBusinessPlatformModel(platform);
	}

	/**
	 * Keeps the project among the recent ones.
	 */
	public static void updateProject(ProjectModel model) {
		if (model == null) {
			return;
		}
		DBProject project = new DBProject();
		project.setProjectId(model.getProjectId());
		project.setProjectName(model.getProjectName());
		project.setProjectLogo(model.getProjectLogo());
		project.setProjectDomain(model.getProjectDomain());
		project.setProjectCustomerPhone(model.getProjectCustomerPhone());
		ProjectDao.saveDBProject(project);
	}

	/**
	 * Puts a changed profile into the engine and the remembered account, with the MD5 of a new
	 * password when one is given.
	 */
	public static void updateLocalSQLite(UserModel user, String password) {
		HBAConstructorEngine.getInstance().setUserModel(user);
		// A null password means only the profile is updated.
		AccountDao.updateByUserId(toDBAccount(user));
		if (password != null) {
			AccountDao.updatePasswordByUserId(user.getUserId(), password);
		}
	}

	/**
	 * Forgets the session and the remembered password (the id stays for the login screen), and
	 * opens the login screen with its fields cleared.
	 */
	public static void logout(Context context) {
		HBAConstructorEngine engine = HBAConstructorEngine.getInstance();
		// Runs first, while getUserId still holds the id that setUserId(null) clears below.
		// Blanking the password makes the next autoLogin return false at once.
		AccountDao.updatePasswordByUserId(HBAConstructorEngine.getUserId(), "");
		engine.setUserModel(null);
		engine.setCurrentClass(null);
		engine.setUserLogin(false, 0);
		HBAConstructorEngine.setUserId(null);
		Intent intent = new Intent(context, AccountLoginActivity.class);
		intent.putExtra(AccountLoginActivity.FROM_ACTIVITY_FLAG, 1);
		// Needed because the given context need not be an activity, and starting an activity from
		// a non-activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static DBAccount toDBAccount(UserModel user) {
		DBAccount account = new DBAccount();
		account.setUserId(user.getUserId());
		// The card id fills both the login name and the identity card column.
		account.setAccount(user.getCardId());
		account.setIdentityCard(user.getCardId());
		account.setUsername(user.getUserName());
		account.setHeadImgUrl(user.getUserImage());
		account.setSex(String.valueOf(user.getSex()));
		account.setWorkUnit(user.getWorkUnit());
		account.setMajorProject(user.getMajor());
		account.setNation(user.getNation());
		account.setPostCode(String.valueOf(user.getPostCode()));
		account.setConnectPhone(user.getConnectTel());
		account.setTelePhone(user.getTelephone());
		account.setEmail(user.getEmail());
		account.setProfessionTitle(user.getProfessionTitle());
		account.setAdminDuty(user.getAdminDuty());
		account.setEducation(user.getEducation());
		account.setDegree(user.getDegree());
		account.setGraduateSchool(user.getGraduateSchool());
		account.setAddress(user.getAddress());
		return account;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.equals("");
	}
}
