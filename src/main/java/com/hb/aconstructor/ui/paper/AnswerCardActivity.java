/*
 * Shows the answer card for a paper: question numbers grouped by question type, with a countdown
 * and a submit button in exam mode, or right/wrong labels and no submit in review mode. onCreate
 * reads the intent first, because initData builds mGroup and mGridViewChild from the question
 * data, then finds the views and wires them in initControl. A submit goes through onSubmitAnswer,
 * which checks the minimum time and unanswered questions, then through onSubitAnswer, which checks
 * the overtime limit and sends the answers. The network handler closes the page on code 200, and
 * backing out in exam mode hands the remaining time to the caller.
 */
package com.hb.aconstructor.ui.paper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.NetworkHandler;
import com.hb.aconstructor.net.interfaces.PaperInterface;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.paper.GetQuestionListResultData;
import com.hb.aconstructor.net.model.paper.QuestionAnswerModel;
import com.hb.aconstructor.net.model.paper.QuestionConfigModel;
import com.hb.aconstructor.net.model.paper.SubmitAnswerResultData;
import com.hb.aconstructor.sqlite.dao.ExamDao;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.widget.MyDialog;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;
import com.hb.common.android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 答题卡页面
 */
public class AnswerCardActivity extends BaseFragmentActivity implements View.OnClickListener, AnswerCardAdapter.ToPaperListener {
	private static final String TAG = "AnswerCardActivity";
    private boolean mIsExam = true;
    private GetQuestionListResultData mQuestionListResultData;
    /**
     * In seconds: 60*60*2 = 7200, used when the intent carries no duration.
     */
    private int mParamDuration = 60 * 60 * 2;  // 默认两个小时
    private int mParamModel = 0;    // 模式：0-考试模式，其余为练习模式
    private List<String> mImageList = new ArrayList<String>();  // 题目图片列表

    public static final String PARAM_DURATION      ="param_duration";
    public static final String PARAM_IS_EXAM       ="param_is_exam";
    public static final String PARAM_MODEL         ="param_exam_model";
    public static final String PARAM_MODEL_SCENE   ="param_model_scene";
    public static final String PARAM_PAGE_INDEX   ="param_page_index";

    private ExpandableListView mExpandableListView;
    private AnswerCardAdapter mAdapter;

    //上面部分
    public List<String> mGroup;
    /**
     * Parallel to mGroup: entry i holds the card cells for the question type named at mGroup index
     * i.
     */
    public List<List<AnswerCardModel>> mGridViewChild;

    private TextView mTvFlag1, mTvFlag2, mTvFlag3;

    //Title
    private CustomTitleBar mViewTitleBar;
    /**
     * Two title views are used. This one, from PaperCoreTitleCenterView.getInstances, supplies the
     * starting left time, the time returned by onBack and the elapsed time for the overtime check.
     * mTitleCenterView is placed in the title bar and counts down on this page.
     */
    private PaperCoreTitleCenterView paperCoreViewTitleCenter;
    private PaperCoreTitleCenterView mTitleCenterView;

    //底部部分
    private Button mBtnSubmit;

    protected Handler mHandlerNetwork_SubmitAnswer = new NetworkHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Releases the loading lock taken in onSubitAnswer before the result is checked, so
            // the lock is cleared even when the message holds no ResultObject.
            unLockLoadData();
            super.handleMessage(msg);
            ResultObject resObj = null;
            if (msg.obj == null || (!(msg.obj instanceof ResultObject))) {
                return;
            }

