/*
 * Recovers a password. The user enters a name and an identity number, which are checked locally
 * and then sent as a find-password request whose reply comes back through onNetworkResult. A 200
 * reply is parsed into result data, and its password is shown in a prompt dialog. Closing that
 * dialog returns the identity number to the caller as RESULT_OK. An identity number passed in
 * through DEF_IDENTITY_CARD prefills the field, which is why initData runs after the views are
 * found.
 */
package com.hb.aconstructor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.aconstructor.net.interfaces.AccountInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.account.GetFindPwdResultData;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.widget.ClearEditText;
import com.hb.aconstructor.ui.widget.CustomDialogView;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;

public class FindPwdActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private Button btFindPwd;
	private ClearEditText etName;
	private ClearEditText etIdentityCard;

	/**
	 * Extra key the caller uses to pass an identity number to prefill.
	 */
	public static String DEF_IDENTITY_CARD = "DEF_IDENTITY_CARD";
	private String def_identity_card = "";
	private CustomTitleBar titleBar;

	private CustomDialogView dialog;

	/**
	 * 验证有效性
	 * 
	 * @param name
	 *            姓名
	 * @param identityCard
	 *            身份证号
	 */

	private String checkValidity(String name, String identityCard) {
		// Returns an error text, or the empty string when both inputs pass. The length test runs
		// first, so an empty identity number gets the wrong-number message. The empty message
		// appears only when the name is empty and the number has 12 to 50 characters; for example,
		// name "" with a 15-character number gives the empty message.
		if (identityCard.length() < 12 || identityCard.length() > 50) {
			return getResources().getString(R.string.wrong_identity_card);
		}
		if (name.equals("") || identityCard.equals("")) {
			return getResources().getString(
					R.string.empty_identity_card_or_name);
		}
		return "";
	}

	/**
	 * 初始化控件
	 **/
	private void findControl() {
		dialog = new CustomDialogView(this, false);
		titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
		btFindPwd = (Button) findViewById(R.id.bt_find_pwd);
		etName = (ClearEditText) findViewById(R.id.et_name);
		etIdentityCard = (ClearEditText) findViewById(R.id.et_identity_card);

	}

	/**
	 * 找回密码
	 * 
	 * @param name
	 *            姓名 , identityCard 身份证号
	 */
	private void findPwd(String name, String identityCard) {
		String checkInfo = checkValidity(name, identityCard);
		// Any non-empty text means a failed check; it is shown and no request is sent.
		if (!checkInfo.equals("")) {
			Toast.makeText(this, checkInfo, Toast.LENGTH_SHORT).show();
			return;
		}
		// 请求网络
		AccountInterface.findPassword(mHandlerNetwork, name, identityCard);
	}

	/**
	 * 初始化界面
	 **/

	private void initData() {
		Intent intent = getIntent();
		def_identity_card = intent.getStringExtra(DEF_IDENTITY_CARD);
		// Only a non-empty passed value overwrites the field.
		if (!def_identity_card.equals("")) {
			etIdentityCard.setText(def_identity_card);
		}
	}

	/**
	 * 设置控件
	 **/
	private void setControl() {
		titleBar.setCenterText(getResources().getString(R.string.find_pwd));
		titleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		titleBar.setLeftButtonText("");
		// Left button is enabled with the plain back style; it simply finishes without returning a
		// result.
		titleBar.setLeftEnable(true);
		titleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {
			@Override
			public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
				if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
					finish();
				}

				// The right button has no action here.
				if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag) {

				}
			}
		});
		btFindPwd.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pwd);

		// Order matters: initData writes to etIdentityCard, which findControl must have looked up
		// first.
		findControl();
		setControl();
		initData();

	}

	@Override
	protected void onNetworkResult(int what, Object obj) {
		// Null results are dropped before the switch casts anything.
		if (obj == null)
			return;
		switch (what) {
		case NetworkMsg.findPassword:
			ResultObject resultObject = (ResultObject) obj;

			// Code 200 is the only success case; any other code shows the server message as a
			// toast.
			if (resultObject.getHead().getCode() == 200) {
				// 成功获取信息,显示dialog

				final GetFindPwdResultData resultData = (GetFindPwdResultData) ResultObject
						.getData(resultObject, GetFindPwdResultData.class);

				// 提示dialog
				dialog.showDialog(R.layout.dlg_prompt,
						new CustomDialogView.ICustomDialogInterface() {

							@Override
							public void showWindowDetail(Window window) {

								ImageView image = (ImageView) window
										.findViewById(R.id.iv_dialog);
								TextView strInfo = (TextView) window
										.findViewById(R.id.tv_dialog);
								Button close = (Button) window
										.findViewById(R.id.bt_dialog);
								image.setImageDrawable(getResources()
										.getDrawable(R.drawable.ic_prompt));

								// The password from the reply is inserted into the success text.
								strInfo.setText(getString(
										R.string.set_new_pwd_success,
										resultData.getPassword()));
								close.setText(getResources().getString(
										R.string.ok));
								close.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										// The caller gets the identity number under the "id" key,
										// taken from the field at the moment of the click.
										intent.putExtra(
												"id",
												etIdentityCard.getText()
														.toString());
										intent.setClass(FindPwdActivity.this,
												AccountLoginActivity.class);
										setResult(RESULT_OK, intent);
										finish();
									}
								});

							}

							@Override
							public void onKeyDown(int keyCode, KeyEvent event) {
								// Back closes the prompt without returning a result or finishing
								// the screen.
								if (KeyEvent.KEYCODE_BACK == keyCode) {
									dialog.dismissDialog();
								}

							}

						});

			} else {
				ToastUtil.showToast(this, resultObject.getHead().getMessage());
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Field contents are read at click time and go through findPwd's checks before any request
		// is sent.
		case R.id.bt_find_pwd:
			// 调用接口完成找密码请求
			findPwd(etName.getText().toString(), etIdentityCard.getText()
					.toString());
			break;
		default:
			break;
		}
	}
}
