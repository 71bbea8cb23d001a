/*
 * Shows the shopping cart as an expandable list, with one group per profess entry and that entry's
 * courses as children, loaded from the server for the current user and class. onCreate reads the
 * profess id from the launching intent and requests the cart. onNetworkResult then routes the
 * reply to onGetShopCartList, which fills the shared group and child lists and builds the adapter.
 * The adapter calls back through ToSubmitListener: a confirmed removal submits the group's course
 * ids and, on a 200 reply, deletes the local cart row and the group; an unconfirmed one posts a
 * remove event that this activity receives and passes to the adapter. Every exit returns a profess
 * id as the activity result.
 */
package com.hb.aconstructor.ui.shopcart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.ClassInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.interfaces.ShopCartInterface;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.course.ProfessCourseModel;
import com.hb.aconstructor.net.model.shopcart.EventRemoveCourse;
import com.hb.aconstructor.net.model.shopcart.EventSubmitCourseData;
import com.hb.aconstructor.net.model.shopcart.GetShopCartListResultData;
import com.hb.aconstructor.net.model.shopcart.ShopCartModel;
import com.hb.aconstructor.sqlite.dao.ShopCartDao;
import com.hb.aconstructor.sqlite.model.DBShopCart;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/** 
 * 
 * 购物车<br>
 * 
 */
