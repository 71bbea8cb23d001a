/*
 * Account settings screen with a back-enabled title bar and two rows: one opens
 * AccountSetupActivity and the other opens ChangePwdActivity. It registers with EventBus during
 * onCreate and unregisters in onDestroy. While registered, an event tagged ".CHANGE_PWD" finishes
 * this screen, so it closes as soon as such an event is posted.
 */
package com.hb.aconstructor.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.ahjj.R;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class AccountInfoActivity extends BaseFragmentActivity implements android.view.View.OnClickListener{
	private CustomTitleBar titleBar;
	private LinearLayout llPersonInfo,llChangePwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_info);
		findControl();
		setControl();
	}
	
	/**
	 * No network requests are issued here, so results are ignored.
	 */
	@Override
	protected void onNetworkResult(int requestCode, Object netState) {
		
	}
	
	private void findControl() {
		titleBar = (CustomTitleBar)findViewById(R.id.titleBar);
		llPersonInfo = (LinearLayout)findViewById(R.id.ll_account_setup);
		llChangePwd = (LinearLayout)findViewById(R.id.ll_change_pwd);
		
	}
	
	private void setControl() {
		// The registration must be matched by the unregister in onDestroy. Without it, a finished
		// activity would stay reachable from the bus.
		EventBus.getDefault().register(this);
		titleBar.setCenterText("账户设置");
		titleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		titleBar.setLeftEnable(true);
		titleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {
			@Override
			public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
				// The left (back) button closes the screen. The right button has no action.
				if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
					finish();
				}
				if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag) {
					
				}
			}
		});
		
		llPersonInfo.setOnClickListener(this);
		llChangePwd.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_account_setup:
			startActivity(new Intent(AccountInfoActivity.this, AccountSetupActivity.class));
			break;
		case R.id.ll_change_pwd:
			startActivity(new Intent(AccountInfoActivity.this, ChangePwdActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * EventBus calls this by its tag; the string payload is ignored and the screen just finishes.
	 */
	@Subcriber(tag=".CHANGE_PWD")
	private void closeActivity(String state){
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
}
