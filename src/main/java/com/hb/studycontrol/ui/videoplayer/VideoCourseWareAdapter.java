/*
 * Lists courseware names as checkable rows and marks the row at the play index. A row click stores
 * its position as the play index and passes it to the listener. getItemViewWidth measures the
 * widest name plus paddings so a container can be sized to fit. Adding to the header or footer has
 * no effect.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.hb.common.android.view.BaseAdapter;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.CourseWareModel;

import java.util.List;

/**播放中的课件适配器
 */
public class VideoCourseWareAdapter extends BaseAdapter<CourseWareModel> implements View.OnClickListener {
	
	protected class ViewHolder {
		CheckedTextView chkContent;
		int position;
	}
	
	public interface OnClickListener {
		public void onListItemClick(View v, int position);
	}

	private OnClickListener mClickLs;
	/**
	 * Can go out of range; getPlayIndex then falls back to 0.
	 */
	private int mPlayIndex = 0;
	
	public VideoCourseWareAdapter(Context context) {
		super(context);
	}
	
	@Override
	public void addDataToFooter(List<CourseWareModel> data) {

	}

	@Override
	public void addDataToHeader(List<CourseWareModel> data) {

	}
	
	/**
	 * 得到Item项的宽度
	 * @return
	 */
	public int getItemViewWidth() {
		float width = 0;
		// Inflates a spare row only to read its paddings and text paint.
		View convertView = mInflater.inflate(R.layout.player_combobox_item, null);
		TextView padView = (TextView)convertView.findViewById(R.id.chkContent);
		int padVieww = padView.getPaddingLeft() + padView.getPaddingRight();
		int padConView = convertView.getPaddingLeft() + convertView.getPaddingRight();
		
		TextPaint paint = padView.getPaint();		// 用于计算长度
		float max = 0;
		// With a widest name of 200 px, text padding of 16+16 and row padding of 10+10, the result
		// is 252. An empty list gives just the paddings.
		for (CourseWareModel model : getData()) {
			max = paint.measureText(model.getCoursewareName(), 0, model.getCoursewareName().length());
			if (max > width) {
				width = max;
			}
		}
		return (int)(width + padConView + padVieww);
	}
	
	public int getPlayIndex() {
		// With an empty list or a stale index, row 0 is treated as playing.
		if (mPlayIndex >= mData.size() || mPlayIndex < 0) {
			return 0;
		}
		return mPlayIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder vh = null;
			// A recycled row reuses its holder and the click listener attached when it was
			// created.
			if (convertView != null) {
				vh = (ViewHolder)convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.player_combobox_item, null);
				vh = new ViewHolder();
				convertView.setTag(vh);
				vh.chkContent = (CheckedTextView)convertView.findViewById(R.id.chkContent);
				convertView.setOnClickListener(this);
			}
			CourseWareModel model = mData.get(position);
			// The position is stored so that onClick knows which row was tapped.
			vh.position = position;
			vh.chkContent.setText(model.getCoursewareName());
			if (getPlayIndex() != position) {
				vh.chkContent.setChecked(false);
			} else {
				vh.chkContent.setChecked(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Only the index is updated here; the checkmarks change the next time the list redraws
		// rows.
		ViewHolder vh = (ViewHolder)v.getTag();
		setPlayIndex(vh.position);
		if (mClickLs != null) {
			mClickLs.onListItemClick(v, vh.position);
		}
	}

	public void setOnClickListener(OnClickListener lis) {
		mClickLs = lis;
	}
	
	public void setPlayIndex(int index) {
		mPlayIndex = index;
	}
	
}
