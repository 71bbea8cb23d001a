/*
 * Backs a title-bar drop-down list of plain text rows, each built from one layout holding a
 * checkable label, a selection mark and a bottom divider. The adapter remembers one selected
 * position in mParamCode, which is set either by setParamCode or by a tap on a row. getView checks
 * and marks the row whose position equals getParamCode() and clears every other row. Each row's
 * click goes first to the adapter's own onClick, which records the position and then forwards the
 * tap to the single registered OnClickListener. getItemViewWidth estimates a drop-down width from
 * that same layout's paddings plus the widest row text.
 */
package com.hb.aconstructor.ui.order;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.ahjj.R;
import com.hb.common.android.util.Log;
import com.hb.common.android.view.BaseAdapter;

import java.util.Iterator;
import java.util.List;

/**
 * <code>CatalogueAdapter</code> 课程目录或者作业目录等的BaseAdapter. 类属性String代表每一个章或者课或作业的名称<br/>
 *
 */
public class CatalogueAdapter extends BaseAdapter<String> implements View.OnClickListener {

    /**
     * 记录点击的位置
     */
    private int mParamCode = 0;
    /**
     * item点击监听
     */
    private OnClickListener mClickLs;

    public CatalogueAdapter(Context context) {
        super(context);
    }

    /**
     * Left empty, so this adapter takes no paged appends; its list is supplied in one piece, as
     * OrderManagementActivity does through setData.
     */
    @Override
    public void addDataToFooter(List<String> newDatas) {

    }

    @Override
    public void addDataToHeader(List<String> newDatas) {

    }
    /**
     * 获取下拉菜单宽度
     */
    public int getItemViewWidth() {
        // A row inflated only for measuring, with no parent, so its padding values can be read
        // without adding it to any list.
        View view = mInflater.inflate(R.layout.titlebar_combobox_item, null);
        TextView chkContent = (TextView) view.findViewById(R.id.chkContent);
        ImageView imgSelected = (ImageView) view.findViewById(R.id.imgSelected);

        // The image padding counts twice; e.g. label 10+10, row 5+5 and image 4+4 give 20 + 10 +
        // 16 = 46 before any text is added.
        float length = 0;
        // 内边距之和
        length = (chkContent.getPaddingLeft() + chkContent.getPaddingRight())
                + (view.getPaddingLeft() + view.getPaddingRight())
                + (imgSelected.getPaddingLeft() + imgSelected.getPaddingRight()) * 2;

        float firstlen = 0;
        TextPaint paint = chkContent.getPaint();
        for (String txt : getData()) {

            // Only the first 10 characters are measured, so a 14-character name counts as wide as
            // its first ten; a shorter name is measured whole.
            int i = txt.length();
            if (i > 10) {
                i = 10;
            }
            float eng = paint.measureText(txt, 0, i);
            if (eng > firstlen) {
                firstlen = eng;
            }
        }
        // With no data the width is the paddings alone; the cast to int drops any fraction, so
        // 46.8 becomes 46.
        length = length + firstlen;
        Log.d("", "calDropDownWidth()>>" + length);
        return (int) length;
    }

    /**
     * 获取点击的那一章或课或作业的编号
     */
    public int getParamCode() {
        // An out-of-range or negative stored position reads as 0, e.g. a stored 5 with four rows
        // marks row 0.
        if (mParamCode < mData.size() && mParamCode >= 0) {
            return mParamCode;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder mHolder = null;

            // A new row gets a holder stored in its tag and its click listener once; recycled rows
            // only fetch the holder back.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.titlebar_combobox_item, null);
                // 初始化
                mHolder = new ViewHolder();
                convertView.setTag(mHolder);
                // 章或者课或作业的名称
                mHolder.chkContent = (CheckedTextView) convertView.findViewById(R.id.chkContent);
                // 标识被选中的章或者课或作业名称
                mHolder.imgSelected = (ImageView) convertView.findViewById(R.id.imgSelected);
                // 分隔线
                mHolder.bottomLine = convertView.findViewById(R.id.bottomLine);

                mHolder.chkContent.setSelected(true);
                // 注册item监听
                convertView.setOnClickListener(this);

            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // 获取每一章或课或作业的名称
            String data = mData.get(position);
            // Refreshed on every bind because a recycled row can move to another position; onClick
            // reads this value.
            mHolder.position = position;
            mHolder.chkContent.setText(data);
            // 如果点击的位置等于当前的item位置.则显示被选中
            if (getParamCode() == position) {
                // Both branches set the checked state and the mark explicitly, so a recycled row
                // never keeps the look of its last position.
                mHolder.chkContent.setChecked(true);
                mHolder.imgSelected.setVisibility(View.VISIBLE);
            }
            else{
                mHolder.chkContent.setChecked(false);
                mHolder.imgSelected.setVisibility(View.INVISIBLE);
            }
            // 最后一个位置隐藏分隔线
            if (position == mData.size() - 1) {
                // INVISIBLE hides the last divider but keeps its space, so every row keeps the
                // same height.
                mHolder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                mHolder.bottomLine.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure while binding is printed, and the row is returned in whatever state it
            // reached.
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is always the ViewHolder, because this listener is registered only on rows
        // inflated in getView.
        ViewHolder t = (ViewHolder) v.getTag();
        int position = t.position;
        // Stored before forwarding, so getParamCode already returns the new position inside the
        // listener's callback.
        setParamCode(position);
        if (mClickLs != null) {
            mClickLs.onListItemClick(v, position);
        }
    }
    /**
     * 注册item点击事件
     */
    public void setOnClickListener(OnClickListener l) {
        mClickLs = l;
    }

    /**
     * 设置点击的位置
     */
    public void setParamCode(int code) {
        // No range check here; getParamCode applies the bounds when the value is read.
        mParamCode = code;
    }

    /**
     *
     * Item点击事件监听
     *
     */
    public interface OnClickListener {
        public void onListItemClick(View v, int position);
    }

    /**
    *
    * 封装Item布局
    *
    */
   protected class ViewHolder {
       CheckedTextView chkContent;
       ImageView imgSelected;
       View bottomLine;
       int position;
   }
}
