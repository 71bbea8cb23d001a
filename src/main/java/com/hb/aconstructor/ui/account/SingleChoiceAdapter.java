/*
 * Generic single-choice list adapter: each row shows an item's text beside a check box, and only
 * the row whose position equals mIndex is checked. The adapter also serves as the list's
 * item-click listener, so a tap stores the tapped position in mIndex and redraws. setIndex changes
 * the checked row without redrawing. mSelectItem is kept apart from mIndex and does not affect
 * which box is checked.
 */
package com.hb.aconstructor.ui.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hb.ahjj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择所属地区界面的adapter
 * 
 */
public class SingleChoiceAdapter<T> extends BaseAdapter implements
		OnItemClickListener {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Starts empty so getCount works when the constructor gets null; a non-null list passed in is
	 * used directly, not copied.
	 */
	private List<T> mObject = new ArrayList<T>();
	private int mCheckBoxResId;
	private int mSelectItem;

	private int mIndex = 0; // 当前选中的position

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param objects 选项列表
	 * @param checkBoxId
	 *            复选框按钮的drawable资源id
	 * @param index 默认选中的position
	 */
	public SingleChoiceAdapter(Context context, List<T> objects,
			int checkBoxId, int index) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mCheckBoxResId = checkBoxId;
		if (objects != null) {
			mObject = objects;
		}
		// Stored as given; a value outside the list leaves no box checked.
		mIndex = index;
	}

	@Override
	public int getCount() {
		return mObject.size();
	}

	@Override
	public T getItem(int position) {
		return mObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_choose_type, null);

			holder = new ViewHolder();
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
			holder.cbType = (CheckBox) convertView.findViewById(R.id.cb_type);

			convertView.setTag(holder);

			// The check box drawable is set only when a row is first inflated; recycled rows keep
			// it.
			holder.cbType.setButtonDrawable(mCheckBoxResId);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mIndex == position) { // 当前选中项
			holder.cbType.setChecked(true);

		} else {
			holder.cbType.setChecked(false);
		}

		Object object = getItem(position);
		// CharSequence items are shown as they are, and any other item is shown through its
		// toString.
		if (object instanceof CharSequence) {
			holder.tvType.setText((CharSequence) object);
		} else {
			holder.tvType.setText(object.toString());
		}

		return convertView;
	}

	private static class ViewHolder {
		private TextView tvType;
		private CheckBox cbType;
	}

	public int getmSelectItem() {
		return mSelectItem;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Runs when the list reports a tap, moving the check to the tapped row.
		mIndex = position;
		notifyDataSetChanged();
	}

	/**
	 * Does not call notifyDataSetChanged, so visible rows change only at the next redraw.
	 */
	public void setIndex(int index) {
		mIndex = index;
	}

	public void setmSelectItem(int mSelectItem) {
		// Only values from 1 to size-1 are stored; for a list of 5, values 1 to 4 are stored and
		// redrawn, while 0, 5 or negative values are ignored.
		if (mSelectItem > 0 && mSelectItem < mObject.size()) {
			this.mSelectItem = mSelectItem;
			notifyDataSetChanged();
		}

	}
	
}
