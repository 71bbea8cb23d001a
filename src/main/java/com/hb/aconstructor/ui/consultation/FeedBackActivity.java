/*
 * Lets the user write a feedback title and body, checks them, and submits them to the server, with
 * a title-bar button that opens the list of earlier feedback. commit runs from the commit button
 * or from the confirm button of the leave prompt. It validates the trimmed text, shows a loading
 * lock and sends submitMessage. The reply arrives in onNetworkResult, which either closes the
 * screen or shows a toast with the server's message. Pressing back with any text typed opens a
 * confirm dialog, and its two buttons are routed by id to this activity's onClick.
 */
package com.hb.aconstructor.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.MessageInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.widget.CustomDialogView;
import com.hb.aconstructor.util.InputMethodManagerUtil;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;

public class FeedBackActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnKeyListener
{
	private CustomTitleBar titleBar;

	private EditText etTitle;

	private EditText etContent;

	private Button btCommit;

	private CustomDialogView customDialog;

	private LinearLayout llContent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		findControl();
		setControl();
	}

	private void findControl()
	{
		titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
		etTitle = (EditText) findViewById(R.id.et_title);
		etContent = (EditText) findViewById(R.id.et_content);
		llContent = (LinearLayout) findViewById(R.id.ll_content);
		btCommit = (Button) findViewById(R.id.bt_commit);
	}

	private void setControl()
	{
		customDialog = new CustomDialogView(this, false);
		titleBar.setCenterText(getResources().getString(R.string.feed_back));
		titleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		titleBar.setRightButtonStyle(CustomTitleBar.STYLES_RIGHT_BUTTON.TYPE_MY_QUESTION);
		titleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener()
		{
			@Override
			public void onClick(View view, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag)
			{
				if(CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag)
				{
					// Back leaves at once only when both fields are empty; lengths are checked
					// untrimmed, so even whitespace triggers the prompt.
					if(etTitle.getText().toString().length() == 0 && etContent.getText().toString().length() == 0)
					{
						finish();
					} else
					{
						InputMethodManagerUtil.closeSoftKeyboard(FeedBackActivity.this, etTitle);
						InputMethodManagerUtil.closeSoftKeyboard(FeedBackActivity.this, etContent);
						customDialog.showDialog(R.layout.dlg_out_login_confirm, new CustomDialogView.ICustomDialogInterface()
						{
							@Override
							public void showWindowDetail(Window window)
							{
								TextView tvContent = (TextView) window.findViewById(R.id.tv_content_small);
								Button btnOk = (Button) window.findViewById(R.id.btn_out_login_ok);
								Button btnCancel = (Button) window.findViewById(R.id.btn_out_login_cancel);
								tvContent.setText(getString(R.string.prompt_change_message));
								// Both buttons land in onClick below by id: OK submits the current
								// text, and cancel discards it by finishing.
								btnOk.setOnClickListener(FeedBackActivity.this);
								btnCancel.setOnClickListener(FeedBackActivity.this);
							}

							@Override
							public void onKeyDown(int keyCode, KeyEvent event)
							{
								if(keyCode == KeyEvent.KEYCODE_BACK)
								{
									customDialog.dismissDialog();
								}
							}
						});
					}
				}

				if(CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag)
				{
					Intent intent = new Intent(FeedBackActivity.this, MyFeedBackActivity.class);
					startActivity(intent);
				}
			}
		});
		llContent.setOnClickListener(this);
		btCommit.setOnClickListener(this);

	}

	@Override
	protected void onNetworkResult(int what, Object object)
	{
		// A null result is dropped without a toast.
		if(object == null)
		{
			return;
		}
		ResultObject userObj = null;
		switch(what)
		{

			case NetworkMsg.submitMessage:
				userObj = (ResultObject) object;
				// Code 200 in the reply head counts as success; any other code toasts the server's
				// own message text.
				if(userObj.getHead().getCode() == 200)
				{
					ToastUtil.showToast(this, getResources().getString(R.string.commit_success));
					finish();
				} else
				{
					ToastUtil.showToast(this, userObj.getHead().getMessage());
				}
				break;
		}
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.ll_content:
				InputMethodManagerUtil.popSoftKeyboard(etContent);
				break;
			case R.id.bt_commit:
				commit(etTitle.getText().toString(), etContent.getText().toString());
				break;
			case R.id.btn_out_login_ok:
				commit(etTitle.getText().toString(), etContent.getText().toString());
				break;
			case R.id.btn_out_login_cancel:
				finish();
				break;
			default:
				break;
		}

	}

	/**
	 * Validation re-reads the two fields, while the arguments are what get sent after trimming;
	 * every caller passes those same field texts, so both see the same input.
	 */
	private void commit(String title, String content)
	{
		String hint = checkValidity(etTitle.getText().toString().trim(), etContent.getText().toString().trim());
		if(!hint.equals(""))
		{
			// A validation failure closes the leave prompt, which is open when commit came from
			// its OK button, and then toasts the hint.
			customDialog.dismissDialog();
			ToastUtil.showToast(this, hint);
			return;
		}
		lockLoadData(getString(R.string.commiting));
		MessageInterface.submitMessage(mHandlerNetwork, HBAConstructorEngine.getUserId(), title.trim(), content.trim());
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event)
	{
		switch(view.getId())
		{
			case R.id.et_title:
				if(keyCode == KeyEvent.KEYCODE_ENTER)
				{
					InputMethodManagerUtil.popSoftKeyboard(etContent);
				}
				break;
			case R.id.et_content:
				if(keyCode == KeyEvent.KEYCODE_ENTER)
				{
					commit(etTitle.getText().toString(), etContent.getText().toString());
				}
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Checks run in a fixed order and the first failure wins, also raising the keyboard on the
	 * offending field: empty title, empty content, content over 199 characters, then title over
	 * 99. A 200-character body with an empty title therefore reports the empty title. An empty
	 * return string means valid.
	 */
	private String checkValidity(String title, String content)
	{
		if(title.equals(""))
		{
			InputMethodManagerUtil.popSoftKeyboard(etTitle);
			return getResources().getString(R.string.empty_title);
		}
		if(content.equals(""))
		{
			InputMethodManagerUtil.popSoftKeyboard(etContent);
			return getResources().getString(R.string.empty_content);
		}
		// 199 characters pass; 200 fail.
		if(content.length() > 199)
		{
			InputMethodManagerUtil.popSoftKeyboard(etContent);
			return getResources().getString(R.string.content_too_long);
		}
		if(title.length() > 99)
		{
			InputMethodManagerUtil.popSoftKeyboard(etTitle);
			return getResources().getString(R.string.title_too_long);
		}
		return "";
	}
}
