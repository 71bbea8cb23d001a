/*
 * Runs a paper in exam or practice mode: it fetches the question list, shows one question fragment
 * per ViewPager page, and submits the answers. onCreate reads the intent extras, then findControl,
 * then initControl, which wires the listeners and requests the list. onNetworkResult stores the
 * list, merges any locally saved draft answers in exam mode, and calls setValue to build the
 * pages, start the countdown and plan photos. Submitting goes from onSubmitAnswer(force) through
 * its checks to onSubitAnswer and mHandlerNetwork_SubmitAnswer. The draft is saved to ExamDao when
 * leaving an exam or when a CHANGED_USERANSWER broadcast arrives, and deleted after a successful
 * submit.
 */
package com.hb.aconstructor.ui.paper;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.contants.BroadcastAction;
import com.hb.aconstructor.net.interfaces.NetworkHandler;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.interfaces.PaperInterface;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.exam.ExamModel;
import com.hb.aconstructor.net.model.paper.CameraAllocationModel;
import com.hb.aconstructor.net.model.paper.GetQuestionListResultData;
import com.hb.aconstructor.net.model.paper.QuestionAnswerModel;
import com.hb.aconstructor.net.model.paper.QuestionContentModel;
import com.hb.aconstructor.net.model.paper.QuestionModel;
import com.hb.aconstructor.net.model.paper.SubmitAnswerResultData;
import com.hb.aconstructor.sqlite.dao.ExamDao;
import com.hb.aconstructor.sqlite.model.DBExam;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.exam.TakePhotoActivity;
import com.hb.aconstructor.ui.widget.MyDialog;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;
import com.hb.common.android.util.Base64Util;
import com.hb.common.android.util.Log;
import com.hb.common.android.view.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 作答试卷的Activity
 */
