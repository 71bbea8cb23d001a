/*
 * Shows a profession's courses as expandable groups, with each course's courseware as children,
 * and lets the user add or remove a course through the group row's operation icon. A tap on the
 * icon changes the course's isAdded state, adjusts the running userSelectedCourseCount, rewrites
 * mSelectedList, and saves the result as a DBShopCart row through ShopCartDao. After a successful
 * save the listener receives the new count. When the class's selected count plus the user's count
 * reaches the maximum, each course still at state 0 is marked 2 so it draws a disabled icon, and a
 * removal clears that mark again. setProfessModel and setSelectedList must run before any tap,
 * because onClick reads professModel and mSelectedList.
 */
package com.hb.aconstructor.ui.profess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.model.course.CourseWareModel;
import com.hb.aconstructor.net.model.course.ProfessCourseModel;
import com.hb.aconstructor.net.model.profess.GetProfessionalInfoResultData;
import com.hb.aconstructor.sqlite.dao.ShopCartDao;
import com.hb.aconstructor.sqlite.model.DBShopCart;
import com.hb.aconstructor.util.NumberFormatUtil;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;
import com.hb.studycontrol.util.ScreenPixelsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Group rows are ProfessCourseModel items and child rows are CourseWareModel items. mChildList is
 * indexed by group position, so it must hold one list per group.
 */
public class CourseExpandableListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {


    private LayoutInflater mInflater;
    private Context mContext;
    private List<List<CourseWareModel>> mChildList;
    private List<ProfessCourseModel> mGroupList;
    private List<ProfessCourseModel> mSelectedList;
    private GetProfessionalInfoResultData professModel;
    private ToOperateCourseListener mListener;
    /**
     * Counted in the profession's return unit: when the unit is 学时, onClick adds each course's
     * period, and otherwise it adds one per course.
     */
    private double userSelectedCourseCount = 0;//用户已选课程数量
    private double needSelectedCourseCount = 0;//用户需要选择课程数量
    /**
     * Both ids are read once, when the adapter is created, and are copied into every cart row the
     * adapter saves.
     */
    private String userId = HBAConstructorEngine.getUserId();
    private String classId = HBAConstructorEngine.getInstance().getCurrentClass().getId();


    /**
     * Cached views of a group row. position is rewritten on each bind so the shared click handler
     * can tell which group the tapped icon belongs to.
     */
    class ViewHolder {
        TextView courseName;
        TextView peroid;
        ImageView operation;
        TextView tvSelected;
        int position;
    }

    /**
     * The lists are kept by reference. professModel and mSelectedList stay null until their
     * setters run.
     */
    public CourseExpandableListAdapter(Context c, List<ProfessCourseModel> groupList, List<List<CourseWareModel>> courseWareList, ToOperateCourseListener listener) {
        super();
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
        this.mListener = listener;
        this.mGroupList = groupList;
        this.mChildList = courseWareList;
    }

    public double getNeedSelectedCourseCount() {
        return needSelectedCourseCount;
    }

    public void setNeedSelectedCourseCount(double needSelectedCourseCount) {
        this.needSelectedCourseCount = needSelectedCourseCount;
    }

