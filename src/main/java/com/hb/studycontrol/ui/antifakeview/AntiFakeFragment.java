/*
 * Fetches timed questions for a course section and pops up an AntiFakeDialog when playback reaches
 * a question's time. setData starts the request, only on platform type 5. The network handler
 * routes the reply to onGetQuestionList, which replaces the cached list. The player calls
 * onCourseWareProgressUpdate with itself. That method matches the current position to a question,
 * builds the question view through setHomeWorkQuestion, pauses mFragment and shows the dialog.
 * setFragment must have been called before any question fires. When the dialog closes, it records
 * the position so the same position does not fire again, and resumes a paused video player.
 */
package com.hb.studycontrol.ui.antifakeview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.studycontrol.R;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.interfaces.NetworkHandler;
import com.hb.studycontrol.net.interfaces.StudyPlatformInterface;
import com.hb.studycontrol.net.model.ResultObject;
import com.hb.studycontrol.net.model.homework.GetHomeWorkContentListResultData;
import com.hb.studycontrol.net.model.homework.HomeWorkContentInfoModel;
import com.hb.studycontrol.net.model.homework.HomeWorkContentModel;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.videoplayer.VideoPlayerFragment;

import java.util.ArrayList;
import java.util.List;

public class AntiFakeFragment extends Fragment {
	
	private View view;
	
	private StudyJudgmentQuestionView judgmentQuestion;
	private StudySingleSelectQuestionView singleSelectQuestion;
	private MultipleSelectQuestionView multipleSelectQuestionView;
	private AntiFakeDialog mAntiFakeDialog;
	/**
	 * Question view last chosen by setHomeWorkQuestion, or null when the work type has no view.
	 */
	StudyBaseHomeWorkQuestion baseHomeWorkQuestion;
	StudyViewBaseFragment mFragment;
	
	private List<HomeWorkContentInfoModel> homeWorkContentInfoModelList = new ArrayList<HomeWorkContentInfoModel>();
	/**
	 * curProgress is the last position reported. preProgress is the position where a question was
	 * last closed after a right answer. It starts at -1 so a question at position 0 can still
	 * fire.
	 */
	private int curProgress = 0;
	private int preProgress = -1;
	private String mCourseWareId;
	
