/*
 * Shows a course's credit, type, teachers and HTML introduction, and fetches these details only
 * when the tab is selected. onCreateView binds the views and reads the course, class and play-mode
 * arguments. onSelectedFragment(true) then either redraws from the cached CourseCenterModel or
 * requests it; the answer comes back through onNetworkResult into refreshUI. setData lets a caller
 * supply the model, so that selecting the tab draws it without a request.
 */
package com.hb.aconstructor.ui.course;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.interfaces.CourseInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.course.CourseCenterModel;
import com.hb.aconstructor.ui.BaseFragment;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.ahjj.R;

import java.util.List;

public class CourseInfoIntroduceFragment extends BaseFragment {

	private String mParamLessonId;
	private String mTrainingClassId;
	private String mPlayModel;
	private TextView mTvTeacher;
	private TextView mTvPeriod;
	private TextView mTvCourseSort;
	private TextView mTvIntroduce;
	private RelativeLayout mRlNoData;
	private CourseCenterModel mCourseModel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.coursedetail_introduce, null);
		findViews(view);
		getBundle();
	
		return view;
	}

	public void findViews(View view) {
		mTvTeacher = (TextView)view.findViewById(R.id.course_detail_teacher_name_value);
		mTvPeriod = (TextView)view.findViewById(R.id.course_detail_peroid_value);
		mTvCourseSort = (TextView)view.findViewById(R.id.course_detail_course_type_value);
		mTvIntroduce = (TextView)view.findViewById(R.id.tv_course_detail_course_info);
		mRlNoData = (RelativeLayout)view.findViewById(R.id.rl_coursedetail_introduce_nodata);
	}
	
	public void getBundle() {		
		Bundle bundle = getArguments();
		mParamLessonId = bundle.getString("courseId");	
		mTrainingClassId = bundle.getString("classId");		
		mPlayModel = bundle.getString("playModel");
		// Missing ids only raise a toast; nothing else stops the later request.
		if(mParamLessonId == null || mParamLessonId.isEmpty() || mTrainingClassId == null || mTrainingClassId.isEmpty()) {
			ToastUtil.showToast(getActivity(), this.getResources().getString(R.string.init_wrong));
		}		
	}
	
	@Override
	protected void onNetworkResult(int what, Object result) {

		if (result == null)
			return;

		switch (what) {
		case NetworkMsg.getCourseDetail:
			onGetCourseDetail((ResultObject) result);
			break;
		default:
			break;
		}		
	}
	
	private void getCourseDetail() {	
		String userId = HBAConstructorEngine.getInstance().getUserModel().
                getUserId();	
		// playModel arrives as a string argument and must hold an integer, since it is parsed here
		// for the request.
		CourseInterface.getCourseDetail(mHandlerNetwork, userId, mTrainingClassId, mParamLessonId, Integer.valueOf(mPlayModel));
	}
	
	private void onGetCourseDetail(ResultObject result) {

		// Any code other than 200 shows the server's message as a toast and leaves the views
		// unchanged.
		if (result.getHead().getCode() == 200) {
			mCourseModel = ResultObject.getData(result, CourseCenterModel.class);
			refreshUI();
		} else {
			Toast.makeText(getActivity(), result.getHead().getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void refreshUI(){
		// Skips the redraw while the views are not yet built or the fragment is detached, since
		// getResources below needs an attached fragment. The model stays cached for the next
		// selection.
		if(mCourseModel==null||mTvIntroduce==null){
			return ;
		}
		if(!isAdded()){
			return;
		}
		String period=getResources().getString(R.string.course_introduce_period, mCourseModel.getCourseCredit());
		mTvPeriod.setText(period);
		mTvCourseSort.setText(mCourseModel.getCourseType());
		List<String> teacherList=mCourseModel.getTeacherList();
		// Names are joined with "、" and no trailing separator, so ["A", "B", "C"] gives "A、B、C". A
		// null or empty list gives an empty string.
		String teachers="";
		if(teacherList!=null&& teacherList.size()>0){
			for(int i=0;i<teacherList.size();i++){
				teachers+=teacherList.get(i);
				if(i!=teacherList.size()-1){
					teachers+="、";
				}
			}
		}
		mTvTeacher.setText(teachers);
		String introduce = mCourseModel.getIntro();
		// A null or empty introduction hides the text and shows the no-data layout instead;
		// otherwise the text is parsed as HTML.
		if(introduce==null||introduce.equals("")){
			mTvIntroduce.setVisibility(View.GONE);
			mRlNoData.setVisibility(View.VISIBLE);
		}else{
			mTvIntroduce.setText(Html.fromHtml(introduce));
			mTvIntroduce.setVisibility(View.VISIBLE);
			mRlNoData.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onSelectedFragment(boolean isSelected) {
		if(isSelected){
			if(mCourseModel!=null){				
				refreshUI();
			}else{
				getCourseDetail();
			}
		}
	}

	/**
	 * Only stores the model; it is drawn at the next selection.
	 */
	public void setData(CourseCenterModel courseModel) {
		this.mCourseModel=courseModel;
	}
	
}
