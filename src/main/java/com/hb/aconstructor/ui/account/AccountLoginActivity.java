/*
 * Login screen where the user picks a project area, enters an account and password, and sends a
 * login request for the chosen project domain. The reply arrives in onNetworkResult. Code 611
 * opens an activation dialog whose message is used as an address. A successful result saves
 * account and project info and opens MainActivity. Any other result shows the server message.
 * onCreate depends on call order: views are found first, then the intent's project is read,
 * dialogs are created, and initData registers with EventBus so ".PROJECT_MODEL" events can switch
 * the project.
 */
package com.hb.aconstructor.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.aconstructor.HBAConstructorApplication;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.biz.conf.AppConfigManager;
import com.hb.aconstructor.biz.service.AccountService;
import com.hb.aconstructor.net.interfaces.AccountInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.account.ProjectModel;
import com.hb.aconstructor.sqlite.dao.AccountDao;
import com.hb.aconstructor.sqlite.dao.ProjectDao;
import com.hb.aconstructor.sqlite.model.DBAccount;
import com.hb.aconstructor.sqlite.model.DBProject;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.home.MainActivity;
import com.hb.aconstructor.ui.widget.ClearEditText;
import com.hb.aconstructor.ui.widget.CustomDialogView;
import com.hb.aconstructor.util.CheckIdentityCardUtil;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;
import com.hb.common.android.util.MDPassword;
import com.hb.update.UpdateAgent;
import com.hb.update.net.model.UpdateResponseModel;

