/*
 * Holds the exam rows for a list and filters each incoming batch: only published exams (isPublish
 * 1) are kept, and while the adapter's status is 0 exams whose own status is -1 are also dropped.
 * addDataToFooter appends a batch in order, and addDataToHeader inserts it at the top in the same
 * order. getView binds each row in one of two layouts, chosen by the row's own status: the pending
 * layout shows dates, duration and an overdue icon, and the done layout shows time used and score.
 * onClick picks what to open from the adapter's status. pageNumber counts loaded pages; cleanData
 * resets it and addPageNumber advances it.
 */
package com.hb.aconstructor.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.aconstructor.net.model.exam.ExamModel;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A single listener, the adapter itself, serves every row; the row's position reaches onClick
 * through the ViewHolder stored as the view's tag.
 */
public class ExamListAdapter extends BaseAdapter<ExamModel> implements View.OnClickListener {

    /** 分页当前页码 **/
    private int pageNumber = 0;

    /** 列表状态(0未完成) */
    private int status = 0;

    /**
     * 构造函数
     */
    public ExamListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public void addDataToFooter(List<ExamModel> datas) {
        // The list is created before the null check, so a null batch still leaves an empty list.
        // Example: with status 0, a batch of [published with status -1, published with status 1,
        // unpublished] adds only the second item.
        if (mData == null) {
            mData = new ArrayList<ExamModel>();
        }
        if (datas == null) {
            return;
        }
        for (ExamModel model : datas) {
            // Only status 0 drops exams whose status is -1; any other adapter status keeps every
            // published item whatever its own status.
            if (status == 0 && model.getIsPublish() == 1) {
                if (model.getStatus() != -1) {
                    // 添加未完成考试
                    mData.add(mData.size(), model);
                }
            } else {
                // 未发布的考试不显示
                if (model.getIsPublish() == 1) {
                    mData.add(mData.size(), model);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void addDataToHeader(List<ExamModel> datas) {
        if (mData == null) {
            mData = new ArrayList<ExamModel>();
        }
        if (datas == null) {
            return;
        }

        // 这样加载到顶部才能显示顺序
        for (int i = datas.size() - 1; i >= 0; --i) {
            ExamModel model = datas.get(i);
            if (status == 0 && model.getIsPublish() == 1) {
                if (model.getStatus() != -1) {
                    mData.add(0, model);
                }
            } else {
                // 未发布的考试不显示
                if (model.getIsPublish() == 1) {
                    mData.add(0, model);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void addPageNumber() {
        // Reads and then writes through the synchronized setter; the read itself is not
        // synchronized.
        setPageNumber(getPageNumber() + 1);
    }

    @Override
    public void cleanData() {
        // The page count goes back to 0 before the data is cleared, so the next load starts again
        // from the first page.
        setPageNumber(0);
        super.cleanData();
    }

    /**
     * 获取当前分页页码
     * @return
     */
    public int getPageNumber() {
        return pageNumber;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // The listener and tag are set only when a view is inflated; recycled views keep both
            // from their first binding.
            convertView = mInflater.inflate(R.layout.item_exam_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tvExamName = (TextView) convertView.findViewById(R.id.exam_name);
            viewHolder.tvExamBetweenDate = (TextView) convertView.findViewById(R.id.exam_between_date);
            viewHolder.tvExamDuration = (TextView) convertView.findViewById(R.id.exam_duration);
            viewHolder.tvExamGrade = (TextView) convertView.findViewById(R.id.exam_grade);
            viewHolder.ivPassTime = (ImageView) convertView.findViewById(R.id.iv_past_time);
            convertView.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ExamModel item = (ExamModel) getItem(position);
        // Stored on every bind because a recycled view may now show a different row, and onClick
        // reads this value.
        viewHolder.position = position;
        viewHolder.tvExamName.setText(item.getExamName());
        // This local is the row's own status and shadows the adapter's status field.
        int status = item.getStatus();
        if (status != -1) { // 未完成
            viewHolder.tvExamBetweenDate.setVisibility(View.VISIBLE);
            // Model 0 selects the exam strings; any other value selects the exercise strings.
            if (item.getModel() == 0) {
                viewHolder.tvExamBetweenDate.setText(mContext.getString(R.string.exam_between_date,
                        item.getOpenTime(), item.getCloseTime()));
                viewHolder.tvExamDuration.setText(mContext.getString(R.string.exam_duration, item.getExamDuration()));
            } else {
                viewHolder.tvExamBetweenDate.setText(mContext.getString(R.string.exercise_between_date,
                        item.getOpenTime(), item.getCloseTime()));
                viewHolder.tvExamDuration.setText(mContext.getString(R.string.exercise_duration,
                        item.getExamDuration()));
            }
            viewHolder.tvExamGrade.setVisibility(View.GONE);
            // Visibility is set in both branches because a recycled view keeps the icon state of
            // the row it last showed.
            if (status == 2) { // 已逾期,露出图标说明逾期
                viewHolder.ivPassTime.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivPassTime.setVisibility(View.GONE);
            }
        } else { // 已完成
            viewHolder.tvExamBetweenDate.setVisibility(View.GONE);
            if (item.getModel() == 0) {
                viewHolder.tvExamDuration.setText(mContext.getString(R.string.exam_time, item.getExamTime()));
            } else {
                viewHolder.tvExamDuration.setText(mContext.getString(R.string.exercise_time, item.getExamTime()));
            }
            viewHolder.tvExamGrade.setVisibility(View.VISIBLE);
            String grade = "";
            String result = item.getObtainTotalScore();
            // A score of "-1" means not yet graded; otherwise the unit is appended, so "85"
            // becomes "85分".
            if (result.equals("-1")) {
                grade = "未改卷";
            } else {
                grade = result + "分";
            }
            viewHolder.tvExamGrade.setText(mContext.getString(R.string.exam_grade, grade));
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // 启动考试或者考试详情
        Object obj = v.getTag();
        // Views without a ViewHolder tag are ignored.
        if (obj == null || !(obj instanceof ViewHolder)) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) obj;
        ExamModel model = (ExamModel) getItem(viewHolder.position);

        v.getId();

        // The branch uses the adapter's status, not the clicked row's status.
        if (status == 0) { // 未完成
            Intent intent = new Intent(mContext, ExamExplainActivity.class);
            // The key is the same string as ReadExamActivity.PARAM_EXAM_MODLE.
            intent.putExtra(".param_exam_model", model);
            mContext.startActivity(intent);
        } else { // 已完成

            // 未改卷
            if (model.getObtainTotalScore().equals("-1")) {
                return;
            }

            // 查看试卷
            Intent intent = new Intent(mContext, ReadExamActivity.class);
            intent.putExtra(ReadExamActivity.PARAM_EXAM_MODLE, model);
            mContext.startActivity(intent);
        }

    }

    /**
     * 设置分页当前页码
     * @param pageNumber 页码
     */
    public synchronized void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    protected static class ViewHolder {

        private TextView tvExamName;
        private TextView tvExamBetweenDate;
        private TextView tvExamDuration;
        private TextView tvExamGrade;
        private ImageView ivPassTime;

        /**
         * The adapter position last bound to this view, which onClick reads back.
         */
        private int position;
    }

}
