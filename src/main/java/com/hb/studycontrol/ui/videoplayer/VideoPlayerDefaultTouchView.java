/*
 * Transparent touch layer over the video player that turns gestures on a ScreenTouchView into
 * volume, brightness and seek popups, and turns taps into showing or hiding the fragment's control
 * view. On press, each popup is created if needed and its starting value is reset from the current
 * state. A move updates one popup's offset. On release all three popups close, and the player
 * seeks if the progress popup changed. Only the constructor that takes a fragment inflates the
 * layout and wires the listeners, so isDowning relies on that constructor having set mViewTouch.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

public class VideoPlayerDefaultTouchView extends RelativeLayout implements View.OnClickListener{
	
	private Context mContext;
	private StudyViewBaseFragment mFragment;
	private ScreenTouchView mViewTouch;
	private VolumeWindowView mVolumeWindowView;
	private BrightnessWindowView mBrightnessWindowView;
	private PlayProgressWindowView mPlayProgressWindowView;
	
	public VideoPlayerDefaultTouchView(Context context) {
		super(context);
	}
	
	public VideoPlayerDefaultTouchView(Context context, AttributeSet set) {
		super(context, set);
	}
	
	public VideoPlayerDefaultTouchView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
	}
	
	public VideoPlayerDefaultTouchView(Context context, StudyViewBaseFragment fragment) {
		super(context);
		this.init(context, fragment);
	}
	
	private void init(Context context, StudyViewBaseFragment fragment) {
		this.mContext = context;
		this.mFragment = fragment;
		LayoutInflater inflater = LayoutInflater.from(context);
		this.findControl(inflater.inflate(R.layout.videoplayer_touch_view, this));
		this.initControl();
	}
	
	public void findControl(View view) {
		this.mViewTouch = (ScreenTouchView) view.findViewById(R.id.view_touch);
	}
	
	public void initControl() {
		this.mViewTouch.setOnTouchEventListener(new ScreenTouchView.OnTouchEventListener() {
			@Override
			public void onDown() {
				if(mVolumeWindowView == null) {
					mVolumeWindowView = new VolumeWindowView(mContext);
				}
				mVolumeWindowView.resetDatumVolume();
				if(mBrightnessWindowView == null) {
					mBrightnessWindowView = new BrightnessWindowView(mContext);
				}
				mBrightnessWindowView.resetDatumValue();
				
				if(mPlayProgressWindowView == null) {
					mPlayProgressWindowView = new PlayProgressWindowView(mContext);
				}
				if(mFragment != null) {
					mPlayProgressWindowView.resetDatumValue(mFragment.getLength(), mFragment.getCurPosition());
				}
			}

			@Override
			public void onMove(int onMoveType, float dx, float dy, float downX, float downY, float elasticX, float elasticY) {
				// Type -1 goes to the seek popup with offset downX - dx. Type 1 is split by
				// elasticX: below 0.45 it adjusts volume, above 0.55 brightness, and from 0.45 to
				// 0.55 no popup appears. Example: elasticX 0.3, downY 400 and dy 340 give a volume
				// offset of -60. Other types are ignored.
				if(onMoveType == -1) {
					showPlayProgressWindow(downX - dx);
				} else if(onMoveType == 1) {
					if(elasticX < 0.45) {
						showVolumeWindow(dy - downY);
					} else if(elasticX > 0.55){
						showBrightnessWindow(dy - downY);
					}
				}
			}

			@Override
			public void onUp() {
				// All three popups are closed regardless of which one was shown, because a gesture
				// may have touched any of them.
				destoryVolumeWindow();
				destoryBrightnessWindow();
				destoryPlayProgressWindow();
			}
		});
		this.mViewTouch.setOnClickListener(this);
	}
	
	private void showPlayProgressWindow(float offsetY) {
		if(mPlayProgressWindowView == null) {
			mPlayProgressWindowView = new PlayProgressWindowView(mContext);
		}
		mPlayProgressWindowView.setOffset(offsetY);
		mPlayProgressWindowView.showWindowView(mViewTouch);
	}
	
	private void showVolumeWindow(float offsetY) {
		if(mVolumeWindowView == null) {
			mVolumeWindowView = new VolumeWindowView(mContext);
		}
		mVolumeWindowView.setOffset(offsetY);
		mVolumeWindowView.showWindowView(mViewTouch);
	}
	
	private void destoryVolumeWindow() {
		if(mVolumeWindowView != null) {
			mVolumeWindowView.destoryWindowView();
		}
	}
	
	private void showBrightnessWindow(float offsetY) {
		if(mBrightnessWindowView == null) {
			mBrightnessWindowView = new BrightnessWindowView(mContext);
		}
		mBrightnessWindowView.setOffset(offsetY);
		mBrightnessWindowView.showWindowView(mViewTouch);
	}
	
	private void destoryBrightnessWindow() {
		if(mBrightnessWindowView != null) {
			mBrightnessWindowView.destoryWindowView();
		}
	}
	
	private void destoryPlayProgressWindow() {
		if(mPlayProgressWindowView != null) {
			mPlayProgressWindowView.destoryWindowView();
			// The seek happens only when the popup reports a changed progress, and it uses the
			// popup's final value, after the window has been closed.
			if(mPlayProgressWindowView.isChangedProgress()) {
				if(mFragment != null) {
					mFragment.seek(mPlayProgressWindowView.getProgress());
				}
			}
		}
	}

	/**
	 * A tap always hides the help view, then toggles the control view. INVISIBLE is used rather
	 * than GONE, so the control view keeps its layout space while hidden.
	 */
	@Override
	public void onClick(View v) {
		if(mFragment == null) {
			return;
		}
		if(mFragment.getHelpView() != null) {
			mFragment.getHelpView().setVisibility(View.GONE);
		}
		if(mFragment.getControlView() == null) {
			return;
		}
		if(mFragment.getControlView().getVisibility() != View.VISIBLE) {
			mFragment.getControlView().setVisibility(View.VISIBLE);
		} else {
			mFragment.getControlView().setVisibility(View.INVISIBLE);
		}
	}
	
	public boolean isDowning() {
		return mViewTouch.isDowning();
	}
}
