/*
 * Shows the details of one exam or practice paper and decides whether the user may open it. The
 * ExamModel passed in the intent fills the static fields at once, with labels chosen by its model
 * value (0 for exam, anything else for practice). A detail request then runs, and its reply,
 * routed through onNetworkResult, adds the requirement list, the description, the current state
 * and a start-or-continue button label. Pressing the button sends a status request; its reply
 * either opens PaperCoreActivity and closes this screen, or shows the server's message. The detail
 * reply is kept in a field because the status handler reads it in the 602 case.
 */
package com.hb.aconstructor.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.ExamInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.exam.ExamConditionModel;
import com.hb.aconstructor.net.model.exam.ExamModel;
import com.hb.aconstructor.net.model.exam.GetExamExplainResultData;
import com.hb.aconstructor.net.model.exam.GetExamStatusResultData;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.paper.PaperCoreActivity;
import com.hb.aconstructor.util.DialogUtil;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;

import java.util.List;

public class ExamExplainActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller puts a Serializable ExamModel; getBundleData reads
     * it before any view is filled.
     */
    public static final String PARAM_EXAM_MODLE = ".param_exam_model";
    private CustomTitleBar mViewTitleBar;

    /**
     * Set in getBundleData and then read by every later step for ids, names, times, scores and the
     * exam/practice switch.
     */
    private ExamModel       mExamModel;

    /**
     * Stays null until a successful detail reply arrives; onGetExamStatus reads it to decide
     * whether a 602 status still lets the user reopen the paper.
     */
    private GetExamExplainResultData mExamExplainResultData;
    private GetExamStatusResultData mExamStatusResultData;
    private TextView mExamPeople;
    private TextView mExamCondition;
    private TextView mExamOpenTime;
    private TextView mExamDescribe;
    private Button mBtnStartExam;
    private LinearLayout mLayoutRequirement;
    private TextView mExamHighScore;
    private TextView mExamBestSubmit;
    private TextView mExamTotalScore;
    private TextView mExamPassScore;
    private TextView mExamCloseTime;
    private TextView mTvExamCondition;
    private TextView mTvExamDescribe;
    private View mLineView;
    private TextView mExamNowState;
    private TextView mTvExamNowState;
    /**
     * Order matters here: the model must be read before any view is filled, and views must be
     * bound before setValue writes to them. The detail request goes last so that its reply finds
     * the views ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_explain);
        getBundleData();
        findControl();
        initControl();
        getExamExplain();
    }

    @Override
    protected void onNetworkResult(int what, Object data) {
        // Replies with no payload are dropped, so neither handler below ever receives null and no
        // message is shown for them.
        if(data == null){
            return ;
        }
        switch (what) {
            case NetworkMsg.getExamExplain:
                onGetExamExplain((ResultObject) data);
                break;
            case NetworkMsg.getExamStatus:
                onGetExamStatus((ResultObject) data);
                break;
            default:
                break;
        }
    }

    /**
     * 根据提交状态和时间状态决定是否进入考试
     */
    private void checkStatus(Context context, int submitState, int timeState) {
        String startTimeInfo = context.getString(R.string.exam_start_time_info, mExamModel.getOpenTime());
        Intent intent = new Intent();
        if (submitState == 0) {
            switch (timeState) {
            case 1:
                intent.setClass(context, PaperCoreActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(".PARAM_EXAMID", mExamModel.getId());
                intent.putExtra(".PARAM_PAPERID", mExamModel.getEpaId());
                intent.putExtra(".PARAM_EXAMNAME", mExamModel.getExamName());
                intent.putExtra(".PARAM_EXAMDURATION", mExamModel.getExamDuration());
                intent.putExtra(".PARAM_ISEXAM", true);
                context.startActivity(intent);
                if (context instanceof BaseFragmentActivity) {
                    BaseFragmentActivity activity = (BaseFragmentActivity) context;
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
                break;
            case 2:
                DialogUtil.showDialog(context, context.getString(R.string.exam_pass_time_info), "");
                break;
            case 3:
                DialogUtil.showDialog(context, context.getString(R.string.exam_time_not_start_info), startTimeInfo);
                break;
            default:
                break;
            }
        } else {
            Toast.makeText(context, "该试卷已考过了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds every view field; it must run before initControl and setConditionValue, which write to
     * these views.
     */
    private void findControl() {
        mViewTitleBar = (CustomTitleBar) findViewById(R.id.view_titleBar);
        mExamPeople = (TextView) findViewById(R.id.exam_people);
        mExamOpenTime = (TextView) findViewById(R.id.exam_open_time);
        mExamCloseTime = (TextView) findViewById(R.id.exam_close_time);
        mExamTotalScore = (TextView) findViewById(R.id.exam_total_score);
        mExamPassScore = (TextView) findViewById(R.id.exam_pass_score);
        mExamHighScore = (TextView) findViewById(R.id.exam_high_score);
        mExamBestSubmit = (TextView) findViewById(R.id.exam_best_submit);
        mExamCondition = (TextView) findViewById(R.id.exam_condition);
        mTvExamCondition = (TextView) findViewById(R.id.tv_exam_explain_text);
        mExamDescribe = (TextView) findViewById(R.id.exam_describe);
        mTvExamDescribe = (TextView) findViewById(R.id.tv_exam_description_text);
        mBtnStartExam = (Button) findViewById(R.id.btn_start_exam);
        mLayoutRequirement = (LinearLayout) findViewById(R.id.layout_requirement);
        mTvExamNowState = (TextView) findViewById(R.id.tv_exam_nowstate_text);
        mExamNowState = (TextView) findViewById(R.id.exam_nowstate);
        mLineView = findViewById(R.id.line_2);
    }

    /**
     * desc: 根据考试ID请求考试详情
     */
    private void getExamExplain(){
        // Sends the user id, exam id and paper id; the reply comes back as
        // NetworkMsg.getExamExplain and is handled in onGetExamExplain.
        lockLoadData();
        String userId = HBAConstructorEngine.getUserId();
        ExamInterface.getExamExplain(mHandlerNetwork, userId, mExamModel.getId(), mExamModel.getEpaId());
    }
    
    /**
     * 根据试卷ID请求考试状态
     */
    private void getExamStatus() {
        // Runs on each button press; the reply comes back as NetworkMsg.getExamStatus and is
        // handled in onGetExamStatus, so the paper opens only after the server answers.
        lockLoadData();
        String userId = HBAConstructorEngine.getUserId();
        ExamInterface.getExamStatus(mHandlerNetwork, userId, mExamModel.getId(), mExamModel.getEpaId());
    }

    /**
     * The title shows the exam name and the left button closes the screen; static values are
     * filled from the passed model here, before any network reply arrives.
     */
    private void initControl() {
        mViewTitleBar.setCenterText(mExamModel.getExamName());
        mViewTitleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
        mViewTitleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {
            @Override
            public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                if(CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag){
                    finish();
                }
            }
        });
        setValue();
        mBtnStartExam.setOnClickListener(this);
    }

    private void setValue() {
        // 用户名
        String userName = HBAConstructorEngine.getInstance().getUserModel().getUserName();

        // Model 0 means exam and shows the requirement block and its divider; any other value
        // means practice, which hides both and swaps every label for its practice string.
        if(mExamModel.getModel() == 0) {
            // 我的考试
            mTvExamNowState.setText(getString(R.string.exam_nowstate));
            mLayoutRequirement.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.VISIBLE);
            mExamPeople.setText(Html.fromHtml(getString(R.string.exam_people, userName)));
            mExamOpenTime.setText(Html.fromHtml(getString(R.string.exam_open_time, mExamModel.getOpenTime())));
            mExamCloseTime.setText(Html.fromHtml(getString(R.string.exam_close_time, mExamModel.getCloseTime())));
            mExamTotalScore.setText(Html.fromHtml(getString(R.string.exam_total_score, mExamModel.getTotalScore())));
            mExamPassScore.setText(Html.fromHtml(getString(R.string.exam_pass_score, mExamModel.getPassScore())));
            // 考试最高分
            String obtainTotalScore = mExamModel.getObtainTotalScore();
            String score;
            // The score arrives as text: "-1" shows the not-graded label, an empty string is shown
            // as 0, and anything else gets the points unit appended, e.g. "85" becomes "85分".
            if (obtainTotalScore.equals("-1")) {// 未批阅
                score = "未改卷";
            } else {
                if (obtainTotalScore.equals("")) {
                    obtainTotalScore = "0";
                }
                score = obtainTotalScore + "分";
            }
            mExamHighScore.setText(Html.fromHtml(getString(R.string.exam_high_score, score)));
            int bestSubmit = mExamModel.getBestSubmit();
            // A limit of 0 shows the unlimited label; any other value is shown in minutes, e.g. 30
            // becomes "30分钟".
            if (bestSubmit == 0) {
                mExamBestSubmit.setText(Html.fromHtml(getString(R.string.exam_best_submit, "无限制")));
            } else {
                mExamBestSubmit.setText(Html.fromHtml(getString(R.string.exam_best_submit, bestSubmit + "分钟")));
            }

            mTvExamCondition.setText(getString(R.string.exam_condition));
            mTvExamDescribe.setText(getString(R.string.exam_describe));
            // Provisional label; setConditionValue replaces it with a start or continue label once
            // the detail reply arrives.
            mBtnStartExam.setText(getString(R.string.start_exam));
        }else {
            // 我的练习
            mTvExamNowState.setText(getString(R.string.exercise_condition));
            mLayoutRequirement.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
            mExamPeople.setText(Html.fromHtml(getString(R.string.exercise_people, userName)));
            mExamOpenTime.setText(Html.fromHtml(getString(R.string.exam_open_time, mExamModel.getOpenTime())));
            mExamCloseTime.setText(Html.fromHtml(getString(R.string.exam_close_time, mExamModel.getCloseTime())));
            mExamTotalScore.setText(Html.fromHtml(getString(R.string.exercise_total_score, mExamModel.getTotalScore())));
            mExamPassScore.setText(Html.fromHtml(getString(R.string.exercise_pass_score, mExamModel.getPassScore())));
            // In practice mode these two rows are reused for the type label and for the total
            // duration in minutes.
            mExamHighScore.setText(Html.fromHtml(getString(R.string.exercise_type,"练习")));
            mExamBestSubmit.setText(Html.fromHtml(getString(R.string.exercise_total_duration, mExamModel.getExamDuration() + "分钟")));

            mTvExamCondition.setText(getString(R.string.exercise_condition));
            mTvExamDescribe.setText(getString(R.string.exercise_describe));
            mBtnStartExam.setText(getString(R.string.start_exercise));
        }

    }

    /**
     * 获取传入的参数
     */
    private void getBundleData() {
        // If the extra is missing, the user sees a data-error toast and the activity is asked to
        // finish.
        mExamModel = (ExamModel) getIntent().getSerializableExtra(PARAM_EXAM_MODLE);
        if(mExamModel == null){
            ToastUtil.showToast(this, getString(R.string.data_error));
            finish();
            return ;
        }
    }
    
    /**
     * 考试状态回调
     */
    private void onGetExamStatus(ResultObject o) {
        // Code 200 means the paper may be opened. The extras sent are the same as on the 602 path,
        // including the submit limit and the exam/practice model, and this screen then finishes so
        // that back does not return to it.
        if(o.getHead().getCode() == 200) {
            mExamStatusResultData = (GetExamStatusResultData) ResultObject.getData(o, GetExamStatusResultData.class);
            Intent intent = new Intent();
            intent.setClass(ExamExplainActivity.this, PaperCoreActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(".PARAM_EXAMID", mExamModel.getId());
            intent.putExtra(".PARAM_PAPERID", mExamModel.getEpaId());
            intent.putExtra(".PARAM_EXAMNAME", mExamModel.getExamName());
            intent.putExtra(".PARAM_EXAMDURATION", mExamModel.getExamDuration());
            intent.putExtra(".PARAM_SUBMIT_TIME", mExamModel.getBestSubmit());
            intent.putExtra(".PARAM_ISEXAM", true);
            intent.putExtra("param_model", mExamModel.getModel());
            startActivity(intent);
            if(!isFinishing()) {
                finish();
            }
        }else if(o.getHead().getCode() == 602) {
            if(mExamExplainResultData == null){
                return ;
            }
            if(mExamExplainResultData.getExamSubmited() == 1) {// 做过
                Intent intent = new Intent();
                intent.setClass(ExamExplainActivity.this, PaperCoreActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(".PARAM_EXAMID", mExamModel.getId());
                intent.putExtra(".PARAM_PAPERID", mExamModel.getEpaId());
                intent.putExtra(".PARAM_EXAMNAME", mExamModel.getExamName());
                intent.putExtra(".PARAM_EXAMDURATION", mExamModel.getExamDuration());
                intent.putExtra(".PARAM_SUBMIT_TIME", mExamModel.getBestSubmit());
                intent.putExtra(".PARAM_ISEXAM", true);
                intent.putExtra("param_model", mExamModel.getModel());
                startActivity(intent);
                if(!isFinishing()) {
                    finish();
                }
            }else {
                ToastUtil.showToast(this, o.getHead().getMessage());
            }
        }else {
            // Any other code only shows the server's message and leaves the screen as it is.
            ToastUtil.showToast(this, o.getHead().getMessage());
        }
        
    }

    /**
     * 处理考试说明的回调
     */
    private void onGetExamExplain(ResultObject o) {
        // Only a 200 reply that carries data is kept and shown. On a failure the server's message
        // is shown and mExamExplainResultData stays null, which later turns a 602 status press
        // into a no-op.
        if(o.getHead().getCode() == 200){
            mExamExplainResultData = (GetExamExplainResultData) ResultObject.getData(o, GetExamExplainResultData.class);
            if(mExamExplainResultData == null){
                return ;
            }
            setConditionValue();
        }else{
            ToastUtil.showToast(this, o.getHead().getMessage());
        }
    }

    /**
     * 设置考试的条件和说明，以及当前状态
     */
    private void setConditionValue() {
        // Each requirement becomes one HTML fragment, and the fragments are joined by <br>. The
        // met or not-met string resource is used so the two states render differently. The
        // condition text is only replaced when the list is non-empty.
        StringBuffer buffer = new StringBuffer();
        if (mExamExplainResultData != null) {
            // 考试能否参加条件
            List<ExamConditionModel> examConditionModels = mExamExplainResultData.getExamRequirement();
            if (examConditionModels != null && examConditionModels.size() > 0) {
                ExamConditionModel model;
                String title;
                for (int i = 0; i < examConditionModels.size(); i++) {
                    model = examConditionModels.get(i);
                    title = model.getTitle();
                    // A null or empty title falls back to the default learning-progress
                    // requirement label.
                    if ("".equals(title) || title == null) {
                        title = "学习进度要求";
                    }
                    // 是否已达标
                    if (model.getIsCondition()) {// 达标
                        buffer.append(getString(R.string.exam_arrived_condition, title, "", model.getContentString())).append("<br>");
                    } else {// 未达标
                        buffer.append(getString(R.string.exam_not_arrived_condition, title, "", model.getContentString())).append("<br>");
                    }
                }
                mExamCondition.setText(Html.fromHtml(buffer.toString()));
            }

            mExamDescribe.setText(mExamExplainResultData.getExamDescribe());
            mExamNowState.setText(mExamExplainResultData.getExamActualState());

            // 是否做过
            if (mExamExplainResultData.getExamSubmited() == 0) {// 从未做过
                if (mExamModel.getModel() == 0) {// 考试
                    mBtnStartExam.setText(getString(R.string.start_exam));
                } else {// 练习
                    mBtnStartExam.setText(getString(R.string.start_exercise));
                }
            } else {// 做过
                if (mExamModel.getModel() == 0) {// 考试
                    mBtnStartExam.setText(getString(R.string.continue_exam));
                } else {// 练习
                    mBtnStartExam.setText(getString(R.string.continue_exercise));
                }
            }
        }
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the start button is handled, and it never opens the paper directly; the status
        // reply decides.
        switch (v.getId()) {
        case R.id.btn_start_exam:
            getExamStatus();// 点击开始考试，首选请求考试状态
            break;
        default:
            break;
        }
    }
}