	protected Handler mHandlerNetwork_AntiFake = new NetworkHandler() {

		public void handleMessage(Message msg) {
			// Messages with a null obj skip both the result handling and the base handler.
			if (msg.obj != null) {
				onNetworkResult(msg.what, msg.obj);
				super.handleMessage(msg);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls. It is detached from its old parent before being
		// returned, since a view can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fg_antifake, null);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}
	protected void onNetworkResult(int what, Object object) {
		switch (what) {
		// Only code 2050 is routed, to the question-list handler. All other codes are ignored.
		case 2050:
			onGetQuestionList((ResultObject) object);
			break;
		default:
			break;
		}
	}

	private void onGetQuestionList(ResultObject resultObject) {
		// The list is cleared before the status check. A reply whose code is not 200, or that has
		// no data, therefore leaves no questions, and no dialog will appear.
		homeWorkContentInfoModelList.clear();
		if (resultObject.getHead().getCode() == 200) {
			GetHomeWorkContentListResultData getHomeWorkContentListResultData = ResultObject
					.getData(resultObject, GetHomeWorkContentListResultData.class);
			if (getHomeWorkContentListResultData == null) {
				return;
			}
			List<HomeWorkContentInfoModel> workContentList = getHomeWorkContentListResultData.getWorkContent();
			for (HomeWorkContentInfoModel contentInfoModel : workContentList) {
				homeWorkContentInfoModelList.add(contentInfoModel);
			}

		}
	}

	public void setData(String userId, String courseId,String planId, String sectionId) {
		mCourseWareId = sectionId;
		// mCourseWareId is stored on every platform, but only type 5 requests questions. On other
		// platforms the list stays empty.
		if (StudyControlEngine.getInstance().getStudyPlatformType() == 5) {
			requestAntiFakeQuestionList(userId, courseId, planId, sectionId);
		}
	}
	private void requestAntiFakeQuestionList(String userId, String courseId,String planId, String sectionId){
		StudyPlatformInterface.getAnitFakeContent(mHandlerNetwork_AntiFake, userId, courseId, planId, sectionId);
	}
	public HomeWorkContentModel getHomeWorkContentModel(String sectionId, int time){
		// Returns the first question whose interval time equals time exactly. Example: with
		// questions at 30 and 60, time 30 returns the first and time 31 returns null. A different
		// section id also returns null.
		if(homeWorkContentInfoModelList != null && sectionId.equals(mCourseWareId)){
			for(int i = 0; i < homeWorkContentInfoModelList.size(); i++){
				if(homeWorkContentInfoModelList.get(i).getFakeIntervalTime() == time){
					return homeWorkContentInfoModelList.get(i).getQuestionContent();
				}
			}
		}
		return null;
	}
	public void setFragment(StudyViewBaseFragment fragment){
		if(fragment != null){
			mFragment = fragment;
		}
	}
	public void onCourseWareProgressUpdate(StudyViewBaseFragment fragment){
		if(fragment != null){
			String mediaId = fragment.getParamCourseWareId();
			curProgress = fragment.getCurPosition();
			// Updates that repeat the position where the last question was closed are skipped, so
			// that question is not asked again.
			if(preProgress != curProgress){
				HomeWorkContentModel homeWorkContentModel = getHomeWorkContentModel(mediaId, curProgress);
				// Only one dialog is shown at a time; while it is open, later positions are
				// ignored.
				if(mAntiFakeDialog == null || !mAntiFakeDialog.isShowing()){
					if(homeWorkContentModel != null){
						setHomeWorkQuestion(homeWorkContentModel);
						if(baseHomeWorkQuestion != null){
							// The dialog and its close listener are created once and reused for
							// every later question.
							if(mAntiFakeDialog == null){
								mAntiFakeDialog = new AntiFakeDialog(getActivity());
								mAntiFakeDialog.setOnDialogCloseListener(new AntiFakeDialog.OnDialogCloseListener() {
									
									@Override
									public void onClose() {
										preProgress = curProgress;
										// Only a VideoPlayerFragment that is not playing is
										// restarted; other fragment types stay paused.
										if(mFragment instanceof VideoPlayerFragment && !mFragment.isPlaying()){
												mFragment.startStudy();
										}
									}
								});
							}
							if(mFragment.isPlaying()){
								mFragment.pauseStudy();
							}
							// The question is attached before show(). On the first show, the
							// dialog's onCreate attaches it again, because the layout did not
							// exist yet.
							mAntiFakeDialog.setData(baseHomeWorkQuestion);
							mAntiFakeDialog.show();
						}
					}
				}
			}
		}
	}
	/**
	 * Work types 1, 2 and 3 map to judgment, single and multiple choice views. Each view is
	 * created once and reused for later questions of that type. Any other type sets no view.
	 */
	public void setHomeWorkQuestion(HomeWorkContentModel homeWorkContentModel){

		int workType = homeWorkContentModel.getWorkType();
		//1:判断, 2:单选, 3:多选
		switch (workType) {
		case 1:
			if (judgmentQuestion == null) {
				judgmentQuestion = new StudyJudgmentQuestionView(getActivity());
			}
			baseHomeWorkQuestion = judgmentQuestion;
			break;
		case 2:
			if (singleSelectQuestion == null) {
				singleSelectQuestion = new StudySingleSelectQuestionView(getActivity());
			}
			baseHomeWorkQuestion = singleSelectQuestion;
			break;
		case 3:
			if (multipleSelectQuestionView == null) {
				multipleSelectQuestionView = new MultipleSelectQuestionView(getActivity());
			}
			baseHomeWorkQuestion = multipleSelectQuestionView;
			break;
		default:
			baseHomeWorkQuestion = null;
			return;
		}
		// The model must be set before initControl, which builds the controls from it.
		baseHomeWorkQuestion.setHomeWorkContentModel(homeWorkContentModel);
		baseHomeWorkQuestion.initControl();
	}
}
