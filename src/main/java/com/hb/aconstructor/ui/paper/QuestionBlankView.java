/*
 * Fill-in-the-blank question view. Blanks are occurrences of PARAM_FLAG in the title, and the
 * user's answers are stored in the content model's user passage as a single string with one
 * segment per blank, separated by PARAM_SPLIT. refreshUI rewrites each blank as a link that shows
 * its answer, or the marker when the answer is empty. In exam mode, tapping a link opens an input
 * dialog whose confirm writes that segment back, updates the answered flag, broadcasts
 * CHANGED_USERANSWER and redraws. In review mode the mark button is hidden and the standard-answer
 * panel is appended.
 */
package com.hb.aconstructor.ui.paper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hb.aconstructor.contants.BroadcastAction;
import com.hb.aconstructor.net.model.paper.QuestionContentItemModel;
import com.hb.aconstructor.net.model.paper.QuestionContentModel;
import com.hb.aconstructor.util.StringUtil;
import com.hb.ahjj.R;
import com.hb.common.android.util.DisplayUtil;
import com.hb.common.android.view.widget.QuestionTextView;

import java.util.ArrayList;

/**
 * 填空题widget
 * 
 */
public class QuestionBlankView extends RelativeLayout implements QuestionApi, View.OnClickListener {

	/**
	 * Marker that stands for a blank inside the question title.
	 */
	private static final String PARAM_FLAG = "＿＿＿";

	/**
	 * Separator between the per-blank answers in the user passage.
	 */
	private static final String PARAM_SPLIT = "$$";

	private Context mContext;

	private boolean mIsExam;

	private LinearLayout mLayoutOption;

	private String mQuestionTitle;

	private QuestionContentModel mTarget;

	private QuestionTextView mTvQuestion;

	private ImageView mTvSign;

	/**
	 * Number of blanks, counted from the markers in the title.
	 */
	private int mCount = 0;

	private ArrayList<View> mOptionViewList = new ArrayList<View>();

	public QuestionBlankView(Context context) {
		super(context);
		initView(context);
	}

	public QuestionBlankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QuestionBlankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Returns true as soon as any segment is neither "" nor " "; for example segments "", " ", "x"
	 * give true.
	 */
	private boolean getIsDone() {
		boolean isDone = false;
		String[] list = getText();
		for (int i = 0; i < list.length; i++) {
			String item = list[i];
			if (item.equals("") || item.equals(" ")) {
				continue;
			}
			isDone = true;
			break;
		}
		return isDone;
	}