    // 子项是否可选中，如果需要设置子项的点击事件，需要返回true
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Only views tagged with a ViewHolder act. The holder's position picks the group, and isAdded
     * picks the branch: 0 adds, 1 removes, and 2 or 3 do nothing.
     */
    public void onClick(View v) {
        Object tag = v.getTag();
        if (null == tag || !(tag instanceof ViewHolder)) {
            return;
        }
        ViewHolder holder = (ViewHolder) tag;
        ProfessCourseModel item = (ProfessCourseModel) getGroup(holder.position);
        // A fresh cart row is filled from professModel on every tap, so it carries the
        // profession's limits and the class's selected count alongside the user's choice.
        DBShopCart sc = new DBShopCart();
        sc.setUserId(userId);
        sc.setClassId(classId);
        sc.setProfessId(professModel.getProfessId());
        sc.setName(professModel.getProfessName());
        sc.setNeedSelectedCount(getNeedSelectedCourseCount());
        sc.setReturnUnit(professModel.getReturnUnit());
        sc.setMinCount(professModel.getMinCount());
        sc.setMaxCount(professModel.getMaxCount());
        sc.setSelectedCount(professModel.getSelectedClassCourseCount());
        int isAdded = item.getIsAdded();
        String returnUnit = professModel.getReturnUnit();
        switch (v.getId()) {
            case R.id.operation:
                switch (isAdded) {
                    case 0:
                        // Refuses an add that would pass the maximum, counting the class's chosen
                        // courses. With unit 门, a max of 4, 1 chosen by the class and 2 by the user,
                        // 1 + 2 + 1 = 4 is allowed. With 3 chosen by the user, 5 > 4 is refused.
                        if (arriveMaxCount(item, professModel.getMaxCount(), returnUnit)) {
                            ToastUtil.showToast(mContext, "选择的课程不能超过" + NumberFormatUtil.doubleTrans(professModel.getMaxCount())+returnUnit);
                            return;
                        }
                        // The state and count change before saving so that the serialized list and
                        // userSelectedCount include this course. If the save fails, both are put
                        // back below.
                        item.setIsAdded(1);
                        if (returnUnit.equals("学时")) {
                            this.userSelectedCourseCount += item.getPeriod();
                        } else {
                            this.userSelectedCourseCount += 1;
                        }
                        // The group list's own instance is stored, which is the same object the
                        // remove branch later passes to remove.
                        mSelectedList.add(mGroupList.get(holder.position));
                        sc.setSelectedCount(professModel.getSelectedClassCourseCount());
                        sc.setUserSelectedCount(getUserSelectedCourseCount());
                        sc.setCourseList(JSON.toJSONString(mSelectedList));
                        boolean success = ShopCartDao.saveDBShopCart(sc);
                        if (success) {
                            holder.operation.setImageResource(R.drawable.course_remove);
                            mListener.onAddCourse(this.userSelectedCourseCount);
                            ShopCartDao.findDBShopCart(sc);
                            if (sc != null) {
                                double maxCount = sc.getMaxCount();
                                double selectedCount = sc.getSelectedCount();
                                // Reaching the maximum exactly disables every course still at
                                // state 0. For example, 1 chosen by the class plus 3 chosen by the
                                // user against a max of 4 gives 4 == 4.
                                if (this.userSelectedCourseCount + selectedCount == maxCount) {
                                    refreshUI(true);
                                }

                            }
                        } else {
                            // The save failed, so the state and the count return to what they were
                            // before the tap, and the icon is left unchanged.
                            item.setIsAdded(0);
                            if (returnUnit.equals("学时")) {
                                this.userSelectedCourseCount -= item.getPeriod();
                            } else {
                                this.userSelectedCourseCount -= 1;
                            }
                        }
                        break;
                    case 1:
                        item.setIsAdded(0);
                        if (returnUnit.equals("学时")) {
                            this.userSelectedCourseCount -= item.getPeriod();
                        } else {
                            this.userSelectedCourseCount -= 1;
                        }
                        mSelectedList.remove(mGroupList.get(holder.position));
                        sc.setUserSelectedCount(getUserSelectedCourseCount());
                        sc.setCourseList(JSON.toJSONString(mSelectedList));
                        success = ShopCartDao.updateDBShopCart(sc);
                        if (success) {
                            // The row is read back after the update. Once its stored course list
                            // is null or the text "[]", the whole cart row is deleted.
                            DBShopCart sc2 = ShopCartDao.findDBShopCart(sc);
                            String courseJson = sc2.getCourseList();
                            if (courseJson == null || courseJson.equals("[]")) {
                                ShopCartDao.deleteDBShopCart(sc);
                            }
                            holder.operation.setImageResource(R.drawable.course_add);
                            mListener.onRemoveCourse(this.userSelectedCourseCount);
                            // After a removal the total is below the maximum, so courses at state
                            // 2 go back to 0.
                            refreshUI(false);
                        } else {
                            item.setIsAdded(1);
                            if (returnUnit.equals("学时")) {
                                this.userSelectedCourseCount += item.getPeriod();
                            } else {
                                this.userSelectedCourseCount += 1;
                            }
                        }
                        break;
                }

                break;
        }
    }

