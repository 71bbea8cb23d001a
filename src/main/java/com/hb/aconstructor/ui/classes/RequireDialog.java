/*
 * Shows a modal dialog with no title bar, with body text rendered from an HTML string, which the
 * user can close only through its close icon. The constructor inflates and wires the layout at
 * once, setContent fills the text view, and each show call sizes the window into a centered square
 * that is seven tenths of screenPixels[0] wide.
 */
package com.hb.aconstructor.ui.classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.ahjj.R;
import com.hb.studycontrol.util.ScreenPixelsUtil;

public class RequireDialog extends Dialog
{
	/**
	 * 内容view
	 */
	private View mViewContent;

	private Context mContext;

	private TextView mTvContent;

	private ImageView mIvClose;

	public RequireDialog(Context context)
	{
		super(context);
		mContext = context;

		// Runs from the constructor, so the views exist before any setContent call;
		// requestWindowFeature must come before setContentView.
		onCreate();
	}

	public void onCreate()
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mViewContent = LayoutInflater.from(mContext).inflate(R.layout.dlg_require, null);
		setContentView(mViewContent);

		mTvContent = (TextView) findViewById(R.id.tv_require_content);
		mIvClose = (ImageView) findViewById(R.id.iv_dialog_close);
		mIvClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				RequireDialog.this.dismiss();
			}
		});

		this.setCanceledOnTouchOutside(false);// 屏蔽用户点击dialog外自动关闭dialog
	}

	public void setContent(String content)
	{
		// A null string keeps the previous text instead of reaching Html.fromHtml.
		if(content == null)
		{
			return;
		}
		mTvContent.setText(Html.fromHtml(content));
	}

	@Override
	public void show()
	{
		super.show();
		Window window = this.getWindow();
		window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// Precondition: the dialog was built with an Activity context, otherwise this cast throws
		// ClassCastException.
		Activity activity = (Activity) mContext;
		activity.getWindowManager();
		// 屏幕高度和宽度
		int[] screenPixels = ScreenPixelsUtil.getScreenPixels(activity);
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// The width is truncated to an int, so 1080 gives 756, and the height then copies the
		// width.
		p.width = (int) (screenPixels[0] * 0.7);
		p.height = p.width;
		window.setAttributes(p);

	}
}
