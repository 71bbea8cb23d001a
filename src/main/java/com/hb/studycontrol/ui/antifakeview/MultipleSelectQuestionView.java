/*
 * Multiple-choice question view. It inflates its layout once. Each initControl call rebuilds one
 * checkbox per option of the current model. Every check change is written into that option's
 * selected flag, so the model holds the answer. isRight compares every option's correct flag with
 * its selected flag. Because the selection lives in the model, rebuilding the checkboxes restores
 * earlier choices.
 */
package com.hb.studycontrol.ui.antifakeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.hb.common.android.view.widget.QuestionTextView;
import com.hb.studycontrol.R;
import com.hb.aconstructor.net.model.homework.HomeWorkContentOptionModel;

import java.util.List;

public class MultipleSelectQuestionView extends StudyBaseHomeWorkQuestion{
	private RadioGroup rgMultipleQuestionItems;
	private QuestionTextView tvMultipleQuestionTitle;
	private QuestionTextView tvMultipleQuestionContent;
	private EditText etComment;

	public MultipleSelectQuestionView(Context context) {
		super(context);
		initView(context);
	}

	public MultipleSelectQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void findControl(View rootView) {
		tvMultipleQuestionTitle = (QuestionTextView) rootView.findViewById(R.id.tv_multiple_question_title);
		tvMultipleQuestionContent = (QuestionTextView) rootView.findViewById(R.id.tv_multiple_question_content);
		rgMultipleQuestionItems = (RadioGroup) rootView.findViewById(R.id.rg_multiple_question_items);
	}

	@Override
	public boolean isRight() {
		// With no model, the answer counts as wrong.
		if(mHomeWorkContentModel == null) return false;
		List<HomeWorkContentOptionModel> optionList = mHomeWorkContentModel.getOptionsJson();
		// The answer is right only when the selected set equals the correct set exactly. Example:
		// with A and C correct, choosing A and C returns true. Choosing A alone fails at C, and
		// choosing A, B and C fails at B. An empty option list returns true.
		for (int i = 0; i < optionList.size(); i++) {
			if(mHomeWorkContentModel.getOptionsJson().get(i).isCorrect()){
				if(!mHomeWorkContentModel.getOptionsJson().get(i).isSelected()){
					return false;
				}
			}else{
				if(mHomeWorkContentModel.getOptionsJson().get(i).isSelected()){
					return false;
				}
			}
		}
		return true;
	}

	public void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.study_multiple_select_question, this);
		findControl(rootView);
	}

	@Override
	public void initControl() {
		// The view is reused across questions, so the previous question's checkboxes are removed
		// before new ones are added.
		if(rgMultipleQuestionItems.getChildCount() != 0){
			rgMultipleQuestionItems.removeAllViews();
			rgMultipleQuestionItems.clearCheck();
		}
		if(mHomeWorkContentModel != null){
			tvMultipleQuestionTitle.setText(getQuestionTypeName(mHomeWorkContentModel.getWorkType()));
			tvMultipleQuestionContent.setText(mHomeWorkContentModel.getQtTitle());
			List<HomeWorkContentOptionModel> optionModelList = mHomeWorkContentModel.getOptionsJson();
			for(int i = 0; i < optionModelList.size(); i++){
				HomeWorkContentOptionModel optionModel = optionModelList.get(i);
				QuestionCheckBox questionCheckBox = new QuestionCheckBox(mContext);
				// Each checkbox's id is its option index, which lets the listener find the
				// matching option through getId.
				questionCheckBox.setId(i);
				RadioGroup.LayoutParams params = getCheckBoxParams(questionCheckBox);
				boolean sel = mHomeWorkContentModel.getOptionsJson().get(i).isSelected();
				// The checked state is restored before the listener is attached, so restoring it
				// does not fire a write back into the model.
				questionCheckBox.setChecked(sel);
				questionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						int id = buttonView.getId();
						if(mHomeWorkContentModel != null){
							if (!isChecked) {
								mHomeWorkContentModel.getOptionsJson().get(id)
										.setSelected(false);
							} else {
								mHomeWorkContentModel.getOptionsJson().get(id)
										.setSelected(true);
							}
						}
					}
				});
				// 65 is the character code of 'A', so index 0 gives "(A)" and the third option
				// gives "(C)" followed by its name.
				questionCheckBox.setText("("+((char)(i + 65))+")" + optionModel.getOptionsName());
				questionCheckBox.setTextColor(mContext.getResources().getColor(R.color.yahei));
				rgMultipleQuestionItems.addView(questionCheckBox, params);
			}

		}
	
		
	}


}
