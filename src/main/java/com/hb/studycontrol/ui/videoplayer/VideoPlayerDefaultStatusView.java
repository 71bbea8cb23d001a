/*
 * Overlay view for the video player that shows a loading indicator or an error layout, keeps a
 * list of player-state listeners, and sends play spans to StudyTimeService. Only the constructor
 * that takes a fragment inflates the layout and stores the fragment. With the other constructors
 * the views and fragment stay null, so the loading and error helpers do nothing and isFinishing
 * reports true. For each record the fragment supplies the user, class, course and courseware ids,
 * and it is told to stop studying when playback is torn down. The study status is kept locally and
 * reads as NODATA until it is set.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.hb.studycontrol.R;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.biz.StudyTimeService;
import com.hb.studycontrol.ui.StudyStatus;
import com.hb.studycontrol.ui.StudyStatusBaseView;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.widget.LoadDataProgressView;
import com.hb.vplayer.PlayerStates;
import com.hb.vplayer.PlayerViewInterface;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerDefaultStatusView extends StudyStatusBaseView {

	protected StudyStatus mStatus;
	protected StudyViewBaseFragment mDependView;
	
	private Context mContext;
	private StudyViewBaseFragment mFragment;
	private LoadDataProgressView mLoadView;
	
	private View mLayoutError;
	
	/**
	 * Registered listeners. Adding is de-duplicated by equals, and removing or clearing only
	 * touches this list.
	 */
	private List<OnPlayerStateChangeListener> mStateLsList = new ArrayList<OnPlayerStateChangeListener>();
	
	/**
	 * Counts recordStudyPlay calls since the last record sent. It is reset to 0 on every send, and
	 * a send is forced when it reaches 5, so it never goes past 5.
	 */
	private int recordInterval = 0;
	
	private int mInitNum = 0;
	
	private boolean isPlay = false;
	
	public VideoPlayerDefaultStatusView(Context context) {
		super(context);
	}
	
	public VideoPlayerDefaultStatusView(Context context, AttributeSet set) {
		super(context, set);
	}
	
	public VideoPlayerDefaultStatusView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
	}
	
	/**
	 * The only constructor that inflates videoplayer_status_view into this view and keeps the
	 * fragment for later calls.
	 */
	public VideoPlayerDefaultStatusView(Context context, StudyViewBaseFragment fragment) {
		super(context);
		this.init(context, fragment);
	}
	
	private void init(Context context, StudyViewBaseFragment fragment) {
		this.mContext = context;
		this.mFragment = fragment;
		LayoutInflater inflater = LayoutInflater.from(context);
		this.findControl(inflater.inflate(R.layout.videoplayer_status_view, this));
		this.initControl();
	}
	
	public void findControl(View view) {
		this.mLayoutError = view.findViewById(R.id.layout_error);
		this.mLoadView = (LoadDataProgressView) view.findViewById(R.id.loadview);
		this.mLoadView.setMessageTextColor(getResources().getColor(R.color.white));
	}
	
	public void initControl() {
		if(mFragment == null) {
			return;
		}
	}
	
	public void addOnPlayerStateChangeListener(OnPlayerStateChangeListener listen) {
		if(mStateLsList==null) {
			return;
		}
		// indexOf compares with equals, so registering the same listener twice still leaves a
		// single entry.
		if(mStateLsList.indexOf(listen)<0) {
			mStateLsList.add(listen);
		}
	}
	
	public void removeOnPlayerStateChangeListener(OnPlayerStateChangeListener listen) {
		if(mStateLsList==null) {
			return;
		}
		mStateLsList.remove(listen);
	}
	
	public void removeAllOnPlayerStateChangeListener() {
		if(mStateLsList==null) {
			return;
		}
		if(mStateLsList.size()<=0) {
			return;
		}
		mStateLsList.clear();
	}
	
	public LoadDataProgressView getLoadView() {
		return mLoadView;
	}
	
	public void lockLoadData() {
		if(mLoadView != null) {
			mLoadView.lockLoadData();
		}
	}
	
	/**
	 * Besides answering the query, this makes the loading view visible whenever it is locked.
	 * Callers that poll it therefore also show the loading view.
	 */
	public boolean isLockLoadData() {
		if(mLoadView == null) {
			return false;
		}
		if(mLoadView.isLockLoadData()) {
			mLoadView.setVisibility(VISIBLE);
			return true;
		}
		return false;
	}
	
	/**
	 * Counterpart of lockLoadData: it releases the lock and hides the loading view in the same
	 * step.
	 */
	public void unLockLoadData() {
		if(mLoadView != null) {
			mLoadView.unLockLoadData();
			mLoadView.setVisibility(GONE);
		}
	}
	
	public void setLoadView(LoadDataProgressView loadView) {
		this.mLoadView = loadView;
	}
	
	/**
	 * Returns true when there is no fragment, the fragment has no activity, or that activity is
	 * finishing. It returns false only when a live activity is attached.
	 */
	public boolean isFinishing() {
		if(mFragment != null) {
			Activity act = mFragment.getActivity();
			if(act == null || act.isFinishing()) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}
	
	public void destroyPlay() {
		if(mFragment!=null) {
			// The fragment must be a VideoPlayerFragment for this cast. The time service is
			// stopped only for playback that is not of hand-out type.
			if(! ((VideoPlayerFragment)mFragment).isHandOutType()) {
        		StudyTimeService.getInstance().stopService();
        	}
			// stopStudy is posted to run 100 ms later on the engine handler rather than being
			// called directly.
			StudyControlEngine.getHandler().postDelayed(new Runnable() {
				@Override
	    		public void run() {
	    			mFragment.stopStudy();
	    		}
	    	}, 100);
		}
	}
	
	public void hideErrorVew() {
		if(mLayoutError != null) {
			mLayoutError.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the error layout and hides the loading view. Both views come from the same inflated
	 * layout, so mLoadView is set whenever mLayoutError is.
	 */
	public void excetpitonStatus() {
		if(mLayoutError != null) {
			mLayoutError.setVisibility(View.VISIBLE);
			mLoadView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A span is sent when it is short (end minus start from 0 to 4) or on every fifth call,
	 * whichever comes first. Example: start 10, end 12 gives a difference of 2, so it is sent as
	 * 10..12 and the counter resets. A span of 30 is held back until the counter reaches 5, and
	 * only the span of that fifth call is sent. A null course id is sent as an empty token.
	 */
	public void recordStudyPlay(long startTime, long endTime, boolean isForward) {
		this.recordInterval++;
		if(((endTime-startTime < 5) && (endTime-startTime >= 0)) || recordInterval == 5) {
			recordInterval = 0;
			String token = mFragment.getParamCoursewareListResultData().getCourseId();
			if(token==null) token = "";
			// A difference of 1 or less, including a negative one sent on the fifth call, is sent
			// as a zero-length span at endTime. For example, start 20 and end 15 is sent as
			// 15..15.
			if(endTime-startTime <= 1) {
				StudyTimeService.getInstance().recordStudyPlay(
						mFragment.getParamUserId(), 
						mFragment.getParamClassId(), 
						mFragment.getParamCourseId(), 
						mFragment.getParamCourseWareId(), 
						token,
						endTime,
						endTime,
						isForward);
			} else {
				StudyTimeService.getInstance().recordStudyPlay(
						mFragment.getParamUserId(), 
						mFragment.getParamClassId(), 
						mFragment.getParamCourseId(), 
						mFragment.getParamCourseWareId(), 
						token,
						startTime, 
						endTime,
						isForward);
			}
		}
	}
	
	@Override
	public void setStudyStatus(StudyStatus status) {
		this.mStatus = status;
	}
	
	@Override
	public StudyStatus getStudyStatus() {
		// Lazily defaults to NODATA, so this never returns null.
		if(mStatus==null) {
			mStatus = StudyStatus.NODATA;
		}
		return mStatus;
	}
	
	@Override
	protected void onChangedStatus() {
	}

	@Override
	public void setDependView(StudyViewBaseFragment view) {
		this.mDependView = view;
	}
	
	public interface OnPlayerStateChangeListener {
		public void onGetPlayInfoSuccess();
		public void onStateChanged(PlayerViewInterface player, PlayerStates state);
		public void onPlayheadUpdated(PlayerViewInterface player, int length, int position);
		public void onProgressChanging(PlayerViewInterface player, int progress);
		public void onTouchClick();
	}
}
