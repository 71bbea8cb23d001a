/*
 * List adapter for the classes in ClassActivity, with a page counter and appends that skip
 * duplicates. Each row shows the class name, highlighted with an arrow when the class is selected.
 * Tapping a disabled class shows a toast and does nothing else. Tapping an enabled class makes it
 * current, saves its id with ClassDao and posts the course-list events. It then returns RESULT_OK
 * with the class name to ClassActivity and finishes it.
 */
package com.hb.aconstructor.ui.classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.model.classes.ClassModel;
import com.hb.aconstructor.sqlite.dao.ClassDao;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;
import com.hb.common.android.view.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

class ClassListAdapter extends BaseAdapter<ClassModel> implements View.OnClickListener {
    /**
     * Starts at 1, is reset to 1 by cleanData and grows by one with each addPageNumber call.
     */
    private int pageNumber = 1;
    private Context mContext;

    public ClassListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void addDataToFooter(List<ClassModel> l) {
        // The backing list is created on first use so that appends work before any data is set.
        if (mData == null) {
            mData = new ArrayList<ClassModel>();
        }

        if (l == null) {
            return;
        }

        int orgSize = mData.size();

        for (ClassModel model : l) {
            // indexOf relies on ClassModel equality, so a model already in the list is skipped;
            // notifyDataSetChanged runs only when something was added.
            if (mData.indexOf(model) < 0) {
                mData.add(mData.size(), model);
            }
        }
        if (orgSize != mData.size()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void addDataToHeader(List<ClassModel> l) {
        if (mData == null) {
            mData = new ArrayList<ClassModel>();
        }

        if (l == null) {
            return;
        }

        // Walking the input backwards while inserting at 0 keeps its order, e.g. [X, Y] added to
        // [Z] gives [X, Y, Z]; this path always notifies.
        for (int i = l.size() - 1; i >= 0; i--) {
            ClassModel model = l.get(i);
            if (mData.indexOf(model) < 0) {
                mData.add(0, model);
            }
        }
        notifyDataSetChanged();
    }

    public void addPageNumber() {
        setPageNumber(getPageNumber() + 1);
    }

    @Override
    public void cleanData() {
        setPageNumber(1);
        super.cleanData();
    }

    /**
     * @return the pageNumber
     */
    public int getPageNumber() {
        return pageNumber;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_class, null);
            viewHolder.tvClassName = (TextView) convertView.findViewById(R.id.item_class_name);
            viewHolder.ivRight = (ImageView) convertView
                    .findViewById(R.id.item_course_right_direction);
            // The adapter is the click listener for every row; which class was tapped comes from
            // the holder's position, which is rewritten on each getView because rows are recycled.
            convertView.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ClassModel model = (ClassModel) getItem(position);
        // 如果被选中
        if (model.isSelect()) {
            viewHolder.ivRight.setVisibility(View.VISIBLE);
            viewHolder.tvClassName.setTextColor(mContext.getResources().getColor(R.color.bar_color));
        } else {
            viewHolder.ivRight.setVisibility(View.INVISIBLE);
            viewHolder.tvClassName.setTextColor(mContext.getResources().getColor(
                    R.color.trains_panel_bg));
        }
        viewHolder.position = position;
        viewHolder.tvClassName.setText(model.getClassName());

        return convertView;
    }

    @Override
    public void onClick(View view) {
        Object obj = view.getTag();
        // Ignores clicks on views that carry no ViewHolder tag.
        if (obj == null || !(obj instanceof ClassListAdapter.ViewHolder)) {
            return;
        }
        ViewHolder vh = (ViewHolder) obj;
        final ClassModel classModel = (ClassModel) getItem(vh.position);
        // Classes with app access off cannot be picked; the toast tells the user to study on the
        // web on a computer.
        if (!classModel.getAppEnabled()) {
            ToastUtil.showToast(mContext, "本班仅支持web侧学习，请打开电脑学习吧。",
                    Toast.LENGTH_LONG);
            return;
        }
        classModel.setSelect(true);
        final Intent intent = new Intent();
        intent.putExtra("title", classModel.getClassName());
        // The engine update, the ClassDao write and the event posts run on a background thread;
        // onPostExecute then finishes the activity on the UI thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                HBAConstructorEngine.getInstance().setCurrentClass(classModel);
                // remembered for the next start, when the class tab opens the last class
                ClassDao.updateClassId(HBAConstructorEngine.getUserId(), classModel.getId());
                // Handled by ClassFrament.requestCourseList, which creates or refreshes the course
                // list for the new class.
                EventBus.getDefault().post("", ".GET_MY_COURSE_LIST");
                EventBus.getDefault().post("0", ".SET_MY_COURSE_SELECT_ITEM");
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // The activity is finished only when the adapter was built with a ClassActivity
                // context; with any other context the class is still switched but nothing closes.
                if (result && mContext instanceof ClassActivity) {
                    ((ClassActivity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((ClassActivity) mContext).finish();
                }
            }
        }.execute();
    }

    /**
     * @param pageNumber the pageNumber to set
     */
    public synchronized void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Row cache: the two views plus the position last bound to the row, which onClick reads.
     */
    protected static class ViewHolder {
        private TextView tvClassName;
        private ImageView ivRight;
        private int position;
    }
}
