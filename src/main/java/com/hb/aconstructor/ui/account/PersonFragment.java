/*
 * Shows the personal center tab. It builds a menu of rows that open account setup, order
 * management, education archives, phone consultation, update checks and logout, plus a switch
 * stored in app config. onCreateView finds the views. initControl then registers with EventBus,
 * fills the version text and starts an asynchronous update check, and setControl creates the call
 * dialog and wires row clicks to onClick. Logout goes through a confirmation dialog and
 * AccountService, and a ".CHANGE_PWD" event triggers the same logout. The EventBus registration is
 * released in onDestroy.
 */
package com.hb.aconstructor.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.biz.conf.AppConfigManager;
import com.hb.aconstructor.biz.service.AccountService;
import com.hb.aconstructor.net.interfaces.AccountInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.ui.BaseFragment;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.eduarchives.EduArchivesListActivity;
import com.hb.aconstructor.ui.order.OrderManagementActivity;
import com.hb.aconstructor.ui.widget.CustomDialogView;
import com.hb.aconstructor.ui.widget.switchbutton.SwitchButton;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;
import com.hb.common.android.util.Log;
import com.hb.update.UpdateAgent;
import com.hb.update.net.model.UpdateResponseModel;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 个人中心首页
 * 
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Rebuilt each time the logout confirmation is shown; hideOutLoginConfirmDialog only dismisses
	 * the latest instance.
	 */
	private Dialog mOutLoginConfirmDialog;
	private LinearLayout llCheckUpdate;
	private LinearLayout llAccountSetup, llOrderManagement, llEduArchives;
	private LinearLayout llExitLogin;
	private TextView tvVersion;
	private SwitchButton mSbTakeTest;
	private CustomTitleBar titleBar;
	/**
	 * Shared dialog helper for the phone call prompt; it is created in setControl, so it exists
	 * only after onCreateView.
	 */
	private CustomDialogView customDialog;
	private ImageView ivUpdateVersion;
	private LinearLayout llTelConsulation; // 电话咨询

	/**
	 * 初始化所有控件
	 **/
	private void findControl(View v) {

		titleBar = (CustomTitleBar) v.findViewById(R.id.titleBar);
		llAccountSetup = (LinearLayout) v.findViewById(R.id.ll_account_setup);
		llOrderManagement = (LinearLayout) v.findViewById(R.id.ll_order_management);
		llEduArchives = (LinearLayout) v.findViewById(R.id.ll_edu_archives);
		llCheckUpdate = (LinearLayout) v.findViewById(R.id.ll_check_update);
		llExitLogin = (LinearLayout) v.findViewById(R.id.ll_exit_login);
		tvVersion = (TextView) v.findViewById(R.id.tv_version);
		mSbTakeTest = (SwitchButton) v.findViewById(R.id.sb_take_test); // 开启默认试听
		ivUpdateVersion = (ImageView) v.findViewById(R.id.iv_update_version);
		llTelConsulation = (LinearLayout)v.findViewById(R.id.ll_tel);
	}

	/**
	 * 检测版本号
	 */
	private void checkIsUpdate() {
		// 初始状态不显示图标
		ivUpdateVersion.setVisibility(View.GONE);
		// Version text stays visible while the check runs, holding the installed version name
		// until the callback replaces it.
		tvVersion.setVisibility(View.VISIBLE);
		UpdateAgent.checkIsUpdateWithPgy(getActivity(), HBAConstructorEngine.PgyApiKey, HBAConstructorEngine.PgyAppId,
				new UpdateAgent.OnUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponseModel updateInfo) {
						// The callback can arrive after the user leaves the screen; with no live
						// activity, the views and resources must not be touched.
						if (getActivity() == null || getActivity().isFinishing()) {
							// 直接返回，不做任何事情
							return;
						}

						// Status 1 means up to date and 0 means a newer build exists; any other
						// status leaves the installed version shown.
						if (updateStatus == 1) {
							tvVersion.setText("已是最新版本");
						} else if (updateStatus == 0) {
							tvVersion.setText("有新版本");

							// 页面已关闭时不再处理
							Activity activity = getActivity();
							if (activity == null || activity.isFinishing()) {
								// 直接返回，不做任何事情
								return;
							}

							// A found update turns the text red and opens the update dialog at
							// once, without waiting for a tap.
							tvVersion.setTextColor(getActivity().getResources().getColor(R.color.red));
							// 检查到有更新,直接调用更新对话框
							UpdateAgent.pgyUpdate(getActivity(), HBAConstructorEngine.PgyApiKey,
									HBAConstructorEngine.PgyAppId);
						}
					}
				});
	}

	/**
	 * 退出登录事件,调用接口
	 */
	private void exitLogin(String outLoginReason) {
		// The reply comes back as NetworkMsg.outLogin and is handled by onOutLogin.
		AccountInterface.exitLogin(mHandlerNetwork, HBAConstructorEngine.userId);
	}

	/**
	 * 初始化数据
	 **/
	private void initControl() {

		// Must be paired with the unregister in onDestroy, so the ".CHANGE_PWD" handler receives
		// events only while this fragment lives.
		EventBus.getDefault().register(this);

		boolean isOpenTakeTest = AppConfigManager.getInstance().getOpenTakeTest();
		// State is loaded before the listener is attached, so restoring it writes nothing back;
		// later toggles are saved at once.
		mSbTakeTest.setChecked(isOpenTakeTest);
		mSbTakeTest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppConfigManager.getInstance().setOpenTakeTest(isChecked);
			}
		});
		// 获取当前使用版本号
		try {
			// Looking up this app's own package can still throw the checked name-not-found
			// exception, so a failure falls back to an empty version text.
			PackageInfo info = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			tvVersion.setText(info.versionName);
		} catch (Exception e) {
			tvVersion.setText("");
		}
		// 检测版本号
		checkIsUpdate();
	}

	/**
	 * 跳转到登录界面
	 **/
	private void onOutLogin(ResultObject resultObject) {
		// On 200 the login screen is started and the host activity closed, so back cannot return
		// to this tab; otherwise the server message is shown.
		if (resultObject.getHead().getCode() == 200) {
			startActivity(new Intent(getActivity(), AccountLoginActivity.class));
			getActivity().finish();
		} else {
			ToastUtil.showToast(getActivity(), resultObject.getHead().getMessage());
		}
	}

	/**
	 * 执行退出登录操作
	 **/
	private void outLogin() {

		// The session is cleared locally, the confirmation closed if open, and then the host
		// activity finished; no network call is made here.
		AccountService.logout(getActivity());
		hideOutLoginConfirmDialog();
		getActivity().finish();

	}

	/**
	 * 接收修改密码后的退出登录消息
	 **/
	@Subcriber(tag = ".CHANGE_PWD")
	private void outLoginMessage(String str) {
		// Any string posted with this tag logs out; its content is ignored.
		outLogin();
	}

	/**
	 * 设置个人信息
	 **/
	private void setControl() {
		customDialog = new CustomDialogView(getActivity(), true);
		
		titleBar.setCenterText(getResources().getString(R.string.person));
		titleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_TEXT);
		titleBar.setLeftButtonText("");
		// The left title button is empty and disabled, so this tab has no back action.
		titleBar.setLeftEnable(false);

		llAccountSetup.setOnClickListener(this);
		llOrderManagement.setOnClickListener(this);
		llEduArchives.setOnClickListener(this);
		llCheckUpdate.setOnClickListener(this);
		llExitLogin.setOnClickListener(this);
		llTelConsulation.setOnClickListener(this);

	}

	/**
	 * 设置一个拨打电话Dialog
	 * 
	 * @param tel
	 *            需要拨打的电话号码
	 */
	private void showCallPhoneDia(final String tel) {
		customDialog.showDialog(R.layout.dlg_out_login_confirm, new CustomDialogView.ICustomDialogInterface() {

			@Override
			public void showWindowDetail(Window window) {
				TextView tvContent = (TextView) window.findViewById(R.id.tv_content_small);
				Button btnCallPhoneOk = (Button) window.findViewById(R.id.btn_out_login_ok);
				Button btnCallPhoneCancel = (Button) window.findViewById(R.id.btn_out_login_cancel);

				// Dialog text comes from string resources; the tel argument is used only for the
				// dial URI.
				tvContent.setText(getString(R.string.is_make_a_phone_call) + getString(R.string.customer_service_tel_text));
				tvContent.setTextSize(16);

				btnCallPhoneOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 拨打电话同时关闭拨打电话对话框
						customDialog.dismissDialog();

						Log.e("1511", "phone>>>>>" + tel);
						// ACTION_CALL dials at once rather than opening the dialer, which Android
						// permits only when the call permission is granted.
						Uri uri = Uri.parse("tel:" + tel);
						Intent intent = new Intent(Intent.ACTION_CALL, uri);
						startActivity(intent);
					}
				});

				btnCallPhoneCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismissDialog();
					}
				});

			}

			@Override
			public void onKeyDown(int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					customDialog.dismissDialog();
				}

			}

		});

	}

	@Override
	public void onSelectedFragment(boolean isSelected) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views must exist before initControl runs, and initControl runs before setControl creates
		// customDialog.
		View view = inflater.inflate(R.layout.fg_person, null);
		findControl(view);
		initControl();
		setControl();
		return view;
	}

	/**
	 * 关闭退出登录确认界面
	 **/
	private void hideOutLoginConfirmDialog() {

		if (mOutLoginConfirmDialog != null && mOutLoginConfirmDialog.isShowing()) {
			mOutLoginConfirmDialog.dismiss();
		}
	}

	/**
	 * 显示弹出对话框
	 **/
	public void showOutLoginConfirmDialog() {
		// Both confirm buttons report to this fragment's onClick, where their ids select logout or
		// hide. The call dialog reuses the same layout but sets its own listeners, so its clicks
		// never reach onClick.
		View inflate = getActivity().getLayoutInflater().inflate(R.layout.dlg_out_login_confirm, null);
		Button btnOk = (Button) inflate.findViewById(R.id.btn_out_login_ok);
		Button btnCalcel = (Button) inflate.findViewById(R.id.btn_out_login_cancel);

		btnOk.setOnClickListener(this);
		btnCalcel.setOnClickListener(this);

		mOutLoginConfirmDialog = new Dialog(getActivity(), R.style.out_login_dialog_style);
		mOutLoginConfirmDialog.setContentView(inflate);
		// Touching outside closes the dialog without logging out.
		mOutLoginConfirmDialog.setCanceledOnTouchOutside(true);

		mOutLoginConfirmDialog.show();
	}

	@Override
	protected void onNetworkResult(int what, Object obj) {
		if (obj == null)
			return;
		// Only the logout reply is handled; other message codes are ignored.
		switch (what) {
		case NetworkMsg.outLogin:
			onOutLogin((ResultObject) obj);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_account_setup:
			startActivity(new Intent(getActivity(), AccountInfoActivity.class));
			break;
		case R.id.ll_change_pwd:
			startActivity(new Intent(getActivity(), ChangePwdActivity.class));
			break;
		case R.id.btn_out_login_ok:
			// 执行退出登录
			outLogin();
			break;
		case R.id.btn_out_login_cancel:
			// 隐藏退出登录确认对话框
			hideOutLoginConfirmDialog();
			break;
		case R.id.ll_tel:	//点击电话咨询
			showCallPhoneDia(getString(R.string.customer_service_tel));
			
			break;
		case R.id.ll_order_management:	//订单管理
			Intent intent = new Intent(getActivity(), OrderManagementActivity.class);			
			startActivity(intent);
			break;
		case R.id.ll_edu_archives:		//教育档案
			startActivity(new Intent(getActivity(), EduArchivesListActivity.class));
			break;
		// Opens the update dialog directly instead of repeating checkIsUpdate.
		case R.id.ll_check_update:
			// 版本更新，直接调用更新对话框
			UpdateAgent.pgyUpdate(getActivity(), HBAConstructorEngine.PgyApiKey, HBAConstructorEngine.PgyAppId);
			break;
		case R.id.ll_exit_login:
			// 退出登录
			showOutLoginConfirmDialog();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the registration made in initControl, so the bus stops delivering ".CHANGE_PWD"
		// to a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}
}
