/*
 * Renders a true/false question. initControl fills in the type label and question text from the
 * model, adds two QuestionRadioButtons with ids 0 and 1, and has the group listener store the
 * chosen id as the model's answer value. isRight compares that value with the one derived from the
 * model's isCorrect flag. An answer of -1 marks an unanswered question and never matches.
 */
package com.hb.studycontrol.ui.antifakeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.hb.common.android.util.Log;
import com.hb.common.android.view.widget.QuestionTextView;
import com.hb.studycontrol.R;

/**
 * 判断题
 *
 */
public class StudyJudgmentQuestionView extends StudyBaseHomeWorkQuestion implements View.OnClickListener{

	private View view;
	//title
	private QuestionTextView tvJudgmentQuestionTitle;
	//content
	private QuestionTextView tvJudgmentQuestionContent;
	//选项
	private RadioGroup rgJudgmentQuestionItems;
	
	public StudyJudgmentQuestionView(Context context) {
		super(context);
		initView(context);
	}
	
	public StudyJudgmentQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void initView(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.study_judgment_question, this);
		findControl(view);
	}
	
	public void findControl(View view) {
		tvJudgmentQuestionTitle = (QuestionTextView)view.findViewById(R.id.tv_judgment_question_title);
		tvJudgmentQuestionContent = (QuestionTextView)view.findViewById(R.id.tv_judgment_question_content);
		rgJudgmentQuestionItems = (RadioGroup)view.findViewById(R.id.rg_judgment_question_items);
		
	}
	
	@Override
	public void initControl() {
		// Removes buttons left by an earlier call; clearCheck resets the group's checked id
		// because the new buttons reuse ids 0 and 1.
		if(rgJudgmentQuestionItems.getChildCount() != 0) {
			rgJudgmentQuestionItems.removeAllViews();
			rgJudgmentQuestionItems.clearCheck();
		}
		if(mHomeWorkContentModel != null) {
			// -1 means no choice yet, so isRight returns false until a button is picked.
			mHomeWorkContentModel.setAnswerContentBool(-1);
			tvJudgmentQuestionTitle.setText(getQuestionTypeName(mHomeWorkContentModel.getWorkType()));
			tvJudgmentQuestionContent.setText(mHomeWorkContentModel.getQtTitle());
			
			//正确
			QuestionRadioButton rbTrue = new QuestionRadioButton(mContext);
			rbTrue.setLayoutParams(getRadioButtonParams(rbTrue));
			// Button ids double as the stored answer values: 0 for the first button, 1 for the
			// second.
			rbTrue.setId(0);
			rbTrue.setText(mContext.getResources().getString(R.string.question_true));
			rbTrue.setTextColor(mContext.getResources().getColor(R.color.yahei));
			rgJudgmentQuestionItems.addView(rbTrue, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			//错误
			QuestionRadioButton rbFalse = new QuestionRadioButton(mContext);
			rbFalse.setLayoutParams(getRadioButtonParams(rbFalse));
			rbFalse.setId(1);
			rbFalse.setText(mContext.getResources().getString(R.string.question_false));
			rbFalse.setTextColor(mContext.getResources().getColor(R.color.yahei));
			rgJudgmentQuestionItems.addView(rbFalse, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			rgJudgmentQuestionItems.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(mHomeWorkContentModel != null) {
						switch (checkedId) {
						case 0:
							mHomeWorkContentModel.setAnswerContentBool(0);
							break;
						case 1:
							mHomeWorkContentModel.setAnswerContentBool(1);
							break;
						// Any other id, such as -1 after clearCheck, leaves the stored answer
						// untouched.
						default:
							break;
						}
					}
				}
			});
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public boolean isRight() {
		if(mHomeWorkContentModel != null) {
			// isCorrect() true expects answer 0 (the first button) and false expects 1; for
			// example, isCorrect() false with answer 1 returns true.
			int correctBool = 0;
			if(mHomeWorkContentModel.isCorrect()){
				correctBool = 0;
			}else {
				correctBool = 1;
			}
			Log.d("StudyJudgmentQuestionView", "isCorrect():" + correctBool);
			if(mHomeWorkContentModel.getAnswerContentBool() == correctBool) {
				return true;
			}			
		}
		return false;
	}
	
}