    /**
     * needReset true turns every state-0 course into state 2, the disabled add icon, and false
     * turns every state-2 course back into 0. States 1 and 3 are never touched, and the list is
     * redrawn either way.
     */
    private void refreshUI(boolean needReset) {
        for (int index = 0; index < mGroupList.size(); index++) {
            ProfessCourseModel model = mGroupList.get(index);
            if (needReset) {
                if (model.getIsAdded() == 0) {
                    model.setIsAdded(2);
                }
            } else {
                if (model.getIsAdded() == 2) {
                    model.setIsAdded(0);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unit 门 counts one per course. Any other unit adds the course's period. The class's chosen
     * count is added before the comparison.
     */
    private boolean arriveMaxCount(ProfessCourseModel model, double maxCount, String returnUnit) {
        // Worked case for a unit other than 门: user count 6, period 3, class count 2 and max 10
        // give 6 + 3 + 2 = 11 > 10, so the add is refused.
        double counts;
        if (returnUnit.equals("门")) {
            counts = userSelectedCourseCount + 1;
        } else {
            counts = userSelectedCourseCount + model.getPeriod();
        }
        return counts + professModel.getSelectedClassCourseCount() > maxCount;
    }


    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This fails with an index error if mChildList has fewer entries than mGroupList.
        return mChildList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Once per inflated row, the course name is capped at 65% of the first value from
            // ScreenPixelsUtil.getScreenPixels, and this adapter is registered as the icon's click
            // handler.
            convertView = mInflater.inflate(R.layout.item_course_group, null);
            holder.courseName = (TextView) convertView.findViewById(R.id.course_name);
            int[] t = ScreenPixelsUtil.getScreenPixels(mContext);
            holder.courseName.setMaxWidth((int) (t[0] * 0.65));
            holder.peroid = (TextView) convertView.findViewById(R.id.peroid);
            holder.operation = (ImageView) convertView.findViewById(R.id.operation);
            holder.tvSelected = (TextView) convertView.findViewById(R.id.tv_selected);
            holder.operation.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProfessCourseModel courseItem = mGroupList.get(groupPosition);
        // Recycled rows are rebound, so position must be refreshed here, or a tap would act on the
        // group the view showed before.
        holder.position = groupPosition;
        holder.courseName.setText(courseItem.getCourseName());
        holder.peroid.setText(mContext.getResources().getString(R.string.text_period, courseItem.getPeriod()));
        // States 0, 1 and 2 show the icon as add, remove or disabled add. State 3 hides the icon
        // and shows the selected label instead. Any other value leaves whatever the recycled view
        // last showed.
        switch (courseItem.getIsAdded()) {
            case 0:
                setViewVisibility(holder, true);
                holder.operation.setImageResource(R.drawable.course_add);
                break;
            case 1:
                setViewVisibility(holder, true);
                holder.operation.setImageResource(R.drawable.course_remove);
                break;
            case 2:
                setViewVisibility(holder, true);
                holder.operation.setImageResource(R.drawable.course_add_pressed);
                break;
            case 3:
                setViewVisibility(holder, false);
                break;
        }
        // onClick reads this tag to find the holder.
        holder.operation.setTag(holder);
        return convertView;
    }

    private void setViewVisibility(ViewHolder holder, boolean visible) {
        if (visible) {
            holder.operation.setVisibility(View.VISIBLE);
            holder.tvSelected.setVisibility(View.GONE);
        } else {
            holder.operation.setVisibility(View.GONE);
            holder.tvSelected.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView coursewareName;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_courseware_child, null);
            coursewareName = (TextView) convertView.findViewById(R.id.courseware_name);
            convertView.setTag(coursewareName);
        } else {
            coursewareName = (TextView) convertView.getTag();
        }
        // Child rows cap the name at 85% of the first screen value, which is recomputed on every
        // bind.
        int[] t = ScreenPixelsUtil.getScreenPixels(mContext);
        coursewareName.setMaxWidth((int) (t[0] * 0.85));
        coursewareName.setText(mChildList.get(groupPosition).get(childPosition).getCoursewareName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public GetProfessionalInfoResultData getProfessModel() {
        return professModel;
    }

    public void setProfessModel(GetProfessionalInfoResultData professModel) {
        this.professModel = professModel;
    }

    /**
     * Loads the user's saved courses from the cart row matching queryCart. A missing row, a null
     * list, the text "[]" or the text "null" all start from an empty list.
     */
    public void setSelectedList(DBShopCart queryCart) {
        DBShopCart sc = ShopCartDao.findDBShopCart(queryCart);
        if (sc != null) {
            String courseList = sc.getCourseList();
            if (courseList != null && !courseList.equals("[]") && !"null".equals(courseList)) {
                mSelectedList = JSON.parseArray(sc.getCourseList(), ProfessCourseModel.class);
            } else {
                mSelectedList = new ArrayList<>();
            }
        } else {
            mSelectedList = new ArrayList<>();
        }
        // The row is looked up again to read its counts. For example, a max of 4 with 2 chosen by
        // the class and 2 by the user disables the remaining courses, just as a completing add
        // does.
        DBShopCart sc2 = ShopCartDao.findDBShopCart(queryCart);
        if (sc2 != null) {
            double maxCount = sc2.getMaxCount();
            double selectedCount = sc2.getSelectedCount();
            double userSelectedCount = sc2.getUserSelectedCount();
            if (selectedCount + userSelectedCount == maxCount) {
                refreshUI(true);
            } else {
                notifyDataSetChanged();
            }
        } else {
            notifyDataSetChanged();
        }
    }

    public double getUserSelectedCourseCount() {
        return userSelectedCourseCount;
    }

    /**
     * This only sets the number. It neither redraws the list nor changes any course's disabled
     * state.
     */
    public void setUserSelectedCourseCount(double userSelectedCourseCount) {
        this.userSelectedCourseCount = userSelectedCourseCount;
    }

    /**
     * Receives the user's count, in the profession's unit, after each successful add or remove.
     */
    interface ToOperateCourseListener {
        void onAddCourse(double userSelectCount);

        void onRemoveCourse(double userSelectCount);
    }
}
