/*
 * Shows a list of feedback entries, each with the question, an optional reply time, and either the
 * administrator's reply or a placeholder when there is none. addDataToFooter and addDataToHeader
 * merge new pages at either end, and both skip items already present. A page counter is kept
 * beside the data, and cleanData resets it together with the list.
 */
package com.hb.aconstructor.ui.consultation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.aconstructor.net.model.consultation.FeedBackModel;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的反馈列表项适配器
 */
public class MyFeedBackAdapter extends BaseAdapter<FeedBackModel> {

    /**
     * Page counter that starts at 0. addPageNumber moves it up by one and cleanData puts it back
     * to 0.
     */
    private int pageNumber = 0;

    public MyFeedBackAdapter(Context context){
        super(context);
    }

    /**
     * Appends only unseen items, in their given order, and finds duplicates through indexOf, which
     * uses equals. A null batch returns after the list is created but without notifying, so the
     * view is not redrawn.
     */
    @Override
    public void addDataToFooter(List<FeedBackModel> data) {
        if (mData == null) {
            mData = new ArrayList<FeedBackModel>();
        }

        if (data == null) {
            return;
        }

        for (FeedBackModel item : data) {
            if (mData.indexOf(item) < 0) {
                mData.add(mData.size(), item);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Walks the batch backwards and inserts each item at index 0, so the batch keeps its order at
     * the top. With [C] held and [A, B] given, B goes in first to give [B, C], then A gives [A, B,
     * C].
     */
    @Override
    public void addDataToHeader(List<FeedBackModel> data) {
        if (mData == null) {
            mData = new ArrayList<FeedBackModel>();
        }

        if (data == null) {
            return;
        }

        for (int i = data.size() - 1; i >= 0; i--) {
            FeedBackModel item = data.get(i);
            if (mData.indexOf(item) < 0) {
                mData.add(0, item);
            }
        }

        notifyDataSetChanged();
    }

    public void addPageNumber() {
        setPageNumber(getPageNumber() + 1);
    }

    @Override
    public void cleanData() {
        // The counter is reset alongside the data so a cleared list never keeps a stale page
        // count.
        setPageNumber(0);
        super.cleanData();
    }

    public int getPageNumber() {
        return pageNumber;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_feedback, null);
            holder = new ViewHolder();
            holder.tvQusContent = (TextView) convertView.findViewById(R.id.tv_question_content);
            holder.tvReplyTime = (TextView) convertView.findViewById(R.id.tv_reply_time);
            holder.tvReplyContent = (TextView) convertView.findViewById(R.id.tv_reply_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FeedBackModel item = (FeedBackModel) getItem(position);

        //问题内容
        holder.tvQusContent.setText(item.getQuestionContent());
        //回复时间
        if (!item.getReplyTime().equals("")) {
            // A non-empty reply time is shown after a " / " separator. Otherwise the field is
            // cleared, so a recycled row does not keep an earlier time.
            holder.tvReplyTime.setText(" / " + item.getReplyTime());
        } else {
            holder.tvReplyTime.setText("");
        }
        //回复内容
        if (!item.getReplyContent().equals("")) {
            holder.tvReplyContent.setText(item.getReplyContent());
        } else {
            // An empty reply shows the not-yet-replied string instead of a blank row.
            holder.tvReplyContent.setText(mContext.getString(R.string.admin_un_reply));
        }
        return convertView;
    }

    public synchronized void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * 我的反馈列表项 ViewHolder
     */
    protected static class ViewHolder {
        private TextView tvQusContent;//反馈内容
        private TextView tvReplyTime;//反馈时间
        private TextView tvReplyContent;//管理员回复
    }
}
