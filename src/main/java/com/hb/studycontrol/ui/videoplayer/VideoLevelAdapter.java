/*
 * Adapter for a list of video quality levels, each row a checkable text showing a level name, with
 * one row marked as the level now playing. The play index is held here: getView checks the row
 * whose position equals getPlayIndex. A row click stores the new index, then tells the registered
 * OnClickListener. getItemViewWidth and getListViewHeight inflate a spare row to work out how
 * large a drop-down must be to fit every level.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.hb.common.android.util.Log;
import com.hb.common.android.view.BaseAdapter;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.ResourceModel;

import java.util.List;

public class VideoLevelAdapter extends BaseAdapter<ResourceModel> implements View.OnClickListener{

	protected class ViewHolder{
		CheckedTextView chkContent;
		int	position;
	}
	
	private OnClickListener	mClickLs;
	private int	mPlayIndex;
	
	public VideoLevelAdapter(Context context) {
		super(context);
		mPlayIndex = 0;
	}

	@Override
	public void addDataToFooter(List<ResourceModel> enddata) {
	}

	@Override
	public void addDataToHeader(List<ResourceModel> bottomdata) {
	}
	
	/**
	 * Measures each level name with the row text's own paint and keeps the widest, then adds the
	 * horizontal padding of the text and of the row once; e.g. names of 40 and 72 px with paddings
	 * 8+8 and 4+4 give 72+24 = 96.
	 */
	public int getItemViewWidth(){
		View view = mInflater.inflate(R.layout.player_combobox_item, null);
		TextView check = (TextView) view.findViewById(R.id.chkContent);
		int padding = check.getPaddingLeft()+ check.getPaddingRight();
		int padding1 = view.getPaddingLeft()+ view.getPaddingRight();
		
		float reStr = 0.0f;
		TextPaint mPaint = check.getPaint();
		List<ResourceModel> model = this.getData();
		for (ResourceModel resourceModel : model) {
			float tmp = mPaint.measureText(resourceModel.getResLevelName(),
					0, resourceModel.getResLevelName().length());
			if (tmp > reStr) {
				reStr = tmp;
			}
		}
		reStr += padding + padding1;
		Log.d("", "calDropDownWidth()>>" + reStr);
		return (int) (reStr);
	}
	
	/**
	 * Total height is one measured row height times the number of levels, plus the vertical
	 * paddings added once; e.g. 3 rows of 40 px with 12 px padding give 132.
	 */
	public int getListViewHeight(){
		View view = mInflater.inflate(R.layout.player_combobox_item, null);
		TextView check = (TextView) view.findViewById(R.id.chkContent);
		int padding = check.getPaddingTop()+ check.getPaddingBottom();
		int padding1 = view.getPaddingTop()+ view.getPaddingBottom();
		int count = getViewHeight(check);
		
		int reheight = padding+padding1+count*this.getData().size();
		return reheight;
	}
	
	
	/**
	 * An out-of-range index, including any index when the list is empty, falls back to 0, so the
	 * first row is checked by default.
	 */
	public int	getPlayIndex(){
		if (this.mPlayIndex >= this.mData.size() || this.mPlayIndex<0) {
			return 0;
		}
		return this.mPlayIndex;
	}

	@Override
	public View getView(int pos, View arg1, ViewGroup arg2) {
        ViewHolder holder = null;
        
        try {
        	if (arg1 != null) {
                holder = (ViewHolder) arg1.getTag();
            } else {
            	arg1 = mInflater.inflate(R.layout.player_combobox_item, null);
                holder = new ViewHolder();
                arg1.setTag(holder);
                holder.chkContent = (CheckedTextView) arg1.findViewById(R.id.chkContent);
                // Only newly inflated rows get the listener; recycled rows keep the one set when
                // they were made.
                arg1.setOnClickListener(this);
            }

		    ResourceModel model = mData.get(pos);
		    // Refreshed on every bind so a recycled row reports its current position when clicked.
		    holder.position = pos;
		    holder.chkContent.setText(model.getResLevelName());
            if (this.getPlayIndex() != pos) {
				holder.chkContent.setChecked(false);
			}else{
				holder.chkContent.setChecked(true);
			}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return arg1;
	}

	
	public int getViewHeight(View view){
		int height = 0;
		// UNSPECIFIED in both directions lets the view report its natural size, unconstrained by
		// any parent.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		height = view.getMeasuredHeight();
		view.getMeasuredWidth();

		return height;
	}
	
	@Override
	public void onClick(View v) {
		ViewHolder holder = (ViewHolder) v.getTag();
		int pos = holder.position;
		// The index is stored before the listener runs, so a listener calling getPlayIndex already
		// sees the clicked row; nothing here redraws the check marks.
		this.setPlayIndex(pos);
		if(mClickLs!=null){
			mClickLs.onListItemClick(v, pos);
		}
	}
	
	public void setOnClickListener(OnClickListener iml){
		mClickLs = iml;
	}
	
	public void	setPlayIndex(int index){
		mPlayIndex = index;
	}
	
	public interface OnClickListener {
		void	onListItemClick(View v,int index);
	}
}
