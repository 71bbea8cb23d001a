/*
 * Shows the class home screen: a title bar with a class-switch button and a menu panel, three
 * progress circles for learning progress, exam score and homework, a dialog with the exam
 * requirements, and a child course-list fragment. Startup requests the user's class list.
 * onGetClassList then picks the class to show, stores it as the engine's current class, and fires
 * the study-info, requirements and course-list requests. Network replies come back through
 * onNetworkResult keyed by NetworkMsg codes, while EventBus tags trigger refreshes, class changes
 * and navigation. Every request reads its class id from the current class held by
 * HBAConstructorEngine, so that class must be set before any request is sent.
 */
package com.hb.aconstructor.ui.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.ClassInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.classes.ClassModel;
import com.hb.aconstructor.net.model.classes.GetClassListResultData;
import com.hb.aconstructor.net.model.classes.GetClassRequirementsResultData;
import com.hb.aconstructor.net.model.classes.GetStudyInfoListResultData;
import com.hb.aconstructor.net.model.classes.ProjectItemModel;
import com.hb.aconstructor.net.model.classes.StudyInfoModel;
import com.hb.aconstructor.sqlite.dao.ClassDao;
import com.hb.aconstructor.ui.BaseFragment;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.course.MyCourseFragment;
import com.hb.aconstructor.ui.profess.SelectCourseActivity;
import com.hb.aconstructor.ui.widget.CustomPromptDialog;
import com.hb.aconstructor.ui.widget.ProgressWheel;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;
import com.hb.common.android.util.Log;
import com.hb.studycontrol.util.ScreenPixelsUtil;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 班级中主Fragment
 * 
 */
