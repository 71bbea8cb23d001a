/*
 * Adapter that shows one numbered, checkable cell per Boolean item, checked when the item is true.
 * The items come from the BaseAdapter base class, because the header and footer hooks here do
 * nothing.
 */
package com.hb.aconstructor.ui.paper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.hb.ahjj.R;
import com.hb.common.android.view.BaseAdapter;

import java.util.List;

public class AnswerContainerAdapter extends BaseAdapter<Boolean> {

	public AnswerContainerAdapter(Context context) {
		super(context);
	}

	@Override
	public void addDataToFooter(List<Boolean> data) {

	}

	@Override
	public void addDataToHeader(List<Boolean> data) {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The layout is inflated with no parent, and the holder is stored as the tag so that
			// recycled views skip findViewById.
			convertView = mInflater.inflate(R.layout.answer_item, null);
			holder = new ViewHolder();
			holder.tvName = (CheckedTextView) convertView.findViewById(R.id.tv_sequence);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list must hold no null entries, because the if below unboxes each item.
		Boolean item = (Boolean) getItem(position);
		// Labels are 1-based, so position 0 shows "1".
		holder.tvName.setText(String.valueOf(position + 1));
		if (item) {
			holder.tvName.setChecked(true);
		}
		else {
			holder.tvName.setChecked(false);
		}

		return convertView;
	}

	protected static class ViewHolder {
		private CheckedTextView tvName;
		private int position;
	}
}
