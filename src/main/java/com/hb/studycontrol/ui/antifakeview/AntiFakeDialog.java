/*
 * Modal dialog that shows one question view and checks the answer. setData places the question in
 * the dialog's layout. The OK button first tells the answer listener, then shows a right or wrong
 * result. A right answer also calls the close listener and dismisses the dialog after 1 second.
 * The close icon shows the wrong result on a wrong answer and keeps the dialog open; on a right
 * answer it calls the close listener and dismisses after 2 seconds. Touching outside does not
 * cancel it, and the back key skips the base handler while it is showing.
 */
package com.hb.studycontrol.ui.antifakeview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.util.ScreenPixelsUtil;

public class AntiFakeDialog extends Dialog {
	private StudyBaseHomeWorkQuestion mQuestion;
	private Button mBtOk;
	private LinearLayout mLayoutQuestion;
	private View mViewContent;
	private Context mContext;
	private View mViewResult;
	private TextView mTvResult;
	private ImageView mIvResult;
	private ImageView mIvClose;
	private OnDialogCloseListener mOnDialogCloseListener;
	private OnAnswerListener mOnAnswerListener;

	public AntiFakeDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 获取dialog对应的view
		mViewContent = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_antifake, null);
		// The content view must be set before the findViewById calls below, because they search
		// it.
		setContentView(mViewContent);
		mLayoutQuestion = (LinearLayout) findViewById(R.id.layout_antifake_question);
		mBtOk = (Button) findViewById(R.id.btn_ok);
		mViewResult = findViewById(R.id.layout_result_content);
		mTvResult = (TextView) findViewById(R.id.tv_result_content);
		mIvResult = (ImageView) findViewById(R.id.img_result_content);
		mIvClose = (ImageView) findViewById(R.id.iv_dialog_close);
		mBtOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mOnAnswerListener != null) {
					mOnAnswerListener.onAnswer(mQuestion);
				}
				// mQuestion must already have been supplied through setData before the button can
				// be pressed.
				if (!mQuestion.isRight()) {
					mTvResult.setText(mContext.getResources().getString(
							R.string.answer_false));
					mIvResult.setBackgroundResource(R.drawable.antifake_img_wrong);
				} else {
					mTvResult.setText(mContext.getResources().getString(
							R.string.answer_true));
					mIvResult.setBackgroundResource(R.drawable.antifake_img_right);
					// The close listener must have been registered before a right answer.
					// setOnDialogCloseListener ignores null, so it has to be set with a real
					// listener.
					mOnDialogCloseListener.onClose();
					Handler mHandler = new Handler();
					// The dismiss is posted 1000 ms later so the right-answer result is visible
					// first. The isShowing check skips the dismiss if the dialog was already
					// closed in the meantime.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							if (AntiFakeDialog.this.isShowing()) {
								AntiFakeDialog.this.dismiss();
							}
						}
					}, 1000);
				}
				// show() hides the result panel each time, and it appears again only after the
				// first answer or close press.
				if (mViewResult.getVisibility() == View.GONE) {
					mViewResult.setVisibility(View.VISIBLE);
				}

			}
		});

		mIvClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A wrong answer does not let the close icon close the dialog; it only shows the
				// wrong result.
				if (!mQuestion.isRight()) {
					mTvResult.setText(mContext.getResources().getString(
							R.string.answer_false));
					mIvResult.setBackgroundResource(R.drawable.antifake_img_wrong);
				} else {
					mOnDialogCloseListener.onClose();
					Handler mHandler = new Handler();
					mHandler.postDelayed(new Runnable() {
						public void run() {
							if (AntiFakeDialog.this.isShowing()) {
								AntiFakeDialog.this.dismiss();
							}
						}
					}, 2000);
					mTvResult.setText(mContext.getResources().getString(
							R.string.answer_true));
					mIvResult
							.setBackgroundResource(R.drawable.antifake_img_right);
				}
				if (mViewResult.getVisibility() == View.GONE) {
					mViewResult.setVisibility(View.VISIBLE);
				}

			}
		});
		setCanceledOnTouchOutside(false);
		// onCreate runs on the first show, which may come after setData. This re-attaches the
		// question that setQuestion skipped earlier, when mLayoutQuestion was still null.
		setQuestion(mQuestion);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back reaches this check; repeats and other keys go to the base
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isShowing()) {
				return false;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	public void setData(StudyBaseHomeWorkQuestion question) {
		if (question != null) {
			mQuestion = question;
			setQuestion(mQuestion);
		}
	}

	public void setOnDialogCloseListener(OnDialogCloseListener listener) {
		if (listener != null) {
			mOnDialogCloseListener = listener;
		}

	}

	public interface OnDialogCloseListener {
		public void onClose();
	}

	/**
	 * Told of every answer that OK hands in, right or wrong.
	 */
	public void setOnAnswerListener(OnAnswerListener listener) {
		mOnAnswerListener = listener;
	}

	public interface OnAnswerListener {
		public void onAnswer(StudyBaseHomeWorkQuestion question);
	}

	/**
	 * Clearing first keeps exactly one question in the layout. A question view that still has
	 * another parent cannot be added.
	 */
	public void setQuestion(StudyBaseHomeWorkQuestion question) {
		if (question != null) {
			if (mLayoutQuestion != null) {
				mLayoutQuestion.removeAllViews();
				mLayoutQuestion.addView(question);
			}
		}
	}

	@Override
	public void show() {
		super.show();

		// Clearing the last outcome lets a reused dialog open without the previous result.
		if (mViewResult.getVisibility() == View.VISIBLE) {
			mViewResult.setVisibility(View.GONE);
		}
		// window属性获取
		Window window = getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// mContext must be an Activity or this cast fails.
		Activity activity = (Activity) mContext;
		WindowManager wm = activity.getWindowManager();
		int[] Wh = ScreenPixelsUtil.getScreenPixels(activity);
		WindowManager.LayoutParams params = window.getAttributes();
		// dialog宽度为屏幕宽度的70%
		double w = Wh[0] * 0.7;
		// 应用window属性
		params.width = (int) w;
		window.setAttributes(params);
	}
}
