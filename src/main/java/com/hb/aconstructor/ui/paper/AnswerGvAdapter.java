/*
 * Adapter for the answer-card grid that turns each AnswerCardModel into a numbered cell whose
 * background and text colour show its state. In exam mode a cell is plain when unanswered and
 * filled when answered, and the marked style overrides both. After submission (isExam false) the
 * cell shows unanswered, correct or wrong instead. The adapter keeps its own list from the
 * three-argument constructor, and getCount, getItem and getItemId all read that list.
 */
package com.hb.aconstructor.ui.paper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.hb.ahjj.R;
import com.hb.common.android.view.BaseAdapter;

import java.util.List;

public class AnswerGvAdapter extends BaseAdapter<AnswerCardModel> {
	private boolean isExam = true;
	private List<AnswerCardModel> data;

	/**
	 * With this constructor data stays null, so getCount returns 0 and the grid shows nothing.
	 */
	public AnswerGvAdapter(Context context) {
		super(context);
	}

	public AnswerGvAdapter(Context context, List<AnswerCardModel> data, boolean isExam) {
		super(context);

		this.data = data;
		this.isExam = isExam;

	}

	@Override
	public void addDataToFooter(List<AnswerCardModel> data) {

	}

	@Override
	public void addDataToHeader(List<AnswerCardModel> data) {

	}

	@Override
	public int getCount() {
		if (data == null) {
			return 0;
		}
		else {
			return data.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoler holer = null;
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = mInflater.inflate(R.layout.answer_gridview_item, null);
			holer.tv = (CheckedTextView) convertView.findViewById(R.id.channel_gridview_item);
			convertView.setTag(holer);
		}
		else {
			holer = (ViewHoler) convertView.getTag();
		}
		// The model comes from the adapter's own list, so position must be below data.size().
		AnswerCardModel mInfo = data.get(position);
		holer.tv.setText(String.valueOf(position + 1));
		holer.position = position;

		if (isExam) {
			// 考试
			if (mInfo.getIsUsered()) {
				// 已经答
				holer.tv.setBackgroundResource(R.drawable.answer_item_bg_selected);
				holer.tv.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			else {
				// 未答
				holer.tv.setBackgroundResource(R.drawable.answer_item_bg_not_selected);
				holer.tv.setTextColor(mContext.getResources().getColor(R.color.trains_panel_bg));
			}

			// 标记
			if (mInfo.getIsSigned()) {
				holer.tv.setBackgroundResource(R.drawable.answer_item_bg_signed);
				holer.tv.setTextColor(mContext.getResources().getColor(R.color.white));
			}
		}
		else {
			// 交卷后
			if (!mInfo.getIsUsered()) {
				// 未答
				holer.tv.setBackgroundResource(R.drawable.answer_item_bg_not_selected);
				holer.tv.setTextColor(mContext.getResources().getColor(R.color.trains_panel_bg));
			}
			else {
				// 答对或答错
				if (mInfo.getIsCorrected()) {
					holer.tv.setBackgroundResource(R.drawable.answer_item_bg_selected);
					holer.tv.setTextColor(mContext.getResources().getColor(R.color.white));
				}
				else {
					// A wrong answer reuses the signed drawable, so after submission that
					// background means wrong rather than marked.
					holer.tv.setBackgroundResource(R.drawable.answer_item_bg_signed);
					holer.tv.setTextColor(mContext.getResources().getColor(R.color.white));
				}
			}

		}
		return convertView;
	}

	class ViewHoler {
		/** 当前考题的下标 */
		int position;
		CheckedTextView tv;
	}
}
