/*
 * Stands in for a player fragment when media cannot be played. It shows an ErrorStatusView whose
 * message depends on mFlag. Its playback methods report no playback, position 0 and length 0, and
 * ignore start, pause, stop, seek and key events. mFlag is read only in findControl, so setFlag
 * must be called before the view is built for the message to change.
 */
package com.hb.studycontrol.ui.ErrorView;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.studycontrol.ui.multiview.MultiBaseFragment;

public class ErrorViewFragment extends MultiBaseFragment {
	// 0:不支持的格式, 1:APP无法播放的媒体讲义
	private int mFlag = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void findControl(View rootView) {
		super.findControl(rootView);
		ErrorStatusView v = new ErrorStatusView(getActivity(), this);
		setStatusView(v);
		// Flags 0 and 1 each pick a message. Any other value keeps the default text that
		// ErrorStatusView set when it was built.
		switch (mFlag) {
		case 0:
			v.setErrorText("暂不支持此格式播放");
			break;
		case 1:
			v.setErrorText("该类型的媒体讲义，APP无法播放，请访问PC端查阅");
			break;
		default:
			break;
		}
	}
	public void setFlag(int flag){
		mFlag = flag;
	}
	@Override
	public boolean isPlaying() {
		// With not playing, position 0 and length 0, callers polling this fragment see idle, empty
		// media.
		return false;
	}
	@Override
	public int getCurPosition() {
		return 0;
	}

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean seek(int pos) {
		return false;
	}

	@Override
	public void pauseStudy() {

	}
  
	@Override
	public void startStudy() {

	}

	@Override
	public void stopStudy() {

	}
	@Override
	public void initStudyPlay(String title, String url,int length,String id) {
		
	}
	@Override
	public void onPlayUrlEmptyEvent() {
		
	}
}