	/**
	 * Splits the user passage at each separator index, so k separators give k+1 segments; for
	 * example "a$$$$b" gives "a", "", "b".
	 */
	private String[] getText() {
		String userPassage = mTarget.getUserPassage();
		int[] splitIndexArr = StringUtil.getRepeatIndexs(userPassage, PARAM_SPLIT);
		String checkPassage[] = new String[splitIndexArr.length + 1];
		if (splitIndexArr.length == 0) {
			checkPassage[0] = userPassage;
		}
		else {
			int mIndex = 0;
			for (int i = 0; i < splitIndexArr.length; i++) {
				int index = splitIndexArr[i];

				String mItem = userPassage.substring(mIndex, index);
				checkPassage[i] = mItem;

				// The next segment starts just past the two-character separator.
				mIndex = index + PARAM_SPLIT.length();
			}
			checkPassage[splitIndexArr.length] = userPassage.substring(mIndex);
		}
		return checkPassage;
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.quiz_fillblank, this);
		mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
		mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
		mTvSign = (ImageView) findViewById(R.id.tv_sign);
	}

	private void refreshUI(String QuestionTitle) {
		// QuestionTitle 下划线被换为了＿
		int[] indexArr = StringUtil.getRepeatIndexs(QuestionTitle, PARAM_FLAG);
		String checkPassage[] = getText();

		StringBuffer buffer = new StringBuffer();
		int mLength = 0;

		for (int i = 0; i < indexArr.length; i++) {

			int index = indexArr[i];

			// This relies on setQuestionContentItemModel having called initUserPassage when there
			// were fewer segments than blanks.
			String mItemTxt = checkPassage[i];
			if (null == mItemTxt) {
				mItemTxt = "";
			}
			// An empty or space-only answer shows the marker again, so the blank stays visible and
			// tappable.
			if (mItemTxt.trim().equals("") || mItemTxt.trim().equals(" ")) {
				mItemTxt = PARAM_FLAG;
			}

			buffer.append(QuestionTitle.substring(mLength, index));
			// The href carries the marker's character offset in the title; the click handler below
			// uses the index that QuestionTextView passes back to pick an answer segment.
			buffer.append("<a href=" + index + " >" + mItemTxt + "</a>");

			// The scan resumes after the marker, which is three characters long.
			mLength = index + PARAM_FLAG.length();
		}
		buffer.append(QuestionTitle.substring(mLength));

		mTvQuestion.setText(buffer.toString());

		// The click listener is attached only in exam mode, so review mode is read-only.
		if (mIsExam) {
			mTvQuestion.setOnClickListener(new QuestionTextView.OnClickListener() {
				@Override
				public void onClickHref(String url, int index) {
					// 获取答案
					String checkstring[] = getText();
					String mItem = checkstring[index];
					// The full original title is passed along, so the dialog's confirm can rebuild
					// every link.
					showDialog(mQuestionTitle, index, mItem);
				}
			});
		}
		mTvQuestion.setText(buffer.toString());

	}

	/**
	 * 返回 被答案自动修改了状态的QuestionContentModel
	 * */
	@Override
	public QuestionContentModel getAnswer() {
		return mTarget;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_sign:
				// Tapping the mark button flips its selected state and the model's marked flag
				// together.
				if (mTvSign.isSelected()) {
					setSign(false);
				}
				else {
					setSign(true);
				}
				break;
		}
	}

	/**
	 * 发送用户答案已改变的广播
	 * */
	private void sendChangedBroadcast() {
		// Any receiver of CHANGED_USERANSWER is told that the answer or the mark changed.
		Intent intent = new Intent(BroadcastAction.CHANGED_USERANSWER);
		mContext.sendBroadcast(intent);
	}

	private void setSelectItem(int index, String str) {

		String checkedPassage[] = getText();
		// Only the chosen segment is replaced, trimmed; all segments are then merged with
		// PARAM_SPLIT and stored as the user passage.
		checkedPassage[index] = str.trim();
		mTarget.setUserPassage(StringUtil.mergeString(checkedPassage, PARAM_SPLIT));
		// The answered flag is recomputed from all segments, so clearing the last non-empty blank
		// makes the question unanswered again.
		mTarget.setIsUsered(getIsDone());

		sendChangedBroadcast();
	}

	private void setSign(boolean isSelect) {
		mTvSign.setSelected(isSelect);
		mTarget.setIsSigned(isSelect);

		sendChangedBroadcast();
	}

	/** 显示对话框，输入文字 */
	private void showDialog(final String content, final int position, String passage) {

		View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_blank_input, null);
		final EditText et_content = (EditText) view.findViewById(R.id.et_value);

		// The stored text goes through Html.fromHtml before it is shown for editing.
		et_content.setText(Html.fromHtml(passage));
		// When there is existing text, the cursor is placed at its end.
		if (passage.length() > 0 && !passage.trim().equals("") && !passage.trim().equals(" ")) {
			et_content.setSelection(et_content.getText().toString().length());
		}

		final Dialog dialog = new Dialog(mContext, R.style.style_dialog_info);

		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_sure:
						String selectItem = et_content.getText().toString().trim();
						// ASCII commas are stored as full-width commas.
						selectItem = selectItem.replace(",", "，");

						setSelectItem(position, selectItem);

						// The text is cleared and then rebuilt from the original title, so the new
						// answer appears in its link.
						mTvQuestion.setText("");
						refreshUI(content);

						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						break;
				}
			}
		};

		view.findViewById(R.id.btn_sure).setOnClickListener(listener);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		int[] screenPixels = DisplayUtil.getScreenPixels(mContext);
		// The window size is applied after show(), at 75% of the screen width; for example 1080 px
		// gives 810 px.
		lp.width = (int) (screenPixels[0] * 0.75);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
	}

	@Override
	public void setQuestionContentItemModel(QuestionContentItemModel mItemData, boolean mIsExam) {
		mTarget = mItemData.getContentModel();
		mQuestionTitle = mItemData.getTitle();
		this.mIsExam = mIsExam;
		// 根据 标题中下划线个数来判断
		mCount = StringUtil.getRepeatCount(mQuestionTitle, PARAM_FLAG);
		// 如果答案按分隔符分割后的数量小于 标题下划线数量 则重新生成
		String[] checkstring = getText();
		// When there are fewer stored segments than blanks, the passage is rebuilt for mCount
		// blanks so refreshUI can index every blank.
		if (checkstring.length < mCount) {

			mTarget.initUserPassage(mCount, PARAM_SPLIT);
		}
		refreshUI(mQuestionTitle);

		if (!this.mIsExam) {
			mTvSign.setVisibility(RelativeLayout.GONE);
			// Review mode passes type 4, so the answer panel shows the content model's passage as
			// the answer.
			mLayoutOption.addView(AnswerWidget.getPaperAnswerView(getContext(), mTarget, 4, mItemData.getStandardContent()));
		}
		else {
			// The answered flag is recomputed from the stored passage. setSign then reapplies the
			// stored mark to the button and the model, and it broadcasts even when nothing
			// changed.
			mTarget.setIsUsered(getIsDone());
			if (mTarget.getIsSigned()) {
				setSign(true);
			}
			else {
				setSign(false);
			}
			mTvSign.setVisibility(RelativeLayout.VISIBLE);
			mTvSign.setOnClickListener(this);
		}
	}
}