public class ShopCartActivity extends BaseFragmentActivity implements
        ProfessExpandableListAdapter.ToSubmitListener {
    public static final String PARAM_PROFESS_ID = "profess_id";
    public static final String PARAM_PROFESS_NAME = "profess_name";
    private CustomTitleBar mViewTitleBar;
    private ExpandableListView mEdListView;

    /**
     * Groups shown in the list; index i here matches child list i in mChildList, and both lists
     * are handed to each adapter built in refreshUI.
     */
    private List<ShopCartModel> mGroupList = new ArrayList<ShopCartModel>();
    private List<List<ProfessCourseModel>> mChildList = new ArrayList<List<ProfessCourseModel>>();
    private ProfessExpandableListAdapter mAdapter;
    private ProfessExpandableListAdapter.ToSubmitListener mListener;
    private ShopCartModel mOrignalModel; // 跳转前的专修信息
    private ShopCartModel mShopCartModel; // 跳转后的专修信息
    /**
     * Position of the group this activity has expanded, or -1 when none is open; setGroupChange
     * reads and updates it to choose between expanding and collapsing.
     */
    private int mSign = -1;
    /**
     * Group chosen in the last onRemoveGroupItem call; onSubmitOptionalCourseData removes this
     * position when the server accepts the submission.
     */
    private int mGroupPosition;
    private List<ShopCartModel> mShopCartList; // 服务器端返回的购物车数据
    /**
     * Set from the submit reply's code (true only for 200) and reset to false on a non-submit
     * removal; onRemoveGroupItem returns its value.
     */
    private boolean mIsSubmitSuccessed = false;
    /**
     * Filled by submitOptionalCourseData and reused by onSubmitOptionalCourseData to key the local
     * cart row that is deleted after success.
     */
    private String mUserId = "";
    private String mClassId = "";
    private String mProfessId = "";
    /**
     * Course ids sent by submitOptionalCourseData: those of the group being submitted.
     */
    private List<String> mCourseList = new ArrayList<String>();

    /**
     * 验证数据重复提交
     * 
     * @param courseList
     * @return
     */
    private boolean checkDataDuplication(List<ProfessCourseModel> courseList) {
        // With mCourseList empty the inner loop never runs, so the result stays false.
        boolean flag = false;
        for (ProfessCourseModel courseModel : courseList) {
            for (int i = 0; i < mCourseList.size(); i++) {
                if (TextUtils.equals(courseModel.getCourseId(), mCourseList.get(i))) {
                    flag = true;
                    break;
                } else {
                    flag = false;
                }
            }
        }
        return flag;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on press, and the activity finishes on release, reporting the
        // profess id it was opened with.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                finish(mOrignalModel);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void findControl() {
        mViewTitleBar = (CustomTitleBar) findViewById(R.id.view_titleBar);
        mEdListView = (ExpandableListView) findViewById(R.id.ed_listview);

    }

    private void finish(ShopCartModel shopCardModel) {
        Intent intent = getIntent();
        // The launching intent is reused as the result, so its other extras go back unchanged
        // while PARAM_PROFESS_ID is overwritten with the chosen profess id.
        intent.putExtra(PARAM_PROFESS_ID, shopCardModel.getProfessId());

        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    private void genBundleData() {
        Intent intent = getIntent();

        // Both models start with the same profess id: mOrignalModel is what back and the title
        // back button report, and mShopCartModel picks the group that refreshUI expands.
        mProfessId = intent.getStringExtra(PARAM_PROFESS_ID);
        mOrignalModel = new ShopCartModel();
        mOrignalModel.setProfessId(mProfessId);

        mShopCartModel = new ShopCartModel();
        mShopCartModel.setProfessId(mProfessId);
    }

    /**
     * Finds the index in mGroupList that is equal to shopCartModel by ShopCartModel.equals,
     * falling back to 0 when nothing matches.
     */
    private int getGroupExpandPosition(ShopCartModel shopCartModel) {
        for (int i = 0; i < mGroupList.size(); i++) {
            if (shopCartModel.equals(mGroupList.get(i))) {
                return i;
            }
        }
        return 0; // 默认展开第一个分组
    }

    /**
     * 获取购物车数据
     */
    private void getShopCartList() {
        lockLoadData();
        String userId = HBAConstructorEngine.getUserId();
        String classId = HBAConstructorEngine.getInstance().getCurrentClass()
                .getId();
        // The reply comes back through mHandlerNetwork to onNetworkResult with
        // NetworkMsg.getShopCartList.
        ShopCartInterface.getShopCartList(mHandlerNetwork, userId, classId);
    }

    private void initControl() {
        // This activity is the adapter's ToSubmitListener; refreshUI passes mListener to each
        // adapter it builds.
        mListener = ShopCartActivity.this;
        mViewTitleBar.setCenterText(getString(R.string.shopcart));
        mViewTitleBar
                .setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
        mViewTitleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {

            @Override
            public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
                    finish(mOrignalModel);
                }
            }
        });

        mEdListView.setCacheColorHint(0);
        mEdListView.setSelector(new ColorDrawable(0));
        mEdListView.setGroupIndicator(null);
        // Expanding any group collapses all the others, so at most one group is open at a time.
        mEdListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                int count = mEdListView.getExpandableListAdapter()
                        .getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {
                        mEdListView.collapseGroup(i);
                    }
                }
            }
        });
        mEdListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
                // Returning true stops the list's own toggle, leaving expand and collapse to
                // setGroupChange and its mSign tracking.
                setGroupChange(groupPosition);
                return true;
            }
        });

    }

    /**
     * 事件总线:订阅数据删除
     * 
     * @param event
     */
    @Subcriber(tag = ".REMOVE_COURSE")
    private void onEventRemoveCourse(EventRemoveCourse event) {
        if (event == null) {
            return;
        }
        final int position = event.getPosition();
        final double userSelectCount = event.getUserSelectCount();
        // Posted by onRemoveGroupItem under the same tag; the adapter removes the child using the
        // position and count carried by the event.
        mAdapter.removeChild(position, userSelectCount);
    }

    /**
     * 获取购物车数据
     * 
     * @param obj
     */
    private void onGetShopCartList(Object obj) {
        ResultObject result = (ResultObject) obj;
        int code = result.getHead().getCode();
        // Only code 200 counts as success; any other code shows the server's message and leaves
        // the lists untouched.
        if (code == 200) { // 成功
            GetShopCartListResultData data = ResultObject.getData(result,
                    GetShopCartListResultData.class);
            if (data != null) {
                mShopCartList = data.getShopCartList();
                if (mShopCartList != null && mShopCartList.size() > 0) {
                    // Carts with a null or empty course list are skipped, which keeps mGroupList
                    // and mChildList the same length and index-aligned; for example, server carts
                    // A, B (no courses) and C give group A at 0 and C at 1, while mShopCartList
                    // still holds all three.
                    for (ShopCartModel shopCartModel : mShopCartList) {
                        List<ProfessCourseModel> professCouseList = shopCartModel
                                .getCourseList();
                        if (professCouseList != null
                                && professCouseList.size() > 0) {
                            mGroupList.add(shopCartModel);
                            mChildList.add(shopCartModel.getCourseList());
                        }
                    }
                    // The lists are appended to, not cleared, before the adapter is rebuilt.
                    refreshUI();
                } else {
                    ToastUtil.showToast(this,
                            getString(R.string.load_data_empty));
                }

            } else {
                ToastUtil.showToast(this, getString(R.string.load_data_empty));
            }
        } else {
            ToastUtil.showToast(this, result.getHead().getMessage());
        }
    }

    /**
     * 提交课程数据
     * 
     * @param obj
     */
    private void onSubmitOptionalCourseData(Object obj) {
        ResultObject result = (ResultObject) obj;
        int code = result.getHead().getCode();
        if (code == 200) { // 成功
            mIsSubmitSuccessed = true;
            // 删除本地购物车数据
            DBShopCart dbShopCart = new DBShopCart();
            // The local row is matched on the user, class and profess ids used by the submission,
            // so submitOptionalCourseData must have run first.
            dbShopCart.setUserId(mUserId);
            dbShopCart.setClassId(mClassId);
            dbShopCart.setProfessId(mProfessId);
            ShopCartDao.deleteDBShopCart(dbShopCart);

            // mGroupPosition is the group from the onRemoveGroupItem call that started this
            // submission.
            mAdapter.removeGroup(mGroupPosition);
            ToastUtil.showToast(this,
                    result.getHead().getMessage());

            // Other subscribers to this tag are told that a submission succeeded.
            EventBus.getDefault().post(
                    new EventSubmitCourseData(false),
                    ".SUBMIT_COURSE_DATA_SUCCESS");
        } else {
            mIsSubmitSuccessed = false;
            ToastUtil.showToast(this,
                    result.getHead().getMessage());
        }
    }

    private void refreshUI() {
        mAdapter = new ProfessExpandableListAdapter(this, mGroupList,
                mChildList, mListener);
        mEdListView.setAdapter(mAdapter);
        // The group matching the profess id from the intent is expanded, and mSign is set to the
        // same index, so the next click on that group collapses it rather than expanding it again.
        int groupExpandPosition = getGroupExpandPosition(mShopCartModel);
        mEdListView.expandGroup(groupExpandPosition);
        mSign = getGroupExpandPosition(mShopCartModel);
    }

    private void setGroupChange(int groupPosition) {
        // There are three cases: with nothing open the clicked group expands; clicking the open
        // group collapses it and clears mSign; otherwise the open group closes first. Example:
        // with mSign 2, a click on 0 collapses 2, expands 0 and sets mSign to 0.
        if (mSign == -1) {
            mEdListView.expandGroup(groupPosition);
            // 设置被选中的group置于顶端
            mEdListView.setSelectedGroup(groupPosition);
            mSign = groupPosition;
        } else if (mSign == groupPosition) {
            mEdListView.collapseGroup(mSign);
            mSign = -1;
        } else {
            mEdListView.collapseGroup(mSign);
            mEdListView.expandGroup(groupPosition);
            // 设置被选中的group置于顶端
            mEdListView.setSelectedGroup(groupPosition);
            mSign = groupPosition;
        }
    }

    /**
     * 提交课程数据
     */
    private void submitOptionalCourseData() {
        lockLoadData(getString(R.string.dealing));
        // User and class ids are kept in fields so the success handler can delete the matching
        // local row; mProfessId and mCourseList must already have been set by onRemoveGroupItem.
        mUserId = HBAConstructorEngine.getUserId();
        mClassId = HBAConstructorEngine.getInstance().getCurrentClass().getId();
        ClassInterface.submitOptionalCourseData(mHandlerNetwork, mUserId,
                mClassId, mProfessId, mCourseList);

    }

    private void testData() {
        if (mShopCartList == null) {
            mShopCartList = new ArrayList<ShopCartModel>();
        }
        ShopCartModel shopCartModel;
        int i = 0;
        shopCartModel = new ShopCartModel();
        shopCartModel.setProfessId(11 + "" + i);
        shopCartModel.setProfessName("测试" + i);

        List<ProfessCourseModel> professCouseList = new ArrayList<ProfessCourseModel>();
        ProfessCourseModel courseModel;
        for (int j = 0; ; j++) {
            courseModel = new ProfessCourseModel();
            courseModel.setCourseName("课程" + j);
            courseModel.setPeriod(10);
            professCouseList.add(courseModel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopcart);
        // genBundleData must run before getShopCartList so refreshUI can find the group to expand,
        // and findControl must run before initControl, which uses the views.
        genBundleData();
        findControl();
        initControl();
        getShopCartList();

        // ----------------------event bus
        EventBus.getDefault().register(this);// 订阅购物车数据删除
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscription made in onCreate, so removal events stop reaching this
        // finished activity.
        EventBus.getDefault().unregister(this);// 注销购物车数据删除
        super.onDestroy();
    }

    @Override
    protected void onNetworkResult(int msgWhat, Object object) {
        // A null result is dropped without a toast; message codes other than these two are ignored
        // by the switch.
        if (object == null) {
            return;
        }
        switch (msgWhat) {
            case NetworkMsg.getShopCartList:
                onGetShopCartList(object);
                break;
            case NetworkMsg.submitOptionalCourseData:
                onSubmitOptionalCourseData(object);
                break;
        }
    }

    /**
     * "确定"删除,先提交数据,服务器端返回成功再删除,否则不删除
     */
    @Override
    public boolean onRemoveGroupItem(int groupPosition,
            double userSelectCount, ShopCartModel shopCartModel,
            boolean isSubmit) {
        mGroupPosition = groupPosition;
        // isSubmit true means the user confirmed: the group's course ids are submitted, and the
        // group is only removed once the server accepts them.
        if (isSubmit) {
            if (shopCartModel != null) {
                mProfessId = shopCartModel.getProfessId();
                List<ProfessCourseModel> shopcartCourseList = shopCartModel
                        .getCourseList();
                if (shopcartCourseList != null && shopcartCourseList.size() > 0) {
                    // The id list is rebuilt for this group, so the duplication check starts from
                    // an empty list and the first course is always added.
                    mCourseList.clear();
                    for (ProfessCourseModel courseModel : shopcartCourseList) {
                        /** 验证数据 */
                        if (!checkDataDuplication(shopcartCourseList)) {
                            mCourseList.add(courseModel.getCourseId());
                        }
                    }
                    submitOptionalCourseData();
                }
            }
        } else {
            // Setting mSign to -1 makes setGroupChange take its expand branch, so groupPosition is
            // open before the remove event reaches onEventRemoveCourse.
            mIsSubmitSuccessed = false;
            mSign = -1;
            setGroupChange(groupPosition);
            EventBus.getDefault()
                    .post(new EventRemoveCourse(userSelectCount, groupPosition),
                            ".REMOVE_COURSE");
        }
        // Returns the flag as it stands when this method ends; the non-submit branch always
        // returns false.
        return mIsSubmitSuccessed;
    }

    @Override
    public void onStartActivity(ShopCartModel model) {
        // Leaves the cart and reports the given model's profess id to the caller.
        finish(model);
    }

}
