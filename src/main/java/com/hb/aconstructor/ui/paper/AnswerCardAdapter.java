/*
 * Backs the answer card's expandable list: each question-type name is a group, and its single
 * child row holds a grid of that type's question cells drawn by AnswerGvAdapter. The constructor
 * casts the context to ToPaperListener, so the context must implement it. A tap on a grid cell
 * reads the cell's stored overall index. If the context is an AnswerCardActivity, it returns that
 * index as a RESULT_OK extra and finishes the activity; if it is a ReadExamActivity, it passes the
 * index to the listener.
 */
package com.hb.aconstructor.ui.paper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.hb.aconstructor.ui.exam.ReadExamActivity;
import com.hb.ahjj.R;

import java.util.List;

/**
 * 答题卡页面适配器
 */
public class AnswerCardAdapter extends BaseExpandableListAdapter {

    private final String PARAM_CHILD_TEXT = "param_child_text";

    private boolean isExam;
    //组
    public List<String> group;
    //每个组中每一条数据的集合
    public List<List<AnswerCardModel>> gridViewChild;

    /**
     * Reassigned in both getChildView and getGroupView to the holder of the row being bound, so it
     * belongs to no single row.
     */
    ViewChild mViewChild;
    Context context;

    LayoutInflater mInflater;

    private ToPaperListener mListener;

    public AnswerCardAdapter(List<String> group,
                             List<List<AnswerCardModel>> gridViewChild,
                             Context context,
                             boolean isExam) {
        super();
        this.group = group;
        this.gridViewChild = gridViewChild;
        this.isExam = isExam;
        this.context = context;
        // Throws ClassCastException unless the context implements ToPaperListener.
        this.mListener=(ToPaperListener) context;

        mInflater = LayoutInflater.from(this.context);
    }

    /**
     * @param gridView      gridView组件
     * @param groupPosition gridView所在组的位置
     */
    private void setGridViewListener(GridView gridView,
                                     final int groupPosition) {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    // Uses the index set in the activity's initData, not the grid position. After
                    // a first group of 10 questions, tapping the first cell of the second group
                    // returns 10.
                    int index = gridViewChild.get(groupPosition).get(position).getIndex();
                    // Any other kind of context does nothing on a tap.
                    if (context instanceof AnswerCardActivity) {
                        Intent intent = ((AnswerCardActivity) context).getIntent();
                        intent.putExtra(AnswerCardActivity.PARAM_PAGE_INDEX, index);
                        ((AnswerCardActivity) context).setResult(Activity.RESULT_OK, intent);
                        ((AnswerCardActivity) context).finish();
                    }else if (context instanceof ReadExamActivity) {
                        mListener.onStartActivity(index);
                    }
                }
            }

        });
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return gridViewChild.get(groupPosition).get(0);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mViewChild = new ViewChild();
            convertView = mInflater.inflate(R.layout.answer_expandablelistview_item, null);
            mViewChild.gridView = (GridView) convertView
                    .findViewById(R.id.channel_item_child_gridView);
            convertView.setTag(mViewChild);

        } else {
            mViewChild = (ViewChild) convertView.getTag();
        }
        // A new grid adapter and click listener are set on every bind, so a recycled row always
        // shows and responds for the group it now holds.
        AnswerGvAdapter gridViewAdapter = new AnswerGvAdapter(
                context, gridViewChild.get(groupPosition), isExam);

        mViewChild.gridView.setAdapter(gridViewAdapter);// 设置适配器

        setGridViewListener(mViewChild.gridView, groupPosition);

        // A transparent selector hides the grid's default touch highlight.
        mViewChild.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group: the whole grid of a question type is a single row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (group != null) {
            return group.size();
        } else {
            return 0;
        }

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Group and child rows use different layouts but the same ViewChild type; only textView is
        // filled here and only gridView in getChildView.
        if (convertView == null) {
            mViewChild = new ViewChild();
            convertView = mInflater.inflate(
                    R.layout.answer_expandablelistview, null);
            mViewChild.textView = (TextView) convertView
                    .findViewById(R.id.channel_group_name);

            convertView.setTag(mViewChild);
        } else {
            mViewChild = (ViewChild) convertView.getTag();
        }
        mViewChild.textView.setText(getGroup(groupPosition).toString());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, from getGroupId and getChildId.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ViewChild {
        TextView textView;
        GridView gridView;
    }

    public interface ToPaperListener{
        public void onStartActivity(int index);
    }
}
