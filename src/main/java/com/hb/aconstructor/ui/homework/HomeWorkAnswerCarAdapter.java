/*
 * Adapts a list of answer-card cells, each showing its question index on a background that marks
 * whether it has been answered. Taps go to one click handler shared by all cells. It finds the
 * tapped model through the position stored in the ViewHolder and passes it to the
 * OnSelectItemListener. Rows can be added at either end without duplicates.
 */
package com.hb.aconstructor.ui.homework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.aconstructor.net.model.homework.HomeWorkAnswerCardModel;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkAnswerCarAdapter extends
		BaseAdapter<HomeWorkAnswerCardModel> implements
		android.view.View.OnClickListener {

	public interface OnSelectItemListener {

		public void onSelectItem(HomeWorkAnswerCardModel model);
	}

	private OnSelectItemListener mSelectItemListener;
	private Context mContext;
	private int pageNumber = 0;
	private HomeWorkAnswerCardModel mHomeWorkAnswerCardModel;

	public HomeWorkAnswerCarAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public void addDataToFooter(List<HomeWorkAnswerCardModel> mFooterData) {
		// mData is created even for an empty input, so it is non-null after any call.
		if (mData == null) {
			mData = new ArrayList<HomeWorkAnswerCardModel>();
		}
		if (mFooterData == null || mFooterData.size() == 0) {
			return;
		}
		for (HomeWorkAnswerCardModel model : mFooterData) {
			// Duplicates are found with indexOf, which uses the model's equals; an item already
			// present is skipped and keeps its place.
			if (mData.indexOf(model) < 0) {
				mData.add(mData.size(), model);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void addDataToHeader(List<HomeWorkAnswerCardModel> mHeaderData) {
		if (mData == null) {
			mData = new ArrayList<HomeWorkAnswerCardModel>();
		}
		if (mHeaderData == null || mHeaderData.size() == 0) {
			return;
		}
		// Walking the input backwards and inserting each item at 0 keeps its order: adding [A, B,
		// C] before [X] gives [A, B, C, X].
		int size = mHeaderData.size() - 1;
		for (int i = size; i >= 0; i--) {
			HomeWorkAnswerCardModel model = mHeaderData.get(i);
			if (mData.indexOf(model) < 0) {
				mData.add(0, model);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void cleanData() {
		super.cleanData();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_homework_card, null);
			holder = new ViewHolder();
			holder.tvIndex = (TextView) convertView
					.findViewById(R.id.answer_index);
			// The listener and holder are set only when a view is created; recycled views keep
			// both.
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mHomeWorkAnswerCardModel = (HomeWorkAnswerCardModel) getItem(position);
		// Recycled views show other items, so the position is rewritten on every bind for onClick
		// to read.
		holder.position = position;
		if (mHomeWorkAnswerCardModel.isAnswer()) {
			holder.tvIndex.setBackgroundResource(R.drawable.answer_item_bg_selected);
		} else {
			holder.tvIndex.setBackgroundResource(R.drawable.answer_item_bg_not_selected);
		}
		holder.tvIndex.setText(String.valueOf(mHomeWorkAnswerCardModel.getIndex()));
		return convertView;
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		if (tag == null || !(tag instanceof ViewHolder)) {
			return;
		}
		ViewHolder holder = (ViewHolder) tag;
		HomeWorkAnswerCardModel infoModel = (HomeWorkAnswerCardModel) getItem(holder.position);
		if (mSelectItemListener != null) {
			mSelectItemListener.onSelectItem(infoModel);
		}
	}

	/**
	 * A null listener is ignored, so an existing listener cannot be cleared this way.
	 */
	public void setOnSelectItemListener(OnSelectItemListener listener) {
		if (listener == null)
			return;
		this.mSelectItemListener = listener;
	}

	protected static class ViewHolder {
		private int position;
		private TextView tvIndex;
	}
}
