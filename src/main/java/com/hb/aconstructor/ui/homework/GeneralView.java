/*
 * Shows a homework overview panel built on the popup base view: the constructor passes the data to
 * the base class, then init inflates view_homework_general into this view and findControl binds
 * it. findControl wires the close icon to mClosePopupWindowListener. When mT is present, it writes
 * submit time, correction state, scores, grade, corrector, correction time and comment, most of
 * them parsed as HTML.
 */
package com.hb.aconstructor.ui.homework;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.aconstructor.net.model.homework.GetHomeWorkGeneralResultData;
import com.hb.ahjj.R;

/**
 *	作业概况
 *
 */
public class GeneralView extends PopupWindowView<GetHomeWorkGeneralResultData>{
	private GetHomeWorkGeneralResultData mData;
	public interface OnPopupWindowStatusChangeListener {
		public void onShow();
		public void onDimiss();
	}
	
	public GeneralView(Context context, GetHomeWorkGeneralResultData data) {
		super(context, data);
		
		// Inflation and binding happen once, here, so a later change to the data is not shown
		// unless findControl runs again.
		init(context);
	}
	
	@Override
	public void findControl(View view) {
		TextView homeworkSumbitTime = (TextView) findViewById(R.id.homework_sumbit_time);
		TextView homeworkCorrect = (TextView) findViewById(R.id.homework_correct);
		TextView homeworkTotalScore = (TextView) findViewById(R.id.homework_total_score);
		TextView workGtade = (TextView)findViewById(R.id.homework_grade);
		TextView homeworkScore = (TextView) findViewById(R.id.homework_score);
		TextView homeworkCorrectPeople = (TextView) findViewById(R.id.homework_correct_people);
		TextView homeworkCorrectTime = (TextView) findViewById(R.id.homework_correct_time);
		TextView homeworkComment = (TextView) findViewById(R.id.homework_comment);
		ImageView ivClose =(ImageView) findViewById(R.id.iv_close);

		ivClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing is left to whoever set the listener; with none set, the tap does
				// nothing.
				if(mClosePopupWindowListener != null)
					mClosePopupWindowListener.close();
			}
		});

		// When mT is null, every view keeps the layout's own text.
		if(mT != null){
			homeworkSumbitTime.setText(Html.fromHtml(mT.getSumbitTime()));
			// Correction state is shown as one of two string resources, not as the raw boolean.
			homeworkCorrect.setText(Html.fromHtml(mT.isCorrect() ? getResources().getString(R.string.homework_correct) : getResources().getString(R.string.homework_uncorrect))); 
			homeworkTotalScore.setText(Html.fromHtml(mT.getTotalScore()+""));
			// An empty grade hides the grade view with INVISIBLE, so it still keeps its space in
			// the layout.
			if(mT.getWorkGrade().equals("")){
				workGtade.setVisibility(View.INVISIBLE);
			}else{
				workGtade.setText(Html.fromHtml(mT.getWorkGrade()));
				workGtade.setVisibility(View.VISIBLE);
			}
			
			homeworkScore.setText(Html.fromHtml(mT.getGetScore()+""));
			// The corrector is set as plain text, while the other fields go through Html.fromHtml.
			homeworkCorrectPeople.setText(mT.getCorrectPeople());
			homeworkCorrectTime.setText(Html.fromHtml(mT.getCorrectTime()));
			homeworkComment.setText(Html.fromHtml(mT.getComment()));
		}
	}
	
	public void init(Context mContext) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.view_homework_general, this);
		findControl(view);
	}
}