			if (msg.obj instanceof ResultObject) {
                resObj = (ResultObject) msg.obj;
                SubmitAnswerResultData obj = null;
				final String paperId = mQuestionListResultData.getPaper().getId();
				switch (resObj.getHead().getCode()){
				// On success the locally stored exam record is deleted, other screens are told
				// through the event bus (the submit event carries the scene value), the shared
				// title view's timer is stopped and the page closes. Any other code only shows the
				// server message and keeps the page open.
				case 200:
					obj = ResultObject.getData(resObj, SubmitAnswerResultData.class);
                    deleteDBExam();
                    EventBus.getDefault().post(String.valueOf(mParamModel), ".SUBMIT_EXAM_ANSWER_SUCCESS");
                    EventBus.getDefault().post("", ".UPDATE_HOME_STUDY_INFO");

                    Toast.makeText(AnswerCardActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    if (paperCoreViewTitleCenter != null) {
                        paperCoreViewTitleCenter.stopTime();
                    }
                    AnswerCardActivity.this.finish();
					break;
				default:
                    Toast.makeText(AnswerCardActivity.this, resObj.getHead().getMessage(), Toast.LENGTH_LONG).show();
                    break;
				}
			}
        }
    };

    private void deleteDBExam(){
        // The record is keyed by user, current class and paper id; getCurrentClass must return
        // non-null here.
        ExamDao.deleteById(HBAConstructorEngine.getUserId(),HBAConstructorEngine.getInstance().getCurrentClass().getId(),mQuestionListResultData.getPaper().getId());
    }

    //初始化控件
    private void findControl() {
        //Title
        mViewTitleBar = (CustomTitleBar) findViewById(R.id.view_titleBar);
        paperCoreViewTitleCenter = PaperCoreTitleCenterView.getInstances(this, false);
        mTitleCenterView = new PaperCoreTitleCenterView(this);

        //底部部分
        mBtnSubmit = (Button) findViewById(R.id.submit_exam_answer);

        //上面部分
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        mTvFlag1 = (TextView) findViewById(R.id.tv_flag_1);
        mTvFlag2 = (TextView) findViewById(R.id.tv_flag_2);
        mTvFlag3 = (TextView) findViewById(R.id.tv_flag_3);
    }

    private void getBundleData(){
        Intent it = getIntent();
        mParamDuration = it.getIntExtra(PARAM_DURATION, mParamDuration);
        // Kept as the total for the elapsed-time math in isSubmitable.
        mParamTotalDuration = mParamDuration;
        mIsExam = it.getBooleanExtra(PARAM_IS_EXAM, true);
        mParamModel = it.getIntExtra(PARAM_MODEL_SCENE, mParamModel);
        mQuestionListResultData = (GetQuestionListResultData) it
                .getSerializableExtra(PARAM_MODEL);
        if (!mIsExam) {
            // In review mode the question data is replaced by the result of initUserAnswer before
            // any card cells are built.
            mQuestionListResultData = mQuestionListResultData.initUserAnswer();
        }
        mImageList = it.getStringArrayListExtra("image");
        // initData runs here, so mGroup and mGridViewChild are filled before initControl creates
        // the adapter.
        initData();
    }

    private int mParamTotalDuration = 0;     // 考试总时长
    //初始化控件
    /** 初始化元素必须放在初始化数据后边 **/
    private void initControl() {
        if (mIsExam) {
            mViewTitleBar.setCenterView(mTitleCenterView);
            mBtnSubmit.setVisibility(View.VISIBLE);
        } else {
            mViewTitleBar.setPageTitle(getString(R.string.examcore_answer));
            mTvFlag1.setText(getString(R.string.answer_right));
            mTvFlag3.setText(getString(R.string.answer_wrong));
            mBtnSubmit.setVisibility(View.INVISIBLE);
        }
        mViewTitleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
        mViewTitleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {
            @Override
            public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
                    onBack();
                }
            }
        });
        mTitleCenterView.setOnTimeChangeListner(new PaperCoreTitleCenterView.OnTimeChangeListner() {
            @Override
            public void onChanged(int totalTime, int leftTime) {
                // At zero left time the answers are submitted with isMustToSubmit true, which
                // skips the minimum-time and unanswered checks, and the countdown is stopped.
                if (leftTime <= 0) {  // 考试剩余时间变成0，自动交卷
                    onSubmitAnswer(true);
                    mTitleCenterView.stopTime();
                }
                // With int values this holds only when leftTime is exactly 600, so the ten-minute
                // warning appears once as the count passes 600 seconds; mParamModel 0 picks the
                // exam wording, any other value the practice wording.
                if (Math.abs(leftTime - 60*10) < 1) {
                    if (mParamModel == 0) {
                        ToastUtil.showToast(AnswerCardActivity.this, "时间君偷偷的提示您，只剩10分钟就要结束考试了，赶快答题提交吧");
                    } else {
                        ToastUtil.showToast(AnswerCardActivity.this, "时间君偷偷的提示您，只剩10分钟就要结束练习了，赶快答题提交吧");
                    }
                }
            }
        });
        if (mIsExam) {
            // The countdown resumes from the shared title view's left time rather than from
            // mParamDuration.
            mTitleCenterView.startTime(paperCoreViewTitleCenter.getLeftTime());
        }

        mAdapter = new AnswerCardAdapter(mGroup, mGridViewChild, this, mIsExam);
        mExpandableListView.setAdapter(mAdapter);
        // Every group is expanded, and the group click listener returns true so tapping a header
        // never collapses its grid.
        int groupCount = mExpandableListView.getCount();

        for (int i = 0; i < groupCount; i++) {
            mExpandableListView.expandGroup(i);
        }

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

        mBtnSubmit.setOnClickListener(this);
    }

    /**
     * 初始化分区数据(TODO 需要考虑处理数据可能为空)
     */
    private void initData() {
        if (mGroup == null) {
            mGroup = new ArrayList<String>();
        }
        if (mGridViewChild == null) {
            mGridViewChild = new ArrayList<List<AnswerCardModel>>();
        }
        List<QuestionConfigModel> answerTypeList = mQuestionListResultData.getAnswerType();
        int len = answerTypeList.size();
        int qttCount = 0;
        int prevSum = 0;
        for (int position = 0; position < len; position++) {
            qttCount += answerTypeList.get(position).getTotalCount();      // 题目总个数
            // Gives each type's slice of the overall question list. For type counts 10 and 5, the
            // first type gets range (0, 10) with prevSum 0, the second gets (10, 15) with prevSum
            // 10, so its cells are indexed 10 to 14.
            prevSum = (position == 0 ? 0 : prevSum + answerTypeList.get(position - 1).getTotalCount());    // 前n个题型题目总个数之和
            mGroup.add(QuestionConfigModel.getQttName(answerTypeList.get(position).getQttId()));
            List<AnswerCardModel> choiceQuestionsList;
            if (mIsExam) {
                // Exam mode builds cells with getAnswerCardList; review mode uses
                // getDoneAnswerCardList over the same range.
                choiceQuestionsList = mQuestionListResultData.getAnswerCardList(prevSum, qttCount);
            } else {
                choiceQuestionsList = mQuestionListResultData.getDoneAnswerCardList(prevSum, qttCount);
            }
            int choiceSize = choiceQuestionsList.size();
            for (int j = 0; j < choiceSize; j++) {
               // The stored index is what a tapped cell sends back as the page to open.
               choiceQuestionsList.get(j).setIndex(prevSum + j);    // 更新题目index起始值
            }
            mGridViewChild.add(choiceQuestionsList);
        }
    }

    private boolean isSubmitable() {
        int bestSubmit = mQuestionListResultData.getConfig().getBestsubmit();
        int leftTime = mTitleCenterView.getLeftTime();
        // bestsubmit is in minutes and elapsed time in seconds. With bestsubmit 30, a total of
        // 7200 and 6000 left, elapsed is 1200, below 1800, so the submit is refused; bestsubmit 0
        // means no minimum.
        int elapsedTime = mParamTotalDuration - leftTime;   // 单位：秒
        Log.d("elapsedTime", "耗时:" + elapsedTime);
        return (bestSubmit == 0 || elapsedTime >= bestSubmit * 60);
    }

    private void onBack() {
        if (mIsExam) {// 记住放弃考试时的剩余时间
            // The left time is written into the launching intent under PARAM_DURATION and returned
            // with result code 200 so the caller can resume the timer; in review mode the page
            // just closes.
            int leftTime = paperCoreViewTitleCenter.getLeftTime();
            Intent intent = getIntent();
            intent.putExtra(PARAM_DURATION, leftTime);
            this.setResult(200, intent);
        }
        finish();
    }

    private void onSubitAnswer() {
        int elapsedTime = paperCoreViewTitleCenter.getElapsedTime(); // 用户已经答题时间
        // Allows five minutes past the duration. With a duration of 7200 and 7600 elapsed, 7600
        // exceeds 7500, the message shows (7600 - 7200) / 60 = 6 minutes, and nothing is sent.
        if (elapsedTime > mParamDuration + 60*5) {
            int overMins = (elapsedTime - mParamDuration) / 60;
            if (mParamModel == 0) {
                Toast.makeText(AnswerCardActivity.this, String.format("考试用时已超过%d分钟，无法提交答案", overMins), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AnswerCardActivity.this, String.format("练习用时已超过%d分钟，无法提交答案", overMins), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Released at the start of the submit handler's handleMessage.
        lockLoadData(getString(R.string.submit_userinfo_loading));
        List<QuestionAnswerModel> answerList = mQuestionListResultData.getAnswerList();
        String userId = HBAConstructorEngine.getUserId();
        String paperId = mQuestionListResultData.getPaper().getId();
        String configId = mQuestionListResultData.getConfig().getId();

        PaperInterface.submitAnswer(mHandlerNetwork_SubmitAnswer, userId, paperId, configId, answerList);
    }

    private void onSubmitAnswer(boolean isMustToSubmit){
        if (mQuestionListResultData == null) {
            return;
        }

        // A manual submit is checked in order: minimum time, then unanswered questions, then a
        // confirm prompt when finished within 1800 seconds. Only a submit forced by the timer goes
        // straight to onSubitAnswer.
        if (!isMustToSubmit) {
            if (!isSubmitable()) {
                Toast.makeText(AnswerCardActivity.this, String.format("交卷时间不得早于%d分钟，再认真检查下试卷吧！", mQuestionListResultData.getConfig().getBestsubmit()), Toast.LENGTH_SHORT).show();
                return;
            }
            // 检查是否全部做完
            boolean isAllFinished = true;
            List<Boolean> isDoneList = mQuestionListResultData.getIsDoneList();
            for (Boolean isDone:isDoneList) {
                if (isDone.equals(false)) {
                    isAllFinished = false;
                    break;
                }
            }

            if (isAllFinished == false) {
                // Button 0 only closes the dialog; button 1 closes it and submits anyway.
                MyDialog.showConfirmDialog(AnswerCardActivity.this, null, "还有题目未做完，做完再提交吧！", getString(R.string.again_check), getString(R.string.now_submit), new MyDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        switch (which) {
                            case 0:{
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                break;
                            }
                            case 1:{
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                onSubitAnswer();
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
            } else {
                int elapsedTime = paperCoreViewTitleCenter.getElapsedTime(); // 用户已经答题时间
                if (elapsedTime <= 1800) { // 用时在半个小时内提交答案
                    MyDialog.showConfirmDialog(AnswerCardActivity.this, null, "确定现在就交卷？", getString(R.string.again_check), getString(R.string.now_submit), new MyDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, int which) {
                            switch (which) {
                                case 0:{
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    break;
                                }
                                case 1:{
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    onSubitAnswer();
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    });
                } else { // 超过半个小时
                    onSubitAnswer();
                }
            }
        } else {  // 超出考试时间，不检查直接提交答案
            onSubitAnswer();
        }
    }


	@Override
	protected void onNetworkResult(int what, Object msg) {

    }

    /**
     * Required by ToPaperListener; on this page the adapter handles cell taps by finishing with a
     * result, so nothing is done here.
     */
    @Override
    public void onStartActivity(int index) {
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_card);
        getBundleData();
        findControl();
		initControl();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown of the page's own title view.
		mTitleCenterView.stopTime();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key-down is consumed and routed to onBack, so exam mode still returns the
		// remaining time.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.submit_exam_answer:
				onSubmitAnswer(false);
				break;
			default:
				break;
		}
	}

}
