/*
 * Shows a single error message in the space where study content would appear. Only the constructor
 * that takes a fragment inflates the error layout into this view and gives the label a default
 * unsupported-format message. setErrorText can then replace that text. onChangedStatus does
 * nothing, so status changes never alter what is shown.
 */
package com.hb.studycontrol.ui.ErrorView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyStatus;
import com.hb.studycontrol.ui.StudyStatusBaseView;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.widget.LoadDataProgressView;

public class ErrorStatusView extends StudyStatusBaseView{
	private LoadDataProgressView mLoadView;
	private View mLayoutLoadView;
	private Context mContext;
	private StudyViewBaseFragment mFragment;
	private View mLayoutError;
	protected StudyViewBaseFragment mDependView;
	protected StudyStatus mStatus;
	public ErrorStatusView(Context context) {
		super(context);
	}

	public ErrorStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ErrorStatusView(Context context, StudyViewBaseFragment fragment){
		super(context);
		init(context, fragment);
	}
	
	private void init(Context context, StudyViewBaseFragment fragment){
		mContext = context;
		mFragment = fragment;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated layout as children of this view, so later
		// findViewById calls on this view can find the label.
		View v = inflater.inflate(R.layout.error_status_view, this);
		findControl(v);
		
	}

	public void findControl(View v) {
		TextView tv = (TextView)v.findViewById(R.id.tv_error_lable);
		tv.setText("暂不支持此格式播放");
	}

	@Override
	protected void onChangedStatus() {
		
	}
	
	public void setErrorText(String errorText){
		// Looks the label up in this view's own children instead of keeping a reference. The null
		// check makes the call do nothing when the view was built with a constructor that never
		// inflated the layout.
		TextView tv = (TextView)findViewById(R.id.tv_error_lable);
		if(tv != null){
			tv.setText(errorText);
		}
	}
}
