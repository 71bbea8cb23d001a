/*
 * Shows a list of project items as rows of an image and a name, and reports the position of a
 * tapped row to a registered listener. getView binds each row from mData through a ViewHolder
 * stored as the row's tag. It records the row position in that holder and makes the adapter itself
 * the row's click handler. onClick reads the holder back from the tag to find the position. The
 * header and footer add methods have empty bodies.
 */
package com.hb.aconstructor.ui.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.aconstructor.net.model.classes.ProjectItemModel;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseAdapter;

import java.util.List;

public class TypeAdapter extends BaseAdapter<ProjectItemModel> implements android.view.View.OnClickListener
{
	/**
	 * Stored as each row view's tag; position is rewritten on every getView, so a recycled row
	 * reports its current index.
	 */
	private class ViewHolder
	{
		ImageView iv;

		TextView name;

		private int position;

	}

	public interface ItemSelectedListener
	{
		public void onSelect(int position);
	}

	private Context mContext;

	private ItemSelectedListener mItemSelectedListener;

	/**
	 * -1 until the first tap.
	 */
	private int mCheckedPosition = -1;

	/**
	 * Scratch reference for getView; its value matters only within one call.
	 */
	private ViewHolder vh;

	public TypeAdapter(Context context)
	{
		super(context);
		mContext = context;

	}

	@Override
	public void addDataToFooter(List<ProjectItemModel> infos)
	{

	}

	@Override
	public void addDataToHeader(List<ProjectItemModel> infos)
	{

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_type, null);

			vh.iv = (ImageView) convertView.findViewById(R.id.item_img);
			vh.name = (TextView) convertView.findViewById(R.id.item_course_name);
			convertView.setTag(vh);
		} else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		// With null or empty data the row keeps whatever a recycled view showed before.
		if(mData != null && mData.size() > 0)
		{
			vh.iv.setBackgroundResource(mData.get(position).getImgId());
			vh.name.setText(mData.get(position).getTypeName());
		}
		convertView.setOnClickListener(this);
		vh.position = position;
		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		Object tag = v.getTag();
		if(tag != null && tag instanceof ViewHolder)
		{
			mCheckedPosition = ((ViewHolder) tag).position;
			this.notifyDataSetChanged();
			// Precondition: a non-null listener was registered before any row is tapped.
			this.mItemSelectedListener.onSelect(mCheckedPosition);
		}

	}

	public void setOnItemSelectedListener(ItemSelectedListener listener)
	{
		// Null is ignored, so once set the listener can be replaced but not cleared.
		if(listener == null)
		{
			return;
		}
		mItemSelectedListener = listener;
	}

}
