/*
 * Help overlay that fills itself from the videoplayer_help_view layout in every constructor and
 * hides any view that reports a click to it.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyStatus;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * 描述：视频播放器上方的帮助视图
 */
public class VideoPlayerDefaultHelpView 
	extends RelativeLayout
	implements View.OnClickListener
{
	protected StudyViewBaseFragment mDependView;
	protected StudyStatus mStatus;
	
	public VideoPlayerDefaultHelpView(Context context) {
		super(context);
		init(context);
	}
	
	public VideoPlayerDefaultHelpView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	public VideoPlayerDefaultHelpView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		// Inflates straight into this layout, which becomes the parent of the help content.
		LayoutInflater.from(context).inflate(R.layout.videoplayer_help_view, this);
	}
	
	public void onClick(View v){
		// Hides the view that was clicked, and GONE also frees its space in the layout.
		v.setVisibility(View.GONE);
	}
	
}
