/*
 * Backs an expandable shopping-cart list in which each group is a ShopCartModel for one profess
 * and its children are that profess's ProfessCourseModel entries, with mGroupList and mChildList
 * matched by index. The adapter itself is the click listener for every group submit label and
 * every child delete icon. Each view's tag holds its holder, whose stored positions lead onClick
 * back to the data. A delete click opens a confirm dialog whose OK runs delete, which trims the
 * in-memory lists, adjusts the running count, writes the stored DBShopCart row through ShopCartDao
 * and reports to the ToSubmitListener. A submit click either opens the submit dialog, which checks
 * the max count before telling the listener, or asks the listener to start another screen.
 */
package com.hb.aconstructor.ui.shopcart;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.model.course.ProfessCourseModel;
import com.hb.aconstructor.net.model.shopcart.ShopCartModel;
import com.hb.aconstructor.sqlite.dao.ShopCartDao;
import com.hb.aconstructor.sqlite.model.DBShopCart;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;
import com.hb.studycontrol.util.ScreenPixelsUtil;

import java.util.List;

/**
 * One onClick serves views from both holder types; the type of the view's tag, not only the view
 * id, picks the branch.
 */
public class ProfessExpandableListAdapter extends BaseExpandableListAdapter implements
        View.OnClickListener{

    interface ToSubmitListener {
        /**
         * Called from delete with submit false and a null model when a course is removed but its
         * group remains, passing that group's new count. Called from sumbit with submit true and
         * the group's model when the max-count check passes.
         */
        boolean onRemoveGroupItem(int groupPosition, double count, ShopCartModel shopCartModel,
                boolean submit);

        /**
         * Called when a group's submit label does not show the confirm text, meaning its counts
         * are still below the minimum.
         */
        void onStartActivity(ShopCartModel shopCartModel);
    }

    /**
     * Binds a group row to its data; getGroupView rewrites groupPosition on every bind and stores
     * the holder as the submit label's tag for onClick.
     */
    class ViewGroupHolder {
        int groupPosition;

        TextView professName;

        TextView submitProfess; //提交课表
    }

    /**
     * Binds a child row to its data; getChildView rewrites both positions on every bind and stores
     * the holder as the delete icon's tag.
     */
    class ViewChildHolder {
        int groupPosition, childPosition;

        ImageView delete;

        TextView courseName, peroid;

        RelativeLayout layoutContent;
    }

    private Context mContext;

    private Dialog mDialog;

    private LayoutInflater mInflater;

    /**
     * Entry i holds the courses of mGroupList entry i, so any removal has to hit both lists at the
     * same index to keep them lined up.
     */
    private List<List<ProfessCourseModel>> mChildList;

    private List<ShopCartModel> mGroupList;

    private ToSubmitListener mListener;

    /**
     * Read once when the adapter is built; createShopCart copies it, together with classId, into
     * every DBShopCart to key the stored row.
     */
    private String userId = HBAConstructorEngine.getUserId();

    private String classId = HBAConstructorEngine.getInstance().getCurrentClass()
            .getId();

    private ShopCartModel shopCartModel;

    /**
     * Running count for the group whose delete icon was last clicked: onClick loads it from that
     * group's model and delete subtracts the removed course from it.
     */
    private double userSelectedCount = 0.0d;


    public ProfessExpandableListAdapter(Context context, List<ShopCartModel> groups,
            List<List<ProfessCourseModel>> children, ToSubmitListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mListener = listener;
        mGroupList = groups;
        mChildList = children;
    }
    /**
     * Copies the group's identity and limits into a fresh row. The selected count and course list
     * are left unset here; delete fills them only when a course leaves a group that still has
     * others.
     */
    private DBShopCart createShopCart(ShopCartModel shopCartModel) {
        DBShopCart dbShopCart = new DBShopCart();
        dbShopCart.setUserId(userId);
        dbShopCart.setClassId(classId);
        dbShopCart.setProfessId(shopCartModel.getProfessId());
        dbShopCart.setName(shopCartModel.getProfessName());
        dbShopCart.setNeedSelectedCount(shopCartModel.getNeedSelectedCount());
        dbShopCart.setReturnUnit(shopCartModel.getReturnUnit());
        dbShopCart.setMaxCount(shopCartModel.getMaxCount());
        dbShopCart.setMinCount(shopCartModel.getMinCount());

        return dbShopCart;
    }

    /**
     * 根据用户点击的删除操作 用户折叠栏中删除课程
     * @param holder
     * @param professCourseModel
     *
     */
    private DBShopCart delete(ViewChildHolder holder, ProfessCourseModel professCourseModel,  DBShopCart dbShopCart) {
        // Positions are the ones stored in the holder at the clicked row's last bind.
        int groupPosition = holder.groupPosition;
        int childPosition = holder.childPosition;

        ShopCartModel shopCartModel = (ShopCartModel) getGroup(groupPosition);
        String returnUnit = shopCartModel.getReturnUnit();

        if(mChildList != null){
            //如果只有一个课程 删掉课程和折叠栏
            if(mChildList.get(groupPosition).size() == 1){

                // Only the group entry goes here; its child list stays until the stored row is
                // updated, which is what leaves mChildList one entry longer below.
                mGroupList.remove(groupPosition);
                // When the unit is 门 each course counts as one; otherwise its period is
                // subtracted, e.g. a count of 12 minus a 4-period course leaves 8.
                if(returnUnit.equals("门")){
                    userSelectedCount -= 1;
                }else{
                    userSelectedCount -= professCourseModel.getPeriod();
                }
            }else{
                // With several courses in the group, the row gets the new count and the remaining
                // courses serialized as JSON before it is written.
                mChildList.get(groupPosition).remove(childPosition);

                if(returnUnit.equals("门")){
                    userSelectedCount -= 1;
                }else{
                    userSelectedCount -= professCourseModel.getPeriod();
                }

                dbShopCart.setUserSelectedCount(userSelectedCount);
                dbShopCart.setCourseList(JSON.toJSONString(mChildList.get(groupPosition)));
            }

            //数据库操作
            //将此门课程从这个专业的子列表中拿出
            if(ShopCartDao.updateDBShopCart(dbShopCart)){
                // The list and the listener are touched only after the stored row is updated.
                // A longer child list means the last course of a group was removed above. The
                // matching child list and the stored row are then dropped as well, and no count
                // is handed on: it would land on the group that took the removed one's place.
                if(mChildList.size() > mGroupList.size()){
                    mChildList.remove(groupPosition);
                    ShopCartDao.deleteDBShopCart(dbShopCart);
                }else{
                    mListener.onRemoveGroupItem(groupPosition, userSelectedCount, null, false);
                }
                notifyDataSetChanged();
            }else{
                // When the update fails, the stored row is read back and its count replaces the
                // in-memory one.
                dbShopCart = ShopCartDao.findDBShopCart(dbShopCart);
                userSelectedCount = dbShopCart.getUserSelectedCount();
                List<ProfessCourseModel> childList = mChildList.get(groupPosition);
                List<ProfessCourseModel> listAll = JSON.parseArray(
                        dbShopCart.getCourseList(), ProfessCourseModel.class);

            }

        }

        return dbShopCart;
    }


    /**
     * Accepts the group only if the courses already counted plus the user's selection stay within
     * the max, e.g. selected 2 plus user 3 against max 6 passes (5 ≤ 6) and reaches the listener,
     * while against max 4 only a toast is shown.
     */
    private void sumbit(ShopCartModel shopCartModel, ViewGroupHolder viewChildHolder, DBShopCart dbShopCart) {
        double userSelectedCount = shopCartModel.getUserSelectedCount();//已选择
        double selectedCount = shopCartModel.getSelectedCount();
        shopCartModel.getMinCount();
        if((selectedCount+userSelectedCount) <= shopCartModel.getMaxCount()){ // 最后可选<=最多可选
            mListener.onRemoveGroupItem(viewChildHolder.groupPosition,
                    userSelectedCount, shopCartModel, true);//更新数据
        }else{
            ToastUtil.showToast(mContext, "选择的课程总数大于可选的课程数范围，请重新选择");
        }
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ViewChildHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ViewChildHolder();
            // Inflating with a null parent is paired with the holder pattern: a new holder is made
            // only when no recycled view is passed in.
            view = mInflater.inflate(R.layout.item_course_child, null);
            holder.layoutContent = (RelativeLayout) view.findViewById(R.id.layout_content);

            holder.courseName = (TextView) view.findViewById(R.id.course_name);
            holder.peroid = (TextView) view.findViewById(R.id.peroid);
            holder.delete = (ImageView) view.findViewById(R.id.delete);
            holder.delete.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ViewChildHolder) view.getTag();
        }
        // The course name is capped at 65% of the first value getScreenPixels returns, e.g. 1080
        // gives 702 after the int cast.
        int[] screenPixels = ScreenPixelsUtil.getScreenPixels(mContext);
        int widthPixels = (int) (screenPixels[0] * 0.65);
        holder.courseName.setMaxWidth(widthPixels);
        ProfessCourseModel shopCart = mChildList.get(groupPosition).get(childPosition);

        holder.layoutContent.setVisibility(View.VISIBLE);
        // Positions are set on every bind because convertView may have shown another row before.
        holder.groupPosition = groupPosition;
        holder.childPosition = childPosition;
        holder.courseName.setText(shopCart.getCourseName());
        holder.peroid.setText(mContext.getResources().getString(R.string.text_period,
                shopCart.getPeriod()));
        holder.delete.setTag(holder);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the child lists are null or empty.
        if( mChildList != null && mChildList.size() > 0 ){
            return mChildList.get(groupPosition).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null when there are no groups.
        if( mGroupList != null && mGroupList.size() > 0 ){
            return mGroupList.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        if( mGroupList != null && mGroupList.size() > 0 ){
            return mGroupList.size();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are their positions.
        return groupPosition;
    }

    public List<ShopCartModel> getGroupList(){
        return mGroupList;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        ViewGroupHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ViewGroupHolder();
            view = mInflater.inflate(R.layout.item_profess_group, null);
            holder.professName = (TextView) view.findViewById(R.id.profess_name);
            holder.submitProfess = (TextView) view.findViewById(R.id.submit_profess);
            holder.submitProfess.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ViewGroupHolder) view.getTag();
        }
        ShopCartModel shopCartModel = mGroupList.get(groupPosition);
        // Keeps the most recently bound group in a field.
        this.shopCartModel = shopCartModel;
        holder.groupPosition = groupPosition;
        holder.professName.setText(shopCartModel.getProfessName());
        // The label chosen here decides what a later submit click does: below the minimum, e.g.
        // user 1 plus selected 1 against min 3, it shows the select-course text and leads to
        // onStartActivity; otherwise the confirm text leads to the submit dialog.
        if( shopCartModel.getUserSelectedCount() + shopCartModel.getSelectedCount() < shopCartModel.getMinCount() ){
            holder.submitProfess.setText(mContext.getString(R.string.text_select_course));
        }else {
            holder.submitProfess.setText(mContext.getString(R.string.text_sure_selected_course));
        }
        holder.submitProfess.setTag(holder);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Both holder kinds are stored as view tags, so a view without a tag is ignored.
        Object holder = v.getTag();
        if (holder == null) {
            return;
        }
        if (holder instanceof ViewGroupHolder) {
            ViewGroupHolder viewGroupHolder = (ViewGroupHolder) holder; //当前的popExpandlist 父list
            int groupPosition = viewGroupHolder.groupPosition;
            ShopCartModel shopCartModel = (ShopCartModel) getGroup(groupPosition);
            // A fresh row is built for each click and carried through the dialog to its OK
            // handler.
            DBShopCart dbShopCart = createShopCart(shopCartModel);

            switch (id) {
                case R.id.submit_profess:
                    // The label text set in getGroupView is the only state read to choose between
                    // the dialog and the listener.
                    if( viewGroupHolder.submitProfess.getText().equals(mContext.getString(R.string.text_sure_selected_course)) ){
                        showSubmitDialog(mContext.getString(R.string.text_submit_message,shopCartModel.getProfessName()), shopCartModel, viewGroupHolder, dbShopCart
                        );
                    }else {
                        mListener.onStartActivity(shopCartModel);
                    }
                    break;
            }
        } else if (holder instanceof ViewChildHolder) {
            ViewChildHolder viewChildHolder = (ViewChildHolder) holder;
            int groupPosition = viewChildHolder.groupPosition;
            int childPosition = viewChildHolder.childPosition;
            ShopCartModel shopCartModel = (ShopCartModel) getGroup(groupPosition);
            DBShopCart dbShopCart = createShopCart(shopCartModel);
            // delete counts down from the clicked group's count
            userSelectedCount = shopCartModel.getUserSelectedCount();

            String returnUnit = shopCartModel.getReturnUnit();

            // The course is looked up now, before the dialog, so the OK handler removes the entry
            // that was clicked.
            ProfessCourseModel professCourseModel = (ProfessCourseModel) getChild(groupPosition, childPosition);
            switch (id) {
                case R.id.delete: //提示删除并刷新页面

                    showDeleteDialog(mContext.getString(R.string.text_delete_message,
                            professCourseModel.getCourseName()), viewChildHolder, professCourseModel, dbShopCart);
                    break;
            }
        }
    }

    public void removeChild(int position, double userSelectedCount) {

        // Only sets the count of the group at position and refreshes; when getGroup yields null
        // nothing is changed or refreshed.
        Object child = getGroup(position);
        if( child != null ){
            ((ShopCartModel) getGroup(position)).setUserSelectedCount(userSelectedCount);
            notifyDataSetChanged();
        }
    }

    public void removeGroup(int position){
        // Removes the group and its child list at the same index so both stay aligned; the refresh
        // runs even when there was nothing to remove.
        if( mGroupList != null && mGroupList.size() > 0 ){
            mGroupList.remove(position);
            mChildList.remove(position);
        }
        notifyDataSetChanged();
    }

    public void setGroupList( List<ShopCartModel> groupList ){
        // Replaces only the group list; mChildList is kept and no refresh is made, so the new list
        // has to match it index for index and the caller has to notify.
        mGroupList = groupList;
    }

    /**
     * 显示删除课表确认对话框
     *
     * @param message 提示信息
     * @param professCourseModel
     * @param dbShopCart
     */
    public void showDeleteDialog(String message, final ViewChildHolder viewChildHolder,
            final ProfessCourseModel professCourseModel, final DBShopCart dbShopCart) {

        // The message goes through Html.fromHtml, so markup in the formatted string resource is
        // rendered, not shown as text.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_out_login_confirm, null);
        TextView content = (TextView) view.findViewById(R.id.tv_content_small);
        content.setText(Html.fromHtml(message));

        Button okButton = (Button) view.findViewById(R.id.btn_out_login_ok);
        Button cancelBotton = (Button) view.findViewById(R.id.btn_out_login_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed before delete runs, so the list refresh happens with it out
                // of the way.
                mDialog.dismiss();
                // 删除课程并更新购物车
                delete(viewChildHolder, professCourseModel, dbShopCart);
            }
        });

        cancelBotton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        // Each call builds a new dialog and overwrites mDialog; touching outside cancels it
        // without deleting anything.
        mDialog = new Dialog(mContext, R.style.out_login_dialog_style);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * 显示确认选择课表确认对话框
     *
     * @param message 提示信息
     * @param shopCartModel  点击提交的专业
     * @param viewGroupHolder
     * @param dbShopCart
     */
    public void showSubmitDialog(String message, final ShopCartModel shopCartModel, final ViewGroupHolder viewGroupHolder,
            final DBShopCart dbShopCart) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_out_login_confirm, null);
        TextView content = (TextView) view.findViewById(R.id.tv_content_small);
        content.setText(Html.fromHtml(message));

        Button okButton = (Button) view.findViewById(R.id.btn_out_login_ok);
        Button cancelBotton = (Button) view.findViewById(R.id.btn_out_login_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The max-count check happens here after the dialog closes, not before the dialog
                // is shown.
                sumbit(shopCartModel, viewGroupHolder, dbShopCart);

            }
        });

        cancelBotton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        // Built the same way as the delete dialog; an outside touch cancels it without submitting.
        mDialog = new Dialog(mContext, R.style.out_login_dialog_style);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }
}
