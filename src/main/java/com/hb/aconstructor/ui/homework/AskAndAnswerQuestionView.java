/*
 * Renders an open-answer question with an editable answer box and keeps the shared models in step
 * with it. Construction inflates the layout and looks up the controls. initControl must run only
 * after the content model, answer-card model and work type are set, because it reads all three to
 * fill the title, question, comment and any saved answer. A text watcher marks the card answered
 * and copies typed text into the content model after one second. For types 3 and 4 an icon toggles
 * the box between that answer and the model's getContent text, and saveDataToDB serializes the
 * content model into a database row.
 */
package com.hb.aconstructor.ui.homework;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.sqlite.model.DBHomeWorkContent;
import com.hb.ahjj.R;
import com.hb.common.android.util.Log;
import com.hb.common.android.view.widget.QuestionTextView;

/**
 * 问答题
 */
public class AskAndAnswerQuestionView extends BaseHomeWorkQuestion{
	private QuestionTextView tvAskAndAnswerQuestionTitle;
	private QuestionTextView tvAskAndAnswerQuestionContent;
	private QuestionEditText etUserAnswer;
	private ImageView ivAnswerChange;
	private QuestionEditText etComment;
	private boolean isStandard = false;
	private String myAnswerStr;

	public AskAndAnswerQuestionView(Context context) {
		super(context);
		initView(context);
	}

	public AskAndAnswerQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AskAndAnswerQuestionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void findControl(View inflateView) {

		tvAskAndAnswerQuestionTitle = (QuestionTextView) inflateView.findViewById(R.id.tv_askandanswer_question_title);
		tvAskAndAnswerQuestionContent = (QuestionTextView) inflateView.findViewById(R.id.tv_askandanswer_question_content);
		etUserAnswer = (QuestionEditText) inflateView.findViewById(R.id.et_askandanswer_answer);
		ivAnswerChange = (ImageView) inflateView.findViewById(R.id.iv_askandanswer_change);
		etComment = (QuestionEditText) inflateView.findViewById(R.id.et_askandanswer_comment);
	}

	@Override
	public void initControl() {
		// Outside types 3 and 4, the comment box and the toggle icon are hidden. In both the icon
		// switches the answer box's text; in type 3 the box starts disabled.
		if(mWorkType!=3&&mWorkType!=4){
			if(etComment.getVisibility()==View.VISIBLE){
				etComment.setVisibility(View.GONE);
			}
			if(mWorkType!=3){
				ivAnswerChange.setVisibility(View.GONE);
			}
		} else if(mWorkType==3||mWorkType==4){
			if(mWorkType==3){
				etUserAnswer.setEnabled(false);
			}
			ivAnswerChange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isStandard true means the box currently shows getContent read-only; the
					// click restores the stored answer string and reopens editing.
					if(isStandard){
						Log.e("mHomeWorkContentModel.getAnswerContentString()","mHomeWorkContentModel.getAnswerContentString():"+mHomeWorkContentModel.getAnswerContentString());
						etUserAnswer.setText(mHomeWorkContentModel.getAnswerContentString());
						ivAnswerChange.setBackgroundResource(R.drawable.answer_standard);
						etUserAnswer.setEnabled(true);
						isStandard=false;
					}else{
						// Stores the latest typed text now, because a delayed write still pending
						// from the last keystroke will find isStandard true and skip.
						if(myAnswerStr!=null){
							mHomeWorkContentModel.setAnswerContentString(myAnswerStr);
						}
						etUserAnswer.setText(mHomeWorkContentModel.getContent());
						ivAnswerChange.setBackgroundResource(R.drawable.answer_my);
						etUserAnswer.setEnabled(false);
						isStandard=true;
					}

				}
			});
		}
		// The label and comment are wrapped in font markup; a null comment is concatenated as the
		// text null.
		etComment.setText("<font color='#333333'><b>评语:</b></font><font color='#777777'>"+mHomeWorkContentModel.getComment()+"</font></font>");

		// For index 2, model work type 5 and score 10 this shows 2、[问答][10].
		tvAskAndAnswerQuestionTitle.setText(getHomeWorkIndex() + "、["+getQuestionTypeName(mHomeWorkContentModel.getWorkType())+"]["+mHomeWorkContentModel.getScore()+"]");
		tvAskAndAnswerQuestionContent.setText(mHomeWorkContentModel.getQtTitle());
		// The box is prefilled before the watcher below is added, so loading a saved answer does
		// not itself trigger the delayed write.
		if((mHomeWorkContentModel.getAnswerContentString() != null)
				&&!"".equals(mHomeWorkContentModel.getAnswerContentString())){
			etUserAnswer.setText((CharSequence) mHomeWorkContentModel.getAnswerContentString());
			mHomeWorkAnswerCardModel.setAnswer(true);
		}
		etUserAnswer.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Type 3 keeps the box disabled, so any change there, such as one made by the
				// toggle, only marks the card answered.
				if(mWorkType!=3){
					if("".equals(s.toString())){
						mHomeWorkAnswerCardModel.setAnswer(false);
					}else{
						mHomeWorkAnswerCardModel.setAnswer(true);
					}
					myAnswerStr = s.toString();

					// Runnables are not cancelled, and each reads myAnswerStr when it runs, so a
					// burst of keystrokes ends with the latest text written.
					etUserAnswer.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(!isStandard) {
								mHomeWorkContentModel.setAnswerContentString(myAnswerStr);
							}
						}
					},1000);
				}else{
					mHomeWorkAnswerCardModel.setAnswer(true);
				}
			}
		});

	}


	public void initView(Context context) {
		LayoutInflater factory = LayoutInflater.from(context);
		View inflateView = factory.inflate(R.layout.askandanswer_question, this);

		findControl(inflateView);
	}


	@Override
	public void saveDataToDB() {
		// The row is keyed by question number, current class, user, work id (null becomes empty)
		// and question id, and it carries the whole model as JSON.
		DBHomeWorkContent dbHomeWorkContent = new DBHomeWorkContent();
		dbHomeWorkContent.setQuestionNo(getHomeWorkIndex());
		dbHomeWorkContent.setClassId(HBAConstructorEngine.getInstance().getCurrentClass().getId());
		dbHomeWorkContent.setUserId(HBAConstructorEngine.getUserId());
		dbHomeWorkContent.setWorkId(mWorkId==null?"":mWorkId);
		dbHomeWorkContent.setQuestionId(mHomeWorkContentModel.getQtId());
		dbHomeWorkContent.setQuestionContent(formatJson(mHomeWorkContentModel));
		saveHomeWorkContentModel(dbHomeWorkContent);
	}


}
