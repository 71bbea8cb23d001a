/*
 * Feeds order rows into a list view and keeps a page counter for paged loading. addDataToFooter
 * appends a page, addDataToHeader swaps in a whole list, and cleanData empties the rows and resets
 * the counter to 0. getView fills a recycled row through its ViewHolder and makes the adapter
 * itself the row's click listener. onClick reads the position stored in the holder to open that
 * order's detail screen with its order id.
 */
package com.hb.aconstructor.ui.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.aconstructor.net.model.order.OrderModel;
import com.hb.aconstructor.util.MoneyFormatUtil;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderManagementAdapter extends BaseAdapter<OrderModel> implements View.OnClickListener {

    public OrderManagementAdapter(Context context) {
        super(context);
    }

    // 当前页面已翻页的页数
    private int pageNumber = 0;

    @Override
    public void addDataToFooter(List<OrderModel> data) {
        // The list is created before the null check, so a null page still leaves mData non-null.
        // Items are appended in order and the view is refreshed once after the loop.
        if (mData == null) {
            mData = new ArrayList<OrderModel>();
        }
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i ++) {
            mData.add(data.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public void addDataToHeader(List<OrderModel> data) {
        if (mData == null) {
            mData = new ArrayList<OrderModel>();
        }
        if (data == null) {
            return;
        }
        // Replaces the current rows with the given list rather than inserting ahead of them; the
        // list must be an ArrayList, or the cast throws ClassCastException.
        mData = (ArrayList<OrderModel>) data;
        notifyDataSetChanged();
    }

    public void addPageNumber() {
        setPageNumber(getPageNumber()+1);
    }

    @Override
    public void cleanData() {
        // Resets the page counter before the base class empties the rows, so the next load starts
        // from page 0 again.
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
            convertView = mInflater.inflate(R.layout.item_order, null);
            holder = new ViewHolder();
            holder.tvOrderId = (TextView) convertView.findViewById(R.id.tv_order_id);
            holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.tvTrainName = (TextView) convertView.findViewById(R.id.tv_train_name);
            holder.tvOrderPrice = (TextView) convertView.findViewById(R.id.tv_order_price);
            // The listener is set only when a row is inflated; recycled rows keep it, and onClick
            // finds the row through the holder tag.
            convertView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderModel item = (OrderModel) getItem(position);
        // Refreshed on every bind because a recycled row can now show a different item, and
        // onClick depends on it.
        holder.position = position;
        holder.tvOrderId.setText(mContext.getResources().getString(R.string.order_id)+": "+item.getOrderNumber());
        holder.tvOrderTime.setText(mContext.getResources().getString(R.string.order_time) + ": " + item.getOrderTime());

        String trainName = "";

        // With no detail entries the name line is hidden. Otherwise the non-null, non-empty
        // entries are joined with line breaks, so entries "A", "", "B" show as two lines, A and B.
        if (item.getDetailList() == null || item.getDetailList().size() == 0) {
            holder.tvTrainName.setVisibility(View.GONE);
        } else {
            holder.tvTrainName.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.getDetailList().size(); i++) {
                if (i == 0) {
                    if (item.getDetailList().get(i) != null && !item.getDetailList().get(i).equals("")) {
                        trainName = item.getDetailList().get(i);
                    }
                } else {
                    if (item.getDetailList().get(i) != null && !item.getDetailList().get(i).equals("")) {
                        trainName += "\n" + item.getDetailList().get(i);
                    }
                }
            }
        }
        holder.tvTrainName.setText(trainName);
        // 是免费课程
        if (String.valueOf(item.getOrderPrice()).equals("0.0")) {
            holder.tvOrderPrice.setText(mContext.getResources().getString(R.string.order_price)+": ￥0.00元");
        } else {
            holder.tvOrderPrice.setText(mContext.getResources().getString(R.string.order_price)+": "+MoneyFormatUtil.getStandardPoint(String.valueOf(item.getOrderPrice())));
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        ViewHolder vh = (ViewHolder) v.getTag();

        // Views without a holder tag are ignored.
        if (vh == null) {
            return;
        }
        OrderModel order = (OrderModel) getItem(vh.position);

        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        intent.putExtra(OrderDetailActivity.ORDER_ID, order.getOrderId());

        mContext.startActivity(intent);
    }

    static class ViewHolder {
        private int position; // 当前item在父View中的位置

        private TextView tvOrderId;
        private TextView tvOrderTime;
        private TextView tvTrainName;
        private TextView tvOrderPrice;
    }

    public synchronized void setPageNumber(int index) {
        this.pageNumber = index;
    }
}
