/*
 * Lets the logged-in user change their password. submit checks the old and new fields and the
 * confirmation before modifyPassword shows a loading lock and sends the request with the current
 * user id. The reply reaches onNetworkResult and then onModifyPassword. On success it stores the
 * new password locally through AccountDao, opens AccountLoginActivity, posts ".CHANGE_PWD" on the
 * EventBus and closes this screen. Any other code shows the server's message.
 */
package com.hb.aconstructor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.AccountInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.sqlite.dao.AccountDao;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.ahjj.R;
import com.hb.common.android.util.MDPassword;

import org.android.eventbus.eventbus.EventBus;

public class ChangePwdActivity extends BaseFragmentActivity {

	public static final String PARAM_PARENT_ACTIVITY = ".activity";
	private CustomTitleBar mViewTitle;
	private EditText mOldPassword;
	private EditText mNewPassword;
	private EditText mRenewPassword;
	private TextView mPasswordWarn;
	private Button btCommit;

	/**
	 * Accepts length 0 or lengths 6 to 32. For example, 5 gives false, 6 and 32 give true, and 33
	 * gives false. Empty input is rejected earlier by showWarn.
	 */
	private boolean checkPasswordValid(String password) {
		return password.length() > 0 && password.length() < 6 ? false
				: password.length() > 32 ? false : true;
	}

	private void findControl() {
		mViewTitle = (CustomTitleBar) findViewById(R.id.view_titleBar);
		mOldPassword = (EditText) findViewById(R.id.old_password);
		mNewPassword = (EditText) findViewById(R.id.new_password);
		mRenewPassword = (EditText) findViewById(R.id.renew_password);
		mPasswordWarn = (TextView) findViewById(R.id.password_warn);
		btCommit = (Button) findViewById(R.id.bt_commit);

	}

	private void initControl() {
		mViewTitle.setCenterText(getString(R.string.modify_password));
		mViewTitle
				.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		mViewTitle
				.setRightButtonStyle(CustomTitleBar.STYLES_RIGHT_BUTTON.TYPE_TEXT);
		mViewTitle.seRightButtonText(getString(R.string.commit));

		// The title bar's right button and btCommit both lead to the same submit path.
		mViewTitle.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {

			@Override
			public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
				if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
					finish();
				} else if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag) {
					submit();
				}
			}
		});
		btCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});

	}

	private void modifyPassword() {

		// The loading lock is shown before the request so the user waits for the reply.
		lockLoadData(getString(R.string.submit_userinfo_loading));
		AccountInterface.modifyPassword(mHandlerNetwork,
				HBAConstructorEngine.getUserId(), mOldPassword.getText()
						.toString(), mNewPassword.getText().toString());
	}

	private void onModifyPassword(ResultObject data) {
		if (data.getHead().getCode() == 200) {
			Toast.makeText(ChangePwdActivity.this,
					getString(R.string.update_password_success),
					Toast.LENGTH_SHORT).show();
			// The local copy of the password is stored as the value MDPassword.getPassword32
			// returns for the new password, keyed by the user id as a string.
			new AccountDao();
			AccountDao.updatePasswordByUserId(String.valueOf(HBAConstructorEngine
					.getUserId()), MDPassword.getPassword32(mNewPassword
					.getText().toString()));
			// After a change the user is sent to the login screen, and ".CHANGE_PWD" is posted so
			// other subscribers can react.
			startActivity(new Intent(this, AccountLoginActivity.class));
			EventBus.getDefault().post(" ", ".CHANGE_PWD");
			finish();
		} else {
			// A non-200 reply shows the server's message and leaves the fields as typed for
			// another try.
			Toast.makeText(this, data.getHead().getMessage(), Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Returns false after one toast: the empty-password message for "", or the length warning for
	 * anything checkPasswordValid rejects.
	 */
	private boolean showWarn(String password) {
		if (password.equals("")) {
			Toast.makeText(ChangePwdActivity.this,
					getString(R.string.password_empty), Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (!checkPasswordValid(password)) {
			Toast.makeText(ChangePwdActivity.this,
					getString(R.string.input_password_warn), Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * Checks run in order and stop at the first failure, so only one toast appears. The old
	 * password comes first, then the new one, then the match with the retyped value.
	 */
	private void submit() {
		String oldPassword = mOldPassword.getText().toString();
		String newPassword = mNewPassword.getText().toString();
		String renewPassword = mRenewPassword.getText().toString();
		if (showWarn(oldPassword)) {
			if (showWarn(newPassword)) {
				if (newPassword.equals(renewPassword)) {
					modifyPassword();
				} else {
					Toast.makeText(ChangePwdActivity.this,
							getString(R.string.input_new_password_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pwd);
		findControl();
		initControl();
	}

	@Override
	protected void onNetworkResult(int requestCode, Object obj) {
		// Null results and request codes other than modifyPassword are ignored.
		if (obj == null)
			return;
		switch (requestCode) {
		case NetworkMsg.modifyPassword:
			onModifyPassword((ResultObject) obj);
			break;
		}
	}

}
