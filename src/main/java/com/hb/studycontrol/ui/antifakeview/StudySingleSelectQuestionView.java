/*
 * Renders a single-choice question. initControl shows the type label and question text, adds one
 * QuestionRadioButton per option with the option's index as its id, and resets every option's
 * selected flag. The group listener then marks the checked index as the only selected option.
 * isRight reports whether a selected option is flagged correct.
 */
package com.hb.studycontrol.ui.antifakeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.hb.common.android.view.widget.QuestionTextView;
import com.hb.studycontrol.R;
import com.hb.aconstructor.net.model.homework.HomeWorkContentOptionModel;

import java.util.List;

/**
 * 单选题
 *
 */
public class StudySingleSelectQuestionView extends StudyBaseHomeWorkQuestion {
	
	//title
	private QuestionTextView tvSingleQuestionTitle;
	//content
	private QuestionTextView tvSingleQuestionContent;
	//选项
	private RadioGroup rgSingleQuestionItems;
	
	public StudySingleSelectQuestionView(Context context) {
		super(context);
		initView(context);
	}
	
	public StudySingleSelectQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void initView(Context context) {
		findControl(LayoutInflater.from(context).inflate(R.layout.study_single_select_question, this));
	}
	
	public void findControl(View view) {
		tvSingleQuestionTitle = (QuestionTextView)view.findViewById(R.id.tv_single_question_title);
		tvSingleQuestionContent = (QuestionTextView)view.findViewById(R.id.tv_single_question_content);
		rgSingleQuestionItems = (RadioGroup)view.findViewById(R.id.rg_single_question_items);
		
	}

	@Override
	public void initControl() {
		// Removes buttons from any earlier call so options are not added twice.
		if(rgSingleQuestionItems.getChildCount() != 0) {
			rgSingleQuestionItems.removeAllViews();
			rgSingleQuestionItems.clearCheck();
		}
		if(mHomeWorkContentModel != null) {
			tvSingleQuestionTitle.setText(getQuestionTypeName(mHomeWorkContentModel.getWorkType()));
			tvSingleQuestionContent.setText(mHomeWorkContentModel.getQtTitle());
			
			List<HomeWorkContentOptionModel> list = mHomeWorkContentModel.getOptionsJson();
			for (int i = 0; i < list.size(); i++) {
				HomeWorkContentOptionModel item = list.get(i);
				QuestionRadioButton rb = new QuestionRadioButton(mContext);
				rb.setLayoutParams(getRadioButtonParams(rb));
				// Using the index as the id lets the listener map checkedId straight back to the
				// option list.
				rb.setId(i);
				// Letter prefix from the index: 0 gives "(A)", 2 gives "(C)".
				rb.setText("(" + (char)(i + 65) + ")" + item.getOptionsName());
				rb.setTextColor(mContext.getResources().getColor(R.color.yahei));
				rgSingleQuestionItems.addView(rb, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Clears stale selections so isRight reflects only choices made after this
				// rebuild.
				mHomeWorkContentModel.getOptionsJson().get(i).setSelected(false);
			}
			
			rgSingleQuestionItems.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(mHomeWorkContentModel != null) {
						List<HomeWorkContentOptionModel> list = mHomeWorkContentModel.getOptionsJson();
						for (int i = 0; i < list.size(); i++) {
							// A checkedId of -1, as after clearCheck, matches no index, so every
							// option is marked unselected.
							if (checkedId != i) {
								mHomeWorkContentModel.getOptionsJson().get(i).setSelected(false);
							} else {
								mHomeWorkContentModel.getOptionsJson().get(i).setSelected(true);
							}
						}
					}
				}
			});
		}
	}
	
	@Override
	public boolean isRight() {
		if(mHomeWorkContentModel != null) {
			List<HomeWorkContentOptionModel> list = mHomeWorkContentModel.getOptionsJson();
			// Returns true at the first option that is both selected and correct; with nothing
			// selected the result is false.
			for (int i = 0; i < list.size(); i++) {
				if (mHomeWorkContentModel.getOptionsJson().get(i).isSelected()) {
					if(mHomeWorkContentModel.getOptionsJson().get(i).isCorrect()){
						return true;
					}
				}
			}
		}
		return false;
	}
	
}
