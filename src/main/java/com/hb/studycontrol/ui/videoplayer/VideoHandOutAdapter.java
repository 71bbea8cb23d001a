/*
 * Lists handout entries, each showing a time point as HH:MM:SS and a sheet text rendered from
 * HTML. Both are checked for the row at the play index. A row click stores its position and passes
 * it to the listener. getItemViewWidth adds together the width of the first entry's time, the
 * widest sheet text, the paddings and an arrow bitmap. setFragment must be called before it,
 * because the bitmap is loaded through the fragment's resources.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.hb.common.android.view.BaseAdapter;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

import java.util.List;

/**材料
 */
public class VideoHandOutAdapter extends BaseAdapter<HandOutModel> implements View.OnClickListener {
	
	protected class ViewHolder {
		CheckedTextView mTvTime, mTvDisc;
		int position;
	}
	
	public interface OnClickListener {
		public void onListItemClick(View v, int position);
	}

	private OnClickListener mClickLs;
	private int mPlayIndex = 0;
	/**
	 * Used only to get resources in getItemViewWidth; a null fragment fails there.
	 */
	private StudyViewBaseFragment mFragment;
	
	public VideoHandOutAdapter(Context context) {
		super(context);
	}
	
	@Override
	public void addDataToFooter(List<HandOutModel> data) {

	}

	@Override
	public void addDataToHeader(List<HandOutModel> data) {

	}
	
	/**
	 * 得到Item项的宽度
	 * @return
	 */
	public int getItemViewWidth() {
		float width = 0;
		View convertView = mInflater.inflate(R.layout.player_handout_combobox_item, null);
		
		// 时间
		CheckedTextView padView = (CheckedTextView)convertView.findViewById(R.id.tv_handout_time);
		float padVieww = padView.getPaddingLeft() + padView.getPaddingRight();
		TextPaint paint = padView.getPaint();		// 用于计算长度
		float time = 0;
		// With no entries the time column adds only its padding.
		if (getData().size() <= 0) {
			time = 0;
		} else {
			// Only the first entry's time is measured, and every formatted time is assumed to have
			// that width.
			int curV = getData().get(0).getTimePoint();
			String str = String.format("%02d:%02d:%02d",
	                		 curV / 3600,
	                		 curV % 3600 / 60,
	                		 curV % 60
	                		 );
			time = paint.measureText(str, 0, str.length());
		}
		padVieww += time;
		
		// 描述
		padView = (CheckedTextView)convertView.findViewById(R.id.tv_handout_disc);
		int padConView = padView.getPaddingLeft() + padView.getPaddingRight();
		
		paint = padView.getPaint();		// 用于计算长度
		float max = 0;
		for (HandOutModel model : getData()) {
			// The raw sheet text is measured, markup included, even though rows show it through
			// Html.fromHtml.
			max = paint.measureText(model.getSheetText(), 0, model.getSheetText().length());
			if (max > width) {
				width = max;
			}
		}
		width += padConView;
		
		// 总padding和图片宽度
		int paddingView = convertView.getPaddingLeft() + convertView.getPaddingRight();
		// The resource is decoded on every call, only to read its width.
		Bitmap bitmap = BitmapFactory.decodeResource(mFragment.getResources(), R.drawable.course_right_direction);
		
		// With text 300, text padding 20, time 80 plus padding 10, row padding 24 and a bitmap 30
		// wide, the result is 464.
		return (int)(width + padVieww + paddingView + bitmap.getWidth());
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
			if (convertView != null) {
				vh = (ViewHolder)convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.player_handout_combobox_item, null);
				vh = new ViewHolder();
				convertView.setTag(vh);
				vh.mTvTime = (CheckedTextView)convertView.findViewById(R.id.tv_handout_time);
				vh.mTvDisc = (CheckedTextView)convertView.findViewById(R.id.tv_handout_disc);
				convertView.setOnClickListener(this);
			}
			HandOutModel model = mData.get(position);
			vh.position = position;
			
			// 125 is shown as 00:02:05.
			int curV = model.getTimePoint();
			String str = String.format("%02d:%02d:%02d",
	                		 curV / 3600,
	                		 curV % 3600 / 60,
	                		 curV % 60
	                		 );
			vh.mTvTime.setText(Html.fromHtml(str));
			vh.mTvDisc.setText(Html.fromHtml(model.getSheetText()));
			
			if (getPlayIndex() != position) {
				vh.mTvTime.setChecked(false);
				vh.mTvDisc.setChecked(false);
			} else {
				vh.mTvTime.setChecked(true);
				vh.mTvDisc.setChecked(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		ViewHolder vh = (ViewHolder)v.getTag();
		// Only the index changes here; the checked state shows once rows are redrawn.
		setPlayIndex(vh.position);
		if (mClickLs != null) {
			mClickLs.onListItemClick(v, vh.position);
		}
	}

	public void setFragment(StudyViewBaseFragment f) {
		mFragment = f;
	}
	
	public void setOnClickListener(OnClickListener lis) {
		mClickLs = lis;
	}
	
	public void setPlayIndex(int index) {
		mPlayIndex = index;
	}
	
}
