/*
 * Lists professions as radio-button rows for single choice and tracks the checked row by its
 * position in mCheckedPosition. A tap on a row or on its button moves the check and redraws the
 * list. The OnItemChangedListener hears about the newly selected profession only when the position
 * actually changed. Each row also shows a pass or not-pass label chosen by the profession's
 * status.
 */
package com.hb.aconstructor.ui.profess;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.aconstructor.net.model.profess.ProfessModel;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProfessAdapter extends BaseAdapter<ProfessModel> implements View.OnClickListener {

    private OnItemChangedListener mItemChangedLs;
    private int mCheckedPosition = 0;

    /**
     * Measures a fixed five-character sample string in the view's paint. getView uses the result
     * to size the radio button.
     */
    public static float getTextViewLength(TextView textView) {
        String str = "测试测试测";
        return textView.getPaint().measureText(str);
    }


    public ProfessAdapter(Context context) {
        super(context);
        cleanData();
    }

    /**
     * Appends only items not already present, as judged by indexOf and so by equals. A null list
     * still creates mData but adds nothing.
     */
    @Override
    public void addDataToFooter(List<ProfessModel> data) {
        if (mData == null) {
            mData = new ArrayList<ProfessModel>();
        }
        if (data == null) {
            return;
        }
        for (ProfessModel l : data) {
            if (mData.indexOf(l) < 0) {
                mData.add(mData.size(), l);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void addDataToHeader(List<ProfessModel> data) {
    }

    @Override
    public void cleanData() {
        super.cleanData();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * With no data this returns a new, empty ProfessModel rather than null. Otherwise
     * mCheckedPosition must lie within mData.
     */
    public ProfessModel getSelectedItem() {
        if (null == mData||mData.size()==0) return new ProfessModel();
        return mData.get(mCheckedPosition);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_profess, null);
            holder = new ViewHolder();
            holder.layout= (RelativeLayout) view.findViewById(R.id.layout_profess);
            holder.rbLeft = (RadioButton) view.findViewById(R.id.profess);
            holder.tvRestCount= (TextView) view.findViewById(R.id.tv_rest_count);
            holder.rbLeft.setOnClickListener(this);
            // The button width is the sample text width plus the button's left and right padding,
            // set once when a row is inflated.
            float m = getTextViewLength(holder.rbLeft);
            ViewGroup.LayoutParams lp = holder.rbLeft.getLayoutParams();
            float result = m + holder.rbLeft.getPaddingLeft() + holder.rbLeft.getPaddingRight();
            lp.width = (int) result;
            view.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The check is cleared first because rows are recycled and a reused button may still be
        // checked.
        holder.rbLeft.setChecked(false);
        ProfessModel item = mData.get(position);
        holder.rbLeft.setText(item.getProfessName());
        // Status 0 shows the pass text in green and 1 shows the not-pass text in red. Other values
        // leave the recycled label as it was.
        switch (item.getStatus()){
            case 0:
                holder.tvRestCount.setTextColor(mContext.getResources().getColor(R.color.green));
                holder.tvRestCount.setText(mContext.getString(R.string.profess_selected_pass));
                break;
            case 1:
                holder.tvRestCount.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.tvRestCount.setText(mContext.getString(R.string.profess_selected_not_pass));
                break;
        }
        if (mCheckedPosition == position) {
            holder.rbLeft.setChecked(true);
        }

        if(holder.rbLeft.isChecked()){
            holder.layout.setBackgroundResource(R.color.selected_course_number_textcolor);
        }else{
            holder.layout.setBackgroundResource(R.color.white);
        }
        // Both the row and its button carry this holder as their tag, so onClick can tell which
        // row was tapped.
        holder.positionLeft = position;

        holder.rbLeft.setTag(holder);
        return view;
    }

    public int getmCheckedPosition() {
        return mCheckedPosition;
    }

    /**
     * Both branches do the same thing, so any tagged view moves the check to its row. For example,
     * with row 0 checked, tapping row 2 sets 2, redraws and notifies the listener, while tapping
     * row 0 again only redraws.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        int checkedPosition = mCheckedPosition;
        ViewHolder holder = (ViewHolder) v.getTag();
        switch (v.getId()) {
            case R.id.profess:
                mCheckedPosition = holder.positionLeft;
                break;
            default:
                mCheckedPosition = holder.positionLeft;
                break;
        }
        notifyDataSetChanged();
        if (checkedPosition != mCheckedPosition && mItemChangedLs != null) {
            mItemChangedLs.onChanged(getSelectedItem());
        }
    }

    public void setOnItemChangedListener(OnItemChangedListener ls) {
        mItemChangedLs = ls;
    }

    /**
     * A matching item moves the check to its index without notifying anyone. Otherwise the first
     * row is checked and the listener is told; on an empty list it receives an empty ProfessModel.
     */
    public void setSelectedItem(ProfessModel timeModel) {
        if (mData == null) {
            setData(null);
        }
        int index = mData.indexOf(timeModel);
        if (index >= 0) {
            mCheckedPosition = index;
        } else {
            mCheckedPosition = 0;
            if (mItemChangedLs != null) {
                mItemChangedLs.onChanged(getSelectedItem());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the position and redraws without notifying the listener.
     */
    public void setmCheckedPosition(int mCheckedPosition) {
        this.mCheckedPosition = mCheckedPosition;
        notifyDataSetChanged();
    }

    public interface OnItemChangedListener {
        void onChanged(ProfessModel professModel);
    }

    protected static class ViewHolder {
        private int positionLeft;
        private int positionRight;
        private RadioButton rbLeft;
        private RadioButton rbChecked;
        private RelativeLayout layout;
        private TextView tvRestCount;
    }
}
