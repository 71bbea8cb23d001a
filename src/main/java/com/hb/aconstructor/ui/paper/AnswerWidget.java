/*
 * Builds the standard-answer panel shown under a question in review mode. It inflates answerwidget
 * and fills the answer line with text chosen by question type. The analysis line is filled only
 * when a reference text is given.
 */
package com.hb.aconstructor.ui.paper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hb.aconstructor.net.model.paper.QuestionContentModel;
import com.hb.aconstructor.net.model.paper.QuestionOptionModel;
import com.hb.ahjj.R;
import com.hb.common.android.view.widget.QuestionTextView;

import java.util.List;

public class AnswerWidget {

	public static View getPaperAnswerView(Context context, QuestionContentModel questionModel, int questionType, String mReference) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.answerwidget, null);
		QuestionTextView tv_answer = (QuestionTextView) convertView.findViewById(R.id.tv_answer);
		QuestionTextView tv_analyze = (QuestionTextView) convertView.findViewById(R.id.tv_analyze);

		String answer = "";
		// 选项文字
		switch (questionType) {

		case 1:
			// For true/false questions the answer is the true or false string, chosen by the
			// question's correctness flag.
			if (!questionModel.getIsCorrect()) {
				// 错误
				answer = context.getResources().getString(R.string.item_false);
			}
			else {
				// 正确
				answer = context.getResources().getString(R.string.item_true);
			}
			break;

		case 2:
			List<QuestionOptionModel> mOptionJson = questionModel.getOptionsJson();
			int count = mOptionJson.size();
			// 没有正确答案时默认为第一个选项
			int start = 0;
			// The loop stops at the first option flagged correct; if no option is flagged, start
			// stays 0 and the answer shows A.
			for (int i = 0; i < count; i++) {
				QuestionOptionModel answerOptionModel = mOptionJson.get(i);
				if (!answerOptionModel.getIsCorrect()) {
					// 错误答案
					continue;
				}
				else {
					// 正确答案
					start = i;
					break;
				}
			}
			// 65 is 'A' in ASCII, so the index maps to a letter; for example start 2 gives "C".
			answer = String.valueOf((char) (65 + start));
			break;

		case 3:
			List<QuestionOptionModel> moptions = questionModel.getOptionsJson();
			final int size = moptions.size();

			// Every correct option adds its letter in order, so options 0 and 2 give "AC"; with no
			// correct option the answer stays empty.
			for (int i = 0; i < size; i++) {
				QuestionOptionModel option = moptions.get(i);
				if (option.getIsCorrect()) {
					answer += String.valueOf((char) (i + 65));
				}
			}
			break;

		case 4:
		case 5:
		case 6:
			// Blank, reading and case questions (types 4 to 6) show the stored passage text as the
			// answer.
			answer = questionModel.getPassage();
			break;

		default:
			answer = "";
			break;
		}

		tv_answer.setText(context.getString(R.string.paper_answer_answer, answer));
		// With a null or empty reference, tv_analyze keeps whatever text the layout gives it.
		if (null != mReference && !"".equals(mReference)) {
			tv_analyze.setText(context.getString(R.string.paper_answer_analyze, mReference));
		}

		return convertView;
	}
}
