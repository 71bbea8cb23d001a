/*
 * Shows the consultation tab, where three entries open an online-consultation notice, the feedback
 * screen, or a confirmation before calling the customer service number. onCreateView binds the
 * views. setControl then creates one shared CustomDialogView and makes the fragment the click
 * listener for all three entries. onClick dispatches by view id. Both dialogs are filled through
 * CustomDialogView callbacks, which look up their widgets in the dialog window and close the
 * shared dialog on a button press or the back key. Network results and fragment selection are
 * ignored.
 */
package com.hb.aconstructor.ui.consultation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.aconstructor.ui.BaseFragment;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.widget.CustomDialogView;
import com.hb.ahjj.R;

public class ConsultationFragment extends BaseFragment implements View.OnClickListener
{
	private LinearLayout llConsulationOnline;

	private LinearLayout llFeedBack;

	private LinearLayout llTelConsulation;

	private CustomTitleBar titleBar;

	/**
	 * Built once in setControl and reused by both dialog flows, each of which ends with
	 * dismissDialog on it.
	 */
	private CustomDialogView customDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// With a null parent, the layout params of the fg_consultation root are not applied by any
		// container.
		View view = inflater.inflate(R.layout.fg_consultation, null);
		findControl(view);
		setControl();
		return view;
	}

	/**
	 * Fills dlg_prompt with the un_open text, the ic_prompt icon and a single button with the ok
	 * text; the button and the back key both dismiss the dialog.
	 */
	private void consultationOnline()
	{
		customDialog.showDialog(R.layout.dlg_prompt, new CustomDialogView.ICustomDialogInterface()
		{
			@Override
			public void showWindowDetail(Window window)
			{

				TextView tvContent = (TextView) window.findViewById(R.id.tv_dialog);
				ImageView iv = (ImageView) window.findViewById(R.id.iv_dialog);
				Button btDialog = (Button) window.findViewById(R.id.bt_dialog);
				tvContent.setText(getString(R.string.un_open));
				iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_prompt));
				btDialog.setText(getString(R.string.ok));

				btDialog.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						customDialog.dismissDialog();
					}
				});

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

	private void findControl(View layout)
	{
		llConsulationOnline = (LinearLayout) layout.findViewById(R.id.ll_online);
		titleBar = (CustomTitleBar) layout.findViewById(R.id.titleBar);
		llFeedBack = (LinearLayout) layout.findViewById(R.id.ll_feed_back);
		llTelConsulation = (LinearLayout) layout.findViewById(R.id.ll_tel);
	}

	private void setControl()
	{
		customDialog = new CustomDialogView(getActivity(), true);
		titleBar.setCenterText(getResources().getString(R.string.consultation));
		titleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_TEXT);
		// Empty text plus a disabled left button leaves the tab with no usable left action.
		titleBar.setLeftButtonText("");
		titleBar.setLeftEnable(false);
		llFeedBack.setOnClickListener(this);
		llTelConsulation.setOnClickListener(this);
		llConsulationOnline.setOnClickListener(this);
	}

	/**
	 * The number is shown after the is_make_a_phone_call text. Confirming dismisses the dialog
	 * first and then starts ACTION_CALL, which dials directly instead of opening the dialer and
	 * requires the CALL_PHONE permission.
	 */
	private void showCallPhoneDia(final String tel)
	{
		customDialog.showDialog(R.layout.dlg_out_login_confirm, new CustomDialogView.ICustomDialogInterface()
		{
			@Override
			public void showWindowDetail(Window window)
			{

				TextView tvContent = (TextView) window.findViewById(R.id.tv_content_small);
				Button btnOk = (Button) window.findViewById(R.id.btn_out_login_ok);
				Button btnCancel = (Button) window.findViewById(R.id.btn_out_login_cancel);
				tvContent.setText(getString(R.string.is_make_a_phone_call) + tel);

				btnOk.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						customDialog.dismissDialog();
						// The number is appended unchanged after the tel: scheme.
						Uri uri = Uri.parse("tel:" + tel);
						Intent intent = new Intent(Intent.ACTION_CALL, uri);
						startActivity(intent);

					}
				});
				btnCancel.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						customDialog.dismissDialog();
					}
				});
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

	@Override
	public void onClick(View view)
	{
		Intent intent;
		// Ids other than the three entries fall to default and do nothing.
		switch(view.getId())
		{
			case R.id.ll_online:
				consultationOnline();
				break;
			case R.id.ll_feed_back:
				intent = new Intent(getActivity(), FeedBackActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_tel:
				// The number comes from the customer_service_tel string resource, so changing it
				// needs no code change.
				showCallPhoneDia(getString(R.string.customer_service_tel));
				break;
			default:
				break;
		}
	}

	@Override
	protected void onNetworkResult(int what, Object obj)
	{

	}

	@Override
	public void onSelectedFragment(boolean isEnter)
	{

	}
}
