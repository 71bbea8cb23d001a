/*
 * Renders one true/false homework question and keeps its answer in the shared content model. The
 * constructors inflate the layout and bind the controls. initControl needs mHomeWorkContentModel
 * and mWorkType already set; it fills the title, body and comment, adds the two answer buttons,
 * restores any stored answer and, unless the work type is 3, listens for changes. saveDataToDB
 * later packs the model, including the chosen answer, into a database row.
 */
package com.hb.aconstructor.ui.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.sqlite.model.DBHomeWorkContent;
import com.hb.ahjj.R;
import com.hb.common.android.view.widget.QuestionTextView;

/**
 * <pre>
 *
 * 类说明: 判断题试题类
 *
 * </pre>
 */
public class JudgmentQuestionView extends BaseHomeWorkQuestion {

	private QuestionTextView tvJudgmentQuestionTitle;
	private QuestionTextView tvJudgmentQuestionContent;
	private RadioGroup rgJudgmentQuestionItems;
	private QuestionEditText etComment;

	/**
	 * Every constructor inflates the layout right after the superclass call, so the control fields
	 * are bound before initControl can run.
	 */
	public JudgmentQuestionView(Context context) {
		super(context);
		initView(context);
	}

	public JudgmentQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public JudgmentQuestionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void findControl(View view) {
		tvJudgmentQuestionTitle = (QuestionTextView) view.findViewById(R.id.tv_judgment_question_title);
		tvJudgmentQuestionContent = (QuestionTextView) view.findViewById(R.id.tv_judgment_question_content);
		rgJudgmentQuestionItems = (RadioGroup) view.findViewById(R.id.rg_judgment_question_items);
		etComment = (QuestionEditText) view.findViewById(R.id.et_judgment_comment);
	}

	@Override
	public void initControl() {
		// Without a content model nothing is filled in and no answer buttons are added.
		if (mHomeWorkContentModel == null) {
			return;
		}

		//评语只在作业类型为3或4时显示
		if (mWorkType != 3 && mWorkType != 4
				&&etComment.getVisibility() == View.VISIBLE) {
			// This only hides the box. No line here shows it again, so for work types 3 and 4 it
			// keeps whatever visibility it already has.
			etComment.setVisibility(View.GONE);
		}

		// Passing a String picks QuestionEditText.setText(String), which turns &lt; and &gt; back
		// into angle brackets and renders the result as HTML. The text is set even when the box is
		// hidden.
		etComment.setText("<font color='#333333'><b>评语:</b></font><font color='#777777'>"+mHomeWorkContentModel.getComment()+"</font></font>");

		// For index 3 the title reads "3、[type name][score]".
		tvJudgmentQuestionTitle.setText(getHomeWorkIndex() + "、[" + getQuestionTypeName(mHomeWorkContentModel.getWorkType())
				+ "][" + mHomeWorkContentModel.getScore() + "]");
		tvJudgmentQuestionContent.setText(mHomeWorkContentModel.getQtTitle());

		// The true button gets id 0 and the false button id 1. The listener below maps these ids
		// straight onto answerContentBool, and the switch reads the buttons back by child position
		// 0 and 1.
		RadioButton rbJudgmentQuestionItemTrue = new RadioButton(mContext);
		RadioGroup.LayoutParams deParams = getRadioButtonParams(rbJudgmentQuestionItemTrue);
		rbJudgmentQuestionItemTrue.setId(0);
		rbJudgmentQuestionItemTrue.setText(mContext.getResources().getString(R.string.question_true));
		rgJudgmentQuestionItems.addView(rbJudgmentQuestionItemTrue, deParams);
		RadioButton rbJudgmentQuestionItemFalse = new RadioButton(mContext);
		deParams = getRadioButtonParams(rbJudgmentQuestionItemFalse);
		rbJudgmentQuestionItemFalse.setId(1);
		rbJudgmentQuestionItemFalse.setText(mContext.getResources().getString(R.string.question_false));
		rgJudgmentQuestionItems.addView(rbJudgmentQuestionItemFalse, deParams);

		// answerContentBool holds -1 for no answer, 0 for true and 1 for false. The buttons are
		// checked before any listener is attached, so restoring the saved state does not write
		// back into the model. Either saved answer marks the answer card as answered.
		switch (mHomeWorkContentModel.getAnswerContentBool()) {
		case -1:
			((RadioButton) rgJudgmentQuestionItems.getChildAt(0)).setChecked(false); //true
			((RadioButton) rgJudgmentQuestionItems.getChildAt(1)).setChecked(false); //false
			break;

		case 0:
			((RadioButton) rgJudgmentQuestionItems.getChildAt(0)).setChecked(true); //true
			mHomeWorkAnswerCardModel.setAnswer(true);
			((RadioButton) rgJudgmentQuestionItems.getChildAt(1)).setChecked(false); //false
			break;

		case 1:
			((RadioButton) rgJudgmentQuestionItems.getChildAt(0)).setChecked(false); //true
			((RadioButton) rgJudgmentQuestionItems.getChildAt(1)).setChecked(true); //false
			mHomeWorkAnswerCardModel.setAnswer(true);
			break;

		}

		// Work type 3 is view-only: the buttons stay visible but cannot be clicked.
		if (mWorkType != 3) {
			rgJudgmentQuestionItems.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (mHomeWorkContentModel == null) {
						return;
					}
					// Any id other than 0 is stored as false.
					if (checkedId == 0) {
						mHomeWorkContentModel.setAnswerContentBool(0);
					} else {
						mHomeWorkContentModel.setAnswerContentBool(1);
					}
					mHomeWorkAnswerCardModel.setAnswer(true);
				}

			});
		} else {
			((RadioButton) rgJudgmentQuestionItems.getChildAt(0)).setClickable(false);
			((RadioButton) rgJudgmentQuestionItems.getChildAt(1)).setClickable(false);
			// In view-only mode the card is marked answered even when no answer was stored.
			mHomeWorkAnswerCardModel.setAnswer(true);
		}
	}

	public void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.judgment_question, this);
		findControl(view);
	}

	/***
	 * 
	 * 功能说明:保存答案到本地
	 * 
	 */
	@Override
	public void saveDataToDB() {
		DBHomeWorkContent homeWorkContent = new DBHomeWorkContent();

		homeWorkContent.setQuestionNo(getHomeWorkIndex());
		homeWorkContent.setClassId(HBAConstructorEngine.getInstance().getCurrentClass().getId());
		homeWorkContent.setUserId(HBAConstructorEngine.getUserId());
		// A missing work id is stored as an empty string.
		homeWorkContent.setWorkId(mWorkId == null ? "" : mWorkId);
		homeWorkContent.setQuestionId(mHomeWorkContentModel.getQtId());

		// The whole content model, including answerContentBool, is serialized into one field, so
		// the answer travels with the question data.
		homeWorkContent.setQuestionContent(formatJson(mHomeWorkContentModel));

		saveHomeWorkContentModel(homeWorkContent);
	}
}