import java.util.regex.Pattern;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class AccountLoginActivity extends BaseFragmentActivity implements View.OnClickListener { // 账户登录界面

	private TextView mCurrentArea;
	private ClearEditText etIdentityCard;
	private ClearEditText mEdtTxtPass;

	private Button mBtnLogin;
	private TextView mTxtForget;
	private TextView tvRegister;
	/**
	 * Request code for FindPwdActivity, matched again in onActivityResult.
	 */
	private int findPwdRequestCode = 1;

	/**
	 * Current project. It is filled from the intent, from a ".PROJECT_MODEL" event, or rebuilt
	 * from the last used project id.
	 */
	private ProjectModel mProjectModel;
	private DBAccount mAccount;
	private String projectId;
	private String projectDomain;
	private String projectName;

	private LinearLayout mLayoutProject;
	private AppConfigManager appConfig;
	private CustomDialogView dialog;
	private Dialog mOutLoginConfirmDialog;
	/**
	 * Activation address taken from a 611 response. An empty value means there is nothing to open.
	 */
	private String activation = "";
	public static final String FROM_ACTIVITY_FLAG = "from_activity_flag";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountlogin);

		// Order matters: views must exist before anything touches them, and setControl creates the
		// dialog used by the result handlers. initData sets appConfig before getProjectInfo reads
		// it.
		findControl();
		getBundle(getIntent());
		setControl();
		initData();
	}

	@Override
	protected void onNetworkResult(int netRequestCode, Object netRequestObject) {
		// A null result is ignored, so no dialog or navigation happens.
		if (netRequestObject == null) {
			return;
		}
		switch (netRequestCode) {
		case NetworkMsg.accountLogin:// 登录回掉
			ResultObject loginRet = (ResultObject) netRequestObject;
			// 需要激活时返回激活地址
			if (null != loginRet && loginRet.getHead().getCode() == 611) {
				// The head message of a 611 response is kept as a URL for activation() when the
				// user taps OK.
				this.activation = loginRet.getHead().getMessage();
				showOutLoginConfirmDialog();
			} else {
				// On success, the project id and domain are saved as the last used ones, which
				// lets getProjectInfo restore them on the next launch when the intent carries no
				// project.
				if (AccountService.onLoginResult(loginRet)) {
					AccountService.updatePlatformInfo();
					AccountService.updateProject(mProjectModel);
					appConfig.setlastProjectId(projectId);
					appConfig.setlastProjectDomain(projectDomain);
					Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, MainActivity.class));
					finish();
				} else {
					// Failed login: the server's head message is shown in a prompt, and the OK
					// button or the back key dismisses it.
					dialog.showDialog(R.layout.dlg_prompt, new CustomDialogView.ICustomDialogInterface() {

						@Override
						public void showWindowDetail(Window window) {
							ImageView ivShow = (ImageView) window.findViewById(R.id.iv_dialog);
							TextView tvShow = (TextView) window.findViewById(R.id.tv_dialog);
							Button btShow = (Button) window.findViewById(R.id.bt_dialog);
							ivShow.setImageDrawable(getResources().getDrawable(R.drawable.ic_prompt));
							tvShow.setText(loginRet.getHead().getMessage());
							btShow.setText(getResources().getString(R.string.ok));
							btShow.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismissDialog();
								}
							});
						}

						@Override
						public void onKeyDown(int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismissDialog();
							}
						}
					});

				}
			}
			break;
		default:
			break;
		}
	}

	private void jumpToProjectActivity() {
		Intent intent = new Intent(this, SelectProjectActivity.class);
		// The current project name is passed under ".PROJECTNAME".
		intent.putExtra(".PROJECTNAME", projectName);
		startActivity(intent);
	}

	private void findControl() {
		mTxtForget = (TextView) findViewById(R.id.tv_find_pwd);
		etIdentityCard = (ClearEditText) findViewById(R.id.edtTxt_login_phone);
		mEdtTxtPass = (ClearEditText) findViewById(R.id.edtTxt_login_password);

		mBtnLogin = (Button) findViewById(R.id.btn_login);
		tvRegister = (TextView) findViewById(R.id.tv_new_user_register);
		mCurrentArea = (TextView) findViewById(R.id.current_area);
		mLayoutProject = (LinearLayout) findViewById(R.id.layout_area);
	}

	private void getBundle(Intent intent) {
		// The "projectModel" extra may be absent. In that case getProjectInfo later falls back to
		// the stored last project.
		mProjectModel = (ProjectModel) intent.getSerializableExtra("projectModel");
		if (mProjectModel == null) {
			return;
		}
	}

	/**
	 * 更新工程的区域信息
	 */
	@Subcriber(tag = ".PROJECT_MODEL")
	private void updateProjectModel(ProjectModel model) {
		// Replaces the project and refreshes the id, domain and displayed area name.
		mProjectModel = model;
		getProjectInfo();
	}

	private void getProjectInfo() {
		// Fallback: the last project id is looked up in the database. If no row is found, an empty
		// ProjectModel is used, so projectDomain may be null and login() will refuse to send.
		if (mProjectModel == null) {
			projectId = appConfig.getlastProjectIdFlag();
			DBProject db_project = ProjectDao.findDBProject(projectId);
			mProjectModel = new ProjectModel();
			if (null != db_project) {
				mProjectModel.setProjectName(db_project.getProjectName());
				mProjectModel.setProjectDomain(db_project.getProjectDomain());
				mProjectModel.setProjectId(db_project.getProjectId());
				mProjectModel.setProjectCustomerPhone(db_project.getProjectCustomerPhone());
				mProjectModel.setProjectLogo(db_project.getProjectLogo());
			}
		}
		// These three fields feed login() and are saved after a successful login.
		projectId = mProjectModel.getProjectId();
		projectDomain = mProjectModel.getProjectDomain();
		projectName = mProjectModel.getProjectName();
		mCurrentArea.setText(projectName);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		EventBus.getDefault().register(this);
		appConfig = AppConfigManager.getInstance();
		getProjectInfo();
		// Prefills the account field from the remembered account, if one exists.
		mAccount = AccountDao.getRememberAccounts();
		if (mAccount != null) {
			if (mAccount.getAccount() != null) {
				etIdentityCard.setText(mAccount.getAccount());
			}
		}
		// Flag value 1 clears both fields and overrides the remembered-account prefill.
		if (getIntent().getIntExtra(FROM_ACTIVITY_FLAG, 0) == 1) {
			etIdentityCard.setText("");
			mEdtTxtPass.setText("");
		}

		// Checks for an app update. Status 0 starts the update flow, status 1 does nothing, and
		// other statuses are ignored.
		UpdateAgent.checkIsUpdateWithPgy(AccountLoginActivity.this, HBAConstructorEngine.PgyApiKey,
				HBAConstructorEngine.PgyAppId, new UpdateAgent.OnUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponseModel response) {

						// The callback can arrive after the screen has started finishing; in that
						// case it is skipped.
						if (null == AccountLoginActivity.this || AccountLoginActivity.this.isFinishing()) {
							return;
						}

						switch (updateStatus) {
						case 0:/* update available */
							UpdateAgent.pgyUpdate(AccountLoginActivity.this, HBAConstructorEngine.PgyApiKey,
									HBAConstructorEngine.PgyAppId);
							break;
						case 1:/* no update available */
							break;
						}
					}
				});
	}

	private void setControl() {
		dialog = new CustomDialogView(this, true);
		// This instance is replaced by a new Dialog each time showOutLoginConfirmDialog runs.
		mOutLoginConfirmDialog = new Dialog(this, R.style.out_login_dialog_style);
		mBtnLogin.setOnClickListener(this);
		mTxtForget.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		mLayoutProject.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) { // 添加不同按钮的不同响应
		switch (view.getId()) {
		case R.id.btn_login: // 用户登录
			login(etIdentityCard.getText().toString(), mEdtTxtPass.getText().toString());
			break;
		case R.id.tv_find_pwd: // 找回密码界面
			Intent intent = new Intent(this, FindPwdActivity.class);
			intent.putExtra(FindPwdActivity.DEF_IDENTITY_CARD, etIdentityCard.getText().toString());
			startActivityForResult(intent, findPwdRequestCode);
			break;
		case R.id.tv_new_user_register: // 新用户注册
			showRegisterMsg();
			break;
		case R.id.layout_area: // 选择区域
			jumpToProjectActivity();
			break;
		// These two buttons live in the activation dialog, whose listener is this activity.
		case R.id.btn_out_login_ok: // 激活账号
			activation();
			break;
		case R.id.btn_out_login_cancel: // 退出激活账号界面
			hideOutLoginConfirmDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 隐藏激活提示框
	 */
	private void hideOutLoginConfirmDialog() {
		if (null != mOutLoginConfirmDialog && mOutLoginConfirmDialog.isShowing()) {
			mOutLoginConfirmDialog.dismiss();
		}
	}

	/**
	 * 登录前检查身份证和密码
	 * 
	 * @param identityCard
	 * @param p
	 */
	private void login(String identityCard, String p) {
		// The account gets only a length check: 51 or more characters are rejected, and an empty
		// account passes to the next checks.
		if (identityCard.length() > 50) {
			ToastUtil.showToast(this, getResources().getString(R.string.wrong_identity_card));
			return;
		}

		// The password must be 1–30 ASCII letters or digits. For example, "abc123" passes, while
		// "abc 123" or "" is rejected.
		if (!isPasswordValid(p)) {
			ToastUtil.showToast(this, getResources().getString(R.string.wrong_pwd));
			return;
		}

		if (projectDomain == null || projectDomain.equals("")) {
			ToastUtil.showToast(this, getResources().getString(R.string.empty_project_domain));
			return;
		}
		// The password is transformed by MDPassword.getPassword32 before sending. The reply comes
		// back through mHandlerNetwork to onNetworkResult as NetworkMsg.accountLogin.
		AccountInterface.accountLogin(mHandlerNetwork, identityCard, MDPassword.getPassword32(p), projectDomain);
	}

	/**
	 * 检查密码格式
	 * 
	 * @param pwd
	 * @return
	 */
	public boolean isPasswordValid(String pwd) {
		if (pwd != null) {
			// matches() requires the whole string to fit, not just a substring.
			String pwdRegex = "[a-zA-Z0-9]{1,30}";
			Pattern pattern = Pattern.compile(pwdRegex);
			return pattern.matcher(pwd).matches();
		}
		return false;
	}

	/**
	 * 检查身份证格式是否正确
	 * 
	 * @param identityCard
	 * @return
	 */
	public static boolean isIdentityCardValid(String identityCard) {
		if (identityCard != null) {
			// The card counts as valid only when the validator returns no message; any non-empty
			// message means invalid, and null input is also invalid.
			if (CheckIdentityCardUtil.getInstance().IDCardValidate(identityCard).equals("")) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * 显示非注册专用pc对话框
	 */
	private void showRegisterMsg() {
		// Registration is not done in this screen; it only shows the registration_pc prompt, which
		// OK or back closes.
		dialog.showDialog(R.layout.dlg_prompt, new CustomDialogView.ICustomDialogInterface() {

			@Override
			public void showWindowDetail(Window window) {
				ImageView ivShow = (ImageView) window.findViewById(R.id.iv_dialog);
				TextView tvShow = (TextView) window.findViewById(R.id.tv_dialog);
				Button btShow = (Button) window.findViewById(R.id.bt_dialog);
				ivShow.setImageDrawable(getResources().getDrawable(R.drawable.ic_prompt));
				tvShow.setText(getResources().getString(R.string.registration_pc));
				btShow.setText(getResources().getString(R.string.ok));
				btShow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
					}
				});
			}

			@Override
			public void onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismissDialog();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == findPwdRequestCode && resultCode == Activity.RESULT_OK) {
			// When FindPwdActivity returns RESULT_OK, the account under "id" replaces the typed
			// account.
			String returnIdentityCard = data.getStringExtra("id");
			etIdentityCard.setText(returnIdentityCard);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 退出程序
		// Back does not return to a previous screen; it finishes this one and exits the whole
		// application.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			HBAConstructorApplication.exitApplication();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the EventBus registration in initData.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 显示激活提示框
	 */
	public void showOutLoginConfirmDialog() {
		View view = getLayoutInflater().inflate(R.layout.dlg_not_registered, null);
		Button btnOk = (Button) view.findViewById(R.id.btn_out_login_ok);
		Button btnCancel = (Button) view.findViewById(R.id.btn_out_login_cancel);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// A fresh dialog is built on each 611 response and replaces the reference, so
		// hideOutLoginConfirmDialog closes the most recent one.
		mOutLoginConfirmDialog = new Dialog(this, R.style.out_login_dialog_style);
		mOutLoginConfirmDialog.setContentView(view);
		// Tapping outside closes the dialog without activating.
		mOutLoginConfirmDialog.setCanceledOnTouchOutside(true);
		mOutLoginConfirmDialog.show();
	}

	/**
	 * 激活账户
	 */
	private void activation() {
		// With no stored address, the OK button does nothing and the dialog stays open.
		if (null != activation && !activation.equals("")) {
			// The address is handed to whatever app handles ACTION_VIEW for it, and the dialog is
			// then closed.
			Uri uri = Uri.parse(activation);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			hideOutLoginConfirmDialog();
		}
	}
}