public class ClassFrament extends BaseFragment implements ClassFilterPanel.OnPanelListener,
        View.OnClickListener, CustomPromptDialog.OnPromptDialogClickListener {
    private CustomTitleBar mViewTitle;
    private ClassFilterPanel mPanel;
    private LinearLayout llTransparent;// 遮罩背景
    private List<ClassModel> mClassList;
    private ProgressWheel mPwvLeranPoint, mPwvGradePoint, mPwvHomeWorkPoint;
    private TextView mPwvLeranPointValue, mPwvGradePointValue, mPwvWorkPointValue;
    private TextView mPwvLeranPointContent, mPwvGradePointContent, mPwvWorkPointContent;
    private TextView mTvExameNeed;
    /**
     * Text shown in the requirements dialog. It starts empty, is set by onGetClassRequirements to
     * the requirement URL, or to the class_exame_noneed string when the request fails; onResume
     * asks again while it is null or equals that string.
     */
    private String mUrl = "";
    private MyCourseFragment myCourseFragment;
    /**
     * Class currently shown; a blank ClassModel until the class list arrives, then the entry
     * chosen by getLastClassIdIndex.
     */
    private ClassModel model;
    private CustomPromptDialog requireDialog;
    private View mViewDisable; // 班级禁用
    private View topView;
    private boolean isLeave = false;// 记录当前页面状态
    private View mlearnLableView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so the
        // @Subcriber methods keep receiving events even while the view is torn down and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.classhome, null);
        // findControl must run before initControl, which uses the views it looks up.
        findControl(view);
        initControl();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Closes an open requirements dialog so it does not outlive the view it was shown from.
        if (requireDialog != null) {
            requireDialog.close();
        }
        super.onDestroyView();
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onStop() {
        isLeave = true;
        Log.e("clasFrament", "onStop()");
        super.onStop();
    }

    @Override
    public void onSelectedFragment(boolean first) {
    }

    private void findControl(View view) {
        mViewTitle = (CustomTitleBar) view.findViewById(R.id.view_titleBar);
        topView = view.findViewById(R.id.layout_top);
        mPwvLeranPoint = (ProgressWheel) view.findViewById(R.id.pwv_learn_progress_point);
        mPwvGradePoint = (ProgressWheel) view.findViewById(R.id.pwv_grade_point);
        mPwvHomeWorkPoint = (ProgressWheel) view.findViewById(R.id.pwv_homework_point);
        llTransparent = (LinearLayout) view.findViewById(R.id.ll_transparent);
        mPwvLeranPointValue = (TextView) view.findViewById(R.id.tv_learn_progress_value);
        mPwvGradePointValue = (TextView) view.findViewById(R.id.tv_grade_value);
        mPwvWorkPointValue = (TextView) view.findViewById(R.id.tv_homework_value);
        mPwvLeranPointContent = (TextView) view.findViewById(R.id.tv_learn_progress_text);
        mPwvGradePointContent = (TextView) view.findViewById(R.id.tv_grade_text);
        mPwvWorkPointContent = (TextView) view.findViewById(R.id.tv_homework_text);
        mPanel = (ClassFilterPanel) view.findViewById(R.id.class_panel);
        mTvExameNeed = (TextView) view.findViewById(R.id.tv_class_exame_need);
        mViewDisable = view.findViewById(R.id.ll_disable);
    }

    private void initControl() {
        // Placeholder so model is never null before onGetClassList replaces it.
        model = new ClassModel();
        mViewTitle.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_TEXT);
        mViewTitle.setLeftButtonText(getString(R.string.change_class));
        mViewTitle.setRightButtonStyle(CustomTitleBar.STYLES_RIGHT_BUTTON.TYPE_MENU);
        mViewTitle.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {
            @Override
            public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
                    // Opens the class picker with the current class; it is started from the host
                    // activity with request code 1, so the result goes to that activity's
                    // onActivityResult and not to this fragment.
                    Intent intent = new Intent(getActivity(), ClassActivity.class);
                    intent.putExtra(ClassActivity.CLASS_MODEL_INDEX, HBAConstructorEngine
                            .getInstance().getCurrentClass());
                    getActivity().startActivityForResult(intent, 1);
                }
                if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag) {
                    // Toggles the panel and the dim overlay together, keeping llTransparent
                    // visible exactly while the panel is open.
                    if (mPanel.isOpen()) {
                        mPanel.setOpen(false);
                        llTransparent.setVisibility(View.INVISIBLE);
                    } else {
                        mPanel.setOpen(true);
                        llTransparent.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The order of these entries fixes the positions that onSelectChanged handles.
        mPanel.setData(getProjectItemModels());
        mPanel.setOnPanelListener(this);
        mTvExameNeed.setOnClickListener(this);
        // Starts the load chain: class list, then study info, requirements and course list.
        getClassList();
    }

    /**
     * The event payload is ignored; only the study circles are reloaded.
     */
    @Subcriber(tag = ".UPDATE_HOME_STUDY_INFO")
    private void updateStudyInfo(String foo) {
        requestStudyInfoList();
    }

    @Subcriber(tag = ".INTENT_TO_SELECT_COURSE")
    private void intentToSelectCourse(String tab) {
        startActivity(new Intent(getActivity(), SelectCourseActivity.class));
    }

    /**
     * 更新头部数据
     */
    @Subcriber(tag = ".UPDATE_HOME_DATA")
    private void updateHomeData(String foo) {
        requestStudyInfoList();
        requestExameRequirements();
    }

    @Override
    protected void onNetworkResult(int what, Object result) {
        // A null reply is dropped without feedback, so the screen keeps its previous values.
        if (result == null) {
            return;
        }

        switch (what) {
            case NetworkMsg.getClassList:
                onGetClassList((ResultObject) result);
                break;
            case NetworkMsg.getStudySituation:
                onGetStudyInfoList((ResultObject) result);
                break;
            case NetworkMsg.getClassRequirements:
                onGetClassRequirements((ResultObject) result);
                break;
            default:
                break;
        }
    }

    private void onGetClassList(ResultObject result) {
        // Code 200 means success; any other code shows the server message as a toast and leaves
        // the current class unchanged.
        if (result.getHead().getCode() == 200) {
            GetClassListResultData data = ResultObject.getData(result,
                    GetClassListResultData.class);
            if (mClassList == null) {
                mClassList = new ArrayList<ClassModel>();
            }
            if (data != null) {
                mClassList = data.getScreeningClassList();
                if (mClassList != null && mClassList.size() > 0) {
                    // Chooses which class to show, for example with classes [A disabled, B
                    // enabled] and no stored last id, index 1 (B) is selected.
                    int index = getLastClassIdIndex(mClassList);
                    mClassList.get(index).setSelect(true);
                    model = mClassList.get(index);
                    // The current class must be set before the three requests below, because each
                    // of them reads its id from the engine.
                    HBAConstructorEngine.getInstance().setCurrentClass(model);
                    mViewTitle.setCenterText(model.getClassName());
                    // The disabled cover is shown over the screen for classes whose app access is
                    // off.
                    if (!HBAConstructorEngine.getInstance().getCurrentClass().getAppEnabled()) {
                        mViewDisable.setVisibility(View.VISIBLE);
                    } else {
                        mViewDisable.setVisibility(View.GONE);
                    }
                    requestStudyInfoList();
                    requestExameRequirements();
                    requestCourseList("");
                }
            }
        } else {
            ToastUtil.showToast(getActivity(), result.getHead().getMessage());
        }
    }

    /**
     * The classId argument is not used. The first call attaches MyCourseFragment into
     * fl_my_course, and later calls only post a refresh to it. The .CLASS_CHANGED_UPDATE_EXAMLIST
     * post runs on every call. ClassListAdapter reaches this method through the
     * .GET_MY_COURSE_LIST tag after a class is picked.
     */
    @Subcriber(tag = ".GET_MY_COURSE_LIST")
    private void requestCourseList(String classId) {
        if (null == myCourseFragment) {
            myCourseFragment = new MyCourseFragment();
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.replace(R.id.fl_my_course, myCourseFragment);
            fragmentTransaction.addToBackStack(null);
            // commitAllowingStateLoss lets the transaction run even if the reply arrives after the
            // activity saved its state, where commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            EventBus.getDefault().post("", ".REFRESH_COURSE_LIST");
        }
        EventBus.getDefault().post(new Object(), ".CLASS_CHANGED_UPDATE_EXAMLIST");
    }

    /**
     * Builds the two menu entries for the filter panel: select course, then join class.
     */
    private List<ProjectItemModel> getProjectItemModels() {
        List<ProjectItemModel> list = new ArrayList<ProjectItemModel>();
        ProjectItemModel model = new ProjectItemModel();
        model.setTypeName(getString(R.string.text_menu_select_course));
        list.add(model);
        model = new ProjectItemModel();
        model.setTypeName(getString(R.string.text_menu_join_class));
        list.add(model);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPwvLeranPoint != null) {
            // Splits the screen width into three equal circle sizes after subtracting 40 px and
            // the top layout's side padding, e.g. width 1080 with 20 px padding on each side gives
            // (1080 - 40 - 40) / 3 = 333 px per side.
            int screenWidth = ScreenPixelsUtil.getScreenPixels(getActivity())[0];
            int circleLength = (screenWidth - 10 * 4 - topView.getPaddingLeft() - topView
                    .getPaddingRight()) / 3;
            mPwvLeranPoint.getLayoutParams().width = circleLength;
            mPwvLeranPoint.getLayoutParams().height = circleLength;
            mPwvLeranPoint.setLayoutParams(mPwvLeranPoint.getLayoutParams());
            mPwvGradePoint.getLayoutParams().width = circleLength;
            mPwvGradePoint.getLayoutParams().height = circleLength;
            mPwvGradePoint.setLayoutParams(mPwvLeranPoint.getLayoutParams());
            mPwvHomeWorkPoint.getLayoutParams().width = circleLength;
            mPwvHomeWorkPoint.getLayoutParams().height = circleLength;
            mPwvHomeWorkPoint.setLayoutParams(mPwvHomeWorkPoint.getLayoutParams());
        }
        // The requirements are fetched again only once a class with a non-empty id is current and
        // the last fetch gave nothing usable (mUrl null or the no-need text).
        if (!HBAConstructorEngine.getInstance().getCurrentClass().getId().equals("")) {
            if (mUrl == null
                    || mUrl.equals(getActivity().getResources().getString(
                            R.string.class_exame_noneed))) {
                requestExameRequirements();
            }
        }
        // The overlay is hidden on return to the screen, even though the panel state is left as it
        // is.
        llTransparent.setVisibility(View.INVISIBLE);
        if (!HBAConstructorEngine.getInstance().getCurrentClass().getAppEnabled()) {
            mViewDisable.setVisibility(View.VISIBLE);
        } else {
            mViewDisable.setVisibility(View.GONE);
        }
    }

    @Override
    public void onButtonClick(int buttonIndex) {
        // The requirements dialog has one button, so index 0 is the only case that closes it.
        switch (buttonIndex) {
            case 0:
                if (requireDialog != null) {
                    requireDialog.close();
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onPanelOpened(ClassFilterPanel v) {
        llTransparent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPanelClosed(ClassFilterPanel v) {
        llTransparent.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSelectChanged(int position) {
        // The menu of getProjectItemModels: 0 select course, 1 join class.
        llTransparent.setVisibility(View.INVISIBLE);
        if (position == 0) {
            // Posted rather than called directly; this fragment's own intentToSelectCourse handler
            // receives it and opens SelectCourseActivity.
            EventBus.getDefault().post("", ".INTENT_TO_SELECT_COURSE");
        } else if (position == 1) {
            startActivity(new Intent(getActivity(), JoinClassActivity.class));
        }
    }

    // 获取考核要求
    private void onGetClassRequirements(ResultObject result) {
        // On success with no data, mUrl keeps its old value. On failure it becomes the no-need
        // text, which makes onResume retry.
        if (result.getHead().getCode() == 200) {
            GetClassRequirementsResultData data = ResultObject.getData(result,
                    GetClassRequirementsResultData.class);
            if (data == null) {
                return;
            }
            mUrl = data.getRequirementUrl();
        } else {
            mUrl = getActivity().getResources().getString(R.string.class_exame_noneed);
        }
    }

    private void requestExameRequirements() {
        // roleCode holds the current class id and is passed as the class argument of the
        // requirements request.
        String roleCode = HBAConstructorEngine.getInstance().getCurrentClass().getId();
        String userId = HBAConstructorEngine.getUserId();
        Log.e("userId", "userId:" + userId);
        Log.e("classId", "classId:" + roleCode);
        ClassInterface.getClassRequirements(mHandlerNetwork, userId, roleCode);
    }

    private void requestStudyInfoList() {
        String classId = HBAConstructorEngine.getInstance().getCurrentClass().getId();
        String user = HBAConstructorEngine.getUserId();
        ClassInterface.getStudySituation(mHandlerNetwork, classId, user);
    }

    private void onGetStudyInfoList(ResultObject result) {
        // All three circles are reset to zero first, so values from a previous class do not linger
        // and any non-200 reply shows zeros.
        mPwvLeranPoint.setProgress(0);
        mPwvLeranPointValue.setText("0" + "%");
        mPwvGradePoint.setProgress(0);
        mPwvGradePointValue.setText(String.valueOf(0));
        mPwvHomeWorkPoint.setProgress(0);
        mPwvWorkPointValue.setText(String.valueOf(0));
        if (result.getHead().getCode() == 200) {
            GetStudyInfoListResultData data = ResultObject.getData(result,
                    GetStudyInfoListResultData.class);
            if (data == null) {
                return;
            }
            List<StudyInfoModel> list = data.getStudyConditionList();
            for (StudyInfoModel model : list) {
                // Condition types other than 12, 22 and 14 are ignored and leave their circle at
                // zero.
                switch (model.getConditionType()) {
                    case 12: // 作业(X道)
                        // Progress is in degrees out of 360. A homework value equal to the pass
                        // value fills the whole circle; a pass value of 0 falls back to 1.
                        int maxValue12 = (model.getConditionPassValue()) != 0 ? (model
                                .getConditionPassValue()) : 1;
                        // Example: 3 homework items out of a pass value of 5 gives 360 * 3 / 5 =
                        // 216 degrees.
                        mPwvHomeWorkPoint.setProgress(360 * (model.getUserObtainValue()) / maxValue12);
                        mPwvWorkPointValue.setText("" + model.getUserObtainValue());
                        mPwvWorkPointContent.setText(model.getConditionName());
                        break;
                    case 22: // 考试进度/考试成绩(X分)
                        // A pass value of 0 falls back to 100, e.g. a score of 60 gives 360 * 60 /
                        // 100 = 216 degrees.
                        int maxValue22 = (model.getConditionPassValue()) != 0 ? (model
                                .getConditionPassValue()) : 100;
                        mPwvGradePoint.setProgress(360 * (model.getUserObtainValue()) / maxValue22);
                        int userObtainValue22 = model.getUserObtainValue();
                        // Only the shown number is capped at 100; the circle is not, e.g. 120
                        // against a pass value of 100 draws 432 degrees while the text reads 100.
                        if (userObtainValue22 > 100) {
                            userObtainValue22 = 100;
                        }
                        mPwvGradePointValue.setText(String.valueOf(userObtainValue22));
                        mPwvGradePointContent.setText(model.getConditionName());
                        break;
                    case 14: // 学习进度(X%)
                        // Same scaling as the score circle, with a pass value of 0 falling back to
                        // 100, and the percentage text capped at 100.
                        int maxValue14 = (model.getConditionPassValue()) != 0 ? (model
                                .getConditionPassValue()) : 100;
                        mPwvLeranPoint.setProgress(360 * (model.getUserObtainValue()) / maxValue14);
                        int userObtainValue14 = model.getUserObtainValue();
                        if (userObtainValue14 > 100) {
                            userObtainValue14 = 100;
                        }
                        mPwvLeranPointValue.setText(userObtainValue14 + "%");
                        mPwvLeranPointContent.setText(model.getConditionName());
                        // A learning progress of exactly 0 is broadcast as "0" on
                        // .PUT_STUDYPROGRESS.
                        if (userObtainValue14 == 0) {
                            EventBus.getDefault().post(String.valueOf(userObtainValue14),
                                    ".PUT_STUDYPROGRESS");
                        }
                        break;

                }
            }
        } else if (result.getHead().getCode() == 605) {
            EventBus.getDefault().post("0", ".PUT_STUDYPROGRESS");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_class_exame_need:
                // A new dialog is built on every tap and kept in requireDialog so that
                // onButtonClick and onDestroyView can close it.
                requireDialog = CustomPromptDialog.newInstance(getActivity(), this);
                requireDialog.setCanceledOnTouchOutside(false);
                requireDialog.setButtonCount(1);
                requireDialog.setContentTextPadding(24, 12, 12, 0);
                requireDialog.setContentLayoutGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                String title = "考核要求";
                // A null mUrl is replaced with an empty string, so the dialog opens with empty
                // content instead of receiving null.
                if (mUrl == null) {
                    mUrl = "";
                }
                requireDialog.showDialog(title, mUrl, getString(R.string.ok), "");
                break;
            default:
                break;
        }

    }

    /**
     * Finds the index of the class to show. With no stored last id, it takes the first app-enabled
     * class. With a stored id, it takes the class with that id. If neither matches, it returns 0.
     * For example, a stored id "c2" in [c1, c2] gives 1, and a stored id missing from the list
     * gives 0.
     */
    private int getLastClassIdIndex(List<ClassModel> classList) {
        String lastClassId = ClassDao.getLastClassIdByUserId(HBAConstructorEngine.getUserId());
        if (lastClassId.equals("")) {
            for (int i = 0; i < classList.size(); i++) {
                if (classList.get(i).getAppEnabled()) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < classList.size(); i++) {
                if (classList.get(i).getId().equals(lastClassId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 班级切换
     */
    @Subcriber(tag = "class_change")
    private void onEventUpdateTitle(ClassModel model) {
        HBAConstructorEngine.getInstance().setCurrentClass(model);
        mViewTitle.setCenterText(model.getClassName());
        if (!HBAConstructorEngine.getInstance().getCurrentClass().getAppEnabled()) {
            mViewDisable.setVisibility(View.VISIBLE);
        } else {
            mViewDisable.setVisibility(View.GONE);
        }
    }

    /**
     * 获取班级列表
     * 
     */
    private void getClassList() {
        String userId = HBAConstructorEngine.getUserId();
        // Called before the request is sent, so it runs ahead of the reply that onGetClassList
        // handles.
        lockLoadData();
        ClassInterface.getClassList(mHandlerNetwork, 1, userId);
    }


}
