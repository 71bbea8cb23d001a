/*
 * List adapter for education archive records, with each row showing the training name, the study
 * year and the formatted completion time. It also keeps the count of pages already loaded: the
 * list screen asks for getPageNumber()+1 on a bottom refresh, calls addPageNumber after each
 * non-empty page, and cleanData resets the count to 0 along with the data. addDataToHeader swaps
 * in a whole new list, while addDataToFooter appends to the current one.
 */
package com.hb.aconstructor.ui.eduarchives;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.aconstructor.net.model.eduarchives.EduArchivesModel;
import com.hb.studycontrol.util.FormaterUtil;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 教育档案列表
 */
public class EduArchivesAdapter extends BaseAdapter<EduArchivesModel> implements View.OnClickListener
{
    // 当前已加载的页数
    private int pageNumber = 0;

    public EduArchivesAdapter(Context context)
    {
        super(context);
    }

    @Override
    public void addDataToFooter(List<EduArchivesModel> data)
    {
        if (mData == null) {
            mData = new ArrayList<EduArchivesModel>();
        }
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            mData.add(data.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public void addDataToHeader(List<EduArchivesModel> data)
    {
        if (mData == null) {
            mData = new ArrayList<EduArchivesModel>();
        }
        if (data == null) {
            return;
        }
        // The passed list object itself becomes the backing list rather than being inserted at the
        // top, so later footer appends go into the caller's list.
        mData = (ArrayList<EduArchivesModel>) data;
        notifyDataSetChanged();
    }

    /**
     * 页数+1
     */
    public void addPageNumber()
    {
        setPageNumber(getPageNumber() + 1);
    }

    @Override
    public void cleanData()
    {
        // 清空页数
        setPageNumber(0);
        super.cleanData();
    }

    public int getPageNumber()
    {
        return pageNumber;
    }

    /**
     * Recycled rows reuse the ViewHolder kept in the view's tag, so findViewById runs only when a
     * row is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_edu_archives, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTrainName = (TextView) convertView.findViewById(R.id.tv_train_name);
            viewHolder.tvTrainYear = (TextView) convertView.findViewById(R.id.tv_train_year);
            viewHolder.tvTrainTime = (TextView) convertView.findViewById(R.id.tv_train_time);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EduArchivesModel data = (EduArchivesModel) getItem(position);
        viewHolder.tvTrainName.setText(data.getTrainName());
        // 格式化结业时间
        String trianStrTime = FormaterUtil.formatToLineYear(data.getPassTime());
        // A null or empty formatted time is shown as "-", giving the standard_time label followed
        // by ": -".
        if (trianStrTime == null || trianStrTime.equals("")) {
            trianStrTime = "-";
        }
        viewHolder.tvTrainTime.setText(mContext.getResources().getString(R.string.standard_time) + ": "
                + trianStrTime);
        viewHolder.tvTrainYear.setText(mContext.getResources().getString(R.string.study_year) + ": "
                + data.getTrainYear());
        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        Object tag = v.getTag();
        if (tag != null) {
            if (tag instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) tag;
                int viewId = v.getId();
                switch (viewId) {
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Finds the stored record equal to data via indexOf and replaces it in place, redrawing only
     * on a match; a null or unmatched record changes nothing.
     */
    protected void setItemData(EduArchivesModel data)
    {
        if (data == null) {
            return;
        }
        getData();
        int pos = mData.indexOf(data);
        if (pos >= 0) {
            mData.set(pos, data);
            notifyDataSetChanged();
        }
    }

    /**
     * 页数
     * 
     * @param pageNumber
     */
    public synchronized void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    /**
     * 对应视图
     */
    protected static class ViewHolder {
        private TextView tvTrainName;// 培训项目名称
        private TextView tvTrainTime;// 结业时间
        private TextView tvTrainYear;// 学年
    }
}
