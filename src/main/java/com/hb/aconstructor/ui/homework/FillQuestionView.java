/*
 * Renders a fill-in-the-blank question. The text is split at the blank marker into pieces and
 * redrawn as HTML, with each blank as a link showing the user's answer or the marker. initControl
 * uses readContent to decide whether this is a first visit; on a first visit the answer list is
 * seeded with one marker per blank before the text is drawn. Tapping a blank opens an input dialog
 * prefilled with that answer. Confirming writes it into the model's answer list, recomputes the
 * card's answered flag and redraws, which reinstalls the click handler; saveDataToDB serializes
 * the content model into a database row.
 */
package com.hb.aconstructor.ui.homework;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.sqlite.model.DBHomeWorkContent;
import com.hb.aconstructor.util.StringUtil;
import com.hb.ahjj.R;
import com.hb.common.android.util.DisplayUtil;
import com.hb.common.android.util.Log;
import com.hb.common.android.view.widget.QuestionTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 填空题布局
 */
public class FillQuestionView extends BaseHomeWorkQuestion {
	private QuestionTextView tvFillTitle;
	private QuestionTextView tvFillContent;
	private String mContent;
	private final String PARAM_SPLIT = ",";
	/**
	 * Used as a regex to split the question text, where it matches literally, and as the filler
	 * for unanswered slots in the answer list.
	 */
	private String PARAM_FLAG = "＿＿＿";
	private QuestionEditText etComment;
	/**
	 * Pieces of the question text between blanks, split once and then reused; showContent needs it
	 * set.
	 */
	private String[] result;
	/**
	 * True when the text ends with a blank. Pattern.split drops trailing empty pieces, so A＿＿＿B＿＿＿
	 * gives two pieces for two blanks and sets the flag, while A＿＿＿B gives two pieces for one
	 * blank and leaves it false.
	 */
	boolean mFlagTail = false;
	private int mPoint = -1;
	private List list = new ArrayList();
	/**
	 * Decides whether iniAnswerContentFill reseeds the answer list; initControl sets it before
	 * each call.
	 */
	private boolean isFirst = true;

	public FillQuestionView(Context context) {
		super(context);
		initView(context);
	}

	public FillQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FillQuestionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void findControl(View inflateView) {
		tvFillTitle = (QuestionTextView) inflateView.findViewById(R.id.tv_fill_question_title);
		tvFillContent = (QuestionTextView) inflateView.findViewById(R.id.tv_fill_question_content);
		etComment = (QuestionEditText) inflateView.findViewById(R.id.et_fill_comment);
	}

	/**
	 * 初始求出每个空里的字符串
	 */
	public void iniAnswerContentFill(String content) {
		List<String> answerList = new ArrayList<String>();
		if (result == null) {
			Pattern pattern = Pattern.compile(PARAM_FLAG);
			result = pattern.split(content);
		}
		int count = StringUtil.getRepeatCount(content, PARAM_FLAG);
		if ((result.length == count)) {
			//如果最后一个数等于空格数，默认将空加入，进行赋值
			mFlagTail = true;
		}
		//如果不是首次填空题，则直接退出
		if (!isFirst) {
			isFirst = false;
			return;
		}
		// On a first visit, one marker per blank replaces whatever list the model held, e.g. three
		// blanks give three markers.
		for (int i = 0; i < count; i++) {
			answerList.add(PARAM_FLAG);
		}
		mHomeWorkContentModel.setAnswerContentFill(answerList);
	}

	/**
	 * 初始化界面
	 */
	@Override
	public void initControl() {
		if (mHomeWorkContentModel == null) {
			return;
		}
		if (mWorkType != 3 && mWorkType != 4) {
			if (etComment.getVisibility() == View.VISIBLE) {
				etComment.setVisibility(View.GONE);
			}
		}
		etComment.setText("<font color='#333333'><b>评语:</b></font><font color='#777777'>" + mHomeWorkContentModel.getComment() + "</font></font>");
		tvFillTitle.setText(getHomeWorkIndex() + "、[" + getQuestionTypeName(mHomeWorkContentModel.getWorkType()) + "][" + mHomeWorkContentModel.getScore() + "]");
		// A non-empty readContent marks a revisit, because the first visit copies the title there;
		// the saved answer list is then left as it is.
		String readContent = mHomeWorkContentModel.getReadContent();
		Log.e("content11111", "questionTitle:" + readContent);
		if (!readContent.equals("")) {
			//非首次进入
			isFirst = false;
			iniAnswerContentFill(readContent);
		} else {
			mHomeWorkContentModel.setReadContent(mHomeWorkContentModel.getQtTitle());
			// Answers that came with the question (a draft saved on the server) are kept.
			isFirst = mHomeWorkContentModel.getAnswerContentFill().isEmpty();
			iniAnswerContentFill(mHomeWorkContentModel.getQtTitle());
		}
		showContent(mHomeWorkContentModel.getQtTitle());
	}

	/**
	 * 初始化控件
	 */
	public void initView(Context context) {
		LayoutInflater factory = LayoutInflater.from(context);
		View inflateView = factory.inflate(R.layout.fill_question, this);
		findControl(inflateView);
	}

