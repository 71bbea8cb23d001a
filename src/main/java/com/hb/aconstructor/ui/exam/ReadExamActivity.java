/*
 * Shows the summary of a finished exam and an answer card grouped by question type. getBundleData
 * reads the ExamModel from the intent, or shows a toast and finishes if it is missing. Otherwise
 * findControl and initControl fill in the title and scores, and getQuestionList sends the request
 * with mHandlerNetwork. The reply reaches onNetworkResult as getExamContent. onGetQuestionList
 * checks the result and the view permission, converts the data, and initData builds the groups.
 * The button, or a tap on an answer-card cell through onStartActivity, opens PaperCoreActivity at
 * a question index with ISEXAM false, and then closes this screen.
 */
package com.hb.aconstructor.ui.exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.interfaces.PaperInterface;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.exam.ExamModel;
import com.hb.aconstructor.net.model.paper.GetQuestionListResultData;
import com.hb.aconstructor.net.model.paper.QuestionConfigModel;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.paper.AnswerCardAdapter;
import com.hb.aconstructor.ui.paper.AnswerCardModel;
import com.hb.aconstructor.ui.paper.PaperCoreActivity;
import com.hb.aconstructor.ui.widget.CustomExpandableListView;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;

import java.util.ArrayList;
import java.util.List;

