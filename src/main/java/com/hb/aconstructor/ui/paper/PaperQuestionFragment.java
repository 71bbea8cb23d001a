/*
 * Fragment that shows one paper question: a header with the quiz name, total score and "n of
 * count", plus a body view chosen by question type. Data arrives through setTarget and the view
 * through onCreateView, and whichever runs second calls setValue, so either order works. setValue
 * builds a type-specific question view from the first item in the question's list and adds it to
 * the container below view_line.
 */
package com.hb.aconstructor.ui.paper;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.net.model.paper.QuestionContentItemModel;
import com.hb.aconstructor.net.model.paper.QuestionModel;
import com.hb.aconstructor.ui.BaseFragment;
import com.hb.ahjj.R;
import com.hb.common.android.util.Log;

public class PaperQuestionFragment extends BaseFragment {
	private QuestionModel mTarget;

	private int mIndex = 0;

	private int mCount;

	private boolean mIsExam;

	private String mPaperName;

	private int mTotalScore;

	// 内容
	private RelativeLayout mLayoutContainer;

	// 总题号
	private TextView mTvNO;

	// 试卷名
	private TextView mTvExamsummary;

	// 试题总分
	private TextView mTvTotalScore;

	@Override
	protected void onNetworkResult(int flag, Object obj) {

	}

	@Override
	public void onSelectedFragment(boolean isSelected) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fg_paperquestion, null);
		findControl(v);
		// setValue reads mTarget, so it runs here only if setTarget was already called.
		if (mTarget != null) {
			initControl();
		}
		// Once this flag is set, later setTarget calls render straight away instead of waiting for
		// the view.
		mIsCreaded = true;
		return v;
	}

	public void setTarget(QuestionModel target, int index, int count, String paperName, int totalScore, boolean isExam) {
		try {
			// Logs the model as JSON; a serialization failure is caught so that it cannot stop the
			// fields from being set.
			Log.e("", JSON.toJSONString(target));
		} catch (Exception e) {
			e.printStackTrace();
		}

		mTarget = target;
		mIndex = index;
		mCount = count;
		mPaperName = paperName;
		mTotalScore = totalScore;
		mIsExam = isExam;

		// Before onCreateView has run, the views are null, so rendering is left to onCreateView.
		if (mIsCreaded) {
			setValue();
			// 只有在创建完以后再修改数据
		}
	}

	private void addQuestionView(View questionView) {
		// The question body fills the container and sits below the view_line divider.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.view_line);
		questionView.setLayoutParams(layoutParams);
		mLayoutContainer.addView(questionView);
	}

	private void findControl(View convertView) {
		mTvExamsummary = (TextView) convertView.findViewById(R.id.tv_examsummary);
		mTvNO = (TextView) convertView.findViewById(R.id.tv_NO);
		mTvTotalScore = (TextView) convertView.findViewById(R.id.tv_totalScore);
		mLayoutContainer = (RelativeLayout) convertView.findViewById(R.id.layout_container);
	}

	private void initControl() {
		setValue();
	}

	private void setValue() {
		// Question
		mTvExamsummary.setText(mTarget.getConfig().getQuizTopName());
		mTvTotalScore.setText(getString(R.string.examlist_totalscore, mTotalScore));
		// mIndex is 0-based and shown 1-based; for example index 4 of 20 passes 5 and 20 into
		// examcore_no, and the result is rendered as HTML.
		mTvNO.setText(Html.fromHtml(getString(R.string.examcore_no, mIndex + 1, mCount)));

		// Type ids: 1 true/false, 2 single choice, 3 multiple choice, 4 blank, 5 reading, 6 case,
		// 7 composite; any other id adds no body view.
		switch (mTarget.getConfig().getQttId()) {
		// 判断
		case 1: {
			QuestionTrueFalseView questionTrueFalseView = new QuestionTrueFalseView(getActivity());
			// Each branch uses only the first entry of getList, cast to QuestionContentItemModel,
			// so the list must hold at least one such entry.
			questionTrueFalseView.setQuestionContentItemModel((QuestionContentItemModel) mTarget.getList().get(0), mIsExam);
			addQuestionView(questionTrueFalseView);
			break;
		}

		// 单选
		case 2: {
			QuestionSingleChoiceView questionSingleChoiceView = new QuestionSingleChoiceView(getActivity());
			questionSingleChoiceView.setQuestionContentItemModel((QuestionContentItemModel) mTarget.getList().get(0), mIsExam);
			addQuestionView(questionSingleChoiceView);
			break;
		}

		// 多选
		case 3: {
			QuestionMultipleChoiceView questionMultipleChoiceView = new QuestionMultipleChoiceView(getActivity());
			questionMultipleChoiceView.setQuestionContentItemModel((QuestionContentItemModel) mTarget.getList().get(0), mIsExam);
			addQuestionView(questionMultipleChoiceView);
			break;
		}

		// 填空
		case 4: {
			QuestionBlankView questionBlankView = new QuestionBlankView(getActivity());
			questionBlankView.setQuestionContentItemModel((QuestionContentItemModel) mTarget.getList().get(0), mIsExam);
			addQuestionView(questionBlankView);
			break;
		}
		// 阅读
		// 案例
		case 5:
		// Reading and case questions share the subjective view.
		case 6: {
			QuestionSubjectiveView questionSubjectiveView = new QuestionSubjectiveView(getActivity());
			questionSubjectiveView.setQuestionContentItemModel((QuestionContentItemModel) mTarget.getList().get(0), mIsExam);
			addQuestionView(questionSubjectiveView);
			break;
		}
		// 组合题
		case 7: {
			QuestionParentChildView questionParentChildView = new QuestionParentChildView(getActivity());
			questionParentChildView.setQuestionContentItemModel((QuestionContentItemModel) mTarget.getList().get(0), mIsExam);
			addQuestionView(questionParentChildView);
			break;
		}
		default:
			break;
		}

	}
}
