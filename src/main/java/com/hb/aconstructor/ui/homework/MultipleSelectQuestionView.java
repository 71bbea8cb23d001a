/*
 * Renders one multiple-choice homework question as a list of check boxes and mirrors each box into
 * the selected flag of its option in the content model. After the constructors inflate and bind
 * the layout, initControl fills the texts and builds one box per option. The shared answer card
 * stays answered while at least one option is selected. saveDataToDB then serializes the whole
 * model, selections included, into a database row.
 */
package com.hb.aconstructor.ui.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.model.homework.HomeWorkContentOptionModel;
import com.hb.aconstructor.sqlite.model.DBHomeWorkContent;
import com.hb.ahjj.R;
import com.hb.common.android.view.widget.QuestionTextView;

import java.util.List;

/**
 * <pre>
 *
 * 类说明: 多选试题类
 *
 * </pre>
 */
public class MultipleSelectQuestionView extends BaseHomeWorkQuestion {

	private QuestionTextView tvMultipleQuestionTitle;
	private QuestionTextView tvMultipleQuestionContent;
	private RadioGroup rgMultipleQuestionItems;
	private QuestionEditText etComment;

	public MultipleSelectQuestionView(Context context) {
		super(context);
		initView(context);
	}

	public MultipleSelectQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MultipleSelectQuestionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private int index = 0;

	public void findControl(View view) {
		tvMultipleQuestionTitle = (QuestionTextView) view.findViewById(R.id.tv_multiple_question_title);
		tvMultipleQuestionContent = (QuestionTextView) view.findViewById(R.id.tv_multiple_question_content);
		rgMultipleQuestionItems = (RadioGroup) view.findViewById(R.id.rg_multiple_question_items);
		etComment = (QuestionEditText) view.findViewById(R.id.et_multiple_comment);
	}

	@Override
	public void initControl() {
		// Without a content model no options are built.
		if (mHomeWorkContentModel == null) {
			return;
		}

		//评语只在作业类型为3或4时显示
		if (mWorkType != 3 && mWorkType != 4
				&&etComment.getVisibility() == View.VISIBLE) {
			etComment.setVisibility(View.GONE);
		}

		// The String overload of QuestionEditText renders this as HTML.
		etComment.setText("<font color='#333333'><b>评语:</b></font><font color='#777777'>"+mHomeWorkContentModel.getComment()+"</font></font>");

		tvMultipleQuestionTitle.setText(getHomeWorkIndex() + "、[" + getQuestionTypeName(mHomeWorkContentModel.getWorkType())
				+ "][" + mHomeWorkContentModel.getScore() + "]");
		tvMultipleQuestionContent.setText(mHomeWorkContentModel.getQtTitle());

		// getOptionsJson() must not be null here. An empty list yields a question with no boxes.
		List<HomeWorkContentOptionModel> optionsJsonList = mHomeWorkContentModel.getOptionsJson();
		for (int i = 0; i < optionsJsonList.size(); i++) {
			HomeWorkContentOptionModel homeWorkContentOptionModel = optionsJsonList.get(i);
			QuestionCheckBox cb = new QuestionCheckBox(mContext);
			// The box id is the option's list index. The listener reads it back through getId() to
			// find which option to update.
			cb.setId(i);
			RadioGroup.LayoutParams params = getCheckBoxParams(cb);
			// The box is checked before its listener is attached, so loading saved selections does
			// not fire it.
			cb.setChecked(mHomeWorkContentModel.getOptionsJson().get(i).isSelected());

			// Any option that is already selected marks the answer card as answered.
			if (mHomeWorkContentModel.getOptionsJson().get(i).isSelected()) {
				mHomeWorkAnswerCardModel.setAnswer(mHomeWorkContentModel.getOptionsJson().get(i).isSelected());
			}

			if (mWorkType != 3) {
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						int index = buttonView.getId();

						if (mHomeWorkContentModel == null) {
							return;
						}
						// Checking only needs to set the flag. Unchecking must rescan every
						// option, because the card stays answered while any other option is still
						// selected.
						if (isChecked) {
							mHomeWorkContentModel.getOptionsJson().get(index).setSelected(true);
							mHomeWorkAnswerCardModel.setAnswer(true);
						} else {
							mHomeWorkContentModel.getOptionsJson().get(index).setSelected(false);
							boolean anySelected = false;
							for (HomeWorkContentOptionModel option : mHomeWorkContentModel.getOptionsJson()) {
								if (option.isSelected()) {
									anySelected = true;
									break;
								}
							}
							mHomeWorkAnswerCardModel.setAnswer(anySelected);
						}
					}
				});
			} else {
				// In view-only mode the card is marked answered and each box is made unclickable.
				mHomeWorkAnswerCardModel.setAnswer(true);
				cb.setClickable(false);
			}

			// 选项序号 A、B、C...
			int itemIndex = 65 + i;
			// 65 is the char code of 'A', so option 0 is labelled "(A)" and option 2 "(C)".
			cb.setText("(" + (char)itemIndex + ")" + homeWorkContentOptionModel.getOptionsName());
			// These are CheckBoxes, not RadioButtons, so the RadioGroup does not make them
			// exclusive and several can be checked at once.
			rgMultipleQuestionItems.addView(cb, params);
		}
	}

	public void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.multiple_select_question, this);
		findControl(view);
	}

	@Override
	public void saveDataToDB() {
		DBHomeWorkContent homeWorkContent = new DBHomeWorkContent();

		homeWorkContent.setQuestionNo(getHomeWorkIndex());
		homeWorkContent.setClassId(HBAConstructorEngine.getInstance().getCurrentClass().getId());
		homeWorkContent.setUserId(HBAConstructorEngine.getUserId());
		// A missing work id is stored as an empty string.
		homeWorkContent.setWorkId(mWorkId == null ? "" : mWorkId);
		homeWorkContent.setQuestionId(mHomeWorkContentModel.getQtId());

		// 将整个Content Json化
		homeWorkContent.setQuestionContent(formatJson(mHomeWorkContentModel));
		saveHomeWorkContentModel(homeWorkContent);
	}
}