public class ReadExamActivity extends BaseFragmentActivity implements View.OnClickListener,
        AnswerCardAdapter.ToPaperListener {

    /** 传递考试对象 **/
    public static final String PARAM_EXAM_MODLE = ".param_exam_model";

    private CustomTitleBar mViewTitleBar;

    /** 考试总分数 **/
    private TextView mExamTotalScore;
    /** 考试对象 **/
    private ExamModel mExamModel;
    /** 考试总用时 **/
    private TextView mExamTotalDuration;
    /** 考试获得分数 **/
    private TextView mExamObtainScore;
    /** 查看试卷按钮 **/
    private Button mBtnReadExam;
    /** 分组listview **/
    private CustomExpandableListView mExpandableListView;

    /** 试卷配置详情 **/
    private GetQuestionListResultData mQuestionListResultData;

    /** 分组名称 **/
    public List<String> mGroup;

    /** 组数据 **/
    public List<List<AnswerCardModel>> mGridViewChild;

    /** 分组适配器 **/
    private AnswerCardAdapter mAdapter;

    private void findControl() {
        mViewTitleBar = (CustomTitleBar) findViewById(R.id.view_titleBar);
        mExamTotalScore = (TextView) findViewById(R.id.exam_total_score);
        mExamObtainScore = (TextView) findViewById(R.id.exam_obtain_score);
        mExamTotalDuration = (TextView) findViewById(R.id.exam_total_duration);
        mBtnReadExam = (Button) findViewById(R.id.btn_read_exam);
        mExpandableListView = (CustomExpandableListView) findViewById(R.id.expandableListView);
    }

    private void getBundleData() {
        mExamModel = (ExamModel) getIntent().getSerializableExtra(PARAM_EXAM_MODLE);
        // Finishes before any view is looked up, and returns so that nothing uses the null model.
        if (mExamModel == null) {
            ToastUtil.showToast(this, getString(R.string.data_error));
            finish();
            return;
        }

        findControl();
        initControl();

    }

    private void getQuestionList() {
        lockLoadData();
        String userId = HBAConstructorEngine.getUserId();
        // The exam id comes from getId and the paper id from getEpaId of the passed exam.
        String examId = mExamModel.getId();
        String paperId = mExamModel.getEpaId();
        PaperInterface.getQuestionList(mHandlerNetwork, userId, examId, paperId);
    }

    private void initControl() {
        mViewTitleBar.setCenterText(mExamModel.getExamName());
        mViewTitleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
        mViewTitleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {

            @Override
            public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
                    finish();
                }
            }
        });

        setValue();
        mBtnReadExam.setOnClickListener(this);
        getQuestionList();
    }

    /**
     * 
     * 初始化数据
     */
    private void initData() {
        // The lists are created once and then appended to, so each call to initData adds its
        // groups after any groups already present.
        if (null == mGroup) {
            mGroup = new ArrayList<String>();
        }

        if (null == mGridViewChild) {
            mGridViewChild = new ArrayList<List<AnswerCardModel>>();
        }

        List<QuestionConfigModel> answerTypes = mQuestionListResultData.getAnswerType();
        int typeLength = answerTypes.size();

        int totalCount = 0;
        int startPos = 0;

        // startPos is the first index of the current type and totalCount its cumulative end. For
        // type counts 3, 5, 2 the pairs are (0, 3), (3, 8) and (8, 10).
        for (int i = 0; i < typeLength; i++) {
            // 当前题型题数
            totalCount += answerTypes.get(i).getTotalCount();
            // 当前题型在题集的起始位置
            if (i == 0) {
                startPos = 0;
            } else {
                startPos += answerTypes.get(i - 1).getTotalCount();
            }
            mGroup.add(answerTypes.get(i).getQttName());

            List<AnswerCardModel> list = mQuestionListResultData.getDoneAnswerCardList(startPos, totalCount);
            int length = list.size();
            for (int j = 0; j < length; j++) {
                // Each card stores its position within the whole paper; onStartActivity later
                // receives an index from the card adapter.
                list.get(j).setIndex(startPos + j);
            }
            mGridViewChild.add(list);
        }

        mAdapter = new AnswerCardAdapter(mGroup, mGridViewChild, this, false);
        mExpandableListView.setAdapter(mAdapter);

        // With every group still collapsed, the count is one row per group. The bound is read
        // before the loop starts expanding groups.
        int groupLength = mExpandableListView.getCount();

        for (int j = 0; j < groupLength; j++) {
            mExpandableListView.expandGroup(j);
        }

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups stay expanded.
                return true;
            }
        });
    }

    /**
     * 
     * 获取试题列表回调
     * @param obj
     */
    private void onGetQuestionList(ResultObject obj) {
        // Code 200 means success; any other code shows the server message and leaves the screen as
        // it is.
        if (obj.getHead().getCode() == 200) {
            mQuestionListResultData = ResultObject.getData(obj, GetQuestionListResultData.class);
            // An isOpenView of 0 means the paper may not be viewed, so the screen closes before
            // anything is built.
            if (mQuestionListResultData.getConfig().getIsOpenView() == 0) {
                ToastUtil.showToast(this, "试卷未公布,无法查看!");
                finish();
                return;
            }

            // Both conversions run, in this order, before initData reads the answer types and
            // cards.
            mQuestionListResultData = mQuestionListResultData.formatToUIObject();
            mQuestionListResultData = mQuestionListResultData.initUserAnswer();
            initData();
        } else {
            ToastUtil.showToast(this, obj.getHead().getMessage());
        }
    }

    /**
     * 
     * 设置数据
     */
    private void setValue() {
        // 考试总分数
        mExamTotalScore.setText(Html.fromHtml(getString(R.string.read_exam_total_score, mExamModel.getTotalScore())));

        // "-1" means not yet graded, so the placeholder text stays.
        String result = "未改卷";
        if (!mExamModel.getObtainTotalScore().equals("-1")) { // 改卷成功
            result = mExamModel.getObtainTotalScore();
        }
        mExamObtainScore.setText(Html.fromHtml(getString(R.string.read_exam_obtain_score, result)));

        mExamTotalDuration.setText(Html.fromHtml(getString(R.string.read_exam_total_duration,
                mExamModel.getExamDuration())));
    }

    /**
     * 
     * 转跳到试卷acvitity
     * @param index
     */
    private void skipToActivity(int index) {
        Intent intent = new Intent(this, PaperCoreActivity.class);
        intent.putExtra(".PARAM_EXAMID", mExamModel.getId());
        intent.putExtra(".PARAM_PAPERID", mExamModel.getEpaId());
        intent.putExtra(".PARAM_EXAMNAME", mExamModel.getExamName());
        intent.putExtra(".PARAM_EXAMDURATION", mExamModel.getExamDuration());
        // False opens the paper for reading rather than as an exam to take.
        intent.putExtra(".PARAM_ISEXAM", false);
        intent.putExtra("param_pager_index", index);
        startActivity(intent);
        // This screen closes after starting the paper view.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_read_exam: // 查看试卷
                skipToActivity(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_exam);
        getBundleData();
    }

    @Override
    protected void onNetworkResult(int what, Object obj) {
        // Null results are dropped; only the question-list message is handled.
        if (obj == null) {
            return;
        }
        switch (what) {
            case NetworkMsg.getExamContent: // 获取试题列表
                onGetQuestionList((ResultObject) obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartActivity(int index) {
        skipToActivity(index);
    }
}