	/**
	 * 填空标签显示用户填的答案
	 */
	public void onFillContentClick() {
		// Type 3 leaves the blanks without a click handler.
		if (mWorkType == 3) {
			return;
		}
		// Captured when the handler is installed; each confirm redraws and installs a fresh
		// handler.
		final List answerList = mHomeWorkContentModel.getAnswerContentFill();
		for (int i = 0; i < answerList.size(); i++) {
			Log.e("answerList", "value1:" + i + "_" + answerList.get(i));
		}
		final CharSequence text = tvFillContent.getText();
		tvFillContent.setOnClickListener(new QuestionTextView.OnClickListener() {

			@Override
			public void onClickHref(String href, int index) {

				String value = null;
				try {
					// index is the tapped link's position and doubles as the answer-list index; a
					// lookup that fails falls back to an empty prefill.
					value = (String) answerList.get(index);
					Log.e("answerList", "value2:" + index + "_" + value);
					if (value.equals(PARAM_FLAG)) {
						value = "";
					}
				} catch (Exception e) {
					value = "";
				}
				final int tempIndex = index;
				showDialog(value.trim(), new OnDialogClickListener() {

					@Override
					public void onClick(String value) {
						for (int i = 0; i < answerList.size(); i++) {
							Log.e("answerList", "value3:" + i + "_" + answerList.get(i));
						}
						answerList.set(tempIndex, value);
						for (int i = 0; i < answerList.size(); i++) {
							Log.e("answerList", "value4:" + i + "_" + answerList.get(i));
						}
						mHomeWorkContentModel.setAnswerContentFill(answerList);
						List<String> list = mHomeWorkContentModel.getAnswerContentFill();
						// Answered only if some entry is neither the marker nor empty: a list of
						// ＿＿＿ and x counts, while all markers or empties do not.
						mHomeWorkAnswerCardModel.setAnswer(false);

						for (int i = 0; i < list.size(); i++) {
							String record = list.get(i);
							if (!record.equals("＿＿＿") && !record.equals("")) {
								mHomeWorkAnswerCardModel.setAnswer(true);
							}
						}
						showContent(text.toString().trim());
					}
				});
			}
		});
		tvFillContent.setText(text);
	}


	private void showDialog(String answer, OnDialogClickListener listener) {
		final OnDialogClickListener finalListener = listener;
		View inflaterView = LayoutInflater.from(mContext).inflate(R.layout.dlg_blank_input, null);
		final EditText et_value = (EditText) inflaterView.findViewById(R.id.et_value);
		// The prefill is the stored answer as plain text, so markup in it is shown literally.
		et_value.setText(answer);
		// A non-empty prefill puts the cursor after the last character.
		if (answer.length() > 0) {
			if (!answer.equals(" ")) {
				et_value.setSelection(et_value.getText().toString().length());
			}
		}
		final Dialog dialog = new Dialog(mContext, R.style.style_dialog_info);
		final View.OnClickListener listener2 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
					case R.id.btn_sure:
						// Input is trimmed and half-width commas are swapped, so a,b is stored as
						// a，b; empty input is stored as an empty string, which later draws as the
						// marker.
						String answer = et_value.getText().toString().trim();
						//半角逗号替换为全角逗号
						if (answer.contains(PARAM_SPLIT)) {
							answer = answer.replace(PARAM_SPLIT, "，");
						}
						finalListener.onClick(answer);
						break;
					default:
						break;
				}
				// Only the confirm button routes here; tapping outside just cancels and leaves the
				// answer unchanged.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		};
		inflaterView.findViewById(R.id.btn_sure).setOnClickListener(listener2);
		dialog.setContentView(inflaterView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// Width is applied after show(): 75% of the screen width, e.g. 810 px on a 1080 px screen.
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		int[] deviceSize = DisplayUtil.getScreenPixels(mContext);
		lp.width = (int) (deviceSize[0] * 0.75);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindow.setAttributes(lp);
	}

	public interface OnDialogClickListener {
		public void onClick(String value);
	}

	/**
	 * 保存答题内容
	 */
	public void saveDataToDB() {
		// Same row layout as AskAndAnswerQuestionView, keyed by question number, class, user, work
		// id and question id.
		DBHomeWorkContent dbHomeWorkContent = new DBHomeWorkContent();
		dbHomeWorkContent.setQuestionNo(getHomeWorkIndex());
		dbHomeWorkContent.setClassId(HBAConstructorEngine.getInstance().getCurrentClass().getId());
		dbHomeWorkContent.setUserId(HBAConstructorEngine.getUserId());
		dbHomeWorkContent.setWorkId(mWorkId == null ? "" : mWorkId);
		dbHomeWorkContent.setQuestionId(mHomeWorkContentModel.getQtId());
		dbHomeWorkContent.setQuestionContent(formatJson(mHomeWorkContentModel));
		Log.e("content11111", "content:" + formatJson(mHomeWorkContentModel));
		saveHomeWorkContentModel(dbHomeWorkContent);
	}


	/**
	 * 刷新要显示的内容
	 */
	public void showContent(String value) {
		// Pieces and answers alternate. Pieces A and B with answers x and empty give A, a link x,
		// then B when mFlagTail is false; when it is true, a final marker link follows B.
		tvFillContent.setText("");
		StringBuffer buffer = new StringBuffer();
		String flagStr;
		for (int i = 0; i < result.length; i++) {
			flagStr = "";
			try {
				flagStr = (String) mHomeWorkContentModel.getAnswerContentFill().get(i);
			} catch (Exception e) {
				flagStr = "";
			}
			buffer.append(result[i]);
			//如果最后一个数不等于空格数，最终将不会显示答案
			if (!mFlagTail) {
				// Without a trailing blank the last piece has no link after it, so drawing stops
				// here.
				if (i == result.length - 1) {
					tvFillContent.setText(buffer.toString());
					this.onFillContentClick();
					return;
				}
			}
			// Null or empty answers are drawn as the marker, so the blank stays visible and
			// tappable.
			if (flagStr == null || "".equals(flagStr)) {
				flagStr = PARAM_FLAG;
			}
			buffer.append("<a href= >" + flagStr + "</a>");
		}
		tvFillContent.setText(buffer.toString());
		this.onFillContentClick();
	}

}
