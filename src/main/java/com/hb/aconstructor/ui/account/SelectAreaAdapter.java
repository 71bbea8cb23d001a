/*
 * Fills the left-hand list of regions and highlights one row as the current region.
 * addDataToHeader replaces the whole list, setSelection moves the highlight and redraws, and
 * getView colours each row by comparing its position with the stored index. A tap on a row reads
 * the position kept in the row's holder, looks up that region and hands both to the hosting
 * SelectProjectActivity's refreshUI. refreshUI in turn calls setSelection on this adapter, so one
 * tap both fills the project list and repaints the highlight.
 */
package com.hb.aconstructor.ui.account;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.aconstructor.net.model.account.AreaModel;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择所属地区第一级显示的adapter
 *
 */
public class SelectAreaAdapter extends BaseAdapter<AreaModel> implements OnClickListener {

	/**
	 * Position of the highlighted row; it starts at 0, so the first region is highlighted before
	 * any tap.
	 */
	private int mCurrentIndex = 0;

	public SelectAreaAdapter(Context context) {
		super(context);
	}

	/**
	 * Any int is accepted; a value outside the list leaves no row highlighted, because getView
	 * only compares it with each row position.
	 */
	public void setSelection(int position) {
		mCurrentIndex = position;
		notifyDataSetChanged();
	}

	/**
	 * Left empty, so appending does nothing; the list only changes through addDataToHeader.
	 */
	@Override
	public void addDataToFooter(List<AreaModel> newDataList) {
	}

	@Override
	public void addDataToHeader(List<AreaModel> newDataList) {
		if (mData == null) {
			mData = new ArrayList<AreaModel>();
		}
		mData.clear();
		
		// A null list leaves the adapter empty, since the clear above has already run;
		// notifyDataSetChanged is not called on this path.
		if (newDataList == null) return;
		
		// Walks the new list from the end and inserts each item at index 0, which keeps the
		// original order while skipping items already present by equals; for [A, B, A] the last A
		// goes in first, then B, and the first A is dropped, giving [B, A].
		for (int i=newDataList.size()-1; i>=0; i--) {
			AreaModel bean = newDataList.get(i);
			int index = mData.indexOf(bean);
			if (index < 0) {
				mData.add(0, bean);
			}
		}
		
		notifyDataSetChanged();
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_select_area, null);
			
			holder = new ViewHolder();
			holder.tvAreaName = (TextView) convertView.findViewById(R.id.tv_area_name);
			
			convertView.setTag(holder);
			holder.tvAreaName.setTag(holder);	
			// Only the row gets the listener; onClick finds the position through the holder set as
			// the row's tag.
			convertView.setOnClickListener(this);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is set on every bind because a recycled row keeps its old holder.
		holder.position = position;
		holder.tvAreaName.setText(getData().get(position).getAreaName());
		
		// Unselected rows use a bar_color background with white text, and the selected row swaps
		// the two colours.
		if (mCurrentIndex != position) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bar_color));
			holder.tvAreaName.setTextColor(mContext.getResources().getColor(R.color.white));
			
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			holder.tvAreaName.setTextColor(mContext.getResources().getColor(R.color.bar_color));
			
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) {

		if (v == null) {
			return;
		}
		
		if (v == null) return;
		// The holder carries the last position bound to this row, which maps the tap back to its
		// data item.
		ViewHolder holder = (ViewHolder) v.getTag();
		if (holder == null) return;
		AreaModel areaModel = (AreaModel) getItem(holder.position);
		if (areaModel == null) return;
		// 刷新ui，即填充右边的数据
		if (mContext instanceof Activity && mContext != null) {
			((SelectProjectActivity)mContext).refreshUI(holder.position, areaModel);
		}
		
	}

	protected static class ViewHolder {
		private int position;
		private TextView tvAreaName;
	}

}