public class PaperCoreActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the mode read into mParamModel: 0 is exam and 1 is practice, which
	 * picks the wording of toasts and exit prompts.
	 */
	public static final String PARAM_MODEL = "param_model";

	/** 初始显示的页码 */
	public static final String PARAM_PAGER_INDEX = "param_pager_index";

	/**
	 * Format name sent with every uploaded photo.
	 */
	private final String IMAGE_FORMAT = "jpg";
	/**拍照间隔时间*/
	private final long TAKE_PHOTO_INTERVAL = 150*1000;
	/**
	 * Request code that routes TakePhotoActivity results in onActivityResult, kept apart from code
	 * 100 used for the answer card.
	 */
	private final int TAKE_PHOTO_REQUESTCODE = 601;
	private Context mContext;
	protected BaseFragmentPagerAdapter mContentAdapter;
	private PaperCoreTitleCenterView mViewTitleCenter;
	private CustomTitleBar mViewTitle;
	private ViewPager mVpContent;
	private TextView mBtnPre, mBtnNext;

	/** 试卷的Id */
	private String mParamExamId, mParamPaperId;

	/** 试卷的标题 */
	private String mParamExamName;

	/**
	 * 试卷的模式：<br>
	 * 0:考试<br>
	 * 1:练习
	 */
	private int mParamModel;

	/**
	 * Page shown once the pages are built, taken from PARAM_PAGER_INDEX.
	 */
	private int mPagerIndex = 0;

	/** 试卷总时间的 */
	private int mParamDuration, mSubmitTime = 0;

	/**
	 * 功能描述：是否是考试（考试操作与练习不同）
	 */

	private boolean mParamIsExam , isFirstShoot = true;

	/**
	 * Null until the question list arrives; submit, back and the answer-card button all check it
	 * first.
	 */
	private GetQuestionListResultData mQuestionListResultData;

	private ExamModel mParamExamModel;

	/**
	 * Base64 strings of the photos taken so far; their count drives startShoot's schedule, and the
	 * list is passed to the answer card.
	 */
	private ArrayList<String> mImages = new ArrayList<String>();
	/** 试卷总时间:单位,秒，是用用在标题栏计时器的初始化 */
	private int mParamTotalDuration = 0;
	/** 拍照规则信息 */
	private CameraAllocationModel cameraAllocationModel;
	/**
	 * Questions per photo, set by setShootDistance; 0 disables photos.
	 */
	private int shootDistance = 0;;
	/**
	 * Must run before initControl, which dereferences every view found here.
	 */
	private void findControl() {
		mViewTitle = (CustomTitleBar) findViewById(R.id.view_titleBar);
		mVpContent = (ViewPager) findViewById(R.id.vp_content);
		mViewTitleCenter = PaperCoreTitleCenterView.getInstances(this, true);
		mBtnPre = (TextView) findViewById(R.id.btn_pre);
		mBtnNext = (TextView) findViewById(R.id.btn_next);
	}

	/***
	 * 功能描述：获取试卷的答案
	 */
	private void getQuestionAnswer() {
		// Restores draft answers saved under user id, class id and paper id, the same key used by
		// saveExamToDB and deleteDBExam.
		String userId = HBAConstructorEngine.getUserId();
		String classId = HBAConstructorEngine.getInstance().getCurrentClass()
				.getId();
		List<DBExam> dbExams = ExamDao.findDBExamById(String.valueOf(userId), classId, mParamPaperId);
		// Only the first matching row is read; its JSON answer list is parsed, and each answer's
		// content becomes a QuestionContentModel.
		if (dbExams != null && dbExams.size() > 0) {
			String answers = dbExams.get(0).getQuestionAnswer();
			List<QuestionAnswerModel> questionAnswerModels = JSON.parseArray(
					answers, QuestionAnswerModel.class);
			int answerCount = questionAnswerModels.size();
			int count =  mQuestionListResultData.getExamQuestion().size();
			// Answers are matched to questions by position i, so the saved list must follow the
			// order of getExamQuestion().
			for (int i = 0; i < answerCount; i++) {
				QuestionContentModel model = JSON.parseObject(questionAnswerModels
						.get(i).getContent(),
						QuestionContentModel.class);
				mQuestionListResultData.getExamQuestion().get(i).setAnswer(model);
			}
		}
	}

	private void initControl() {
		mContext = this;
		String userName = HBAConstructorEngine.getInstance().getUserModel()
				.getUserName();
		// Only exam mode shows the timer view in the title; practice shows a fixed title.
		if (mParamIsExam) {
			mViewTitle.setCenterView(mViewTitleCenter);
		} else {
			mViewTitle.setPageTitle(getString(R.string.examcore_read_title));
		}
		mViewTitle.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		mViewTitle.setRightButtonStyle(CustomTitleBar.STYLES_RIGHT_BUTTON.TYPE_ANSWER);
		mViewTitle.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {

			@Override
			public void onClick(View view, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {

				if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
					onBack();
				} else if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag && mQuestionListResultData != null) {
					Intent intent = new Intent(PaperCoreActivity.this,
							AnswerCardActivity.class);
					intent.putExtra("param_exam_model",
							mQuestionListResultData);
					intent.putExtra("param_is_exam",
							mParamIsExam);
					intent.putExtra("param_duration",
							mParamTotalDuration);
					intent.putExtra("param_model_scene",
							mParamModel);
					intent.putStringArrayListExtra("image", mImages);
					startActivityForResult(intent, 100);
				}
			}
		});

		mViewTitleCenter
				.setOnTimeChangeListner(new PaperCoreTitleCenterView.OnTimeChangeListner() {

					@Override
					public void onChanged(int elapsedTime, int leftTime) {
						// When time runs out the paper is submitted with force, skipping the
						// minimum-time, completeness and confirmation checks.
						if (leftTime <= 0) {
							// 时间到自动交卷
							onSubmitAnswer(true);
							stopTime();
						}
						// With ints this holds only when leftTime is exactly 600, so the
						// ten-minute reminder shows on that single tick.
						if (Math.abs(leftTime - 60 * 10) < 1) {// 剩余10分钟提醒
							if (mParamModel == 0) {
								ToastUtil
										.showToast(PaperCoreActivity.this,
												"时间君偷偷的提示您，只剩10分钟就要结束考试了，赶快答题提交吧");
							} else {
								ToastUtil
								.showToast(PaperCoreActivity.this,
										"时间君偷偷的提示您，只剩10分钟就要结束练习了，赶快答题提交吧");
							}
						}
					}
				});
		mBtnPre.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mContentAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
		mVpContent.setAdapter(mContentAdapter);
		mVpContent.setOffscreenPageLimit(1);
		mVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Swiping also lands here: in exam mode the last page turns the button into
				// submit, and startShoot checks whether the new page is due a photo.
				if (mParamIsExam) {
					if (position + 1 >= mContentAdapter.getCount()) {
						mBtnNext.setText(getString(R.string.examcore_submit));
					} else {
						mBtnNext.setText(getString(R.string.examcore_next));
					}
					
					startShoot(position);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// The screen stays locked while the question list is requested.
		lockLoadData();
		String userId = HBAConstructorEngine.getUserId();
		PaperInterface.getQuestionList(mHandlerNetwork, userId, mParamExamId,
				mParamPaperId);
	}

	/*****
	 * 功能描述：是否可以提交
	 */
	private boolean isSubmitable() {
		// bestsubmit is in minutes and elapsed time in seconds. For example, bestsubmit 20, total
		// 3600 and left 2500 give elapsed 1100, below 1200, so submitting is refused; bestsubmit 0
		// means no minimum.
		int sumitTime = mQuestionListResultData.getConfig().getBestsubmit();
		int leftTime=mViewTitleCenter.getLeftTime();
		int elapsedTime =mParamTotalDuration-leftTime;
		Log.d("elapsedTime", "耗时:"+elapsedTime);
		boolean b = false;
		if (sumitTime == 0 || elapsedTime >= sumitTime * 60) {
			b = true;
		}
		return b;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pre:
			// Steps back one page when not already on the first; the label goes back to next
			// unless there is only one page in exam mode.
			int prePosition = mVpContent.getCurrentItem();
			if (prePosition - 1 >= 0) {
				mVpContent.setCurrentItem(prePosition - 1);
			}
			if (mContentAdapter.getCount() > 1) {
				mBtnNext.setText(getString(R.string.examcore_next));
			} else {
				if (mParamIsExam)
					mBtnNext.setText(getString(R.string.examcore_submit));
			}
			break;
		case R.id.btn_next:
			// The action is chosen by the button's label: the submit label starts a checked
			// submit, and any other label advances a page.
			String text = mBtnNext.getText().toString();
			if (text.equals(getString(R.string.examcore_submit))) {// 检查一下试卷,是否已经全答完了
				onSubmitAnswer(false);
			} else {
				int position = mVpContent.getCurrentItem();
				mVpContent.setCurrentItem(position + 1);
				// Here startShoot gets the index of the page being left, while onPageSelected
				// checks the new index.
				startShoot(position);
				if (mParamIsExam) {
					 // Tests whether the new page is the last. For example, with 5 pages and
					 // position 3, the new page 4 is at least 4, so the label becomes submit.
					 if (position + 1 >= mContentAdapter.getCount()-1) {
						 mBtnNext.setText(getString(R.string.examcore_submit));
					 } else {
						 mBtnNext.setText(getString(R.string.examcore_next));
					 }
				}
			}
			break;
		default:
			break;
		}

	}

	/*****
	 * 功能描述：提交答案
	 */
	private void onSubitAnswer() {
		// Refuses submission once elapsed time passes the duration plus a five-minute grace. With
		// mParamDuration 3600 and elapsed 3960, 3960 is over 3900, so the toast reports
		// (3960-3600)/60 = 6 minutes.
		int elapsedTime = mViewTitleCenter.getElapsedTime();
		if (elapsedTime > (mParamDuration + 5 * 60)) {
			int overTime = (elapsedTime - mParamDuration) / 60;
			if (mParamModel == 0) {
				ToastUtil.showToast(PaperCoreActivity.this,
						String.format("考试用时已超过%d分钟，无法提交答案", overTime));
			} else {
				ToastUtil.showToast(PaperCoreActivity.this,
						String.format("练习用时已超过%d分钟，无法提交答案", overTime));
			}
			return;
		}
		// Sends every answer with the paper and config ids; the reply goes to
		// mHandlerNetwork_SubmitAnswer, which releases this lock.
		lockLoadData(getString(R.string.submit_userinfo_loading));
		List<QuestionAnswerModel>answerList=mQuestionListResultData.getAnswerList();
		String userId = HBAConstructorEngine.getUserId();
		String paperId = mQuestionListResultData.getPaper().getId();
		String configId = mQuestionListResultData.getConfig().getId();
		PaperInterface.submitAnswer(mHandlerNetwork_SubmitAnswer, userId,
				paperId, configId,answerList);

	}

	/*****
	 * 功能描述：提交答案
	 * 
	 * @param force
	 *            强制提交
	 */
	private void onSubmitAnswer(boolean force) {
		// Without force the order of checks is: minimum time, then unanswered questions (confirm
		// dialog), then a confirm dialog within the first 30 minutes, and otherwise a direct
		// submit.
		if (mQuestionListResultData == null)
			return;
		if (!force) {

			// 提交时间判断
			boolean isSubmitable = isSubmitable();
			if (!isSubmitable) {// 不能提交
				ToastUtil.showToast(PaperCoreActivity.this,
						String.format("交卷时间不得早于%d分钟，再认真检查下试卷吧！", mQuestionListResultData
								.getConfig().getBestsubmit()));
				return;
			} else {// 提交
				// 检查是否都完成了做题
				boolean isAllDone = true;
				// Any false entry means at least one question is unanswered.
				for (Boolean b : mQuestionListResultData.getIsDoneList()) {
					if (b.equals(false)) {
						isAllDone = false;
						break;
					}
				}
				if (!isAllDone) {
					MyDialog.showConfirmDialog(PaperCoreActivity.this, null,
							"还有题目未做完，做完再提交吧！",
							getString(R.string.again_check),
							getString(R.string.now_submit),
							new MyDialog.OnClickListener() {

								@Override
								public void onClick(Dialog dialog, int where) {
									switch (where) {
									// Button 0 (check again) only closes the dialog and button 1
									// submits; setting dialog to null clears just the local
									// parameter.
									case 0:
										if (dialog != null
												&& dialog.isShowing()) {
											dialog.dismiss();
											dialog = null;
										}
										break;
									case 1:
										if (dialog != null
												&& dialog.isShowing()) {
											dialog.dismiss();
											dialog = null;
										}
										onSubitAnswer();
										break;
									default:
										break;
									}
								}
							});
				} else {
					int elapsedTime = mViewTitleCenter.getElapsedTime();
					boolean needConfirm = false;
					// Elapsed time of 1800 seconds or less asks for confirmation before an early
					// submit.
					if (elapsedTime <= 30 * 60) {
						needConfirm = true;
					}
					if (needConfirm) {
						MyDialog.showConfirmDialog(PaperCoreActivity.this,
								null, "确定现在就交卷？",
								getString(R.string.again_check),
								getString(R.string.now_submit),
								new MyDialog.OnClickListener() {

									@Override
									public void onClick(Dialog dialog,
											int where) {
										switch (where) {
										case 0:
											if (dialog != null
													&& dialog.isShowing()) {
												dialog.dismiss();
												dialog = null;
											}
											break;
										case 1:
											if (dialog != null
													&& dialog.isShowing()) {
												dialog.dismiss();
												dialog = null;
											}
											onSubitAnswer();
											break;
										default:
											break;
										}
									}
								});
					} else {
						onSubitAnswer();
					}
				}
			}
		} else {
			onSubitAnswer();
		}
	}

	protected Handler mHandlerNetwork_SubmitAnswer = new NetworkHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Unlocks first so the loading lock is released even when the reply is empty.
			unLockLoadData();
			super.handleMessage(msg);
			if (msg.obj == null) {
				return;
			}
			if (msg.obj instanceof ResultObject) {
				if (msg.obj instanceof ResultObject) {
					ResultObject resultObject = (ResultObject) msg.obj;
					String paperId = mQuestionListResultData.getPaper().getId();
					// On code 200 it posts the mode as a success event and a home refresh event,
					// deletes the draft so it is not restored later, stops the timer and finishes;
					// this activity also receives the success event.
					if (resultObject.getHead().getCode() == 200) {
						SubmitAnswerResultData answerResultData = ResultObject
								.getData(resultObject,
										SubmitAnswerResultData.class);
						EventBus.getDefault().post(String.valueOf(mParamModel),
								".SUBMIT_EXAM_ANSWER_SUCCESS");
						EventBus.getDefault().post("",
								".UPDATE_HOME_STUDY_INFO");
						deleteDBExam();
						ToastUtil.showToast(mContext,
								getString(R.string.commit_success));
						stopTime();
						((BaseFragmentActivity) mContext).finish();
					} else {
						// 服务器错误
						ToastUtil.showToast(PaperCoreActivity.this,
								resultObject.getHead().getMessage());
					}
				}

			}
		}
	};

	/**
	 * Removes the draft under the same user, class and paper key that getQuestionAnswer reads.
	 */
	private void deleteDBExam() {
		String userId = HBAConstructorEngine.getUserId();
		String classId = HBAConstructorEngine.getInstance().getCurrentClass()
				.getId();
		ExamDao.deleteById(userId, classId, mParamPaperId);
	}


	/**
	 * Serializes the current answer list to JSON and stores it with mParamPaperId as the exam id,
	 * so a later load of this paper can restore it.
	 */
	private void saveExamToDB() {
		String userId = HBAConstructorEngine.getUserId();
		String classId = HBAConstructorEngine.getInstance().getCurrentClass()
				.getId();
		List<QuestionAnswerModel> questionAnswerModels = mQuestionListResultData.getAnswerList();
		String answer = JSON.toJSONString(questionAnswerModels);
		DBExam dbExam = new DBExam();
		dbExam.setUserId(userId);
		dbExam.setClassId(classId);
		dbExam.setExamId(mParamPaperId);
		dbExam.setQuestionAnswer(answer);
		ExamDao.saveDBExam(dbExam);
	}

	/**
	 * Builds one PaperQuestionFragment per question, giving each its index, the total count, the
	 * paper name, the full score and the mode.
	 */
	private void setValue() {
		if (mQuestionListResultData == null) {
			return;
		}
		List<QuestionModel> questions = mQuestionListResultData
				.getExamQuestion();
		int size = questions.size();
		int allScore =mQuestionListResultData.getConfig().getAllScore();
		for (int i = 0; i < size; i++) {
			PaperQuestionFragment paperQuestionFragment = new PaperQuestionFragment();
			QuestionModel questionModel = questions.get(i);
			paperQuestionFragment.setTarget(questionModel, i, size, mParamExamName,
					allScore , mParamIsExam);
			mContentAdapter.addTab(paperQuestionFragment);
		}
		mVpContent.setCurrentItem(mPagerIndex);
		if (mParamIsExam) {
			// The countdown starts from mParamDuration, which onNetworkResult has already replaced
			// with the server's remaining duration.
			mViewTitleCenter.startTime(mParamDuration);
			if (size == 1) {
				mBtnNext.setText(getString(R.string.examcore_submit));
			} else {
				mBtnNext.setText(getString(R.string.examcore_next));
			}
			// Photos are planned only when the reply carried camera rules; on page 0 the first
			// photo is requested directly.
			if(cameraAllocationModel!=null){
				setShootDistance();
				if(mVpContent.getCurrentItem()==0){
					startShoot(0);
				}
			}
			
		}
	}


	/**
	 * Photo n is taken at question n * shootDistance, the first at the start; mImages holds the
	 * photos taken, so a question shown again takes none.
	 */
	private void startShoot(int itemIndex){
		// For example, with shootDistance 5, photos fall on pages 0, 5 and 10. A cancelled photo
		// does not grow mImages, so that page asks again when it is shown again.
		if (shootDistance > 0 && itemIndex == mImages.size() * shootDistance) {
			takePhoto();
		}
	}

	private void takePhoto() {
		// The captured image returns through onActivityResult under TAKE_PHOTO_REQUESTCODE.
		startActivityForResult(new Intent(this, TakePhotoActivity.class), TAKE_PHOTO_REQUESTCODE);
	}

	/**
	 * Needs both the question list and cameraAllocationModel, so it is called only from setValue
	 * after both are stored.
	 */
	private void setShootDistance(){
		int totalCount = mQuestionListResultData.getExamQuestion().size();
        int num =1;
		switch (cameraAllocationModel.getRuleMode()) {
		case 0:
			if(cameraAllocationModel.getSpacingInterval()!=0)
				num=mParamDuration/cameraAllocationModel.getSpacingInterval();
			break;
		case 1:
			num = cameraAllocationModel.getShootCount();
			break;
		default:
		}
		// Questions per photo, rounded up. For example, 23 questions and num 5 give 4 with
		// remainder 3, so 5. Mode 0 derives num from duration divided by spacing and keeps 1 when
		// spacing is 0. Mode 1 uses the shoot count, and any other mode keeps 1, so the distance
		// equals the question count. A num of 0 (no shots, or less time left than the spacing)
		// gives 0, and no photo is taken.
		if(num<=0){
			shootDistance = 0;
		}else if(totalCount%num==0){
			shootDistance = totalCount/num;
		}else{
			shootDistance = totalCount/num+1;
		}
	}
	private void stopTime() {
		if (mViewTitleCenter != null) {
			mViewTitleCenter.stopTime();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.papercore);
		Intent intent = getIntent();
		mParamExamId = intent.getStringExtra(".PARAM_EXAMID");
		mParamPaperId = intent
				.getStringExtra(".PARAM_PAPERID");
		mParamExamName = intent.getStringExtra(".PARAM_EXAMNAME");
		mParamDuration = intent.getIntExtra(
				".PARAM_EXAMDURATION", 0);
		// The duration extra is in minutes. For example, 90 becomes 5400 seconds for isSubmitable
		// and the answer card.
		mParamTotalDuration = mParamDuration*60;
		mSubmitTime = intent.getIntExtra(".PARAM_SUBMIT_TIME",
				0);
		mParamIsExam = intent.getBooleanExtra(
				".PARAM_ISEXAM", true);
		mParamModel = intent.getIntExtra(PARAM_MODEL, 0);
		mParamExamModel = (ExamModel) intent
				.getSerializableExtra(".PARAM_EXAMMODEL");
		mPagerIndex = intent.getIntExtra(PARAM_PAGER_INDEX, 0);
		findControl();
		initControl();
		EventBus.getDefault().register(this);
	}

	/**
	 * Without data or in practice mode it leaves without saving; in exam mode it asks first, and
	 * the dialog depends on whether submitting is already allowed.
	 */
	private void onBack() {
		if(mQuestionListResultData==null){
			stopTime();
			finish();
			return;
		}
		if (!mParamIsExam) {
			stopTime();
			finish();
			return;
		}
		// HTML text for the exit prompt, worded by mode.
		String title = "确定退出当前考试？";
		if (mParamModel == 1) {
			title = "确定退出当前练习？";
		}
		boolean isSubmitable = isSubmitable();// 可以提交
		if (isSubmitable) {
			// 取消对话框
			View view = LayoutInflater.from(PaperCoreActivity.this).inflate(
					R.layout.dlg_back_paper, null);
			TextView tvTitle = (TextView) view
					.findViewById(R.id.tv_content_small);
			tvTitle.setText(Html.fromHtml(title));
			final Dialog dialog = new Dialog(PaperCoreActivity.this,
					R.style.dialog_style);
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					// Leave: stops the timer and saves the draft before finishing.
					case R.id.btn_left:
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						stopTime();
						if (mParamIsExam) {
							saveExamToDB();
						}
						finish();
						break;
					case R.id.btn_middle:
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						break;
					case R.id.btn_right:
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						stopTime();
						// Submit from the exit dialog uses force, so the unanswered and
						// early-submit prompts are skipped.
						onSubmitAnswer(true);
						break;
					default:
						break;
					}

				}
			};
			View btnLeft = view.findViewById(R.id.btn_left);
			View btnMiddle = view.findViewById(R.id.btn_middle);
			View btnRight = view.findViewById(R.id.btn_right);
			btnLeft.setOnClickListener(onClickListener);
			btnMiddle.setOnClickListener(onClickListener);
			btnRight.setOnClickListener(onClickListener);
			dialog.setContentView(view);
			// Tapping outside closes the dialog without acting, like the middle button.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else {
			MyDialog.showConfirmDialog(this, null, title,
					getString(R.string.button_nosubimt),
					getString(R.string.cancel), new MyDialog.OnClickListener() {

						@Override
						public void onClick(Dialog dialog, int where) {
							switch (where) {
							case 0:
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
									dialog = null;
								}
								if (mParamIsExam) {
									saveExamToDB();
								}
								// The timer is not stopped here; onDestroy stops it.
								finish();// 直接退出
								break;
							case 1:
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
									dialog = null;
								}
								break;
							default:
								break;
							}
						}
					});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same exit flow as the title's back button and is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {// 按的返回键
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNetworkResult(int type, Object object) {
		if (object == null) {
			return;
		}
		switch (type) {
		case NetworkMsg.getExamContent://试题列表
			ResultObject resultObject = (ResultObject) object;
			if (resultObject.getHead().getCode() == 200) {
				GetQuestionListResultData resultData = ResultObject.getData(
						resultObject, GetQuestionListResultData.class);
				// mParamDuration becomes the remaining time, so a reopened exam continues its
				// countdown; mParamTotalDuration keeps the intent value.
				mParamDuration = resultData.getRemainExamDuration();
				cameraAllocationModel = resultData.getCameraAllocation();
				mQuestionListResultData = resultData.formatToUIObject();
				// The paper id is replaced by the server's before getQuestionAnswer uses it as the
				// draft key, and answers are merged before setValue hands models to fragments.
				mParamPaperId = mQuestionListResultData.getPaper().getId();
				if (mParamIsExam) {
					getQuestionAnswer();
				}
				setValue();
			} else {
				ToastUtil.showToast(PaperCoreActivity.this,
						resultObject.getHead().getMessage());
				finish();
			}
			break;
		case NetworkMsg.uploadPhotoInfo://上传照片
			resultObject = (ResultObject) object;
			if (resultObject.getHead().getCode() == 200) {
				ToastUtil.showToast(PaperCoreActivity.this,
						"上传成功");
			} else {
				ToastUtil.showToast(PaperCoreActivity.this,
						resultObject.getHead().getMessage());
			}
			break;
		default:
			if (object instanceof ResultObject) {
				ToastUtil
						.showToast(PaperCoreActivity.this,((ResultObject) object).getHead().getMessage());
			}
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The answer card returns OK with a page to jump to, or code 200 in exam mode to restart
		// the countdown from the time left.
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				if (mVpContent != null) {
					int position = intent.getIntExtra(
							"param_page_index", 0);
					mVpContent.setCurrentItem(position);
				}
			} else if (resultCode == 200 && mParamIsExam) {
				// 回到已经退出考试的页面的，时间继续走
				mViewTitleCenter.startTime(mViewTitleCenter
						.getLeftTime());
			}
		} else if(requestCode == TAKE_PHOTO_REQUESTCODE){
			// Encodes the photo as Base64, appends it to mImages (moving startShoot's schedule
			// on), and uploads it under the paper and exam ids.
			if(resultCode == RESULT_OK){
				isFirstShoot = false;
				if(intent != null){
				  byte[] image=intent.getByteArrayExtra("image");
				  String stringImage = Base64Util.getBASE64(image);
				  mImages.add(stringImage);
				  lockLoadData("上传中");
				  String userId = HBAConstructorEngine
							.getUserId();
				  PaperInterface.uploadPhotoInfo(mHandlerNetwork, userId, mParamPaperId, mParamExamId, stringImage, IMAGE_FORMAT);
				}
			}
		}
	}

	/***
	 * 功能描述：监听考试类提交答案
	 */
    @Subcriber(tag = ".SUBMIT_EXAM_ANSWER_SUCCESS")
	private void onEventSubmitExamAnswerSuccess(String str) {
		// The isFinishing check avoids a second finish when the submit handler already called it.
		if (!PaperCoreActivity.this.isFinishing()) {
			stopTime();
			finish();
		}
	}

	/**
	 * 功能描述：接受广播
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BroadcastAction.CHANGED_USERANSWER)) {
				if (mParamIsExam) {
					saveExamToDB();
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// After EventBus is unregistered, the receiver is removed and the timer stopped before the
		// base class tears down.
		unregisterReceiver();
		stopTime();
		super.onDestroy();
	}

	/**
	 * 功能描述：广播注册
	 */
	public void registerReceiver() {
		// mContext is set in initControl, so nothing is registered before then.
		if (mContext != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(BroadcastAction.CHANGED_USERANSWER);
			mContext.registerReceiver(mReceiver, filter);
		}
	}

	/**
	 * 功能描述：广播反注册
	 */
	public void unregisterReceiver() {
		// After a successful unregister mReceiver is nulled, so later calls do nothing; exceptions
		// from unregistering are swallowed.
		try {
			if (mReceiver != null && mContext != null) {
				mContext.unregisterReceiver(mReceiver);
				mReceiver = null;
			}
		} catch (Exception e) {
		}
	}

}
