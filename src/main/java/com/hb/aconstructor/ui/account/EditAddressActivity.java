/*
 * Lets the user edit one address string. The incoming text is read from the ".OLD_ADDRESS" extra
 * and placed in the field, and a watcher keeps a live character count and holds the text at 50
 * characters. The right title button returns the edited text to the caller through setResult. The
 * left button finishes at once when nothing changed; otherwise it shows a dialog whose OK saves
 * and whose cancel discards. onCreate must find the views, then read the extra, then run setup,
 * because setup uses both the views and the old address.
 */
package com.hb.aconstructor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.widget.CustomDialogView;
import com.hb.aconstructor.util.InputMethodManagerUtil;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;

public class EditAddressActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView tvNumber;
	private CustomTitleBar titleBar;
	private EditText etAddress;
	private CustomDialogView customDialog;
	/**
	 * Kept for comparison on back press, so unchanged text closes without a prompt.
	 */
	private String oldAddress = ""; // 传输进来的地址

	/**
	 * Runs on every edit once setup attaches it. It updates the counter, and when the text passes
	 * 50 characters it removes the character before the cursor and writes the shortened text back.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			tvNumber.setText(getResources().getString(R.string.address_number,
					s.toString().length()));
			// Example: typing a 51st character removes that character, puts the cursor at 50 and
			// shows 50 in red. The edits made here re-enter this watcher, and those nested calls
			// see 50 characters and set light blue. This outer call sets red afterwards, so red is
			// what stays.
			if (s.toString().length() > 50) {
				s.delete(etAddress.getSelectionStart() - 1,
						etAddress.getSelectionEnd());
				etAddress.setText(s.toString());
				etAddress.setSelection(50);
				tvNumber.setText(getResources().getString(
						R.string.address_number, String.valueOf(50)));
				tvNumber.setTextColor(getResources().getColor(R.color.red));
			} else {
				tvNumber.setTextColor(getResources().getColor(
						R.color.light_blue));
			}
		}
	};

	/**
	 * 返回编辑后的地址
	 */
	private void backData() {
		// Guard in case the field still holds over 50 characters; the caller then gets nothing and
		// the screen stays open.
		if (etAddress.getText().toString().length() > 50) {
			ToastUtil.showToast(this, getString(R.string.address_too_long));
			return;
		}

		Intent data = new Intent(this, AccountSetupActivity.class);
		data.putExtra(".OLD_ADDRESS", etAddress.getText().toString());
		// The caller receives result code 111 with the new text under the same ".OLD_ADDRESS" key
		// used for input.
		setResult(111, data);
		finish();
	}

	/**
	 * 初始化组件
	 **/
	private void findControl() {
		tvNumber = (TextView) findViewById(R.id.tv_number);
		titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
		etAddress = (EditText) findViewById(R.id.et_address);

	}

	/**
	 * 获取传递过来的数据
	 **/
	private void getData() {
		Intent intent = getIntent();
		oldAddress = intent.getStringExtra(".OLD_ADDRESS");
	}

	/**
	 * 初始化点击事件
	 **/
	private void setControl() {

		titleBar.setCenterText(getResources().getString(R.string.edit_address));

		customDialog = new CustomDialogView(this, false);

		titleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		titleBar.setRightButtonStyle(CustomTitleBar.STYLES_RIGHT_BUTTON.TYPE_TEXT);
		titleBar.seRightButtonText(getResources().getString(R.string.finish));

		titleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {

			@Override
			public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
				// Clearing focus first ends editing before either button action runs.
				etAddress.clearFocus();
				if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
					if (!oldAddress.equals(etAddress.getText().toString())) {
						// 显示放弃编辑对话框
						InputMethodManagerUtil.closeSoftKeyboard(EditAddressActivity.this, etAddress);
						// OK in this dialog saves via backData and cancel finishes without saving;
						// both go through this activity's onClick.
						customDialog
								.showDialog(R.layout.dlg_out_login_confirm,
										new CustomDialogView.ICustomDialogInterface() {

											@Override
											public void showWindowDetail(
													Window window) {

												TextView textView = (TextView) window.findViewById(R.id.tv_content_small);
												Button btnCallPhoneOk = (Button) window.findViewById(R.id.btn_out_login_ok);
												Button btnCallPhoneCancel = (Button) window.findViewById(R.id.btn_out_login_cancel);

												textView.setText(getString(R.string.prompt_change_data));

												btnCallPhoneOk.setOnClickListener(EditAddressActivity.this);
												btnCallPhoneCancel.setOnClickListener(EditAddressActivity.this);

											}

											@Override
											public void onKeyDown(int keyCode,
													KeyEvent event) {
												// Back only dismisses the dialog, leaving the editor
												// open.
												if (KeyEvent.KEYCODE_BACK == keyCode) {
													customDialog.dismissDialog();
												}

											}

										});
					} else {
						finish();
					}
				}
				if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag) {
					backData();
				}
			}
		});
		// Text is set before the watcher is attached, so the initial fill triggers no trimming;
		// that is why the counter is filled by hand on the next line.
		etAddress.setText(oldAddress);
		etAddress.addTextChangedListener(textWatcher);
		tvNumber.setText(getResources().getString(R.string.address_number,
				etAddress.getText().toString().length()));
		// 弹出软键盘
		InputMethodManagerUtil.popSoftKeyboard(etAddress);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_address);

		findControl();
		getData();
		setControl();
	}

	@Override
	protected void onNetworkResult(int what, Object obj) {
		// No request is made from this screen, so every result is ignored.
		if (obj == null)
			return;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the two buttons of the discard dialog are registered with this listener.
		case R.id.btn_out_login_ok:
			backData();
			break;
		case R.id.btn_out_login_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
